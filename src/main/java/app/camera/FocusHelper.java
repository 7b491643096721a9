/*
 * Tap to focus: on lifting the finger, focuses and meters the camera on a square around the
 * touched point of the preview.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

public class FocusHelper {
    private static final int AREA_HALF = 100;

    public boolean handleTouchFocus(MotionEvent event, Camera camera, int width, int height, View frame) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (camera == null || width <= 0 || height <= 0) {
            return false;
        }
        try {
            // Camera areas run from -1000 to 1000 on both axes; the preview is shown rotated by 90 degrees.
            int x = (int) (event.getY() / height * 2000 - 1000);
            int y = (int) (1000 - event.getX() / width * 2000);
            Rect rect = new Rect(clamp(x - AREA_HALF), clamp(y - AREA_HALF), clamp(x + AREA_HALF), clamp(y + AREA_HALF));
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
            }
            camera.setParameters(params);
            camera.cancelAutoFocus();
            camera.autoFocus((success, cam) -> { });
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }
}
