/*
 * Wraps a byte array model, together with a fixed prefix, in a new ByteArrayFetcher; width and height are
 * ignored. The factory always uses the no-argument constructor, so every loader it builds carries
 * the empty prefix.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ByteArrayFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class ByteArrayLoader implements ModelLoader {

    private final String prefix;

    public ByteArrayLoader() {
        this("");
    }

    public ByteArrayLoader(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // Throws ClassCastException for any model that is not a byte[].
        return buildBytesFetcher((byte[]) model, width, height);
    }

    public DataFetcher buildBytesFetcher(byte[] model, int width, int height) {
        // A new fetcher per call; prefix is the same for every call on this loader.
        return new ByteArrayFetcher(model, prefix);
    }

    public static class ByteArrayLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            // A fresh loader per call; context and multiFactory are not used.
            return new ByteArrayLoader();
        }

        @Override
        public void teardown() {

        }
    }

}
