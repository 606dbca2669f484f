/*
 * Runs the balance withdrawal screen: intData sends two separate requests, one for the account
 * balance and default card and one for the fee rate and minimum amount, and both result callbacks
 * redraw the same hint text from the current fields. A TextWatcher keeps the typed amount at two
 * decimals at most and caps it at the balance. After nextClick validates the amount, a password
 * dialog from PayWithdrawalUtil collects the password and sends personalDrawOut. A card picked in
 * BankCardListActivity returns through the RxBus tag "mine_bank_type_select".
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayWithdrawalUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.bean.WithdrawalRuleBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;

/**
 * 提现余额
 */

public class BalanceWithdrawalActivity extends BaseActivity<ModelPresenter> implements PresenterView.MyPayInfoView, PresenterView.PersonalDrawOutView {

    private ImageView ivBack;
    private TextView tvPayType, tvNext;
    private EditText edtMoney;
    private RelativeLayout rlTip, rlPayType;
    private TextView tvBalance;

    MyPayInfoBean myPayInfoBean;
    /**
     * bankCardId is the value sent with the withdrawal, while bankName and bankCardNumber only
     * have to be non-empty for nextClick to continue; changeData sets all three together.
     */
    String bankCardId, bankName, bankCardNumber;
    /**
     * Stays 0 until myPayInfoResult parses the account amount, so until then the watcher caps any
     * typed positive amount to 0.0.
     */
    double balance;
    /**
     * Per-mille rate, shown with a ‰ suffix and passed to the password dialog;
     * withdrawalRuleResult falls back to 1.0 when the server value does not parse.
     */
    double serviceRate = 1.0d;//默认千分之一
    /**
     * Checked against both the balance and the typed amount in nextClick; withdrawalRuleResult
     * falls back to 200 when parsing fails.
     */
    double miniWithdrawalPrice = 200d;//默认提现金额起


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdrawal_balance);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvPayType = findViewById(R.id.tv_pay_type);
        rlPayType = findViewById(R.id.rl_pay_type);
        edtMoney = findViewById(R.id.edt_money);
        tvBalance = findViewById(R.id.tv_balance);
        rlTip = findViewById(R.id.rl_tip);
        tvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void intData() {
        // The two requests are not ordered, so each result method redraws the hint with whatever
        // rate, minimum and balance are stored at that moment.
        getFirstBankCardData();
        withdrawalRule();
    }

    private void getFirstBankCardData() {
        presenter.myPayInfo();
    }

    private void getWithdrawalData(double money, String password) {
        // Sends the amount, the selected card id, the dialog password, the app version name, the
        // SmAntiFraud device id and a fixed "android" platform string; the reply arrives in
        // personalDrawOutResult.
        presenter.personalDrawOut(money, bankCardId, password,
                AppActivityManager.getAppVersionName(this),SmAntiFraud.getDeviceId(),"android");
    }

    //费率查询
    private void withdrawalRule() {
        presenter.withdrawalRule();
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        rlPayType.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        //输入框输入监听
        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString().trim();
                // Cuts input to two decimals; "12.345" has its dot at index 2, so 6 - 1 - 2 = 3 >
                // 2 and the text becomes "12.34". setText calls this watcher again, but the second
                // pass finds only two decimals and leaves the text alone.
                if (trim.contains(".")) {
                    if (s.length() - 1 - trim.indexOf(".") > 2) {
                        s = trim.subSequence(0, trim.indexOf(".") + 3);
                        trim = s.toString();
                        edtMoney.setText(s);
                        edtMoney.setSelection(edtMoney.getText().length());
                    }
                }

                // A lone "." becomes "0." and the cursor is placed after it at index 2.
                if (trim.equals(".")) {
                    s = "0" + s;
                    edtMoney.setText(s);
                    edtMoney.setSelection(2);
                }

                // Removes a leading zero unless a dot follows it, so "05" becomes "5" but "0.5" is
                // kept.
                if (trim.startsWith("0") && trim.length() > 1) {
                    if (!trim.substring(1, 2).equals(".")) {
                        edtMoney.setText(s.subSequence(1, trim.length()));
                        edtMoney.setSelection(edtMoney.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s.toString();
                // Leading-dot input such as ".5" is rewritten to "0.5" here as well, with the
                // cursor placed at the end.
                if (trim.startsWith(".")) {
                    edtMoney.setText("0" + trim);
                    edtMoney.setSelection(("0" + trim).length());
                } else {
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Caps the amount at the balance; with balance 150.5, typing 200 replaces
                        // the text with String.valueOf(150.5), "150.5".
                        double aDouble = Double.parseDouble(edtMoney.getText().toString().trim());
                        if (aDouble > balance) {
                            edtMoney.setText(String.valueOf(balance));
                            edtMoney.setSelection(edtMoney.getText().toString().trim().length());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            closeKeyboard(this);
            finish(); //返回
        } else if (viewId == R.id.rl_pay_type) {
            // Returns early when OnFastClickUtil.isFastDoubleClick reports a repeat tap within
            // 1000 ms, so only one card list or dialog opens.
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
            closeKeyboard(this);
            // The selectCard extra asks the list for a picked card; the pick comes back through
            // onEventBankCardSelect, not through an activity result.
            startActivity(new Intent(this, BankCardListActivity.class).putExtra("selectCard", true));
        } else if (viewId == R.id.tv_next) {
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
            nextClick();
        }
    }

    /**
     * Checks run in a fixed order: empty amount, no card, bad format, balance below the minimum,
     * then amount below the minimum. With minimum 200 and balance 150, "余额过少" is shown even for an
     * amount that is well-formed.
     */
    private void nextClick() {
        //验证金额
        final String str_edt_money = edtMoney.getText().toString().trim();
        if (TextUtils.isEmpty(str_edt_money)) {
            ToastUtil.showToast(this, "请输入金额");
            return;
        }
        if (TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCardNumber)) {
            ToastUtil.showToast(this, "请选择提现的银行卡");
            return;
        }
        String str = verifyMoney(str_edt_money);
        // verifyMoney returns "0" to mean an invalid format, so typing "0" itself also ends here
        // with the same error.
        if (str.equals("0")) {
            ToastUtil.showToast(this, "输入金额错误");
            return;
        }
        double doubleMoney = Double.parseDouble(str);

        if (balance < miniWithdrawalPrice) {
            ToastUtil.showToast(this, "余额过少,无法提现");
            return;
        }
        if (doubleMoney < miniWithdrawalPrice) {
            ToastUtil.showToast(this, String.format("提现金额%s起", StringUtils.changeNumOfNoBits(miniWithdrawalPrice + "")));
            return;
        }

        //弹对话框
        PayWithdrawalUtil.getInstance().init(this, doubleMoney, serviceRate, password -> {
            // The progress dialog opened here is dismissed in personalDrawOutResult; the lambda
            // returns true after sending the request.
            DialogLoadingManager.showProgressDialog(this, "正在请求", false);
            getWithdrawalData(doubleMoney, password);
            return true;
        });
    }

    //金额格式校验
    private String verifyMoney(String money) {
        // Anything StringUtils.isMoneyBigDecimal rejects becomes "0"; a trailing dot gets a zero
        // appended, so "250." becomes "250.0".
        if (!StringUtils.isMoneyBigDecimal(money)) {
            return "0";
        }
        if (money.endsWith(".")) {
            money = money + "0";
        }
        return money;
    }


    @Override
    public void myPayInfoResult(MyPayInfoBean bean, Object status, String message) {
        // A null bean means failure and only the message is shown; otherwise balance and the
        // default card are taken only when their parts are non-null.
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }
        myPayInfoBean = bean;

        if (myPayInfoBean.getAccount() != null) {
            balance = Double.valueOf(bean.getAccount().getAmount());
            tvBalance.setText(String.format("当前余额%s元；提现收取手续费%s；提现金额%s起；预计3个工作日之内到账",
                    StringUtils.changeNumOfBits(balance),
                    StringUtils.changeNumOfNoBits(serviceRate + "") + "‰",
                    StringUtils.changeNumOfNoBits(miniWithdrawalPrice + "")));
        }

        if (myPayInfoBean.getBankCard() != null) {
            changeData(bean.getBankCard().getId(), bean.getBankCard().getBankName(), bean.getBankCard().getCardNumber());
        }
    }

    //数据更新到界面中
    private void changeData(String id, String bankName, String cardNumber) {
        // Shows the bank name and the last four digits, so "6222021234567890" appears as "<bank>
        // 7890"; the card number must have at least four characters.
        tvPayType.setText(bankName + "  " + cardNumber.substring(cardNumber.length() - 4));
        bankCardId = id;
        this.bankName = bankName;
        bankCardNumber = cardNumber;
    }

    @Override
    public void personalDrawOutResult(Object bean, Object status, String message) {
        // Dismisses the dialog from nextClick on both outcomes; on success it opens the result
        // screen, posts true on "mine_bank_type_withdrawal", and finishes this screen.
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }

        startActivity(new Intent(this, BalanceWithdrawalResultActivity.class));
        RxBus.get().post("mine_bank_type_withdrawal", true);
        finish();
    }

    @Override
    public void withdrawalRuleResult(WithdrawalRuleBean bean, Object status, String message) {
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            return;
        }

        // Each value falls back to its own default on any parse exception, so one bad field does
        // not reset the other. The hint is redrawn because myPayInfoResult may already have drawn
        // it with the defaults.
        try {
            serviceRate = Double.parseDouble(bean.getRate());
        } catch (Exception e) {
            serviceRate = 1.0d;
        }

        try {
            miniWithdrawalPrice = Double.parseDouble(bean.getAmount());
        } catch (Exception e) {
            miniWithdrawalPrice = 200.0d;
        }

        tvBalance.setText(String.format("当前余额%s元；提现收取手续费%s；提现金额%s起；预计3个工作日之内到账",
                StringUtils.changeNumOfBits(balance),
                StringUtils.changeNumOfNoBits(serviceRate + "") + "‰",
                StringUtils.changeNumOfNoBits(miniWithdrawalPrice + "")));
    }

    /**
     * Runs on the main thread because it updates the card text view; a null bean leaves the
     * current card in place.
     */
    @Subscribe(tags = {@Tag("mine_bank_type_select")}, thread = EventThread.MAIN_THREAD)
    public void onEventBankCardSelect(BankCardListBean.ListBean bean) {
        //更新提现界面银行卡
        if (bean != null) {
            changeData(bean.getId(), bean.getBankName(), bean.getCardNumber());
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
