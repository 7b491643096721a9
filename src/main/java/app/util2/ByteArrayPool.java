/*
 * Hands out reusable 64 KB byte buffers from one shared instance. acquire takes a pooled array or
 * allocates a fresh one, and release puts an array back if the pool has room. Buffers come back
 * holding whatever bytes they last held.
 */
package app.util2;

import android.util.Log;

import java.util.Queue;

/**
 * Pool of byte arrays with a fixed size of 64 KB, keeping at most 32 arrays.
 */
public final class ByteArrayPool {
    private static final ByteArrayPool LARGE_POOL = new ByteArrayPool();

    private static final int SIZE = 64 * 1024;
    private final Queue pool = Util.newQueue(0);

    private ByteArrayPool() { }

    public static ByteArrayPool getInstance() {
        return LARGE_POOL;
    }

    public byte[] acquire() {
        byte[] result;
        synchronized (pool) {
            result = (byte[]) pool.poll();
        }
        if (result == null) {
            result = new byte[SIZE];
            if (Log.isLoggable("ByteArrayPool", Log.DEBUG)) {
                Log.d("ByteArrayPool", "Created temp bytes");
            }
        }
        return result;
    }

    /**
     * Returns false when the array is rejected because its length is not exactly 65536 or 32
     * arrays are already pooled; the caller then just drops it.
     */
    public boolean release(byte[] bytes) {
        // Don't add unsupported arrays to the pool.
        if (bytes.length != SIZE) {
            return false;
        }
        synchronized (pool) {
            if (pool.size() < 32) {
                pool.offer(bytes);
                return true;
            }
        }
        return false;
    }
}
