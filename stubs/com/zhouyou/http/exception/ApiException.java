// Stands in for RxEasyHttp's com.zhouyou.http.exception.ApiException. The code is the server's
// (number or text) or one of the local failure codes below.
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

public class ApiException extends Exception {
    /** Network failures; ResultObserver shows its "check network" hint for these three. */
    public static final int NETWORK_ERROR = 1000;
    public static final int TIMEOUT_ERROR = 1009;
    public static final int NO_CONNECTION_ERROR = 1010;
    public static final int PARSE_ERROR = 1001;
    public static final int UNKNOWN_ERROR = 1002;

    private final Object code;

    public ApiException(Object code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(Object code, Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public Object getCode() {
        return code;
    }

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof UnknownHostException || e instanceof ConnectException) return new ApiException(NO_CONNECTION_ERROR, e);
        if (e instanceof InterruptedIOException) return new ApiException(TIMEOUT_ERROR, e);
        if (e instanceof JsonParseException) return new ApiException(PARSE_ERROR, e);
        if (e instanceof IOException) return new ApiException(NETWORK_ERROR, e);
        return new ApiException(UNKNOWN_ERROR, e);
    }
}
