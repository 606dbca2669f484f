// Stand-in for NetEase NIM SDK (nimlib): transfer state of a message attachment.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
