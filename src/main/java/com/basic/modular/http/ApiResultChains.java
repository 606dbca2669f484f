/*
 * Reply model that reads its message from a message field and its ok state from a success flag, by
 * overriding getMsg and isOk of the base ApiResult.
 */
package com.basic.modular.http;

import com.zhouyou.http.model.ApiResult;

public class ApiResultChains<T> extends ApiResult<T> {

    private boolean success;
    private String message;


    @Override
    public String toString() {
        return "ApiResultChains{" +
                "success=" + success +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isOk() {
        return success;
    }
}
