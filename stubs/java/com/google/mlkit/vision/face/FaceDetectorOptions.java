// Stand-in for ML Kit's FaceDetectorOptions: the performance mode asked for.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;

    final int performanceMode;

    private FaceDetectorOptions(int mode) { performanceMode = mode; }

    /**
     * Only performance mode can be set here; the ML Kit builder sets more modes.
     */
    public static class Builder {
        private int mode = PERFORMANCE_MODE_FAST;
        public Builder setPerformanceMode(int m) { mode = m; return this; }
        public FaceDetectorOptions build() { return new FaceDetectorOptions(mode); }
    }
}
