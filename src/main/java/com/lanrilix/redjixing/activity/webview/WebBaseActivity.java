/*
 * Shows a web page in a ProgressWebView under an optional title bar, opened through start with the
 * title and URL passed as intent extras. intData reads both extras and hides the bar when the
 * title is empty. initWebLayout, called from bindEvent, relies on webUrl having been set by
 * intData and closes the activity when it is empty. The WebViewClient keeps http and https links
 * inside the view and hands other schemes to the system. The back key walks the page history until
 * it reaches the start URL, then closes the activity.
 */
package com.lanrilix.redjixing.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.view.widget.ProgressWebView;
import com.lanrilix.redjixing.R;

public class WebBaseActivity extends BaseActivity {

    private  ProgressWebView mProgressWebView;

    private final static String  EXTRA_INTENT_TITLE = "EXTRA_INTENT_TITLE";
    private final static String EXTRA_INTENT_WEBURL = "EXTRA_INTENT_WEBURL";
    private RelativeLayout rl_title;
    private ImageView iv_back;
    private TextView tv_title;
    private String barTitle,webUrl;

    /**
     * Entry point for other screens. An empty title hides the title bar, and an empty URL makes
     * the activity finish as soon as initWebLayout runs.
     */
    public final static void start(Activity activity,String title,String url){
        Intent intent = new Intent();
        intent.setClass(activity,WebBaseActivity.class);
        intent.putExtra(EXTRA_INTENT_TITLE, title);
        intent.putExtra(EXTRA_INTENT_WEBURL, url);
        activity.startActivity(intent);


    }
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_base);
    }

    @Override
    protected void initView() {
        rl_title= (RelativeLayout) findView(R.id.rl_title);
        iv_back= (ImageView) findView(R.id.iv_back);
        tv_title= (TextView) findView(R.id.tv_title);
        mProgressWebView= (ProgressWebView) findView(R.id.progress_webview_base);
    }

    @Override
    protected void intData() {
        barTitle=getIntent().getStringExtra(EXTRA_INTENT_TITLE);
        webUrl=getIntent().getStringExtra(EXTRA_INTENT_WEBURL);
        if(StringUtils.isEmpty(barTitle)){
            rl_title.setVisibility(View.GONE);
        }else{
            tv_title.setText(barTitle);
        }

    }

    @Override
    public void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        initWebLayout();


    }

    /**
     * 初始化webview
     */
    private void initWebLayout() {
        if (StringUtils.isEmpty(webUrl)) {
            finish();
            return;
        }
        WebSettings webSettings = mProgressWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode makes pages zoom out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 设置不启动，下面缩放控件，true表示启动
        webSettings.setDisplayZoomControls(false);
        // 设置默认缓存
        if (NetworkUtil.isConnectInternet(WebBaseActivity.this)) {
            // When online, normal cache rules apply; when offline, cached copies are used when
            // they exist, whatever their age.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 把缓存设为系统默认
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        //WebViewClient帮助WebView去处理一些页面控制和请求通知
        mProgressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // A null URL is not handled here, so the WebView treats it itself.
                if (s == null) return false;
                try {
                    if (s.startsWith("https://") || s.startsWith("http://")) {
                        //Android版本变量
                        final int version = Build.VERSION.SDK_INT;
                        // Below API 26 the link is loaded explicitly in this same view and
                        // consumed. From API 26 on, returning false lets the WebView load it
                        // itself, so either way the page stays in this view.
                        if (version < 26) {
                            webView.loadUrl(s);
                            return true;
                        } else {
                            return false;
                        }
                    }else {
                        // Non-http schemes are offered to other apps through ACTION_VIEW instead
                        // of being loaded in the page.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e){//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;//没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
                }

            }
        });
        mProgressWebView.loadUrl(webUrl);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && mProgressWebView.copyBackForwardList() != null
                && mProgressWebView.copyBackForwardList().getCurrentItem() != null) {
            // The start page counts as either webUrl or webUrl + "/index". For a webUrl of X, both
            // X and X/index close the activity instead of going back.
            String url = mProgressWebView.copyBackForwardList().getCurrentItem().getOriginalUrl();
            // 在首页的时候直接返回上一个页面
            if (mProgressWebView.canGoBack() && !url.equals(webUrl)
                    && !url.equals(webUrl + "/index")) {
                // Going back loads from cache when possible, so earlier pages reappear without
                // refetching. This cache mode also stays in effect for any loads that follow.
                mProgressWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mProgressWebView.goBack();
                return true;
            } else {
                // Reached when there is no history or the current page is the start page.
                finish();
                return true;
            }
        }
        return false;
    }
    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected BasePresenter getMyPresenter() {
        // No presenter is created, because this screen makes no model calls.
        return null;
    }
}
