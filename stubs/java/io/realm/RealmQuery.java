// Stand-in for Realm's RealmQuery: conditions on fields read by name, one sort, a limit; evaluated over the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> type) { this.realm = realm; this.type = type; }

    public RealmQuery<E> equalTo(String field, String value) { Realm.field(type, field); conditions.add(r -> Objects.equals(Realm.value(r, field), value)); return this; }

    public RealmQuery<E> notEqualTo(String field, String value) { Realm.field(type, field); conditions.add(r -> !Objects.equals(Realm.value(r, field), value)); return this; }

    public RealmQuery<E> greaterThan(String field, long value) { Realm.field(type, field); conditions.add(r -> number(r, field) > value); return this; }

    public RealmQuery<E> lessThan(String field, long value) { Realm.field(type, field); conditions.add(r -> number(r, field) < value); return this; }

    public RealmQuery<E> sort(String field, Sort order) { Realm.field(type, field); sortField = field; sortOrder = order; return this; }

    public RealmQuery<E> limit(long n) { if (n < 1) throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + n); limit = n; return this; }

    public RealmResults<E> findAll() { return new RealmResults<>(realm, this, false); }

    /**
     * These results are read on first access, just as findAll's are, while Realm's findAllAsync
     * returns results that stay empty until the background query finishes.
     */
    public RealmResults<E> findAllAsync() { return new RealmResults<>(realm, this, true); }

    public E findFirst() { List<E> r = run(); return r.isEmpty() ? null : r.get(0); }

    Class<E> type() { return type; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run() {
        List<E> out = new ArrayList<>();
        for (Object r : Realm.rows(type)) if (conditions.stream().allMatch(c -> c.test(r))) out.add((E) r);
        if (sortField != null) {
            Comparator<Object> c = Comparator.nullsFirst((a, b) -> ((Comparable) a).compareTo(b));
            out.sort((a, b) -> c.compare(Realm.value(a, sortField), Realm.value(b, sortField)));
            if (sortOrder == Sort.DESCENDING) java.util.Collections.reverse(out);
        }
        return limit > 0 && out.size() > limit ? new ArrayList<>(out.subList(0, (int) limit)) : out;
    }

    private static long number(Object row, String field) {
        Object v = Realm.value(row, field);
        return v == null ? 0 : ((Number) v).longValue();
    }
}
