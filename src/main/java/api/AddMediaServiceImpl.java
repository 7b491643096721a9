/*
 * Adds a media item for the current account. It copies position, url, type and length from the
 * path-carrying request into a plain AddMediaRequest and sends that as JSON.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.util.AppHelper;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.request.AddMediaRequest;
import co.lorsalin.hookup.entity.request.AddMediaWithPathRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link AddMediaService}.
 */
public class AddMediaServiceImpl implements AddMediaService {
    @Override
    public Flowable addMedia(AddMediaWithPathRequest request) {
        // Only these four fields reach the server. The JSON body and the signed headers both come
        // from this copy, so they describe the same data.
        AddMediaRequest addMediaRequest = new AddMediaRequest();
        addMediaRequest.setPosition(request.getPosition());
        addMediaRequest.setUrl(request.getUrl());
        addMediaRequest.setType(request.getType());
        addMediaRequest.setLength(request.getLength());

        RequestBody jsonBody = AppHelper.toRequestBody(addMediaRequest);
        Map headers = AppHelper.buildCommonHeaders(addMediaRequest, null);

        return ApiClientHolder.getInstance().getApiService().addMedia(AppGlobal.getCurrentAccount(), jsonBody, headers)
            .compose(RxSchedulers.applySchedulers())
            .compose(RxSchedulers.handleResult());
    }
}
