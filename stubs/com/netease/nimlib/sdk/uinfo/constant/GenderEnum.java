// Stand-in for NetEase NIM SDK (nimlib): gender in a user profile.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN, MALE, FEMALE
}
