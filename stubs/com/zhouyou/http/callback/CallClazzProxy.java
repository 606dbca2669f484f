// Stands in for RxEasyHttp's com.zhouyou.http.callback.CallClazzProxy: names the envelope class
// (first type argument of the anonymous subclass) and the data type given to the constructor.
package com.zhouyou.http.callback;

import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    /** The full envelope type, e.g. ApiResultChains<List<String>>, for Gson. */
    public Type getType() {
        Type envelope = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (envelope instanceof ParameterizedType) envelope = ((ParameterizedType) envelope).getRawType();
        return TypeToken.getParameterized(envelope, type).getType();
    }
}
