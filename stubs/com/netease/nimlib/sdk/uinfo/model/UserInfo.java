// Stand-in for NetEase NIM SDK (nimlib): the basic user profile shown by the UI.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
    String getAccount();

    String getName();

    String getAvatar();
}
