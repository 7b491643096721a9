/*
 * Turns a camera frame upright for the camera it came from (and mirrors a front camera's).
 */
package app.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

import photo.ImageUtils;

public class BitmapProcessor {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BitmapProcessor INSTANCE = new BitmapProcessor();

    public static BitmapProcessor getInstance() {
        return INSTANCE;
    }

    public Bitmap rotateForCamera(int cameraId, Bitmap bitmap) {
        // These defaults, 90 degrees and not mirrored, are used if reading the camera info throws
        // a RuntimeException.
        int degree = 90;
        boolean front = false;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            degree = info.orientation;
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // The degree, the front-facing flag and true all pass through to ImageUtils.rotateBitmap.
        return ImageUtils.rotateBitmap(bitmap, degree, front, true);
    }
}
