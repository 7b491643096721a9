/*
 * Holds int count and action values, each zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class CommonResponse {
    private int count;
    private int action;

    public int getCount() {
        return count;
    }

    public int getAction() {
        return action;
    }
}
