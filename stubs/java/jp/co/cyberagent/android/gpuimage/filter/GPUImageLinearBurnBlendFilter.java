// Stand-in for GPUImage's GPUImageLinearBurnBlendFilter: with no OpenGL here it leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLinearBurnBlendFilter extends GPUImageFilter {}
