/*
 * Shows a web page inside the app. The URL is taken from the intent's "url" extra, and a thin
 * progress bar tracks loading. JavaScript is enabled, and an "android" interface lets the page
 * close the activity. Links open in the same WebView, and the back key walks the page history
 * before finishing the screen.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;

/**
 * 卡包-银行卡-常见问题
 */
public class CommonProblemActivity extends BaseActivity<ModelPresenter> {
    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Replaced in intData by the intent's "url" extra, so this initial value is never loaded.
     */
    private String url = "http://site.example/";

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_problem);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        // Fixes the progress bar height at 3 pixels across the full width.
        progressBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3));
    }

    @Override
    protected void intData() {

        // Reads the "url" extra; when the extra is absent this yields null.
        url = getIntent().getStringExtra("url");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持JS
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过javascript打开新的窗口
        webSettings.setAppCacheEnabled(true);// 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);// 设置缩放按钮
        webSettings.setDefaultFontSize(12);

        // Registers the JsInteration object under the name "android" before the page loads, so
        // page scripts can call its finish method.
        webView.addJavascriptInterface(new JsInteration(), "android");
        webView.loadUrl(url);
        // 设置此方法可在WebView中打开链接， 而不是调用浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String
                    url) {
                // Every navigation is loaded in this same view, and returning true stops the
                // system from handling the URL.
                view.loadUrl(url);
                return true; // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown on each progress update and hidden again once loading reaches
                // 100.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Back first moves through the page history; only when there is none left does it
            // close the activity. Both paths return true to consume the key.
            if (webView.canGoBack()) {
                WebSettings settings = webView.getSettings();
                //设置WebView不使用缓存
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }

        }
        // Keys other than back report unhandled without reaching the superclass.
        return false;
    }


    @Override
    protected void bindEvent() {

    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    public class JsInteration {
        @JavascriptInterface
        public void finish() {
            CommonProblemActivity activity = CommonProblemActivity.this;
            // Posts the finish to the UI thread, because methods marked @JavascriptInterface are
            // called on a WebView thread.
            activity.runOnUiThread(() -> {
                activity.finish();
            });
        }
    }
}
