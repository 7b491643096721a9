// Stand-in for Realm's RealmResults: a live list (re-read after every write) of the rows a query matches.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Class<E> type;
    private final Realm realm;
    private final RealmQuery<E> query;
    private final boolean async;
    private List<E> rows;
    private long version = -1;

    RealmResults(Realm realm, RealmQuery<E> query, boolean async) { this.realm = realm; this.query = query; this.async = async; type = query.type(); }

    private List<E> rows() {
        if (version != Realm.version) { version = Realm.version; rows = query.run(); }
        return rows;
    }

    @Override public E get(int i) { return rows().get(i); }

    @Override public int size() { return rows().size(); }

    public boolean deleteAllFromRealm() {
        List<E> r = rows();
        if (r.isEmpty()) return false;
        realm.remove(type, r);
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) { realm.addListener(this, listener, async); }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) { realm.removeListener(this, listener); }
}
