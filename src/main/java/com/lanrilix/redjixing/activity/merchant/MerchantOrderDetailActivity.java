/*
 * Shows one merchant order and lets staff act on it: cancel it, mark delivery done, confirm an
 * offline payment, or show a payment QR code in a popup. The order either arrives as a serialized
 * intent extra or is fetched by id through the presenter, and every display update goes through
 * setOrderData, which rebuilds the status text and action buttons from the order's pay, delivery
 * and pay-way fields. Each action sends a presenter request. Its result callback posts a
 * "bar_goods_order_update" RxBus event and, for delivery and payment, refetches the order, which
 * feeds back into setOrderData. The popup's QR image view exists only once the popup is built, and
 * showPopupWindow builds it before asking for the QR code.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.MerchantOrderAdapter;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Implements the presenter view callbacks this screen drives. merchantOrderBean is the state they
 * share: every action reads the order id from it.
 */
public class MerchantOrderDetailActivity extends BaseActivity<ModelPresenter> implements
        PresenterView.MerchantOrderDetailView,
        PresenterView.WxScanView,
        PresenterView.CanclePayOrderView,
        PresenterView.FinishDistributView,
        PresenterView.FinishPayView {

    //返回
    private ImageView iv_back;
    //类型
    private TextView tv_order_type;
    //状态
    private TextView tv_status;
    //支付金额标题
    private TextView tv_pay_title;
    //订单编号
    private TextView tv_orderId;
    //下单时间
    private TextView tv_time;
    //选座信息
    private TextView tv_seat;
    //价格
    private TextView tv_price;
    //recycleView
    private RecyclerView recycleView;
    //优惠
    private RelativeLayout rl_coupon;
    //优惠金额
    private TextView tv_coupon;
    //支付金额
    private TextView tv_real_pay;
    //底部操作栏
    private LinearLayout linear_pay;
    //取消
    private LinearLayout linear_cancel;
    //完成配送
    private LinearLayout linear_complete;
    //去支付
    private LinearLayout linear_go_pay;
    //完成支付
    private LinearLayout linear_finish_pay;

    //加载PopWindow
    private PopupWindow popupWindow;
    /**
     * Popup content view, inflated once. It is also the anchor passed to showAtLocation.
     */
    private View view;
    /**
     * QR image inside the popup. It is null until initPopView runs, and it is the target of
     * getWxScanResult.
     */
    private ImageView iv_qr_code;

    /**
     * The current order. Each non-null detail fetch replaces it, and it supplies the id sent by
     * every action.
     */
    private MerchantOrderBean merchantOrderBean;
    private MerchantOrderAdapter adapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_order_detail_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_order_type = findView(R.id.tv_order_type);
        tv_status = findView(R.id.tv_status);
        tv_pay_title = findView(R.id.tv_pay_title);
        tv_orderId = findView(R.id.tv_orderId);
        tv_time = findView(R.id.tv_time);
        tv_seat = findView(R.id.tv_seat);
        tv_price = findView(R.id.tv_price);
        recycleView = findView(R.id.recycleView);
        rl_coupon = findView(R.id.rl_coupon);
        tv_coupon = findView(R.id.tv_coupon);
        tv_real_pay = findView(R.id.tv_real_pay);
        linear_pay = findView(R.id.linear_pay);
        linear_cancel = findView(R.id.linear_cancel);
        linear_complete = findView(R.id.linear_complete);
        linear_go_pay = findView(R.id.linear_go_pay);
        linear_finish_pay = findView(R.id.linear_finish_pay);
        // The whole action bar stays hidden until setOrderData runs, so no button can be pressed
        // before an order is known.
        linear_pay.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        // An order passed in the intent is shown directly. Only when it is absent is the "orderId"
        // extra fetched, and the result arrives in getMerchantOrderDetailSuccess.
        merchantOrderBean = (MerchantOrderBean) getIntent().getSerializableExtra("orderBean");
        if (merchantOrderBean != null) {
            setOrderData();
        } else {
            presenter.getMerchantOrderDetail(getIntent().getStringExtra("orderId"));
        }
    }

    /**
     * The bar is shown and all four buttons are hidden first, so each call starts from a clean
     * state, including refreshes after an action. The pay status then chooses what reappears. For
     * example, "Wait" with barPayWay "Offline" shows cancel and finish-pay, while "scan" or an
     * empty pay way shows cancel and go-pay.
     */
    private void setOrderData() {
        //状态
        linear_pay.setVisibility(View.VISIBLE);
        linear_cancel.setVisibility(View.GONE);
        linear_complete.setVisibility(View.GONE);
        linear_go_pay.setVisibility(View.GONE);
        linear_finish_pay.setVisibility(View.GONE);

        if (merchantOrderBean.getPayStatus().equals("Success")) {
            //支付成功
            if (!TextUtils.isEmpty(merchantOrderBean.getDistributionStatus())) {
                if (merchantOrderBean.getDistributionStatus().equals("NO")){
                    //等待配送
                    tv_status.setText("等待配送");
                    tv_status.setTextColor(getResources().getColor(R.color.color_277FE3));
                    linear_complete.setVisibility(View.VISIBLE);
                }else {
                    // Any delivery status other than "NO" means delivered, so the whole action bar
                    // is hidden.
                    linear_pay.setVisibility(View.GONE);
                    //已配送
                    tv_status.setText("已配送");
                    tv_status.setTextColor(getResources().getColor(R.color.text_999999));
                }
            }else {
                //等待配送
                tv_status.setText("等待配送");
                tv_status.setTextColor(getResources().getColor(R.color.color_277FE3));
                linear_complete.setVisibility(View.VISIBLE);
            }
        } else if (merchantOrderBean.getPayStatus().equals("Cancle") || merchantOrderBean.getPayStatus().equals("OverTime")||merchantOrderBean.getPayStatus().equals("Fail")) {
            //订单取消 支付超时 支付失败
            linear_pay.setVisibility(View.GONE);
            // Cancelled, timed-out and failed payments all show as cancelled with no actions, and
            // the amount title changes to the amount due.
            tv_status.setText("已取消");
            tv_pay_title.setText("应付");
            tv_status.setTextColor(getResources().getColor(R.color.text_999999));
        } else if (merchantOrderBean.getPayStatus().equals("Wait")) {
            //待支付
            tv_status.setTextColor(getResources().getColor(R.color.color_F2631F));

            // The text colour for a waiting order is already set, and only the pay way decides the
            // buttons.
            if (!TextUtils.isEmpty(merchantOrderBean.getBarPayWay())){
               if (merchantOrderBean.getBarPayWay().equals("Offline")){
                   //线下支付
                   tv_status.setText("等待线下支付");
                   linear_cancel.setVisibility(View.VISIBLE);
                   linear_finish_pay.setVisibility(View.VISIBLE);
               }else if (merchantOrderBean.getBarPayWay().equals("scan")){
                   //扫码支付
                   linear_cancel.setVisibility(View.VISIBLE);
                   linear_go_pay.setVisibility(View.VISIBLE);
                   tv_status.setText("等待支付");
               }
            }else {
                //支付方式为空
                linear_cancel.setVisibility(View.VISIBLE);
                linear_go_pay.setVisibility(View.VISIBLE);
                tv_status.setText("等待支付");
            }
        }


        tv_orderId.setText(merchantOrderBean.getOrderId());
        // createTime is a string, converted to milliseconds and then formatted as year, month,
        // day, hour and minute.
        tv_time.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(merchantOrderBean.getCreateTime()), "yyyy年MM月dd日 HH:mm"));
        tv_seat.setText(merchantOrderBean.getSeatName());


        // Total, coupon and final amounts all get the same currency prefix and pass through the
        // same number formatting.
        tv_price.setText("￥" + StringUtils.changeNumOfBits(merchantOrderBean.getTotalAmount()));
        //优惠金额
        tv_coupon.setText("￥" + StringUtils.changeNumOfBits(merchantOrderBean.getCouponsPrice()));
        //实付金额
        tv_real_pay.setText("￥" + StringUtils.changeNumOfBits(merchantOrderBean.getLastAmount()));

        // The adapter and layout manager are rebuilt on each call when details exist, and nested
        // scrolling is disabled for the list.
        if (merchantOrderBean.getDetails() != null) {
            adapter = new MerchantOrderAdapter(this);
            recycleView.setLayoutManager(new LinearLayoutManager(this));
            recycleView.setNestedScrollingEnabled(false);
            recycleView.setAdapter(adapter);
            adapter.setData(merchantOrderBean.getDetails());

        }

        // The type check runs after the status logic, so it overrides it: a "reserve" order hides
        // both the action bar and the status text whatever its pay state.
        if (merchantOrderBean.getType().equals("reserve")) {
            //自由组合
            linear_pay.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            tv_order_type.setText("自由组合");
        } else if (merchantOrderBean.getType().equals("product")) {
            tv_order_type.setText("在线点单");
        }

    }

    /**
     *  获取二维码
     * */
    private void getQrCodeData() {
        // The QR image comes back through getWxScanResult.
        presenter.wxScan(merchantOrderBean.getId());
    }

    /**
     *  取消订单
     * */
    private void canclePayOrderData() {
        // canclePayOrderResult dismisses this progress dialog.
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.canclePayOrder(merchantOrderBean.getId());
    }

    /**
     *  完成配送
     * */
    private void finishDistributData() {
        // finishDistributResult dismisses this progress dialog.
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.finishDistribut(merchantOrderBean.getId());
    }

    @Override
    protected void bindEvent() {
        // All of these clicks go to onClick, which dispatches by view id.
        iv_back.setOnClickListener(this);
        //去支付
        linear_go_pay.setOnClickListener(this);
        //完成配送
        linear_complete.setOnClickListener(this);
        //取消订单
        linear_cancel.setOnClickListener(this);
        //完成支付
        linear_finish_pay.setOnClickListener(this);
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
            case R.id.linear_cancel:
                //取消订单
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                TipsDialog dialog = new TipsDialog(this, "取消订单", "您正在取消订单，是否确认？");
                dialog.setOnClickListener(isConfirm -> {
                    if (isConfirm) {
                        canclePayOrderData();
                    }
                });
                dialog.show();
                break;
            case R.id.linear_complete:
                //完成配送
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                TipsDialog finishDialog = new TipsDialog(this, "完成配送", "请确认商品已配送完成，是否确定？");
                finishDialog.setOnClickListener(isConfirm -> {
                    if (isConfirm) {
                        finishDistributData();
                    }
                });
                finishDialog.show();
                break;
            case R.id.linear_finish_pay:
                //完成支付
                DialogLoadingManager.showProgressDialog(this, "正在请求");
                presenter.finishPay(merchantOrderBean.getId());
                break;
            case R.id.linear_go_pay:
                //去支付
                showPopupWindow();
                break;
        }
    }

    /**
     * 显示收款码
     */
    public void showPopupWindow() {
        // The popup is built once and reused; later opens only dim the window and show it.
        if (popupWindow == null) {
            int width = getResources().getDimensionPixelSize(R.dimen.mm_290);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new PopupWindow(width, height);
            view = LayoutInflater.from(this).inflate(R.layout.pop_merchant_order_goods, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            //点击外面消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Restores full window alpha, undoing the 0.5 dim applied before each show.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1f;
                    getWindow().setAttributes(layoutParams);
                }
            });
            initPopView();
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Requested on every open, after initPopView has set iv_qr_code, so the result always has
        // an image view to load into.
        getQrCodeData(); //获取二维码数据
    }


    /**
     * PopWindow数据填充
     */
    private void initPopView() {
        // The amount is filled only when the popup is first built, from lastAmount, without the
        // number formatting used on the page.
        TextView tvMoney = view.findViewById(R.id.tv_money);
        iv_qr_code = view.findViewById(R.id.iv_qr_code);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        //统一数据
        tvMoney.setText(String.valueOf(merchantOrderBean.getLastAmount()));
        //关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    @Override
    public void getWxScanResult(Object result, Object tag, String info) {
        // result is passed to Glide as the image source; a grey colour shows while loading and on
        // failure.
        Glide.with(this)
                .load(result)
                .placeholder(R.color.color_eeeeee)//加载中的图片
                .error(R.color.color_eeeeee)//加载失败的图片
                .into(iv_qr_code);
    }

    @Override
    public void getMerchantOrderDetailSuccess(MerchantOrderBean merchantOrderBean) {
        DialogLoadingManager.dismissProgressDialog();
        // A null order is ignored and the screen keeps what it shows.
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
    public void canclePayOrderResult(Object isSuccess, Object data, String info) {
        DialogLoadingManager.dismissProgressDialog();
        // The update event is posted before the result is checked, so listeners are told whether
        // or not the cancel succeeded. A null isSuccess means failure and keeps the screen open.
        RxBus.get().post("bar_goods_order_update", merchantOrderBean.getId());
        if (isSuccess == null){
            ToastUtil.showToast(this,info);
            return;
        }
       //请求成功
        ToastUtil.showToast(this,"取消订单成功");
        finish();
    }

    @Override
    public void finishDistributResult(Object isSuccess, Object data, String info) {
        DialogLoadingManager.dismissProgressDialog();
        if (isSuccess == null) {
            ToastUtil.showToast(this, info);
            return;
        }
        // On success this polls three times, at 1.5 s, 3 s and 4.5 s. Each time it posts the
        // update event and refetches the order, which re-renders through setOrderData. The
        // subscription is handed to addDisposable.
        addDisposable(Observable.interval(1500, 1500, TimeUnit.MILLISECONDS)
                .take(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aTicks -> {
                    RxBus.get().post("bar_goods_order_update", merchantOrderBean.getId());
                    presenter.getMerchantOrderDetail(merchantOrderBean.getId());
                }));
    }

    @Override
    public void finishPayResult(Object isSuccess, Object data, String info) {
        DialogLoadingManager.dismissProgressDialog();
        if (isSuccess == null) {
            ToastUtil.showToast(this, info);
            return;
        }
        // After a confirmed payment it refreshes once: it notifies listeners, then refetches so
        // the status and buttons switch to the paid state.
        RxBus.get().post("bar_goods_order_update", merchantOrderBean.getId());
        //完成支付成功
        presenter.getMerchantOrderDetail(merchantOrderBean.getId());
    }

    //接收微信支付成功
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("im_message_order_wx_pay")})
    public void orderUpdateOrderStatus(String id) {
        // Acts only when the event id matches the current order. It closes the QR popup if it is
        // showing, then refetches so the paid state appears.
        if (merchantOrderBean != null && merchantOrderBean.getId().equals(id)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            presenter.getMerchantOrderDetail(merchantOrderBean.getId());
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
