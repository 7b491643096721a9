// Stand-in for the NetEase IM SDK: an observer of one kind of SDK event.
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
