/*
 * Adds a bank card in three steps shown in one container: card holder and number, reserved phone
 * number with agreement, then SMS code. index records the visible step, and tv_next calls nextOne,
 * nextTwo or nextThree to match it. Each step moves forward only when its server result succeeds:
 * getBankNameResult stores bankNameBean, addBankCardResult stores sendCodeId, and sendCodeResult
 * stores orderPayId, which bindBankCard then sends. The back button and system back move one step
 * back and finish from the first step. An identity check starts on load, and the
 * "userAuthenticate.error" status blocks the flow with a prompt.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity;
import com.lanrilix.redjixing.bean.BankNameBean;
import com.lanrilix.redjixing.fragment.mine.bankcard.BankCardAddFragment;
import com.lanrilix.redjixing.fragment.mine.bankcard.BankCardVerifyPhoneFragment;
import com.lanrilix.redjixing.fragment.mine.bankcard.BankCardWritePhoneFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;

import java.util.regex.Pattern;

/**
 * 银行卡 - 添加银行卡
 */

public class BankCardAddActivity extends BaseActivity<ModelPresenter> implements PresenterView.AddBankCardView {

    private ImageView ivBack;
    private TextView tvNext, tvTitle;
    private FragmentManager ft;

    private BankCardAddFragment addFragment;
    private BankCardWritePhoneFragment writeFragment;
    private BankCardVerifyPhoneFragment verifyFragment;
    /**
     * 0 is card details, 1 is phone, 2 is the verification code; it moves forward only in the
     * success callbacks and backward only in changeState.
     */
    int index = 0;
    /**
     * Set by getBankNameResult; addBankCard reads its bank name, bank type and card type, so step
     * two depends on step one having succeeded.
     */
    BankNameBean bankNameBean;
    /**
     * sendCodeId comes from addBankCardResult and is used by sendCode and bindBankCard; orderPayId
     * comes from sendCodeResult and must be set before bindBankCard.
     */
    String sendCodeId, orderPayId;
    /**
     * Holds the string form of a successful identity-check result.
     */
    String cardName;

