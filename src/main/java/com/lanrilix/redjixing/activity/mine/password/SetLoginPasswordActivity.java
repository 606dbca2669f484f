/*
 * Lets the user either set a first login password or change an existing one, chosen by the integer
 * "type" intent extra (1 set, 2 change, default 1). intData shows the matching input panel. The
 * save button checks that panel's fields and passes them to the presenter, which replies through
 * initLoginPassResult or changeLoginPassResult. A successful set notifies listeners over RxBus and
 * closes the screen; a successful change wipes the stored session and sends the user back to the
 * login screen.
 */
package com.lanrilix.redjixing.activity.mine.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class SetLoginPasswordActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginPassView {

    private TextView tvTitle;
    private EditText edtPassword;
    private EditText edtPassword2;
    private EditText edtChangeOld;
    private EditText edtChangePassword;
    private EditText edtChangePassword2;
    private LinearLayout llSet;
    private LinearLayout llChange;
    /**
     * Mode read once in intData: 1 is the set panel and 2 the change panel. Any other value leaves
     * the title and panel visibility as the layout defines them, and makes executeSave do nothing,
     * because every branch tests only 1 and 2.
     */
    int type;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_login_password);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findView(R.id.tv_title);
        edtPassword = (EditText) findView(R.id.edt_password);
        edtPassword2 = (EditText) findView(R.id.edt_password2);
        edtChangeOld = (EditText) findView(R.id.edt_change_old);
        edtChangePassword = (EditText) findView(R.id.edt_change_password);
        edtChangePassword2 = (EditText) findView(R.id.edt_change_password2);

        llSet = (LinearLayout) findView(R.id.ll_set);
        llChange = (LinearLayout) findView(R.id.ll_change);

        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void intData() {
        // Defaults to 1, so an intent without the extra opens in set mode.
        type = getIntent().getIntExtra("type", 1);

        if (type == 1) {
            tvTitle.setText(R.string.set_login_password);
            llSet.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);
        } else if (type == 2) {
            tvTitle.setText(R.string.change_login_password);
            llSet.setVisibility(View.GONE);
            llChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                closeKeyboard(this);
                finish();
                break;
            }
            case R.id.tv_save: {
                executeSave();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reads all five fields in either mode, but only the visible panel's fields are checked and
     * sent. Values are trimmed, so leading or trailing spaces never become part of a password.
     * Checks run in order and stop at the first failure with a toast, so the progress dialog and
     * the request start only when every check passes.
     */
    private void executeSave() {
        String newPassword = edtPassword.getText().toString().trim();
        String newPassword2 = edtPassword2.getText().toString().trim();

        String oldPassword = edtChangeOld.getText().toString().trim();
        String changePassword = edtChangePassword.getText().toString().trim();
        String changePassword2 = edtChangePassword2.getText().toString().trim();

        if (type == 1) {
            // Only the lower bound of 6 characters is enforced here: a 5-character entry is
            // rejected and a 6-character one passes.
            if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6) {
                ToastUtil.showToast(this, "请输入6-20位数密码");
                return;
            }

            if (TextUtils.isEmpty(newPassword2)) {
                ToastUtil.showToast(this, "请确认密码");
                return;
            }

            if (newPassword.equals(newPassword2) == false) {
                ToastUtil.showToast(this, "两次输入的密码不同");
                return;
            }

            closeKeyboard(this);
            // The dialog stays up until one of the result callbacks dismisses it.
            DialogLoadingManager.showProgressDialog(this, "正在请求");
            presenter.initLoginPass(newPassword);
        } else if (type == 2) {
            if (TextUtils.isEmpty(oldPassword) || oldPassword.length() < 6) {
                ToastUtil.showToast(this, "请输入至少6位数的旧密码");
                return;
            }

            if (TextUtils.isEmpty(changePassword) || changePassword.length() < 6) {
                ToastUtil.showToast(this, "请输入6-20位数的新密码");
                return;
            }

            if (TextUtils.isEmpty(changePassword2)) {
                ToastUtil.showToast(this, "请确认新密码");
                return;
            }

            if (changePassword.equals(changePassword2) == false) {
                ToastUtil.showToast(this, "两次输入的新密码不同");
                return;
            }

            closeKeyboard(this);
            DialogLoadingManager.showProgressDialog(this, "正在请求");
            // The new password is passed first and the old one second, the reverse of the field
            // order on screen.
            presenter.changeLoginPass(changePassword, oldPassword);
        }
    }

    @Override
    public void initLoginPassResult(Object body, Object header, String message) {
        DialogLoadingManager.dismissProgressDialog();

        if (body == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        // Tells subscribers of this tag that a login password now exists, then closes.
        RxBus.get().post("mine_update_login_password", true);
        ToastUtil.showToast(this, "设置登录密码成功");
        finish();
    }

    @Override
    public void changeLoginPassResult(Object body, Object header, String message) {
        DialogLoadingManager.dismissProgressDialog();

        if (body == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        ToastUtil.showToast(this, "修改登录密码成功,请重新登录");
        reLogin();
    }

    /**
     * Tears down the whole session: IM logout, then the stored account, IM token, role and online
     * status, then the in-memory user. Other activities are finished first while this one keeps
     * running to launch the login screen, and it finishes itself last.
     */
    private void reLogin() {
        // 清除IM的登录账号
        NIMClient.getService(AuthService.class).logout();

        Preferences.clearUserAccount();
        Preferences.clearUserImToken();
        Preferences.clearUserRole();
        Preferences.clearOnlineStatus();
        BaseApplication.getApplication().clearUser();
        AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
        Intent intent1 = new Intent("com.lanrilix.redjixing.activity.login.LoginActivity");
        // setAction replaces the action passed to the constructor, so the intent is resolved by
        // the action "relogin".
        intent1.setAction("relogin");
        // Required because the activity is started through the application context rather than
        // from an activity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getApplication().startActivity(intent1);
        finish();
    }
}
