// Stand-in for NetEase NIM SDK (nimlib): kinds of SDK cache folders.
package com.netease.nimlib.sdk.misc;

public enum DirCacheFileType {
    AUDIO, THUMB, IMAGE, VIDEO, OTHER, LOG
}
