// Stand-in for the NetEase IM SDK: third-party push settings, kept as given (no push is sent).
package com.netease.nimlib.sdk.mixpush;

public class MixPushConfig {
    public String fcmCertificateName;
}
