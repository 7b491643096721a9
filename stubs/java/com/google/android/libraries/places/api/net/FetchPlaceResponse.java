// Stand-in for Google Places' FetchPlaceResponse.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public class FetchPlaceResponse {
    private final Place place;

    FetchPlaceResponse(Place p) { place = p; }

    public Place getPlace() { return place; }
}
