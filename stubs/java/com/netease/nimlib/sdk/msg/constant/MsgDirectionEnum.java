// Stand-in for the NetEase IM SDK: message direction, seen from the signed-in account.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
