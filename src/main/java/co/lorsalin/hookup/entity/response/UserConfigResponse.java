/*
 * Carries per-user settings as ints: two unit choices, and five values for notices, hiding the
 * profile and updating the address. Each field is reached only through its getter and setter, and
 * nothing in the class interprets the values.
 */
package co.lorsalin.hookup.entity.response;

public class UserConfigResponse {

    /**
     * Both unit fields start at -1 rather than the int default 0. An object whose unit was never
     * assigned therefore reads -1, which can be told apart from one set to 0.
     */
    private int distanceUnit = -1;
    private int heightUnit = -1;
    /**
     * These five fields keep the int default 0 until they are set.
     */
    private int enabledImNotice;
    private int enabledBeLikedNotice;
    private int enabledMatchNotice;
    private int enableHideProfile;
    private int autoUpdateAddress;

    public int getAutoUpdateAddress() {
        return autoUpdateAddress;
    }

    public int getDistanceUnit() {
        return distanceUnit;
    }

    public int getEnableHideProfile() {
        return enableHideProfile;
    }

    public int getEnabledBeLikedNotice() {
        return enabledBeLikedNotice;
    }

    public int getEnabledImNotice() {
        return enabledImNotice;
    }

    public int getEnabledMatchNotice() {
        return enabledMatchNotice;
    }

    public int getHeightUnit() {
        return heightUnit;
    }

    public void setAutoUpdateAddress(int autoUpdateAddress) {
        this.autoUpdateAddress = autoUpdateAddress;
    }

    public void setDistanceUnit(int distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    public void setEnableHideProfile(int enableHideProfile) {
        this.enableHideProfile = enableHideProfile;
    }

    public void setEnabledBeLikedNotice(int enabledBeLikedNotice) {
        this.enabledBeLikedNotice = enabledBeLikedNotice;
    }

    public void setEnabledImNotice(int enabledImNotice) {
        this.enabledImNotice = enabledImNotice;
    }

    public void setEnabledMatchNotice(int enabledMatchNotice) {
        this.enabledMatchNotice = enabledMatchNotice;
    }

    public void setHeightUnit(int heightUnit) {
        this.heightUnit = heightUnit;
    }
}
