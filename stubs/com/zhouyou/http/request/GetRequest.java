// Stands in for RxEasyHttp's com.zhouyou.http.request.GetRequest: params go into the query.
package com.zhouyou.http.request;

import com.zhouyou.http.model.HttpParams;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    private final Map<String, String> params = new LinkedHashMap<>();

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest params(HttpParams httpParams) {
        if (httpParams != null) params.putAll(httpParams.urlParamsMap);
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl httpUrl) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(builder.build()).get();
    }
}
