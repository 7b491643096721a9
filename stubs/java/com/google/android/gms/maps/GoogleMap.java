// Stand-in for Google Maps' GoogleMap: nothing is drawn; it keeps the camera, markers, style and settings,
// and a camera move fires the move, change and idle listeners on the main thread.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnCameraIdleListener { void onCameraIdle(); }
    public interface OnCameraMoveListener { void onCameraMove(); }
    public interface OnCameraChangeListener { void onCameraChange(CameraPosition position); }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0);
    private MapStyleOptions style;
    private boolean myLocationEnabled;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraChangeListener changeListener;

    GoogleMap() {}

    public final UiSettings getUiSettings() { return uiSettings; }
    public final CameraPosition getCameraPosition() { return camera; }

    public final void moveCamera(CameraUpdate update) {
        CameraPosition p = camera = new CameraPosition(update.target, update.zoom);
        main.post(() -> {
            if (moveListener != null) moveListener.onCameraMove();
            if (changeListener != null) changeListener.onCameraChange(p);
            if (idleListener != null) idleListener.onCameraIdle();
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public final void clear() { markers.clear(); }
    /**
     * Only stores the flag; the real map throws SecurityException without location permission.
     */
    public final void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    /**
     * Always true here, even for malformed JSON; the real map returns false when the style fails
     * to parse.
     */
    public boolean setMapStyle(MapStyleOptions options) { style = options; return true; }
    public final void setOnCameraIdleListener(OnCameraIdleListener l) { idleListener = l; }
    public final void setOnCameraMoveListener(OnCameraMoveListener l) { moveListener = l; }
    public final void setOnCameraChangeListener(OnCameraChangeListener l) { changeListener = l; }
}
