/*
 * Collects a real name and an ID number, or shows an identity that is already bound in masked,
 * read-only form, and runs a face-verification flow for it. A submit goes through field checks and
 * a regex, then a confirmation dialog, then presenter.getRealVerifyToken. getRealVerifyTokenResult
 * stores the token bean and starts the RPVerify SDK. When the SDK reports pass or fail, the code
 * waits 500 ms and asks the presenter for the result by biz id. getRealVerifyResult turns the
 * status code into a message and opens AuthResultActivity with it. Each presenter callback first
 * closes the loading dialog its request opened, and shows error_msg in a toast when the model is
 * null.
 */
package com.lanrilix.redjixing.activity.mine.idcardverify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.IdCardBean;
import com.basic.modular.bean.IdCardVerifyResultBean;
import com.basic.modular.bean.VerifyTokenBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * 身份证认证页面
 */
public class AuthenticateActivity extends BaseActivity<ModelPresenter> implements PresenterView.RealVerifyView, PresenterView.IdCardView {

    /**
     * executeSubmit checks input against this pattern. It wants a non-zero first digit and five
     * more digits, a four-digit year that does not start with 0, a two-digit month and day part,
     * three digits, and a last character that is a digit or X/x.
     */
    public static final String REGEX_ID_CARD18 = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9Xx])$";
    public static final String REGEX_ID_CARD15="^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$";
    private ImageView ivBack;
    private TextView tvBack;

    private EditText edtName, edtNumber;
    private TextView tvAuth;
    IdCardBean cardBean;

    /**
     * Set in getRealVerifyTokenResult. verifyResult reads its biz id, so it has to be set before
     * the SDK callback asks for the result.
     */
    VerifyTokenBean tokenBean;

    /**
     * True opens view mode, which loads the bound ID. False opens the empty entry form.
     */
    boolean isVerify;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authenticate);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvBack = findViewById(R.id.tv_back);
        edtName = findViewById(R.id.edt_name);
        edtNumber = findViewById(R.id.edt_number);
        tvAuth = findViewById(R.id.tv_auth);
    }

    @Override
    protected void intData() {
        isVerify = getIntent().getBooleanExtra("isVerify", false);
        if (isVerify) {
            tvAuth.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            edtName.setHint("");
            edtNumber.setHint("");
            // getIdCardResult closes this loading dialog when the bound ID comes back.
            SvgDialogLoadingManager.showProgressDialog(this, false);
            presenter.getIdCard();
        } else {
            tvAuth.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            edtName.setHint("请输入姓名");
            edtNumber.setHint("请输入18位身份证号");

        }
    }


    /**
     * 身份证号、真实名格式化（身份证号保留首尾一位，姓名保留首位）
     *
     * @param isIdCard 是否为身份证号码
     */
    public String idNameFormat(String s, boolean isIdCard) {
        // The first character is always kept. Every other character becomes an asterisk, except
        // the last one of an ID number.
        int len = s.length();
        StringBuffer sbuffer = new StringBuffer();
        if (len > 0) {
            sbuffer.append(s.substring(0, 1));
        }
        if (isIdCard) {
            // For an 18-character number this adds 16 asterisks, so only the first and 18th
            // characters stay visible.
            for (int i = 1; i < len - 1; i++) {
                sbuffer.append("*");
            }
            sbuffer.append(s.substring(s.length() - 1));
        } else {
            // For example, the name "ABC" becomes "A**".
            for (int i = 1; i < len; i++) {
                sbuffer.append("*");
            }
        }
        return sbuffer.toString();
    }


    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvAuth.setOnClickListener(this);

        // Pressing the keyboard's done action in the number field submits through the same path as
        // tapping the auth button.
        edtNumber.setOnEditorActionListener((v, keyCode, event) -> {
            if (keyCode == EditorInfo.IME_ACTION_DONE && v.getId() == R.id.edt_number) {
                tvAuth.performClick();
                return true;
            }
            return false;
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_auth:
                executeSubmit();
                break;

        }
    }

    private void executeSubmit() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String name = edtName.getText().toString().trim();
        String number = edtNumber.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请填写你的姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(this, "请填写你的身份证号码");
            return;
        }
        // Only the 18-digit pattern is checked here, which matches the form's hint.
        if (!Pattern.matches(REGEX_ID_CARD18, number)) {//身份证正则表达式
            ToastUtil.showToast(this, "身份证号码格式不正确");
            return;
        }
        closeKeyboard(this);
        // Nothing is sent until the user agrees that the binding cannot be changed later. If they
        // decline, the form stays as it is.
        TipsDialog tipsDialog = new TipsDialog(this, "提示",
                "证件信息绑定后将不能修改，请填写本人实名信息，如非本人实名将无法提现，账号丢失也将无法找回账号");
        tipsDialog.setOnClickListener(confirm -> {
            if (confirm) {
                DialogLoadingManager.showProgressDialog(this, "正在提交请求");
                // The reply comes back in getRealVerifyTokenResult, which closes the dialog shown
                // just above.
                presenter.getRealVerifyToken(name, number);
            }
        });
        tipsDialog.show();
    }

    private void verifyResult() {
        // After the SDK returns, the result query waits 500 ms, and then a new loading dialog is
        // shown for it.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    presenter.getRealVerifyResult(tokenBean.getBizId());
                    DialogLoadingManager.showProgressDialog(this, "正在获取结果", false);
                }));
    }

    private void startVerify(String token) {
        RPVerify.start(this, token, new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                LogUtil.e("aaa", auditResult.toString() + "     code=" + code);
                // Pass and fail both ask the server, because the final status and its reason come
                // from getRealVerifyResult. AUDIT_NOT only shows a toast, and any other result
                // does nothing.
                if (auditResult == RPResult.AUDIT_PASS) {
                    verifyResult();
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    verifyResult();
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    ToastUtil.showToast(AuthenticateActivity.this,"未认证");
                }
            }
        });
    }

    @Override
    public void getIdCardResult(IdCardBean model, Object page, String error_msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (model == null) {
            ToastUtil.showToast(this, error_msg);
            return;
        }
        this.cardBean = model;
        // If the name or number is empty, the bean is kept but the fields are left unfilled and
        // editable.
        if (TextUtils.isEmpty(model.getName())) return;
        if (TextUtils.isEmpty(model.getNumber())) return;
        edtName.setText(idNameFormat(model.getName(), false));
        edtNumber.setText(idNameFormat(model.getNumber(), true));
        edtName.setTextColor(getResources().getColor(R.color.color_999999));
        edtNumber.setTextColor(getResources().getColor(R.color.color_999999));
        // Disabling both fields makes the bound identity read-only in view mode.
        edtName.setEnabled(false);
        edtNumber.setEnabled(false);
    }

    @Override
    public void getRealVerifyTokenResult(VerifyTokenBean model, Object page, String error_msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (model == null) {
            ToastUtil.showToast(this, error_msg);
            return;
        }
        // Stored before the SDK starts, because verifyResult reads its biz id later.
        this.tokenBean = model;
        startVerify(model.getToken());
    }

    private void goResultActivity(boolean isSuccess,String msg){
        startActivity(new Intent(this, AuthResultActivity.class)
                .putExtra("isVerifySuccess",isSuccess)
                .putExtra("verifyMsg",msg));
        // Closing this screen means going back from the result screen does not land on the form
        // again.
        finish();
    }

    @Override
    public void getRealVerifyResult(IdCardVerifyResultBean model, Object page, String error_msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (model == null) {
            ToastUtil.showToast(this, error_msg);
            return;
        }

        // -1 only shows a toast and keeps the user on the form. 1 is the only success code. Codes
        // 2 to 12 open the result screen with a failure reason, and codes 3 and 4 share one
        // message. Any other code does nothing once the dialog is closed.
        switch (model.getVerifyStatus()) {
            case -1:
                ToastUtil.showToast(this, "非本人认证");
                break;
            case 1:
                goResultActivity(true,"系统已经成功审核你的实名认证");
                // finish() inside goResultActivity only schedules the close, so this event is
                // still posted to subscribers.
                RxBus.get().post("mine_id_card_verify", true);
                break;
            case 2:
                goResultActivity(false,"认证不通过，可能原因：\n实名校验不通过");
                break;
            case 3:
            case 4:
                goResultActivity(false,"认证不通过，可能原因：\n1.身份证照片模糊、光线问题造成字体无法识别\n2.身份证照片信息与需认证的身份证姓名不一致\n3.提交的照片为非身份证照片");
                break;
            case 5:
                goResultActivity(false,"认证不通过，可能原因：\n身份证照片有效期已过期（或即将过期）等可能");
                break;
            case 6:
                goResultActivity(false,"认证不通过，可能原因：\n人脸与身份证头像不一致等可能");
                break;
            case 7:
                goResultActivity(false,"认证不通过，可能原因：\n人脸与公安网照片不一致等可能");
                break;
            case 8:
                goResultActivity(false,"认证不通过，可能原因：\n1.提交的身份证照片非身份证原照片\n2.未提交有效身份证照片");
                break;
            case 9:
                goResultActivity(false,"认证不通过，可能原因：\n非账户本人操作等可能");
                break;
            case 10:
                goResultActivity(false,"认证不通过，可能原因：\n非同人操作等可能");
                break;
            case 11:
                goResultActivity(false,"认证不通过，可能原因：\n1.公安网照片缺失\n2.公安网照片格式错误\n3.公安网照片未找到人脸");
                break;
            case 12:
                goResultActivity(false,"认证不通过，可能原因：\n公安网系统异常，无法比对等可能");
                break;

        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
