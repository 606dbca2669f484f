// Stand-in for NetEase NIM SDK (nimlib): shortcuts to the services.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

public class NIMSDK {
    public static AuthService getAuthService() {
        return NIMClient.getService(AuthService.class);
    }

    public static MsgService getMsgService() {
        return NIMClient.getService(MsgService.class);
    }

    public static TeamService getTeamService() {
        return NIMClient.getService(TeamService.class);
    }

    public static UserService getUserService() {
        return NIMClient.getService(UserService.class);
    }
}
