// Stand-in for NetEase NIM SDK (nimlib): handle on an asynchronous call's result.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
