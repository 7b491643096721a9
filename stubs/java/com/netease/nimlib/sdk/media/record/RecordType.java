// Stand-in for the NetEase IM SDK: audio record format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
