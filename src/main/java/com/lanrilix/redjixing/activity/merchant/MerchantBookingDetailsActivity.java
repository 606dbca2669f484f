/*
 * Shows the seat and opening counts passed in by the launching intent, and fills a vertical list
 * with booking detail entries fetched by the presenter. After the views are found, intData reads
 * the two string extras, attaches the adapter and asks the presenter for the list. The answer
 * comes back through the two view callbacks: a success with a non-null list hands it to the
 * adapter, and a failure changes nothing. Tapping the back icon closes the screen.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.MerchantBookingDetailAdapter;
import com.lanrilix.redjixing.bean.MerchantBookingDetailBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

/**
 * 预订详情
 */

public class MerchantBookingDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.BookingDetailView {

    private ImageView iv_back;
    private TextView tv_seat_num;
    private TextView tv_open_num;
    private RecyclerView recycleView;
    private MerchantBookingDetailAdapter adapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_booking_detail_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_seat_num = findView(R.id.tv_seat_num);
        tv_open_num = findView(R.id.tv_open_num);
        recycleView = findView(R.id.recycleView);
    }

    @Override
    protected void intData() {
        tv_seat_num.setText(getIntent().getStringExtra("seatNum"));
        tv_open_num.setText(getIntent().getStringExtra("openNum"));
        // The adapter is created and attached before the presenter call below, so a success
        // callback always has a target for setData.
        adapter = new MerchantBookingDetailAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        presenter.getMerchantBookingDetail();   //获得预订详情列表
    }

    @Override
    protected void bindEvent() {
        // The activity itself is the listener; onClick below acts only on the back icon's id, and
        // every click also goes to the base class first.
        iv_back.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }




    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_back){
            finish();
        }
    }



    /**
     * 获得预订详情 成功
     * @param bean
     */
    @Override
    public void getBookingDetailSuccess(MerchantBookingDetailBean bean) {
        // A null bean, or a bean without a list, is ignored, so the list keeps whatever it showed
        // before.
        if (bean != null && bean.getList() != null){
            adapter.setData(bean.getList());
        }
    }
    /**
     * 获得预订详情 失败
     * @param result
     * @param msg
     */
    @Override
    public void getBookingDetailFail(Object result, String msg) {

    }
}
