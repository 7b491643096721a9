/*
 * Declares the app's HTTP calls as a Retrofit interface, whose methods Retrofit turns into
 * requests when the service is created. Most methods take a full URL, usually one of the ApiUrls
 * constants, along with a caller-built body and a map of headers. A few use a fixed relative path
 * that Retrofit resolves against the base URL given when the service was built. Every method
 * returns a Flowable of the raw response text, so the Retrofit instance needs an RxJava 2 call
 * adapter and a converter that yields String, and callers parse the text themselves.
 */
package app.network;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Flowables from these methods are cold: no request goes out until one is subscribed, and each new
 * subscription sends the request again. With the RxJava 2 adapter, a non-2xx status arrives as an
 * error rather than as text.
 */
public interface ApiService {

    @POST
    Flowable<String> postPayload(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * A GET carries no body, so any query parameters must already be inside the URL string.
     */
    @GET
    Flowable<String> getWithHeaders(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Shares the verb and signature of postPayload; the two send identical requests and differ
     * only in name, as do the many POST methods below.
     */
    @POST
    Flowable<String> postAction(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postCommand(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Same shape as the POST methods; on the wire the PUT verb is the only difference.
     */
    @PUT
    Flowable<String> putResource(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postForm(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postGrant(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postHook(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postInvite(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postJoin(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postKick(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * The fixed Content-Type header declares the body as JSON, so callers should build it from
     * JSON text. The relative path resolves against the Retrofit base URL, and clientId fills the
     * single path segment by name.
     */
    @Headers("Content-Type: application/json")
    @PATCH("user/{USER_CLIENT_ID}")
    Flowable<String> patchUser(@Path("USER_CLIENT_ID") String clientId, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getStatus(@Url String url, @HeaderMap Map<String, String> headers);

    @GET("timestamp")
    Flowable<String> getTimestamp(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> paramsMap);

    @POST
    Flowable<String> postOrder(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getProfile(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getQueue(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getDetails(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postSync(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * The only PUT with no header map, so no per-call headers are sent, only those the client adds
     * itself.
     */
    @PUT
    Flowable<String> putBody(@Url String url, @Body RequestBody paramsBody);

    @POST
    Flowable<String> postUpdate(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postVerify(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Like patchUser, this uses a fixed JSON header and a relative path, here under media, filled
     * with clientId.
     */
    @Headers("Content-Type: application/json")
    @POST("media/{USER_CLIENT_ID}")
    Flowable<String> uploadMedia(@Path("USER_CLIENT_ID") String clientId, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postExchange(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postYield(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getZone(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Takes only the URL, so the request carries no per-call headers and no body.
     */
    @GET
    Flowable<String> getUrl(@Url String url);

    /**
     * clientId fills the path segment and each params entry becomes one query parameter appended
     * after it.
     */
    @GET("media/user/{USER_CLIENT_ID}")
    Flowable<String> getUserMedia(@Path("USER_CLIENT_ID") String clientId, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postBind(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getBadge(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postCheck(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postCredit(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postDispatch(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * A DELETE here has no body, so anything the server needs must be in the URL or the headers.
     */
    @DELETE
    Flowable<String> deleteUrl(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postEnroll(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Each map entry becomes one part, named by its key, with content and media type taken from
     * its RequestBody. The header map applies to the whole request, not to single parts, and the
     * relative upload path resolves against the base URL.
     */
    @Multipart
    @POST("upload")
    Flowable<String> uploadParts(@HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> params);

    @POST
    Flowable<String> postFetch(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> putFile(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postGate(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postGroup(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Both placeholders are matched by name, not by argument order, and params is appended as the
     * query string after the filled path.
     */
    @DELETE("media/{USER_CLIENT_ID}/type/{MEDIA_TYPE}")
    Flowable<String> deleteUserMedia(@Path("USER_CLIENT_ID") String clientId, @Path("MEDIA_TYPE") String mediaType, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getHistory(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postIdentify(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postJump(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * The relative configurations path has no placeholder, so the query map is the only per-call
     * part of the address.
     */
    @GET("configurations")
    Flowable<String> getConfigurations(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> putLevel(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getMeta(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postNotify(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getOptions(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postPing(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postQuery(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> putRoute(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postSubmit(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> putTag(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postUnlock(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postVote(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postWrap(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Despite the name, nothing here sets a content type; the media type comes from the
     * RequestBody the caller builds.
     */
    @POST
    Flowable<String> postXml(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postYank(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Same shape as the other POST methods; only the name differs.
     */
    @POST
    Flowable<String> postZip(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);
}
