// Stand-in for NetEase NIM SDK (nimlib): sign-in. Any LoginInfo logs in at once (no server here).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        NimCore.account = info == null ? null : info.getAccount();
        NimCore.setStatus(StatusCode.LOGINED);
        return NimCore.Result.ok(info);
    }

    public void logout() {
        NimCore.account = null;
        NimCore.status = StatusCode.UNLOGIN;
    }

    /** No other client ever signs this account out here. */
    public int getKickedClientType() {
        return 0;
    }
}
