/*
 * Builds default request headers: a JSON Content-Type plus, when asked, a token header. Both the
 * no-arg and the boolean constructor go through the two-argument constructor, which sets only
 * Content-Type. Only the boolean constructor goes on to add the token. It takes the in-memory
 * user's token from BaseApplication first, then the one saved in Preferences.
 */
package com.basic.modular.http;

import android.text.TextUtils;

import com.basic.modular.BaseApplication;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.StringUtils;
import com.zhouyou.http.model.HttpHeaders;

public class HttpHeadersManger extends HttpHeaders {
    private static final String TAG = "HttpHeadersManger";
    protected static final String HTTPHEADER_TOKEN = "token";

    protected static final String HTTPHEADER_SIGN = "authorization-sign";

    protected static final String HTTPHEADER_ACCOUNT = "Authorization";

    private static final String eng = "UTF-8";

    public HttpHeadersManger() {
        this("application/json", true);
    }


    public HttpHeadersManger(boolean addToken) {
        this("application/json", addToken);
        // token of the logged-in user, falling back to the stored one
        if (addToken && BaseApplication.getApplication().getUser_2() != null && !TextUtils.isEmpty(BaseApplication.getApplication().getUser_2().getToken())) {
            put(HTTPHEADER_TOKEN, BaseApplication.getApplication().getUser_2().getToken());
        } else if (addToken && !TextUtils.isEmpty(Preferences.getUserToken())) {
            put(HTTPHEADER_TOKEN, Preferences.getUserToken());
        }

    }


    public HttpHeadersManger(String contentType, boolean addToken) {
        super();
        // A null or empty contentType leaves Content-Type unset.
        if (!StringUtils.isEmpty(contentType))
            put("Content-Type", contentType);
    }
}
