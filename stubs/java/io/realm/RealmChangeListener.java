// Stand-in for Realm's RealmChangeListener: told when results it was added to change.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
