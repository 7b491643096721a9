/*
 * Tracks a byte budget that starts at mark and shrinks with every read or skip, and stops further
 * input once it reaches zero until reset lifts it. Integer.MIN_VALUE in markLimit means no mark is
 * active, and calls pass through unchanged.
 */
package app.util2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps another stream and, after {@link #mark(int)}, allows reading and skipping only up to the
 * mark's read limit until {@link #reset()} is called.
 */
public class LimitedInputStream extends FilterInputStream {

    private int markLimit = Integer.MIN_VALUE;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns -1 once the budget is spent, and otherwise the request cut down to the budget; for
     * example, after mark(10) a 100-byte read asks the wrapped stream for only 10.
     */
    private long clampToLimit(long byteCount) {
        long maxBytes = byteCount;
        if (markLimit == 0) {
            return -1;
        } else if (markLimit != Integer.MIN_VALUE) {
            if (maxBytes > markLimit) {
                maxBytes = markLimit;
            }
        }
        return maxBytes;
    }

    private void updateLimit(long bytesRead) {
        // An end-of-stream result of -1 leaves the budget unchanged.
        if (markLimit != Integer.MIN_VALUE && bytesRead != -1) {
            markLimit -= bytesRead;
        }
    }

    @Override
    public int available() throws IOException {
        return markLimit == Integer.MIN_VALUE
                ? super.available() : Math.min(markLimit, super.available());
    }

    @Override
    public void mark(int readlimit) {
        super.mark(readlimit);
        markLimit = readlimit;
    }

    @Override
    public int read() throws IOException {
        long maxBytes = clampToLimit(1);
        if (maxBytes == -1) {
            return -1;
        }
        int result = super.read();
        updateLimit(1);
        return result;
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Dropping the budget lets reads continue past the old limit after rewinding.
        markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        long maxBytes = clampToLimit(byteCount);
        if (maxBytes == -1) {
            return -1;
        }
        long result = super.skip(maxBytes);
        updateLimit(result);
        return result;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {
        long maxBytes = clampToLimit(byteCount);
        if (maxBytes == -1) {
            return -1;
        }
        // The cast cannot overflow, because the clamp only ever lowers byteCount.
        int result = super.read(buffer, byteOffset, (int) maxBytes);
        updateLimit(result);
        return result;
    }
}
