// Stand-in for NetEase NIM SDK (nimlib) internals: a team and its members, held in memory.
package com.netease.nimlib.impl;

import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeamImpl implements Team {
    private final String id;
    private final TeamTypeEnum type;
    private final String creator;
    private String name;
    private String icon;
    private String introduce;
    private String announcement;
    private String extension;
    private String extServer;
    private TeamInviteModeEnum inviteMode = TeamInviteModeEnum.Manager;
    private boolean allMute;
    public final List<Member> members = new ArrayList<>();

    public TeamImpl(String id, TeamTypeEnum type, String creator) {
        this.id = id;
        this.type = type;
        this.creator = creator;
    }

    public void set(TeamFieldEnum field, Serializable value) {
        String s = value == null ? null : value.toString();
        switch (field) {
            case Name:
                name = s;
                break;
            case ICON:
                icon = s;
                break;
            case Introduce:
                introduce = s;
                break;
            case Announcement:
                announcement = s;
                break;
            case Extension:
                extension = s;
                break;
            case Ext_Server_Only:
                extServer = s;
                break;
            case InviteMode:
                inviteMode = (TeamInviteModeEnum) value;
                break;
            case AllMute:
                allMute = Boolean.TRUE.equals(value);
                break;
            default:
                break;
        }
    }

    public Member member(String account) {
        for (Member m : members) {
            if (m.account != null && m.account.equals(account)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public TeamTypeEnum getType() {
        return type;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public String getIntroduce() {
        return introduce;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public int getMemberCount() {
        return members.size();
    }

    @Override
    public String getExtension() {
        return extension;
    }

    @Override
    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String getExtServer() {
        return extServer;
    }

    @Override
    public TeamInviteModeEnum getTeamInviteMode() {
        return inviteMode;
    }

    @Override
    public boolean isAllMute() {
        return allMute;
    }

    @Override
    public boolean isMyTeam() {
        return member(NimCore.account) != null;
    }

    public static class Member implements TeamMember {
        private final String tid;
        private final String account;
        private final TeamMemberType type;

        public Member(String tid, String account, TeamMemberType type) {
            this.tid = tid;
            this.account = account;
            this.type = type;
        }

        @Override
        public String getTid() {
            return tid;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public TeamMemberType getType() {
            return type;
        }

        /**
         * getTeamNick, isInTeam and isMute give fixed values here (null, true and false) whatever
         * the member, unlike the SDK, whose team members report their own team nickname, whether
         * they are still in the team and whether they are muted.
         */
        @Override
        public String getTeamNick() {
            return null;
        }

        @Override
        public boolean isInTeam() {
            return true;
        }

        @Override
        public boolean isMute() {
            return false;
        }
    }
}
