// Stand-in for NetEase NIM SDK (nimlib): notification that members entered a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

public class ChatRoomRoomMemberInAttachment extends ChatRoomNotificationAttachment {
    public ChatRoomRoomMemberInAttachment(String operator, String operatorNick) {
        super(NotificationType.ChatRoomMemberIn, operator, operatorNick);
    }
}
