/*
 * Wraps a voiceUrl string fixed by the constructor, and it has no getter.
 */
package co.lorsalin.hookup.entity.event;

public class VoiceUpdateEvent {
    private String voiceUrl;

    public VoiceUpdateEvent(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
