// Stand-in for NetEase NIM SDK (nimlib): kind of a chat room queue change.
package com.netease.nimlib.sdk.msg.constant;

public enum ChatRoomQueueChangeType {
    undefined, OFFER, POLL, DROP
}
