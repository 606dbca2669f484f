/*
 * Shows today's earnings and seat counts for a merchant's venue. intData writes today's date into
 * the header and requests the figures. getTodayEarningSuccess fills the text views. Tapping the
 * seat panel opens the booking details screen and passes the seat and open-table counts taken from
 * the text currently shown.
 */
package com.lanrilix.redjixing.fragment.merchant;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.merchant.MerchantBookingDetailsActivity;
import com.lanrilix.redjixing.bean.TodayEarningBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

import java.util.Calendar;

//今日收益
public class TodayEarningFragment extends BaseFragment<ModelPresenter> implements PresenterView.TodayEarningView, View.OnClickListener {

    private LinearLayout linear_seat;
    private TextView tv_earning;
    private TextView tv_seat;
    private TextView tv_order;
    private TextView tv_seat_num;
    private TextView tv_open_num;
    private TextView tv_date;
    private TextView tv_all;
    private TextView tv_have_consumption;//已消费
    private TextView tv_not_consumption;//未消费

    @Override
    protected void initView(View view) {
        linear_seat = findView(R.id.linear_seat);
        tv_earning = findView(R.id.tv_earning);//今日收益
        tv_seat = findView(R.id.tv_seat);//在线选座
        tv_order = findView(R.id.tv_order);//商城订单
        tv_seat_num = findView(R.id.tv_seat_num);//今日订座张数
        tv_open_num = findView(R.id.tv_open_num);//今日开台数
        tv_date = findView(R.id.tv_date);//日期
        tv_all = findView(R.id.tv_all);//总座位
        tv_have_consumption = findView(R.id.tv_have_consumption);//已消费
        tv_not_consumption = findView(R.id.tv_not_consumption);//未消费
    }

    @Override
    protected void bindEvent() {
        linear_seat.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1: March is 2 and shows as "3". The date comes
        // from the device clock and time zone.
        tv_date.setText(String.format("截止%s年%s月%s日(线上订座数据统计）", String.valueOf(c.get(Calendar.YEAR)), String.valueOf(c.get(Calendar.MONTH) + 1), String.valueOf(c.get(Calendar.DAY_OF_MONTH))));
        presenter.getTodayEarning();
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_today_earning_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_seat:
                //预定统计
                if (OnFastClickUtil.isFastDoubleClick(view, 500L)) return;
                // The extras are the texts on screen, so a tap before the data arrives passes the
                // layout's default text.
                startActivity(new Intent(getActivity(), MerchantBookingDetailsActivity.class)
                        .putExtra("seatNum", tv_seat_num.getText().toString())
                        .putExtra("openNum", tv_open_num.getText().toString())
                );
                break;
        }
    }


    @Override
    public void getTodayEarningSuccess(TodayEarningBean data) {
        // Null data leaves every view unchanged. Amounts go through changeNumOfBits, while counts
        // are shown as plain integers.
        if (data != null) {
            tv_earning.setText(StringUtils.changeNumOfBits(data.getTotalAmount()));//今日收益
            tv_seat.setText(StringUtils.changeNumOfBits(data.getReserveDayAmount()));//在线选座
            tv_order.setText(StringUtils.changeNumOfBits(data.getOrderDayAmount()));//商城订单
            tv_seat_num.setText(String.valueOf(data.getTodaySeatAmount()));//今日订座张数
            tv_open_num.setText(String.valueOf(data.getTodayOpenAmount()));//今日开台数
            tv_all.setText(String.valueOf(data.getTotalSeatNum()));//所有座位
            tv_have_consumption.setText(StringUtils.changeNumOfBits(data.getAlreadyConsume()));//已消费
            tv_not_consumption.setText(StringUtils.changeNumOfBits(data.getNoConsume()));//未消费
        }
    }

    /**
     * Failure leaves every view with its current text.
     */
    @Override
    public void getTodayEarningFail(Object tag, String msg) {

    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
