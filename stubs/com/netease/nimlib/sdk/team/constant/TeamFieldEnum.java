// Stand-in for NetEase NIM SDK (nimlib): team fields that can be set.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, ICON, Introduce, Announcement, Extension, Ext_Server_Only, InviteMode, AllMute
}
