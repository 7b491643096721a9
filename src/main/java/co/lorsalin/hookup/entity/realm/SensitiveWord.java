/*
 * Realm entity holding a word with two integer fields, id and wi. As with the other Realm
 * entities, the public accessors delegate to realmGet$/realmSet$ so that a managed proxy can
 * redirect them to stored data.
 */
package co.lorsalin.hookup.entity.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.co_lorsalin_hookup_entity_realm_SensitiveWordRealmProxyInterface;

public class SensitiveWord extends RealmObject implements co_lorsalin_hookup_entity_realm_SensitiveWordRealmProxyInterface {
    private int id;
    private int wi;
    @PrimaryKey
    private String word;

    public SensitiveWord() {
        // Context injection comes first so that the default setters below also work on a proxy.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults are an empty word, id 0 and wi 1.
        realmSet$word("");
        realmSet$id(0);
        realmSet$wi(1);
    }

    public int getId() {
        return realmGet$id();
    }

    public int getWi() {
        return realmGet$wi();
    }

    public String getWord() {
        return realmGet$word();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public void setWi(int wi) {
        realmSet$wi(wi);
    }

    public void setWord(String word) {
        realmSet$word(word);
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$wi() {
        return wi;
    }

    @Override
    public String realmGet$word() {
        return word;
    }

    @Override
    public void realmSet$id(int value) {
        id = value;
    }

    @Override
    public void realmSet$wi(int value) {
        wi = value;
    }

    @Override
    public void realmSet$word(String value) {
        word = value;
    }
}
