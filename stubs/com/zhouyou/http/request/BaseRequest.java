// Stands in for RxEasyHttp's com.zhouyou.http.request.BaseRequest: URL, headers, retries and the
// lazy Observable shared by the request kinds.
package com.zhouyou.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.utils.HttpLog;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final Gson GSON = new Gson();

    private final String url;
    private final HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    /** Method and body for the resolved URL. */
    protected abstract Request.Builder newRequest(HttpUrl httpUrl);

    /** The cache settings are accepted but unused: no endpoint of the app turns caching on. */
    public R cacheTime(long cacheTime) {
        return (R) this;
    }

    public R cacheDiskConverter(GsonDiskConverter converter) {
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        return (R) this;
    }

    public R removeAllHeaders() {
        headers.headersMap.clear();
        return (R) this;
    }

    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) headers.headersMap.putAll(httpHeaders.headersMap);
        return (R) this;
    }

    /** Runs the call on subscribe, on the subscriber's thread, and emits the envelope's data. */
    public <T> Observable<T> execute(final CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                T data;
                try (Response response = call(emitter)) {
                    ApiResult<T> result = GSON.fromJson(response.body().string(), proxy.getType());
                    if (result == null) throw new JsonParseException("empty reply");
                    // an Observable cannot emit null, so a reply without data fails with its own code and msg
                    if (!result.isOk() || result.getData() == null) {
                        throw new ApiException(result.getCode(), result.getMsg());
                    }
                    data = result.getData();
                } catch (Throwable e) {
                    emitter.tryOnError(ApiException.handle(e));
                    return;
                }
                emitter.onNext(data);
                emitter.onComplete();
            }
        });
    }

    /** Sends the request, retrying I/O failures as EasyHttp is set; a non-2xx reply fails with its HTTP code. */
    protected Response call(ObservableEmitter<?> emitter) throws Exception {
        EasyHttp http = EasyHttp.getInstance();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null && http.getBaseUrl() != null) {
            HttpUrl base = HttpUrl.parse(http.getBaseUrl());
            if (base != null) httpUrl = base.resolve(url);
        }
        if (httpUrl == null) throw new IllegalArgumentException("bad url: " + url);
        Request request = newRequest(httpUrl).headers(Headers.of(headers.headersMap)).build();
        for (int attempt = 0; ; attempt++) {
            final Call call = http.getOkHttpClient().newCall(request);
            emitter.setCancellable(call::cancel);
            HttpLog.i("--> " + request.method() + " " + httpUrl);
            try {
                Response response = call.execute();
                HttpLog.i("<-- " + response.code() + " " + httpUrl);
                if (!response.isSuccessful()) {
                    response.close();
                    throw new ApiException(response.code(), "HTTP " + response.code() + " " + response.message());
                }
                return response;
            } catch (IOException e) {
                if (attempt >= http.getRetryCount() || emitter.isDisposed()) throw e;
                Thread.sleep(http.getRetryDelay() + (long) attempt * http.getRetryIncreaseDelay());
            }
        }
    }
}
