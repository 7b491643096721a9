// Stand-in for Realm's RealmObject: base of the stored classes; the stand-in store keeps their instances as rows.
package io.realm;

public abstract class RealmObject {}
