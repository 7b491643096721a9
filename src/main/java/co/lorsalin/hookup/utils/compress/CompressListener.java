/*
 * Progress of one compression, reported on the main thread.
 */
package co.lorsalin.hookup.utils.compress;

import java.io.File;

public interface CompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
