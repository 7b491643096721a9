/*
 * A read-only holder of filter settings: age and city strings, a distance, a list of gender codes,
 * a recent-activity value, x and y strings, start and end ages, a verify status and an expanded
 * distance.
 */
package co.lorsalin.hookup.entity.response;

import java.util.List;

public class GetFilterConfigResponse {
    /**
     * age is a string that sits beside the int startAge and endAge; nothing here keeps them in
     * step.
     */
    private String age;
    private String city;
    private int distance;
    private List<Integer> genders;
    private int recentActive;
    private String x;
    private String y;
    private int startAge;
    private int endAge;
    private int verifyStatus;
    private int expandDistance;

    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;
    }

    public int getDistance() {
        return distance;
    }

    public List<Integer> getGenders() {
        return genders;
    }

    public int getRecentActive() {
        return recentActive;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public int getStartAge() {
        return startAge;
    }

    public int getEndAge() {
        return endAge;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public int getExpandDistance() {
        return expandDistance;
    }
}
