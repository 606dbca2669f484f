// Stand-in for NetEase NIM SDK (nimlib): result codes used by the in-process stand-in.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_ENONEXIST = 404;
    public static final int RES_EUNKNOWN = 500;
    public static final int RES_EXCEPTION = 1000;
}
