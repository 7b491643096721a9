// Stand-in for GPUImage's GPUImageFilter: a filter that, with no OpenGL here, leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
    public GPUImageFilter() {}
}
