/*
 * Holds a liked-gender filter string and an integer distance as a mutable value object, filled
 * either by the two-argument constructor or by setters after the no-argument one.
 */
package co.lorsalin.hookup.entity.event;

public class FilterChangeEvent {
    private String filterLikedGender;
    private int distance;

    public FilterChangeEvent(String filterLikedGender, int distance) {
        this.filterLikedGender = filterLikedGender;
        this.distance = distance;
    }

    /**
     * Leaves filterLikedGender null and distance 0 until the setters are called.
     */
    public FilterChangeEvent() {
    }

    public int getDistance() {
        return distance;
    }

    public String getFilterLikedGender() {
        return filterLikedGender;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFilterLikedGender(String filterLikedGender) {
        this.filterLikedGender = filterLikedGender;
    }
}
