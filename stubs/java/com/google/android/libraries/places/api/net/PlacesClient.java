// Stand-in for Google Places' PlacesClient: autocomplete by name prefix and place details, both from the place list.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.PlaceList;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class PlacesClient {
    public PlacesClient() {}

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> list = new ArrayList<>();
        // Prefix match only; session token and type filter are ignored.
        for (PlaceList.Entry e : PlaceList.byPrefix(request.query, 5)) list.add(new AutocompletePrediction(e.id, e.name, e.region + ", " + e.country));
        return Tasks.forResult(new FindAutocompletePredictionsResponse(list));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        PlaceList.Entry e = PlaceList.byId(request.placeId);
        if (e == null) return Tasks.forException(new IllegalArgumentException("NOT_FOUND: " + request.placeId));
        // Fills both fields regardless of those requested, unlike the real client.
        return Tasks.forResult(new FetchPlaceResponse(new Place(new LatLng(e.lat, e.lng), e.name + ", " + e.region + ", " + e.country)));
    }
}
