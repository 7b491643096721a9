// Stand-in for GPUImage's GPUImageFilterGroup: filters applied one after another (each leaves the image as it is).
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) { this.filters = filters != null ? filters : new ArrayList<>(); }
}
