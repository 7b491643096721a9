// Stand-in for the mp3 recorder library's recorder interface: start into a file, report volume, stop.
package com.ibbhub.mp3recorderlib;

import audio.VolumeListener;

public interface IAudioRecorder {
    void start(String path);

    void setVolumeListener(VolumeListener listener);

    void stop();
}
