/*
 * Adds only a constructor and a factory to com.bumptech.glide.load.model.FileLoader, which holds all the behaviour.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

public class UriLoader extends com.bumptech.glide.load.model.FileLoader implements ModelLoader {

    public UriLoader(ModelLoader uriLoader) {
        super(uriLoader);
    }

    public static class UriLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            // Wraps whatever multiFactory returns for Uri models with InputStream data; the
            // context is not used.
            return new UriLoader(multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }

        /**
         * Empty; the factory keeps no state to release.
         */
        @Override
        public void teardown() {

        }
    }
}
