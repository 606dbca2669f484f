/*
 * Shows one order's details for the order id passed in the Intent and offers the actions its state
 * allows: paying, cancelling, refunding, cancelling a refund, reviewing and opening the voucher.
 * intData requests the order through the presenter, and getOrderInfoResult stores it in bean,
 * hides every optional view, renders the fields and then asks for the bar's refund rules.
 * Visibility is decided in stages: initType by order type ("table" or "reserve"), isPayStatus by
 * consume, pay, force-refund and platform audit status, and getBarRefundRuleResult last. Payment
 * runs through BottomPayPopup and the presenter's result callbacks. RxBus events and successful
 * actions reload the order through getNoticeData, and a pending order's deadline is tracked by a
 * CountDownTimer that onDestroy cancels.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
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
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.IsShowRefund;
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
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.MyOrderInfoView, PresenterView.CanclePayOrderView,
        PresenterView.BalancePayOrderView, PresenterView.WxAppPayView, PresenterView.BarRefundRuleView,
        PresenterView.QuickSendPayView, PresenterView.CancleRefundView, PresenterView.ApplyPasserbyRefundView,
        PresenterView.IsShowCancleView, PresenterView.SendWaitPayMessageView {

    private ImageView ivBack;
    private LinearLayout rlShare;
    private RoundedImageView ivAvatar;
    /**
     * Text views bound in initView; most of them start hidden through setViewGone and are shown
     * only when the loaded order's type and status call for them.
     */
    private TextView tvOrderNumber, tvCreateTime, tvBarName, tvTime, tvSeat, tvConsume, tvRealMoney, tvTotalMoney,
            tvCount, tvSex, tvAge, tvRule, tvPayTime, tvPayPrice, tvBusinessRule, tvPlatformRule, tvGoodsRule, tvShareState,
            tvRefund, tvCancelOrder, tvEvaluate, tvCloseOrder, tvQrCode, tvTableStatus, tvCouponCode, tvCancelRefund, tvRefundStatus,
            tvCountDown, tvGoPayMoney, tvGoPay, tvGoodsRefund, tvContract, tvContractPhone;
    private View viewUsed, viewDivider;
    private ImageView iv_qr;
    private RecyclerView recyclerView;
    private RelativeLayout llContract, rlQrCode, rlPay, rlCountDown;
    private LinearLayout llRefund;
    //购买的套餐
    private RecyclerViewAdapter adapter;
    //支付密码弹窗
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();

    //是否显示支付页面
    boolean isShowPayPop;
    //订单ID
    String id;
    //支付方式弹窗
    BottomPayPopup popup;
    //退款规则
    BarRefundBean refundBean;
    //倒计时
    CountDownTimer countDownTimer;
    //订单详情Bean
    OrderListBean.ListBean bean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_table_details);
    }

    /**
     * Binds every view and makes this activity the click listener for the eight actionable views;
     * onClick dispatches on view id, so a view added here also needs a case there.
     */
    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvBarName = findViewById(R.id.tv_bar_name);
        tvTime = findViewById(R.id.tv_time);
        tvSeat = findViewById(R.id.tv_seat);
        tvConsume = findViewById(R.id.tv_consume);
        tvCount = findViewById(R.id.tv_count);
        tvSex = findViewById(R.id.tv_sex);
        tvAge = findViewById(R.id.tv_age);
        tvRule = findViewById(R.id.tv_rule);
        tvPayTime = findViewById(R.id.tv_pay_time);
        tvPayPrice = findViewById(R.id.tv_pay_price);
        tvBusinessRule = findViewById(R.id.tv_business_rule);
        tvPlatformRule = findViewById(R.id.tv_platform_rule);
        ivBack = findViewById(R.id.iv_back);
        iv_qr = findViewById(R.id.iv_qr);
        tvRefund = findViewById(R.id.tv_refund);
        tvEvaluate = findViewById(R.id.tv_evaluate);
        tvCloseOrder = findViewById(R.id.tv_close_order);
        tvOrderNumber = findViewById(R.id.tv_order_number);
        tvCreateTime = findViewById(R.id.tv_create_time);
        tvShareState = findViewById(R.id.tv_share_state);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvRealMoney = findViewById(R.id.tv_real_money);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        tvGoodsRule = findViewById(R.id.tv_goods_rule);
        llContract = findViewById(R.id.ll_contract);
        rlShare = findViewById(R.id.rl_share);
        llRefund = findViewById(R.id.ll_refund);
        viewUsed = findViewById(R.id.view_used);
        viewDivider = findViewById(R.id.view_divider);
        tvCouponCode = findViewById(R.id.tv_coupon_code);
        tvQrCode = findViewById(R.id.tv_qr_code);
        rlQrCode = findViewById(R.id.rl_qr_code);
        rlPay = findViewById(R.id.rl_pay);
        rlCountDown = findViewById(R.id.rl_count_down);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvGoPayMoney = findViewById(R.id.tv_go_pay_money);
        tvGoPay = findViewById(R.id.tv_go_pay);
        tvCancelOrder = findViewById(R.id.tv_cancel_order);
        tvTableStatus = findViewById(R.id.tv_table_status);
        tvGoodsRefund = findViewById(R.id.tv_goods_refund);
        tvCancelRefund = findViewById(R.id.tv_cancel_refund);
        tvRefundStatus = findViewById(R.id.tv_refund_status);
        tvContract = findViewById(R.id.tv_contract);
        tvContractPhone = findViewById(R.id.tv_contract_phone);

        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed again alongside
        // the strike-through used for the original price.
        tvTotalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

        ivBack.setOnClickListener(this);
        tvRefund.setOnClickListener(this);
        tvCancelOrder.setOnClickListener(this);
        tvEvaluate.setOnClickListener(this);
        tvQrCode.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        tvGoodsRefund.setOnClickListener(this);
        tvCancelRefund.setOnClickListener(this);

        // Hides all status-dependent views before the order arrives, so no action button is
        // visible or clickable while bean is still null.
        setViewGone();
    }

    /**
     * Resets the screen to a hidden baseline. initType and isPayStatus mostly switch views on, so
     * this must run before each re-render; otherwise a button left visible by an earlier status
     * would survive a reload.
     */
    private void setViewGone() {
        //分享
        tvShareState.setVisibility(View.GONE);
        //预约信息
        llContract.setVisibility(View.GONE);
        //拼桌信息
        rlShare.setVisibility(View.GONE);
        //二维码
        rlQrCode.setVisibility(View.GONE);
        //退款规则
        tvGoodsRule.setVisibility(View.GONE);
        //支付
        rlPay.setVisibility(View.GONE);
        rlCountDown.setVisibility(View.GONE);
        //退款，取消退款
        llRefund.setVisibility(View.GONE);
        tvCancelRefund.setVisibility(View.GONE);
        tvGoodsRefund.setVisibility(View.GONE);
        viewDivider.setVisibility(View.GONE);
        //商家规则
        tvBusinessRule.setVisibility(View.GONE);
        //平台规则
        tvPlatformRule.setVisibility(View.GONE);
        //申请退款
        tvRefund.setVisibility(View.GONE);
        //评价
        tvEvaluate.setVisibility(View.GONE);
        //取消订单
        tvCancelOrder.setVisibility(View.GONE);
        //订单已关闭
        tvCloseOrder.setVisibility(View.GONE);
        //桌台状态
        tvTableStatus.setVisibility(View.GONE);
        //退款状态
        tvRefundStatus.setVisibility(View.GONE);
    }

    /**
     * The presenter sends the requests below; the matching ...Result overrides of the implemented
     * view interfaces receive the outcomes, with a null first argument meaning failure and err
     * holding the message.
     */
    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * Reads the order id and the isShowPayPop flag from the launching Intent; the flag defaults to
     * false and decides both what the back button does for an unpaid order and whether
     * sendWaitPayMessageResult closes the screen.
     */
    @Override
    protected void intData() {
        id = getIntent().getStringExtra("id");
        isShowPayPop = getIntent().getBooleanExtra("isShowPayPop", false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        //获取订单
        SvgDialogLoadingManager.showProgressDialog(this);
        // The loading dialog shown just before this is dismissed in getOrderInfoResult, on success
        // and on failure alike.
        getData();
    }

    /**
     * Requests the order by the Intent id; used for the first load and for every reload.
     */
    private void getData() {
        presenter.myOrderInfo(id);
    }

    /**
     * Dereferences bean, so it may only run after getOrderInfoResult has stored a loaded order.
     */
    private void getRefundRuleData() {
        presenter.getBarRefundRule(bean.getBarId(), bean.getSeatTime());
    }

    /**
     * Each request helper opens a modal progress dialog that its result callback dismisses through
     * the same manager class; a new request needs that pairing or the dialog stays on screen.
     */
    private void canclePayOrderData() {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.canclePayOrder(id);
    }

    private void cancleRefundData() {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.cancleRefund(id);
    }

    private void applyPasserbyRefundData() {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.applyPasserbyRefund(id);
    }

    /**
     * Uses SvgDialogLoadingManager rather than DialogLoadingManager, matching the dismiss call in
     * isShowCancleResult.
     */
    private void isShowCancleData() {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.isShowCancle(id);
    }

    /**
     * The id parameter shadows the field; callers pass bean.getId(), the order id returned by the
     * server.
     */
    private void submitOrderData(String id, String payPwd) {
        DialogLoadingManager.showProgressDialog(this, "正在支付");
        presenter.balancePayOrder(id, payPwd);
    }

    private void submitWXData(String id) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.wxAppPay(id);
    }

    private void getSendCodeData(String orderId, String cardId, double totalMoney) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        presenter.quickSendCode(orderId, cardId, totalMoney);
    }

    private void getQuickPayData(String orderId, String bankCardId, String code) {
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(orderId, bankCardId, code);
    }

    /**
     * Sends the order type string for "reserve" and "table" orders only; for any other type no
     * request is made.
     */
    private void cancelPayMoneyData() {
        if (bean.getType().equals("reserve")) {
            presenter.cancelPayMoney(bean.getId(), "reserve");
        } else if (bean.getType().equals("table")) {
            presenter.cancelPayMoney(bean.getId(), "table");
        }
    }

    /**
     * Renders the order's fixed fields. For the table condition, sex 1 and 2 mean men only and
     * women only, and any other value means no limit. Ages apply only when ageRange is 2: start 25
     * and end 40 gives "25岁以上", start 20 and end 30 gives "20-30岁", and start 25 and end 25 gives
     * "25岁".
     */
    private void initViewData(OrderListBean.ListBean bean) {
        //受邀人数详情
        if (bean.getCondition() != null) {
            String sex;
            if (bean.getCondition().getSex() == 1) {
                sex = "只限男性";
            } else if (bean.getCondition().getSex() == 2) {
                sex = "只限女性";
            } else {
                sex = "不限性别";
            }
            String age;
            if (bean.getCondition().getAgeRange() == 2) {
                if (bean.getCondition().getAgeEnd() == 40) {
                    age = String.format("%s岁以上", bean.getCondition().getAgeStart());
                } else if (bean.getCondition().getAgeStart() != bean.getCondition().getAgeEnd()) {
                    age = String.format("%s-%s岁", bean.getCondition().getAgeStart(), bean.getCondition().getAgeEnd());
                } else {
                    age = String.format("%s岁", bean.getCondition().getAgeStart());
                }
            } else {
                age = "不限年龄";
            }
            tvSex.setText(sex);
            tvAge.setText(age);
            tvCount.setText(bean.getPeopleNum() + "人拼桌");
        }
        // An empty pay type leaves the rule text untouched; "AA" shows split billing, and any
        // other value shows that the host pays.
        if (!TextUtils.isEmpty(bean.getPayType())) {
            String payType;
            if (bean.getPayType().equals("AA")) {
                payType = "AA制";
            } else {
                payType = "房主付";
            }
            tvRule.setText(payType);
        }
        // The icon path is appended to a fixed image base; the same colour is drawn while loading
        // and on failure.
        Glide.with(this)
                .load("https://images.example/400x400" + bean.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(ivAvatar);
        tvOrderNumber.setText("订单: " + bean.getOrderId());
        // Creation and seat times arrive as strings, are converted to milliseconds by
        // stringToTimeMsg and are then formatted for display.
        tvCreateTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getCreateTime()), "yyyy年MM月dd日 HH:mm"));
        tvBarName.setText(bean.getBarName());
        if (!TextUtils.isEmpty(bean.getSeatTime())) {
            tvTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getSeatTime()), "yyyy年MM月dd日") +
                    "  " + TimeTransform.getWeekOfDate(new Date(TimeTransform.stringToTimeMsg(bean.getSeatTime()))));
            // Table orders show only the seat date and weekday, while other types also append the
            // hour and minute.
            if (!bean.getType().equals("table")) {
                tvTime.setText(tvTime.getText().toString() + "  " + TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getSeatTime()), "HH:mm"));
            }
        }
        tvSeat.setText(bean.getSeatName());
        tvConsume.setText(bean.getPackageNamePre());

        tvRealMoney.setText("￥" + StringUtils.changeNumOfBits(bean.getTotalAmount()));
        // The struck-through original price appears only when the order was discounted, e.g. a
        // total of 88 against an old price of 128 shows ￥128 crossed out; otherwise the view is
        // hidden.
        if (bean.getTotalAmount() < bean.getOldPrice()) {
            tvTotalMoney.setText("￥" + StringUtils.changeNumOfBits(bean.getOldPrice()));
        } else {
            tvTotalMoney.setVisibility(View.GONE);
        }
        // initType reads both its parameter and the field, but getOrderInfoResult stores the order
        // in the field before calling initViewData, so both refer to the same object.
        initType(bean);
    }

    /**
     * Fills the package list and the type-specific sections, then calls isPayStatus. That order
     * matters: the QR section is made visible here and isPayStatus hides it again for unpaid,
     * closed, dissolved or refunded orders. Types other than "table" and "reserve" get only the
     * payment line and the status handling.
     */
    private void initType(OrderListBean.ListBean bean) {
        //支付信息
        if (!TextUtils.isEmpty(this.bean.getPayTime())) {
            tvPayPrice.setText("支付￥" + StringUtils.changeNumOfBits(this.bean.getLastAmount()));
            tvPayTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(this.bean.getPayTime()), "yyyy年MM月dd日 HH:mm"));
        }
        //套餐设置
        if (bean.getType().equals("table")) {
            //拼桌
            if (this.bean.getDetails() != null && !this.bean.getDetails().isEmpty()) {
                adapter.setNewData(this.bean.getDetails());
            } else {
                // With no detail rows, a single row is built from the package name with its price
                // hidden, so the list never shows empty.
                OrderListBean.ListBean.DetailsBean bean1 = new OrderListBean.ListBean.DetailsBean();
                bean1.showPrice(false);
                bean1.setName(bean.getPackageName());
                adapter.setNewData(Collections.singletonList(bean1));
            }

            tvShareState.setVisibility(View.VISIBLE);
            rlShare.setVisibility(View.VISIBLE);

            rlPay.setVisibility(View.GONE);
            rlQrCode.setVisibility(View.VISIBLE);
            isConsume(bean.getConsumeStatus());
        } else if (bean.getType().equals("reserve")) {
            //预约
            if (this.bean.getDetails() != null && !this.bean.getDetails().isEmpty()) {
                adapter.setNewData(this.bean.getDetails());
            } else {
                OrderListBean.ListBean.DetailsBean bean1 = new OrderListBean.ListBean.DetailsBean();
                bean1.showPrice(false);
                bean1.setName(bean.getPackageName());
                adapter.setNewData(Collections.singletonList(bean1));
            }
            tvContract.setText(bean.getContactName());
            tvContractPhone.setText(bean.getContactPhone());

            // Each contact line is hidden on its own when its value is empty, so a reservation
            // with only a phone number still shows the phone.
            tvContract.setVisibility(TextUtils.isEmpty(bean.getContactName()) ? View.GONE : View.VISIBLE);
            tvContractPhone.setVisibility(TextUtils.isEmpty(bean.getContactPhone()) ? View.GONE : View.VISIBLE);

            tvShareState.setVisibility(View.GONE);
            rlShare.setVisibility(View.GONE);

            llContract.setVisibility(View.VISIBLE);
            rlQrCode.setVisibility(View.VISIBLE);

            rlPay.setVisibility(View.GONE);
            isConsume(bean.getConsumeStatus());
        }
        //是否已支付，已使用
        isPayStatus(bean);
    }

    /**
     * Only the exact value "YES" counts as used: the QR code is dimmed to half opacity, its texts
     * are greyed and its link stops responding. Any other value, including empty, restores the
     * active look.
     */
    private void isConsume(String consumeStatus) {
        if (!TextUtils.isEmpty(consumeStatus) && consumeStatus.equals("YES")) {
            //已使用
            viewUsed.setVisibility(View.VISIBLE);

            iv_qr.setAlpha(0.5f);
            tvCouponCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            tvQrCode.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            // This runs after initView's setOnClickListener, which makes the view clickable, so it
            // keeps the used state until isConsume runs again.
            tvQrCode.setClickable(false);
        } else {
            viewUsed.setVisibility(View.GONE);

            iv_qr.setAlpha(1f);
            tvCouponCode.setTextColor(getResources().getColor(R.color.color_333333));
            tvQrCode.setTextColor(getResources().getColor(R.color.color_999999));
            tvQrCode.setClickable(true);
        }
    }

    /**
     * Starts by hiding the action buttons, then picks exactly one branch: a consumed order takes
     * precedence over every pay status, then Success, Wait, Cancle or OverTime, and Fail. The
     * refund block afterwards can override those choices. When consumeStatus is not "YES",
     * getPayStatus must be non-null because equals is called on it directly.
     */
    private void isPayStatus(OrderListBean.ListBean bean) {
        //退款
        tvRefund.setVisibility(View.GONE);
        //评价
        tvEvaluate.setVisibility(View.GONE);
        //取消订单
        tvCancelOrder.setVisibility(View.GONE);
        //订单已关闭
        tvCloseOrder.setVisibility(View.GONE);
        //桌台状态
        tvTableStatus.setVisibility(View.GONE);
        //退款状态
        tvRefundStatus.setVisibility(View.GONE);
        //先判断有没有消费状态
        if (!TextUtils.isEmpty(bean.getConsumeStatus()) && bean.getConsumeStatus().equals("YES")) {
            tvCouponCode.setText("券码：" + bean.getPayCode());
            //未评价
            if (TextUtils.isEmpty(bean.getAppraiseStatus()) || !bean.getAppraiseStatus().equals("YES")) {
                if (bean.getType().equals("reserve")) {
                    tvEvaluate.setVisibility(View.VISIBLE);
                } else if (bean.getType().equals("table")) {
                    tvEvaluate.setVisibility(View.VISIBLE);
                }
            }
        } else if (bean.getPayStatus().equals("Success")) {
            //已支付
            tvCouponCode.setText("券码：" + bean.getPayCode());
            // For paid table orders, "dissolve" offers a refund and hides the QR code, "be" shows
            // that sharing is still in progress without a QR code, and "success" shows that
            // sharing is complete with the QR code kept.
            if (bean.getType().equals("table")) {
                if (!TextUtils.isEmpty(bean.getTableStatus())) {
                    //已支付，解散拼桌
                    if (bean.getTableStatus().equals("dissolve")) {
                        tvRefund.setVisibility(View.VISIBLE);
                        rlQrCode.setVisibility(View.GONE);
                    } else if (bean.getTableStatus().equals("be")) {
                        //正在拼桌
                        tvTableStatus.setVisibility(View.VISIBLE);
                        tvTableStatus.setText("正在拼桌");
                        rlQrCode.setVisibility(View.GONE);
                    } else if (bean.getTableStatus().equals("success")) {
                        //拼桌完成
                        tvTableStatus.setVisibility(View.VISIBLE);
                        tvTableStatus.setText("拼桌完成");
                    }
                }
            } else if (bean.getType().equals("reserve")) {
                tvRefund.setVisibility(View.VISIBLE);
            }
        } else if (bean.getPayStatus().equals("Wait")) {
            //待支付
            tvCancelOrder.setVisibility(View.VISIBLE);
            rlCountDown.setVisibility(View.VISIBLE);
            rlPay.setVisibility(View.GONE);

            rlQrCode.setVisibility(View.GONE);

            // Only pending orders start the countdown, which may immediately mark the order
            // OverTime if its deadline has already passed.
            initCountDown();
        } else if (bean.getPayStatus().equals("Cancle") || bean.getPayStatus().equals("OverTime")) {
            //订单已关闭
            tvCloseOrder.setVisibility(View.VISIBLE);
            rlQrCode.setVisibility(View.GONE);
        } else if (bean.getPayStatus().equals("Fail")) {
            ToastUtil.showToast(this, "订单支付状态为失败");
        }
        //强制退款
        if (!TextUtils.isEmpty(bean.getForceStatus()) && bean.getForceStatus().equals("YES")) {
            // A forced refund takes over the action area whenever the audit status is non-empty
            // and not "cancle": every other action button is hidden, "NO" shows a failed refund
            // and keeps the QR code, "YES" shows refunded, and any other value shows processing.
            if (!TextUtils.isEmpty(bean.getPlatformAudiStatus()) && !bean.getPlatformAudiStatus().equals("cancle")) {
                //强制退款，审核失败，待审核中
                llRefund.setVisibility(View.VISIBLE);
                tvGoodsRefund.setVisibility(View.VISIBLE);
                tvRefundStatus.setVisibility(View.VISIBLE);

                tvRefund.setVisibility(View.GONE);
                tvEvaluate.setVisibility(View.GONE);
                tvCancelOrder.setVisibility(View.GONE);
                tvCloseOrder.setVisibility(View.GONE);
                tvTableStatus.setVisibility(View.GONE);
                // The initial label is always replaced by one of the three branches below.
                String string = "已退款";
                if (bean.getPlatformAudiStatus().equals("NO")) {
                    //失败
                    rlQrCode.setVisibility(View.VISIBLE);
                    string = "退款失败";
                } else if (bean.getPlatformAudiStatus().equals("YES")) {
                    string = "已退款";
                    rlQrCode.setVisibility(View.GONE);
                } else {
                    string = "退款处理中";
                    rlQrCode.setVisibility(View.GONE);
                }
                tvRefundStatus.setText(string);
            }
        } else {
            // Without a forced refund, an active audit status shows the refund row unless the
            // order is already consumed, in which case only the QR code is kept. Cancelling a
            // refund is offered only while the status is "onRefund" or "wait". For example, "wait"
            // shows the processing label, the cancel link and the divider, and hides the QR code.
            if (!TextUtils.isEmpty(bean.getPlatformAudiStatus()) && !bean.getPlatformAudiStatus().equals("cancle")) {
                if (!TextUtils.isEmpty(bean.getConsumeStatus()) && bean.getConsumeStatus().equals("YES")) {
                    //已消费
                    rlQrCode.setVisibility(View.VISIBLE);
                } else {
                    llRefund.setVisibility(View.VISIBLE);
                    tvGoodsRefund.setVisibility(View.VISIBLE);
                    tvRefundStatus.setVisibility(View.VISIBLE);
                    if (bean.getPlatformAudiStatus().equals("onRefund") || bean.getPlatformAudiStatus().equals("wait")) {
                        tvCancelRefund.setVisibility(View.VISIBLE);
                        viewDivider.setVisibility(View.VISIBLE);
                    }
                    tvRefund.setVisibility(View.GONE);
                    String string = "已退款";
                    if (bean.getPlatformAudiStatus().equals("NO")) {
                        string = "退款失败";
                    } else if (bean.getPlatformAudiStatus().equals("YES")) {
                        string = "已退款";
                        rlQrCode.setVisibility(View.GONE);
                    } else {
                        string = "退款处理中";
                        rlQrCode.setVisibility(View.GONE);
                    }
                    tvRefundStatus.setText(string);
                }
            }
        }
    }

    /**
     * Shows the amount due, then computes the time left as the deadline, parsed as "yyyy-MM-dd
     * HH:mm:ss", minus the current time. A deadline 90,000 ms away starts a one-second timer whose
     * ticks show the remaining minutes and seconds. With 1000 ms or less left, including a past
     * deadline, the order is closed at once. A missing deadline hides the countdown and starts
     * nothing.
     */
    private void initCountDown() {
        tvGoPayMoney.setText("￥" + StringUtils.changeNumOfBits(bean.getLastAmount()));
        if (TextUtils.isEmpty(bean.getOverTime())) {
            rlCountDown.setVisibility(View.GONE);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long overTime = TimeTransform.stringToTimeMsg(bean.getOverTime(), "yyyy-MM-dd HH:mm:ss") - currentTimeMillis;
        if (overTime > 1000) {
            // Cancels any timer from an earlier render, so reloads never leave two timers running.
            closeCountDown();
            countDownTimer = new CountDownTimer(overTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDown.setText("倒计时 " + TimeTransform.getMinuteSecond(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // The callback reads the activity's current bean field, so after a reload it
                    // checks the newest status; an order that is no longer "Wait" just has its
                    // timer cancelled.
                    rlCountDown.setVisibility(View.GONE);
                    if (bean.getPayStatus().equals("Wait")) {
                        changeOrderStatus();
                    } else {
                        closeCountDown();
                    }
                }
            }.start();
        } else {
            changeOrderStatus();
        }
    }

    /**
     * Closes the order on the device only, without a server request; setting the pay status to
     * OverTime also stops the back button from treating the order as still payable.
     */
    private void changeOrderStatus() {
        bean.setPayStatus("OverTime");
        tvCloseOrder.setVisibility(View.VISIBLE);
        tvCancelOrder.setVisibility(View.GONE);
        rlCountDown.setVisibility(View.GONE);
    }

    private void closeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void bindEvent() {
    }

    /**
     * Each case ignores a repeat click within 1000 ms. The evaluate, refund-detail, voucher and
     * pay cases read bean, which is safe because their buttons become visible only after the order
     * has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Leaving a still-unpaid order that was opened with isShowPayPop sends the
                // cancel-payment request instead of finishing; any other state just closes the
                // screen.
                if (bean != null) {
                    if (bean.getPayStatus().equals("Wait") && isShowPayPop) {
                        //点击返回清除订单
                        cancelPayMoneyData();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_cancel_order:
                //取消订单
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                TipsDialog dialog = new TipsDialog(this, "取消订单", "您正在取消订单，是否确认？");
                // Cancellation goes ahead only when the confirmation dialog reports true.
                dialog.setOnClickListener(flag -> {
                    if (flag) {
                        canclePayOrderData();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_cancel_refund:
                //取消退款
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                cancleRefundData();
                break;
            case R.id.tv_evaluate:
                //评价
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, AppraiseActivity.class)
                        .putExtra("id", bean.getId())
                        .putExtra("barId", bean.getBarId())
                        .putExtra("barName", bean.getBarName()));
                break;
            case R.id.tv_go_pay:
                //订单付款
                if (OnFastClickUtil.isFastDoubleClick(tvGoPay, 1000)) {
                    return;
                }
                showPayPop();
                break;
            case R.id.tv_goods_refund:
                //退款详情
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, RefundDetailsActivity.class)
                        .putExtra("id", bean.getId()));
                break;
            case R.id.tv_qr_code:
                //二维码
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // The whole order object is passed as an extra, so OrderListBean.ListBean has to
                // be serializable or parcelable for this putExtra to compile.
                startActivity(new Intent(this, BuyVoucherActivity.class)
                        .putExtra("data", bean));
                break;
            case R.id.tv_refund:
                //申请退款
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                isShowCancleData();
                break;
        }
    }

    /**
     * Returns early while a popup is already showing, so repeated taps never stack popups. In the
     * selection callback a zero amount always takes the password route whatever method was picked;
     * otherwise type 0 asks for the password, type 1 requests the mini-program payment, and type 3
     * sends an SMS code for the chosen bank card.
     */
    private void showPayPop() {
        if (popup != null && popup.isShowing()) {
            return;
        }
        popup = new BottomPayPopup(this, 0, null, bean.getLastAmount(), false, (view, payType, icon, title, bankCard) -> {
            if (bean.getLastAmount() == 0) {
                payPassCommonUtil.init(this, bean.getLastAmount(), s -> {
                    //余额支付
                    submitOrderData(bean.getId(), s);
                    return false;
                });
            } else if (payType == 0) {
                payPassCommonUtil.init(this, bean.getLastAmount(), s -> {
                    //余额支付
                    submitOrderData(bean.getId(), s);
                    return false;
                });
            } else if (payType == 1) {
                //微信支付
                submitWXData(bean.getId());
            } else if (payType == 2) {
                //支付宝支付
            } else if (payType == 3) {
                //快捷支付
                getSendCodeData(bean.getId(), bankCard.getId(), bean.getLastAmount());
            }
        });
        popup.showPopupWindow();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the back icon's click handling, so it gets the same
        // debounce and unpaid-order cancellation.
        ivBack.performClick();
    }

    //----------------------------------------消息---------------------------------------------------
    @Override
    public void sendWaitPayMessageResult(Object o, Object o2, String err) {
        // The result itself is ignored; the screen closes only when it was opened with
        // isShowPayPop.
        if (isShowPayPop) {
            finish();
        }
    }

    //-----------------------------------------订单--------------------------------------------------
    @Override
    public void getOrderInfoResult(OrderListBean.ListBean t, Object o, String err) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A failed load cannot be shown, so the error is toasted and the screen closes.
        if (t == null) {
            ToastUtil.showToast(this, err);
            finish();
            return;
        }
        this.bean = t;
        // Every successful load, including reloads, resets visibility, re-renders and then
        // requests the refund rules, whose callback runs after isPayStatus and adjusts its result.
        setViewGone();
        initViewData(t);
        getRefundRuleData();

        //开启订单服务
        Intent intent = new Intent(this, MessageOrderService.class);
        intent.putExtra("data", t);
        // Runs on every load, so each reload sends the service another start command carrying the
        // latest order.
        startService(intent);
    }

    //----------------------------------------支付---------------------------------------------------
    @Override
    public void balancePayOrderResult(Object o, Object o2, String err) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the password dialog stays open with its input cleared, ready for another try;
        // on success it closes and the order reloads.
        if (o == null) {
            payPassCommonUtil.setPayStatus(false);
            payPassCommonUtil.clearPassword();
            ToastUtil.showToast(this, err);
            return;
        }
        getNoticeData();
        payPassCommonUtil.dismiss();
        ToastUtil.showToast(this, "支付成功");
    }

    @Override
    public void wxAppPayResult(WxPayOrderBean t, Object o, String err) {
        DialogLoadingManager.dismissProgressDialog();
        if (t == null) {
            ToastUtil.showToast(this, err);
            return;
        }
        //跳转微信
        WxPayUtil.presentToMiniProgram(this, t.getRc_result(), t.getUserName());
    }

    //----------------------------------------退款---------------------------------------------------
    @Override
    public void canclePayOrderResult(Object o, Object o2, String err) {
        DialogLoadingManager.dismissProgressDialog();
        // The order-list update is posted before the result is checked, so listeners are told on
        // failure too; only a success closes the screen.
        RxBus.get().post("mine_order_status_update", bean.getId());
        if (o == null) {
            ToastUtil.showToast(this, err);
            return;
        }
        ToastUtil.showToast(this, "取消订单成功");
        finish();
    }

    @Override
    public void cancleRefundResult(Object o, Object o2, String err) {
        DialogLoadingManager.dismissProgressDialog();
        // The reload is scheduled 500 ms later whatever the outcome, so the screen shows the
        // server's current refund state even after a failed cancel.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                .subscribe(aLong -> getNoticeData()));

        if (o == null) {
            ToastUtil.showToast(this, err);
            return;
        }
        ToastUtil.showToast(this, "取消退款成功");
    }

    @Override
    public void getBarRefundRuleResult(BarRefundBean t, Object o, String err) {
        // A failed rules request leaves the screen as isPayStatus set it. When rules apply,
        // tvRefund keeps its current visibility and the two rule lines are joined under a heading:
        // the business-rule view for table orders, the goods-rule view for reservations. When they
        // do not apply, the refund button and both rule texts are hidden.
        if (t == null) {
            return;
        }
        this.refundBean = t;
        if (refundBean.isStatus()) {
            tvRefund.setVisibility(tvRefund.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            if (bean.getType().equals("table")) {
                //拼桌
                tvBusinessRule.setVisibility(View.VISIBLE);
                tvBusinessRule.setText(String.format("# 温馨提示：\r\n%s\r\n%s", refundBean.getBarRuleOne(), refundBean.getBarRuleTwo()));
            } else if (bean.getType().equals("reserve")) {
                //预约
                tvGoodsRule.setVisibility(View.VISIBLE);
                tvGoodsRule.setText(String.format("# 退款规则：\r\n%s\r\n%s", refundBean.getBarRuleOne(), refundBean.getBarRuleTwo()));
            }
        } else {
            tvRefund.setVisibility(View.GONE);
            tvBusinessRule.setVisibility(View.GONE);
            tvGoodsRule.setVisibility(View.GONE);
        }
    }

    @Override
    public void quickSendCodeResult(Object o, String orderId, String bankCardId, double totalMoney, Object o1, String err) {
        DialogLoadingManager.dismissProgressDialog();
        if (o == null) {
            ToastUtil.showToast(this, err);
            return;
        }
        // Once the SMS is sent, the input dialog is reopened in mode 1 to take the SMS code. The
        // code is then sent together with the returned bankCardId to confirm the quick payment.
        payPassCommonUtil.init(this, totalMoney, 1, s -> {
            getQuickPayData(orderId, bankCardId, s);
            return true;
        });
    }

    @Override
    public void quickPayResult(Object o, Object o2, String err) {
        DialogLoadingManager.dismissProgressDialog();
        if (o == null) {
            ToastUtil.showToast(this, err);
            return;
        }
        // The flag passed to PayStatusDialog is 1 for reservations, 2 for table orders and 0
        // otherwise; orderBankPaySuccess reloads on the same two values 1 and 2.
        int flag = 0;
        if (bean.getType().equals("reserve")) {
            flag = 1;
        } else if (bean.getType().equals("table")) {
            flag = 2;
        }
        //显示支付状态
        PayStatusDialog payStatusDialog = new PayStatusDialog(this, id, flag);
        payStatusDialog.setCanceledOnTouchOutside(false);
        payStatusDialog.show();
        // The dialog cannot be dismissed by touching outside, and returning true for the back key
        // consumes it, so the dialog stays until its own controls close it.
        payStatusDialog.setOnKeyListener((dialog, keyCode, event) -> {
            //拦截返回键
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    @Override
    public void applyRefundResult(Object o, Object o2, String err) {
        DialogLoadingManager.dismissProgressDialog();
        if (o == null) {
            ToastUtil.showToast(this, err);
            return;
        }
        // The reload runs only after a successful application, delayed by 500 ms.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                .subscribe(aLong -> getNoticeData()));

        ToastUtil.showToast(this, "申请退款成功");
    }

    @Override
    public void isShowCancleResult(IsShowRefund t, Object o, String err) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null result means the refund is not allowed and err carries the reason; otherwise both
        // order types open the same refund screen with the order id.
        if (t == null) {
            //无法退款
            ToastUtil.showToast(this, err);
            return;
        }
        if (bean.getType().equals("table")) {
            //拼桌的退款按钮
            startActivity(new Intent(this, ApplyRefundActivity.class)
                    .putExtra("id", bean.getId()));
        } else {
            //预约
            startActivity(new Intent(this, ApplyRefundActivity.class)
                    .putExtra("id", bean.getId()));
        }
    }

    /**
     * Tells other screens that this order changed, then resets and reloads without showing a
     * loading dialog.
     */
    private void getNoticeData() {
        RxBus.get().post("mine_order_status_update", bean.getId());
        setViewGone();
        getData();
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("mine_order_refund")
            }
    )
    public void onEventRefund(String event) {
        // Matches against the loaded order's id, unlike the consume and payment handlers below,
        // which compare with the Intent id; the reload waits 500 ms and runs back on the main
        // thread.
        if (bean.getId().equals(event)) {
            addDisposable(
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .compose(RxSchedulers.ioMain())
                            .subscribe(aLong -> {
                                setViewGone();
                                getData();
                            })
            );
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("mine_order_appraise")
            }
    )
    public void onEventAppraise(String event) {
        // Hides the review button locally without reloading the order.
        if (bean.getId().equals(event)) {
            tvEvaluate.setVisibility(View.GONE);
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("im_message_order_consume")
            }
    )
    public void orderUpdateConsumeStatus(String data) {
        if (id.equals(data)) {
            getNoticeData();
            ToastUtil.showToast(this, "订单核销成功");
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("mine_bank_pay_success")
            }
    )
    public void orderBankPaySuccess(Integer event) {
        // No order id is checked, so any bank payment posted with value 1 or 2 reloads this
        // screen.
        if (event == 1 || event == 2) {
            getNoticeData();
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("im_wx_pay_success")
            }
    )
    public void orderWXPaySuccess(String event) {
        if (id.equals(event)) {
            // The reload is delayed by 1000 ms through the activity's handler instead of running
            // at once.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getNoticeData();
                }
            }, 1000);
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("im_other_pay_success")
            }
    )
    public void orderOtherPaySuccess(String event) {
        if (id.equals(event)) {
            getNoticeData();
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("mine_buy_seat_fail")
            }
    )
    public void buySeatFail(String event) {
        // Reloads the order and shows a long message that the seat was taken first and the payment
        // goes back.
        if (id.equals(event)) {
            getNoticeData();
            ToastUtil.showLongToast(this, "下单失败，他人已抢在你支付之前下单，已支付金额原路退回");
        }
    }

    //----------------------------------------内部类---------------------------------------------------
    static class RecyclerViewAdapter extends BaseQuickAdapter<OrderListBean.ListBean.DetailsBean, BaseViewHolder> {


        /**
         * Each row uses item_order_details_goods and is bound in convert.
         */
        public RecyclerViewAdapter() {
            super(R.layout.item_order_details_goods);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.ListBean.DetailsBean item) {
            // Rows with showPrice false show the name alone with the price view gone; priced rows
            // show the name with the quantity, e.g. num 2 gives "name X 2", and the total
            // formatted by changeNumOfBits.
            if (!item.isShowPrice()) {
                helper.setGone(R.id.tv_price, false)
                        .setText(R.id.tv_name, item.getName());
            } else {
                helper.setText(R.id.tv_name, item.getName() + " X " + item.getNum())
                        .setText(R.id.tv_price, "¥" + StringUtils.changeNumOfBits(item.getTotalPrice()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops onTick and onFinish from touching views after the
        // activity is gone.
        closeCountDown();
        super.onDestroy();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
