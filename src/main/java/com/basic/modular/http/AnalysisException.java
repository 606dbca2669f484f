package com.basic.modular.http;

/**
 * Error of a request as the screens see it: the server's (or client's) code, which may be a
 * number or a text code such as "login.error", and its message.
 */
public class AnalysisException extends Exception {

    private final Object code;
    private final String msg;

    public AnalysisException(Object code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public Object getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
