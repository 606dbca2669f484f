// Stand-in for NetEase NIM SDK (nimlib): a created multi-user call room.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
}
