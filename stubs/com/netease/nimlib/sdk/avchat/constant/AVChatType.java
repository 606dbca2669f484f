// Stand-in for NetEase NIM SDK (nimlib): kind of call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    AUDIO, VIDEO
}
