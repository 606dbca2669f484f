/*
 * Shows the account-security summary for a user passed in by the caller and sends taps to the
 * verification and password screens. intData reads a UserSelfBean from the intent and fills in the
 * real-name, phone, login-password and pay-password status from its integer flags. onClick reads
 * the same flags to choose which screen to open and which type or isVerify extra to send. The
 * three RxBus subscribers update both the bean and the labels when those screens report success,
 * so a later tap is routed on the new state.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity;
import com.lanrilix.redjixing.activity.mine.password.SetLoginPasswordActivity;
import com.lanrilix.redjixing.activity.mine.password.SetPayPasswordActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

public class AccountSafeActivity extends BaseActivity<ModelPresenter> {

    private ImageView ivBack;
    private TextView tvAuthentication;
    private RelativeLayout rlAuthentication;
    private TextView tvPhone;
    private RelativeLayout rlPhone;
    private TextView tvPassword;
    private RelativeLayout rlPassword;
    private TextView tvPay;
    private RelativeLayout rlPay;

    /**
     * Shared state for the activity's lifetime: intData sets it, onClick reads its flags and the
     * event handlers write to it. It is null until intData runs.
     */
    UserSelfBean userBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_safe);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvAuthentication = (TextView) findViewById(R.id.tv_authentication);
        rlAuthentication = (RelativeLayout) findViewById(R.id.rl_authentication);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        rlPay = (RelativeLayout) findViewById(R.id.rl_pay);
    }

    @Override
    protected void intData() {
        // The caller must put a UserSelfBean under the key "userBean"; without it this is null and
        // the next line throws.
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");

        // Only the value 1 counts as verified; 0 or any other value shows the uncertified text.
        if (userBean.getIsRealNameAuth() == 1) {
            //已实名认证（1是）
            tvAuthentication.setText(getResources().getString(R.string.certified));
        } else {
            tvAuthentication.setText(getResources().getString(R.string.uncertified));
        }

        // An empty or null phone leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(userBean.getPhone())) {
            tvPhone.setText(userBean.getPhone());
        }

        if (userBean.getIsInitPass() == 1) {
            //是否初始化过登录密码（1是）
            tvPassword.setText(getResources().getString(R.string.set_done));
        } else {
            tvPassword.setText(getResources().getString(R.string.set_undone));
        }

        // There are three cases: 1 shows the set text, 2 shows the unset text, and any other value
        // shows the unset text and also clears the pay row's clickable flag.
        if (userBean.getIsInitPayPass() == 1) {
            //是否初始化过交易密码（1是）
            tvPay.setText(getResources().getString(R.string.set_done));
        } else if (userBean.getIsInitPayPass() == 2) {
            tvPay.setText(getResources().getString(R.string.set_undone));
        } else {
            tvPay.setText(getResources().getString(R.string.set_undone));
            rlPay.setClickable(false);
        }
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        rlAuthentication.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlPassword.setOnClickListener(this);
        rlPay.setOnClickListener(this);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_authentication:
                // A second tap on the same view within 1000 ms returns early, so a double tap
                // cannot open the screen twice.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Passes the current real-name state as isVerify, true only when the flag is 1.
                if (userBean.getIsRealNameAuth() == 1) {
                    startActivity(new Intent(this, AuthenticateActivity.class).putExtra("isVerify", true));
                } else {
                    startActivity(new Intent(this, AuthenticateActivity.class).putExtra("isVerify", false));
                }
                break;
            case R.id.rl_password:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Sends type 2 when the login-password flag is 1 and type 1 otherwise. For
                // example, once onEventUpdateLoginPassword(true) has set the flag to 1, the next
                // tap sends 2.
                if (userBean.getIsInitPass() == 1) {
                    startActivity(new Intent(this, SetLoginPasswordActivity.class).putExtra("type", 2));
                } else {
                    startActivity(new Intent(this, SetLoginPasswordActivity.class).putExtra("type", 1));
                }
                break;
            case R.id.rl_pay:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Unlike the labels in intData, here both 2 and any other value fall through to
                // type 1; only 1 sends type 2.
                if (userBean.getIsInitPayPass() == 1) {
                    startActivity(new Intent(this, SetPayPasswordActivity.class).putExtra("type", 2));
                } else {
                    startActivity(new Intent(this, SetPayPasswordActivity.class).putExtra("type", 1));
                }
                break;
        }
    }

    //实名认证修改
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("mine_id_card_verify")})
    public void onEventRealVerify(Boolean isVerify) {
        // A false event changes nothing. True sets the flag to 1, so the next tap on the
        // authentication row passes isVerify true.
        if (isVerify) {
            userBean.setIsRealNameAuth(1);
            tvAuthentication.setText(getResources().getString(R.string.certified));
        }
    }

    //修改登录密码
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("mine_update_login_password")})
    public void onEventUpdateLoginPassword(Boolean isUpdate) {
        // A false event changes nothing. True sets the flag to 1, so the next tap on the password
        // row sends type 2.
        if (isUpdate) {
            userBean.setIsInitPass(1);
            tvPassword.setText(getResources().getString(R.string.set_done));
        }
    }

    //修改交易密码
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("mine_update_pay_password")})
    public void onEventUpdatePayPassword(Boolean isUpdate) {
        // A false event changes nothing. True sets the flag to 1, so the next tap on the pay row
        // sends type 2.
        if (isUpdate) {
            userBean.setIsInitPayPass(1);
            tvPay.setText(getResources().getString(R.string.set_done));
        }
    }
}
