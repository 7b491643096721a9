// Stand-in for Google Places' AutocompletePrediction: a place's id, name and region line.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final String placeId, primary, secondary;

    public AutocompletePrediction(String placeId, String primary, String secondary) { this.placeId = placeId; this.primary = primary; this.secondary = secondary; }

    public String getPlaceId() { return placeId; }
    /**
     * Ignores style; the real class applies it to text matching the query.
     */
    public SpannableString getPrimaryText(CharacterStyle style) { return new SpannableString(primary); }
    public SpannableString getSecondaryText(CharacterStyle style) { return new SpannableString(secondary); }
    public SpannableString getFullText(CharacterStyle style) { return new SpannableString(primary + ", " + secondary); }
}
