/*
 * Wraps the Uri to InputStream loader from multiFactory in a StringLoader, which does all the work.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.StringLoader;

import java.io.InputStream;

public class UrlLoader extends StringLoader implements ModelLoader  {

    public UrlLoader(ModelLoader concreteLoader) {
        super(concreteLoader);
    }

    public static class UrlLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            // A new wrapper per call around whatever multiFactory returns; the context is ignored.
            return new UrlLoader(multiFactory.buildModelLoader(Uri.class, InputStream.class));
        }

        /**
         * No state to release.
         */
        @Override
        public void teardown() {

        }
    }

}
