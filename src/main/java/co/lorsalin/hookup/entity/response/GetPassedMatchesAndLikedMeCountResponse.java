/*
 * Holds only an int likedMeCount, which is zero unless assigned.
 */
package co.lorsalin.hookup.entity.response;

public class GetPassedMatchesAndLikedMeCountResponse {
    private int likedMeCount;

    public int getLikedMeCount() {
        return likedMeCount;
    }
}
