// Stand-in for NetEase NIM SDK (nimlib): friends and black list (both empty here).
package com.netease.nimlib.sdk.friend;

public class FriendService {
    public boolean isInBlackList(String account) {
        return false;
    }

    public boolean isMyFriend(String account) {
        return false;
    }
}
