// Stand-in for NetEase NIM SDK (nimlib): facts about a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class ChatRoomInfo implements Serializable {
    private final String roomId;
    private final String creator;
    private final String name;
    private int onlineUserCount;

    public ChatRoomInfo(String roomId, String name, String creator) {
        this.roomId = roomId;
        this.name = name;
        this.creator = creator;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public String getCreator() {
        return creator;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }
}
