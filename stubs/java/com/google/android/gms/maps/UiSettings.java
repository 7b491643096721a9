// Stand-in for Google Maps' UiSettings: the gesture and control switches of a map that draws nothing.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean gestures = true, zoomGestures = true, zoomControls;

    UiSettings() {}

    public void setAllGesturesEnabled(boolean enabled) { gestures = zoomGestures = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }
}
