/*
 * Handles Firebase Cloud Messaging callbacks. A new registration token is stored in AppGlobal, a
 * device-info update is started and a FriebaseTokenRefreshEvent is posted. Each incoming message
 * goes through two independent checks. A data payload with a non-empty "message" value is turned
 * into a PushInfoBean from its "data" string and, if it is addressed to the signed-in account,
 * wrapped in a PushEvent and handed to EventBus.getDefault().post. A notification payload is only read and logged
 * here; this code builds no notification.
 */
package co.lorsalin.hookup.push;

import android.os.Bundle;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.PushInfoBean;
import co.lorsalin.hookup.entity.event.FriebaseTokenRefreshEvent;
import co.lorsalin.hookup.entity.event.PushEvent;
import co.lorsalin.hookup.service.UpdateDeviceInfoService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util.Logger;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String notifyChannelId = "co.lorsalin.hookup.notify";

    /**
     * The refresh flag and the new token are written to AppGlobal before UpdateDeviceInfoService
     * is started, so both values are already in place at launch. An exception in these steps is
     * only printed, and the FriebaseTokenRefreshEvent below is posted either way.
     */
    private void saveToken(String refreshedToken) {
        try {
            AppGlobal.setNeedRefreshFirebaseToken(true);
            AppGlobal.setFirebaseToken(refreshedToken);
            UpdateDeviceInfoService.start(AppApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new FriebaseTokenRefreshEvent());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("[Firebase][Push]", "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        Map data = remoteMessage.getData();
        if (data != null) {
            Logger.log("[Firebase][Push]", "Message Notification data: " + data.toString());
            String messageType = (String) data.get("message");
            // Only messages with a non-empty "message" value are treated as in-app pushes, and
            // that value becomes the PushEvent's message type.
            if (!TextUtils.isEmpty(messageType)) {
                Logger.log("[Firebase][Push]", "============内部推送===============");
                String subData = (String) data.get("data");
                Logger.log("[Firebase][Push]", "subData=" + subData);
                PushInfoBean pushInfoBean = PushInfoBean.createPushInfoBean(subData);
                // If createPushInfoBean returns null, the data part is skipped and no event is
                // posted.
                if (pushInfoBean != null) {
                    String uid = pushInfoBean.getUid();
                    String cUid = pushInfoBean.getcUid();
                    String gender = pushInfoBean.getGender();
                    String city = pushInfoBean.getCity();
                    String avatar = pushInfoBean.getAvatar();
                    String imUid = pushInfoBean.getImUid();
                    long relationCreatedAt = pushInfoBean.getRelationCreatedAt();

                    Logger.log("[Firebase][Push]", "messageType=" + messageType);
                    Logger.log("[Firebase][Push]", "cUid=" + cUid);
                    Logger.log("[Firebase][Push]", "uid=" + uid);
                    Logger.log("[Firebase][Push]", "imUid=" + imUid);
                    Logger.log("[Firebase][Push]", "avatar=" + avatar);
                    Logger.log("[Firebase][Push]", "city=" + city);
                    Logger.log("[Firebase][Push]", "gender=" + gender);
                    Logger.log("[Firebase][Push]", "relationCreatedAt=" + relationCreatedAt);

                    String currUid = AppGlobal.getUserAccount();
                    // The push is delivered only when its cUid equals the stored account id. On a
                    // mismatch the whole method returns, so the notification-payload logging
                    // further down is also skipped for that message.
                    if (!currUid.equals(cUid)) {
                        Logger.log("[Firebase][Push]", "当前用户id不匹配，忽略");
                        Logger.log("[Firebase][Push]", "当前用户id=" + currUid);
                        Logger.log("[Firebase][Push]", "============内部推送!!!===============");
                        return;
                    }
                    PushEvent pushEvent = new PushEvent();
                    pushEvent.setMessageType(messageType);
                    pushEvent.setPushInfoBean(pushInfoBean);
                    EventBus.getDefault().post(pushEvent);
                    Logger.log("[Firebase][Push]", "============内部推送===============");
                }
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The image URL is read from the message's intent extras under the
            // "gcm.notification.image" key, not from the Notification object.
            Bundle bundle = remoteMessage.toIntent().getExtras();
            String title = remoteMessage.getNotification().getTitle();
            String messageBody = remoteMessage.getNotification().getBody();
            String imageUrl = bundle.getString("gcm.notification.image");
            Logger.log("[Firebase][Push]", "Message Notification title: " + title);
            Logger.log("[Firebase][Push]", "Message Notification messageBody: " + messageBody);
            Logger.log("[Firebase][Push]", "Message Notification imageUrl: " + imageUrl);
        }
    }

    @Override
    public void onNewToken(String token) {
        Logger.log("Firebase", "Refreshed token received");
        saveToken(token);
    }

}
