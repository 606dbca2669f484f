/*
 * Signs a user in either with a typed account and password or with one tap on buttons that each
 * carry a fixed account. Every path goes through login(). login() sets the static login type,
 * sends the account, the password and a set of device and environment details to the presenter,
 * and shows a progress dialog. The presenter answers through loinSuccess or loinFail. On success
 * the user data is stored and a second login to the NetEase IM SDK runs, and MainActivity opens
 * only when that login succeeds.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.functions.Consumer;

/**
 * Registers itself as the click listener for its buttons, so those clicks land in onClick, and
 * acts as the presenter's LoginView that receives the login reply.
 */
public class LoginTestActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginView {

    private TextView tvLogin;
    private EditText etAccount, etPassword;
    private ImageView imgAccountClean, imgPasswordClean, imgRight;
    private TextView login_wx,login_zl;

    @Override
    protected void intData() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_test);
    }

    @Override
    protected void initView() {
        login_zl = (TextView) findView(R.id.login_zl);
        login_wx = (TextView) findView(R.id.login_wx);
        etAccount = (EditText) findViewById(R.id.edt_account);
        imgAccountClean = (ImageView) findViewById(R.id.img_account_clean);
        etPassword = (EditText) findViewById(R.id.edt_password);
        imgPasswordClean = (ImageView) findViewById(R.id.img_password_clean);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        imgRight = (ImageView) findViewById(R.id.img_right);
    }

    @Override
    protected void bindEvent() {
        login_zl.setOnClickListener(this);
        login_wx.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        imgAccountClean.setOnClickListener(this);
        imgPasswordClean.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        // Each touch moves the cursor to the length of the trimmed text. Returning false lets the
        // EditText still handle the touch for focus and keyboard.
        etAccount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etAccount.setSelection(etAccount.getText().toString().trim().length());
                return false;
            }
        });
        // Same cursor handling for the password field.
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etPassword.setSelection(etPassword.getText().toString().trim().length());
                return false;
            }
        });
        // textChanges emits the current text when subscribed and then on every edit, so the clear
        // icon starts hidden for an empty field and appears as soon as one character is typed. The
        // subscription is handed to addDisposable.
        addDisposable(RxTextView.textChanges(etAccount).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    imgAccountClean.setVisibility(View.GONE);
                } else {
                    imgAccountClean.setVisibility(View.VISIBLE);
                }
            }
        }));
        // Same show/hide rule for the password clear icon.
        addDisposable(RxTextView.textChanges(etPassword).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    imgPasswordClean.setVisibility(View.GONE);
                } else {
                    imgPasswordClean.setVisibility(View.VISIBLE);
                }
            }
        }));
        // Shortcut buttons: each calls login with a fixed account and password, skipping the input
        // checks and the double-click guard that tv_login uses.
        findView(R.id.login_138).setOnClickListener(v -> {
            login("13800138000","123456");
        });
        findView(R.id.login_00).setOnClickListener(v -> {
            login("13500000000","123456");
        });
        findView(R.id.login_11).setOnClickListener(v -> {
            login("13511111111","123456");
        });
        findView(R.id.login_22).setOnClickListener(v -> {
            login("13522222222","123456");
        });
        findView(R.id.login_55).setOnClickListener(v -> {
            login("13555555555","123456");
        });
    }

    /**
     * Shared path for every login. It stores the login type in the static Common.LOGIN_TYPE before
     * the request. It then passes the account and password to the presenter together with the
     * model, MAC, IMEI, OS release, ROM name plus version, network type, city code, app version,
     * anti-fraud device id and platform. The reply arrives in loinSuccess or loinFail.
     */
    private void login(String account, String pwd) {
        Common.LOGIN_TYPE = "account_pass";
        // getNetworkType returns an array; only its second element is sent, turned into a string.
        presenter.login(account, pwd, Build.MODEL, MacAddressUtil.getMacAddress(), DeviceInfoUtils.getIMEI(this), "", Build.VERSION.RELEASE, OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(), NetworkUtil.getNetworkType(this)[1]+"", Common.currentCityCode, AppActivityManager.getAppVersionName(this),
                SmAntiFraud.getDeviceId(),
                "android");
        // The dialog is shown after the request is issued. It stays open until loinFail or one of
        // the IM callbacks in loinSuccess dismisses it.
        DialogLoadingManager.showProgressDialog(this, "正在登录");
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // login_zl and login_wx log in with fixed accounts, like the shortcut buttons. img_right
        // opens the phone login screen and finishes this one.
        switch (view.getId()) {
            case R.id.login_zl:
                String newId = "13900000002";
                String password = "123456";
                login(newId, password);
                break;
            case R.id.login_wx:
                String mayId = "13900000001";
                String psw = "123456";
                login(mayId, psw);
                break;
            case R.id.img_right:
                startActivity(new Intent(LoginTestActivity.this, LoginPhoneNormalActivity.class));
                finish();
                break;
            case R.id.tv_login:
                // Taps on tv_login closer than 500 ms to the previous one are dropped, so one
                // press does not send two requests.
                if (OnFastClickUtil.isFastDoubleClick(tvLogin, 500)) {
                    return;
                }
                final String account = etAccount.getText().toString();
                final String pwd = etPassword.getText().toString();
                // The checks test the raw text, so a field holding only spaces passes and is sent
                // as it is.
                if (TextUtils.isEmpty(etAccount.getText().toString())) {
                    ToastUtil.showToast(this, "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ToastUtil.showToast(this, "请输入密码");
                    return;
                }
                login(account, pwd);
                // The keyboard is closed only once a request has gone out; a failed check leaves
                // it open.
                closeKeyboard(this);
                break;
            // The clear icons empty their field, and the textChanges subscriptions then hide the
            // icon.
            case R.id.img_account_clean:
                etAccount.setText("");
                break;
            case R.id.img_password_clean:
                etPassword.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Stores the user and saves the IM token, accid and role "client" in Preferences before
     * logging into the IM service with that same accid and token. The screen changes only after
     * the IM login succeeds. On IM failure the stored user data stays, and this activity remains
     * with a toast showing the code or message.
     */
    @Override
    public void loinSuccess(AccountLoginBean bean) {
        MyApplication.getApplication().setUser(bean);
        Preferences.saveUserImToken(bean.getImToken());
        Preferences.saveUserAccount(bean.getAccid());
        Preferences.saveUserRole("client");
        MyApplication.getMyApplication().getLoginInfo();

        LoginInfo info = new LoginInfo(bean.getAccid(), bean.getImToken());
        // Every IM callback dismisses the dialog opened in login; only onSuccess leaves this
        // screen.
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                DialogLoadingManager.dismissProgressDialog();
                // MainActivity is started and this screen finished, so back does not return to the
                // login form.
                startActivity(new Intent(LoginTestActivity.this, MainActivity.class));
                finish();
            }

            @Override
            public void onFailed(int i) {
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(LoginTestActivity.this, "code = " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(LoginTestActivity.this, "exception = " + throwable.getMessage());
            }
        });
    }

    /**
     * The server rejected the login: its message is shown and the dialog from login is closed,
     * with no stored state changed.
     */
    @Override
    public void loinFail(Object data, String msg) {
        showToast(msg);
        DialogLoadingManager.dismissProgressDialog();
    }
}
