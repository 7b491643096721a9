/*
 * Holds one settable finish flag, which stays false until setFinish(true) is called.
 */
package co.lorsalin.hookup.entity.event;

public class NSFWHelperSetupEvent {
    private boolean finish;

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
