/*
 * Shows an invite web page in a ProgressWebView and lets the page call back into the app through a
 * JavaScript bridge named "android". The launch extras carry the title, base URL and origin type.
 * intData reads them, and initWebLayout adds the origin type and user pin as query parameters
 * before loading. Page calls to the bridge can save a base64 poster after a permission check,
 * start a share through OtherShareUtils with a fixed title, text, scene and local image list, open
 * login, or close the screen. A login-success bus event relaunches the screen so the page loads
 * with the new user pin.
 */
package com.lanrilix.redjixing.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.douyin.Douyin;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.ImmersionBarEvent;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.decode.Base64Utils;
import com.basic.modular.util.decode.Drawable2FileUtils;
import com.basic.modular.view.widget.ProgressWebView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mob.moblink.Scene;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import permissions.dispatcher.PermissionRequest;

/**
 * @describe：邀请有礼web
 */
public class WebInviteActivity extends BaseActivity {
    /**
     * Intent extra keys written by start and read back by intData.
     */
    private static final String EXTRA_INTENT_TITLE = "EXTRA_INTENT_TITLE";
    private static final String EXTRA_INTENT_WEBURL = "EXTRA_INTENT_WEBURL";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private String barTitle;
    /**
     * Starts as the launch extra; initWebLayout appends query parameters to it, and onKeyDown
     * compares history entries against that appended form.
     */
    private String webUrl;
    private String type;
    /**
     * Base64 image last passed in by the page; kept in a field because permissionsAllow takes no
     * argument and may only run after the permission dialog returns.
     */
    private String basePic;
    private ImageView iv_back;
    private TextView tv_title;
    private ProgressWebView mProgressWebView;

    /**
     * Launches the screen from the given activity; type becomes the originType query value, and a
     * title for which StringUtils.isEmpty holds leaves the title view as the layout sets it.
     */
    public static final void start(Activity activity, String title, String url, String type) {
        Intent intent = new Intent();
        intent.setClass(activity, WebInviteActivity.class);
        intent.putExtra(EXTRA_INTENT_TITLE, title);
        intent.putExtra(EXTRA_INTENT_WEBURL, url);
        intent.putExtra(EXTRA_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.common;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_invite);
        // Fits the placeholder view to the status bar height so the custom title bar sits below
        // it; setContentView must come first or the view lookup finds nothing.
        ImmersionBar.setStatusBarView(this,findViewById(R.id.immersion_status_bar_view));
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        mProgressWebView = (ProgressWebView) findView(R.id.progress_webview_base);
        tv_title = (TextView) findView(R.id.tv_title);
    }

    @Override
    protected void intData() {
        // Writes to tv_title, so initView must already have found it; initWebLayout comes last
        // because it builds on webUrl and type.
        barTitle = getIntent().getStringExtra(EXTRA_INTENT_TITLE);
        webUrl = getIntent().getStringExtra(EXTRA_INTENT_WEBURL);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        if (!StringUtils.isEmpty(barTitle)) {
            tv_title.setText(barTitle);
        }
        initWebLayout();
    }

    @Override
    public void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initWebLayout() {
        //跳转连接为空
        if (StringUtils.isEmpty(webUrl)) {
            showToast("链接地址为空!");
            finish();
            return;
        }
        // Example: a URL ending in /invite with type app and user pin 42 becomes one ending in
        // /invite?originType=app&userId=42.
        webUrl+="?originType="+type+"&userId="+ MyApplication.getApplication().getUserPin();
        Log.e("ABCD",webUrl);
        // The settings below turn on JavaScript and DOM storage, expose MyJavascriptInterface to
        // page script as the global "android", and skip the HTTP cache so each open fetches the
        // page again.
        WebSettings webSettings = mProgressWebView.getSettings();
        //支持JS
        webSettings.setJavaScriptEnabled(true);
        //使用宽视口
        webSettings.setUseWideViewPort(true);
        //按概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        //解决 No Dom storage
        webSettings.setDomStorageEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        /**内置缩放控件**/
        webSettings.setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);

        //添加android支持js函数的方法
        mProgressWebView.addJavascriptInterface(new MyJavascriptInterface(), "android");
        //设置不用系统的缓存，解决退出应用后，仍停留在页面
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许或禁止WebView访问文件数据
        webSettings.setAllowFileAccess(true);
        //是否允许在WebView中打开新的窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Only URL loading is customised; the page start and finish hooks just call the defaults.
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL is left to the WebView's default handling.
                if (url == null) {
                    return false;
                }

