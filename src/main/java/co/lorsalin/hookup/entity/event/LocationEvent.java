/*
 * Wraps a LocationBean with a success flag and an integer code. The only constructor takes the
 * location, so success and code are filled in afterwards through setters, and toString prints all
 * three for logging.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.LocationBean;

/**
 * 获取位置
 */
public class LocationEvent {
    private boolean success;
    private int code;
    private LocationBean location;

    /**
     * success stays false and code stays 0 until their setters run, so callers must set them
     * explicitly.
     */
    public LocationEvent(LocationBean location) {
        this.location = location;
    }

    public int getCode() {
        return code;
    }

    public LocationBean getLocation() {
        return location;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "LocationEvent{" +
                "success=" + success +
                ", code=" + code +
                ", location=" + location +
                '}';
    }
}
