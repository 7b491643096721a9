// Stand-in for Mapbox search's AsyncOperationTask: a pending search whose callback cancel() stops.
package com.mapbox.search.common;

public interface AsyncOperationTask {
    void cancel();
}
