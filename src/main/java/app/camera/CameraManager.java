/*
 * One camera (android.hardware.Camera) for the photo and verification screens: opens it on a
 * preview surface, runs the auto-focus loop and hands one preview frame (NV21 bytes with width and
 * height) to a Handler when a picture is taken.
 */
package app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private static CameraManager instance;
    private static Context appContext;
    private Camera camera;
    private boolean previewing;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** The first back camera, else camera 0. */
    public static int getDefaultCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    public static int getNextCameraId(int cameraId) {
        int count = Camera.getNumberOfCameras();
        return count > 1 ? (cameraId + 1) % count : cameraId;
    }

    public void open(SurfaceHolder holder, int cameraId) throws IOException {
        if (camera == null) {
            camera = Camera.open(cameraId);
        }
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    public Camera getCamera() {
        return camera;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void release() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what: obj the bytes, arg1/arg2 the size. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback((data, cam) -> {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            });
        }
    }

    /** Focuses once, then sends message what to handler a moment later, so it can ask again. */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus((success, cam) -> handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS));
            } catch (RuntimeException e) {
                handler.sendEmptyMessageDelayed(what, AUTO_FOCUS_INTERVAL_MS);
            }
        }
    }
}
