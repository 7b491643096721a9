// Stand-in for the NetEase IM SDK: status-bar notification style, kept as given (no notification is
// shown, since no message from another account reaches this process).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public Class<?> notificationEntrance;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public boolean titleOnlyShowAppName;
    public int notificationSmallIconId;
    public boolean notificationFolded;
}
