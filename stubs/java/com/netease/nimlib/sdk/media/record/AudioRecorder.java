// Stand-in for the NetEase IM SDK: the audio recorder. The app only declares a recorder field and
// never creates one, so only the calls made on that field stand here, and they have nothing to do.
package com.netease.nimlib.sdk.media.record;

public class AudioRecorder {
    public void completeRecord(boolean cancel) {
    }

    public void handleEndRecord(boolean isSuccess, int duration) {
    }

    public void destroyAudioRecorder() {
    }
}
