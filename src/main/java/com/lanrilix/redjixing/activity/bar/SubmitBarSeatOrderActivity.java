/*
 * Handles the last step of booking a bar seat. It reads the chosen bar, day, seat, package and
 * goods from the launching intent, asks the presenter for a price preview and the refund rule,
 * then creates the order and opens a payment page. The preview result (preOrderBean) controls both
 * pay buttons and feeds the coupon picker, whose result runs the preview again with the chosen
 * coupon. Order creation sends the coupon id from the latest preview and a visit time taken from
 * the time picker or the opening time. Its result chooses the next page by whoPay, posts two RxBus
 * events and closes the screen.
 */
package com.lanrilix.redjixing.activity.bar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.DataDistanceBean;
import com.basic.modular.bean.GoodsProductBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeSelectUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.barshopping.BarMyCouponsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.ishumei.smantifraud.SmAntiFraud;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description: 提交预约订单
 */
public class SubmitBarSeatOrderActivity extends BaseActivity<ModelPresenter> implements
        PresenterView.ReserveTableView, PresenterView.PreReserveTableView,
        PresenterView.BarRefundRuleView {

    private ImageView ivBack;
    private AutoSplitTextView tvTime;
    private EditText edtName;
    private EditText edtPhone;
    private AutoSplitTextView tvBarName;
    private AutoSplitTextView tvConsume;
    private AutoSplitTextView tvSeat;
    private AutoSplitTextView tvSetMeal;
    private AutoSplitTextView tvOldPrice;
    private AutoSplitTextView tvPreferentialPrice;
    private AutoSplitTextView tvPayPrice;
    private AutoSplitTextView tvRefundRule;
    private AutoSplitTextView tvOtherPay;
    private AutoSplitTextView tvGoPay;
    private RelativeLayout rlPreferential;

    private DataDistanceBean date;
    private String startOpenTime;
    private String endOpenTime;
    private String barId;
    private String barName;
    private List<GoodsProductBean> goods;
    private String packageName;
    private String seatId;
    private String seatStr;
    private double price;
    int userRole;

    /**
     * Latest price preview. It is null until the first successful preReserveTableResult, and while
     * it is null the pay buttons request a preview instead of submitting. Its couponsUserId is the
     * coupon sent when the order is created.
     */
    BarOrderBean preOrderBean;
    /**
     * Assigned only in reserveTableResult; the page opened next reads the id from the result bean
     * directly.
     */
    GetOrderBean orderBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_bar_seat_order);
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        tvTime = findView(R.id.tv_time);
        edtName = findView(R.id.edt_name);
        edtPhone = findView(R.id.edt_phone);
        tvBarName = findView(R.id.tv_bar_name);
        tvConsume = findView(R.id.tv_consume);
        tvSeat = findView(R.id.tv_seat);
        tvSetMeal = findView(R.id.tv_set_meal);
        tvOldPrice = findView(R.id.tv_old_price);
        tvPreferentialPrice = findView(R.id.tv_preferential_price);
        rlPreferential = findView(R.id.rl_preferential);
        tvPayPrice = findView(R.id.tv_pay_price);
        tvRefundRule = findView(R.id.tv_refund_rule);
        tvOtherPay = findView(R.id.tv_other_pay);
        tvGoPay = findView(R.id.tv_go_pay);

        // Both start hidden. The refund rule appears only when getBarRefundRuleResult reports an
        // active rule, and the coupon row only when a preview carries a coupon.
        tvRefundRule.setVisibility(View.GONE);
        rlPreferential.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        // Every booking input comes from the caller. The date extra is required because the
        // header, the preview, the refund rule and the order time all build their day string from
        // its year and date.
        date = (DataDistanceBean) getIntent().getSerializableExtra("date");
        startOpenTime = getIntent().getStringExtra("startOpenTime");
        endOpenTime = getIntent().getStringExtra("endOpenTime");
        barId = getIntent().getStringExtra("barId");
        barName = getIntent().getStringExtra("barName");
        seatStr = getIntent().getStringExtra("seatStr");
        packageName = getIntent().getStringExtra("packageName");
        seatId = getIntent().getStringExtra("seatId");
        // Missing extras fall back to a price of 0 and a userRole of 1. Only role 3 changes the
        // requests, by sending an empty package name.
        price = getIntent().getDoubleExtra("price", 0.00);
        goods = getIntent().getParcelableArrayListExtra("goods");
        userRole = getIntent().getIntExtra("userRole", 1);

        tvBarName.setText(barName);
        // The year-date day string is parsed with the pattern yyyy-MM-dd and shown again as month
        // and day, after the week label.
        tvConsume.setText(String.format("%s  %s", date.getWeekStr(), TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(date.getYear() + "-" + date.getDate(), "yyyy-MM-dd"), "MM月dd日")));
        tvSeat.setText(seatStr);
        // Only the text before the first full-width colon of the package name is shown; the
        // requests still send the full name.
        tvSetMeal.setText(packageName.split("：")[0]);
        tvOldPrice.setText("￥" + StringUtils.changeNumOfBits(price));
        // The time field stays empty until the user picks a time, so the opening hours go in the
        // hint only. An empty field makes the order fall back to the opening time.
        if (!TextUtils.isEmpty(startOpenTime) && !TextUtils.isEmpty(endOpenTime)) {
            tvTime.setHint("商家营业时间 " + startOpenTime + " - " + endOpenTime);
        } else {
            tvTime.setHint("商家营业时间待定");
        }
        // The phone is filled from the application's stored user, so the first preview request
        // already carries it.
        if (MyApplication.getApplication().getUser_2() != null && !TextUtils.isEmpty(MyApplication.getApplication().getUser_2().getPhone())) {
            edtPhone.setText(MyApplication.getApplication().getUser_2().getPhone());
        }

        // preReserveTableResult dismisses this loading dialog; the refund-rule request does not
        // touch it.
        SvgDialogLoadingManager.showProgressDialog(this);
        getPreOrderData(true, null);
        getRefundRuleData();
    }


    /**
     * Requests a price preview using the current name and phone text. The first call passes isUse
     * true with no coupon id. After the coupon picker returns, isUse depends on whether an id came
     * back.
     */
    private void getPreOrderData(boolean isUse, String couponsId) {
        presenter.preReserveTable(
                goods,
                barId,
                edtName.getText().toString().trim(),
                edtPhone.getText().toString().trim(),
                isUse,
                couponsId,
                userRole == 3 ? "" : packageName,
                seatId,
                date.getYear() + "-" + date.getDate());
    }

    /**
     * Set once a coupon has been picked. After that, preview results no longer show or hide the
     * coupon row, so the row stays reachable even if a later preview has no coupon.
     */
    boolean userChoose;

    /**
     * 创建订单
     */
    private void getCreateOrderData(String couponId) {
        // The order time starts as the bare day string. A picked HH:mm time is appended after a
        // space. With no pick, startOpenTime is appended only if it parses as HH:mm, e.g. 20:30
        // gives the day string plus 20:30; otherwise the day string is sent alone.
        String ordTime = date.getYear() + "-" + date.getDate();
        if (TextUtils.isEmpty(tvTime.getText().toString())) {
            if (!TextUtils.isEmpty(startOpenTime)) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
                try {
                    format.parse(startOpenTime);
                    ordTime = ordTime + " " + startOpenTime;
                } catch (ParseException e) {

                }
            }
        } else {
            ordTime = ordTime + " " + tvTime.getText().toString();
        }

        // reserveTableResult dismisses this dialog on both success and failure.
        DialogLoadingManager.showProgressDialog(this, "正在请求");

        // isUse is true exactly when a coupon id is present. The request also carries the platform
        // labels, the app version name and the device id from the anti-fraud SDK.
        presenter.reserveTable(goods,
                "Android",
                barId,
                edtName.getText().toString().trim(),
                edtPhone.getText().toString().trim(),
                !TextUtils.isEmpty(couponId),
                couponId,
                userRole == 3 ? "" : packageName,
                seatId,
                ordTime,
                AppActivityManager.getAppVersionName(this), SmAntiFraud.getDeviceId(), "android");
    }

    /**
     * Called once from intData; its answer decides whether the refund rule text is shown.
     */
    private void getRefundRuleData() {
        presenter.getBarRefundRule(barId, date.getYear() + "-" + date.getDate());
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        rlPreferential.setOnClickListener(this);
        tvOtherPay.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        tvTime.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.rl_preferential:
                if (preOrderBean != null) {
                    // payMoney adds the coupon discount back onto the payable amount to give the
                    // total before the coupon, e.g. a lastAmount of 80 and a couponsPrice of 20
                    // pass 100. The picker's answer arrives in onActivityResult under request code
                    // 1001.
                    startActivityForResult(new Intent(this, BarMyCouponsActivity.class)
                            .putExtra("barId", barId)
                            .putExtra("couponsUserId", preOrderBean.getCouponsUserId())
                            .putExtra("payMoney", preOrderBean.getLastAmount() + preOrderBean.getCouponsPrice())
                            .putExtra("type", "reserve"), 1001);
                }
                break;
            // Without a preview the order has no price, so tapping pay only requests one, and the
            // user must tap again once it arrives. whoPay chooses the page opened after creation:
            // 1 is own payment, 2 is payment by others.
            case R.id.tv_go_pay:
                if (preOrderBean == null) {
                    getPreOrderData(true, null);
                } else {
                    whoPay = 1;
                    submitOrder();
                }
                break;
            case R.id.tv_other_pay:
                if (preOrderBean == null) {
                    getPreOrderData(true, null);
                } else {
                    whoPay = 2;
                    submitOrder();
                }
                break;
            case R.id.tv_time:
                // The picker is limited to today, from weeHours(0) to weeHours(1). The chosen
                // value is stored as HH:mm text, which getCreateOrderData reads back.
                new TimeSelectUtil(this, weeHours(0, null), weeHours(1, null)).showPickerView(null, null,
                        TimeSelectUtil.Hour_Minute, (timeView, date) -> {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
                            String time = format.format(date);
                            tvTime.setText(time);
                        });
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
        getCreateOrderData(preOrderBean.getCouponsUserId());
    }

    /**
     * Returns today's midnight for num 0, midnight plus 23:59:59 for num 1, midnight plus endTime
     * milliseconds for num 2, and midnight for any other num. Midnight is found by subtracting the
     * hours, minutes and seconds already passed today, e.g. at 14:30:15 it subtracts 52,215,000
     * ms; num 1 then adds 86,399,000 ms.
     */
    public Date weeHours(int num, Long endTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        long time = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000 + cal.get(Calendar.MINUTE) * 60 * 1000
                + cal.get(Calendar.SECOND) * 1000;
        cal.setTimeInMillis(cal.getTimeInMillis() - time);

        if (num == 0) {
            return cal.getTime();
        } else if (num == 1) {
            cal.setTimeInMillis(cal.getTimeInMillis() + 23 * 60 * 60 * 1000 + 59 * 60 * 1000 + 59 * 1000);
        } else if (num == 2) {
            cal.setTimeInMillis(cal.getTimeInMillis() + endTime);
        }
        return cal.getTime();
    }

    /**
     * 获取今天的开始营业时间
     */
    private String getStartOpenTime(String startOpenTime) {
        if (TextUtils.isEmpty(startOpenTime)) {
            return "";
        }
        // Returns the current time, moved forward to today's opening time if that time has not yet
        // arrived. For example, at 10:00:00 with an opening time of 20:30, the gap 73,800,000 −
        // 36,000,000 = 37,800,000 ms is added, giving 20:30 today. If the input does not split
        // into two parts, the opening time defaults to the current hour and minute, which is never
        // ahead of now, so the current time is returned.
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date());
        int hours = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);

        long currentTimeMillis = hours * 60 * 60 * 1000 + minute * 60 * 1000 + currentTime.get(Calendar.SECOND) * 1000;
        String[] time = startOpenTime.split(":");
        if (time.length == 2) {
            hours = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
        }
        long openTimeOfDayMillis = hours * 60 * 60 * 1000 + minute * 60 * 1000;
        if (currentTimeMillis < openTimeOfDayMillis) {
            long moreTime = openTimeOfDayMillis - currentTimeMillis;
            currentTimeMillis = currentTime.getTimeInMillis();
            currentTimeMillis = currentTimeMillis + moreTime;
            currentTime.setTimeInMillis(currentTimeMillis);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return format.format(currentTime.getTime());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the coupon picker counts. An empty couponsId prices the
        // order again with isUse false, that is, with no coupon.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            userChoose = true;
            String couponsId = data.getStringExtra("couponsId");
            getPreOrderData(!TextUtils.isEmpty(couponsId), couponsId);
        }
    }

    @Override
    public void preReserveTableResult(BarOrderBean bean, Object requestCode, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // On failure the message is shown. The code preserve.error also closes the screen; any
        // other error leaves the screen open with preOrderBean unchanged.
        if (bean == null) {
            ToastUtil.showLongToast(this, message);
            if (requestCode.equals("preserve.error")) {
                finish();
            }
            return;
        }
        preOrderBean = bean;
        tvPreferentialPrice.setText("￥" + StringUtils.changeNumOfBits(bean.getCouponsPrice()));
        tvPayPrice.setText("￥" + StringUtils.changeNumOfBits(bean.getLastAmount()));
        // The real name from the server fills the name field only while the user has typed
        // nothing, and the cursor is moved to the end.
        if (!TextUtils.isEmpty(bean.getRealName()) && TextUtils.isEmpty(edtName.getText().toString())) {
            edtName.setText(bean.getRealName());
            edtName.setSelection(edtName.getText().toString().length());
        }

        // Payment by others can be tapped only when something remains to pay; a lastAmount of 0
        // disables it.
        tvOtherPay.setClickable(bean.getLastAmount() > 0 ? true : false);

        if (!userChoose) {
            rlPreferential.setVisibility(TextUtils.isEmpty(bean.getCouponsUserId()) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Set to 1 or 2 by the pay buttons. Any other value skips the navigation, but the events are
     * still posted and the screen still closes.
     */
    int whoPay;

    @Override
    public void reserveTableResult(GetOrderBean bean, Object requestCode, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        orderBean = bean;
        if (whoPay == 1) {
            //桌台付款页面
            startActivity(new Intent(this, OrderDetailsActivity.class)
                    .putExtra("id", bean.getId())
                    .putExtra("isShowPayPop", true));
        } else if (whoPay == 2) {
            //代付
            startActivity(new Intent(this, PaymentByOthersActivity.class)
                    .putExtra("id", bean.getId())
                    .putExtra("type",1));
        }
        // Both events are posted after every successful creation, once the next page has been
        // started, and then this screen closes.
        RxBus.get().post("bar_goods_order_submit", true);
        RxBus.get().post("bar_table_finish", true);
        finish();
    }

    @Override
    public void getBarRefundRuleResult(BarRefundBean bean, Object requestCode, String message) {
        if (bean == null) return;
        // The rule text is shown only when status is true, as a heading followed by the two rule
        // lines joined by CRLF. A null bean leaves the earlier hidden state unchanged.
        if (bean.isStatus()) {
            tvRefundRule.setVisibility(View.VISIBLE);
            tvRefundRule.setText(String.format("# 退款规则：\r\n%s\r\n%s",bean.getBarRuleOne(), bean.getBarRuleTwo()));
        } else {
            tvRefundRule.setVisibility(View.GONE);
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
