// Stand-in for NetEase NIM SDK (nimlib): a team (group chat).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public interface Team extends Serializable {
    String getId();

    String getName();

    String getIcon();

    TeamTypeEnum getType();

    String getCreator();

    String getIntroduce();

    String getAnnouncement();

    int getMemberCount();

    String getExtension();

    void setExtension(String extension);

    String getExtServer();

    TeamInviteModeEnum getTeamInviteMode();

    boolean isAllMute();

    boolean isMyTeam();
}
