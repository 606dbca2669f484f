// Stands in for RxEasyHttp's com.zhouyou.http.model.HttpParams: query params in insertion order.
package com.zhouyou.http.model;

import java.util.LinkedHashMap;

public class HttpParams {
    public LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public HttpParams() {
    }

    public HttpParams(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
