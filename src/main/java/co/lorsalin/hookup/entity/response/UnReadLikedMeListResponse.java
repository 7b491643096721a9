/*
 * Holds an int total alongside a list of UserInfoV3Response entries. total is its own field and is
 * not taken from the list size.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class UnReadLikedMeListResponse {
    private int total;
    private List<UserInfoV3Response> likeMeUsers;

    public int getTotal() {
        return total;
    }

    public List<UserInfoV3Response> getLikeMeUsers() {
        return likeMeUsers;
    }
}
