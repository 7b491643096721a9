/*
 * Builds an r_2 around the loader that multiFactory gives for d4.d to InputStream. The class
 * declares no interface itself, so its factory can return it as an l_2 only because r_2 is one.
 */
package app.loader;

import android.content.Context;

import d4.l_2;
import d4.m_2;
import d4.r_2;

import java.io.InputStream;

public class FileLoader extends r_2 {

    public FileLoader(l_2 fileLoader) {
        super(fileLoader);
    }

    public static class FileLoaderFactory implements m_2 {

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            return new FileLoader(multiFactory.a(d4.d.class, InputStream.class));
        }

        @Override
        public void a() {

        }
    }

}
