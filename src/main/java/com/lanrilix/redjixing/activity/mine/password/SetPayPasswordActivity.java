/*
 * Lets the user set a 6-character payment password, or reset it with an SMS verification code,
 * chosen by the "type" intent extra (1 set, 2 reset, default 1). In set mode the save button
 * checks two matching entries and calls initPayPass. In reset mode the user first requests a code
 * for a phone number; on success a 60-second countdown runs on the code button. The user then
 * saves the code and new password through forgetPayPass. Presenter replies arrive in the result
 * callbacks, each of which dismisses the progress dialog and treats a null body as failure.
 */
package com.lanrilix.redjixing.activity.mine.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SetPayPasswordActivity extends BaseActivity<ModelPresenter> implements PresenterView.PayPassView {

    private TextView tvTitle;
    private TextView tvVerifyCode;
    private EditText edtPassword;
    private EditText edtPassword2;

    private EditText edtPhone;
    private EditText edtVerifyCode;
    private EditText edtChangePassword;
    private LinearLayout llSet;
    private LinearLayout llChange;
    /**
     * Mode read in intData. Save dispatches to executeSave for 1 and to executeUpdate for 2, and
     * does nothing for any other value.
     */
    int type;

    int codeStatus = 1;    // 获取验证码 1 ：初始状态；2：等待状态 3倒计时结束状态
    int intervalStock;    // 倒计时秒

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findView(R.id.tv_title);
        tvVerifyCode = (TextView) findView(R.id.tv_verify_code);

        edtPassword = (EditText) findView(R.id.edt_password);
        edtPassword2 = (EditText) findView(R.id.edt_password2);

        edtPhone = (EditText) findView(R.id.edt_phone_number);
        edtVerifyCode = (EditText) findView(R.id.edt_verify_code);
        edtChangePassword = (EditText) findView(R.id.edt_change_password);

        llSet = (LinearLayout) findView(R.id.ll_set);
        llChange = (LinearLayout) findView(R.id.ll_change);

        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_save).setOnClickListener(this);
        tvVerifyCode.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void intData() {
        type = getIntent().getIntExtra("type", 1);

        if (type == 1) {
            tvTitle.setText(R.string.set_pay_password);
            llSet.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);
        } else if (type == 2) {
            tvTitle.setText(R.string.change_pay_password);
            llSet.setVisibility(View.GONE);
            llChange.setVisibility(View.VISIBLE);

            // When the current user already has a phone number, it is filled in and locked, so
            // codes go to that number; otherwise the user types one.
            if (TextUtils.isEmpty(MyApplication.getApplication().getUser_2().getPhone()) == false) {
                edtPhone.setText(MyApplication.getApplication().getUser_2().getPhone());
                edtPhone.setEnabled(false);
            }
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * First half of the reset flow: validates the phone and asks the presenter to send a code. The
     * countdown does not start here but in getChangePayCodeResult, so it only runs after the
     * request succeeds.
     */
    private void getVerifyCode() {
        String phone = edtPhone.getText().toString().trim();

        // 验证手机号
        if (StringUtils.checkPhoneNo(phone) == false) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return;
        }

        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.forgetPayPassBuildMessage(phone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                closeKeyboard(this);
                finish();
                break;
            }
            case R.id.tv_verify_code: {
                getVerifyCode();
                break;
            }
            case R.id.tv_save: {
                if (type == 1) {
                    executeSave();
                } else if (type == 2) {
                    executeUpdate();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Second half of the reset flow. The phone is validated again, but only the code and new
     * password go to forgetPayPass; the phone number itself was sent only when the code was
     * requested. The code and the password must each be exactly 6 characters after trimming.
     */
    private void executeUpdate() {
        String phone = edtPhone.getText().toString().trim();
        String verifyCode = edtVerifyCode.getText().toString().trim();
        String newPassword = edtChangePassword.getText().toString().trim();

        if (StringUtils.checkPhoneNo(phone) == false) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            ToastUtil.showToast(this, "请输入6位数验证码");
            return;
        }

        if (TextUtils.isEmpty(newPassword) || newPassword.length() != 6) {
            ToastUtil.showToast(this, "支付密码长度必须为6位纯数字");
            return;
        }

        closeKeyboard(this);
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.forgetPayPass(verifyCode, newPassword);
    }

    /**
     * Both entries must be exactly 6 characters after trimming and equal to each other; only
     * length and equality are checked here.
     */
    private void executeSave() {
        String password = edtPassword.getText().toString().trim();
        String password2 = edtPassword2.getText().toString().trim();

        if (password.length() != 6) {
            ToastUtil.showToast(this, "支付密码长度必须为6位纯数字");
            return;
        }

        if (password2.length() != 6) {
            ToastUtil.showToast(this, "支付密码长度必须为6位纯数字");
            return;
        }

        if (password.equals(password2) == false) {
            ToastUtil.showToast(this, "两次输入的密码不同");
            return;
        }

        closeKeyboard(this);
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.initPayPass(password);
    }

    /**
     * Runs the resend countdown on the code button. The button becomes unclickable and codeStatus
     * becomes 2, so neither a tap nor a late reply starts a second countdown.
     */
    private void startTimeStock() {
        intervalStock = 60;    // 开始倒计时

        codeStatus = 2;
        tvVerifyCode.setText(String.format("%ss", intervalStock));
        tvVerifyCode.setClickable(false);

        // Ticks arrive once a second on the main thread, so the TextView can be updated directly.
        // Trace from 60: the first tick shows 59s and the sixtieth shows 0s. The sixty-first drops
        // the count to -1, which triggers the reset below, so the button stays locked for about 61
        // seconds.
        Observable<Long> observable = Observable.interval(1, TimeUnit.SECONDS);
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    intervalStock = intervalStock - 1;
                    // This runs before the check, so on the final tick "-1s" is written and then
                    // overwritten straight away.
                    tvVerifyCode.setText(String.format("%ss", intervalStock));
                    if (intervalStock < 0) {
                        tvVerifyCode.setText("重新发送");
                        tvVerifyCode.setClickable(true);
                        // Status 3 lets a later code reply start a fresh countdown.
                        codeStatus = 3;

                        // The interval subscription was handed to addDisposable, and
                        // getDisposable() is cleared here once the countdown has run out.
                        if (null != getDisposable())
                            getDisposable().clear();
                    }
                }));
    }

    @Override
    public void initPayPassResult(Object body, Object header, String message) {
        DialogLoadingManager.dismissProgressDialog();

        if (body == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        // Lets subscribers of this tag know that a payment password now exists, before closing.
        RxBus.get().post("mine_update_pay_password", true);
        ToastUtil.showToast(this, "设置支付密码成功");
        finish();
    }

    @Override
    public void getChangePayCodeResult(Object body, Object header, String message) {
        DialogLoadingManager.dismissProgressDialog();

        if (body == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        // Ignores a successful reply while a countdown is already running, so two intervals never
        // decrement the same counter.
        if (codeStatus == 2) return;

        startTimeStock();
    }

    @Override
    public void changePayPassResult(Object body, Object header, String message) {
        DialogLoadingManager.dismissProgressDialog();

        if (body == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        ToastUtil.showToast(this, "修改支付密码成功");
        finish();
    }
}
