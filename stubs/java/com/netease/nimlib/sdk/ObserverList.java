// Stand-in for the NetEase IM SDK (internal): the observers of one event kind. observe(o, true)
// adds, observe(o, false) removes; fire delivers the event to each on the main thread.
package com.netease.nimlib.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ObserverList<T> {
    private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();

    public void observe(Observer<T> observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void fire(final T event) {
        NIMClient.post(() -> {
            for (Observer<T> o : observers) {
                o.onEvent(event);
            }
        });
    }
}
