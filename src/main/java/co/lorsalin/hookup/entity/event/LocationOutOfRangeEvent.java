/*
 * Wraps the LocationBean given at construction and returns it from getLocation, and nothing
 * replaces it later.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.common.LocationBean;

public class LocationOutOfRangeEvent {
    private LocationBean location;

    public LocationOutOfRangeEvent(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
