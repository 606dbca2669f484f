/*
 * Signs a merchant in with phone and password, then logs the same account into the NIM
 * instant-messaging service before opening the merchant centre. Clicking login checks the
 * password, gathers device, network and (when available) location details, and hands them to the
 * presenter's businessLogin. The presenter answers through loinSuccess or loinFail. On success the
 * account, IM token and "merchant" role are stored, and other activities are finished only after
 * the IM login callback succeeds. An online-status observer, registered in bindEvent and removed
 * in onDestroy, clears that stored state and shows the kicked-out dialog when the SDK stops
 * auto-login; an intent with KICK_OUT set to true shows the same dialog at start.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.basic.modular.BaseApplication;
import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.lanrilix.redjixing.DemoCache;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.merchant.MerchantsCenterActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginBusinessActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginView {
    /**
     * Intent extra key; a true value makes onParseIntent show the kicked-out dialog as soon as
     * data is initialised.
     */
    private static final String KICK_OUT = "KICK_OUT";
    private EditText edtPhone;
    private EditText edtPassword;

    /**
     * Filled from the "type" intent extra in intData, defaulting to 0; showDialog declares a
     * separate local named type and does not read this field.
     */
    int type;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_business);
    }

    @Override
    protected void initView() {
        edtPhone = findView(R.id.edt_phone);
        edtPassword = findView(R.id.edt_password);
        findView(R.id.tv_login).setOnClickListener(this);
        findView(R.id.tv_personal).setOnClickListener(this);
    }

    @Override
    protected void intData() {
        type = getIntent().getIntExtra("type", 0);
        onParseIntent();
        setLocation(true);
    }

    /**
     * Unregisters the observer registered by bindEvent, so the SDK stops delivering status events
     * to this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //监听登录状态的观察者
        registerObservers(false);
    }

    //注册或注销用户在线状态的观察者
    private void registerObservers(boolean register) {

        //用户状态
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * Only status codes for which wontAutoLogin() is true trigger onLogout; codes the SDK recovers
     * from by logging in again are ignored here.
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.wontAutoLogin()) {
                LogUtil.e("aaa", "onLogout");
                onLogout();
            }
        }
    };

    /**
     * 注销
     */
    private void onLogout() {
        // 清理缓存&注销监听&清除状态
        NimUIKit.logout();
        // The UI kit and cache are cleared first, then the SDK session, then every stored
        // credential, role and status, so no trace of the old session remains when the dialog
        // tells the user they were kicked out.
        DemoCache.clear();
        NIMClient.getService(AuthService.class).logout();
        Preferences.clearUserAccount();
        Preferences.clearUserImToken();
        Preferences.clearUserRole();
        Preferences.clearOnlineStatus();
        BaseApplication.getApplication().clearUser();
        showDialog();

    }

    /**
     * 被踢下线时弹出提示
     */

    private void onParseIntent() {
        if (!getIntent().getBooleanExtra(KICK_OUT, false)) {
            return;
        }
        showDialog();
    }

    /**
     * Finishes every other activity first so the notice sits over this login screen, then picks a
     * client label from the SDK's getKickedClientType().
     */
    private void showDialog() {
        // 清除栈内其他activity
        AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
        int type = NIMClient.getService(AuthService.class).getKickedClientType();
        String client;
        // Both 4 and 64 give the same label, and any unlisted value, 0 included, falls to the
        // default label, so a kick from an unknown client type still produces a message.
        switch (type) {
            case 4:
                client = "电脑端";
                break;
            case 16:
                client = "网页端";
                break;
            case 32:
                client = "服务端";
                break;
            case 64:
                client = "电脑端";
                break;
            default:
                client = "移动端";
                break;
        }
        // kickout_content is a format string; the chosen client label fills its placeholder.
        TipsDialog dialog = new TipsDialog(this, getString(R.string.kickout_notify),
                String.format(getString(R.string.kickout_content), client), 1);
        dialog.setOnClickListener(v -> {

        });
        dialog.show();
    }

    @Override
    protected void bindEvent() {
        //监听登录状态的观察者
        registerObservers(true);
        // Both fields follow one rule: empty shows 18 mm normal text, non-empty shows 20 mm bold.
        // applyDimension turns millimetres into pixels from the display's xdpi, e.g. 18 mm at 160
        // xdpi is 18 × 160 / 25.4 ≈ 113 px, which is why COMPLEX_UNIT_PX is passed to setTextSize.
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    edtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    edtPhone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    edtPhone.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, getResources().getDisplayMetrics()));
                    edtPhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
        // Same sizing rule as the phone field, applied to the password field.
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    edtPassword.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, getResources().getDisplayMetrics()));
                    edtPassword.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        // The base-class click handling runs before the two ids handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_personal:
                // Switching to the personal phone login finishes this screen, so pressing back
                // does not return to it.
                startActivity(new Intent(this, LoginPhoneNormalActivity.class));
                finish();
                break;
            case R.id.tv_login:
                submitLogin();
                break;
        }
    }

    private void submitLogin() {
        String phone = edtPhone.getText().toString().trim();
        String passWord = edtPassword.getText().toString().trim();
        // Only the password is checked before sending. After trim it must be non-empty and at
        // least 6 characters, so " 12345 " becomes "12345" (5 characters) and is rejected. The
        // phone is sent as typed, only trimmed.
        if (TextUtils.isEmpty(passWord) || passWord.length() < 6) {
            ToastUtil.showToast(this, "请输入至少6位数密码");
            return;
        }
        closeKeyboard(this);
        // Set globally before the request so other code reading Common.LOGIN_TYPE sees an
        // account-password login.
        Common.LOGIN_TYPE = "account_pass";
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        String uid = MacAddressUtil.getMacAddress();
        String imei = DeviceInfoUtils.getIMEI(this);
        String simId = SmAntiFraud.getDeviceId();
        // Sent as "longitude,latitude" only when Common.currentIsLocation is true; otherwise an
        // empty string is passed, and cityCode below follows the same rule.
        String lngAndLat = "";
        if (Common.currentIsLocation) {
            lngAndLat = Common.currentLongitude + "," + Common.currentLatitude;
        }
        String osversion = android.os.Build.VERSION.RELEASE;
        // The ROM enum name with its version appended directly, with no separator.
        String rom = OSUtils.getRomType().name() + OSUtils.getRomType().getVersion();
        // Uses the second element of the array from getNetworkType, turned into a String by
        // concatenation.
        String networkType = NetworkUtil.getNetworkType(this)[1] + "";
        String cityCode = "";
        if (Common.currentIsLocation) {
            cityCode = Common.currentCityCode;
        }
        String appVersion = AppActivityManager.getAppVersionName(this);
        // Positional arguments: model, uid from MacAddressUtil, IMEI, location, OS version, ROM,
        // network, city code, app version, anti-fraud device id and the platform string "android".
        presenter.businessLogin(phone, passWord, Build.MODEL, uid, imei, lngAndLat, osversion,
                rom, networkType, cityCode, appVersion, simId, "android");
    }

    /**
     * Presenter success path; the progress dialog is not dismissed here but shown again in
     * login2IM, since the IM login is still pending.
     */
    @Override
    public void loinSuccess(AccountLoginBean response) {
        login2IM(response);
    }

    /**
     * Presenter failure path: the message is shown and the progress dialog from submitLogin is
     * closed so the user can try again.
     */
    @Override
    public void loinFail(Object code, String msg) {
        showToast(msg);
        DialogLoadingManager.dismissProgressDialog();
    }

    /**
     * State is stored before the IM login is attempted, so if the IM callback fails, the account,
     * token and "merchant" role stay saved while the user remains on this screen.
     */
    private void login2IM(AccountLoginBean response) {
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        MyApplication.getApplication().setUser(response);
        Preferences.saveUserImToken(response.getImToken());
        Preferences.saveUserAccount(response.getAccid());
        Preferences.saveUserRole("merchant");
        MyApplication.getMyApplication().getLoginInfo();

        // The IM login reuses the accid and imToken returned by the business login as account and
        // token.
        LoginInfo info = new LoginInfo(response.getAccid(), response.getImToken());
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {

                    @Override
                    public void onSuccess(LoginInfo param) {

                        DialogLoadingManager.dismissProgressDialog();
                        // Screens tracked by AppActivityManager are finished before the merchant
                        // centre starts, and finish() then removes this one, so back does not lead
                        // to earlier login screens.
                        AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                        startActivity(new Intent(LoginBusinessActivity.this, MerchantsCenterActivity.class));
                        finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogLoadingManager.dismissProgressDialog();
                        // Shows the raw SDK failure code; the state stored above is not cleared.
                        ToastUtil.showToast(LoginBusinessActivity.this, "code = " + code);

                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogLoadingManager.dismissProgressDialog();
                        // getMessage() may return null, and concatenation then shows "exception =
                        // null".
                        ToastUtil.showToast(LoginBusinessActivity.this, "exception = " + exception.getMessage());
                    }
                };
        // login returns at once and the callback runs later, so the progress dialog stays up until
        // one of its three methods runs.
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(callback);

    }
}
