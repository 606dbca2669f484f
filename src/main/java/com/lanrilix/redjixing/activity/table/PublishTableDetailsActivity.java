/*
 * Shows the table-sharing details passed in as "tableParams", then lets the user pay for
 * publishing that table. On load it asks the presenter for a pre-release quote, which may
 * auto-apply a coupon, and fetches the bar's refund rule. The coupon picker can change the coupon
 * and trigger a new quote. Publishing creates an order; a bottom popup then routes payment through
 * a balance password, a mini-program payment or a card SMS-code flow. Every success path ends in
 * refreshAndFinish, reached directly or through RxBus events. Shared state includes tableParams
 * (its coupon id changes), the two order beans and the tv_all text, which is reused as the amount
 * to pay.
 */
package com.lanrilix.redjixing.activity.table;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.barshopping.BarMyCouponsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.OderBean;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomPayPopup;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter results come back through the six implemented view interfaces; each callback dismisses
 * the loading dialog its request opened.
 */
public class PublishTableDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.TableOrderView,
        PresenterView.BalancePayOrderView, PresenterView.PreReleaseTableView, PresenterView.QuickSendPayView
        , PresenterView.BarRefundRuleView, PresenterView.WxAppPayView {

    private TextView tv_cancel, tv_bar_name, tv_date, tv_seat, tv_package, tv_price, tv_people_count, tv_sex, tv_age,
            tv_all, tv_publish, tv_pay_type, tv_preferential, tv_rule;

    private TableParams tableParams;

    private RelativeLayout rl_preferential;

    private int payType;

    /**
     * Holds the pre-release quote; while it is null the coupon row does nothing on click.
     */
    private OderBean oderBean;

    /**
     * Sent as "isChooseCoupons" in every request body. It starts true and becomes false only after
     * the user returns from the picker with an empty coupon id.
     */
    private boolean isChooseCoupons = true;

    /**
     * Set once the user has returned from the coupon picker, after which later quotes stop
     * changing the coupon row's visibility.
     */
    private boolean userChoose;

    /**
     * The order created by publishing; its id is used for payment, cancellation and for matching
     * RxBus payment events.
     */
    OderBean orderBean;

    /**
     * One instance serves both balance-password entry and card SMS-code entry, and its dismiss
     * listener is set per order in getTableOrderSuccess.
     */
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_table_details);
    }

    @Override
    protected void initView() {
        tv_cancel = findView(R.id.tv_cancel);
        tv_bar_name = findView(R.id.tv_bar_name);

        tv_date = findView(R.id.tv_date);
        tv_seat = findView(R.id.tv_seat);
        tv_package = findView(R.id.tv_package);
        tv_price = findView(R.id.tv_price);
        tv_people_count = findView(R.id.tv_people_count);
        tv_sex = findView(R.id.tv_sex);
        tv_age = findView(R.id.tv_age);
        tv_pay_type = findView(R.id.tv_pay_type);

        rl_preferential = findView(R.id.rl_preferential);
        tv_preferential = findView(R.id.tv_preferential);
        tv_all = findView(R.id.tv_all);
        tv_publish = findView(R.id.tv_publish);
        tv_rule = findView(R.id.tv_rule);

        // Both rows stay hidden until the quote and refund-rule responses decide whether to show
        // them.
        rl_preferential.setVisibility(View.GONE);

        tv_rule.setVisibility(View.GONE);


    }

    @Override
    protected void intData() {
        // Without this extra no labels are filled and no request is sent.
        tableParams = (TableParams) getIntent().getSerializableExtra("tableParams");

        if (tableParams != null) {
            tv_bar_name.setText(tableParams.getBarName());
            tv_date.setText(tableParams.getDate());
            tv_seat.setText(String.format("座位:%s", tableParams.getSeatName()));
            // Only the text before the full-width colon is shown, so a package name "A：B" displays
            // as A.
            tv_package.setText(String.format("低消:%s", tableParams.getPackageName().split("：")[0]));
            tv_price.setText(String.format("¥%s", StringUtils.changeNumOfBits(tableParams.getPackagePrice())));
            tv_people_count.setText(String.format("%s人拼桌", tableParams.getPeopleNum()));

            // "1" and "2" pick the restricted labels; any other value, including null, falls
            // through to the unrestricted label.
            if ("1".equals(tableParams.getSex())) {
                tv_sex.setText("只限男性");
            } else if ("2".equals(tableParams.getSex())) {
                tv_sex.setText("只限女性");
            } else {
                tv_sex.setText("不限性别");
            }
            // Only range "2" carries explicit ages. The text set just below is always replaced by
            // a branch: 25/40 shows "25岁以上", 25/30 shows "25-30岁", 25/25 shows "25岁".
            if ("2".equals(tableParams.getAgeRange())) {
                tv_age.setText(String.format("%s - %s岁", tableParams.getAgeStart(), tableParams.getAgeEnd()));
                if (tableParams.getAgeEnd().equals("40")) {
                    tv_age.setText(String.format("%s岁以上", tableParams.getAgeStart()));
                } else {
                    if (!tableParams.getAgeStart().equals(tableParams.getAgeEnd())) {
                        tv_age.setText(String.format("%s-%s岁", tableParams.getAgeStart(), tableParams.getAgeEnd()));
                    } else {
                        tv_age.setText(String.format("%s岁", tableParams.getAgeStart()));
                    }
                }
            } else {
                tv_age.setText("不限年龄");
            }

            if ("AA".equals(tableParams.getPayType())) {
                tv_pay_type.setText("AA制");
            } else {
                tv_pay_type.setText("房主付");
            }

            // The total starts at the full package price and is replaced by the server amount once
            // the quote arrives.
            tv_all.setText(String.format("¥%s", StringUtils.changeNumOfBits(tableParams.getPackagePrice())));

            // The flag starts true, so the first load always requests a quote; the spinner is
            // closed in preReleaseTableSuccess or preReleaseTableFail.
            if (isChooseCoupons) {
                SvgDialogLoadingManager.showProgressDialog(this);
                preReleaseTableData();
            }

            // Runs alongside the quote without a spinner; an empty result simply leaves the rule
            // hidden.
            getRefundRuleData();
        }
    }


    private void preReleaseTableData() {
        // The quote and order creation send the same body, so whatever coupon tableParams holds
        // when publishing is what the order uses.
        presenter.preReleaseTable(getJsonParams());
    }

    private void getTableOrderData() {
        presenter.getTableOrder(getJsonParams());
    }


    private void submitWXData(String orderId) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        // The response arrives in wxAppPayResult.
        presenter.wxAppPay(orderId);
    }

    private void getSendCodeData(String orderId, String cardId, double amount) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        // The response arrives in quickSendCodeResult, which then opens code entry for the same
        // order and card.
        presenter.quickSendCode(orderId, cardId, amount);
    }

    private void getQuickPayData(String orderId, String cardId, String payVerifyCode) {
        // The dialog cannot be dismissed by the user, and it is closed in quickPayResult.
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(orderId, cardId, payVerifyCode);
    }

    private void getRefundRuleData() {
        presenter.getBarRefundRule(tableParams.getBarId(), tableParams.getSeatTime());
    }

    @Override
    protected void bindEvent() {
        tv_cancel.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
        rl_preferential.setOnClickListener(this);

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.rl_preferential:
                // Clicks within 1000 ms of the previous one are ignored.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (oderBean != null) {
                    double price;
                    // The picker receives the package price parsed back from its label; for
                    // example "¥128" becomes 128.0, and an empty label gives 0.
                    if (!TextUtils.isEmpty(tv_price.getText().toString().replace("¥", ""))) {
                        price = Double.valueOf(tv_price.getText().toString().replace("¥", ""));
                    } else {
                        price = 0;
                    }
                    // Request code 1001 is matched in onActivityResult.
                    startActivityForResult(new Intent(this, BarMyCouponsActivity.class)
                            .putExtra("barId", tableParams.getBarId())
                            .putExtra("couponsUserId", oderBean.getCouponsUserId())
                            .putExtra("payMoney", price)
                            .putExtra("type", "table"), 1001
                    );
                }
                break;
            case R.id.tv_publish:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // The loading dialog is closed in getTableOrderSuccess or getTableOrderFail.
                DialogLoadingManager.showProgressDialog(this, "正在获取订单", false);
                getTableOrderData();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body. couponsUserId and deviceId are added only when non-empty, and
     * ageStart/ageEnd only for range "2" inside the nested "condition" object. If a JSONException
     * occurs, it returns an empty string.
     */
    private String getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectCondition = new JSONObject();
        try {
            jsonObject.put("agentType", "Android");
            jsonObject.put("barId", tableParams.getBarId());
            if (!TextUtils.isEmpty(tableParams.getCouponsUserId())) {
                jsonObject.put("couponsUserId", tableParams.getCouponsUserId());
            }
            jsonObject.put("appVersion", AppActivityManager.getAppVersionName(this));
            if (!TextUtils.isEmpty(SmAntiFraud.getDeviceId())) {
                jsonObject.put("deviceId", SmAntiFraud.getDeviceId());
            }
            jsonObject.put("deviceTypeSkyEnum", "android");
            jsonObject.put("isChooseCoupons", isChooseCoupons);
            jsonObject.put("manifesto", tableParams.getManifesto());
            jsonObject.put("packageName", tableParams.getPackageName());
            jsonObject.put("payType", tableParams.getPayType());
            jsonObject.put("peopleNum", tableParams.getPeopleNum());
            jsonObject.put("permission", tableParams.getPermission());
            jsonObject.put("roomName", tableParams.getRoomName());
            jsonObject.put("seatId", tableParams.getSid());
            jsonObject.put("seatTime", tableParams.getSeatTime());

            jsonObjectCondition.put("sex", tableParams.getSex());
            jsonObjectCondition.put("ageRange", tableParams.getAgeRange());
            if ("2".equals(tableParams.getAgeRange())) {
                jsonObjectCondition.put("ageStart", tableParams.getAgeStart());
                jsonObjectCondition.put("ageEnd", tableParams.getAgeEnd());
            }
            jsonObject.put("condition", jsonObjectCondition);

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves the coupon, totals and flags unchanged.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                tableParams.setCouponsUserId(data.getStringExtra("couponsId"));
                // Shows a local estimate at once: a package of 200 with a 30 coupon shows ¥30 off
                // and ¥170 total. The re-quote below then overwrites the total with the server
                // amount.
                tv_preferential.setText(String.format("¥%s", StringUtils.changeNumOfBits(data.getDoubleExtra("price", 0))));
                tv_all.setText(String.format("¥%s",
                        StringUtils.changeNumOfBits(Double.valueOf(tableParams.getPackagePrice()) - data.getDoubleExtra("price", 0))));
                userChoose = true;

                // An empty coupon id means the user chose no coupon, so the next request sends
                // isChooseCoupons false.
                isChooseCoupons = !TextUtils.isEmpty(data.getStringExtra("couponsId"));

                preReleaseTableData();
            }
        }
    }

    @Override
    public void getTableOrderSuccess(final OderBean orderBean) {
        DialogLoadingManager.dismissProgressDialog();
        // The amount to charge is parsed from the total label, which holds the latest quote or
        // local estimate; for example "¥0" gives 0.0.
        final double payMoney = Double.valueOf(tv_all.getText().toString().replace("¥", ""));
        this.orderBean = orderBean;
        BottomPayPopup bottomPayPopup = new BottomPayPopup(this, payType, null, payMoney, false,
                (view, payWay, position, result, bankCard) -> {
                    // A zero amount always goes to balance-password confirmation whatever way was
                    // picked. Otherwise payWay 0 is balance, 1 is mini-program and 3 is card; any
                    // other value does nothing.
                    if (payMoney == 0) {
                        payPassCommonUtil.init(this, payMoney, (payPwd) -> {
                            DialogLoadingManager.showProgressDialog(this, "正在提交订单", false);
                            presenter.balancePayOrder(orderBean.getId(), payPwd);
                            return false;
                        });
                    } else if (payWay == 0) {
                        payPassCommonUtil.init(this, payMoney, (payPwd) -> {
                            DialogLoadingManager.showProgressDialog(this, "正在提交订单", false);
                            presenter.balancePayOrder(orderBean.getId(), payPwd);
                            return false;
                        });
                    } else if (payWay == 1) {
                        submitWXData(orderBean.getId());
                        //微信
                    } else if (payWay == 3) {
                        getSendCodeData(orderBean.getId(), bankCard.getId(), payMoney);
                    }
                });
        bottomPayPopup.showPopupWindow();

        // Closing the popup with a false result cancels this order with type "table", closes this
        // screen and opens that order's details.
        bottomPayPopup.setDismissListener(result -> {
            if (!result) {
                presenter.cancelPayMoney(orderBean.getId(), "table");
                finish();
                startActivity(new Intent(PublishTableDetailsActivity.this, OrderDetailsActivity.class)
                        .putExtra("id", orderBean.getId()));

            }
        });

        // Dismissing the password or code dialog without completing takes the same
        // cancel-and-open-details path as the popup.
        payPassCommonUtil.setDismissListener(result -> {
            if (!result) {
                presenter.cancelPayMoney(orderBean.getId(), "table");
                finish();
                startActivity(new Intent(PublishTableDetailsActivity.this, OrderDetailsActivity.class)
                        .putExtra("id", orderBean.getId()));
            }
        });
    }

    @Override
    public void getTableOrderFail(Object code, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void balancePayOrderResult(Object result, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result means the payment failed. The dialog stays open with the password cleared
        // so the user can retry.
        if (result == null) {
            payPassCommonUtil.setPayStatus(false);
            payPassCommonUtil.clearPassword();
            ToastUtil.showToast(this, msg);
        } else {
            // The dialog is closed before finishing so it does not outlive the activity.
            payPassCommonUtil.dismiss();
            refreshAndFinish();
        }
    }

    private void refreshAndFinish() {
        // Every completed payment passes through here, so list screens subscribed to
        // "refresh_table_list" reload before this screen closes.
        RxBus.get().post("refresh_table_list", true);
        finish();
    }

    @Override
    public void wxAppPayResult(WxPayOrderBean result, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
        } else {
            // Only hands off to the mini-program; completion is reported back through the
            // "im_wx_pay_success" event.
            WxPayUtil.presentToMiniProgram(this, result.getRc_result(), result.getUserName());
        }
    }

    @Override
    public void preReleaseTableSuccess(OderBean orderBean) {
        // Closes the spinner opened in intData; a re-quote after the coupon picker opens none, so
        // this call then has nothing to close.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (orderBean != null) {
            this.oderBean = orderBean;
            // The server's coupon id is copied into tableParams so the next quote and the order
            // both carry it.
            tableParams.setCouponsUserId(orderBean.getCouponsUserId());
            tv_preferential.setText(String.format("¥%s", StringUtils.changeNumOfBits(orderBean.getCouponsPrice())));
            // tv_all now holds the server's final amount, which getTableOrderSuccess later parses
            // as the payment amount.
            tv_all.setText(String.format("¥%s", StringUtils.changeNumOfBits(Double.valueOf(orderBean.getLastAmount()))));
            // Before the user has picked, the row shows only when the quote applied a coupon;
            // after picking, the row keeps its current state.
            if (!userChoose) {
                rl_preferential.setVisibility(TextUtils.isEmpty(orderBean.getCouponsUserId()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void preReleaseTableFail(Object code, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Only "preserve.error" closes the screen; other failures keep the full package price
        // shown.
        if (code.equals("preserve.error")) {
            ToastUtil.showLongToast(this, msg);
            finish();
        }
    }

    @Override
    public void quickSendCodeResult(Object result, String orderId, String bankCardId, double payMoney, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
        } else {
            // The entry dialog opens with the extra argument 1, and the text entered is forwarded
            // as the card pay verify code for the same order and card.
            payPassCommonUtil.init(this, payMoney, 1, (payPwd) -> {
                getQuickPayData(orderId, bankCardId, payPwd);
                return true;
            });
        }
    }

    @Override
    public void quickPayResult(Object data, Object result, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // The entered code is cleared so the user can retype it in the still-open dialog.
        if (data == null) {
            ToastUtil.showToast(this, msg);
            payPassCommonUtil.clearPassword();
        } else {
            // The status dialog gets this order's id and 2; outside touches are ignored and the
            // back key is consumed, since the listener returns true for it.
            PayStatusDialog payStatusDialog = new PayStatusDialog(this, orderBean.getId(), 2);
            payStatusDialog.setCanceledOnTouchOutside(false);
            payStatusDialog.show();
            payStatusDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }
    }

    @Override
    public void getBarRefundRuleResult(BarRefundBean result, Object tag, String msg) {
        if (result == null) {
            return;
        }

        if (result.isStatus()) {
            tv_rule.setVisibility(View.VISIBLE);
            // The two rule lines are joined under a heading with CRLF breaks.
            String s = "# 退款规则：\r\n" + result.getBarRuleOne() + "\r\n" + result.getBarRuleTwo();
            tv_rule.setText(s);
        } else {
            tv_rule.setVisibility(View.GONE);
        }
    }

    @Subscribe(tags = {@Tag("mine_bank_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderBankPaySuccess(Integer type) {
        // Only card-payment success events of type 2 close this screen.
        if (type == 2) {
            refreshAndFinish();
        }
    }

    @Subscribe(tags = {@Tag("im_wx_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderWXPaySuccess(String orderId) {
        // The id check keeps payments for other orders from closing this screen.
        if (orderBean != null && orderBean.getId().equals(orderId)) {
            refreshAndFinish();
        }
    }

    @Subscribe(tags = {@Tag("mine_buy_seat_fail")}, thread = EventThread.MAIN_THREAD)
    public void buySeatFail(String orderId) {
        // No order has been placed from this screen yet
        if (orderBean == null) {
            return;
        }
        LogUtil.e("aaa", "id=" + orderId + "   id=" + orderBean.getId());
        // On a matching id the list is refreshed and the screen closed, then a long toast explains
        // the failure.
        if (orderBean.getId().equals(orderId)) {
            refreshAndFinish();
            ToastUtil.showLongToast(PublishTableDetailsActivity.this, "下单失败，他人已抢在你支付之前下单，已支付金额原路退回");
        }
    }
}
