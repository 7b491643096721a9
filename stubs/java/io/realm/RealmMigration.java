// Stand-in for Realm's RealmMigration: a schema upgrade step given a DynamicRealm.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
