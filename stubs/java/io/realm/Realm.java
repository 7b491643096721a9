// Stand-in for Realm (its native library won't load here): an in-memory object store shared by all instances, with
// queries over fields read by name, write transactions (sync, and "async" run at once with callbacks posted to the
// caller's looper), primary keys from @PrimaryKey, and change listeners fired after each write. As in Realm, a thread
// gets one shared instance per getDefaultInstance call and it closes (dropping its listeners) at the last close().
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess { void onSuccess(); }

        interface OnError { void onError(Throwable error); }
    }

    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static final ReentrantLock WRITE = new ReentrantLock();
    private static final List<Realm> OPEN = new CopyOnWriteArrayList<>();
    private static final ThreadLocal<Realm> CURRENT = new ThreadLocal<>();
    private static final Map<String, Field> FIELDS = new HashMap<>();
    private static RealmConfiguration defaultConfig;
    static long version;

    private final Handler handler;
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();
    private Set<Class<?>> dirty;
    private int refs;

    private Realm() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        OPEN.add(this);
    }

    /**
     * Does nothing here; Realm.init loads the native library and must run before any instance is
     * opened.
     */
    public static synchronized void init(Context context) {}

    /**
     * Only stores the configuration; nothing here reads its settings, whereas Realm opens the file
     * it names with its schema version and migration.
     */
    public static synchronized void setDefaultConfiguration(RealmConfiguration c) { defaultConfig = c; }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfig == null) defaultConfig = new RealmConfiguration.Builder().build();
        Realm r = CURRENT.get();
        if (r == null || r.refs <= 0) CURRENT.set(r = new Realm());
        r.refs++;
        return r;
    }

    public void close() {
        synchronized (Realm.class) { if (--refs > 0) return; }
        listeners.clear();
        OPEN.remove(this);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> c) { touch(c); return new RealmQuery<>(this, c); }

    public void executeTransaction(Transaction t) {
        WRITE.lock();
        // A nested call runs inside the outer write and commits with it, unlike Realm, which
        // throws IllegalStateException for a transaction begun inside another.
        boolean outer = dirty == null;
        Map<Class<?>, List<Object>> saved = outer ? snapshot() : null;
        if (outer) dirty = new HashSet<>();
        try {
            t.execute(this);
        } catch (RuntimeException e) {
            if (outer) { restore(saved); dirty = null; }
            throw e;
        } finally {
            WRITE.unlock();
        }
        if (outer) commit();
    }

    /**
     * The transaction runs at once on the calling thread, not on a background thread as in Realm;
     * only the callbacks are posted to this instance's looper.
     */
    public void executeTransactionAsync(Transaction t, Transaction.OnSuccess ok, Transaction.OnError err) {
        try {
            executeTransaction(t);
            if (ok != null) handler.post(ok::onSuccess);
        } catch (RuntimeException e) {
            if (err != null) handler.post(() -> err.onError(e));
        }
    }

    /**
     * Works outside a transaction too, unlike Realm, which throws IllegalStateException; a
     * duplicate key throws IllegalArgumentException here, not Realm's
     * RealmPrimaryKeyConstraintException.
     */
    public void insert(RealmObject o) {
        Object key = primaryKey(o);
        if (key != null && find(o.getClass(), key) != null) throw new IllegalArgumentException("Primary key value already exists: " + key);
        add(copy(o));
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E o) {
        Object key = primaryKey(o);
        if (key == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + o.getClass());
        @SuppressWarnings("unchecked") E row = (E) find(o.getClass(), key);
        if (row == null) { row = copy(o); add(row); } else { copyFields(o, row); touch(o.getClass()); }
        return row;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copyToRealmOrUpdate(o));
        return out;
    }

    /**
     * Copies are shallow: fields holding objects or lists still point at the stored ones, whereas
     * Realm copies linked objects too.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> rows) {
        List<E> out = new ArrayList<>();
        for (E r : rows) out.add(copy(r));
        return out;
    }

    public void delete(Class<? extends RealmObject> c) { synchronized (TABLES) { table(c).clear(); } touch(c); }

    // --- store ---

    static List<Object> rows(Class<?> c) { synchronized (TABLES) { return new ArrayList<>(table(c)); } }

    void remove(Class<?> c, List<?> rows) {
        synchronized (TABLES) {
            List<Object> t = table(c);
            t.removeIf(r -> rows.stream().anyMatch(x -> x == r));
        }
        touch(c);
    }

    private static List<Object> table(Class<?> c) { return TABLES.computeIfAbsent(c, k -> new ArrayList<>()); }

    private void add(Object o) { synchronized (TABLES) { table(o.getClass()).add(o); } touch(o.getClass()); }

    private void touch(Class<?> c) { if (dirty != null) dirty.add(c); }

    private static Map<Class<?>, List<Object>> snapshot() {
        synchronized (TABLES) {
            Map<Class<?>, List<Object>> m = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : TABLES.entrySet()) m.put(e.getKey(), new ArrayList<>(e.getValue()));
            return m;
        }
    }

    private static void restore(Map<Class<?>, List<Object>> m) { synchronized (TABLES) { TABLES.clear(); TABLES.putAll(m); } }

    private void commit() {
        Set<Class<?>> changed = dirty;
        dirty = null;
        synchronized (TABLES) { version++; }
        for (Realm r : OPEN) r.notifyChanged(changed);
    }

    void addListener(RealmResults<?> results, RealmChangeListener<?> l, boolean initial) {
        Object[] entry = {results, l};
        listeners.add(entry);
        if (initial) fire(entry);
    }

    void removeListener(RealmResults<?> results, RealmChangeListener<?> l) {
        listeners.removeIf(e -> e[0] == results && e[1] == l);
    }

    private void notifyChanged(Set<Class<?>> changed) {
        for (Object[] e : listeners) if (changed.contains(((RealmResults<?>) e[0]).type)) fire(e);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fire(Object[] e) {
        handler.post(() -> { if (listeners.contains(e)) ((RealmChangeListener) e[1]).onChange(e[0]); });
    }

    private Object find(Class<?> c, Object key) {
        Field f = primaryKeyField(c);
        for (Object r : rows(c)) if (Objects.equals(key, read(r, f))) return r;
        return null;
    }

    // --- fields by name ---

    static Object value(Object row, String name) { return read(row, field(row.getClass(), name)); }

    static Field field(Class<?> c, String name) {
        String key = c.getName() + "#" + name;
        synchronized (FIELDS) {
            Field f = FIELDS.get(key);
            if (f != null) return f;
            for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
                try { f = k.getDeclaredField(name); f.setAccessible(true); FIELDS.put(key, f); return f; } catch (NoSuchFieldException ignored) {}
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' does not exist in " + c.getSimpleName());
    }

    private static Object read(Object row, Field f) {
        try { return f.get(row); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }

    private static Field primaryKeyField(Class<?> c) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) if (f.isAnnotationPresent(PrimaryKey.class)) { f.setAccessible(true); return f; }
        return null;
    }

    private static Object primaryKey(Object o) {
        Field f = primaryKeyField(o.getClass());
        return f == null ? null : read(o, f);
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E o) {
        try {
            Constructor<?> k = o.getClass().getDeclaredConstructor();
            k.setAccessible(true);
            E c = (E) k.newInstance();
            copyFields(o, c);
            return c;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + o.getClass(), e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Class<?> k = from.getClass(); k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass())
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(to, f.get(from));
                }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
