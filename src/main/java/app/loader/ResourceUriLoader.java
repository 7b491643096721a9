/*
 * Builds a ResourceLoader from the context and from the loader that multiFactory supplies for Uri to
 * InputStream, adding no behaviour of its own.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;

import java.io.InputStream;

public class ResourceUriLoader extends ResourceLoader implements ModelLoader {

    public ResourceUriLoader(Context context, ModelLoader uriLoader) {
        super(context, uriLoader);
    }

    public static class ResourceUriLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            // Unlike UriLoader's factory this passes the context on, since the ResourceLoader constructor
            // takes one.
            return new ResourceUriLoader(context, multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }

        /**
         * Empty; the factory keeps no state to release.
         */
        @Override
        public void teardown() {

        }
    }

}
