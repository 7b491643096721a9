/*
 * Holds isMatched as an int rather than a boolean; it is zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class LikeResponse {
    private int isMatched;

    public int getIsMatched() {
        return isMatched;
    }
}
