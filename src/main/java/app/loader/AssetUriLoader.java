/*
 * Extends UriLoader by supplying its two fetcher builders: one that opens a named entry from the app's
 * AssetManager, and one that reads a Uri through a context. UriLoader decides which one to call, and the
 * factory supplies the loader multiFactory returns for GlideUrl to InputStream.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

import java.io.InputStream;

import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

public class AssetUriLoader extends UriLoader implements ModelLoader {


    public AssetUriLoader(Context context, ModelLoader uiLoader) {
        super(context, uiLoader);
    }

    @Override
    protected DataFetcher getAssetPathFetcher(Context context, String lastPart) {
        return new StreamAssetPathFetcher(context.getApplicationContext().getAssets(), lastPart);
    }

    @Override
    protected DataFetcher getLocalUriFetcher(Context context, Uri uri) {
        // Keeps the full Uri and the context as given.
        return new StreamLocalUriFetcher(context, uri);
    }

    public static class AssetUriLoaderFactory implements ModelLoaderFactory {

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            // The pairing asked for is GlideUrl rather than Uri, the same one FileLoader's factory
            // uses.
            return new AssetUriLoader(context, multiFactory.buildModelLoader(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {

        }
    }
}
