/*
 * Holds a voice clip's url and an int play time, as plain get/set pairs with no checks.
 */
package co.lorsalin.hookup.entity.common;

public class VoiceBean {
    private String url;
    private int playTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
