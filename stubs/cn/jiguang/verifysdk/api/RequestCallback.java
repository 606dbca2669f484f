// Stand-in for JiGuang JVerification (one-tap carrier sign-in): result of init.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
