/*
 * Holds one int id that can be read and set, and it is 0 by default.
 */
package co.lorsalin.hookup.entity.event;

public class ShowOffenseWarningEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
