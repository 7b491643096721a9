// Stand-in for NIM UIKit's MessageAudioControl: plays the voice message of an IM message, one at a time;
// starting the message that already plays stops it.
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;

import com.netease.nim.uikit.common.media.audioplayer.BaseAudioControl;
import com.netease.nim.uikit.common.media.audioplayer.Playable;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageAudioControl extends BaseAudioControl {
    private static MessageAudioControl instance;

    /**
     * The context is ignored here; the first call creates the shared instance.
     */
    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) instance = new MessageAudioControl();
        return instance;
    }

    private static final class MessageAudio implements Playable {
        final IMMessage message;

        MessageAudio(IMMessage message) { this.message = message; }

        @Override public long getDuration() { return ((AudioAttachment) message.getAttachment()).getDuration(); }
    }

    public IMMessage getPlayingAudio() { return currentPlayable == null ? null : ((MessageAudio) currentPlayable).message; }

    public void startPlayAudioDelay(long delayMillis, IMMessage message, AudioControlListener listener) {
        IMMessage playing = getPlayingAudio();
        stopAudio();
        if (playing != null && playing.isTheSame(message)) return;
        audioControlListener = listener;
        currentPlayable = new MessageAudio(message);
        AudioAttachment a = (AudioAttachment) message.getAttachment();
        handler.postDelayed(() -> play(a.getPath() != null ? a.getPath() : a.getUrl()), delayMillis);
    }
}
