/*
 * Collects a phone number to bind and asks for an SMS code for it with the "bindPhone" purpose.
 * Errors appear inline in tv_tip rather than as toasts. When the code is sent, the screen opens
 * VerificationCodeActivity and forwards the phone along with the type, openid and accessToken it
 * received in its own intent. It closes itself when a "login_success_update" event arrives on
 * RxBus.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;

import java.util.Objects;

public class LoginBindPhoneActivity extends BaseActivity<ModelPresenter> implements PresenterView.WXBindPhoneView {
    private ImageView iv_back;
    private ClearableEditTextWithIcon edt_phone;
    private TextView tv_login;
    private TextView tv_tip;
    /**
     * Flipped each time a click with id tv_password_login reaches onClick.
     */
    private boolean loginByAccount;
    /**
     * Read from the launching intent's "type" extra, defaulting to 0, and passed on unchanged to
     * VerificationCodeActivity.
     */
    private int type;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_bind_phone);
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 0);
        iv_back = findView(R.id.iv_back);
        edt_phone = findView(R.id.edt_phone);
        tv_login = findView(R.id.tv_login);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        setTextLabel();
    }

    private void setTextLabel() {

    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the previous error tip.
                tv_tip.setText("");
                // Any non-empty text enables the button. The phone format is only checked when the
                // button is pressed, in sendMsgCode.
                if (s.length() > 0) {
                    tv_login.setEnabled(true);
                    edt_phone.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tv_login.setEnabled(false);
                    edt_phone.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_login) {
            // Returns early when isFastDoubleClick(tv_login, 500) reports true, so a quick repeat
            // tap does not send a second code request.
            if (OnFastClickUtil.isFastDoubleClick(tv_login, 500)) {
                return;
            }
            sendMsgCode();
        } else if (id == R.id.tv_password_login) {
            loginByAccount = !loginByAccount;
            setTextLabel();
        }
    }

    /**
     * An invalid number puts the error in tv_tip and sends nothing. A valid one clears the tip and
     * shows a progress dialog that sendMsgCodeResult dismisses.
     */
    private void sendMsgCode() {
        String phone = edt_phone.getText().toString().trim();
        if (!StringUtils.checkPhoneNo(phone)) {
            tv_tip.setText("请输入正确的手机号");
            return;
        }
        tv_tip.setText("");
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.sendMsgCode(phone, "bindPhone");
    }

    /**
     * Runs on the main thread for any event tagged "login_success_update" and finishes the screen
     * whatever Boolean value arrives.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("login_success_update")}
    )
    public void onEventLoginUpdate(Boolean isUpdate) {
        finish();
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * A null result shows the message in tv_tip and keeps the user here. On success this screen is
     * not finished, so it stays under the verification screen until the login event closes it.
     */
    @Override
    public void sendMsgCodeResult(Object result, Object input, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            tv_tip.setText(message);
            return;
        }
        // requireNonNull throws NullPointerException if the field's text is null. verifyType is
        // always 1 from this screen.
        startActivity(new Intent(this, VerificationCodeActivity.class)
                .putExtra("phone", Objects.requireNonNull(edt_phone.getText()).toString().trim())
                .putExtra("type", type)
                .putExtra("verifyType", 1)
                .putExtra("openid", getIntent().getStringExtra("openid"))
                .putExtra("accessToken", getIntent().getStringExtra("accessToken")));
    }


    @Override
    public void wxVerifyCodeResult(AccountLoginBean result, Object input, String message) {

    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }
}
