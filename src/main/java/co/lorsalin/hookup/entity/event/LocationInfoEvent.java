/*
 * Bundles the result of a location operation: an int type, a success flag, a string id and the
 * LocationAddOrEditRequest involved. Every field has a getter and a setter. Each starts at its
 * default of 0, false or null, so readers see a null id or request unless a setter ran.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.entity.request.LocationAddOrEditRequest;

public class LocationInfoEvent {
    private int type;
    private boolean success;
    private String id;
    private LocationAddOrEditRequest request;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public LocationAddOrEditRequest getRequest() {
        return request;
    }

    public void setRequest(LocationAddOrEditRequest request) {
        this.request = request;
    }
}
