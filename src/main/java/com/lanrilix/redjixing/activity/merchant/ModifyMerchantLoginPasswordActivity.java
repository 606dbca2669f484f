/*
 * Lets a merchant change the login password. The save button checks the three fields locally, then
 * sends the old and new passwords to the presenter with a loading dialog showing, and the answer
 * comes back through changeLoginPassResult. On success the screen logs out of the NIM
 * instant-messaging session, clears the stored account, IM token, role, online status and
 * in-memory user, closes every other activity and opens the merchant login screen. On failure the
 * screen stays open and shows the returned message.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.basic.modular.BaseApplication;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.login.LoginBusinessActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

public class ModifyMerchantLoginPasswordActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginPassView {

    private EditText edtChangeOld;
    private EditText edtChangePassword;
    private EditText edtChangePassword2;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_mearchant_login_password);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        edtChangeOld = (EditText) findView(R.id.edt_change_old);
        edtChangePassword = (EditText) findView(R.id.edt_change_password);
        edtChangePassword2 = (EditText) findView(R.id.edt_change_password2);
        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_save:
                executeSave();
                break;
        }
    }

    /**
     * Checks run in order, and the first one that fails shows a toast and stops: old password
     * empty or shorter than 6, new password empty or shorter than 6, confirmation empty, then
     * confirmation different from the new password. Values are trimmed first, so "  abc123  "
     * counts as 6 characters. Only a minimum length is checked here.
     */
    private void executeSave() {
        String LoginPassOld = edtChangeOld.getText().toString().trim();
        String newPass = edtChangePassword.getText().toString().trim();
        String newPass2 = edtChangePassword2.getText().toString().trim();
        if (TextUtils.isEmpty(LoginPassOld) || LoginPassOld.length() < 6) {
            ToastUtil.showToast(this, "请输入至少6位数的旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPass) || newPass.length() < 6) {
            ToastUtil.showToast(this, "请输入6-20位数的新密码");
            return;
        }
        if (TextUtils.isEmpty(newPass2)) {
            ToastUtil.showToast(this, "请确认新密码");
            return;
        }
        if (!newPass.equals(newPass2)) {
            ToastUtil.showToast(this, "两次输入的新密码不同");
            return;
        }

        closeKeyboard(this);
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        // The presenter takes the new password first and the old one second, so swapping the
        // arguments would send the values in the wrong roles.
        presenter.changeLoginPass(newPass, LoginPassOld);
    }

    /**
     * Required by LoginPassView; this screen only ever calls changeLoginPass, so the body is
     * empty.
     */
    @Override
    public void initLoginPassResult(Object o, Object o2, String s) {

    }

    @Override
    public void changeLoginPassResult(Object o, Object o2, String s) {
        // The dialog is dismissed before either branch, so it does not stay up after any response.
        // A null first argument means failure, and s carries the message to show.
        DialogLoadingManager.dismissProgressDialog();
        if (null == o) {
            ToastUtil.showToast(this, s);
            return;
        }
        ToastUtil.showToast(this, "修改登录密码成功,请重新登录");
        reLogin();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * The IM logout and the preference and user clearing run before the other activities are
     * finished and the login screen is started, so the login screen opens with the stored session
     * already wiped.
     */
    private void reLogin() {
        NIMClient.getService(AuthService.class).logout();
        com.lanrilix.redjixing.config.preference.Preferences.clearUserAccount();
        com.lanrilix.redjixing.config.preference.Preferences.clearUserImToken();
        com.lanrilix.redjixing.config.preference.Preferences.clearUserRole();
        com.lanrilix.redjixing.config.preference.Preferences.clearOnlineStatus();
        //清空所有User信息
        BaseApplication.getApplication().clearUser();
        //关闭其他所有页面
        AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
        //打开商家登录页面
        Intent intent = new Intent(this, LoginBusinessActivity.class);
        // After finishAllActivityWithoutCurrent this activity is the only one left, so it launches
        // the login screen and then finishes itself last.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        //关闭这个页面
        finish();

    }
}
