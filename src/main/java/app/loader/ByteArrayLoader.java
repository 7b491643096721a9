/*
 * Wraps a byte array model, together with a fixed prefix, in a new y3.b_2; width and height are
 * ignored. The factory always uses the no-argument constructor, so every loader it builds carries
 * the empty prefix.
 */
package app.loader;

import android.content.Context;

import d4.l_2;
import d4.m_2;

public class ByteArrayLoader implements l_2 {

    private final String prefix;

    public ByteArrayLoader() {
        this("");
    }

    public ByteArrayLoader(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public y3.c_2 a(Object model, int width, int height) {
        // Throws ClassCastException for any model that is not a byte[].
        return buildBytesFetcher((byte[]) model, width, height);
    }

    public y3.c_2 buildBytesFetcher(byte[] model, int width, int height) {
        // A new fetcher per call; prefix is the same for every call on this loader.
        return new y3.b_2(model, prefix);
    }

    public static class ByteArrayLoaderFactory implements m_2 {

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            // A fresh loader per call; context and multiFactory are not used.
            return new ByteArrayLoader();
        }

        @Override
        public void a() {

        }
    }

}
