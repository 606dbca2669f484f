/*
 * Shows a pending order and lets someone else pay for it. On start it reads an order id and a type
 * from the intent and fires two presenter requests at once: order info and QR-code info. Their
 * results come back through the PresenterView callbacks this class implements, and the results
 * drive the layout, a countdown and the button states. When the order belongs to the current user
 * (matched by pin), the screen shows a QR code and a send-to-friend action; otherwise it shows a
 * pay-for-friend action that reloads the order and opens a payment popup. Payment completes
 * through presenter callbacks or RxBus success events, each of which closes the screen.
 */
package com.lanrilix.redjixing.activity.bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.HttpUrlManager;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.QrCodeInfoBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomOtherPaySharePopup;
import com.lanrilix.redjixing.view.BottomPayPopup;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PaymentByOthersActivity extends BaseActivity<ModelPresenter> implements PresenterView.MyOrderInfoView,
        PresenterView.BalancePayOrderView,
        PresenterView.QrCodeView,
        PresenterView.SendMessageView,
        PresenterView.QuickSendPayView,
        PresenterView.WxAppPayView,
        PresenterView.SendWaitPayMessageView {

    private ImageView ivBack;
    private ImageView ivHead;
    private AutoSplitTextView tvNick;
    private ImageView ivQrCode;
    private AutoSplitTextView tvTips;
    private AutoSplitTextView tvSendToFriend;
    private AutoSplitTextView tvPayForFriend;
    private AutoSplitTextView tvCountDownTitle;
    private AutoSplitTextView tvCountDown;
    private AutoSplitTextView tvLastPrice;
    private RecyclerView rcyBar;
    private RecyclerView rcyGoods;
    private AutoSplitTextView tvBarName;
    private RoundedImageView ivAvatar;
    private AutoSplitTextView tvSeat;
    private AutoSplitTextView tvShareFlag;
    private View viewTable;
    private AutoSplitTextView tvCount;
    private AutoSplitTextView tvTime;
    private AutoSplitTextView tvConsume;
    private AutoSplitTextView tvMoney;
    private LinearLayout llGoods;
    private AutoSplitTextView tvGoodsSeat;
    private AutoSplitTextView tvGoodsBarName;
    private LinearLayout llBar;

    private BarRecyclerViewAdapter barAdapter;
    private GoodsRecyclerViewAdapter goodsAdapter;

    /**
     * Order id taken from the intent; it is passed to every presenter request and compared against
     * the order id in RxBus success events.
     */
    String id;
    /**
     * Either 1 or 2, defaulting to 2. It sets the first visibility of the buttons, and onClick
     * uses it to decide whether backing out cancels the pending payment.
     */
    int type;

    /**
     * Null until the first successful order-info result, which is why the click handlers check it
     * before use. Each refresh replaces it, and the countdown changes its pay status locally.
     */
    private OrderListBean.ListBean orderBean;
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();

    /**
     * One-shot flag set by the pay-for-friend button; the next order-info result clears it and
     * opens the payment popup.
     */
    boolean isCheck = false;
    String qrCodeUrl;
    /**
     * Set only after a message is sent successfully; sendWaitPayMessageResult reads it to choose
     * between opening a chat and just closing.
     */
    private String friendPin;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_by_others);
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        ivHead = findView(R.id.iv_head);
        tvNick = findView(R.id.tv_nick);
        ivQrCode = findView(R.id.iv_qr_code);
        tvTips = findView(R.id.tv_tips);
        tvSendToFriend = findView(R.id.tv_send_to_friend);
        tvPayForFriend = findView(R.id.tv_pay_for_friend);
        tvLastPrice = findView(R.id.tv_last_price);
        tvCountDown = findView(R.id.tv_count_down);
        tvCountDownTitle = findView(R.id.tv_count_down_title);
        rcyBar = findView(R.id.rcy_bar);
        rcyGoods = findView(R.id.rcy_goods);
        tvBarName = findView(R.id.tv_bar_name);
        ivAvatar = findView(R.id.iv_avatar);
        tvSeat = findView(R.id.tv_seat);
        tvShareFlag = findView(R.id.tv_share_flag);
        viewTable = findView(R.id.view_table);
        tvCount = findView(R.id.tv_count);
        tvTime = findView(R.id.tv_time);
        tvConsume = findView(R.id.tv_consume);
        tvMoney = findView(R.id.tv_money);
        llBar = findView(R.id.ll_bar);
        tvGoodsBarName = findView(R.id.tv_goods_bar_name);
        tvGoodsSeat = findView(R.id.tv_goods_seat);
        llGoods = findView(R.id.ll_goods);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        rcyGoods.setLayoutManager(linearLayoutManager);
        rcyGoods.setHasFixedSize(true);
        rcyGoods.setNestedScrollingEnabled(false);
        goodsAdapter = new GoodsRecyclerViewAdapter();
        rcyGoods.setAdapter(goodsAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager1.setSmoothScrollbarEnabled(true);
        rcyBar.setLayoutManager(linearLayoutManager1);
        rcyBar.setHasFixedSize(true);
        rcyBar.setNestedScrollingEnabled(false);
        barAdapter = new BarRecyclerViewAdapter();
        rcyBar.setAdapter(barAdapter);

    }

    @Override
    protected void intData() {
        // Types other than 1 and 2 touch no visibility here, so the layout defaults stay.
        // getQrCodeInfoResult later overrides these visibilities according to who owns the order.
        type = getIntent().getIntExtra("type", 2);
        id = getIntent().getStringExtra("id");

        if (type == 1) {
            tvTips.setVisibility(View.VISIBLE);
            tvSendToFriend.setVisibility(View.VISIBLE);
            tvPayForFriend.setVisibility(View.GONE);
        } else if (type == 2) {
            tvTips.setVisibility(View.GONE);
            tvSendToFriend.setVisibility(View.GONE);
            tvPayForFriend.setVisibility(View.VISIBLE);
            ivQrCode.setImageResource(R.mipmap.bar_payment_by_other);
        }

        // The two requests run in parallel and only the order-info request shows the loading
        // dialog, so their results can arrive in either order.
        getData();
        getQrCodeInfoData();
    }

    private void getData() {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.myOrderInfo(id);
    }

    private void getQrCodeInfoData() {
        presenter.qrCodeInfo(id);
    }

    private void getSendMessageData(String pin) {
        DialogLoadingManager.showProgressDialog(this, "正在发送");
        presenter.sendMessage(pin, id);
    }

    private void submitOrderData(String orderId, String pwd) {
        DialogLoadingManager.showProgressDialog(this, "正在支付");
        presenter.balancePayOrder(orderId, pwd);
    }

    private void submitWXData(String id) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.wxAppPay(id);
    }

    private void getSendCodeData(String ordId, String bankCardId, double amount) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        presenter.quickSendCode(ordId, bankCardId, amount);
    }

    private void getQuickPayData(String ordId, String bankCardId, String smsCode) {
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(ordId, bankCardId, smsCode);
    }

    /**
     * Needs orderBean to be non-null; both callers reach it only after an order has loaded. Types
     * other than reserve and product send no request and call sendWaitPayMessageResult directly
     * with nulls, so the screen still moves on to the chat-or-close step.
     */
    private void cancelPayMoneyData() {
        DialogLoadingManager.showProgressDialog(this, "");
        if (orderBean.getType().equals("reserve")) {
            presenter.cancelPayMoney(orderBean.getId(), "reserve");
        } else if (orderBean.getType().equals("product")) {
            presenter.cancelPayMoney(orderBean.getId(), "product");
        } else {
            sendWaitPayMessageResult(null, null, null);
        }
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvSendToFriend.setOnClickListener(this);
        tvPayForFriend.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // For type 1 with the order still in Wait, backing out runs the cancel step
                // instead of finishing, and the finish then happens in sendWaitPayMessageResult.
                // Every other case closes at once.
                if (type == 1 && orderBean != null && orderBean.getPayStatus().equals("Wait")) {
                    cancelPayMoneyData();
                } else {
                    finish();
                }
                break;
            case R.id.tv_send_to_friend:
                if (orderBean != null) {
                    // The button is also disabled once the order ends, but the countdown can mark
                    // the order OverTime locally before the refresh returns, so this guard covers
                    // that window.
                    if (!orderBean.getPayStatus().equals("Wait")) {
                        return;
                    }
                    showSharePop();
                }
                break;
            case R.id.tv_pay_for_friend:
                if (orderBean != null) {
                    // The order is reloaded instead of paying from the cached bean, so the popup
                    // sees the current pay status and remaining amount.
                    isCheck = true;
                    getData();
                }
                break;
        }
    }

    private void showSharePop() {
        BottomOtherPaySharePopup otherPaySharePopup = new BottomOtherPaySharePopup(this);
        otherPaySharePopup.setOnItemClickListener((view, position) -> {
            // Position 0 picks a friend in-app, and the result comes back in onActivityResult
            // under request code 1001. Position 1 shares a WeChat mini-program page built from the
            // order id, seat name and bar name.
            if (position == 0) {
                //发送给好友
                startActivityForResult(new Intent(this, SelectFriendActivity.class)
                        .putExtra("type", 5), 1001);
            } else if (position == 1) {
                //分享给微信好友
                String path = "/pages/pay-other/pay-other?type=share&orderId=" + id + "&seatName=" + orderBean.getSeatName() + "&barName=" + orderBean.getBarName();
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                String baseUrl = "https://api.app.example/invite/#/open?id=" + orderBean.getId();
                OtherShareUtils.getInstance().initWxMini(this, wechat, path, "Hi, 你和我的距离只差一次买单~", "Hi, 你和我的距离只差一次买单~",
                        null, null, baseUrl, false, true);
            }
        });
        otherPaySharePopup.showPopupWindow();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            List<FriendBean.ListBean> list = data.getParcelableArrayListExtra("data");
            if (list == null || list.isEmpty()) {
                return;
            }
            // Only the first friend with a non-empty pin is used. For example, with friends A (pin
            // empty), B (pin "x") and C (pin "y"), the message goes to "x" alone.
            String pin = "";
            for (FriendBean.ListBean bean : list) {
                if (!TextUtils.isEmpty(bean.getPin())) {
                    pin = bean.getPin();
                    break;
                }
            }
            if (!TextUtils.isEmpty(pin)) {
                getSendMessageData(pin);
            } else {
                ToastUtil.showToast(this, "选择的好友pin为空");
            }
        }
    }

    @Override
    public void getOrderInfoResult(OrderListBean.ListBean bean, Object extra, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null bean means the request failed, and the screen closes after the toast. This also
        // happens on refreshes triggered by the pay button or by the countdown ending.
        if (bean == null) {
            ToastUtil.showToast(this, message);
            finish();
        } else {
            orderBean = bean;
            // Product orders use the goods section; reserve and table orders use the bar section.
            // Any other type leaves both sections as they were.
            if (bean.getType().equals("product")) {
                llGoods.setVisibility(View.VISIBLE);
                llBar.setVisibility(View.GONE);
                initDataByGoods();
            } else if (bean.getType().equals("reserve") || bean.getType().equals("table")) {
                llGoods.setVisibility(View.GONE);
                llBar.setVisibility(View.VISIBLE);
                initDataByBar();
            }

            // The flag is cleared before the status check, so a later refresh, such as the one
            // from the countdown, does not reopen the popup.
            if (isCheck) {
                isCheck = false;
                if (bean.getPayStatus().equals("Wait")) {
                    // The popup reports the chosen method as type1 and, for type1 3, the chosen
                    // card. Choice 0 pays from the balance after a password, 1 requests a WeChat
                    // order, 2 does nothing, and 3 sends an SMS code for a bank-card payment.
                    new BottomPayPopup(this, 0, null, orderBean.getLastAmount(), false, (view, type1, state, price, cardBean) -> {
                        // A remaining amount of zero always goes through the password balance
                        // path, whatever method was chosen.
                        if (bean.getLastAmount() == 0) {
                            payPassCommonUtil.init(PaymentByOthersActivity.this, orderBean.getLastAmount(), password -> {
                                submitOrderData(orderBean.getId(), password);
                                return true;
                            });
                        } else if (type1 == 0) {
                            payPassCommonUtil.init(PaymentByOthersActivity.this, orderBean.getLastAmount(), password -> {
                                submitOrderData(orderBean.getId(), password);
                                return true;
                            });
                        } else if (type1 == 1) {
                            submitWXData(orderBean.getId());
                        } else if (type1 == 2) {

                        } else if (type1 == 3) {
                            getSendCodeData(orderBean.getId(), cardBean.getId(), orderBean.getLastAmount());
                        }
                    }).showPopupWindow();
                }
            }

            // Any status other than Wait turns both buttons into disabled "ended" labels and hides
            // the countdown. Wait re-enables them and restarts the countdown on every refresh.
            if (!bean.getPayStatus().equals("Wait")) {
                tvSendToFriend.setText("该订单已结束");
                tvPayForFriend.setText("该订单已结束");
                tvSendToFriend.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                tvPayForFriend.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                tvSendToFriend.setBackgroundResource(R.drawable.shape_solid_r20f7f7f7);
                tvPayForFriend.setBackgroundResource(R.drawable.shape_solid_r20f7f7f7);
                tvCountDownTitle.setVisibility(View.GONE);
                tvCountDown.setVisibility(View.GONE);
                tvSendToFriend.setEnabled(false);
                tvPayForFriend.setEnabled(false);
            } else {
                initCountDown();
                tvSendToFriend.setEnabled(true);
                tvPayForFriend.setEnabled(true);
            }
        }
    }

    private void initDataByGoods() {
        tvGoodsBarName.setText(orderBean.getBarName());
        tvGoodsSeat.setText(orderBean.getSeatName());
        goodsAdapter.setNewData(orderBean.getDetails());

    }

    private void initDataByBar() {
        if (orderBean.getType().equals("reserve")) {
            tvShareFlag.setVisibility(View.GONE);
            viewTable.setVisibility(View.GONE);
            tvCount.setVisibility(View.GONE);
        } else if (orderBean.getType().equals("table")) {
            tvShareFlag.setVisibility(View.VISIBLE);
            viewTable.setVisibility(View.VISIBLE);
            tvCount.setVisibility(View.VISIBLE);
            // The people count goes into the label, so 4 shows as "4人拼桌".
            tvCount.setText(orderBean.getPeopleNum() + "人拼桌");
        }
        Glide.with(this)
                .load("https://upload.app.example/400x400" + orderBean.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(ivAvatar);
        tvBarName.setText(orderBean.getBarName());
        tvSeat.setText(orderBean.getSeatName());
        tvConsume.setText(orderBean.getPackageNamePre());
        tvMoney.setText("￥" + StringUtils.changeNumOfBits(orderBean.getLastAmount()));
        if (!TextUtils.isEmpty(orderBean.getSeatTime())) {
            // seatTime is parsed three times to build the date, the weekday and the HH:mm time on
            // a single line.
            tvTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(orderBean.getSeatTime()), "yyyy年MM月dd日")
                    + "  " + TimeTransform.getWeekOfDate(new Date(TimeTransform.stringToTimeMsg(orderBean.getSeatTime()))) + "  " + TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(orderBean.getSeatTime()), "HH:mm"));
        }

        // With no detail rows, one placeholder row holds the package name. showPrice(false) makes
        // BarRecyclerViewAdapter hide its price column.
        if (orderBean.getDetails() != null && !orderBean.getDetails().isEmpty()) {
            barAdapter.setNewData(orderBean.getDetails());
        } else {
            OrderListBean.ListBean.DetailsBean bean = new OrderListBean.ListBean.DetailsBean();
            bean.showPrice(false);
            bean.setName(orderBean.getPackageName());
            barAdapter.setNewData(Collections.singletonList(bean));
        }
    }

    private void initCountDown() {
        tvCountDown.setVisibility(View.VISIBLE);
        // The remaining price is shown even when there is no overTime and the countdown is hidden.
        tvLastPrice.setText("￥" + StringUtils.changeNumOfBits(orderBean.getLastAmount()));
        if (TextUtils.isEmpty(orderBean.getOverTime())) {
            tvCountDown.setVisibility(View.GONE);
            return;
        }
        long curTime = System.currentTimeMillis();
        // longTime is the milliseconds left until overTime. For an overTime ten minutes ahead it
        // is 600000, so the timer ticks once a second for ten minutes.
        long endTime = TimeTransform.stringToTimeMsg(orderBean.getOverTime(), "yyyy-MM-dd HH:mm:ss");
        long longTime = endTime - curTime;
        // Only more than one second left starts a timer. Otherwise the order is marked OverTime
        // locally and the countdown is hidden, but the buttons keep their current state.
        if (longTime > 1000) {
            // Each Wait refresh calls this again, so the previous timer must be cancelled;
            // otherwise two timers would write to tvCountDown.
            closeCountDown();
            countDownTimer = new CountDownTimer(longTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountDown.setText(TimeTransform.getMinuteSecond(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // Expiry refetches the order so the server status sets the buttons. The local
                    // OverTime status applies until that asynchronous result arrives.
                    getData();
                    orderBean.setPayStatus("OverTime");
                    tvCountDown.setVisibility(View.GONE);

                }
            }.start();
        } else {
            orderBean.setPayStatus("OverTime");
            tvCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the only live timer; closeCountDown cancels it on restart and on destroy.
     */
    CountDownTimer countDownTimer;

    private void closeCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from refetching data and touching views after the
        // activity is gone.
        closeCountDown();
    }

    @Override
    public void balancePayOrderResult(Object bean, Object extra, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the password input is cleared and its pay status reset so the user can retry;
        // on success the dialog closes along with the screen.
        if (bean == null) {
            ToastUtil.showToast(this, message);
            payPassCommonUtil.setPayStatus(false);
            payPassCommonUtil.clearPassword();
        } else {
            payPassCommonUtil.dismiss();
            ToastUtil.showToast(this, "支付成功");
            finish();
        }
    }

    @Override
    public void wxAppPayResult(WxPayOrderBean bean, Object extra, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, message);
        } else {
            // The WeChat order only launches the mini-program. Success arrives later as the
            // im_wx_pay_success event handled below.
            WxPayUtil.presentToMiniProgram(this, bean.getRc_result(), bean.getUserName());
        }
    }

    @Override
    public void getQrCodeInfoResult(QrCodeInfoBean bean, Object orderId, String msg) {
        if (bean == null) {
            ToastUtil.showToast(this, msg);
        } else {
            Glide.with(this)
                    .load("https://upload.app.example/400x400" + bean.getUserResDto().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(ivHead);

            tvNick.setText(bean.getUserResDto().getNickName());

            // Ownership is decided by comparing the order's user pin with the logged-in pin. This
            // overrides the visibility chosen from the intent type in intData.
            if (bean.getUserResDto().getPin().equals(MyApplication.getApplication().getUserPin())) {
                tvTips.setVisibility(View.VISIBLE);
                tvSendToFriend.setVisibility(View.VISIBLE);
                tvPayForFriend.setVisibility(View.GONE);
                // The QR image is fetched from the qrCode endpoint with the order id as its query.
                qrCodeUrl = "https://api.app.example/api/" + HttpUrlManager.qrCode.getValue() + "?id=" + id;
                Glide.with(this)
                        .load(qrCodeUrl)
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into(ivQrCode);
            } else {
                tvTips.setVisibility(View.GONE);
                tvSendToFriend.setVisibility(View.GONE);
                tvPayForFriend.setVisibility(View.VISIBLE);
                ivQrCode.setImageResource(R.mipmap.bar_payment_by_other);
            }
        }
    }

    @Override
    public void sendMessageResult(Object bean, String friendPin, Object extra, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, message);
        } else {
            // The friend pin is stored before cancelling so the following sendWaitPayMessageResult
            // opens a chat with that friend.
            this.friendPin = friendPin;
            cancelPayMoneyData();
        }
    }


    @Override
    public void quickSendCodeResult(Object bean, String ordId, String bankCardId, double amount, Object extra, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(PaymentByOthersActivity.this, message);
        } else {
            // Mode 1 collects an SMS code instead of a password. Entering it calls quickPay with
            // the order and card ids carried in this result.
            payPassCommonUtil.init(PaymentByOthersActivity.this, amount, 1, smsCode -> {
                getQuickPayData(ordId, bankCardId, smsCode);
                return true;
            });
        }
    }

    @Override
    public void quickPayResult(Object bean, Object extra, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(PaymentByOthersActivity.this, message);
            payPassCommonUtil.clearPassword();
        } else {
            // The dialog receives a type code of reserve 1, table 2, product 3 or anything else 0,
            // the same codes the bank-pay success event checks.
            PayStatusDialog payStatusDialog = new PayStatusDialog(PaymentByOthersActivity.this, id, orderBean.getType().equals("reserve") ? 1 : orderBean.getType().equals("table") ? 2 : orderBean.getType().equals("product") ? 3 : 0);
            payStatusDialog.setCanceledOnTouchOutside(false);
            payStatusDialog.show();
            // The back key is consumed and outside touches are ignored, so the user cannot close
            // the dialog that way.
            payStatusDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> (i == KeyEvent.KEYCODE_BACK));
        }
    }

    @Override
    public void sendWaitPayMessageResult(Object bean, Object extra, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // friendPin stays empty when the cancel step came from the back button, so only finish
        // runs.
        if (!TextUtils.isEmpty(friendPin)) {
            NimUIKit.startP2PSession(PaymentByOthersActivity.this, "bars_" + friendPin);
        }
        finish();
    }

    @Subscribe(tags = {@Tag("mine_bank_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderBankPaySuccess(Integer type) {
        // Matches the type codes given to PayStatusDialog; unlike the handlers below, this event
        // carries no order id to check.
        if (type == 1 || type == 2 || type == 3) {
            ToastUtil.showToast(PaymentByOthersActivity.this, "订单支付成功");
            finish();
        }
    }

    @Subscribe(tags = {@Tag("im_wx_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderWXPaySuccess(String orderId) {
        // Events for other orders are ignored by comparing their id with this screen's id.
        if (id.equals(orderId)) {
            ToastUtil.showToast(PaymentByOthersActivity.this, "订单支付成功");
            finish();
        }
    }


    @Subscribe(tags = {@Tag("im_other_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderOtherPaySuccess(String orderId) {
        if (id.equals(orderId)) {
            ToastUtil.showToast(PaymentByOthersActivity.this, "订单支付成功");
            finish();
        }
    }

    /**
     * Lists order detail rows for reserve and table orders; rows built with showPrice false show
     * only a name.
     */
    static class BarRecyclerViewAdapter extends BaseQuickAdapter<OrderListBean.ListBean.DetailsBean, BaseViewHolder> {

        public BarRecyclerViewAdapter() {
            super(R.layout.item_order_details_goods);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.ListBean.DetailsBean bean) {
            // The placeholder row hides the price and shows the bare name; real rows show "name X
            // count" and the total price.
            if (!bean.isShowPrice()) {
                helper.setGone(R.id.tv_price, false)
                        .setText(R.id.tv_name, bean.getName());
            } else {
                helper.setText(R.id.tv_name, bean.getName() + " X " + bean.getNum())
                        .setText(R.id.tv_price, "¥" + StringUtils.changeNumOfBits(bean.getTotalPrice()));
            }
        }
    }

    /**
     * Lists product order items with image, name, quantity, unit price and total.
     */
    static class GoodsRecyclerViewAdapter extends BaseQuickAdapter<OrderListBean.ListBean.DetailsBean, BaseViewHolder> {

        public GoodsRecyclerViewAdapter() {
            super(R.layout.item_order_goods_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderListBean.ListBean.DetailsBean bean) {
            // The item image path is the content of the item's first resource, appended to the
            // image host prefix.
            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + bean.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_avatar));

            helper.setText(R.id.tv_goods, bean.getName())
                    .setText(R.id.tv_count, "数量: " + bean.getNum())
                    .setText(R.id.tv_price, "单价: ￥" + StringUtils.changeNumOfBits(bean.getPrice()))
                    .setText(R.id.tv_money, "￥" + StringUtils.changeNumOfBits(bean.getTotalPrice()));
        }
    }
}
