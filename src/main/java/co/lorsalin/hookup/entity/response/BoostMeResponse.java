/*
 * Holds a boost count plus start and end values stored as longs, each read through a getter.
 */
package co.lorsalin.hookup.entity.response;

public class BoostMeResponse {
    private int boostCount;
    private long boostMeStartAt;
    private long boostMeEndAt;

    public int getBoostCount() {
        return boostCount;
    }

    public long getBoostMeStartAt() {
        return boostMeStartAt;
    }

    public long getBoostMeEndAt() {
        return boostMeEndAt;
    }
}
