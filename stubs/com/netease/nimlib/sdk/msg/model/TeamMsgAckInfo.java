// Stand-in for NetEase NIM SDK (nimlib): who has and has not read a team message.
package com.netease.nimlib.sdk.msg.model;

import java.util.ArrayList;
import java.util.List;

public class TeamMsgAckInfo {
    private final String teamId;
    private final String msgId;
    private final List<String> ackAccountList = new ArrayList<>();
    private final List<String> unAckAccountList = new ArrayList<>();

    public TeamMsgAckInfo(String teamId, String msgId) {
        this.teamId = teamId;
        this.msgId = msgId;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getMsgId() {
        return msgId;
    }

    public List<String> getAckAccountList() {
        return ackAccountList;
    }

    public List<String> getUnAckAccountList() {
        return unAckAccountList;
    }
}
