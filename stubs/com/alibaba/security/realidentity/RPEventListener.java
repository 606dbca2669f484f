// Stand-in for Alibaba RPVerify (real-person identity check): the app's result listener.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {
    public abstract void onFinish(RPResult result, String code, String message);
}
