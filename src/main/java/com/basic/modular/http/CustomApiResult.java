/*
 * Reply model whose isOk override reports only the success flag, and whose toString shows just
 * that flag.
 */
package com.basic.modular.http;

import com.zhouyou.http.model.ApiResult;

public class CustomApiResult<T> extends ApiResult<T> {

    boolean success;

    @Override
    public boolean isOk() {
        return success;
    }

    @Override
    public String toString() {
        return "ApiResult{" +
                " success=" + success +
                '}';
    }
}
