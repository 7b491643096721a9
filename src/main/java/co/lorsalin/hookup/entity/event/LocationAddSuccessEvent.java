/*
 * Built around a LocationBean given to the constructor, with a separate success flag that stays
 * false until setSuccess is called.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.LocationBean;

public class LocationAddSuccessEvent {
    private LocationBean location;
    private boolean success;

    public LocationAddSuccessEvent(LocationBean location) {
        this.location = location;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
