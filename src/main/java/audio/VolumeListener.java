/*
 * Volume level reported by the voice recorder while it records.
 */
package audio;

public interface VolumeListener {
    void onVolumeChanged(int volume);
}
