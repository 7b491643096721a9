/*
 * Realm-stored chat message entity holding a generated id, text, a timestamp and a uuid. Every
 * public getter and setter goes through the realmGet$/realmSet$ accessors, so when Realm
 * substitutes a managed proxy subclass, reads and writes reach the database instead of the plain
 * fields. asToChatMsgRecordBean copies the stored values into a plain bean for use outside Realm.
 */
package co.lorsalin.hookup.entity.realm;

import co.lorsalin.hookup.entity.common.ChatMsgRecordBean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.co_lorsalin_hookup_entity_realm_ChatMsgRecordRealmProxyInterface;

import java.util.UUID;

public class ChatMsgRecord extends RealmObject implements co_lorsalin_hookup_entity_realm_ChatMsgRecordRealmProxyInterface {
    @PrimaryKey
    private String id;
    private String text;
    private long timestamp;
    private String uuid;

    public ChatMsgRecord() {
        // The object context must be injected into a proxy before any setter below runs, because
        // the proxy's accessors depend on it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A new record gets a random UUID string as its id, and text and uuid start empty instead
        // of null.
        realmSet$id(UUID.randomUUID().toString());
        realmSet$text("");
        realmSet$timestamp(0L);
        realmSet$uuid("");

        realmSet$id(UUID.randomUUID().toString());
    }

    /**
     * Copies uuid, text and timestamp into a new bean, but not the id. Reading through the getters
     * means a managed record is read from the database at call time.
     */
    public ChatMsgRecordBean asToChatMsgRecordBean() {
        ChatMsgRecordBean chatMsgRecordBean = new ChatMsgRecordBean();
        chatMsgRecordBean.setUuid(getUuid());
        chatMsgRecordBean.setText(getText());
        chatMsgRecordBean.setTimestamp(getTimestamp());

        return chatMsgRecordBean;
    }

    public String getId() {
        return realmGet$id();
    }

    public String getText() {
        return realmGet$text();
    }

    public long getTimestamp() {
        return realmGet$timestamp();
    }

    public String getUuid() {
        return realmGet$uuid();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public void setTimestamp(long timestamp) {
        realmSet$timestamp(timestamp);
    }

    public void setUuid(String uuid) {
        realmSet$uuid(uuid);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public long realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public String realmGet$uuid() {
        return uuid;
    }

    @Override
    public void realmSet$id(String value) {
        id = value;
    }

    @Override
    public void realmSet$text(String value) {
        text = value;
    }

    @Override
    public void realmSet$timestamp(long value) {
        timestamp = value;
    }

    @Override
    public void realmSet$uuid(String value) {
        uuid = value;
    }
}
