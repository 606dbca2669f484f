// Stand-in for NetEase NIM SDK (nimlib) internals: a profile that holds the account and the name and
// avatar the app last gave for it (entering a chat room); no server supplies other values here.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserInfoImpl implements NimUserInfo {
    private final String account;
    private final Map<String, Object> extensionMap = new HashMap<>();
    private String name;
    private String avatar;

    public UserInfoImpl(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setNameAndAvatar(String name, String avatar) {
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getSignature() {
        return null;
    }

    @Override
    public GenderEnum getGenderEnum() {
        return GenderEnum.UNKNOWN;
    }

    @Override
    public String getEmail() {
        return null;
    }

    @Override
    public String getBirthday() {
        return null;
    }

    @Override
    public String getMobile() {
        return null;
    }

    @Override
    public String getExtension() {
        return null;
    }

    @Override
    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
