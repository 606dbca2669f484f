/*
 * Shows a bar seat's cart as an order summary, prices it through a pre-order request, and lets the
 * merchant submit it either for offline payment or with a scan-to-pay QR code. Startup loads the
 * cart through the presenter. cartListResult stores it, fills the list, broadcasts it on RxBus and
 * requests a pre-order. preOrderResult then fills the totals and stores the state that the pay
 * buttons and the coupon row depend on. Picking a coupon in MerchantCouponsActivity prices the
 * order again, and a created order leads to the order detail screen, either at once or after the
 * QR popup closes.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.FindOrderBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class MerchantSubmitGoodsOrderActivity extends BaseActivity<ModelPresenter>
        implements PresenterView.WxScanView, PresenterView.GoodsCartListView,
        PresenterView.MerchantGoodsOrderView {

    private ImageView iv_back, iv_qr_code;
    private TextView tv_status, tv_name, tv_seat, tv_price, tv_real_pay, tv_coupon, tv_offline, tv_pay;
    private RecyclerView recyclerView;
    private RelativeLayout rl_coupon;
    private RecyclerViewAdapter adapter;
    /**
     * Seat passed in by the starting intent and sent with both the pre-order and the create-order
     * requests.
     */
    private String seatId;
    /**
     * Must be present in the intent under "bean", because intData and every request read the bar
     * id from it.
     */
    private FindOrderBean findOrderBean;
    /**
     * Latest cart from cartListResult; the pay buttons ignore taps while it is null or has no
     * lines.
     */
    BarCartListBean goodsBean;
    /**
     * Priced pre-order from preOrderResult. Its coupon id is what create-order sends, and while it
     * is null the pay buttons only ask for it instead of submitting.
     */
    BarOrderBean preOrderBean;

    /**
     * Either "Offline" or "scan", set by the pay button pressed; createOrderResult branches on it
     * to pick the next screen.
     */
    String barPayWay;

    /**
     * Popup content, inflated once together with popupWindow.
     */
    private View view;
    private PopupWindow popupWindow;
    /**
     * Order returned by create-order, read by the popup's amount text and dismiss handler and
     * matched against payment events.
     */
    GetOrderBean orderBean;

    /**
     * Set once a coupon choice returns; from then on preOrderResult no longer toggles the coupon
     * row, so it stays visible even if the new pre-order has no coupon.
     */
    boolean userChoose;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_submit_goods);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_name = findView(R.id.tv_name);
        tv_status = findView(R.id.tv_status);
        tv_seat = findView(R.id.tv_seat);
        tv_price = findView(R.id.tv_price);
        recyclerView = findView(R.id.recyclerView);
        rl_coupon = findView(R.id.rl_coupon);
        tv_coupon = findView(R.id.tv_coupon);
        tv_real_pay = findView(R.id.tv_real_pay);
        tv_offline = findView(R.id.tv_offline);
        tv_pay = findView(R.id.tv_pay);
        // Stays hidden until a pre-order reports a coupon id.
        rl_coupon.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        findOrderBean = (FindOrderBean) getIntent().getSerializableExtra("bean");
        seatId = getIntent().getStringExtra("seatId");
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        tv_name.setText(findOrderBean.getBarName());
        tv_seat.setText("座位：" + findOrderBean.getSeatName());
        // cartListResult dismisses this dialog on both success and failure.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    /**
     * 获取二维码
     */
    private void getQrCodeData(String bizOrderId) {
        // The result arrives in getWxScanResult as the image source for the QR view.
        presenter.wxScan(bizOrderId);
    }

    /**
     * 获取列表
     */
    private void getData() {
        // Answered in cartListResult, which goes on to request the pre-order.
        presenter.cartList(findOrderBean.getBarId());
    }

    /**
     * 获取预订单
     */
    private void getPreOrderData(boolean useCoupons, String couponsUserId) {
        // Needs goodsBean already loaded, since the cart lines are sent for pricing; the answer
        // lands in preOrderResult. Startup and the pay buttons pass useCoupons true with no coupon
        // id.
        presenter.barPreOrder(findOrderBean.getBarId(), seatId, false,
                useCoupons, couponsUserId, goodsBean.getList(),
                AppActivityManager.getAppVersionName(this),
                SmAntiFraud.getDeviceId(), "android");
    }

    /**
     * 创建订单
     */
    private void getCreateOrderData(String couponsUserId) {
        // Dismissed in createOrderResult. Coupon use is sent as true only when an id is given, so
        // a pre-order with no coupon submits without one.
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.barCreateOrder("Android", findOrderBean.getBarId(), seatId,
                true, !TextUtils.isEmpty(couponsUserId), couponsUserId,
                barPayWay, goodsBean.getList());
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        tv_status.setOnClickListener(this);
        tv_offline.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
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
            case R.id.tv_status:
                // Tells other screens the goods order was abandoned, then closes.
                RxBus.get().post("bar_goods_cancel", true);
                finish();
                break;
            case R.id.tv_offline:
                // No cart or an empty cart leaves nothing to order, so the tap is ignored.
                if (goodsBean == null || goodsBean.getList().isEmpty()) {
                    return;
                }
                barPayWay = "Offline";

                // Without a priced pre-order there is no coupon id to submit, so this tap only
                // asks for pricing again and a second tap is needed once it arrives.
                if (preOrderBean == null) {
                    getPreOrderData(true, null);
                    return;
                }
                // Submission waits for confirmation and then uses the coupon id the pre-order
                // settled on.
                TipsDialog tipsDialog = new TipsDialog(this, "线下支付", "请确认使用线下支付方式？");
                tipsDialog.setOnClickListener(isConfirm -> {
                    if (isConfirm) {
                        getCreateOrderData(preOrderBean.getCouponsUserId());
                    }
                });
                tipsDialog.show();
                break;
            case R.id.tv_pay:
                if (goodsBean == null || goodsBean.getList().isEmpty()) {
                    return;
                }
                // Same flow as offline; only the pay way differs, and it later decides whether the
                // QR popup appears.
                barPayWay = "scan";
                if (preOrderBean == null) {
                    getPreOrderData(true, null);
                    return;
                }
                TipsDialog tipsDialog1 = new TipsDialog(this, "扫码支付", "请确认使用扫码支付方式？");
                tipsDialog1.setOnClickListener(isConfirm -> {
                    if (isConfirm) {
                        getCreateOrderData(preOrderBean.getCouponsUserId());
                    }
                });
                tipsDialog1.show();
                break;
            case R.id.rl_coupon:
                // The picker gets the amount before the coupon, e.g. a last amount of 80 plus a
                // coupon of 20 passes 100. Its choice returns to onActivityResult under request
                // code 1001.
                if (preOrderBean != null) {
                    startActivityForResult(new Intent(this, MerchantCouponsActivity.class)
                            .putExtra("barId", findOrderBean.getBarId())
                            .putExtra("couponsUserId", preOrderBean.getCouponsUserId())
                            .putExtra("payMoney", preOrderBean.getLastAmount() +
                                    preOrderBean.getCouponsPrice()), 1001);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returned coupon id prices the order again with that coupon, while an empty id prices
        // it with coupons turned off.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            userChoose = true;
            String couponsId = data.getStringExtra("couponsId");
            getPreOrderData(!TextUtils.isEmpty(couponsId), couponsId);
        }
    }

    /**
     * 设置PopupWindow信息
     */
    public void showPopupWindow(String id) {
        // Built only on first use; later calls reuse the popup, so the amount set in initPopView
        // stays that of the first order shown.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getResources().getDimensionPixelSize(R.dimen.mm_290),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(this).inflate(R.layout.pop_merchant_order_goods, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //修改屏幕亮度
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Restores the brightness that was dimmed on show. Whatever closed the popup
                    // (the close icon, a focus-loss dismiss or a payment event) then opens
                    // orderBean's detail screen and closes this one.
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                    startActivity(new Intent(MerchantSubmitGoodsOrderActivity.this, MerchantOrderDetailActivity.class)
                            .putExtra("orderId", orderBean.getId()));
                    finish();
                }
            });

        /*
          初始化popWindow界面
          */
            initPopView();
        }
        /*
         修改屏幕亮度
         */
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims this window behind the popup; onDismiss undoes it.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //设置显示位置
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The QR code is requested after the popup appears, so the grey placeholder shows until
        // getWxScanResult loads the image.
        getQrCodeData(id);
    }

    /**
     * 初始化popWindow界面
     */
    private void initPopView() {
        TextView tv_money = view.findViewById(R.id.tv_money);
        iv_qr_code = view.findViewById(R.id.iv_qr_code);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        // The amount is written only here, when the popup is first built.
        tv_money.setText(String.valueOf(orderBean.getAmount()));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    public void getWxScanResult(Object obj, Object o, String message) {
        // Whatever the presenter returns is passed to Glide as the image source; a failed load
        // leaves the grey colour in place.
        Glide.with(this)
                .load(obj)
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(iv_qr_code);
    }

    @Override
    public void cartListResult(BarCartListBean obj, Object o, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (obj == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        // The cart is stored before the pre-order request because that request reads goodsBean;
        // the RxBus post lets other screens sync to the fresh cart.
        goodsBean = obj;
        adapter.setNewData(goodsBean.getList());
        RxBus.get().post("bar_goods_cart_update", obj.getList());
        getPreOrderData(true, null);
    }

    @Override
    public void createOrderResult(GetOrderBean obj, Object o, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (obj == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        orderBean = obj;
        // Offline orders open the detail screen at once. Scan orders show the QR popup only when
        // the amount is above 0; an amount of 0 or below goes straight to the detail screen.
        if (barPayWay.equals("Offline")) {
            startActivity(new Intent(MerchantSubmitGoodsOrderActivity.this, MerchantOrderDetailActivity.class)
                    .putExtra("orderId", obj.getId()));
            finish();
        } else {
            if (obj.getAmount() > 0) {
                showPopupWindow(obj.getId());
            } else {
                startActivity(new Intent(MerchantSubmitGoodsOrderActivity.this, MerchantOrderDetailActivity.class)
                        .putExtra("orderId", obj.getId()));
                finish();
            }
        }
        // Posted in every successful branch, after the navigation calls.
        RxBus.get().post("bar_goods_order_submit", true);
    }

    @Override
    public void preOrderResult(BarOrderBean obj, Object o, String message) {
        if (obj == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        preOrderBean = obj;
        // Each amount is formatted with StringUtils.changeNumOfBits behind a ¥ sign.
        tv_price.setText("￥" + StringUtils.changeNumOfBits(obj.getTotalAmount()));
        tv_coupon.setText("￥" + StringUtils.changeNumOfBits(obj.getCouponsPrice()));
        tv_real_pay.setText("￥" + StringUtils.changeNumOfBits(obj.getLastAmount()));
        // Before any coupon choice, the row shows only when the pre-order picked a coupon.
        if (!userChoose) {
            rl_coupon.setVisibility(TextUtils.isEmpty(preOrderBean.getCouponsUserId())
                    ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 订单支付回调
     */
    @Subscribe(
            tags = {
                    @Tag("im_message_order_wx_pay")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void orderUpdateOrderStatus(String orderId) {
        /*
         * 如果是当前订单
         * */
        if (orderBean != null && orderBean.getId().equals(orderId)) {
            /*
             * 支付弹窗正在显示时，延迟两秒关闭
             * */
            if (popupWindow != null && popupWindow.isShowing()) {
                // Closing after two seconds fires onDismiss and so the move to order detail.
                // Events for other orders, or when the popup is not showing, are ignored; the
                // timer is tracked through addDisposable.
                addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> popupWindow.dismiss()));
            }
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Read-only cart lines; convert loads each product's first resource as its thumbnail, so each
     * product needs at least one resource.
     */
    static class RecyclerViewAdapter
            extends BaseQuickAdapter<BarCartListBean.ListBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_order_goods_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, BarCartListBean.ListBean item) {
            Glide.with(mContext)
                    .load("https://upload.cdn-host.example/400x400" + item.getProductInfo()
                            .getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_avatar));
            // The line total is quantity times unit price, e.g. 3 at 12.5 shows 37.5 before
            // formatting.
            helper.setText(R.id.tv_goods, item.getProductInfo().getName()).setText(R.id.tv_count,
                    "数量: " + item.getNumber())
                    .setText(R.id.tv_price, "单价: ￥" + StringUtils.changeNumOfBits(item.getProductInfo().getPrice()))
                    .setText(R.id.tv_money, "￥" + StringUtils.changeNumOfBits(item.getNumber()
                            * item.getProductInfo().getPrice()));
        }
    }
}
