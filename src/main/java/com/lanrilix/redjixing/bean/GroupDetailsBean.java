/*
 * Serializable snapshot of a group chat: its member list, its id and name, a member count, and
 * three int settings.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 群聊天详情
 */
public class GroupDetailsBean implements Serializable {
    private List<TeamUsers> teamUsers;
    private int invitemode;
    private int isChatTop;
    private int isSaveMail;
    /**
     * tid is a String, so ids must be compared with equals rather than ==.
     */
    private String tid;
    private String tname;
    /**
     * userNum is stored on its own and is not derived from teamUsers, so nothing here keeps it
     * equal to teamUsers.size().
     */
    private long userNum;

    public List<TeamUsers> getTeamUsers() {
        return teamUsers;
    }

    public void setTeamUsers(List<TeamUsers> teamUsers) {
        this.teamUsers = teamUsers;
    }

    public int getInvitemode() {
        return invitemode;
    }

    public void setInvitemode(int invitemode) {
        this.invitemode = invitemode;
    }

    public int getIsChatTop() {
        return isChatTop;
    }

    public void setIsChatTop(int isChatTop) {
        this.isChatTop = isChatTop;
    }

    public int getIsSaveMail() {
        return isSaveMail;
    }

    public void setIsSaveMail(int isSaveMail) {
        this.isSaveMail = isSaveMail;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public long getUserNum() {
        return userNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }
}
