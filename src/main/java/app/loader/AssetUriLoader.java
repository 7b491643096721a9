/*
 * Extends q_2 by supplying its two fetcher builders: one that opens a named entry from the app's
 * AssetManager, and one that reads a Uri through a context. q_2 decides which one to call, and the
 * factory supplies the loader multiFactory returns for d4.d to InputStream.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import d4.l_2;
import d4.m_2;
import d4.q_2;

import java.io.InputStream;

import y3.h_2;
import y3.i_2;

public class AssetUriLoader extends q_2 implements l_2 {


    public AssetUriLoader(Context context, l_2 uiLoader) {
        super(context, uiLoader);
    }

    @Override
    protected y3.c_2 b(Context context, String lastPart) {
        return new h_2(context.getApplicationContext().getAssets(), lastPart);
    }

    @Override
    protected y3.c_2 c(Context context, Uri uri) {
        // Keeps the full Uri and the context as given.
        return new i_2(context, uri);
    }

    public static class AssetUriLoaderFactory implements m_2 {

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            // The pairing asked for is d4.d rather than Uri, the same one FileLoader's factory
            // uses.
            return new AssetUriLoader(context, multiFactory.a(d4.d.class, InputStream.class));
        }

        @Override
        public void a() {

        }
    }
}