    /**
     * Eleven digits starting with 1 and then 3–9: "13812345678" matches, "12812345678" does not.
     */
    private static final String PHONE_NUMBER_REG = "^(1[3-9])\\d{9}$";

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card_add);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvNext = findViewById(R.id.tv_next);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.add_bank_card);
    }

    @Override
    protected void intData() {
        addFragment = new BankCardAddFragment();
        writeFragment = new BankCardWritePhoneFragment();
        verifyFragment = new BankCardVerifyPhoneFragment();

        ft = getSupportFragmentManager();
        // All three fragments are added once and later swapped with show/hide, so they stay
        // attached and keep their entered values while the user moves between steps.
        ft.beginTransaction()
                .add(R.id.container, addFragment)
                .add(R.id.container, writeFragment)
                .add(R.id.container, verifyFragment)
                .show(addFragment)
                .hide(writeFragment)
                .hide(verifyFragment)
                .commit();

        // The identity check runs as soon as the fragments exist, since its result both prefills
        // the holder name in addFragment and may end the flow.
        userAuthenticate();
    }

    private void userAuthenticate() {
        SvgDialogLoadingManager.showProgressDialog(this,false);
        presenter.userAuthenticate();
    }

    private void getBankName(String cardNumber) {
        DialogLoadingManager.showProgressDialog(this, "正在验证");
        presenter.getBankName(cardNumber);
    }

    private void addBankCard(String phoneNumber, String cardNo, String applyTime, String cardName) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        // The "bank" literal and the empty string are sent unchanged; the bank fields come from
        // the step-one lookup, not from user input.
        presenter.addBankCard(phoneNumber,bankNameBean.getBankName(), bankNameBean.getBankType(), bankNameBean.getCardType(), cardNo, "bank", "", applyTime, cardName);
    }

    /**
     * sendCode is the one public request method here; its result stores orderPayId and starts the
     * verify fragment's countdown.
     */
    public void sendCode() {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.sendCode(sendCodeId);
    }

    private void bindBankCard(String code) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.bindBankCard(sendCodeId, code, orderPayId);
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
            closeKeyboard(this);
            changeState();
        } else if (viewId == R.id.tv_next) {
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
            closeKeyboard(this);
            if (index == 0) {
                nextOne();
            } else if (index == 1) {
                nextTwo();
            } else if (index == 2) {
                nextThree();
            }
        }
    }

    //第一步：卡信息填写
    private void nextOne() {
        String name = addFragment.getName();
        String number = addFragment.getNumber();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "持卡人姓名为空");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(this, "请填写持卡人本人银行卡号");
            return;
        }
        if (!StringUtils.checkBankCard(number)) {
            ToastUtil.showToast(this, "银行卡号格式不正确");
            return;
        }

        getBankName(number);
    }

    //第二步：手机号填写
    private void nextTwo() {
        String phoneNumber = writeFragment.getPhone();
        boolean isAgreement = writeFragment.getIsAgreement();

        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToast(this, "请填写银行预留手机号");
            return;
        }
        boolean matches = Pattern.matches(PHONE_NUMBER_REG, writeFragment.getPhone());
        if (!matches) {
            ToastUtil.showToast(this, "手机号码格式不正确");
            return;
        }
        if (!isAgreement) {
            ToastUtil.showToast(this, "请同意用户协议");
            return;
        }
        // Adds 1000 × 10 × 6000 = 60,000,000 ms, which is 1000 minutes or 16 h 40 min, to the
        // current time and formats it to the minute.
        String applyTime = TimeTransform.timestamp_custom(System.currentTimeMillis() + 1000 * 10 * 6000, "yyyy-MM-dd HH:mm");
        //添加银行卡
        addBankCard(phoneNumber, addFragment.getNumber(), applyTime, addFragment.getName());
    }

    //第三步：验证手机号
    private void nextThree() {
        boolean verifyState = verifyFragment.getVerifyState();
        String verifyCode = verifyFragment.getVerifyCode();
        // A code must have been requested (getVerifyState true) and be exactly six characters
        // before sendCodeId, the code and orderPayId are sent.
        if (!verifyState) {
            ToastUtil.showToast(this, "请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            ToastUtil.showToast(this, "请输入6位数验证码");
            return;
        }

        //绑定银行卡
        bindBankCard(verifyCode);
    }

    //状态更新
    private void changeState() {
        // Steps back one screen without clearing input. Going from 2 to 1 restores the add-card
        // title that addBankCardResult replaced; from 0 the activity finishes.
        if (index == 2) {
            ft.beginTransaction()
                    .show(writeFragment)
                    .hide(addFragment)
                    .hide(verifyFragment)
                    .commit();
            index = 1;
            tvTitle.setText(R.string.add_bank_card);
        } else if (index == 1) {
            ft.beginTransaction()
                    .show(addFragment)
                    .hide(writeFragment)
                    .hide(verifyFragment)
                    .commit();
            index = 0;
        } else if (index == 0) {
            finish();
        }
    }

    /**
     * Routes system back through ivBack, so it gets the same one-step-back handling and the same
     * 1000 ms repeat-tap check.
     */
    @Override
    public void onBackPressed() {
        //交给返回按钮处理
        ivBack.performClick();
    }


    //查询用户是否认证
    @Override
    public void userAuthenticateResult(Object bean, Object status, String message) {
        // On failure with status "userAuthenticate.error", a dialog offers identity verification.
        // Both buttons finish this activity, and the confirm button first opens
        // AuthenticateActivity with isVerify false. Outside taps are disabled, and the key
        // listener consumes back, so only a button can close it.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            if(status.equals("userAuthenticate.error")){
                dialog = new TipsDialog(this,"实名认证",
                        "您还未实名认证，不能绑定银行卡，是否去实名认证？");
                dialog.setButtonText("以后再说","去实名认证");
                dialog.setOnClickListener(isOk->{
                    if (isOk) {
                        startActivity(new Intent(this, AuthenticateActivity.class).putExtra("isVerify", false));
                    }
                    finish();
                });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
            return;
        }
        // On success the bean's string form is taken as the holder name and prefilled in the
        // step-one fragment.
        cardName = bean + "";
        addFragment.setName(bean + "");
    }

    //第一步
    @Override
    public void getBankNameResult(BankNameBean bean, Object status, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }
        bankNameBean = bean;
        // Moves to the phone step and shows the bank name and card type from the lookup.
        ft.beginTransaction()
                .show(writeFragment)
                .hide(addFragment)
                .hide(verifyFragment)
                .commit();
        writeFragment.setBankName(bean.getBankName());
        writeFragment.setBankType(bean.getCardType());
        index = 1;
    }

    //第二步 - 第一步结束，验证手机号
    TipsDialog dialog;
    @Override
    public void addBankCardResult(Object bean, Object status, String message) {

        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }

        //去验证手机号
        ft.beginTransaction()
                .show(verifyFragment)
                .hide(addFragment)
                .hide(writeFragment)
                .commit();
        // Copies the entered phone into the verify step, and sendCodeId is taken from the string
        // form of the result.
        verifyFragment.setPhone(writeFragment.getPhone());
        index = 2;
        tvTitle.setText(R.string.verify_phone_number);

        sendCodeId = bean + "";
    }

    //第三步
    @Override
    public void sendCodeResult(Object bean, Object status, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }

        ToastUtil.showToast(this, "验证码发送成功");
        orderPayId = bean + "";
        if (verifyFragment != null) {
            // Starts the verify fragment's countdown only after the server accepted the send
            // request.
            verifyFragment.startTimeStock();
        }
    }

    @Override
    public void bindBankCardResult(Object bean, Object status, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }

        // Posts true on "mine_bank_type_update" before finishing, so the update event is sent
        // before this screen closes.
        RxBus.get().post("mine_bank_type_update", true);
        ToastUtil.showToast(this, "绑定成功");
        finish();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
