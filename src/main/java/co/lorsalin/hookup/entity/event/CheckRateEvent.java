/*
 * Carries an int rate, fixed once through the constructor, with no setter.
 */
package co.lorsalin.hookup.entity.event;

public class CheckRateEvent {
    private int rate;

    public CheckRateEvent(int rate) {
        this.rate = rate;
    }
}
