/*
 * Runs the password-reset screen, where the user enters a phone number, an SMS code and a new
 * password. Editing any of the three fields re-evaluates whether the next button is enabled, and
 * clicks on the back, code, eye and next views are routed through onClick. A code request goes to
 * presenter.forgetPass and is answered in forgetPassCodeResult, which starts a 60-second resend
 * countdown. A submit goes to presenter.forgetPassVer and is answered in forgetPassVerifyResult,
 * which returns the phone to the caller. Both requests show a loading dialog that their result
 * callback dismisses.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseActivity<ModelPresenter> implements PresenterView.ForgetPassView {

    private EditText edtPhone;
    private EditText edtVerifyCode;
    private EditText edtPassword;
    private TextView tvVerifyCode;
    private ImageView iv_password_show;
    private TextView tv_next;
    /**
     * Seconds left on the resend countdown. startTimeStock sets it to 60 and each tick lowers it
     * by one.
     */
    int intervalStock;
    int codeStatus = 1;//1 初始状态，2 发送验证码， 3 可以发送验证码
    /**
     * Whether the password is currently shown as plain text. It starts false and each click on the
     * eye icon flips it.
     */
    private boolean isShowPassword;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        edtPhone = findView(R.id.edt_phone);
        edtVerifyCode = findView(R.id.edt_verify_code);
        edtPassword = findView(R.id.edt_password);
        tvVerifyCode = findView(R.id.tv_verify_code);
        iv_password_show = findView(R.id.iv_password_show);
        tv_next = findView(R.id.tv_next);
        // The activity itself is the listener, so each of these four clicks lands in onClick and
        // is told apart by view id.
        tvVerifyCode.setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_password_show.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each watcher re-checks all three fields, not only its own, because the next
                // button depends on every field together.
                setLoginStatus(edtPhone.getText().toString(), edtPassword.getText().toString(), edtVerifyCode.getText().toString());
                // The field is drawn bold while it holds text and goes back to normal when it is
                // cleared.
                if (TextUtils.isEmpty(editable.toString())){
                    edtPhone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else {
                    edtPhone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });

        edtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setLoginStatus(edtPhone.getText().toString(), edtPassword.getText().toString(), edtVerifyCode.getText().toString());
                if (TextUtils.isEmpty(editable.toString())){
                    edtVerifyCode.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else {
                    edtVerifyCode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {

                setLoginStatus(edtPhone.getText().toString(), edtPassword.getText().toString(), edtVerifyCode.getText().toString());

                if (TextUtils.isEmpty(s.toString())){
                    edtPassword.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else {
                    edtPassword.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
    }

    /**
     * The button is enabled only when none of the three strings is empty. The text is not trimmed
     * here, so a field holding only spaces still counts as filled; submitVerify trims and
     * validates again before anything is sent.
     */
    private void setLoginStatus(String phone, String password, String verifyCode) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password) || TextUtils.isEmpty(verifyCode)) {
            tv_next.setEnabled(false);
        } else {
            tv_next.setEnabled(true);
        }
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_verify_code:
                getVerifyCode();
                break;
            case R.id.iv_password_show:
                if (isShowPassword) {
                    isShowPassword = false;
                    iv_password_show.setImageResource(R.mipmap.icon_password_hide);
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isShowPassword = true;
                    iv_password_show.setImageResource(R.mipmap.icon_password_show);
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Swapping the transformation method leaves the cursor out of place, so it is
                // moved back to just after the last character.
                edtPassword.setSelection(edtPassword.length());
                break;
            case R.id.tv_next:
                submitVerify();
                break;
        }
    }

    /**
     * Only a number accepted by StringUtils.checkPhoneNo is sent; otherwise a toast is shown and
     * no request is made. The progress dialog shown here is dismissed in forgetPassCodeResult.
     */
    private void getVerifyCode() {
        String phone = edtPhone.getText().toString().trim();
        if (!StringUtils.checkPhoneNo(phone)) {
            ToastUtil.showToast( ForgetPasswordActivity.this, "请输入正确的手机号");
            return;
        }
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.forgetPass(phone);
    }

    /**
     * The checks run in a fixed order and the first one that fails shows its toast and returns.
     * The order is phone format, then a password of at least 6 characters after trimming, then a
     * code of exactly 6 characters. For example, the password "abc12" has length 5 and is rejected
     * before the code is looked at.
     */
    private void submitVerify() {
        String phone = edtPhone.getText().toString().trim();
        String verifyCode = edtVerifyCode.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        if (!StringUtils.checkPhoneNo(phone)) {
            ToastUtil.showToast(ForgetPasswordActivity.this, "请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtil.showToast(ForgetPasswordActivity.this, "请输入至少6位数密码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            ToastUtil.showToast(ForgetPasswordActivity.this, "请输入6位数验证码");
            return;
        }
        closeKeyboard(this);
        DialogLoadingManager.showProgressDialog(this, "正在验证");
        presenter.forgetPassVer(phone, verifyCode, password);
    }

    /**
     * Counts down the resend button. It starts at "60s" and shows "59s" after the first one-second
     * tick, down to "0s" after 60 ticks. On tick 61 the value becomes -1, the label turns into the
     * resend text, the button becomes clickable again and codeStatus moves to 3.
     */
    private void startTimeStock() {
        intervalStock = 60;
        codeStatus = 2;
        tvVerifyCode.setText(String.format("%ss", intervalStock));
        // Blocks new code requests while the countdown runs.
        tvVerifyCode.setClickable(false);
        // The ticks are observed on the main thread, so the TextView is updated from the UI
        // thread.
        addDisposable(
                Observable.interval(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> {
                            intervalStock--;
                            tvVerifyCode.setText(String.format("%ss", intervalStock));
                            // The check uses < 0 rather than <= 0, so "0s" stays visible for a
                            // full second. The "-1s" set just above is overwritten in the same
                            // tick.
                            if (intervalStock < 0) {
                                tvVerifyCode.setText("重新发送");
                                tvVerifyCode.setClickable(true);
                                codeStatus = 3;
                                // The countdown is ended by clearing getDisposable() when it is
                                // non-null.
                                if (getDisposable() != null) {
                                    getDisposable().clear();
                                }
                            }
                        }));
    }

    /**
     * A null result means the request failed, and the message passed in is shown as a toast.
     * Otherwise the countdown starts.
     */
    @Override
    public void forgetPassCodeResult(Object result, Object input, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(ForgetPasswordActivity.this, message);
            return;
        }
        // While a countdown is already running (status 2), a second success does not start another
        // interval on top of it.
        if (codeStatus == 2) {
            return;
        }
        startTimeStock();
    }

    /**
     * On success the screen confirms the reset, hands the trimmed phone back to the caller and
     * closes. On a null result it only shows the message and stays open.
     */
    @Override
    public void forgetPassVerifyResult(Object result, Object input, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(ForgetPasswordActivity.this, message);
            return;
        }
        ToastUtil.showToast(ForgetPasswordActivity.this, "重新设置密码成功");
        // The caller receives RESULT_OK with the trimmed phone in the "phone" extra.
        setResult(RESULT_OK, new Intent().putExtra("phone", edtPhone.getText().toString().trim()));
        closeKeyboard(this);
        finish();
    }
}
