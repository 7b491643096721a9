/*
 * Uploads the files of an UploadFileRequest as one multipart POST to the upload path: each file
 * map entry becomes a file part named by its key, and type and length go along as text parts.
 */
package api;

import app.util.AppHelper;
import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import co.lorsalin.hookup.entity.request.UploadFileRequest;

import io.reactivex.Flowable;

import java.io.File;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UploadFileRepository implements UploadFileApi {
    @Override
    public Flowable uploadFile(UploadFileRequest request) {
        Map<String, RequestBody> parts = new HashMap<>();
        if (request.getFileMap() != null) {
            for (Map.Entry<String, String> entry : request.getFileMap().entrySet()) {
                File file = new File(entry.getValue());
                String type = URLConnection.guessContentTypeFromName(file.getName());
                parts.put(entry.getKey() + "\"; filename=\"" + file.getName(),
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
            }
        }
        MediaType text = MediaType.parse("text/plain");
        parts.put("type", RequestBody.create(text, String.valueOf(request.getType())));
        parts.put("length", RequestBody.create(text, String.valueOf(request.getLength())));
        Map<String, String> headers = AppHelper.buildCommonHeaders(request, null);
        headers.remove("Content-Type");
        return ApiClientHolder.getInstance().getApiService()
                .uploadParts(headers, parts)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
