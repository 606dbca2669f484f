// Stands in for RxEasyHttp's com.zhouyou.http.request.PostRequest: a JSON body, or multipart files.
package com.zhouyou.http.request;

import com.zhouyou.http.body.ProgressResponseCallBack;

import java.io.File;
import java.net.URLConnection;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private String json;
    private MultipartBody.Builder multipart;

    public PostRequest(String url) {
        super(url);
    }

    /** A null text leaves the body empty. */
    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    /** Each file becomes a form-data part named key; the body is then multipart. */
    public PostRequest addFileParams(String key, List<File> files, ProgressResponseCallBack responseCallBack) {
        // The progress callback is ignored here, so no upload progress is ever reported, unlike
        // RxEasyHttp, which reports upload progress to it.
        for (File file : files) {
            if (multipart == null) multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
        }
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl httpUrl) {
        RequestBody body;
        if (multipart != null) {
            body = multipart.build();
        } else if (json != null) {
            body = RequestBody.create(JSON, json);
        } else {
            body = RequestBody.create(null, new byte[0]);
        }
        return new Request.Builder().url(httpUrl).post(body);
    }
}
