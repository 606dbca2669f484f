// Stand-in for NetEase NIM SDK (nimlib): result of creating a team.
package com.netease.nimlib.sdk.team.model;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamResult {
    private final Team team;

    public CreateTeamResult(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }

    public List<String> getFailedInviteAccounts() {
        return new ArrayList<>();
    }
}
