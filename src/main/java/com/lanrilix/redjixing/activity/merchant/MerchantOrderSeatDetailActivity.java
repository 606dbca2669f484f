/*
 * Shows a seat reservation order read-only: order number, order and seat times, price, seat,
 * package, contact and whether it has been redeemed. The order comes from the "orderBean" intent
 * extra or, if that is absent, is fetched by the "orderId" extra through the presenter; both paths
 * end in setOrderData. Besides going back, the only action copies the contact phone to the
 * clipboard.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

public class MerchantOrderSeatDetailActivity extends BaseActivity<ModelPresenter> implements
        PresenterView.MerchantOrderDetailView {

    //返回
    private ImageView iv_back;
    //核销时间
    private RelativeLayout rl_consume_date;
    //订单编号
    private TextView tv_orderId;
    //下单时间
    private TextView tv_time;
    //价格
    private TextView tv_price;
    //时间
    private TextView tv_table_date;
    //座位
    private TextView tv_seat;
    //套餐
    private TextView tv_package;
    //联系人
    private TextView tv_user;
    //电话
    private TextView tv_user_phone;
    //核销时间
    private TextView tv_scan_date;

    /**
     * Set from the intent or by getMerchantOrderDetailSuccess. onClick checks it for null, since a
     * fetch may still be pending.
     */
    private MerchantOrderBean merchantOrderBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_seat_detail_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        rl_consume_date = findView(R.id.rl_consume_date);
        tv_orderId = findView(R.id.tv_orderId);
        tv_time = findView(R.id.tv_time);
        tv_price = findView(R.id.tv_price);
        tv_table_date = findView(R.id.tv_table_date);
        tv_seat = findView(R.id.tv_seat);
        tv_package = findView(R.id.tv_package);
        tv_user = findView(R.id.tv_user);
        tv_user_phone = findView(R.id.tv_user_phone);
        tv_scan_date = findView(R.id.tv_scan_date);
    }

    @Override
    protected void intData() {
        merchantOrderBean = (MerchantOrderBean) getIntent().getSerializableExtra("orderBean");
        if (merchantOrderBean != null) {
            setOrderData();
        } else {
            presenter.getMerchantOrderDetail(getIntent().getStringExtra("orderId"));
        }
    }

    private void setOrderData() {

        tv_orderId.setText(merchantOrderBean.getOrderId());
        // Both createTime and seatTime are strings, converted to milliseconds and then formatted
        // as year, month, day, hour and minute.
        tv_time.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(merchantOrderBean.getCreateTime()),"yyyy年MM月dd日 HH:mm"));
        tv_price.setText("¥" + StringUtils.changeNumOfBits(merchantOrderBean.getTotalAmount()));
        tv_table_date.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(merchantOrderBean.getSeatTime()),"yyyy年MM月dd日 HH:mm"));
        tv_seat.setText(merchantOrderBean.getSeatName());
        tv_package.setText(merchantOrderBean.getPackageName());
        // The contact name and phone are hidden when empty; the text is set either way.
        tv_user.setVisibility(TextUtils.isEmpty(merchantOrderBean.getContactName()) ? View.GONE : View.VISIBLE);
        tv_user_phone.setVisibility(TextUtils.isEmpty(merchantOrderBean.getContactPhone()) ? View.GONE : View.VISIBLE);
        tv_user.setText(merchantOrderBean.getContactName());
        tv_user_phone.setText(merchantOrderBean.getContactPhone());

        // "YES" with a consume date shows that date in dark text, while "YES" without a date
        // leaves the view's existing text. Any other value, or an empty status, shows not redeemed
        // in blue.
        if (!TextUtils.isEmpty(merchantOrderBean.getConsumeStatus())){
            if (merchantOrderBean.getConsumeStatus().equals("YES")){
                //已核销
                if (!TextUtils.isEmpty(merchantOrderBean.getConsumeDate())) {
                    tv_scan_date.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(merchantOrderBean.getConsumeDate()),"yyyy年MM月dd日 HH:mm"));
                    tv_scan_date.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }else {
                tv_scan_date.setText("未核销");
                tv_scan_date.setTextColor(getResources().getColor(R.color.color_277FE3));
            }
        }else {
            tv_scan_date.setText("未核销");
            tv_scan_date.setTextColor(getResources().getColor(R.color.color_277FE3));
        }
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        //电话号码
        tv_user_phone.setOnClickListener(this);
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
            case R.id.tv_user_phone:
                //联系电话
                if (merchantOrderBean != null && !TextUtils.isEmpty(merchantOrderBean.getContactPhone())){
                    ClipboardUtil.clipboardCopyText(this,merchantOrderBean.getContactPhone());
                    ToastUtil.showToast(this,"联系人电话复制成功");
                }
                break;
        }
    }

    @Override
    public void getMerchantOrderDetailSuccess(MerchantOrderBean merchantOrderBean) {
        DialogLoadingManager.dismissProgressDialog();
        // A null order is ignored, leaving the fields as they were.
        if (null != merchantOrderBean) {
            this.merchantOrderBean = merchantOrderBean;
            setOrderData();
        }
    }

    @Override
    public void getMerchantOrderDetailFail(Object isSuccess, String info) {
        DialogLoadingManager.dismissProgressDialog();
        ToastUtil.showToast(this, info);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
