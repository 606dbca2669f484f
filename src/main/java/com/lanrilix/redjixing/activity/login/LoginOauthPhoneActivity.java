/*
 * Runs a one-tap phone-number login and the follow-up steps after the server answers. intData
 * closes other login screens and reads the launch "type". oneKeyVerification then styles the
 * verification SDK's authorization page, adds custom views to it and calls loginAuth; on success
 * the returned token and device details go to the presenter. The presenter answers through
 * loinSuccess, loinFail or wxLoginResult. A complete profile leads to login2IM, which stores the
 * user, logs into the IM service and then opens MainActivity or posts login_success_update,
 * depending on type; an incomplete profile opens the profile form instead.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.ImmersionBarEvent;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherLoginUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import top.limuyang2.ldialog.base.OnDialogDismissListener;

/**
 * 本机号码认证登录页
 */
public class LoginOauthPhoneActivity extends BaseActivity<ModelPresenter> implements PresenterView.WXLoginView, PresenterView.LoginView {

    /**
     * Request code used when wxLoginResult opens the bind-phone page for an account that is not
     * yet bound.
     */
    final int BIND_PHONE = 1002;
    /**
     * Launch mode read from the "type" extra and forwarded to every login page opened here.
     * login2IM checks it: 0 clears other activities and opens MainActivity, while 1 posts the
     * login_success_update event.
     */
    private int type;
    /**
     * Set when a third-party authorization starts and cleared again in its error, cancel and
     * complete callbacks.
     */
    boolean isOtherLoginClick = false;
    /**
     * Third-party results saved by onComplete. openId and accessToken go to the bind-phone page,
     * while name, userHead and userSex prefill the profile form in getIsCompleteBaseInfoData.
     */
    String openId;
    String accessToken;
    String userHead;
    String name;
    int source;
    int userSex;

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        // Status bar font darkness follows isStatusBarDark(), and the returned transparent bar
        // lets content draw beneath it.
        mImmersionBar.statusBarDarkFont(isStatusBarDark());
        return ImmersionBarEvent.transparentBar;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void intData() {
        //结束掉其他登录界面
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(LoginOauthPhoneActivity.class);
        // A missing extra gives 0, which is the mode that opens MainActivity after login.
        type = getIntent().getIntExtra("type", 0);
        setLocation(true);
        // Runs after type is read, because the verification callbacks forward type to the pages
        // they open.
        oneKeyVerification();
    }

