/*
 * Holds two int values, type and red, each zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class CheckRelationBadgeResponse {
    private int type;
    private int red;

    public int getType() {
        return type;
    }

    public int getRed() {
        return red;
    }
}
