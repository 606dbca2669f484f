// Stand-in for JiGuang JVerification (one-tap carrier sign-in). One-tap sign-in is not available here:
// init never succeeds and every pre-login and login answers with a failure code, so the app falls
// back to its own sign-in screens.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    public static final int CODE_NOT_AVAILABLE = 6001;
    private static final String MESSAGE = "one-tap sign-in is not available";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void init(Context context, int timeout, RequestCallback<String> callback) {
        callback.onResult(CODE_NOT_AVAILABLE, MESSAGE);
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_NOT_AVAILABLE, MESSAGE);
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(CODE_NOT_AVAILABLE, MESSAGE, null);
    }

    public static void dismissLoginAuthActivity() {
    }
}
