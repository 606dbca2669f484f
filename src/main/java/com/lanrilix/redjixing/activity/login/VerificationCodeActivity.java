/*
 * Handles the screen where the user types the SMS code sent to a phone number, either to log in by
 * phone (verifyType 0) or to bind a phone to a WeChat account (verifyType 1). Opening the screen
 * reads the intent extras and starts a 60-second resend countdown. Finishing the code in the code
 * view sends it through the presenter along with device and location details. Results come back
 * through the view callbacks. On success the user token is saved. The app then opens registration
 * if base info is incomplete, or logs into the NetEase IM service and leaves by type. codeStatus
 * is shared between the countdown and the resend callbacks.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.basic.modular.util.Preferences;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.CodeView;
import com.basic.modular.view.widget.KeyboardView;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VerificationCodeActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginMobileCodeView,PresenterView.WXBindPhoneView {

    private TextView tv_phone;
    private TextView tv_tips;
    private TextView tv_verify_code;
    /**
     * Seconds left before a new code may be requested; set to 60 by startTimeStock and lowered
     * once per tick.
     */
    private      int intervalStock;
    private KeyboardView keyboardView ;
    private CodeView codeView;

    /**
     * From the "type" extra. After IM login, 0 opens MainActivity and 1 posts a login event; it is
     * also passed on to RegisterInfoNameActivity.
     */
    int type;
    /**
     * Chooses the flow for both resend and submit: 0 is SMS login, 1 is phone binding, and any
     * other value makes both actions do nothing.
     */
    int verifyType;
    String phone;
    String openid;
    String accessToken;

    // 验证码状态 1 初始，2 倒计时中，3 倒计时结束可重新获取
    private int codeStatus = 1;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verification_code);
    }

    @Override
    protected void initView() {

        tv_phone = findView(R.id.tv_phone);
        tv_tips = findView(R.id.tv_tips);
        tv_verify_code = findView(R.id.tv_verify_code);
        keyboardView = findView(R.id.password_input);
        codeView =  findView(R.id.codeView);
        // Links the keyboard to the code view so key presses fill in the code.
        keyboardView.setCodeView(codeView);
        tv_tips.setVisibility(View.GONE);
        codeView.setCode("");
    }

    @Override
    protected void intData() {
        type = getIntent().getIntExtra("type",0);
        verifyType = getIntent().getIntExtra("verifyType",0);
        phone = getIntent().getStringExtra("phone");
        openid = getIntent().getStringExtra("openid");
        accessToken = getIntent().getStringExtra("accessToken");
        tv_phone.setText(String.format("验证码已发送至  %s",phone));
        // The prompt says the code was already sent, so the resend button is disabled and counting
        // down as soon as the screen opens.
        startTimeStock();
        setLocation(true);
    }



    private void buildLoginMobileCode(){
        DialogLoadingManager.showProgressDialog(this,"正在请求");
        presenter.buildLoginMobileCode(phone);
    }

    private void loginMobileCodeVerification(String code){
        Common.LOGIN_TYPE = "phone_sms";
        DialogLoadingManager.showProgressDialog(this,"正在登录");
        // Coordinates and city code are sent only when Common.currentIsLocation is set, otherwise
        // as empty strings; longitude 116.4 and latitude 39.9 become "116.4,39.9". The network
        // value is element 1 of the array from getNetworkType.
        presenter.loginMobileCodeVerification(phone,code, Build.MODEL,
                MacAddressUtil.getMacAddress(), DeviceInfoUtils.getIMEI(this),
                Common.currentIsLocation ? Common.currentLongitude+","+ Common.currentLatitude:"",
                Build.VERSION.RELEASE,
                OSUtils.getRomType().name()+OSUtils.getRomType().getVersion(),
                NetworkUtil.getNetworkType(this)[1]+"",
                Common.currentIsLocation ? Common.currentCityCode:"",
                AppActivityManager.getAppVersionName(this),
                SmAntiFraud.getDeviceId(), "android");
    }

    private void sendMsgCode(){
        DialogLoadingManager.showProgressDialog(this,"正在请求");
        presenter.sendMsgCode(phone,"bindPhone");
    }

    private void bindPhoneVerify(String code){
        DialogLoadingManager.showProgressDialog(this,"正在请求");
        // Sends the same device fields as phone login, plus the WeChat openid and the "wx_app"
        // channel.
        presenter.bindPhoneVerify(phone,code,openid,"wx_app",Build.MODEL,
                MacAddressUtil.getMacAddress(), DeviceInfoUtils.getIMEI(this),
                Common.currentIsLocation ? Common.currentLongitude+","+ Common.currentLatitude:"",
                Build.VERSION.RELEASE,
                OSUtils.getRomType().name()+OSUtils.getRomType().getVersion(),
                NetworkUtil.getNetworkType(this)[1]+"",
                Common.currentIsLocation ? Common.currentCityCode:"",
                AppActivityManager.getAppVersionName(this),
                SmAntiFraud.getDeviceId(), "android");
    }

    private void getIsCompleteBaseInfoData(AccountLoginBean baseBean){
        // The token is stored before branching, so both the registration screen and the IM path
        // run with it saved.
        Preferences.saveUserToken(baseBean.getToken());
        // Only the exact string "YES" counts as complete; null, empty or any other value sends the
        // user to registration.
        if (!TextUtils.isEmpty(baseBean.getIsCompleteBaseInfo())&&baseBean.getIsCompleteBaseInfo().equals("YES")) {//完善过基本信息 登陆IM
            login2IM(baseBean);
        }else {
            // Finishing here keeps the back button from returning to the code screen after
            // registration starts.
            startActivity(new Intent(this, RegisterInfoNameActivity.class).putExtra("data",baseBean).putExtra("type",type));
            finish();
        }
    }

    @Override
    protected void bindEvent() {

        tv_verify_code.setOnClickListener(view -> {
            // Clears the old error and the typed code before asking for a new one.
            tv_tips.setText("");
            tv_tips.setVisibility(View.GONE);
            codeView.setCode("");
            if (verifyType==0){
                buildLoginMobileCode();
            }else if(verifyType==1){
                sendMsgCode();
            }

        });

        codeView.setOnClickListener(view -> keyboardView.show());

        codeView.setListener(new CodeView.Listener() {
            @Override
            public void onValueChanged(String value) {
                // Any typed digit hides the previous error message.
                if (value.length() > 0) {
                    tv_tips.setText("");
                    tv_tips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(String code) {
                keyboardView.hide();
                if (verifyType==0){
                    loginMobileCodeVerification(code);
                }else if(verifyType==1){
                    bindPhoneVerify(code);
                }
            }
        });
        findView(R.id.iv_back).setOnClickListener(view -> finish());

    }


    private void startTimeStock() {
        // Trace: the label shows 60s, the first tick a second later shows 59s, and tick 60 shows
        // 0s. Tick 61 makes the value -1, so the resend text replaces it and the button is enabled
        // about 61 seconds after the start.
        intervalStock = 60;
        codeStatus = 2;
        tv_verify_code.setText(String.format("%ss后重新获取",intervalStock));
        tv_verify_code.setTextColor(getResources().getColor(R.color.color_666666));
        tv_verify_code.setClickable(false);
        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aShortLong -> {
                    intervalStock--;
                    tv_verify_code.setText(String.format("%ss后重新获取",intervalStock));
                    if (intervalStock < 0) {
                        tv_verify_code.setText("重新获取验证码");
                        tv_verify_code.setTextColor(getResources().getColor(R.color.color_7796fd));
                        tv_verify_code.setClickable(true);
                        codeStatus = 3;
                        // Stops the ticks once the countdown has ended.
                        if (getDisposable()!=null){
                            getDisposable().clear();
                        }

                    }
                }));
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    public void loinMobileCodeResult(Object response, Object t, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (response == null) {//接口异常
            ToastUtil.showToast(this,errorMsg);
            return;
        }
        if(codeStatus == 2){
            return;
        }
        startTimeStock();
    }

    @Override
    public void loinMobileVerifyResult(AccountLoginBean response, Object t, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (response == null) {//接口异常
            // A wrong code is shown inline under the input instead of as a toast, and the user can
            // type again.
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(errorMsg);
            return;
        }
        getIsCompleteBaseInfoData(response);
    }

    @Override
    public void sendMsgCodeResult(Object response, Object t, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (response == null) {//接口异常
            ToastUtil.showToast(this,errorMsg);
            return;
        }
        if(codeStatus == 2){
            return;
        }
        startTimeStock();
    }

    @Override
    public void wxVerifyCodeResult(AccountLoginBean response, Object t, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (response == null) {//接口异常
            tv_tips.setVisibility(View.VISIBLE);
            tv_tips.setText(errorMsg);
            return;
        }
        // WeChat binding success takes the same path as SMS login success.
        getIsCompleteBaseInfoData(response);

    }


    private void      login2IM(AccountLoginBean baseBean) {

        // The user and the IM account, token and role are stored before the IM login starts.
        MyApplication.getApplication().setUser(baseBean);
        com.lanrilix.redjixing.config.preference.Preferences.saveUserImToken(baseBean.getImToken());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserAccount(baseBean.getAccid());
        com.lanrilix.redjixing.config.preference.Preferences.saveUserRole("client");
        MyApplication.getMyApplication().getLoginInfo();
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        LoginInfo info = new LoginInfo(baseBean.getAccid(), baseBean.getImToken());
        NIMClient.getService(AuthService.class).login(info).setCallback(
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        DialogLoadingManager.dismissProgressDialog();
                        if (type==0) {
                            // For type 0, closes every other activity so MainActivity becomes the
                            // base of the back stack.
                            AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                            startActivity(new Intent(VerificationCodeActivity.this, MainActivity.class));
                        } else if (type==1) {
                            RxBus.get().post("login_success_update",true);
                        }
                        // In both types the screen closes one second later, not at once.
                        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .compose(RxSchedulers.ioMain())
                                .subscribe(timer -> finish()));
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogLoadingManager.dismissProgressDialog();
                        // On IM failure only the code is shown; the user stays on this screen with
                        // the user token already saved.
                        ToastUtil.showToast(VerificationCodeActivity.this, "code = "+code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(VerificationCodeActivity.this, "exception = "+exception.getMessage());
                    }
                });

    }

}
