/*
 * Holds one imName string that can be read and set, and it is null until set.
 */
package co.lorsalin.hookup.entity.event;

public class UnMatchIMEvent {
    private String imName;

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }
}
