// Stand-in for JiGuang JVerification (one-tap carrier sign-in): listener of the app.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
