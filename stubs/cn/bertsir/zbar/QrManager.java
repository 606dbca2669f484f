// Stand-in for cn.bertsir.zbar (camera QR scanner). There is no camera here: a scan never yields a
// result, so the callback is not called.
package cn.bertsir.zbar;

import android.content.Context;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        return this;
    }

    public void startScan(Context context, OnScanResultCallback callback) {
    }
}
