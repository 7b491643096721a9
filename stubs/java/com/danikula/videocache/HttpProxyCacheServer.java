/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served by Maven Central): there is
 * no local caching proxy here, so every url is played from where it is.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
