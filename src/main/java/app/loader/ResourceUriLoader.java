/*
 * Builds an n_2 from the context and from the loader that multiFactory supplies for Uri to
 * InputStream, adding no behaviour of its own.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import d4.l_2;
import d4.m_2;
import d4.n_2;

import java.io.InputStream;

public class ResourceUriLoader extends n_2 implements l_2 {

    public ResourceUriLoader(Context context, l_2 uriLoader) {
        super(context, uriLoader);
    }

    public static class ResourceUriLoaderFactory implements m_2 {

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            // Unlike UriLoader's factory this passes the context on, since the n_2 constructor
            // takes one.
            return new ResourceUriLoader(context, multiFactory.a(Uri.class, InputStream.class));
        }

        /**
         * Empty; the factory keeps no state to release.
         */
        @Override
        public void a() {

        }
    }

}
