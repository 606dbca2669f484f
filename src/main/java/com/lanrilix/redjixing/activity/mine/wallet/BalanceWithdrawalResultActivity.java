/*
 * Shows a confirmation screen after a withdrawal request succeeds. It loads nothing, and its only
 * action, the tv_done button, finishes it. The withdrawal screen has already finished itself, so
 * nothing from that flow is left beneath this screen.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.os.Bundle;
import android.view.View;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;

/**
 * 提现余额 - 代发申请成功暂提醒
 */

public class BalanceWithdrawalResultActivity extends BaseActivity<ModelPresenter> {


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_balance_withdrawal_result);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void intData() {

    }

    @Override
    protected void bindEvent() {
        // Done only closes this screen; any refresh of the wallet depends on the RxBus event
        // posted before this screen opened.
        findView(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
