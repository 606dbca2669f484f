// Stand-in for NetEase NIM SDK (nimlib): user profiles. Fetching makes a bare profile per account
// and keeps it, with the nick and avatar the account entered a chat room with; getUserInfo answers
// only what was fetched or entered.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.impl.UserInfoImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        synchronized (this) {
            for (String account : accounts) {
                NimUserInfo info = users.get(account);
                if (info == null) {
                    info = new UserInfoImpl(account);
                    users.put(account, info);
                }
                list.add(info);
            }
        }
        return NimCore.Result.ok(list);
    }

    /** Stand-in: keeps the nick and avatar that the app gave for an account (entering a chat room). */
    public synchronized void keep(String account, String name, String avatar) {
        UserInfoImpl info = (UserInfoImpl) users.get(account);
        if (info == null) {
            info = new UserInfoImpl(account);
            users.put(account, info);
        }
        info.setNameAndAvatar(name, avatar);
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) {
                list.add(users.get(account));
            }
        }
        return list;
    }

    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<>(users.values());
    }
}
