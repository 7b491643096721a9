/*
 * Holds one place suggestion: the full text, its primary and secondary parts and a place id, as
 * get/set pairs. The text fields take any CharSequence, so styled text is kept as given; call
 * toString when a plain String is needed.
 */
package co.lorsalin.hookup.entity.common;

public class MyAutocompletePrediction {
    private CharSequence fullText;
    private CharSequence primaryText;
    private CharSequence secondaryText;
    private String placeId;

    public CharSequence getFullText() {
        return fullText;
    }

    public void setFullText(CharSequence fullText) {
        this.fullText = fullText;
    }

    public CharSequence getPrimaryText() {
        return primaryText;
    }

    public void setPrimaryText(CharSequence primaryText) {
        this.primaryText = primaryText;
    }

    public CharSequence getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(CharSequence secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
