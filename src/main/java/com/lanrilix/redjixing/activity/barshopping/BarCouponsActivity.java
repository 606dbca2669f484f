/*
 * Shows the coupons of one bar or store and, as a header above them, its list of activities. Both
 * lists are keyed by the "id" intent extra. intData requests the coupons and the activities
 * through the presenter, and each result comes back through a view callback. Tapping a coupon
 * needs a logged-in user. It sends a claim only when the coupon's have value is empty or "2". A
 * successful claim sets that coupon's have to "1", so it sends no second claim. A
 * login_success_update event repeats both requests.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.BarActListAdapter;
import com.lanrilix.redjixing.adapter.BarCouponListAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.BarActivitiesBean;
import com.lanrilix.redjixing.bean.BarCouponsBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 酒吧代金券
 */
public class BarCouponsActivity extends BaseActivity<ModelPresenter>
        implements PresenterView.BarGoodsCouponsView, PresenterView.ReceiveCouponsView {


    /**
     * Read from the "id" extra and passed unchanged to couponsList, queryActivity and the login
     * refresh; it is null if the extra is absent.
     */
    private String barId;

    private RecyclerView rcyHeader;
    private AutoSplitTextView tvHeaderTitle;

    private RecyclerView recyclerView;

    private BarCouponListAdapter couponListAdapter;

    private BarActListAdapter actListAdapter;

    private AutoSplitTextView tvTitle;

    /**
     * Inflated with no parent and kept here, so it appears only after barCouponsTitleResult hands
     * it to the coupon adapter as its header.
     */
    private View headerView;
    /**
     * Read from the "titleType" extra with a default of 1; any value other than 1 or 2 leaves both
     * titles as the layouts set them.
     */
    private int titleType;//1是酒吧 2是店铺


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bar_coupons);
    }

    @Override
    protected void initView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.coupon_header_layout, null);
        rcyHeader = headerView.findViewById(R.id.recycleView);
        // The header layout and the activity layout both contain R.id.tv_title, so the header's
        // title is looked up on headerView and the activity's through findView.
        tvHeaderTitle = headerView.findViewById(R.id.tv_title);

        recyclerView = findView(R.id.recyclerView);
        tvTitle = findView(R.id.tv_title);
    }

    @Override
    protected void intData() {

        barId = getIntent().getStringExtra("id");
        titleType = getIntent().getIntExtra("titleType", 1);

        actListAdapter = new BarActListAdapter(this);
        rcyHeader.setLayoutManager(new LinearLayoutManager(this));
        rcyHeader.setAdapter(actListAdapter);

        couponListAdapter = new BarCouponListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(couponListAdapter);

        // Case 1 gives two different strings to the page title and the header title, while case 2
        // uses the store-activity string for both.
        if (titleType == 1) {
            tvTitle.setText(R.string.bar_concession);
            tvHeaderTitle.setText(R.string.bar_activity);
        } else if (titleType == 2) {
            tvTitle.setText(R.string.store_activity);
            tvHeaderTitle.setText(R.string.store_activity);
        }

        // Only barCouponsListResult dismisses this dialog, so the coupon response closes it
        // whether or not the activity response has arrived.
        SvgDialogLoadingManager.showProgressDialog(this);

        presenter.couponsList(barId);

        presenter.queryActivity(barId);

    }


    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        couponListAdapter.setOnItemChildClickListener((view, position) -> {
            // Without a logged-in user the tap goes to the login screen; the refresh after login
            // comes through onEventLoginUpdate.
            if (null == MyApplication.getApplication().getUser_2()) {
                //需要登录
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return;
            }

            // An empty have or "2" allows a claim, and any other value, including the "1" set
            // after a successful claim, ignores the tap.
            if (TextUtils.isEmpty(couponListAdapter.getItem(position).getHave())
                    || couponListAdapter.getItem(position).getHave().equals("2")) {
                DialogLoadingManager.showProgressDialog(this,
                        "正在请求");
                // The claim carries the coupon id, the app version name, the anti-fraud device id
                // and the platform string "android"; receiveCouponsResult gets the id back to find
                // the row.
                presenter.receiveRedCard(couponListAdapter.getItem(position).getId(),
                        AppActivityManager.getAppVersionName(BarCouponsActivity.this), SmAntiFraud.getDeviceId(), "android");

            }
        });

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }



    @Override
    public void barCouponsListResult(BarCouponsBean barCouponsBean, Object requestCode, String errMsg) {

        // A null bean means the request failed, and errMsg is shown instead of replacing the list.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (barCouponsBean == null) {
            ToastUtil.showToast(this, errMsg);
            return;
        }
        couponListAdapter.setData(barCouponsBean.getList());
    }

    @Override
    public void barCouponsTitleResult(BarActivitiesBean barActivitiesBean, Object requestCode, String errMsg) {
        if (barActivitiesBean == null) {
            ToastUtil.showToast(this, errMsg);
            return;
        }

        // The header is attached only after a successful activity response; when that response has
        // a null list, the header shows whatever actListAdapter already held.
        couponListAdapter.setHeaderView(headerView);
        if (null != barActivitiesBean.getList()) {
            actListAdapter.setData(barActivitiesBean.getList());
        }
    }

    @Override
    public void receiveCouponsResult(Object object, String id, Object requestCode, String errstr) {
        DialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(this, errstr);
            return;
        }
        // Marks only the first coupon whose id matches the claimed id, then redraws the whole
        // list; if no row matches, nothing changes.
        for (int i = 0; i < couponListAdapter.getDateSet().size(); i++) {
            if (couponListAdapter.getDateSet().get(i).getId().equals(id)) {
                couponListAdapter.getDateSet().get(i).setHave("1");
                couponListAdapter.notifyDataSetChanged();
                break;
            }
        }


    }


    /**
     * 登录成功后延迟刷新代金券和活动数据
     */
    @Subscribe(tags = {@Tag("login_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(final Boolean aBoolean) {

        // Waits 500 ms, then runs on the main thread through ioMain and re-requests both lists for
        // the same barId; no progress dialog is shown for this refresh.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {

                        presenter.couponsList(barId);

                        presenter.queryActivity(barId);
                    }
                }));

    }
}
