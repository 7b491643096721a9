// Stand-in for the NetEase IM SDK: message send state.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success, fail
}
