/*
 * Reports a relation change that failed, using the same type, imName, status and toMe fields as
 * RelationChangeEvent. The type, imName and status fields can be set. The toMe field has only a
 * getter and stays 0.
 */
package co.lorsalin.hookup.entity.event;

public class RelationChangeFailureEvent {
    private int type;
    private String imName;
    private int status;
    private int toMe;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getToMe() {
        return toMe;
    }
}
