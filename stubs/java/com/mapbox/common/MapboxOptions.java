// Stand-in for Mapbox common's MapboxOptions: keeps the access token (the stand-in search needs none).
package com.mapbox.common;

public final class MapboxOptions {
    private static volatile String accessToken;

    private MapboxOptions() {}

    public static void setAccessToken(String token) { accessToken = token; }
}