    /**
     * 接收登录成功通知
     */
    @Subscribe(tags = {@Tag("login_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean isUpdate) {
        // The SDK's authorization page is a separate screen, so it is dismissed explicitly before
        // this activity finishes.
        JVerificationInterface.dismissLoginAuthActivity();
        finish();
    }

    /**
     * 一键登录
     */
    private void oneKeyVerification() {
        // 自定义 - 布局
        //标题
        AutoSplitTextView tvTitle = new AutoSplitTextView(this);
        tvTitle.setText("登录开启吉信之旅");
        tvTitle.setTextColor(getResources().getColor(R.color.text_333333));
        tvTitle.getPaint().setFakeBoldText(true);
        // The text size is 24 mm converted to pixels with the display metrics and then applied in
        // px units. For example, at 160 dpi this gives 24 / 25.4 × 160 ≈ 151 px.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 24, getResources().getDisplayMetrics()));
        RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin places the title inside the SDK page's RelativeLayout, and the center
        // rule keeps it horizontally centered.
        tvTitleLp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mm_94), 0, 0);
        tvTitleLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvTitle.setLayoutParams(tvTitleLp);

        //关闭按钮
        ImageView iwClose = new ImageView(this);
        iwClose.setImageResource(R.mipmap.icon_oauth_close);
        // The close icon is a square sized by mm_20, pinned to the top-right corner with mm_15 top
        // and mm_20 right margins.
        RelativeLayout.LayoutParams imgClose = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.mm_20), getResources().getDimensionPixelSize(R.dimen.mm_20));
        imgClose.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mm_15), getResources().getDimensionPixelSize(R.dimen.mm_20), 0);
        imgClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iwClose.setLayoutParams(imgClose);

        //切换账号
        AutoSplitTextView tvChange = new AutoSplitTextView(this);
        tvChange.setText("切换账号");
        tvChange.setTextColor(getResources().getColor(R.color.text_666666));
        tvChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15, getResources().getDisplayMetrics()));
        RelativeLayout.LayoutParams tvChangeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The mm_322 top margin places the link below the SDK's number field and login button,
        // which are offset by the config below.
        tvChangeLp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mm_322), 0, 0);
        tvChangeLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tvChange.setLayoutParams(tvChangeLp);

        //微信登录按钮
        ImageView iwWeChat = new ImageView(this);
        iwWeChat.setImageResource(R.mipmap.icon_login_wechat);
        RelativeLayout.LayoutParams imgWX = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.mm_40), getResources().getDimensionPixelSize(R.dimen.mm_40));
        imgWX.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.mm_70));
        imgWX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        imgWX.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        iwWeChat.setLayoutParams(imgWX);

        //返回按钮
        ImageView iwBack = new ImageView(this);
        // This arrow becomes the return button in the navigation bar of the privacy-agreement
        // page, centered vertically there.
        iwBack.setImageResource(R.mipmap.icon_bar_back);
        RelativeLayout.LayoutParams imgBack = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.mm_20), getResources().getDimensionPixelSize(R.dimen.mm_20));
        imgBack.setMargins(getResources().getDimensionPixelSize(R.dimen.mm_15), 0, 0, 0);
        imgBack.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iwBack.setLayoutParams(imgBack);

        // 自定义授权登录界面样式
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setStatusBarTransparent(true)
                .setStatusBarDarkMode(true)
                .setVirtualButtonTransparent(true)
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setNumberColor(getResources().getColor(R.color.text_333333))
                .setNumberTextBold(true)
                .setNumberSize(21)
                .setNumFieldOffsetY(182)
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(getResources().getColor(R.color.white))
                .setLogBtnTextSize(16)
                .setLogBtnImgPath("shape_gradient_r237696fd_ac54e1")
                .setLogBtnWidth(290)
                .setLogBtnHeight(45)
                .setLogBtnOffsetY(257)
                .setPrivacyCheckboxHidden(true)
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyOffsetX(54)
                .setPrivacyState(true)
                .setAppPrivacyOne("《用户协议》", "https://api.app.example/doc/#/servicenohead?type=android")
                .setAppPrivacyTwo("《隐私政策》", "https://api.app.example/doc/#/privacynohead?type=android")
                .setAppPrivacyColor(getResources().getColor(R.color.color_bbbbbb), getResources().getColor(R.color.text_333333))
                .setPrivacyText("登录即表示阅读并同意", "吉信", "和", "")
                .setPrivacyTextSize(13)
                .setPrivacyOffsetY(15)
                .setPrivacyVirtualButtonTransparent(true)
                .setAppPrivacyNavTitle1("吉信服务协议")
                .setAppPrivacyNavTitle2("隐私政策")
                .setPrivacyStatusBarColorWithNav(true)
                .setPrivacyNavTitleTextColor(getResources().getColor(R.color.text_333333))
                .setPrivacyNavTitleTextSize(19)
                .setPrivacyNavTitleTextBold(true)
                .setPrivacyStatusBarDarkMode(true)
                .setPrivacyNavReturnBtn(iwBack)
                .setPrivacyNavColor(getResources().getColor(R.color.color_f5f5f5))

                .addCustomView(tvTitle, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                })
                .addCustomView(iwClose, true, new JVerifyUIClickCallback() {
                    // Of the three custom views, this is the only one registered with true.
                    // Clicking it closes this activity.
                    @Override
                    public void onClicked(Context context, View view) {
                        finish();
                    }
                })
                .addCustomView(tvChange, false, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Opens the normal login page with loginByAccount false and the current
                        // type; this activity is not finished here.
                        startActivity(new Intent(LoginOauthPhoneActivity.this, LoginPhoneNormalActivity.class).putExtra("loginByAccount", false).putExtra("type", type));
                    }
                })
                .build();
        // Must run before loginAuth so that the authorization page is built with this config and
        // these custom views.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);

        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);
        // The timeout value is passed straight to the SDK together with auto-finish; how the SDK
        // uses them is outside this code.
        settings.setTimeout(1000);
        // Authorization-page events are received but ignored.
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int i, String s) {
            }
        });

        // The result code picks one of three paths: 6000 starts the server login, the five listed
        // codes fall back to the normal login page, and any other code just closes the page.
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(int code, final String content, final String operator) {
                Log.e("aaa", "code=" + code);
                if (code == 6000) {  //返回加密的手机号在自己服务器解密获得手机号码登录成功
                    DialogLoadingManager.showProgressDialog(LoginOauthPhoneActivity.this, "正在登录");
                    //登录dialog dismis监听
                    Objects.requireNonNull(DialogLoadingManager.getDialog()).setOnDismissListener(new OnDialogDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });

                    // The arguments are sent in this order: the SDK token, device model, MAC,
                    // IMEI, "longitude,latitude" (for example "116.4,39.9", or empty without
                    // location), OS release, ROM name plus version, network-type entry [1], city
                    // code or empty, app version, anti-fraud device id and platform. The reply
                    // arrives in loinSuccess or loinFail.
                    presenter.loginOauth(content,
                            Build.MODEL,
                            MacAddressUtil.getMacAddress(),
                            DeviceInfoUtils.getIMEI(LoginOauthPhoneActivity.this),
                            Common.currentIsLocation ? Common.currentLongitude + "," + Common.currentLatitude : "",
                            Build.VERSION.RELEASE,
                            OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(),
                            "" + NetworkUtil.getNetworkType(LoginOauthPhoneActivity.this)[1],
                            Common.currentIsLocation ? Common.currentCityCode : "",
                            AppActivityManager.getAppVersionName(LoginOauthPhoneActivity.this),
                            SmAntiFraud.getDeviceId(),
                            "android");
                } else if (code == 2003 || code == 2005 || code == 6001 || code == 6004 || code == 2016) {
                    //跳转密码登录界面
                    startActivity(new Intent(LoginOauthPhoneActivity.this, LoginPhoneNormalActivity.class).putExtra("type", type));
                    // Finishing after starting the fallback page keeps this page from remaining
                    // underneath it.
                    finish();
                } else {
                    // Any other code closes the page without a message.
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Supplies the presenter that handles the loginOauth and wxLogin requests made here.
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    /**
     * 微信登录
     */
    private void otherPlatformLogin() {
        isOtherLoginClick = true;
        // Registers for WeChat authorization; the listener receives the platform name in every
        // callback.
        OtherLoginUtil.getInstance().setOnLoginListener(this, Wechat.NAME, new OtherLoginUtil.OnLoginListener() {
            @Override
            public void onError(String name, Throwable t) {
                // Shows a specific hint only when the platform is WeChat and the throwable's
                // string form matches the client-missing exception text. Any other error shows the
                // platform name and the throwable.
                if (name.equals("微信") && !TextUtils.isEmpty(t + "") && (t + "").equals("cn.sharesdk.wechat.utils.WechatClientNotExistException: WechatClientNotExistException")) {
                    ToastUtil.showToast(LoginOauthPhoneActivity.this, "未找到微信客户端，请使用账号登录");
                } else {
                    ToastUtil.showToast(LoginOauthPhoneActivity.this, name + "授权错误" + t);
                }
                DialogLoadingManager.dismissProgressDialog();
                isOtherLoginClick = false;
            }

            @Override
            public void onComplete(String name, int source, String uid, String token, String nickname, String iconurl, int gender) {
                // The profile values are stored before the server call so that the bind-phone and
                // profile pages opened from its result can use them.
                isOtherLoginClick = false;
                LoginOauthPhoneActivity.this.name = nickname;
                openId = uid;
                accessToken = token;
                LoginOauthPhoneActivity.this.source = source;
                userHead = iconurl;
                userSex = gender;

                getWxLoginData(uid, token);
            }

            @Override
            public void onCancel(String name) {
                ToastUtil.showToast(LoginOauthPhoneActivity.this, name + "授权已取消");
                DialogLoadingManager.dismissProgressDialog();
                isOtherLoginClick = false;
            }
        });
    }

    /**
     * Sets the login type to weChat_app and sends the third-party uid and token along with the
     * same device fields as loginOauth. The answer arrives in wxLoginResult.
     */
    private void getWxLoginData(String openId, String accessToken) {
        //登录类型：微信登录
        Common.LOGIN_TYPE = "weChat_app";
        presenter.wxLogin(openId, accessToken, Build.MODEL,
                MacAddressUtil.getMacAddress(),
                DeviceInfoUtils.getIMEI(this),
                Common.currentIsLocation ? Common.currentLongitude + "," + Common.currentLatitude : "",
                Build.VERSION.RELEASE,
                OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(),
                "" + NetworkUtil.getNetworkType(LoginOauthPhoneActivity.this)[1],
                Common.currentIsLocation ? Common.currentCityCode : "",
                AppActivityManager.getAppVersionName(LoginOauthPhoneActivity.this),
                SmAntiFraud.getDeviceId(),
                "android");
    }

    @Override
    public void wxLoginResult(AccountLoginBean bean, Object tag, String msg) {
        // The dialog is dismissed first on both the bound and the unbound path.
        DialogLoadingManager.dismissProgressDialog();
        // A null bean acts only for the "no.bind" tag; any other tag just leaves the page as it
        // is.
        if (bean == null) {
            //未绑定，跳转去绑定页面
            if (tag.equals("no.bind")) {
                JVerificationInterface.dismissLoginAuthActivity();
                // The openid and token saved by onComplete let the bind page finish the
                // third-party login. This page then finishes right away.
                startActivityForResult(new Intent(LoginOauthPhoneActivity.this, LoginOauthBindPhoneActivity.class)
                        .putExtra("type", type)
                        .putExtra("openid", openId)
                        .putExtra("accessToken", accessToken), BIND_PHONE);
                finish();
            }
        } else {
            getIsCompleteBaseInfoData(bean);
        }
    }

    /**
     * 判断用户基本信息是否完整
     *
     * @param bean
     */
    private void getIsCompleteBaseInfoData(AccountLoginBean bean) {
        // The token is saved before the profile check, so both the IM path and the profile form
        // run with it stored.
        Preferences.saveUserToken(bean.getToken());
        // Only the exact value "YES" counts as complete; null, empty or any other value opens the
        // profile form.
        if (!TextUtils.isEmpty(bean.getIsCompleteBaseInfo()) && bean.getIsCompleteBaseInfo().equals("YES")) {
            login2IM(bean);
        } else {
            DialogLoadingManager.dismissProgressDialog();
            //跳转修改基本信息页面
            startActivity(new Intent(this, RegisterInfoNameActivity.class)
                    .putExtra("data", bean)
                    .putExtra("nikeName", name)
                    .putExtra("sexType", userSex)
                    .putExtra("icon", userHead)
                    .putExtra("type", type));
            // The SDK page is dismissed and this activity finished so that the profile form is
            // left as the top screen.
            JVerificationInterface.dismissLoginAuthActivity();
            finish();
        }
    }


    @Override
    public void loinSuccess(AccountLoginBean user) {
        // The one-tap login shares the same profile check and token saving as the WeChat path.
        getIsCompleteBaseInfoData(user);
    }

    @Override
    public void loinFail(Object tag, String msg) {
        // On failure the dialog is dismissed, the server message is shown and the page closes.
        DialogLoadingManager.dismissProgressDialog();
        showToast(msg);
        finish();
    }

    /**
     * 登录云信IM
     */
    private void login2IM(AccountLoginBean user) {
        //保存用户信息
        MyApplication.getApplication().setUser(user);
        //保存im token
        com.lanrilix.redjixing.config.preference.Preferences.saveUserImToken(user.getImToken());
        // The account id saved here is the same value used below as the IM login account.
        com.lanrilix.redjixing.config.preference.Preferences.saveUserAccount(user.getAccid());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserRole("client");

        MyApplication.getMyApplication().getLoginInfo();
        DialogLoadingManager.setMessage("正在登录");
        // The IM login uses the account id and IM token from the server response.
        LoginInfo info = new LoginInfo(user.getAccid(), user.getImToken());
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                DialogLoadingManager.dismissProgressDialog();
                JVerificationInterface.dismissLoginAuthActivity();
                // Any type other than 0 or 1 skips both actions but still finishes after the
                // timer.
                if (type == 0) {
                    AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                    startActivity(new Intent(LoginOauthPhoneActivity.this, MainActivity.class));
                } else if (type == 1) {
                    RxBus.get().post("login_success_update", true);
                }
                // Finishes one second later (1 * 1000 ms), delivered on the main thread through
                // ioMain.
                addDisposable(Observable.timer(1 * 1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> finish()));

            }

            @Override
            public void onFailed(int code) {
                // The numeric failure code is shown, and no navigation happens in this callback.
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(LoginOauthPhoneActivity.this, "code = " + code);

            }

            @Override
            public void onException(Throwable exception) {
                // The exception message is shown, and no navigation happens in this callback.
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(LoginOauthPhoneActivity.this, "exception = " + exception.getMessage());
            }
        });
    }
}
