/*
 * Shows a purchase voucher for the order passed in the intent under "data". It lists the venue
 * name, the pay code, and the seat with its date, plus the time of day for orders that are not of
 * type "table". A QR code image for the order is loaded from the server. The page closes when the
 * done view is clicked, or when an RxBus event on "im_message_order_consume" carries this order's
 * id.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.HttpUrlManager;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

//购买凭证
public class BuyVoucherActivity extends BaseActivity<ModelPresenter> {
    private ImageView ivQrCode;
    private TextView tvBarName, tvTime, tvQrCode;

    String qrCodeUrl;

    private OrderListBean.ListBean bean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_voucher);
    }

    @Override
    protected void initView() {
        tvBarName = findViewById(R.id.tv_bar_name);
        tvTime = findViewById(R.id.tv_time);
        tvQrCode = findViewById(R.id.tv_qr_code);
        ivQrCode = findViewById(R.id.iv_qr_code);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        // The "data" extra is required, because every line below dereferences bean.
        bean = (OrderListBean.ListBean) getIntent().getSerializableExtra("data");
        tvBarName.setText(bean.getBarName());
        tvQrCode.setText(bean.getPayCode());
        // The seat line is written only when a seat time exists; otherwise tvTime keeps its layout
        // text.
        if (!TextUtils.isEmpty(bean.getSeatTime())) {
            tvTime.setText(bean.getSeatName() + "  " + TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getSeatTime()), "yyyy年MM月dd日"));
            // "table" orders show seat name, two spaces, then the date; any other type gets two
            // more spaces and "HH:mm" appended.
            if (!bean.getType().equals("table")) {
                tvTime.setText(tvTime.getText().toString() + "  " + TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getSeatTime()), "HH:mm"));
            }
        }
        // The image address combines the orderQrCode endpoint with the order id; Glide shows the
        // grey color while loading and on error.
        qrCodeUrl = "https://api.shop.example/api/" + HttpUrlManager.orderQrCode.getValue() + "?orderId=" + bean.getOrderId();
        Glide.with(this)
                .load(qrCodeUrl)
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(ivQrCode);
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.tv_done).setOnClickListener(v -> finish());
    }

    //订单核销
    @Subscribe(tags = {@Tag("im_message_order_consume")}, thread = EventThread.MAIN_THREAD)
    public void orderUpdateConsumeStatus(String id) {
        // This compares against getId(), not getOrderId(); the null check covers events that
        // arrive before intData has run.
        if (bean != null && bean.getId().equals(id)) {
            finish();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
