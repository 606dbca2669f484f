// Stands in for RxEasyHttp's com.zhouyou.http.model.ApiResult: the reply envelope {code, msg, data}.
// Here code may be a number or a text such as "login.error".
package com.zhouyou.http.model;

public class ApiResult<T> {
    private Object code;
    private String msg;
    private T data;

    /** Whole numbers come back as Integer (Gson reads them as Double), text as String. */
    public Object getCode() {
        if (code instanceof Number && ((Number) code).doubleValue() == ((Number) code).intValue()) {
            return ((Number) code).intValue();
        }
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return Integer.valueOf(0).equals(getCode());
    }
}
