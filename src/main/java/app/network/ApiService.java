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
    Flowable<String> requestLogin(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * A GET carries no body, so any query parameters must already be inside the URL string.
     */
    @GET
    Flowable<String> requestUserConfig(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Shares the verb and signature of requestLogin; the two send identical requests and differ
     * only in name, as do the many POST methods below.
     */
    @POST
    Flowable<String> postAction(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestLogout(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Same shape as the POST methods; on the wire the PUT verb is the only difference.
     */
    @PUT
    Flowable<String> updateChannel(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestLoginAt(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestBoostMe(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestFlip(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> superFlip(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> like(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestCancelUnlike(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * The fixed Content-Type header declares the body as JSON, so callers should build it from
     * JSON text. The relative path resolves against the Retrofit base URL, and clientId fills the
     * single path segment by name.
     */
    @Headers("Content-Type: application/json")
    @PATCH("user/{USER_CLIENT_ID}")
    Flowable<String> updateUserInfo(@Path("USER_CLIENT_ID") String clientId, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> queryBase(@Url String url, @HeaderMap Map<String, String> headers);

    @GET("timestamp")
    Flowable<String> fetchBase(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> paramsMap);

    @POST
    Flowable<String> requestBlock(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> requestIapAndroidBefore(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> requestPassedMatchesLikedMeCount(@Url String url, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> requestBoostCount(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> blockAndReport(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * The only PUT with no header map, so no per-call headers are sent, only those the client adds
     * itself.
     */
    @PUT
    Flowable<String> uploadFile(@Url String url, @Body RequestBody paramsBody);

    @POST
    Flowable<String> sendFirstMessage(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> fetchSessionSimple(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Like updateUserInfo, this uses a fixed JSON header and a relative path, here under media, filled
     * with clientId.
     */
    @Headers("Content-Type: application/json")
    @POST("media/{USER_CLIENT_ID}")
    Flowable<String> addMedia(@Path("USER_CLIENT_ID") String clientId, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestSearchRelations(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> getShopWindow(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> requestHasPassedMatches(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * Takes only the URL, so the request carries no per-call headers and no body.
     */
    @GET
    Flowable<String> fetchByString(@Url String url);

    /**
     * clientId fills the path segment and each params entry becomes one query parameter appended
     * after it.
     */
    @GET("media/user/{USER_CLIENT_ID}")
    Flowable<String> fetchByCid(@Path("USER_CLIENT_ID") String clientId, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestSearchPassedMatches(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> fetchUploadFileInfo(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> getLuckyCardsInfo(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestCommon(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postWithBody(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * A DELETE here has no body, so anything the server needs must be in the URL or the headers.
     */
    @DELETE
    Flowable<String> deleteRelation(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestAndroidConfig(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Each map entry becomes one part, named by its key, with content and media type taken from
     * its RequestBody. The header map applies to the whole request, not to single parts, and the
     * relative upload path resolves against the base URL.
     */
    @Multipart
    @POST("upload")
    Flowable<String> uploadParts(@HeaderMap Map<String, String> headers, @PartMap Map<String, RequestBody> params);

    @POST
    Flowable<String> requestModifyUserConfig(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> updateDeviceInfo(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestPrivacyConfigDetails(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestEditPrivacyConfig(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Both placeholders are matched by name, not by argument order, and params is appended as the
     * query string after the filled path.
     */
    @DELETE("media/{USER_CLIENT_ID}/type/{MEDIA_TYPE}")
    Flowable<String> fetchWithAppKey(@Path("USER_CLIENT_ID") String clientId, @Path("MEDIA_TYPE") String mediaType, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getOwnUser(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestSessionScreenshot(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestCheckExistIap(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * The relative configurations path has no placeholder, so the query map is the only per-call
     * part of the address.
     */
    @GET("configurations")
    Flowable<String> requestQuery(@QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> requestUpdateLanguage(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getOtherMessage(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestIapAndroid(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @GET
    Flowable<String> getOtherUser(@Url String url, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestConsumeIap(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> postQuery(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> requestUpdateUserInfoFull(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestTransferIap(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @PUT
    Flowable<String> updateUserInfoPart(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> requestIapStatistic(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> addOrEditLocation(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> deletePosition(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Nothing here sets a content type; the media type comes from the RequestBody the caller
     * builds.
     */
    @POST
    Flowable<String> fetchPage(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    @POST
    Flowable<String> selectEditPosition(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);

    /**
     * Same shape as the other POST methods; only the name differs.
     */
    @POST
    Flowable<String> reportPosition(@Url String url, @Body RequestBody paramsBody, @HeaderMap Map<String, String> headers);
}
