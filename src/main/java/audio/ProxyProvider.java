/*
 * The one caching proxy that AudioPlayerManager streams voice clips through, created on first use.
 */
package audio;

import com.danikula.videocache.HttpProxyCacheServer;

import co.lorsalin.hookup.app.AppApplication;

public abstract class ProxyProvider {
    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(AppApplication.getInstance());
        }
        return proxy;
    }
}
