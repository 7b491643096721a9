/*
 * Holds an int type, which can be set but not read back, and a done flag that can be set and read.
 */
package co.lorsalin.hookup.entity.event;

public class BannedEvent {
    private int type;
    private boolean done;

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }
}
