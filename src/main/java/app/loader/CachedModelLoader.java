/*
 * Turns a GlideUrl model into a HttpUrlFetcher, first routing the model through a shared ModelCache so that a value
 * already held there for the model is wrapped in place of the new one. The nested factory creates
 * that ModelCache once and hands the same instance to every loader it builds.
 */
package app.loader;

import android.content.Context;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.GenericLoaderFactory;

import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class CachedModelLoader implements ModelLoader {

    /**
     * Null only when a caller passes null to the constructor; the factory never does, and
     * buildUrlFetcher then skips storing.
     */
    private final ModelCache cache;

    public CachedModelLoader(ModelCache cache) {
        this.cache = cache;
    }

    @Override
    public DataFetcher getResourceFetcher(Object model, int width, int height) {
        // Any model that is not a GlideUrl fails here with a ClassCastException.
        return buildUrlFetcher((GlideUrl) model, width, height);
    }

    public DataFetcher buildUrlFetcher(GlideUrl model, int width, int height) {
        // Reuse the cached instance for this model, or cache the model itself
        GlideUrl value = cache != null ? (GlideUrl) cache.get(model, 0, 0) : null;
        if (value == null) {
            value = model;
            if (cache != null) {
                cache.put(model, 0, 0, value);
            }
        }
        // A new HttpUrlFetcher is made on every call; only the wrapped value is shared.
        return new HttpUrlFetcher(value);
    }

    public static class CachedLoaderFactory implements ModelLoaderFactory {

        /**
         * Built with 500 once per factory instance, so all loaders from one factory read and write
         * the same ModelCache.
         */
        private final ModelCache cache = new ModelCache(500);

        @Override
        public ModelLoader build(Context context, GenericLoaderFactory multiFactory) {
            return new CachedModelLoader(cache);
        }

        @Override
        public void teardown() {

        }
    }

}
