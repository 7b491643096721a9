// Stand-in for GPUImage's GPUImageGaussianBlurFilter: with no OpenGL here it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGaussianBlurFilter extends GPUImageFilter { public GPUImageGaussianBlurFilter(float blurSize) {} }
