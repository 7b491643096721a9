// Stand-in for the NetEase IM SDK: event subscription. Only the signed-in account is online on this
// in-process server, so a subscription asking for current values reports "online" (type 1, value 1)
// for that account alone; nobody else ever changes state. Needs a signed-in client (else 408).
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.List;

public class EventSubscribeService {
    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return new InvocationFuture<>(408, null);
        }
        String me = NIMClient.currentAccount();
        List<Event> current = new ArrayList<>();
        if (request.isSyncCurrentValue() && request.getEventType() == 1 && request.getPublishers() != null) {
            for (String publisher : request.getPublishers()) {
                if (me.equals(publisher)) {
                    current.add(new Event(1, publisher, 1));
                }
            }
        }
        if (!current.isEmpty()) {
            EventSubscribeServiceObserver.EVENTS.fire(current);
        }
        return new InvocationFuture<>(200, new ArrayList<>());
    }
}
