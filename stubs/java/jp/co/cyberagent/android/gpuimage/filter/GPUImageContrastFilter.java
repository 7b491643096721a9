// Stand-in for GPUImage's GPUImageContrastFilter: with no OpenGL here it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {}
