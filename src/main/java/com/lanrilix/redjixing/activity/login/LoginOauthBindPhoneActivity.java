/*
 * Runs a one-key phone-number binding flow after a third-party sign-in and then logs the user in.
 * intData reads the type, openid and accessToken extras, and oneKeyVerification builds a custom
 * authorization page and starts JVerificationInterface.loginAuth. A result code of 6000 sends the
 * returned content plus device and location details to presenter.loginOauthBind. A listed set of
 * other codes hands the same extras to LoginBindPhoneActivity, and any other code closes the
 * screen. The presenter answers through loinSuccess or loinFail; on success the token is saved and
 * the user either goes to RegisterInfoNameActivity or is logged into the NIM client, where type
 * decides whether MainActivity starts or only the login_success_update event is posted.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Context;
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

import java.util.concurrent.TimeUnit;

public class LoginOauthBindPhoneActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginView {

    final int BIND_PHONE = 1002;
    private int type;//0：登录，1：三方登录帮助账号绑定手机号码

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        mImmersionBar.statusBarDarkFont(isStatusBarDark());
        return ImmersionBarEvent.transparentBar;
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void intData() {
        // type falls back to 0 when the extra is missing; openid and accessToken stay null if
        // absent and are forwarded unchanged to LoginBindPhoneActivity and to the bind request.
        type = getIntent().getIntExtra("type", 0);
        openid = getIntent().getStringExtra("openid");
        accessToken = getIntent().getStringExtra("accessToken");
        setLocation(true);
        // Must run after the three fields above are set, because its click handlers and result
        // listener read type, openid and accessToken when they fire.
        oneKeyVerification();
    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Written only in intData and read later inside the anonymous callbacks built by
     * oneKeyVerification.
     */
    String openid;
    String accessToken;

    /**
     * Builds the custom title, close icon, other-number link and back button, puts them into one
     * JVerifyUIConfig and registers it with setCustomUIWithConfig before calling loginAuth, so the
     * auth page opens with this layout.
     */
    private void oneKeyVerification() {
        final AutoSplitTextView tv_title = new AutoSplitTextView(this);
        tv_title.setText("绑定手机号");
        tv_title.setTextColor(getResources().getColor(R.color.text_333333));
        tv_title.getPaint().setFakeBoldText(true);
        // COMPLEX_UNIT_MM turns 24 mm into pixels and setTextSize takes the result as PX, so no
        // second scaling happens; at an xdpi of 160 this gives 24 × 160 / 25.4 ≈ 151 px.
        float spSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 24, getResources().getDisplayMetrics());
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, spSize);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mm_94), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv_title.setLayoutParams(layoutParams);

        final ImageView iv_close = new ImageView(this);
        iv_close.setImageResource(R.mipmap.icon_oauth_close);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.mm_20),
                getResources().getDimensionPixelSize(R.dimen.mm_20));
        // Pins the close icon to the right edge, offset by a top and a right margin taken from
        // dimension resources.
        layoutParams2.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mm_15), getResources().getDimensionPixelSize(R.dimen.mm_20), 0);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        iv_close.setLayoutParams(layoutParams2);

        final AutoSplitTextView tv_other_phone = new AutoSplitTextView(this);
        tv_other_phone.setText("使用其他手机号");
        tv_other_phone.setTextColor(getResources().getColor(R.color.text_666666));
        // Same millimetre-to-pixel conversion as the title, with 15 mm for the smaller link text.
        float numberSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15, getResources().getDisplayMetrics());
        tv_other_phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, numberSize);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, getResources().getDimensionPixelSize(R.dimen.mm_322), 0, 0);
        layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tv_other_phone.setLayoutParams(layoutParams1);

        final ImageView iv_back = new ImageView(this);
        // iv_back is not added as a custom view; it is handed to setPrivacyNavReturnBtn and serves
        // as the return button in the privacy pages' navigation bar.
        iv_back.setImageResource(R.mipmap.icon_bar_back);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.mm_20),
                getResources().getDimensionPixelSize(R.dimen.mm_20));
        layoutParams3.setMargins(getResources().getDimensionPixelSize(R.dimen.mm_15), 0, 0, 0);
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        iv_back.setLayoutParams(layoutParams3);

        // The SDK's own nav bar, logo and slogan are hidden so the custom title and close icon
        // added below take their place; the privacy checkbox is hidden while setPrivacyState(true)
        // marks it as checked.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()

                .setStatusBarTransparent(true)  //透明状态栏
                .setStatusBarDarkMode(true)     //状态栏字体颜色为暗色
                .setVirtualButtonTransparent(true)  //虚拟按键透明
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)

                .setNumberColor(getResources().getColor(R.color.text_333333))
                .setNumberTextBold(true)
                .setNumberSize(21)
                .setNumFieldOffsetY(182)


                .setLogBtnText("本机号码一键绑定")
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
                .setPrivacyNavReturnBtn(iv_back)
                .setPrivacyNavColor(getResources().getColor(R.color.color_f5f5f5))
                .
                        addCustomView(tv_title, false, new JVerifyUIClickCallback() {
                            // Empty handler, so the title is display-only.
                            @Override
                            public void onClicked(Context context, View view) {

                            }
                        })
                .addCustomView(iv_close, true, new
                        JVerifyUIClickCallback() {
                            @Override
                            public void onClicked(Context context, View view) {
                                // Only this activity is finished here; loginAuth's result callback
                                // is not involved in this path.
                                LoginOauthBindPhoneActivity.this.finish();
                            }
                        })
                .addCustomView(tv_other_phone, false, new
                        JVerifyUIClickCallback() {
                            @Override
                            public void onClicked(Context context, View view) {
                                // Opens the manual binding screen with the same three extras but,
                                // unlike the result-code fallback, leaves this activity open.
                                LoginOauthBindPhoneActivity.this.startActivity(new Intent(LoginOauthBindPhoneActivity.this, LoginBindPhoneActivity.class)
                                        .putExtra("type", type)
                                        .putExtra("openid", openid)
                                        .putExtra("accessToken", accessToken));
                            }
                        })
                .build();


        JVerificationInterface.setCustomUIWithConfig(uiConfig);

        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(true);//设置登录完成后是否自动关闭授权页, true 代表自动关闭，false 代表不自动关闭。
        settings.setTimeout(1000);
        // Auth page events are received but ignored.
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });

        // The result code alone picks one of three routes: bind on the server, fall back to manual
        // entry, or close.
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // content holds the login token on success, so it is not logged
                Log.e("aaa", "code=" + code);
                // location is "longitude,latitude" only when Common.currentIsLocation is true
                // (e.g. 116.4 and 39.9 give "116.4,39.9"), else an empty string, as is the city
                // code; the network field takes element [1] of getNetworkType's array, and the ROM
                // field joins the enum name and version with no separator.
                if (code == 6000) {
                    DialogLoadingManager.showProgressDialog(LoginOauthBindPhoneActivity.this, "正在绑定");
                    presenter.loginOauthBind(content, Build.MODEL, openid,
                            "wx_app", MacAddressUtil.getMacAddress(),
                            DeviceInfoUtils.getIMEI(LoginOauthBindPhoneActivity.this),
                            Common.currentIsLocation ? Common.currentLongitude + "," + Common.currentLatitude : "",
                            Build.VERSION.RELEASE, OSUtils.getRomType().name() + OSUtils.getRomType().getVersion()
                            , "" + NetworkUtil.getNetworkType(LoginOauthBindPhoneActivity.this)[1]
                            , Common.currentIsLocation ? Common.currentCityCode : "", AppActivityManager.getAppVersionName(LoginOauthBindPhoneActivity.this)
                            , SmAntiFraud.getDeviceId(), "android");
                } else if (code == 2003 || code == 2005 || code == 6001 || code == 6004 || code == 2016) {
                    // These codes route the user to manual number entry with the same extras, and
                    // this screen closes.
                    LoginOauthBindPhoneActivity.this.startActivity(new Intent(LoginOauthBindPhoneActivity.this, LoginBindPhoneActivity.class)
                            .putExtra("type", type)
                            .putExtra("openid", openid)
                            .putExtra("accessToken", accessToken));
                    LoginOauthBindPhoneActivity.this.finish();
                } else {
                    // Every code not listed above closes the screen without a message.
                    LoginOauthBindPhoneActivity.this.finish();
                }
            }
        });

    }


    /**
     * Fires on any login_success_update post, including the one login2IM sends when type is 1,
     * dismissing the auth page and closing this activity.
     */
    @Subscribe(
            tags = {
                    @Tag("login_success_update")
            },
            thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean b) {
        JVerificationInterface.dismissLoginAuthActivity();
        finish();
    }

    @Override
    public void finish() {
        // Only delegates to the superclass; present so every close path goes through one
        // overridable method.
        super.finish();
    }


    @Override
    protected ModelPresenter getMyPresenter() {
        // Supplies the presenter whose loginOauthBind call reports back through loinSuccess and
        // loinFail.
        return new PresenterModel();
    }


    boolean isOtherLoginClick = false;


    //  获取是否完善基本信息
    private void getIsCompleteBaseInfoData(AccountLoginBean bean) {
        // The token is saved before the base-info check, so it is stored in both the registration
        // branch and the IM-login branch.
        Preferences.saveUserToken(bean.getToken());
        // Anything other than exactly "YES" counts as incomplete; null, empty, "yes" and "NO" all
        // go to RegisterInfoNameActivity.
        if (TextUtils.isEmpty(bean.getIsCompleteBaseInfo()) || !bean.getIsCompleteBaseInfo().equals("YES")) {
            startActivity(new Intent(LoginOauthBindPhoneActivity.this, RegisterInfoNameActivity.class)
                    .putExtra("data", bean)
                    .putExtra("nikeName", bean.getNickName())
                    .putExtra("sexType", bean.getSexType())
                    .putExtra("icon", bean.getIcon())
                    .putExtra("type", type)
            );
            // The auth page is dismissed and the method returns, so the IM login below never runs
            // for an incomplete profile.
            JVerificationInterface.dismissLoginAuthActivity();
            finish();
            return;
        }
        login2IM(bean);
    }


    //云信登录
    private void login2IM(AccountLoginBean bean) {
        // Stores the user on the application and saves the IM token, account and a fixed "client"
        // role in the app's own Preferences, separate from the basic-module Preferences that holds
        // the user token.
        MyApplication.getApplication().setUser(bean);
        // 保存用户云信账号和token
        com.lanrilix.redjixing.config.preference.Preferences.saveUserImToken(bean.getImToken());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserAccount(bean.getAccid());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserRole("client");
        MyApplication.getMyApplication().getLoginInfo();
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        LoginInfo info = new LoginInfo(bean.getAccid(), bean.getImToken());
        // login2IM logs into the NIM client with the accid and IM token from the bean; the
        // progress dialog shown just before is dismissed in every callback.
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DialogLoadingManager.dismissProgressDialog();
                JVerificationInterface.dismissLoginAuthActivity();
                // type 0 closes every other activity and opens MainActivity; type 1 only posts the
                // event; any other value does neither, leaving just the delayed finish.
                if (type == 0) {
                    AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                    LoginOauthBindPhoneActivity.this.startActivity(new Intent(LoginOauthBindPhoneActivity.this, MainActivity.class));
                } else if (type == 1) {
                    RxBus.get().post("login_success_update", true);
                }
                // Finishing waits 1000 ms on a timer delivered on the main thread and tracked with
                // addDisposable; with type 1 the posted event may already have closed the activity
                // through onEventLoginUpdate.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(o -> {
                            finish();
                        }));
            }

            @Override
            public void onFailed(int code) {
                // On a failed IM login the raw code is shown and the activity stays open with the
                // auth page not dismissed here.
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(LoginOauthBindPhoneActivity.this, "code = " + code);
            }

            @Override
            public void onException(Throwable exception) {
                DialogLoadingManager.dismissProgressDialog();
                // Shows the exception message text directly; nothing else is cleaned up.
                ToastUtil.showToast(LoginOauthBindPhoneActivity.this, "exception = " + exception.getMessage());
            }
        });
    }


    @Override
    public void loinSuccess(AccountLoginBean bean) {
        // Closes the "正在绑定" dialog from the 6000 branch before the base-info check decides the
        // next screen.
        DialogLoadingManager.dismissProgressDialog();
        getIsCompleteBaseInfoData(bean);
    }

    @Override
    public void loinFail(Object errorCode, String errorMsg) {
        // A failed bind shows the server message and closes this screen, so the user must start
        // the flow again.
        DialogLoadingManager.dismissProgressDialog();
        showToast(errorMsg);
        finish();
    }


}
