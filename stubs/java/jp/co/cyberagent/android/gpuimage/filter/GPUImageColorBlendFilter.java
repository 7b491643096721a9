// Stand-in for GPUImage's GPUImageColorBlendFilter: with no OpenGL here it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorBlendFilter extends GPUImageFilter {}
