/*
 * Turns a d4.d model into a y3.f, first routing the model through a shared k_2 so that a value
 * already held there for the model is wrapped in place of the new one. The nested factory creates
 * that k_2 once and hands the same instance to every loader it builds.
 */
package app.loader;

import android.content.Context;

import d4.k_2;
import d4.l_2;
import d4.m_2;

public class CachedModelLoader implements l_2 {

    /**
     * Null only when a caller passes null to the constructor; the factory never does, and
     * buildUrlFetcher then skips storing.
     */
    private final k_2 cache;

    public CachedModelLoader(k_2 cache) {
        this.cache = cache;
    }

    @Override
    public y3.c_2 a(Object model, int width, int height) {
        // Any model that is not a d4.d fails here with a ClassCastException.
        return buildUrlFetcher((d4.d) model, width, height);
    }

    public y3.c_2 buildUrlFetcher(d4.d model, int width, int height) {
        // Reuse the cached instance for this model, or cache the model itself
        d4.d value = cache != null ? (d4.d) cache.a(model, 0, 0) : null;
        if (value == null) {
            value = model;
            if (cache != null) {
                cache.b(model, 0, 0, value);
            }
        }
        // A new y3.f is made on every call; only the wrapped value is shared.
        return new y3.f(value);
    }

    public static class CachedLoaderFactory implements m_2 {

        /**
         * Built with 500 once per factory instance, so all loaders from one factory read and write
         * the same k_2.
         */
        private final k_2 cache = new k_2(500);

        @Override
        public l_2 b(Context context, d4.c_2 multiFactory) {
            return new CachedModelLoader(cache);
        }

        @Override
        public void a() {

        }
    }

}
