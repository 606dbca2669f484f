/*
 * Shows the gift income balance and lets the user move all of it into the wallet balance. The
 * intent's "data" string gives the first value for the label and the button state. A "user"
 * account request then supplies the figure that getViewAccountResult stores in amount. The
 * withdraw button opens a confirmation dialog, and confirming calls giftWithdrawal with amount. On
 * success a "mine_wallet_update" bus event is posted and the screen closes.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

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
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;

import java.math.BigDecimal;

public class GiftIncomeActivity extends BaseActivity<ModelPresenter> implements PresenterView.ViewAccountView, PresenterView.GiftWithdrawalView {

    private static final String TAG = "GiftIncomeActivity";
    private ImageView ivBack;
    private TextView tvMoney, tvWithdrawal;
    /**
     * Amount sent on withdrawal. Only the account result sets it, so until that result arrives it
     * stays 0, and a tap on withdraw shows the zero-balance toast even when the intent figure was
     * positive.
     */
    double amount;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_income);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvWithdrawal = (TextView) findViewById(R.id.tv_withdrawal);
    }

    @Override
    protected void intData() {
        String data = getIntent().getStringExtra("data");
        tvMoney.setText(TextUtils.isEmpty(data) ? "0" : data);
        // A missing or empty extra shows "0" and disables the button until the account result can
        // enable it again.
        setButState(TextUtils.isEmpty(data) ? 0d : Double.parseDouble(data));
        getViewAccount();
    }

    private void getViewAccount() {
        presenter.viewAccount("user");
    }

    private void getGiftWithdrawal() {
        // The loading dialog opened here is closed in giftWithdrawalResult on both success and
        // failure.
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.giftWithdrawal(amount);
    }

    //设置提现按钮是否可点击
    private void setButState(double money) {
        // Zero and negative values grey out and disable the button; any positive value enables it.
        if (money <= 0) {
            tvWithdrawal.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            tvWithdrawal.setBackgroundResource(R.drawable.shape_solid_r6f4f4f4);
            tvWithdrawal.setEnabled(false);
        } else {
            tvWithdrawal.setTextColor(getResources().getColor(R.color.white));
            tvWithdrawal.setBackgroundResource(R.drawable.shape_solid_r67f99e8);
            tvWithdrawal.setEnabled(true);
        }
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvWithdrawal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_back == id) {
            finish();
        } else if (R.id.tv_withdrawal == id) {
            // A tap within 1000 ms of the previous one is ignored, so a double tap cannot open two
            // dialogs.
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
            if (amount == 0) {
                ToastUtil.showToast(this, "余额为0");
            } else {
                TipsDialog dialog = new TipsDialog(this, "礼物收益提现", "确定将礼物收益全部提现到余额？");
                dialog.setOnClickListener(new TipsDialog.OnClickListener() {
                    @Override
                    public void sure(boolean isok) {
                        if (isok) {
                            getGiftWithdrawal();
                        }
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void getViewAccountResult(Object bean, Object data, String msg) {
        // A null bean means the request failed, and msg carries the text to show.
        if (bean == null) {
            ToastUtil.showToast(this, msg);
        } else {
            String money = "" + new BigDecimal(bean + "");
            String changeNumOfBits = StringUtils.changeNumOfBits(money);
            try {
                amount = Double.parseDouble(changeNumOfBits);
            } catch (NumberFormatException e) {
                // A figure that cannot be parsed is treated as 0, which disables the withdraw
                // button below.
                amount = 0;
            }
            setButState(amount);
            // The update event is posted only when the formatted result differs from the label's
            // text. For example, a label of "12.50" and a result of "12.50" post nothing, while
            // "0" followed by "12.50" posts once.
            if (!changeNumOfBits.equals(tvMoney.getText().toString())) {
                tvMoney.setText(changeNumOfBits);
                RxBus.get().post("mine_wallet_update", false);
            }
        }
    }

    @Override
    public void giftWithdrawalResult(Object bean, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
        } else {
            ToastUtil.showToast(this, "提现到余额成功");
            // Posts the same update event as a balance change before the screen closes.
            RxBus.get().post("mine_wallet_update", false);
            finish();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
