// Stands in for RxEasyHttp's com.zhouyou.http.body.ProgressResponseCallBack (upload progress; the app passes null).
package com.zhouyou.http.body;

public interface ProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
