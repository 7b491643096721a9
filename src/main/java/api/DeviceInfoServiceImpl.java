/*
 * Updates device info by posting the request as a body to the fixed device-info URL. Common
 * headers are built from that same request and URL, and the returned Flowable passes through the
 * shared scheduler and result-handling transformers.
 */
package api;

import co.lorsalin.hookup.app.http.ApiClientHolder;
import co.lorsalin.hookup.app.http.RxSchedulers;
import app.network.ApiUrls;
import app.util.AppHelper;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Concrete implementation of {@link DeviceInfoService}.
 */
public class DeviceInfoServiceImpl implements DeviceInfoService {

    @Override
    public Flowable updateDeviceInfo(UpdateDeviceInfoRequest request) {
        String url = ApiUrls.DEVICE_INFO_URL;
        RequestBody json = AppHelper.toRequestBody(request);
        Map headers = AppHelper.buildCommonHeaders(request, url);
        return ApiClientHolder.getInstance().getApiService().updateDeviceInfo(url, json, headers)
                .compose(RxSchedulers.applySchedulers())
                .compose(RxSchedulers.handleResult());
    }
}
