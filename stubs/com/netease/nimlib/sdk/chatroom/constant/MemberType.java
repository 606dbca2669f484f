// Stand-in for NetEase NIM SDK (nimlib): role of a chat room member.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    CREATOR, ADMIN, NORMAL, GUEST, ANONYMOUS
}
