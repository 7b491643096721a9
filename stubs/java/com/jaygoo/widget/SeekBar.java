// Stand-in for RangeSeekBar's SeekBar: one thumb and its value.
package com.jaygoo.widget;

public class SeekBar {
    float progress;

    SeekBar(float progress) { this.progress = progress; }

    public float getProgress() { return progress; }
}
