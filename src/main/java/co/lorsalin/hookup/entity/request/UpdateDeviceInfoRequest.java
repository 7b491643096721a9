/*
 * Collects app and device details as plain fields filled one by one through setters: build number,
 * app id and version, hardware model, device id, OS version, bundle id and the Firebase Cloud
 * Messaging token.
 */
package co.lorsalin.hookup.entity.request;

public class UpdateDeviceInfoRequest extends BaseRequest {
    private int appBuild;
    private String appId;
    private String appVersion;
    private String hardwareModel;
    private String deviceId;
    private String osVersion;
    private String bundleId;
    private String fcmToken;

    public void setAppBuild(int appBuild) {
        this.appBuild = appBuild;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    @Override
    public String toString() {
        // Produces a one-line dump such as UpdateDeviceInfoRequest{appBuild=3, appId='x', ...}.
        // String fields are wrapped in single quotes, and an unset one prints as 'null'. appBuild
        // prints bare and shows 0 when unset.
        return "UpdateDeviceInfoRequest{appBuild=" + appBuild + ", appId='" + appId + "', appVersion='" + appVersion
                + "', hardwareModel='" + hardwareModel + "', deviceId='" + deviceId + "', osVersion='" + osVersion
                + "', bundleId='" + bundleId + "', fcmToken='" + fcmToken + "'}";
    }
}
