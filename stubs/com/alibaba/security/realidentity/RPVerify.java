// Stand-in for Alibaba RPVerify (real-person identity check). No check can be made here: every
// start answers that the user was not verified.
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {
    public static final String CODE_NOT_VERIFIED = "-1";

    public static void init(Context context) {
    }

    public static void start(Context context, String token, RPEventListener listener) {
        listener.onFinish(RPResult.AUDIT_NOT, CODE_NOT_VERIFIED, "identity check is not available");
    }

    public static void startByNative(Context context, String token, RPEventListener listener) {
        start(context, token, listener);
    }
}
