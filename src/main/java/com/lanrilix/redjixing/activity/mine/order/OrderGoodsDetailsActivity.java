/*
 * Shows one order's details, loaded by the order id from the intent, and lets the user cancel a
 * waiting order or pay it through a bottom popup while a countdown runs to its overtime. Control
 * flows from intData to getData, then presenter.myOrderInfo, then getOrderInfoResult, which stores
 * bean, fills the views and starts MessageOrderService. Each user action shows a loading dialog
 * and calls a presenter method; the matching result callback dismisses the dialog. After a cancel,
 * a balance payment or a payment-success bus event, the page posts "mine_order_status_update" with
 * the order id, resets the status views and reloads. bean stays null until the first load returns.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.service.MessageOrderService;
import com.lanrilix.redjixing.view.BottomPayPopup;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

//订单商品详情
public class OrderGoodsDetailsActivity extends BaseActivity<ModelPresenter>
        implements PresenterView.MyOrderInfoView, PresenterView.CanclePayOrderView, PresenterView.BalancePayOrderView,
        PresenterView.WxAppPayView, PresenterView.QuickSendPayView, PresenterView.SendWaitPayMessageView {

    private TextView tvWaitDelivery, tvDelivery, tvCancelOrder, tvCountDown, tvGoPayMoney, tvGoPay, tvPayTitle, tvCloseOrder;
    private TextView tvBarName, tvSeat;//商家 座位
    private TextView tvPreferentialPrice, tvTotalPrice, tvPayPrice;
    private TextView tvOrderNumber, tvCreateTime, tvRule;
    private ImageView ivBack;
    private RelativeLayout rlCountDown, rlTotalPay, rlPreferential, rlPay;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    /**
     * Latest order details from the server; it is replaced on every reload, and the countdown and
     * pay callbacks read this field at the time they run.
     */
    OrderListBean.ListBean bean;
    /**
     * At most one timer should run; closeCountDown cancels it before a new one is created and
     * again in onDestroy.
     */
    CountDownTimer countDownTimer;
    BottomPayPopup popup;
    /**
     * Shared helper that shows the password entry for balance pay and the SMS code entry for quick
     * pay.
     */
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();
    /**
     * Order id from the intent; it is used for every request and to match incoming payment-success
     * events.
     */
    String id;
    /**
     * When true, back on a waiting product order sends a cancel-pay request, and
     * sendWaitPayMessageResult closes the page.
     */
    boolean isShowPayPop;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_goods_details);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvWaitDelivery = findViewById(R.id.tv_wait_delivery);
        tvCancelOrder = findViewById(R.id.tv_cancel_order);
        rlCountDown = findViewById(R.id.rl_count_down);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvGoPayMoney = findViewById(R.id.tv_go_pay_money);
        tvGoPay = findViewById(R.id.tv_go_pay);
        tvPayTitle = findViewById(R.id.tv_pay_title);
        tvCloseOrder = findViewById(R.id.tv_close_order);
        tvDelivery = findViewById(R.id.tv_delivery);
        tvBarName = findViewById(R.id.tv_bar_name);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        rlTotalPay = findViewById(R.id.rl_total_pay);
        tvSeat = findViewById(R.id.tv_seat);
        tvPreferentialPrice = findViewById(R.id.tv_preferential_price);
        rlPreferential = findViewById(R.id.rl_preferential);
        tvRule = findViewById(R.id.tv_rule);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        ivBack = findViewById(R.id.iv_back);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCreateTime = findViewById(R.id.tv_create_time);
        rlPay = findViewById(R.id.rl_pay);
        setViewGone();
    }

    /**
     * Resets the status views to their defaults before a reload, so initViewData only has to turn
     * on the views for the new state; the rule text starts visible.
     */
    private void setViewGone() {
        tvRule.setVisibility(View.VISIBLE);
        tvDelivery.setVisibility(View.GONE);
        tvWaitDelivery.setVisibility(View.GONE);
        tvCancelOrder.setVisibility(View.GONE);
        tvCloseOrder.setVisibility(View.GONE);
        rlCountDown.setVisibility(View.GONE);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        id = getIntent().getStringExtra("id");//订单id
        isShowPayPop = getIntent().getBooleanExtra("isShowPayPop", false);//是否需要弹出支付弹框
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // The SVG loading dialog is dismissed in getOrderInfoResult, on both success and failure.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    private void getData() {
        presenter.myOrderInfo(id);//预约(购买)商品订单详情
    }

    //取消订单
    private void canclePayOrderData() {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.canclePayOrder(id);
    }

    //余额支付
    private void submitOrderData(String orderId, String password) {
        DialogLoadingManager.showProgressDialog(this, "正在支付");
        presenter.balancePayOrder(orderId, password);//预约商品订单余额支付
    }

    //微信下单
    private void submitWXData(String orderId) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.wxAppPay(orderId);//预约商品订单微信支付
    }

    //快捷支付验证码
    private void getSendCodeData(String orderId, String bankCardId, double money) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        presenter.quickSendCode(orderId, bankCardId, money);
    }

    //快捷支付
    private void getQuickPayData(String orderId, String bankCardId, String smscode) {
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(orderId, bankCardId, smscode);//商品订单快捷支付
    }

    // 未支付的商品订单取消支付
    private void cancelPayMoneyData() {
        // A cancel-pay request is sent only for "product" orders; other types make no request.
        if (bean.getType().equals("product")) {
            presenter.cancelPayMoney(bean.getId(), "product");//已创建订单取消支付
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViewData(OrderListBean.ListBean bean) {
        //如果发货不为空的情况
        if (!TextUtils.isEmpty(bean.getDistributionStatus()) && bean.getPayStatus().equals("Success")) {
            if (bean.getDistributionStatus().equals("YES")) {
                tvDelivery.setVisibility(View.VISIBLE);
                tvRule.setVisibility(View.GONE);
            } else if (bean.getDistributionStatus().equals("NO")) {
                tvWaitDelivery.setVisibility(View.VISIBLE);
            }
        } else {
            tvDelivery.setVisibility(View.GONE);
            tvWaitDelivery.setVisibility(View.GONE);
            // A waiting order shows the countdown row and the cancel button, and starts the timer.
            if (bean.getPayStatus().equals("Wait")) {
                //待支付，所有地方都有取消按钮和倒计时
                rlCountDown.setVisibility(View.VISIBLE);
                tvCancelOrder.setVisibility(View.VISIBLE);
                initCountDown();
            } else if (bean.getPayStatus().equals("Cancle") || bean.getPayStatus().equals("OverTime")) {
                //取消支付，取消支付 倒计时状态
                tvCloseOrder.setVisibility(View.VISIBLE);
                tvRule.setVisibility(View.GONE);
                tvPayTitle.setText("应付");
            } else if (bean.getPayStatus().equals("Fail")) {
                //支付失败
                ToastUtil.showToast(this, "查询订单失败");
                finish();
            } else {
                tvCancelOrder.setVisibility(View.GONE);
                tvCloseOrder.setVisibility(View.GONE);
            }
        }
        tvOrderNumber.setText("订单: " + bean.getOrderId());
        tvCreateTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getCreateTime()), "yyyy年MM月dd日 HH:mm"));
        tvBarName.setText(bean.getBarName());
        tvSeat.setText("座位：" + bean.getSeatName());
        tvTotalPrice.setText("￥" + StringUtils.changeNumOfBits(bean.getTotalAmount()));
        tvPreferentialPrice.setText("￥" + StringUtils.changeNumOfBits(bean.getCouponsPrice()));//优惠
        tvPayPrice.setText("￥" + StringUtils.changeNumOfBits(bean.getLastAmount()));
        // The discount row is hidden only when the coupon price is exactly 0.
        rlPreferential.setVisibility(bean.getCouponsPrice() == 0 ? View.GONE : View.VISIBLE);

        // Replaces the item list with this order's details.
        adapter.setNewData(bean.getDetails());
    }

    /**
     * Shows the amount due, then counts down to the overtime. If no overtime is set, the countdown
     * row is hidden and nothing runs.
     */
    private void initCountDown() {//倒计时处理
        tvGoPayMoney.setText("￥" + StringUtils.changeNumOfBits(bean.getLastAmount()));
        if (TextUtils.isEmpty(bean.getOverTime())) {
            rlCountDown.setVisibility(View.GONE);
            return;
        }
        long currentTime = System.currentTimeMillis();//当前时间
        // Overtime is parsed with an explicit "yyyy-MM-dd HH:mm:ss" pattern, while createTime
        // above uses the default parse.
        long overTime = TimeTransform.stringToTimeMsg(bean.getOverTime(), "yyyy-MM-dd HH:mm:ss");//结束时间

        // For example, an overtime 15 minutes ahead gives 900000 ms, and the timer then ticks
        // every second showing minutes and seconds; 1000 ms or less counts as already expired and
        // closes the order at once.
        long allTime = overTime - currentTime;//倒计时值
        if (allTime > 1000) {
            // Reloads call initViewData again, so any earlier timer is cancelled first; otherwise
            // two timers would write the same text.
            closeCountDown();
            //第一步，创建CountDown实例,并设置
            countDownTimer = new CountDownTimer(allTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {//计时过程显示
                    tvCountDown.setText("倒计时 " + TimeTransform.getMinuteSecond(millisUntilFinished));
                }

                @Override
                public void onFinish() {//计时完毕时触发
                    rlCountDown.setVisibility(View.GONE);
                    // Checks the current bean, which a reload may have replaced with a paid order.
                    if (bean.getPayStatus().equals("Wait")) {
                        changeOrderStatus();//待支付 要关闭订单  关闭订单
                    } else {
                        closeCountDown();
                    }
                }
            };
            //调用 CountDownTimer 对象的 start() 方法开始倒计时，也不涉及到线程处理
            countDownTimer.start();
        } else {
            changeOrderStatus();//关闭订单  待支付 要关闭订单 关闭订单
        }
    }

    /**
     * Changes only local state: it marks bean OverTime and swaps the cancel button for the closed
     * label, with no server request.
     */
    private void changeOrderStatus() {//关闭订单
        bean.setPayStatus("OverTime");
        tvCloseOrder.setVisibility(View.VISIBLE);
        tvCancelOrder.setVisibility(View.GONE);
        rlCountDown.setVisibility(View.GONE);
    }

    //关闭定时器
    private void closeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so its callbacks no longer touch the views of a destroyed activity.
        closeCountDown();
        super.onDestroy();
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // When the page was opened with isShowPayPop and a product order is still Wait, back
                // sends a cancel-pay request instead of finishing. If details are not loaded yet
                // (bean is null), back just finishes.
                if (bean != null && bean.getPayStatus().equals("Wait") && isShowPayPop
                        && bean.getType().equals("product")) {
                    cancelPayMoneyData();
                } else {
                    finish();
                }
                break;
            case R.id.rl_preferential:
                //优惠
                ToastUtil.showToast(this, "优惠");
                break;
            case R.id.tv_cancel_order:
                // Ignores taps that come within 1000 ms of the last one.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // The order is cancelled only when the dialog reports confirm as true.
                TipsDialog dialog = new TipsDialog(this, "取消订单", "您正在取消订单，是否确认？");
                dialog.setOnClickListener(confirm -> {
                    if (confirm) {
                        canclePayOrderData();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_go_pay:
                if (OnFastClickUtil.isFastDoubleClick(tvGoPay, 1000)) {
                    return;
                }
                showPayPop();
                break;
            default:
                break;
        }
    }

    private void showPayPop() {
        // Keeps a second popup from opening over one already showing.
        if (popup != null && popup.isShowing()) {
            return;
        }
        // The popup gets the amount due, and its callback receives the chosen pay type and, for
        // quick pay, a bank card.
        popup = new BottomPayPopup(this, 0, null, bean.getLastAmount(), false, (view, type, icon, title, bankCard) -> {
            // An amount of zero always goes through the password flow, whatever type was picked.
            if (bean.getLastAmount() == 0) {//金额为零，直接调用余额支付方法
                payPassCommonUtil.init(this, bean.getLastAmount(), password -> {
                    submitOrderData(bean.getId(), password);
                    return false;
                });
            } else {
                if (type == 0) {//余额支付
                    payPassCommonUtil.init(this, bean.getLastAmount(), password -> {
                        submitOrderData(bean.getId(), password);
                        return false;
                    });
                } else if (type == 1) {//微信支付
                    submitWXData(bean.getId());
                } else if (type == 2) {//支付宝支付

                } else if (type == 3) {//快捷支付
                    // Quick pay takes two steps: this request sends an SMS code,
                    // quickSendCodeResult then opens the code entry, and getQuickPayData submits
                    // the code.
                    getSendCodeData(bean.getId(), bankCard.getId(), bean.getLastAmount());
                }
            }
        });
        popup.showPopupWindow();
    }


    @Override
    public void sendWaitPayMessageResult(Object result, Object paramData, String message) {
        // Closes the page after this response only when it was opened with isShowPayPop.
        if (isShowPayPop) {
            finish();
        }
    }

    @Override
    public void getOrderInfoResult(OrderListBean.ListBean result, Object paramData, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null result means the load failed; the message is shown and the page closes.
        if ((null == result)) {
            ToastUtil.showToast(this, message);
            finish();
            return;
        }
        bean = result;
        initViewData(bean);

        // The service is started with the loaded bean on every successful load, reloads included.
        Intent intent = new Intent(this, MessageOrderService.class);
        intent.putExtra("data", bean);
        startService(intent);
    }

    @Override
    public void canclePayOrderResult(Object result, Object params, String message) {
        // The broadcast and reload happen whatever the outcome; only a non-null result shows the
        // success toast and closes the page.
        RxBus.get().post("mine_order_status_update", bean.getId());
        setViewGone();
        getData();
        DialogLoadingManager.dismissProgressDialog();
        if ((null == result)) {
            ToastUtil.showToast(this, message);
            return;
        }
        ToastUtil.showToast(this, "取消订单成功");
        finish();
    }

    @Override
    public void balancePayOrderResult(Object result, Object params, String message) {
        RxBus.get().post("mine_order_status_update", bean.getId());
        setViewGone();
        getData();
        DialogLoadingManager.dismissProgressDialog();
        if ((null == result)) {
            // On failure, the pay dialog's state is reset and the entered password cleared so the
            // user can retry; on success the dialog is dismissed.
            payPassCommonUtil.setPayStatus(false);
            payPassCommonUtil.clearPassword();
            ToastUtil.showToast(this, message);
            return;
        }
        payPassCommonUtil.dismiss();
        ToastUtil.showToast(this, "下单成功");
    }

    @Override
    public void wxAppPayResult(WxPayOrderBean result, Object params, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if ((null == result)) {
            ToastUtil.showToast(this, message);
            return;
        }
        // Opens the WeChat mini program with the returned data; completion arrives later on the
        // "im_wx_pay_success" event.
        WxPayUtil.presentToMiniProgram(this, result.getRc_result(), result.getUserName());
    }

    @Override
    public void quickSendCodeResult(Object result, String orderId, String bankCardId, double money, Object params, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if ((null == result)) {
            ToastUtil.showToast(this, message);
            return;
        }
        // Mode 1 opens code entry; each submitted code triggers a quick pay request for the same
        // order and card.
        payPassCommonUtil.init(this, money, 1, code -> {//验证码
            getQuickPayData(orderId, bankCardId, code);
            return true;
        });
    }

    @Override
    public void quickPayResult(Object object, Object params, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if ((null == object)) {
            ToastUtil.showToast(this, message);
            return;
        }
        // PayStatusDialog gets type 3 for product orders and 0 otherwise.
        int type = 0;
        if (bean.getType().equals("product")) {
            type = 3;
        }
        PayStatusDialog dialog = new PayStatusDialog(this, id, type);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog cannot be closed by an outside touch, and back key events are consumed.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }


    //购买 下单成功
    @Subscribe(tags = {@Tag("mine_bank_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderBankPaySuccess(Integer payType) {
        // Only pay type 3 (quick pay) refreshes here, which matches the type given to
        // PayStatusDialog for product orders.
        if (payType == 3) {//快捷支付
            RxBus.get().post("mine_order_status_update", bean.getId());
            setViewGone();
            getData();
        }
    }

    //微信支付成功
    @Subscribe(tags = {@Tag("im_wx_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderWXPaySuccess(String msg) {
        // Reacts only to this order's id and waits 1000 ms before broadcasting and reloading.
        if (id.equals(msg)) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RxBus.get().post("mine_order_status_update", bean.getId());
                    setViewGone();
                    getData();
                }
            }, 1000);
        }
    }

    //其他方式支付成功
    @Subscribe(tags = {@Tag("im_other_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderOtherPaySuccess(String msg) {
        if (id.equals(msg)) {
            RxBus.get().post("mine_order_status_update", bean.getId());
            setViewGone();
            getData();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Each row shows one order item: its first resource image, name, quantity, unit price and line
     * total.
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<OrderListBean.ListBean.DetailsBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_order_goods_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.ListBean.DetailsBean item) {

            // Expects at least one resource per item, because its content is appended to the fixed
            // image address prefix.
            Glide.with(mContext)
                    .load("https://upload.shop.example/400x400" + item.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_avatar));

            // Prices go through changeNumOfBits before display, as the totals do in initViewData.
            helper.setText(R.id.tv_goods, item.getName())
                    .setText(R.id.tv_count, "数量: " + item.getNum())
                    .setText(R.id.tv_price, "单价: ￥" + StringUtils.changeNumOfBits(item.getPrice()))
                    .setText(R.id.tv_money, "￥" + StringUtils.changeNumOfBits(item.getTotalPrice()));
        }
    }
}
