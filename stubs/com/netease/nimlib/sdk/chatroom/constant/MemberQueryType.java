// Stand-in for NetEase NIM SDK (nimlib): which chat room members a query returns.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL, GUEST
}
