// Stand-in for Realm's RealmConfiguration: name, schema version and migration (the in-memory store never needs to migrate).
package io.realm;

public class RealmConfiguration {
    final String name;
    final long schemaVersion;
    final RealmMigration migration;

    private RealmConfiguration(Builder b) { name = b.name; schemaVersion = b.schemaVersion; migration = b.migration; }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        public Builder name(String n) { name = n; return this; }
        public Builder schemaVersion(long v) { schemaVersion = v; return this; }
        public Builder migration(RealmMigration m) { migration = m; return this; }
        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}
