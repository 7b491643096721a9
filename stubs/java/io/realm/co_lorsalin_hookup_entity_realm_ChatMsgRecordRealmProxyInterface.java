// Stand-in for the proxy interface Realm's annotation processor generates for ChatMsgRecord: its field accessors.
package io.realm;

public interface co_lorsalin_hookup_entity_realm_ChatMsgRecordRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String value);
    String realmGet$text();
    void realmSet$text(String value);
    long realmGet$timestamp();
    void realmSet$timestamp(long value);
    String realmGet$uuid();
    void realmSet$uuid(String value);
}
