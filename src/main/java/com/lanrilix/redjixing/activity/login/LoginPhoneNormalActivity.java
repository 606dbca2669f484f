/*
 * Runs a login screen that switches between phone-plus-verification-code login and
 * phone-plus-password login, and also offers WeChat authorization. Text watchers on the two input
 * fields keep two flags, and setLoginStatus uses them to enable or disable the login button.
 * Pressing that button either asks the presenter for a verification code or submits account login.
 * The account and WeChat success paths both end in getIsCompleteBaseInfoData, which saves the
 * token and then either opens profile completion or logs into the IM service. The type extra
 * decides what happens after success: 0 opens MainActivity, 1 posts a bus event.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.sharesdk.wechat.friends.Wechat;

import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.CommonProblemActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherLoginUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for three presenter contracts, so the presenter reports login, WeChat login and
 * code-request results back through the callback methods below.
 */
public class LoginPhoneNormalActivity extends BaseActivity<ModelPresenter> implements PresenterView.WXLoginView, PresenterView.LoginView, PresenterView.LoginMobileCodeView {

    private ImageView iv_back;
    private TextView tv_label;
    private ClearableEditTextWithIcon edt_phone;
    /**
     * Only the phone watcher writes this flag; setLoginStatus reads it in both modes.
     */
    private boolean isPhoneEnable;//记录 手机输入框内容是否为空
    private RelativeLayout rl_password;
    private EditText edt_password;
    /**
     * Only the password watcher writes this flag, and only account mode reads it. It keeps its
     * value while the password row is hidden, because the field keeps its text.
     */
    private boolean isPasswordEnable;//记录 密码输入框内容是否为空
    private ImageView iv_password_show;
    private TextView tv_login;
    private TextView tv_tip;
    private TextView tv_password_login;
    private TextView tv_forget_password;
    private ImageView iv_we_chat;
    private TextView tvAgreement;

    /**
     * Starts from the intent extra and is flipped by the mode switch. setTextLabel must run after
     * each change so the labels and button state match the new mode.
     */
    private boolean loginByAccount;//账号密码登录
    private boolean isShowPassword;//记录 密码明文暗文

