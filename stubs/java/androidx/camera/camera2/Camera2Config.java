// Stand-in for CameraX's Camera2 backend (camera-camera2), the device side of CameraX: there is no camera here.
// It offers a back (id "0") and a front (id "1") camera that open at once and stream nothing; a still capture
// writes a plain grey JPEG to the file the caller asked for. Found by CameraX through the manifest's
// MetadataHolderService meta-data, as the real backend is.
package androidx.camera.camera2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import androidx.camera.core.CameraIdentifier;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraState;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ExposureState;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.imagecapture.ImagePipeline;
import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.camera.core.imagecapture.TakePictureManager;
import androidx.camera.core.imagecapture.TakePictureRequest;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.EncoderProfilesProvider;
import androidx.camera.core.impl.ForwardingCameraControl;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.Quirks;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult;
import androidx.camera.core.impl.Timebase;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.core.internal.ImmutableZoomState;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class Camera2Config {
    private Camera2Config() {}

    public static CameraXConfig defaultConfig() {
        Map<String, CameraInternal> cameras = new HashMap<>();
        cameras.put("0", new PlainCamera("0", CameraSelector.LENS_FACING_BACK));
        cameras.put("1", new PlainCamera("1", CameraSelector.LENS_FACING_FRONT));
        return new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, selector, timeout, config, calculator) -> new PlainFactory(cameras))
                .setDeviceSurfaceManagerProvider((context, manager, ids) -> new PlainSurfaces())
                .setUseCaseConfigFactoryProvider(context -> (type, mode) -> {
                    MutableOptionsBundle o = MutableOptionsBundle.create();
                    o.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, (size, c, builder) -> { });
                    o.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, (c, builder) -> { });
                    o.insertOption(UseCaseConfig.OPTION_TAKE_PICTURE_MANAGER_PROVIDER, control -> new PlainCapture());
                    return o;
                })
                .build();
    }

    public static final class DefaultProvider implements CameraXConfig.Provider {
        @Override
        public CameraXConfig getCameraXConfig() { return defaultConfig(); }
    }

    /** A still capture: a plain grey JPEG written where the caller asked, then the caller's callback. */
    static final class PlainCapture implements TakePictureManager {
        private ImagePipeline pipeline;

        @Override
        public void offerRequest(TakePictureRequest request) {
            ImageCapture.OutputFileOptions options = request.getOutputFileOptions();
            ImageCapture.OnImageSavedCallback callback = request.getOnDiskCallback();
            // A capture to memory, with no file options or on-disk callback, is dropped with no
            // callback at all, whereas CameraX hands such an image to its in-memory callback.
            if (options == null || callback == null) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.GRAY);
                try (OutputStream out = options.getFile() != null ? new FileOutputStream(options.getFile()) : options.getOutputStream()) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e));
                    return;
                }
                callback.onImageSaved(new ImageCapture.OutputFileResults(options.getFile() != null ? Uri.fromFile(options.getFile()) : null));
            });
        }

        @Override public void setImagePipeline(ImagePipeline p) { pipeline = p; }
        @Override public ImagePipeline getImagePipeline() { return pipeline; }
        @Override public void pause() { }
        @Override public void resume() { }
        @Override public void abortRequests() { }
        @Override public boolean hasCapturingRequest() { return false; }
        @Override public RequestWithCallback getCapturingRequest() { return null; }
        @Override public List<RequestWithCallback> getIncompleteRequests() { return new ArrayList<>(); }
    }

    static final class PlainFactory implements androidx.camera.core.impl.CameraFactory {
        private final Map<String, CameraInternal> cameras;
        private final LiveDataObservable<List<CameraIdentifier>> presence = new LiveDataObservable<>();

        PlainFactory(Map<String, CameraInternal> cameras) {
            this.cameras = cameras;
            List<CameraIdentifier> ids = new ArrayList<>();
            for (String id : cameras.keySet()) ids.add(CameraIdentifier.create(Collections.singletonList(id)));
            presence.postValue(ids);
        }

        @Override public CameraInternal getCamera(String id) { return cameras.get(id); }
        @Override public Set<String> getAvailableCameraIds() { return new LinkedHashSet<>(Arrays.asList("0", "1")); }
        @Override public CameraCoordinator getCameraCoordinator() { return new PlainCoordinator(); }
        @Override public Object getCameraManager() { return null; }
        @Override public Observable<List<CameraIdentifier>> getCameraPresenceSource() { return presence; }
        @Override public void onCameraIdsUpdated(List<String> ids) { }
    }

    static final class PlainCoordinator implements CameraCoordinator {
        private int mode;
        private List<CameraInfo> active = new ArrayList<>();
        @Override public List<List<CameraSelector>> getConcurrentCameraSelectors() { return new ArrayList<>(); }
        @Override public List<CameraInfo> getActiveConcurrentCameraInfos() { return active; }
        @Override public void setActiveConcurrentCameraInfos(List<CameraInfo> infos) { active = infos; }
        @Override public String getPairedConcurrentCameraId(String id) { return null; }
        @Override public int getCameraOperatingMode() { return mode; }
        @Override public void setCameraOperatingMode(int m) { mode = m; }
        @Override public void addListener(ConcurrentCameraModeListener l) { }
        @Override public void removeListener(ConcurrentCameraModeListener l) { }
        @Override public void shutdown() { }
        @Override public void onCamerasUpdated(List<String> ids) { }
    }

    static final class PlainSurfaces implements CameraDeviceSurfaceManager {
        @Override
        public SurfaceConfig transformSurfaceConfig(int mode, String id, int format, Size size, StreamUseCase useCase) {
            // Format 256 becomes a JPEG surface and any other format a PRIV one, each claimed at
            // PREVIEW size whatever size was asked; the library's manager sizes surfaces against
            // the device's supported stream configurations.
            return new SurfaceConfig(format == 256 ? SurfaceConfig.ConfigType.JPEG : SurfaceConfig.ConfigType.PRIV,
                    SurfaceConfig.ConfigSize.PREVIEW, useCase);
        }

        @Override
        public SurfaceStreamSpecQueryResult getSuggestedStreamSpecs(int mode, String id, List<androidx.camera.core.impl.AttachedSurfaceInfo> attached,
                Map<UseCaseConfig<?>, List<Size>> sizes, boolean a, boolean b, boolean c, boolean d) {
            Map<UseCaseConfig<?>, StreamSpec> specs = new HashMap<>();
            for (Map.Entry<UseCaseConfig<?>, List<Size>> e : sizes.entrySet()) {
                // Each use case gets the first size it lists, or 720x960 when it lists none,
                // without the library's check against supported stream combinations.
                Size size = e.getValue() == null || e.getValue().isEmpty() ? new Size(720, 960) : e.getValue().get(0);
                specs.put(e.getKey(), StreamSpec.builder(size).build());
            }
            return new SurfaceStreamSpecQueryResult(specs, new HashMap<>(), 30);
        }

        @Override public void onCamerasUpdated(List<String> ids) { }
    }

    static final class PlainCamera implements CameraInternal {
        private final LiveDataObservable<State> state = new LiveDataObservable<>();
        /**
         * Wraps CameraX's empty control, so zoom, focus, torch and exposure requests have no
         * effect and the zoom state never changes.
         */
        private final CameraControlInternal control = new ForwardingCameraControl(CameraControlInternal.DEFAULT_EMPTY_INSTANCE);
        private final PlainInfo info;

        PlainCamera(String id, int facing) {
            info = new PlainInfo(id, facing);
            state.postValue(State.CLOSED);
        }

        /**
         * State jumps straight to OPEN or CLOSED, skipping the OPENING and CLOSING steps the
         * library's camera passes through; release likewise skips RELEASING and returns a future
         * that is already done.
         */
        @Override public void open() { state.postValue(State.OPEN); }
        @Override public void close() { state.postValue(State.CLOSED); }
        @Override public ListenableFuture<Void> release() { state.postValue(State.RELEASED); return Futures.immediateFuture(null); }
        @Override public Observable<State> getCameraState() { return state; }
        @Override public void attachUseCases(Collection<UseCase> useCases) {
            for (UseCase u : useCases) { u.onCameraControlReady(); u.onSessionStart(); }
        }
        @Override public void detachUseCases(Collection<UseCase> useCases) { for (UseCase u : useCases) u.onSessionStop(); }
        @Override public CameraControlInternal getCameraControlInternal() { return control; }
        @Override public CameraInfoInternal getCameraInfoInternal() { return info; }
        @Override public void onUseCaseActive(UseCase useCase) { }
        @Override public void onUseCaseInactive(UseCase useCase) { }
        @Override public void onUseCaseUpdated(UseCase useCase) { }
        @Override public void onUseCaseReset(UseCase useCase) { }
    }

    static final class PlainInfo implements CameraInfoInternal {
        private final String id;
        private final int facing;
        private final MutableLiveData<ZoomState> zoom = new MutableLiveData<>(ImmutableZoomState.create(1f, 4f, 1f, 0f));

        PlainInfo(String id, int facing) { this.id = id; this.facing = facing; }

        @Override public int getLensFacing() { return facing; }
        @Override public String getCameraId() { return id; }
        @Override public Object getCameraCharacteristics() { return null; }
        @Override public Object getPhysicalCameraCharacteristics(String physicalId) { return null; }
        @Override public void addSessionCaptureCallback(Executor executor, CameraCaptureCallback callback) { }
        @Override public void removeSessionCaptureCallback(CameraCaptureCallback callback) { }
        @Override public Quirks getCameraQuirks() { return new Quirks(new ArrayList<>()); }
        @Override public EncoderProfilesProvider getEncoderProfilesProvider() { return EncoderProfilesProvider.EMPTY; }
        @Override public Timebase getTimebase() { return Timebase.UPTIME; }
        @Override public Set<Integer> getSupportedOutputFormats() { return new LinkedHashSet<>(Arrays.asList(256, 34, 35)); }
        @Override public List<Size> getSupportedResolutions(int format) { return Collections.singletonList(new Size(720, 960)); }
        @Override public List<Size> getSupportedHighResolutions(int format) { return new ArrayList<>(); }
        @Override public Set<DynamicRange> getSupportedDynamicRanges() { return Collections.singleton(DynamicRange.SDR); }
        @Override public boolean isHighSpeedSupported() { return false; }
        @Override public Set<Range<Integer>> getSupportedHighSpeedFrameRateRanges() { return Collections.emptySet(); }
        @Override public Set<Range<Integer>> getSupportedHighSpeedFrameRateRangesFor(Size size) { return Collections.emptySet(); }
        @Override public List<Size> getSupportedHighSpeedResolutions() { return new ArrayList<>(); }
        @Override public List<Size> getSupportedHighSpeedResolutionsFor(Range<Integer> range) { return new ArrayList<>(); }
        @Override public Rect getSensorRect() { return new Rect(0, 0, 720, 960); }
        @Override public boolean isPreviewStabilizationSupported() { return false; }
        @Override public boolean isVideoStabilizationSupported() { return false; }
        @Override public int getSensorRotationDegrees() { return 0; }
        @Override public int getSensorRotationDegrees(int relativeRotation) { return 0; }
        @Override public boolean hasFlashUnit() { return false; }
        @Override public LiveData<Integer> getTorchState() { return new MutableLiveData<>(0); }
        @Override public LiveData<ZoomState> getZoomState() { return zoom; }
        /**
         * Always OPEN, in a fresh LiveData on each call, whatever the camera's state, while the
         * library's info follows the camera's actual state.
         */
        @Override public LiveData<CameraState> getCameraState() { return new MutableLiveData<>(CameraState.create(CameraState.Type.OPEN)); }
        @Override public String getImplementationType() { return "androidx.camera.camera2"; }
        @Override public ExposureState getExposureState() {
            return new ExposureState() {
                @Override public int getExposureCompensationIndex() { return 0; }
                @Override public Range<Integer> getExposureCompensationRange() { return new Range<>(0, 0); }
                @Override public Rational getExposureCompensationStep() { return Rational.ZERO; }
                @Override public boolean isExposureCompensationSupported() { return false; }
            };
        }
    }
}
