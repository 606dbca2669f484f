// Stands in for RxEasyHttp's com.zhouyou.http.request.DownloadRequest: saves a GET reply to
// savePath/saveName on an I/O thread and reports to the callback on the main thread.
package com.zhouyou.http.request;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request.Builder newRequest(HttpUrl httpUrl) {
        return new Request.Builder().url(httpUrl).get();
    }

    /** Emits long[]{read, total} progress (when the length is known) and then the saved path. */
    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        callBack.onStart();
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                File file;
                try (Response response = call(emitter)) {
                    // A null savePath or saveName makes File throw NullPointerException, which
                    // reaches onError; the library falls back to a default folder and file name
                    // instead.
                    File dir = new File(savePath);
                    dir.mkdirs();
                    file = new File(dir, saveName);
                    long total = response.body().contentLength();
                    long read = 0;
                    long percent = -1;
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0 && read * 100 / total != percent) {
                                percent = read * 100 / total;
                                emitter.onNext(new long[]{read, total});
                            }
                        }
                    }
                } catch (Throwable e) {
                    emitter.tryOnError(e);
                    return;
                }
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o instanceof long[]) {
                long[] p = (long[]) o;
                callBack.update(p[0], p[1], p[0] == p[1]);
            } else {
                callBack.onComplete((String) o);
            }
        }, e -> callBack.onError(ApiException.handle(e)));
    }
}
