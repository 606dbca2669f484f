// Stand-in for NetEase NIM SDK (nimlib): online status events.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class AuthServiceObserver {
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCore.ONLINE_STATUS.register(observer, register);
    }
}
