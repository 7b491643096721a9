/*
 * Wraps the Uri to InputStream loader from multiFactory in a p_2, which does all the work.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import d4.l_2;
import d4.m_2;
import d4.p_2;

import java.io.InputStream;

public class UrlLoader extends p_2 implements l_2  {

    public UrlLoader(l_2 concreteLoader) {
        super(concreteLoader);
    }

    public static class UrlLoaderFactory implements m_2 {

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            // A new wrapper per call around whatever multiFactory returns; the context is ignored.
            return new UrlLoader(multiFactory.a(Uri.class, InputStream.class));
        }

        /**
         * No state to release.
         */
        @Override
        public void a() {

        }
    }

}
