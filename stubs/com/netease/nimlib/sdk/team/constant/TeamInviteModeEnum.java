// Stand-in for NetEase NIM SDK (nimlib): who may invite to a team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamInviteModeEnum {
    Manager, All
}
