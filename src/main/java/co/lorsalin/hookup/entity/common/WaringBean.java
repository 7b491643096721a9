/*
 * Holds an int id and an int status, both read-only with no setters.
 */
package co.lorsalin.hookup.entity.common;

public class WaringBean {
    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
