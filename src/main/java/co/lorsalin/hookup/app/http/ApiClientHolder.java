/*
 * Holds the one Retrofit client of the app: OkHttp underneath, RxJava 2 call adapter and a
 * String converter, so every ApiService call yields the raw response text. Relative paths resolve
 * against ApiUrls.BASE_URL. When the system property hookup.backend (e.g. "http://127.0.0.1:8080")
 * is set, every request goes to that scheme, host and port instead, keeping its path and query.
 */
package co.lorsalin.hookup.app.http;

import app.network.ApiService;
import app.network.ApiUrls;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClientHolder {
    private static volatile ApiClientHolder instance;
    private final ApiService apiService;

    private ApiClientHolder() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    HttpUrl backend = HttpUrl.parse(System.getProperty("hookup.backend", ""));
                    if (backend == null) {
                        return chain.proceed(chain.request());
                    }
                    HttpUrl url = chain.request().url().newBuilder()
                            .scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
                    return chain.proceed(chain.request().newBuilder().url(url).build());
                })
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(ApiUrls.BASE_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static ApiClientHolder getInstance() {
        if (instance == null) {
            synchronized (ApiClientHolder.class) {
                if (instance == null) {
                    instance = new ApiClientHolder();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }
}
