// Stand-in for the proxy interface Realm's annotation processor generates for SensitiveWord: its field accessors.
package io.realm;

public interface co_lorsalin_hookup_entity_realm_SensitiveWordRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    int realmGet$wi();
    void realmSet$wi(int value);
    String realmGet$word();
    void realmSet$word(String value);
}
