/*
 * Adds only a constructor and a factory to d4.b_2, which holds all the behaviour.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import d4.l_2;
import d4.m_2;

import java.io.InputStream;

public class UriLoader extends d4.b_2 implements l_2 {

    public UriLoader(l_2 uriLoader) {
        super(uriLoader);
    }

    public static class UriLoaderFactory implements m_2 {

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            // Wraps whatever multiFactory returns for Uri models with InputStream data; the
            // context is not used.
            return new UriLoader(multiFactory.a(Uri.class, InputStream.class));
        }

        /**
         * Empty; the factory keeps no state to release.
         */
        @Override
        public void a() {

        }
    }
}
