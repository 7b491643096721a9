/*
 * Lists of avatar and audio strings, reachable both as public fields and through get/set pairs
 * over the same fields.
 */
package co.lorsalin.hookup.entity.common;

import java.util.List;

public class BanMediasBean {
    public List<String> avatar;
    public List<String> audio;

    public List<String> getAvatar() {
        return avatar;
    }

    public void setAvatar(List<String> avatar) {
        this.avatar = avatar;
    }

    public List<String> getAudio() {
        return audio;
    }

    public void setAudio(List<String> audio) {
        this.audio = audio;
    }
}
