/*
 * Holds hasPassedMatches as an int rather than a boolean; it is zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class GetPassedMatchesCountResponse {
    private int hasPassedMatches;

    public int getHasPassedMatches() {
        return hasPassedMatches;
    }
}
