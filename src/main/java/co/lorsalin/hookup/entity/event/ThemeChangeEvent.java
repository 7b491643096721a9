/*
 * Takes an int type through its only method, a setter.
 */
package co.lorsalin.hookup.entity.event;

public class ThemeChangeEvent {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
