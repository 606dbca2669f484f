// Stand-in for NetEase NIM SDK (nimlib): attachment of a robot message (no robots answer here).
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    public boolean isRobotSend() {
        return false;
    }

    public String getFromRobotAccount() {
        return null;
    }

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
