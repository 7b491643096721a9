/*
 * Holds a nested UpdateDeviceInfoRequest and an id token string, each filled only through its
 * setter.
 */
package co.lorsalin.hookup.entity.request;

public class LoginRequest extends BaseRequest {
    private UpdateDeviceInfoRequest device;
    private String idToken;

    public void setDevice(UpdateDeviceInfoRequest device) {
        this.device = device;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
