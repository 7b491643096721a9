/*
 * Holds one int count that can be read and set, and it is 0 by default.
 */
package co.lorsalin.hookup.entity.event;

public class UpdatePassedMatchesAndLikedMeCountEvent {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
