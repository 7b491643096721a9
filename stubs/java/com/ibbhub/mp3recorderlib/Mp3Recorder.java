// Stand-in for the mp3 recorder library's recorder (no microphone here): on stop it writes a valid silent MP3
// (MPEG-1 Layer III, 128 kbit/s, 44.1 kHz, mono) as long as the recording lasted; volume is reported as 0.
package com.ibbhub.mp3recorderlib;

import android.os.SystemClock;

import audio.VolumeListener;

import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder implements IAudioRecorder {
    private static final int FRAME_BYTES = 417, SAMPLES_PER_FRAME = 1152, RATE = 44100;
    private VolumeListener listener;
    private String path;
    private long startedAt;

    @Override public void start(String path) {
        if (this.path != null) throw new IllegalStateException("Already recording");
        this.path = path;
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) listener.onVolumeChanged(0);
    }

    @Override public void setVolumeListener(VolumeListener listener) { this.listener = listener; }

    @Override public void stop() {
        if (path == null) return;
        long ms = SystemClock.elapsedRealtime() - startedAt;
        int frames = (int) Math.max(1, ms * RATE / 1000 / SAMPLES_PER_FRAME);
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0xC0;
        try (FileOutputStream out = new FileOutputStream(path)) {
            for (int i = 0; i < frames; i++) out.write(frame);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + path, e);
        } finally {
            path = null;
        }
        if (listener != null) listener.onVolumeChanged(0);
    }
}
