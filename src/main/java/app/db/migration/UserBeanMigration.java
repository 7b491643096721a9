/*
 * Upgrades the app's Realm database schema by adding columns to the UserBean class and creating
 * the SensitiveWord and ChatMsgRecord classes. migrate copies oldVersion into a local counter and
 * walks a chain of if-blocks in ascending order. Each block that matches the counter applies its
 * change and, except the last, advances the counter, so the next block runs in the same call and an
 * old database climbs through every later step at once. Every step logs through Logger whether it
 * added a field or found the name already present, and advances either way.
 */
package app.db.migration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import app.util.Logger;

/**
 * Realm calls migrate when the schema version stored on disk is lower than the one the app
 * configures, passing both numbers.
 */
public class UserBeanMigration implements RealmMigration {
    // Steps run in sequence; a step advances the version whether it added its fields or found
    // them present, and the version 2 step advances once for each of its two fields
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema s = realm.getSchema();
        // This is the only field step with no contains guard, so a database at version 1 always
        // gets isBlock and always advances to 2.
        if (oldVersion == 1) {
            Logger.log("[DB]数据库升级：新增字段：isBlock");
            s.get("UserBean").addField("isBlock", String.class);
            oldVersion++;
        }
        // This block advances the counter once for each field, whether it adds the field or finds
        // it present, so it goes 2→3→4, the version 3 block is skipped and the version 4 block
        // runs next.
        if (oldVersion == 2) {
            if (!s.get("UserBean").hasField("firstChatTime")) {
                Logger.log("[DB]数据库升级：新增字段：firstChatTime");
                // A long.class field is a primitive, non-null column, so Realm fills rows that
                // already exist with 0. String.class fields elsewhere are nullable.
                s.get("UserBean").addField("firstChatTime", long.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：firstChatTime");
                oldVersion++;
            }
            if (!s.get("UserBean").hasField("responsedTime")) {
                Logger.log("[DB]数据库升级：新增字段：responsedTime");
                s.get("UserBean").addField("responsedTime", long.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：responsedTime");
                oldVersion++;
            }
        }
        // This step advances whether responsedTime is added here or was already present.
        if (oldVersion == 3) {
            if (!s.get("UserBean").hasField("responsedTime")) {
                Logger.log("[DB]数据库升级：新增字段：responsedTime");
                s.get("UserBean").addField("responsedTime", long.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：responsedTime");
                oldVersion++;
            }
        }
        if (oldVersion == 4) {
            if (!s.get("UserBean").hasField("isMatchDlgShow")) {
                Logger.log("[DB]数据库升级：新增字段：isMatchDlgShow");
                s.get("UserBean").addField("isMatchDlgShow", String.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：isMatchDlgShow");
                oldVersion++;
            }
        }
        if (oldVersion == 5) {
            if (!s.get("UserBean").hasField("isUnLike")) {
                Logger.log("[DB]数据库升级：新增字段：isUnLike");
                s.get("UserBean").addField("isUnLike", String.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：isUnLike");
                oldVersion++;
            }
        }
        if (oldVersion == 6) {
            // The three optional additions share one increment, so the version moves from 6 to 7
            // whether none, one, two or three fields were added.
            if (!s.get("UserBean").hasField("avatarList")) {
                Logger.log("[DB]数据库升级：新增字段：avatarList");
                s.get("UserBean").addField("avatarList", String.class);
            } else {
                Logger.log("[DB]数据库升级：已存在字段：avatarList");
            }

            if (!s.get("UserBean").hasField("avatarId")) {
                Logger.log("[DB]数据库升级：新增字段：avatarId");
                s.get("UserBean").addField("avatarId", String.class);
            } else {
                Logger.log("[DB]数据库升级：已存在字段：avatarId");
            }

            if (!s.get("UserBean").hasField("voiceId")) {
                Logger.log("[DB]数据库升级：新增字段：voiceId");
                s.get("UserBean").addField("voiceId", String.class);
            } else {
                Logger.log("[DB]数据库升级：已存在字段：voiceId");
            }
            oldVersion++;
        }
        // Each of the single-field steps from here on has the same shape: add the field and
        // advance, or log that the name exists and advance all the same.
        if (oldVersion == 7) {
            if (!s.get("UserBean").hasField("isExtra")) {
                Logger.log("[DB]数据库升级：新增字段：isExtra");
                s.get("UserBean").addField("isExtra", String.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：isExtra");
                oldVersion++;
            }
        }
        if (oldVersion == 8) {
            if (!s.get("UserBean").hasField("isCongratulationDlgShow")) {
                Logger.log("[DB]数据库升级：新增字段：isCongratulationDlgShow");
                s.get("UserBean").addField("isCongratulationDlgShow", String.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：isCongratulationDlgShow");
                oldVersion++;
            }
        }
        if (oldVersion == 9) {
            // This uses the same single-increment pattern as version 6 for the two boost fields.
            // The counter moves from 9 to 10 whether either, both or neither is added.
            if (!s.get("UserBean").hasField("isBoost")) {
                Logger.log("[DB]数据库升级：新增字段：isBoost");
                s.get("UserBean").addField("isBoost", String.class);
            } else {
                Logger.log("[DB]数据库升级：已存在字段：isBoost");
            }
            if (!s.get("UserBean").hasField("boostRequestTime")) {
                Logger.log("[DB]数据库升级：新增字段：boostRequestTime");
                // boostRequestTime is a long, so existing rows start at 0 rather than null.
                s.get("UserBean").addField("boostRequestTime", long.class);
            } else {
                Logger.log("[DB]数据库升级：已存在字段：boostRequestTime");
            }
            oldVersion++;
        }
        if (oldVersion == 10) {
            if (!s.get("UserBean").hasField("certification")){
                Logger.log("[DB]数据库升级：新增字段：certification");
                s.get("UserBean").addField("certification", String.class);
                oldVersion++;
            } else {
                Logger.log("[DB]数据库升级：已存在字段：certification");
                oldVersion++;
            }
        }
        if (oldVersion == 11){
            if(!s.get("UserBean").hasField("birthday")){
                Logger.log("[DB]数据库升级：新增字段：birthday");
                s.get("UserBean").addField("birthday",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：birthday");
                oldVersion++;
            }
        }
        if (oldVersion == 12){
            if(!s.get("UserBean").hasField("pictureNum")){
                Logger.log("[DB]数据库升级：新增字段：pictureNum");
                s.get("UserBean").addField("pictureNum",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：pictureNum");
                oldVersion++;
            }
        }
        if (oldVersion == 13){
            if(!s.get("UserBean").hasField("name")){
                Logger.log("[DB]数据库升级：新增字段：name");
                s.get("UserBean").addField("name",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：name");
                oldVersion++;
            }
        }
        if (oldVersion == 14){
            if(!s.get("UserBean").hasField("kinks")){
                Logger.log("[DB]数据库升级：新增字段：kinks");
                s.get("UserBean").addField("kinks",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：kinks");
                oldVersion++;
            }
        }
        if (oldVersion == 15){
            if(!s.get("UserBean").hasField("imUid")){
                Logger.log("[DB]数据库升级：新增字段：imUid");
                s.get("UserBean").addField("imUid",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：imUid");
                oldVersion++;
            }
        }
        if (oldVersion == 16){
            if(!s.get("UserBean").hasField("isMatchCheck")){
                Logger.log("[DB]数据库升级：新增字段：isMatchCheck");
                s.get("UserBean").addField("isMatchCheck",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：isMatchCheck");
                oldVersion++;
            }
        }
        if (oldVersion == 17){
            if(!s.get("UserBean").hasField("isLikeCheckTemp")){
                Logger.log("[DB]数据库升级：新增字段：isLikeCheckTemp");
                s.get("UserBean").addField("isLikeCheckTemp",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：isLikeCheckTemp");
                oldVersion++;
            }
        }
        if (oldVersion == 18){
            // If either name is missing, the step adds only the missing ones. Either way it
            // advances exactly once.
            if (!s.get("UserBean").hasField("isLikeRemote") || !s.get("UserBean").hasField("isMatchRemote")){
                if (!s.get("UserBean").hasField("isLikeRemote")) {
                    Logger.log("[DB]数据库升级：新增字段：isLikeRemote");
                    s.get("UserBean").addField("isLikeRemote", String.class);
                }
                if (!s.get("UserBean").hasField("isMatchRemote")) {
                    Logger.log("[DB]数据库升级：新增字段：isMatchRemote");
                    s.get("UserBean").addField("isMatchRemote", String.class);
                }
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：isLikeRemote");
                Logger.log("[DB]数据库升级：已存在字段：isMatchRemote");
                oldVersion++;
            }
        }
        // The step advances from 19 to 20 whether isShowLimitedTip is added or already present.
        if (oldVersion == 19) {
            if (!s.get("UserBean").hasField("isShowLimitedTip")) {
                if (!s.get("UserBean").hasField("isShowLimitedTip")) {
                    Logger.log("[DB]数据库升级：新增字段：isShowLimitedTip");
                    s.get("UserBean").addField("isShowLimitedTip", String.class);
                }
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：isShowLimitedTip");
                oldVersion++;
            }
        }
        if (oldVersion == 20) {
            if (!s.get("UserBean").hasField("isIntoMeCheck")) {
                Logger.log("[DB]数据库升级：新增字段：isIntoMeCheck");
                s.get("UserBean").addField("isIntoMeCheck",String.class);
                oldVersion++;
            }else {
                Logger.log("[DB]数据库升级：已存在字段：isIntoMeCheck");
                oldVersion++;
            }
        }

        // Unlike the field steps, this creates a whole class with no contains guard and advances
        // right after create returns. word is the primary key, so each word can be stored only
        // once.
        if (oldVersion == 21) {
            s.create("SensitiveWord")
                    .addField("word", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("wi", int.class)
                    .addField("id", int.class);
            // The counter is bumped before the log call, so the log line reports a step that has
            // already been applied.
            oldVersion++;
            Logger.log("[DB]数据库升级：新增 SensitiveWord 表！");
        }
        if (oldVersion == 22) {
            // ChatMsgRecord is keyed by the String id. timestamp is a primitive long column, while
            // text and uuid are nullable strings.
            s.create("ChatMsgRecord")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addField("timestamp", long.class)
                    .addField("uuid", String.class);
            oldVersion++;
            Logger.log("[DB]数据库升级：新增 ChatMsgRecord 表！");
        }
        // This is the last block: it adds whichever of buttonType and unlockMaskStatus is missing
        // and leaves the counter as it is. Since no block follows, the counter's final value does
        // not affect the result.
        if (oldVersion == 23) {
            // The outer test adds nothing of its own. It only chooses between the detailed logging
            // per field and the single combined message logged when both names are present.
            if (!s.get("UserBean").hasField("buttonType") || !s.get("UserBean").hasField("unlockMaskStatus")){
                if (!s.get("UserBean").hasField("buttonType")) {
                    Logger.log("[DB]数据库升级：新增字段：buttonType");
                    s.get("UserBean").addField("buttonType",String.class);
                } else{
                    Logger.log("[DB]数据库升级：已存在字段：buttonType");
                }
                if (!s.get("UserBean").hasField("unlockMaskStatus")) {
                    Logger.log("[DB]数据库升级：新增字段：unlockMaskStatus");
                    s.get("UserBean").addField("unlockMaskStatus",String.class);
                } else{
                    Logger.log("[DB]数据库升级：已存在字段：unlockMaskStatus");
                }
            }else {
                Logger.log("[DB]数据库升级：已存在字段：buttonType和unlockMaskStatus");
            }
        }
    }
}
