/*
 * Switches between the today and history earnings fragments in one container, using two tab texts
 * whose selected state mirrors the visible fragment. initView finds or creates both fragments,
 * intData attaches them once with today shown, and onClick flips which one is visible. Both stay
 * attached throughout; a switch only shows one and hides the other.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.merchant.HistoryEarningFragment;
import com.lanrilix.redjixing.fragment.merchant.TodayEarningFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.gyf.immersionbar.ImmersionBar;

public class MerchantsDataReportActivity extends BaseActivity<ModelPresenter> {

    private ImageView iv_back;
    private TextView tv_today_earning, tv_history_earning;
    private TodayEarningFragment todayEarningFragment;
    private HistoryEarningFragment historyEarningFragment;
    /**
     * These tags let initView find fragments the fragment manager restored after recreation, so
     * they are not added a second time.
     */
    private static final String TAG_TODAY = "today_earning";
    private static final String TAG_HISTORY = "history_earning";

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_data_report_layout);
        // ImmersionBar sizes this placeholder view to the status bar height.
        ImmersionBar.setStatusBarView(this, findViewById(R.id.immersion_status_bar_view));
    }

    @Override
    protected void initView() {
        // Created once, or taken back from the fragment manager when the activity is recreated.
        // They are only shown or hidden, so each keeps its state when switching.
        todayEarningFragment = (TodayEarningFragment) getSupportFragmentManager().findFragmentByTag(TAG_TODAY);
        if (todayEarningFragment == null) todayEarningFragment = new TodayEarningFragment();
        historyEarningFragment = (HistoryEarningFragment) getSupportFragmentManager().findFragmentByTag(TAG_HISTORY);
        if (historyEarningFragment == null) historyEarningFragment = new HistoryEarningFragment();
        iv_back = findView(R.id.iv_back);
        tv_today_earning = findView(R.id.tv_today_earning);
        tv_history_earning = findView(R.id.tv_history_earning);
    }

    @Override
    protected void intData() {
        // Today is always the starting tab, including after recreation.
        tv_today_earning.setSelected(true);
        // After recreation both fragments are already attached, so only their visibility is reset;
        // adding an already added fragment again would throw.
        if (todayEarningFragment.isAdded() && historyEarningFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .show(todayEarningFragment)
                    .hide(historyEarningFragment)
                    .commit();
            return;
        }
        // On first launch both go into the same container in one transaction with history hidden,
        // so later switches never recreate either fragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, todayEarningFragment, TAG_TODAY)
                .add(R.id.container, historyEarningFragment, TAG_HISTORY)
                .show(todayEarningFragment)
                .hide(historyEarningFragment)
                .commit();
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        tv_today_earning.setOnClickListener(this);
        tv_history_earning.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_today_earning:
                // Both selected flags are set on each switch so exactly one tab is marked active.
                tv_today_earning.setSelected(true);
                tv_history_earning.setSelected(false);
                getSupportFragmentManager().beginTransaction()
                        .show(todayEarningFragment)
                        .hide(historyEarningFragment)
                        .commit();
                break;
            case R.id.tv_history_earning:
                tv_today_earning.setSelected(false);
                tv_history_earning.setSelected(true);
                // Mirror of the today branch; shows history and hides today in a single
                // transaction.
                getSupportFragmentManager().beginTransaction()
                        .show(historyEarningFragment)
                        .hide(todayEarningFragment)
                        .commit();
                break;
        }
    }

}