                // Below Android O the link is loaded in this same WebView and reported as handled;
                // from O on, returning false lets the WebView continue the load itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        mProgressWebView.loadUrl(webUrl);
    }


    //获取分享的scene数据
    private Scene getShareScene() {
        // Each call builds a fresh Scene with path /scene/main and one param, scene = 2001, which
        // is handed to the share helper with the share data.
        Scene scene = new Scene();
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", 2001);
        //参数scene的值为scene的id，此时是2001
        scene.setPath("/scene/main");
        scene.setParams(params);
        return scene;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the back key and only when the WebView has a current history entry; other
        // cases return false, reporting the key as not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && mProgressWebView.copyBackForwardList() != null && mProgressWebView.copyBackForwardList().getCurrentItem() != null) {
            // The entry's original URL is compared with webUrl as loaded and with the form where
            // the first '?' becomes '/index?'. For example, /invite?originType=app also matches
            // /invite/index?originType=app. A match, or no history to go back to, closes the
            // screen instead of stepping back.
            String url=Objects.requireNonNull(mProgressWebView.copyBackForwardList().getCurrentItem()).getOriginalUrl();
            //无法后退或者处于首页地址，则直接关闭页面
            if (!mProgressWebView.canGoBack() || (url.equals(webUrl)) || url.equals(webUrl.replaceFirst("\\?", "/index?"))
            ) {
                finish();
            } else {
                // Going back allows cached copies so the previous page can come from cache; the
                // mode is not reset afterwards, so later loads in this WebView also try the cache
                // first.
                mProgressWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mProgressWebView.goBack();
            }
            return true;
        }
        return false;
    }

    public class MyJavascriptInterface {
        @JavascriptInterface
        public void finish() {
            WebInviteActivity.this.finish();
        }

        /**
         * 登录
         */
        @JavascriptInterface
        public void noLogin() {
            LogUtil.e("aaa", "noLogin");
            // Opens login only when getUser_2() returns null; for a logged-in user this call only
            // writes the log line.
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(WebInviteActivity.this);
            }
        }

        @JavascriptInterface
        public void getSharePic(String picBase64) {
            basePic=picBase64;
            // The picture is saved only once the dispatcher confirms all its listed permissions
            // are granted.
            WebInviteActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(WebInviteActivity.this);
        }

        @JavascriptInterface
        public void shareWeChat(String shareData) {
            Log.e("ABCD", shareData);
            // Every share method sends the same title, text, scene and image list and differs only
            // in the platform; shareData from the page is passed through unchanged.
            OtherShareUtils.getInstance().initNormal(WebInviteActivity.this, ShareSDK.getPlatform(Wechat.NAME),
                    getShareScene(), "吉信", "未领取的福利将于24小时退回，请尽快领取", getUrlList(), null,shareData,true,false);
        }

        @JavascriptInterface
        public void shareQQ(String shareData) {
            OtherShareUtils.getInstance().initNormal(WebInviteActivity.this, ShareSDK.getPlatform(QQ.NAME),
                    getShareScene(), "吉信", "未领取的福利将于24小时退回，请尽快领取", getUrlList(), null,shareData,true,false);
        }

        @JavascriptInterface
        public void shareQQZone(String shareData) {
            OtherShareUtils.getInstance().initNormal(WebInviteActivity.this, ShareSDK.getPlatform(QZone.NAME),
                    getShareScene(), "吉信", "未领取的福利将于24小时退回，请尽快领取", getUrlList(), null,shareData,true,false);
        }

        @JavascriptInterface
        public void shareSina(String shareData) {
            OtherShareUtils.getInstance().initNormal(WebInviteActivity.this, ShareSDK.getPlatform(SinaWeibo.NAME),
                    getShareScene(), "吉信", "未领取的福利将于24小时退回，请尽快领取", getUrlList(), null,shareData,true,false);
        }

        @JavascriptInterface
        public void shareWeChatFriends(String shareData) {
            OtherShareUtils.getInstance().initNormal(WebInviteActivity.this, ShareSDK.getPlatform(WechatMoments.NAME),
                    getShareScene(), "吉信", "未领取的福利将于24小时退回，请尽快领取", getUrlList(), null,shareData,true,false);
        }

        @JavascriptInterface
        public void shareDouYin(String shareData) {
            // This share uses initDouYin, which takes no scene, and passes false where the other
            // shares pass true.
            OtherShareUtils.getInstance().initDouYin(WebInviteActivity.this, ShareSDK.getPlatform(Douyin.NAME),
                    "吉信", "未领取的福利将于24小时退回，请尽快领取", getUrlList(), null, shareData,false,false);
        }
    }


    /**
     * Returns a list holding the path of share.png in the app picture folder when that file
     * exists. Otherwise it writes the bundled icon_share_temp image out as shareTemp.png and
     * returns that path. If writing fails, a toast is shown and the list comes back empty, never
     * null.
     */
    private List<String> getUrlList() {
        List<String> list = new ArrayList<>();
        File headPath = new File(PathFileManager.getInterPathPicture(this) + "/share" + ".png");
        if (headPath.exists()) {
            list.add(PathFileManager.getInterPathPicture(this) + "/share" + ".png");
        } else {
            try {
                Drawable2FileUtils.saveFile(this, R.mipmap.icon_share_temp,
                        PathFileManager.getInterPathPicture(this),
                        "shareTemp" + ".png");
                list.add(PathFileManager.getInterPathPicture(this) + "/shareTemp" + ".png");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtil.showLongToast(this, "分享链接失败，请尝试保存海报再进行分享");
            }
        }
        return list;
    }


    /**
     * 登录成功后重新打开页面
     */
    @Subscribe(tags = {@Tag("login_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean loginSuccess) {
        // Rereads the extra because the field already carries the old query parameters. The screen
        // is closed and replaced by a new one with origin type app, whose URL gets the pin of the
        // now logged-in user.
        webUrl=getIntent().getStringExtra(EXTRA_INTENT_WEBURL);
        finish();
        start(this, "邀请有礼",webUrl,"app");
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected BasePresenter getMyPresenter() {
        return null;
    }



    void permissionsAllow() {
        // Saves the base64 picture from getSharePic and reports the outcome in a toast.
        boolean success = Base64Utils.savePicture(WebInviteActivity.this,basePic);
        if (success) {
            showToast("保存成功");
        } else {
            showToast("保存失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Every result goes to the dispatcher, which acts only on its own request code and ignores
        // the rest.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        WebInviteActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsShow(PermissionRequest request) {
        // Called when a rationale is due; no rationale is shown and the permissions are requested
        // straight away.
        request.proceed();
    }

    /**
     * Runs when the user declines but can still be asked again; nothing is shown.
     */
    void permissionDenied() {

    }

    void permissionNotAsked() {
        // Reached when the system will no longer show the dialog, so the user is pointed to
        // settings.
        showToast("请前往设置中开启权限");
    }
}
