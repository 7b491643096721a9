// Stand-in for GPUImage's GPUImageExposureFilter: with no OpenGL here it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageExposureFilter extends GPUImageFilter { public GPUImageExposureFilter(float exposure) {} }
