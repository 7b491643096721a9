/*
 * Uploads a local file to a URL the caller supplies. The upload URL, the form field name, the file
 * path and the content type all come from the UploadFileV3Request, not from ApiUrls. The file is
 * wrapped as an OkHttp body and sent through the shared transformers.
 */
package api;

import co.lorsalin.hookup.entity.request.UploadFileV3Request;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;

import app.util.AppHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadFileV3Repository implements UploadFileV3Api {
    @Override
    public Flowable uploadFileV3(UploadFileV3Request request) {
        String requestUrl = request.getUploadUrl();
        String fileFieldName = request.getFileName();
        String localFilePath = request.getPath();
        String contentType = request.getContentType();
        java.util.Map<String, String> headers = new HashMap();
        // The path is not checked here, so a missing or unreadable file only shows up when OkHttp
        // reads the body during the request.
        File file = new File(localFilePath);
        // MediaType.parse returns null for a malformed content type, and the body then carries no
        // media type.
        RequestBody requestFile = RequestBody.create(MediaType.parse(contentType), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData(fileFieldName, file.getName(), requestFile);
        headers.put("Content-Type", contentType);
        // Only the raw file body is sent to the upload URL
        return ApiClientHolder.getInstance().getApiService()
                .uploadFile(requestUrl, requestFile)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
