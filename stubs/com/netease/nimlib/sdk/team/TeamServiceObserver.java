// Stand-in for NetEase NIM SDK (nimlib): team events of the in-process stand-in.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamServiceObserver {
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        NimCore.TEAM_UPDATE.register(observer, register);
    }

    public void observeMemberUpdate(Observer<List<TeamMember>> observer, boolean register) {
        NimCore.MEMBER_UPDATE.register(observer, register);
    }
}
