// Stand-in for NetEase NIM SDK (nimlib): type of a conversation.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, System, ChatRoom
}
