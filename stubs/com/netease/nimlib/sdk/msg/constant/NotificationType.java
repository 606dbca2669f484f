// Stand-in for NetEase NIM SDK (nimlib): kind of a chat room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined, ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomQueueChange
}
