/*
 * The camera behind CameraSurfaceView: opens the back or front camera on demand, previews on a
 * surface, switches sides and takes a still picture.
 */
package photo;

import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraProxy {
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public void startPreview(SurfaceHolder holder) {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
            }
            int rotation = getRotation();
            camera.setDisplayOrientation(isFrontCamera() ? (360 - rotation) % 360 : rotation);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void switchCamera() {
        release();
        cameraId = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Returns false when no camera is open, so no picture will arrive. */
    public boolean takePicture(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
            return true;
        }
        return false;
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Degrees the picture must turn to stand upright (the sensor's mounting angle). */
    public int getRotation() {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 90;
        }
    }

    public void release() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
