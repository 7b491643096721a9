// Stand-in for GPUImage's GPUImageBrightnessFilter: with no OpenGL here it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageBrightnessFilter extends GPUImageFilter {}
