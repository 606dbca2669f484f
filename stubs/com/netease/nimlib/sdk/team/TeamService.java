// Stand-in for NetEase NIM SDK (nimlib): teams, held in memory (a team exists once created here).
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.impl.TeamImpl;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamService {
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();

    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type,
                                                         String postscript, List<String> members) {
        TeamImpl team;
        synchronized (this) {
            // The id is the number of teams held here plus one, where the real service gets the id
            // from its server.
            team = new TeamImpl(String.valueOf(teams.size() + 1), type, NimCore.account);
            if (fields != null) {
                for (Map.Entry<TeamFieldEnum, Serializable> e : fields.entrySet()) {
                    team.set(e.getKey(), e.getValue());
                }
            }
            team.members.add(new TeamImpl.Member(team.getId(), NimCore.account, TeamMemberType.Owner));
            if (members != null) {
                for (String account : members) {
                    if (team.member(account) == null) {
                        // Each listed account becomes a Normal member at once, where for an
                        // advanced team the real service sends them invitations instead.
                        team.members.add(new TeamImpl.Member(team.getId(), account, TeamMemberType.Normal));
                    }
                }
            }
            teams.put(team.getId(), team);
        }
        NimCore.TEAM_UPDATE.fire(Collections.<Team>singletonList(team));
        NimCore.MEMBER_UPDATE.fire(new ArrayList<TeamMember>(team.members));
        return NimCore.Result.ok(new CreateTeamResult(team));
    }

    /** A team the app's server made (im/team/create) is first heard of through its session's messages. */
    public synchronized void learnTeam(String teamId) {
        if (teamId != null && !teams.containsKey(teamId)) {
            TeamImpl team = new TeamImpl(teamId, TeamTypeEnum.Advanced, "");
            team.members.add(new TeamImpl.Member(teamId, NimCore.account, TeamMemberType.Normal));
            teams.put(teamId, team);
        }
    }

    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        TeamImpl team = (TeamImpl) queryTeamBlock(teamId);
        if (team == null) {
            return NimCore.Result.fail(ResponseCode.RES_ENONEXIST);
        }
        // No role is checked before the change, where the real service refuses a change that the
        // account's role in the team does not allow.
        team.set(field, value);
        NimCore.TEAM_UPDATE.fire(Collections.<Team>singletonList(team));
        return NimCore.Result.ok(null);
    }

    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (TeamImpl t : teams.values()) {
            if (t.isMyTeam()) {
                list.add(t);
            }
        }
        return list;
    }

    public InvocationFuture<List<Team>> queryTeamList() {
        return NimCore.Result.ok(queryTeamListBlock());
    }

    public synchronized Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = queryTeamBlock(teamId);
        return team == null ? NimCore.Result.<Team>fail(ResponseCode.RES_ENONEXIST) : NimCore.Result.ok(team);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamImpl team = (TeamImpl) queryTeamBlock(teamId);
        return team == null ? NimCore.Result.<List<TeamMember>>fail(ResponseCode.RES_ENONEXIST)
                : NimCore.Result.<List<TeamMember>>ok(new ArrayList<TeamMember>(team.members));
    }

    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        TeamImpl team = (TeamImpl) queryTeamBlock(teamId);
        return team == null ? null : team.member(account);
    }

    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember member = queryTeamMemberBlock(teamId, account);
        return member == null ? NimCore.Result.<TeamMember>fail(ResponseCode.RES_ENONEXIST)
                : NimCore.Result.ok(member);
    }

    /** No one else is here to read a message: both lists stay empty. */
    public InvocationFuture<TeamMsgAckInfo> fetchTeamMessageReceiptDetail(IMMessage message) {
        return NimCore.Result.ok(new TeamMsgAckInfo(message.getSessionId(), message.getUuid()));
    }
}
