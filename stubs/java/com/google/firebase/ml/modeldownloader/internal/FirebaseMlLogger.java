// Stand-in for Firebase model downloader's FirebaseMlLogger (the library is not served): holds what its factory gives it; nothing is sent.
package com.google.firebase.ml.modeldownloader.internal;

import com.google.firebase.FirebaseOptions;

import javax.inject.Provider;

public class FirebaseMlLogger {
    final FirebaseOptions options;
    final SharedPreferencesUtil preferences;
    final DataTransportMlEventSender sender;
    final Provider appPackageName, appVersionCode;

    public FirebaseMlLogger(FirebaseOptions options, SharedPreferencesUtil preferences, DataTransportMlEventSender sender, Provider appPackageName, Provider appVersionCode) {
        this.options = options;
        this.preferences = preferences;
        this.sender = sender;
        this.appPackageName = appPackageName;
        this.appVersionCode = appVersionCode;
    }
}
