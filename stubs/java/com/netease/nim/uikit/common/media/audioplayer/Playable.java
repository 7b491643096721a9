// Stand-in for NIM UIKit's Playable: a piece of audio that can be played, with its length in ms.
package com.netease.nim.uikit.common.media.audioplayer;

public interface Playable {
    long getDuration();
}
