// Stand-in for NIM UIKit's BaseAudioControl: plays one audio at a time through MediaPlayer and tells the
// current listener when it is ready, how far it got (every PROGRESS_INTERVAL ms) and when it ended.
package com.netease.nim.uikit.common.media.audioplayer;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAudioControl {
    public interface AudioControlListener {
        void onAudioControllerReady(Playable playable);
        void onEndPlay(Playable playable);
        void updatePlayingProgress(Playable playable, long curPosition);
    }

    private static final long PROGRESS_INTERVAL = 100;
    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected AudioControlListener audioControlListener;
    protected Playable currentPlayable;
    private MediaPlayer player;

    public AudioControlListener getAudioControlListener() { return audioControlListener; }

    public void changeAudioControlListener(AudioControlListener listener) { audioControlListener = listener; }

    private final Runnable progress = new Runnable() {
        @Override public void run() {
            if (player == null) return;
            if (audioControlListener != null) audioControlListener.updatePlayingProgress(currentPlayable, player.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    // Starts the audio at path; currentPlayable must already be set to it.
    protected void play(String path) {
        MediaPlayer p = player = new MediaPlayer();
        try {
            p.setDataSource(path);
            p.setOnPreparedListener(mp -> {
                mp.start();
                if (audioControlListener != null) audioControlListener.onAudioControllerReady(currentPlayable);
                handler.post(progress);
            });
            p.setOnCompletionListener(mp -> stopAudio());
            p.setOnErrorListener((mp, what, extra) -> { stopAudio(); return true; });
            p.prepareAsync();
        } catch (Exception e) {
            stopAudio();
        }
    }

    // Ends what plays (or waits to play) and tells the listener.
    protected void stopAudio() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) player.release();
        player = null;
        Playable ended = currentPlayable;
        currentPlayable = null;
        if (ended != null && audioControlListener != null) audioControlListener.onEndPlay(ended);
    }
}
