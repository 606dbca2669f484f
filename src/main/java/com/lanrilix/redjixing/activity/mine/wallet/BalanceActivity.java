/*
 * Shows the balance account. The screen first displays the "data" string from the starting intent,
 * or "0" if it is empty. It then asks the presenter for the "balance" account and puts the
 * formatted server value on screen. If that value differs from what is shown, it posts
 * "mine_wallet_update". That tag, and "mine_bank_type_withdrawal", make this screen fetch again,
 * so the recharge and withdrawal screens it opens can refresh it when they finish.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.math.BigDecimal;

/**
 * 余额账户
 */
public class BalanceActivity extends BaseActivity<ModelPresenter> implements PresenterView.ViewAccountView {
    private static final String TAG = "BalanceActivity";
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    private ImageView ivBack;
    private TextView tvBalance,tvRecharge,tvWithdrawal;

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvBalance = findViewById(R.id.tv_balance);
        tvRecharge = findViewById(R.id.tv_recharge);
        tvWithdrawal = findViewById(R.id.tv_withdrawal);

        ivBack.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvWithdrawal.setOnClickListener(this);
    }

    @Override
    protected void intData() {

        // A missing or empty extra shows "0" until the server answers.
        String balanceData= getIntent().getStringExtra("data");
        tvBalance.setText(TextUtils.isEmpty(balanceData)?"0":balanceData);
        getData();
    }

    private void getData() {
        presenter.viewAccount("balance");
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_recharge://充值
                // A second tap on the same view within 1000 ms is dropped, so one tap cannot open
                // two screens.
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                startActivity(new Intent(this, BalanceRechargeActivity.class));
                break;
            case R.id.tv_withdrawal://提现
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                startActivity(new Intent(this, BalanceWithdrawalActivity.class));
                break;
        }
    }

    @Override
    public void getViewAccountResult(Object data, Object msg_id, String msg) {
         // Null data means the request failed, so msg is shown and the balance on screen stays as
         // it is.
         if(data==null){
             ToastUtil.showToast(this,msg);
         }else {
             // The value goes through its string form into BigDecimal and is then formatted. For
             // example, a numeric 12.5 becomes "12.5" before changeNumOfBits formats it.
             String balance=StringUtils.changeNumOfBits(""+new BigDecimal(""+data));
             // If this screen is registered on the bus, the post below brings one more fetch. That
             // fetch returns the same text, so this comparison ends the cycle.
             if (!balance.equals(tvBalance.getText().toString())) {
                 tvBalance.setText(balance);
                 RxBus.get().post("mine_wallet_update", false);   //个人-用钱包更新
             }
         }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
    //更新数据，充值与提现
    @Subscribe(tags = {@Tag("mine_wallet_update"),@Tag("mine_bank_type_withdrawal")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateWallet(Boolean aBoolean) {
        getData();
    }
}
