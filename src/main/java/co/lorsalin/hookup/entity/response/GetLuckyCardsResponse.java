/*
 * Holds a long expiredTurnCardTime, an int surplusTurnCardCount and a list of UserInfoV3Response
 * entries stored under the field named date.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class GetLuckyCardsResponse {
    private long expiredTurnCardTime;
    private int surplusTurnCardCount;
    private List<UserInfoV3Response> date;

    public long getExpiredTurnCardTime() {
        return expiredTurnCardTime;
    }

    public int getSurplusTurnCardCount() {
        return surplusTurnCardCount;
    }

    public List<UserInfoV3Response> getDate() {
        return date;
    }
}
