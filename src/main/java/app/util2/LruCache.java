/*
 * Keeps key-value entries in an access-ordered map and tracks their summed size. It evicts the
 * least recently used entries whenever put pushes the total above maxSize. Both trimming and clear
 * go through evict, which calls onItemEvicted for each entry it removes; remove does not notify.
 */
package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A pool of discrete items that are retained up to a maximum number. Adding items to a full pool
 * evicts the least recently used items.
 *
 * <p>The pool is first constructed with an initial maximum size. If an item at least as large as the
 * maximum is added to the pool, {@link #onItemEvicted} is immediately called with that item.
 * Subclasses can override {@link #sizeOf} to change how large each item is. Then the total size of
 * all pooled items is the sum of their individual sizes.
 *
 */

public class LruCache {
    /**
     * The true flag orders entries by access, so get moves an entry to the end and the iterator's
     * first entry is the least recently used.
     */
    private final LinkedHashMap map = new LinkedHashMap(100, 0.75f, true);
    private final int initialMaxSize;
    private int maxSize;
    private int size = 0;

    public LruCache(int size) {
        this.initialMaxSize = size;
        this.maxSize = size;
    }

    private void trimToSize() {
        evict(maxSize);
    }

    public void clear() {
        evict(0);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public int size() {
        return size;
    }

    protected int sizeOf(Object item) {
        return 1;
    }

    protected void onItemEvicted(Object key, Object value) {
        // Default no-op.
    }

    public Object put(Object key, Object value) {
        int itemSize = sizeOf(value);
        // An item as large as the whole budget is reported as evicted at once and not stored; any
        // existing entry under the key stays.
        if (itemSize >= maxSize) {
            onItemEvicted(key, value);
            return null;
        }

        Object result = map.put(key, value);
        if (value != null) {
            size += sizeOf(value);
        }
        if (result != null) {
            size -= sizeOf(result);
        }

        trimToSize();

        return result;
    }

    public Object remove(Object key) {
        Object value = map.remove(key);
        if (value != null) {
            size -= sizeOf(value);
        }
        return value;
    }

    protected void evict(int size) {
        while (this.size > size) {
            // Despite its name, this is the eldest entry. For example, with maxSize 3 and size 1
            // per item, a fourth put makes size 4, and one pass brings it back to 3.
            Map.Entry last = (Map.Entry) map.entrySet().iterator().next();
            Object toRemove = last.getValue();
            this.size -= sizeOf(toRemove);
            Object key = last.getKey();
            map.remove(key);
            onItemEvicted(key, toRemove);
        }
    }
}
