/*
 * Static introduction screen for the bank card wallet. It inflates its layout and wires the back
 * icon to close the activity. It returns no presenter, since it makes no requests, and it uses the
 * light grey status bar color shared by the wallet screens.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.os.Bundle;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.lanrilix.redjixing.R;

/**
 * 卡包-银行卡介绍
 */
public class BankCardIntroductionActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card_introduction);

    }

    @Override
    protected BasePresenter getMyPresenter() {
        return null;
    }

    @Override
    protected void intData() {
        findView(R.id.iv_back).setOnClickListener(view -> finish());
    }


    @Override
    protected void bindEvent() {

    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
