/*
 * Counts the bytes read through a wrapped stream. When the stream signals end of data before the
 * expected total is reached, it throws an IOException instead of returning -1. Every read path
 * sends its result through updateCount, so the tally and the end check live in one place.
 */
package app.util2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps another InputStream, throwing an exception if fewer than the expected number of bytes can be
 * read.
 *
 */
public final class ExpectedLengthInputStream extends FilterInputStream {
    private final long expectedLength;
    private int bytesRead;

    ExpectedLengthInputStream(InputStream other, long expectedLength) {
        super(other);
        this.expectedLength = expectedLength;
    }

    /**
     * Adds non-negative results to the tally. On -1 it throws if bytes are still owed: expected
     * 100 and read 60 gives an exception naming both numbers.
     */
    private int updateCount(int read) throws IOException {
        if (read >= 0) {
            bytesRead += read;
        } else {
            long expectedRemaining = expectedLength - bytesRead;
            if (expectedRemaining > 0) {
                throw new IOException("Failed to read all expected data"
                        + ", expected: " + expectedLength
                        + ", but read: " + bytesRead);
            }
        }
        return read;
    }

    public static InputStream wrap(InputStream other, long expectedLength) {
        return new ExpectedLengthInputStream(other, expectedLength);
    }

    /**
     * Reports at least the bytes still expected, even when the wrapped stream has fewer ready.
     */
    @Override public synchronized int available() throws IOException {
        return (int) Math.max(expectedLength - bytesRead, in.available());
    }

    @Override public synchronized int read() throws IOException {
        return updateCount(super.read());
    }

    @Override public int read(byte[] buffer) throws IOException {
        return read(buffer, 0 /* byteOffset */, buffer.length /* byteCount */);
    }

    @Override
    public synchronized int read(byte[]  buffer, int byteOffset, int byteCount)
            throws IOException {
        return updateCount(super.read(buffer, byteOffset, byteCount));
    }
}
