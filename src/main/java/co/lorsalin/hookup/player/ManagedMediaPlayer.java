/*
 * Extends MediaPlayer so it remembers which lifecycle state it was last put into, which lets
 * callers check the state before calling methods that are only valid in some states. Each override
 * calls the platform method first and records the new status only if that call returns, so a
 * thrown IllegalStateException leaves the status unchanged.
 */
package co.lorsalin.hookup.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 对mediaPlayer进行处理
 */
public class ManagedMediaPlayer extends MediaPlayer implements MediaPlayer.OnCompletionListener {

    private OnCompletionListener completionListener;

    private Status status = Status.IDLE;

    /**
     * Registers itself with the platform player so that onCompletion can set COMPLETED before
     * passing the event on to the listener stored by setOnCompletionListener.
     */
    public ManagedMediaPlayer() {
        super.setOnCompletionListener(this);
    }

    public enum Status {
        IDLE, INITIALIZED, STARTED, PAUSED, STOPPED, COMPLETED
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        status = Status.COMPLETED;
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void pause() {
        super.pause();
        status = Status.PAUSED;
    }

    @Override
    public void reset() {
        super.reset();
        status = Status.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        status = Status.INITIALIZED;
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void start() {
        super.start();
        status = Status.STARTED;
    }

    @Override
    public void stop() {
        super.stop();
        status = Status.STOPPED;
    }

}
