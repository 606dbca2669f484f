// Stand-in for NetEase NIM SDK (nimlib): a joined call.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData {
}
