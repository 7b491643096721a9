/*
 * Pairs an AudioBean with a ManagedMediaPlayer.Status, both set once in the constructor and read
 * back through getters, so each event reports one state of one audio item.
 */
package co.lorsalin.hookup.entity.event;

import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.ManagedMediaPlayer;

public class AudioPlayEvent {
    private AudioBean audioBean;
    private ManagedMediaPlayer.Status status;

    public AudioPlayEvent(AudioBean audioBean, ManagedMediaPlayer.Status status) {
        this.audioBean = audioBean;
        this.status = status;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public ManagedMediaPlayer.Status getStatus() {
        return status;
    }
}
