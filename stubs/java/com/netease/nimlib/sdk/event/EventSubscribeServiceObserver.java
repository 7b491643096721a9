// Stand-in for the NetEase IM SDK: observers of events from subscribed publishers.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ObserverList;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.List;

public class EventSubscribeServiceObserver {
    static final ObserverList<List<Event>> EVENTS = new ObserverList<>();

    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        EVENTS.observe(observer, register);
    }
}
