/*
 * Copies a map of query parameters into the inherited URL parameter map; a null map adds nothing.
 */
package com.basic.modular.http;

import com.zhouyou.http.model.HttpParams;

import java.util.Map;

/**
 * Query parameters of a GET request.
 */
public class HttpGetParams extends HttpParams {

    public HttpGetParams(Map<String, String> params) {
        if (params != null) {
            urlParamsMap.putAll(params);
        }
    }
}
