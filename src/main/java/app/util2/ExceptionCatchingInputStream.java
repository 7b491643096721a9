/*
 * Wraps a stream so that read and skip never throw: an IOException is stored for later and the
 * call returns -1 or 0. Instances are recycled through a shared queue. obtain takes one, or makes
 * one, and attaches a stream; the caller reads and then checks getException; release clears both
 * fields and returns the instance to the queue.
 */
package app.util2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps another input stream and catches any exceptions reading from the underlying stream so that
 * they may be accessed externally via {@link #getException()}. All other methods including close
 * are delegated. Since this class is not Buffered, wrapping an already buffered input stream is
 * recommended.
 */

public class ExceptionCatchingInputStream extends InputStream {
    /**
     * Holds recycled instances; every access locks on the queue itself.
     */
    private static final Queue POOL = Util.newQueue(0);

    private InputStream wrapped;
    /**
     * Holds only the most recent failure; a later failure overwrites it, and only release clears
     * it.
     */
    private IOException exception;

    public static ExceptionCatchingInputStream obtain(InputStream wrapped) {
        ExceptionCatchingInputStream result;
        synchronized (POOL) {
            result = (ExceptionCatchingInputStream) POOL.poll();
        }
        if (result == null) {
            result = new ExceptionCatchingInputStream();

        }

        result.setInputStream(wrapped);
        return result;
    }

    ExceptionCatchingInputStream() {
    }

    public IOException getException() {
        return exception;
    }

    @Override
    public int available() throws IOException {
        return wrapped.available();
    }

    void setInputStream(InputStream wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Unlike the reads and skip, close, mark, reset and available pass exceptions straight
     * through.
     */
    @Override
    public void close() throws IOException {
        wrapped.close();
    }

    @Override
    public void mark(int readlimit) {
        wrapped.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return wrapped.markSupported();
    }

    @Override
    public int read(byte[] buffer) {
        try {
            return wrapped.read(buffer);
        } catch (IOException e) {
            exception = e;
            // Returning -1 makes the failure look like end of stream, so the caller must consult
            // getException to tell the two apart.
            return -1;
        }
    }

    /**
     * After this call obtain may hand the instance to another caller, so it must not be used
     * again.
     */
    public void release() {
        exception = null;
        wrapped = null;

        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        wrapped.reset();
    }

    @Override
    public long skip(long byteCount) {
        try {
            return wrapped.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            return 0;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return wrapped.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public int read() {
        try {
            return wrapped.read();
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }
}
