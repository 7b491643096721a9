/*
 * Builds a UrlLoader around the loader that multiFactory gives for GlideUrl to InputStream. The class
 * declares no interface itself, so its factory can return it as a ModelLoader only because UrlLoader is one.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.GenericLoaderFactory;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UrlLoader;

import java.io.InputStream;

public class FileLoader extends UrlLoader {

    public FileLoader(ModelLoader fileLoader) {
        super(fileLoader);
    }

    public static class FileLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            return new FileLoader(multiFactory.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {

        }
    }

}