    /**
     * Also passed on as an extra to the code, bind-phone and profile screens, and checked by both
     * back paths.
     */
    private int type;//登录成功后的处理方式，0跳转主页 1通知已登录

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_phone_normal);

    }

    @Override
    protected void initView() {
        // When the extra is missing, the default of false opens the screen in phone-code mode.
        loginByAccount = getIntent().getBooleanExtra("loginByAccount", false);
        type = getIntent().getIntExtra("type", 0);
        iv_back = findView(R.id.iv_back);
        tv_label = findView(R.id.tv_label);
        edt_phone = findView(R.id.edt_phone);
        rl_password = findView(R.id.rl_password);
        edt_password = findView(R.id.edt_password);
        iv_password_show = findView(R.id.iv_password_show);
        tv_login = findView(R.id.tv_login);
        tv_tip = findView(R.id.tv_tip);
        tv_password_login = findView(R.id.tv_password_login);
        tv_forget_password = findView(R.id.tv_forget_password);
        iv_we_chat = findView(R.id.iv_we_chat);
        tvAgreement = findView(R.id.tv_agreement);
    }

    @Override
    protected void intData() {
        // Runs before the labels are set, passing this class to the activity manager helper.
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(LoginPhoneNormalActivity.class);
        // At this point neither watcher has fired, so both flags are false and setTextLabel's call
        // to setLoginStatus leaves the login button disabled.
        setTextLabel();
        showPrivatePolicy();
    }

    /**
     * 设置顶部文字
     */
    private void setTextLabel() {
        //登录方式修改 登录按钮的状态
        setLoginStatus();
        // Clears any earlier error text so a message from one mode does not stay visible after
        // switching.
        tv_tip.setText("");
        if (loginByAccount) {//账号密码登录
            rl_password.setVisibility(View.VISIBLE);
            tv_label.setText("账号密码登录");
            tv_password_login.setText("手机号登录");
            tv_forget_password.setVisibility(View.VISIBLE);
            tv_login.setText("登录");
        } else {//手机号登录
            rl_password.setVisibility(View.GONE);
            tv_label.setText("手机号登录");
            tv_password_login.setText("密码登录");
            tv_forget_password.setVisibility(View.GONE);
            tv_login.setText("获取验证码");

        }
    }

    /**
     * Builds the agreement line from four ranges: grey lead-in text, a clickable agreement link, a
     * grey joining character, and a clickable privacy link. With the current text, the first
     * marker starts at 12 and the second at 19, which gives grey [0,12), link [12,18), grey
     * [18,19) and link [19,25).
     */
    private void showPrivatePolicy() {
        //显示用户协议隐私政策
        String privacy = "登录即表示阅读并同意吉信《用户协议》与《隐私政策》";

        //点击协议
        SpannableString spannableStringIsAgree = new SpannableString(privacy);
        int userAgreementStart = spannableStringIsAgree.toString().indexOf("《用户协议》");
        int userAgreementStart2 = spannableStringIsAgree.toString().indexOf("《隐私政策》");
        // Both bracketed markers must stay in the text. If one is missing, indexOf returns -1 and
        // setSpan rejects the negative range.
        spannableStringIsAgree.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_bbbbbb)), 0, userAgreementStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan mClickableSpanIsAgree = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {//设置文字颜色
                // Overrides the default link look, which would otherwise be underlined and in the
                // link colour, so both links share one dark text colour.
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_333333));
                // 去掉阴影
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                // Returns early when the helper reports a repeat tap on this widget within the
                // 1000 interval, so one tap opens only one page.
                if (OnFastClickUtil.isFastDoubleClick(widget, 1000)) {
                    return;
                }
                // Opens the in-app web page screen with the service agreement address passed as
                // the url extra.
                startActivity(new Intent(LoginPhoneNormalActivity.this, CommonProblemActivity.class).
                        putExtra("url", "https://docs.example/doc/#/service?type=android"));
            }

        };
        // The clickable range covers the whole bracketed marker, brackets included: 6 characters
        // starting at the found index.
        spannableStringIsAgree.setSpan(mClickableSpanIsAgree, userAgreementStart, userAgreementStart + "《用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Greys only the joining text between the two markers.
        spannableStringIsAgree.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_bbbbbb)), userAgreementStart + "《用户协议》".length(), userAgreementStart2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan mClickableSpanIsAgree2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {//设置文字颜色
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.text_333333));
                // 去掉阴影
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                if (OnFastClickUtil.isFastDoubleClick(widget, 1000)) {
                    return;
                }
                // Same screen as the agreement link, but the url extra points at the privacy
                // policy page.
                startActivity(new Intent(LoginPhoneNormalActivity.this, CommonProblemActivity.class).
                        putExtra("url", "https://docs.example/doc/#/privacypolicy?type=android"));
            }

        };
        // The privacy marker is the last part of the text, so this span runs to the string's
        // length.
        spannableStringIsAgree.setSpan(mClickableSpanIsAgree2, userAgreementStart2, spannableStringIsAgree.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan only gets taps when the TextView uses a link movement method. Without this
        // line both links would be inert.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spannableStringIsAgree);
        // A transparent highlight stops the tapped link from showing a coloured press background.
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void bindEvent() {
        // Every listener set here sends its click into the single onClick switch below.
        iv_back.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        iv_password_show.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        iv_we_chat.setOnClickListener(this);
        edt_phone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // On each edit this clears the tip, bolds a non-empty field, updates the phone flag
            // and re-evaluates the button.
            public void afterTextChanged(Editable editable) {
                tv_tip.setText("");
                // A field holding only spaces still counts as non-empty here. The trimmed phone
                // number is validated later, in submitLogin or getVerifyCode.
                if (editable.length() > 0) {//说明文本框 有数据
                    isPhoneEnable = true;
                    edt_phone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    isPhoneEnable = false;
                    edt_phone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                setLoginStatus();
            }
        });

        edt_password.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Mirrors the phone watcher, but feeds isPasswordEnable.
            public void afterTextChanged(Editable editable) {
                tv_tip.setText("");
                if (editable.length() > 0) {//说明文本框 有数据
                    isPasswordEnable = true;
                    edt_password.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    isPasswordEnable = false;
                    edt_password.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                setLoginStatus();
            }
        });

    }

    /**
     * 手机号登录，账号密码登录 登录按钮的状态处理
     */
    private void setLoginStatus() {
        // Account mode needs both fields filled, while code mode needs only the phone. For
        // example, with a phone number and no password, the button is disabled in account mode and
        // enabled in code mode.
        if (loginByAccount) {//账号密码登录
            if (isPhoneEnable && isPasswordEnable) {
                tv_login.setEnabled(true);
            } else {
                tv_login.setEnabled(false);
            }
        } else {
            if (isPhoneEnable) {
                tv_login.setEnabled(true);
            } else {
                tv_login.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the Back key is handled here. With type 0 it clears the other
        // activities and opens MainActivity before this screen finishes.
        if (type == 0 && keyCode == KeyEvent.KEYCODE_BACK) {
            AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
            startActivity(new Intent(LoginPhoneNormalActivity.this, MainActivity.class));
            finish();
        }
        // The default key handling still runs for every key, Back included, and its result is
        // returned.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getBarColor() {
        // Gives the base activity white as this screen's bar colour.
        return R.color.white;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                // Matches the hardware Back handling: type 0 clears the other activities and opens
                // MainActivity, while any other type just closes this screen.
                if (type == 0) {
                    AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                    startActivity(new Intent(LoginPhoneNormalActivity.this, MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_password_login://手机号登录，账号密码登录
                // Only the mode changes here. The field contents and flags stay as they are, so
                // setTextLabel recalculates the button state from the current input.
                loginByAccount = !loginByAccount;
                setTextLabel();
                break;
            case R.id.iv_password_show://密码明文暗文
                // Swaps between masked and plain password display, and switches the eye icon to
                // match the new state.
                if (isShowPassword) {
                    isShowPassword = false;
                    iv_password_show.setImageResource(R.mipmap.icon_password_hide);
                    edt_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassword = true;
                    iv_password_show.setImageResource(R.mipmap.icon_password_show);
                    edt_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the transformation method is swapped.
                edt_password.setSelection(edt_password.length());
                break;
            case R.id.iv_we_chat://微信登录
                otherPlatformLogin();
                break;
            case R.id.tv_forget_password://忘记密码
                closeKeyboard(this);
                // Opens password recovery with request code FORGET_PASSWORD (1001).
                startActivityForResult(new Intent(LoginPhoneNormalActivity.this, ForgetPasswordActivity.class), FORGET_PASSWORD);
                break;
            case R.id.tv_login://登录
                // Drops a repeat tap within the 500 interval so a double tap cannot send two
                // requests.
                if (OnFastClickUtil.isFastDoubleClick(tv_login, 500)) {
                    return;
                }
                tv_tip.setText("");
                // The mode flag picks the action: a direct account login, or a code request that
                // continues on the verification screen.
                if (loginByAccount) {//账号密码登录
                    submitLogin();
                } else {//手机号登录
                    getVerifyCode();
                }
                break;
        }
    }


    /**
     * Only the phone format is checked. The password goes through as trimmed text, including an
     * empty string.
     */
    private void submitLogin() {
        String phone = edt_phone.getText().toString().trim();
        String password = edt_password.getText().toString().trim();
        if (!StringUtils.checkPhoneNo(phone)) {
            tv_tip.setText("请输入正确的手机号");
            return;
        }

        // 继续执行登录操作

        closeKeyboard(this);
        // Hides the keyboard before the loading dialog and request start.
        getLoginData(phone, password);
    }


    /**
     * Sets the global login type before sending the request. The loading dialog shown here is
     * dismissed in loinSuccess or loinFail.
     */
    private void getLoginData(String phone, String password) {
        Common.LOGIN_TYPE = "account_pass";
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        // Location is sent as "longitude,latitude" (for example "116.4,39.9") along with the city
        // code, but only when currentIsLocation is true; otherwise both are empty strings. The
        // network value is the second element of the array returned by getNetworkType.
        presenter.login(phone, password, android.os.Build.MODEL, MacAddressUtil.getMacAddress(),
                DeviceInfoUtils.getIMEI(this), Common.currentIsLocation ? Common.currentLongitude + "," + Common.currentLatitude : "",
                Build.VERSION.RELEASE, OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(),
                NetworkUtil.getNetworkType(this)[1] + "", Common.currentIsLocation ? Common.currentCityCode : "",
                AppActivityManager.getAppVersionName(this), SmAntiFraud.getDeviceId(), "android");
    }

    /**
     * Validates the phone the same way as submitLogin. The reply reaches loinMobileCodeResult,
     * which closes the dialog opened here.
     */
    private void getVerifyCode() {
        String phone = edt_phone.getText().toString().trim();
        if (!StringUtils.checkPhoneNo(phone)) {
            tv_tip.setText("请输入正确的手机号");
            return;
        }
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.buildLoginMobileCode(phone);

    }


    //第三方登录
    String name, openId, accessToken, userHead;
    /**
     * These fields are filled only in the WeChat onComplete callback. wxLoginResult later reads
     * openId and accessToken, and the profile screen intent reads name, userSex and userHead.
     * After a password login they still hold their defaults (null or 0).
     */
    int source, userSex;

    /**
     * Set to true when authorization starts, and reset to false by whichever of the three listener
     * callbacks runs.
     */
    boolean isOtherLoginClick = false;

    private void otherPlatformLogin() {
        isOtherLoginClick = true;
        // Registers the listener for the WeChat platform. The result arrives through exactly one
        // of onError, onComplete or onCancel.
        OtherLoginUtil.getInstance().setOnLoginListener(this, Wechat.NAME, new OtherLoginUtil.OnLoginListener() {
            @Override
            public void onError(String platform, Throwable throwable) {
                // The missing-client case is recognised by comparing the throwable's full string
                // form exactly. Any other error shows a toast containing the platform name and the
                // throwable.
                if (platform.equals("微信") && !TextUtils.isEmpty(throwable + "") && (throwable + "").
                        equals("cn.sharesdk.wechat.utils.WechatClientNotExistException: WechatClientNotExistException")) {
                    ToastUtil.showToast(LoginPhoneNormalActivity.this, "未找到微信客户端，请使用账号登录");
                } else {
                    ToastUtil.showToast(LoginPhoneNormalActivity.this, platform + "授权错误" + throwable);
                }
                DialogLoadingManager.dismissProgressDialog();
                isOtherLoginClick = false;
            }

            @Override
            public void onComplete(String platform, int source, String openId, String accessToken, String name, String userHead, int userSex) {
                isOtherLoginClick = false;
                LoginPhoneNormalActivity.this.name = name;
                LoginPhoneNormalActivity.this.openId = openId;
                LoginPhoneNormalActivity.this.accessToken = accessToken;
                LoginPhoneNormalActivity.this.source = source;
                LoginPhoneNormalActivity.this.userHead = userHead;
                LoginPhoneNormalActivity.this.userSex = userSex;
                // Stores the profile values first, then sends them to the server. wxLoginResult is
                // the callback that dismisses the loading dialog.
                getWxLoginData(openId, accessToken);
            }

            @Override
            public void onCancel(String platform) {
                ToastUtil.showToast(LoginPhoneNormalActivity.this, platform + "授权已取消");
                DialogLoadingManager.dismissProgressDialog();
                isOtherLoginClick = false;
            }
        });


    }

    /**
     * Any event posted under this tag closes the screen. The Boolean payload is ignored. login2IM
     * posts this tag when type is 1.
     */
    @Subscribe(tags = {
            @Tag("login_success_update")
    }, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean flag) {
        finish();
    }


    @Override
    public void loinMobileCodeResult(Object data, Object tag, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null data value means the code request failed, and the presenter's message is shown
        // under the fields.
        if (data == null) {
            tv_tip.setText(message);
        } else {
            // Rereads the phone field at reply time and passes it to the code entry screen,
            // together with type and verifyType 0.
            startActivity(new Intent(LoginPhoneNormalActivity.this, VerificationCodeActivity.class).
                    putExtra("phone", Objects.requireNonNull(edt_phone.getText()).toString().trim()).putExtra("type", type).putExtra("verifyType", 0));
        }
    }

    /**
     * Intentionally empty: code verification results are not handled on this screen.
     */
    @Override
    public void loinMobileVerifyResult(AccountLoginBean result, Object data, String message) {

    }


    //微信
    final int BIND_PHONE = 1002;
    /**
     * Request codes: BIND_PHONE is used for the bind-phone screen and FORGET_PASSWORD for password
     * recovery.
     */
    final int FORGET_PASSWORD = 1001;

    /**
     * Sends the same device and location values as getLoginData, but with the WeChat openId and
     * accessToken in place of phone and password.
     */
    private void getWxLoginData(String openId, String accessToken) {
        Common.LOGIN_TYPE = "weChat_app";
        presenter.wxLogin(openId, accessToken, android.os.Build.MODEL, MacAddressUtil.getMacAddress(),
                DeviceInfoUtils.getIMEI(this), Common.currentIsLocation ? Common.currentLongitude + "," + Common.currentLatitude : "",
                Build.VERSION.RELEASE, OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(),
                NetworkUtil.getNetworkType(this)[1] + "", Common.currentIsLocation ? Common.currentCityCode : "",
                AppActivityManager.getAppVersionName(this), SmAntiFraud.getDeviceId(), "android");
    }

    @Override
    public void wxLoginResult(AccountLoginBean result, Object tag, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result tagged "no.bind" hands the stored openId and accessToken to the bind-phone
        // screen, closes the one-tap auth page, and finishes this screen. Any other null result
        // just closes the dialog.
        if (result == null) {
            if (tag.equals("no.bind")) {
                startActivityForResult(new Intent(LoginPhoneNormalActivity.this, LoginOauthBindPhoneActivity.class).
                        putExtra("type", type).putExtra("openid", openId).putExtra("accessToken", accessToken), BIND_PHONE);
                JVerificationInterface.dismissLoginAuthActivity();
                finish();
            }
        } else {
            getIsCompleteBaseInfoData(result);
        }
    }


    private void getIsCompleteBaseInfoData(AccountLoginBean accountLoginBean) {
        /**
         * 保存用户Token，判断是否完善个人信息
         */
        Preferences.saveUserToken(accountLoginBean.getToken());
        // Only the exact value "YES" counts as a completed profile. Empty or any other value leads
        // to the profile screen.
        if (!TextUtils.isEmpty(accountLoginBean.getIsCompleteBaseInfo()) && accountLoginBean.getIsCompleteBaseInfo().equals("YES")) {//完善了资料
            //完善了资料,通过AccountLoginBean获取accid并进行登录云信IM
            login2IM(accountLoginBean);
        } else {
            // Passes the login bean and any WeChat profile values to the profile screen, then
            // closes this one.
            startActivity(new Intent(LoginPhoneNormalActivity.this, RegisterInfoNameActivity.class).
                    putExtra("data", accountLoginBean).putExtra("nikeName", name).
                    putExtra("sexType", userSex).putExtra("icon", userHead).putExtra("type", type));
            finish();
        }
    }

    /**
     * 登录2IM
     */
    private void login2IM(AccountLoginBean bean) {
        //提供给IM
        MyApplication.getApplication().setUser(bean);
        // The IM token, account id and "client" role are written to preferences before the SDK
        // login starts.
        com.lanrilix.redjixing.config.preference.Preferences.saveUserImToken(bean.getImToken());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserAccount(bean.getAccid());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserRole("client");
        MyApplication.getMyApplication().getLoginInfo();
        DialogLoadingManager.showProgressDialog(this, "正在登录");

        // The SDK login uses the account id and IM token taken from the server's login bean.
        LoginInfo loginInfo = new LoginInfo(bean.getAccid(), bean.getImToken());
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                DialogLoadingManager.dismissProgressDialog();
                // Type 0 clears the other activities and opens the main screen. Type 1 posts the
                // success event and closes the one-tap auth page. Any other type does neither, and
                // only the delayed finish follows.
                if (type == 0) {
                    AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();

                    Intent intent = new Intent(LoginPhoneNormalActivity.this, MainActivity.class);
                    startActivity(intent);
                } else if (type == 1) {
                    RxBus.get().post("login_success_update", true);
                    JVerificationInterface.dismissLoginAuthActivity();
                }
                // Closes this screen after a 1000 ms timer whose result comes back on the main
                // thread. The subscription is handed to addDisposable.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> finish()));
            }

            @Override
            public void onFailed(int code) {
                DialogLoadingManager.dismissProgressDialog();
                // On failure the dialog closes but the screen stays open with the error code
                // shown, so the user can try again.
                ToastUtil.showToast(LoginPhoneNormalActivity.this, "code = " + code);
            }

            @Override
            public void onException(Throwable exception) {
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(LoginPhoneNormalActivity.this, "exception = " + exception.getMessage());
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Supplies the concrete presenter that calls back into the view methods of this class.
        return new PresenterModel();
    }

    @Override
    public void loinSuccess(AccountLoginBean accountLoginBean) {
        DialogLoadingManager.dismissProgressDialog();
        // Account login success goes through the same token-and-profile path as WeChat login.
        getIsCompleteBaseInfoData(accountLoginBean);

    }

    @Override
    public void loinFail(Object data, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // Shows the presenter's failure message in the tip area under the fields.
        tv_tip.setText(message);
    }

}
