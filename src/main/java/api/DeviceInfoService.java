/*
 * Declares a device info update that returns a Flowable result.
 */
package api;

import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

import io.reactivex.Flowable;

public interface DeviceInfoService {
    Flowable updateDeviceInfo(UpdateDeviceInfoRequest request);
}
