/*
 * Presenter contract for sending updated device info in an UpdateDeviceInfoRequest.
 */
package app.presenter2;

import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.request.UpdateDeviceInfoRequest;

public interface DeviceInfoView extends Presenter {
    void updateDeviceInfo(UpdateDeviceInfoRequest deviceInfoRequest);
}
