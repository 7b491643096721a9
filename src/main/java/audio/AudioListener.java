/*
 * Playback events of the shared audio player, each with the clip's url.
 */
package audio;

public interface AudioListener {
    void onStart(String id);

    void onPause(String id);

    void onStop(String id);

    void onRelease(String id);

    void onProgress(String id, long total, long current);
}
