/*
 * Recharges the balance from a bank card through a chain of presenter calls. On start, myPayInfo
 * fills in the card on file. Tapping next checks the card and amount, then calls preRecharge with
 * payType. The returned id either goes to wxAppPay (type 1) or requests an SMS code for the card
 * (type 3). A PayPassCommonUtil dialog then collects the code for quickPay, and success opens a
 * PayStatusDialog. Completion arrives over RxBus as "mine_bank_pay_success" with 5 or
 * "im_message_ex_pay_success" with 1. Either one toasts, posts "mine_wallet_update" and closes the
 * screen. Each request opens a loading dialog that its result callback dismisses.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/**
 * 余额充值
 */
public class BalanceRechargeActivity extends BaseActivity<ModelPresenter> implements PresenterView.PreRechargeView,
        PresenterView.QuickSendPayView,PresenterView.WxAppPayView,PresenterView.MyPayInfoView{
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_balance);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    private ImageView ivBack,ivPayType;
    private TextView tvPayType, tvNext;
    private RelativeLayout rlPayType;
    private EditText edtMoney;

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivPayType = findViewById(R.id.iv_pay_type);
        tvPayType = findViewById(R.id.tv_pay_type);
        rlPayType = findViewById(R.id.rl_pay_type);
        edtMoney = findViewById(R.id.edt_money);

        tvNext = findViewById(R.id.tv_next);
    }

    @Override
    protected void intData() {

        getFirstBankCardData();
    }

    /**
     * This one instance is shared between quickSendCodeResult, which opens it, and quickPayResult,
     * which clears its entry after a failed payment so the user can type again.
     */
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();
    /**
     * The card used for payment. It stays null until myPayInfo or a selection event supplies one,
     * and next refuses to go on without its id.
     */
    BankCardListBean.ListBean bankCard;
     /**
      * Sent with the pre-recharge request. preRechargeResult takes the SMS-code path only when
      * requestPayType is 3.
      */
     int payType=3;

    private void submitWXData(String id) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.wxAppPay(id);
    }

    /**
     * amount is the value already checked in onClick. The current payType is sent with it, and the
     * server echoes the type back in preRechargeResult.
     */
    private void getPreRechargeData(double amount) {
        DialogLoadingManager.showProgressDialog(this, "正在请求", false);
        presenter.preRecharge(amount,payType);

    }
    private void getSendCodeData(String rechargeId, String cardId, double money) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        presenter.quickSendCode(rechargeId,cardId,money);
    }

    private void getQuickPayData(String rechargeId, String cardId, String smsCode) {
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(rechargeId,cardId,smsCode);
    }
    private void getFirstBankCardData() {
        presenter.myPayInfo();
    }
    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        rlPayType.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        edtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



                String temp = s.toString().trim();

                //删除多余输入的字(不会显示出来)
                if (temp.contains(".")) {
                    // Counts the digits after the point. For example, pasting "12.345" gives 6 - 1
                    // - 2 = 3, which is over 2, so the text is cut to "12.34".
                    if (s.length() - 1 - temp.indexOf(".") > 2) {
                        //防止粘贴时，粘贴内容大于小数点两位数
                        s = temp.subSequence(0, temp.indexOf(".") + 3);
                        temp = s.toString();
                        // setText runs this watcher again, but the cut text no longer has more
                        // than two decimals, so it does not loop.
                        edtMoney.setText(s);//更新EditText内容
                        edtMoney.setSelection(edtMoney.getText().length());//更新光标位置，防止出现数组越界
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (temp.equals(".")) {//防止出现以小数点.开头的情况
                    s = "0" + s; //此时要更新s，s是要显示在EditText上的内容
                    edtMoney.setText(s);//更新EditText内容
                    edtMoney.setSelection(2);//更新光标位置
                }
                // Drops a leading zero unless a point follows it. For example, "05" becomes "5",
                // while "0.5" is kept.
                if (temp.startsWith("0") && temp.length() > 1 && !temp.substring(1, 2).equals(".")) {
                    //第一位是"0"，且长度大于1，就去掉开头的"0"
                    edtMoney.setText(s.subSequence(1, temp.length()));
                    edtMoney.setSelection(edtMoney.getText().length());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Handles text that starts with "." but is longer than one character. For example,
                // pasting ".5" becomes "0.5"; onTextChanged only catches a lone ".".
                String temp = s.toString();
                if (temp.startsWith(".")) {//防止出现以小数点.开头的情况
                    edtMoney.setText("0" + temp);
                    edtMoney.setSelection(("0" + temp).length());
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.rl_pay_type:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                closeKeyboard(this);
                startActivity(new Intent(this, BankCardListActivity.class).putExtra("selectCard", true));
                break;
            case R.id.tv_next:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                 // The card is checked before the amount, so with neither set the user sees the
                 // card message first.
                 if (bankCard == null || TextUtils.isEmpty(bankCard.getId())) {
                    ToastUtil.showToast(this, "请选择银行卡");
                    return;
                }

                String money = edtMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showToast(this, "请输入金额");
                    return;
                }
                //验证金额填写是否正确
                String returnMoney = verifyMoney(money);
                double moneyInt = 0;
                // A parse failure leaves moneyInt at 0 and ends at the same toast.
                try {
                    moneyInt = Double.parseDouble(returnMoney);
                } catch (Exception e) {
                }
                if (moneyInt == 0) {
                    ToastUtil.showToast(this, "输入金额错误");
                    return;
                }
                getPreRechargeData(Double.valueOf(returnMoney));

                break;
        }
    }
    //验证金额是否正常
    private String verifyMoney(String money) {
        boolean rightMoney = StringUtils.isMoneyBigDecimal(money);
        if (!rightMoney) {
            return "0";
        }
        // For example, "12." becomes "12.0".
        if (money.endsWith(".")) {
            money = money + "0";
        }
        return money;
    }

    private void changeData(String id, String bankName, String bankCardNo) {
        // The label shows the bank name and the last four characters of the card number. A number
        // shorter than four characters makes substring throw.
        tvPayType.setText(bankName + "  " + bankCardNo.substring(bankCardNo.length() - 4));
        // An existing object is reused and updated, not replaced.
        if (bankCard == null) {
            bankCard = new BankCardListBean.ListBean();
        }
        bankCard.setId(id);
        bankCard.setBankName(bankName);
        bankCard.setCardNumber(bankCardNo);
    }
    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }


    /**
     * The id from the last successful preRecharge. It is passed to PayStatusDialog together with
     * 5, the same value orderBankPaySuccess checks for.
     */
    String orderPayId;
    @Override
    public void preRechargeResult(Object data, int requestPayType,double money, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if(data==null){
            ToastUtil.showToast(this,msg);
        }else {
            // The id is stored before the branch, so it is kept whatever type the server returns.
            orderPayId ="" + data;
            // requestPayType 1 goes on to wxAppPay and 3 to the SMS code. Any other value only
            // stores the id.
            if(requestPayType==1){
                submitWXData(""+data);
            }
            else if(requestPayType==3){
                // Sends the currently selected card's id and the echoed amount to request the SMS
                // code.
                getSendCodeData(""+data, bankCard.getId(),money);
            }

        }
    }

    @Override
    public void wxAppPayResult(WxPayOrderBean data, Object resultType, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data==null){
            ToastUtil.showToast(this,msg);
        }else{
            // Hands the order's rc_result and userName to WxPayUtil to open the mini program.
            WxPayUtil.presentToMiniProgram(this,data.getRc_result(),data.getUserName());
        }
    }


    @Override
    public void quickSendCodeResult(Object result,String rechargeId,String cardId,double money, Object message, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if(result==null){
            ToastUtil.showToast(this,msg);
        }else{
             // The string the dialog returns is sent to quickPay as the SMS code, along with the
             // same recharge id and card id.
             payPassCommonUtil.init(this,money,1,s -> {
                getQuickPayData(rechargeId,cardId,s);
                return true;
            });
        }
    }

    @Override
    public void quickPayResult(Object data, Object msg_id, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if(data==null){
            ToastUtil.showToast(this,msg);
            // Clears the entry so the user can retry without reopening the dialog.
            payPassCommonUtil.clearPassword();
        }else {
            PayStatusDialog dialog=new PayStatusDialog(this,orderPayId,5);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Swallows the back key. With outside taps also disabled, the dialog can only be left
            // through its own controls.
            dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
                if (i==KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Posting "mine_wallet_update" makes a listening BalanceActivity fetch its balance again
     * before this screen closes.
     */
    private void refreshNotification(){
        ToastUtil.showToast(this,"充值成功");
        RxBus.get().post("mine_wallet_update", false);
        finish();
    }
    @Override
    public void myPayInfoResult(MyPayInfoBean data, Object resultType, String msg) {
        if(data==null){
            ToastUtil.showLongToast(this,msg);
        }else{
                // If the account has no card, bankCard stays null until the user picks one.
                if(data.getBankCard()!=null){
                    changeData(data.getBankCard().getId(), data.getBankCard().getBankName(),
                            data.getBankCard().getCardNumber());
                }
        }
    }
    @Subscribe(tags = {@Tag("mine_bank_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderBankPaySuccess(Integer integer) {
        if (integer == 5) {
            refreshNotification();
        }
    }

    @Subscribe(tags = {@Tag("im_message_ex_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Integer integer) {
        if (integer==1){
            refreshNotification();
        }
    }
    /**
     * Receives the card chosen in BankCardListActivity, which rl_pay_type opens with selectCard
     * set to true.
     */
    @Subscribe(tags = {@Tag("mine_bank_type_select")}, thread = EventThread.MAIN_THREAD)
    public void onEventBankCardSelect(BankCardListBean.ListBean eventBean) {
        if (eventBean != null) {
            changeData(eventBean.getId(), eventBean.getBankName(), eventBean.getCardNumber());
        }
    }

}
