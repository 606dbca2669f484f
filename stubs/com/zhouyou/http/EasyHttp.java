// Stands in for RxEasyHttp's com.zhouyou.http.EasyHttp: global settings and request factories, over OkHttp.
package com.zhouyou.http;

import android.app.Application;

import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.request.DownloadRequest;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;
import com.zhouyou.http.utils.HttpLog;

import okhttp3.OkHttpClient;

public final class EasyHttp {
    private static EasyHttp instance;
    private static Application context;

    private OkHttpClient client;
    private String baseUrl;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;

    public static void init(Application app) {
        context = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) instance = new EasyHttp();
        return instance;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public EasyHttp debug(String tag, boolean isPrint) {
        HttpLog.setup(tag, isPrint);
        return this;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /** I/O failures are retried this many times. */
    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    /** Added to the delay once more for each further retry. */
    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    /** No disk cache here: every endpoint is built with needCache false. */
    public EasyHttp setCacheDiskConverter(GsonDiskConverter converter) {
        return this;
    }

    /**
     * The size is ignored, unlike the library, where it limits the disk cache.
     */
    public EasyHttp setCacheMaxSize(long maxSize) {
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        // Built once with OkHttp's defaults and then reused; the library's getOkHttpClient builds
        // from its own configured builder.
        if (client == null) client = new OkHttpClient();
        return client;
    }
}
