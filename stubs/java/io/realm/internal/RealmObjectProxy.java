// Stand-in for Realm's RealmObjectProxy: marks generated managed subclasses; the in-memory store makes none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
