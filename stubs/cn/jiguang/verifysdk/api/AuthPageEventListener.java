// Stand-in for JiGuang JVerification (one-tap carrier sign-in): listener of the app.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int code, String content);
}
