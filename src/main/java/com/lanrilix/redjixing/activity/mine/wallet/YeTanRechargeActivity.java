/*
 * Sells coin packages: it loads a price list into a three-column grid, lets the user pick one, and
 * pays for it by the chosen route. The confirm button appears only once prices have loaded. It
 * opens BottomPayPopup, which returns a route and, for route 3, a card, and only then is an order
 * created. createCoinOrderResult branches on the stored route. Route 0 asks for a password and
 * pays from balance. Route 1 hands the order to WxPayUtil. Route 3 sends an SMS code, reads the
 * code back through the same entry dialog, and calls quickPay. Success from a presenter callback
 * or from either bus event ends in refreshNotification, which asks the wallet to reload and closes
 * the screen.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.RechargeBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomPayPopup;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/**
 * 叶炭充值
 */
public class YeTanRechargeActivity extends BaseActivity<ModelPresenter> implements PresenterView.CoinPriceSetView, PresenterView.CreateCoinOrderView, PresenterView.BalancePayOrderView, PresenterView.QuickSendPayView, PresenterView.WxAppPayView {
    private ImageView ivBack;
    private TextView tvConfirm;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * The package whose isSelect flag is true, set by the grid's click handler. It is null until
     * the user taps one, which getOrderData checks.
     */
    private RechargeBean.ListBean selectBean;
    /**
     * One entry dialog helper serves both the balance password and the SMS code. Failures clear
     * its input so the user can type again.
     */
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();
    /**
     * The order from the latest createCoinOrderResult. quickPayResult reads its id after the
     * asynchronous payment calls.
     */
    GetOrderBean bean;
    /**
     * Set by the popup callback before the order is requested, and read when the order comes back.
     */
    private int payType;//0-余额 1-微信 2-支付宝 3-银行卡
    /**
     * The card picked in the popup. Only route 3 reads it.
     */
    private BankCardListBean.ListBean cardBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recharge_yetan);
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvConfirm = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.recyclerView);
        // Hidden until getCoinPriceSetResult succeeds, so confirm can't be tapped on an empty
        // grid.
        tvConfirm.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        adapter = new RecyclerViewAdapter();
        // Three packages per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        getCoinPriceSet();
    }

    private void getCoinPriceSet() {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.coinPriceSet("Android");
    }

    private void getCreateCoinOrder() {
        DialogLoadingManager.showProgressDialog(this, "正在获取订单");
        // Only the package count is sent. The amount to pay comes back in GetOrderBean.
        presenter.createCoinOrder("Android", selectBean.getCount());
    }

    private void submitOrderData(String orderId, String password) {
        DialogLoadingManager.showProgressDialog(this, "正在提交订单");
        presenter.balancePayOrder(orderId, password);
    }

    private void submitWXData(String orderId) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.wxAppPay(orderId);
    }

    private void getSendCodeData(String orderId, String cardId, double totalMoney) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        presenter.quickSendCode(orderId, cardId, totalMoney);
    }

    private void getQuickPayData(String orderId, String cardId, String code) {
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(orderId, cardId, code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm://确认充值
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                getOrderData();
                break;
        }
    }

    private void getOrderData() {
        if (selectBean == null) {
            ToastUtil.showToast(this, "请选择充值数额");
            return;
        }
        // The popup first picks the route, plus the card for route 3. Only then is an order
        // created. Its title and icon arguments are not used here.
        new BottomPayPopup(this, 0, null, selectBean.getTotalMoney(), false, (v, payType, icon, title, cardBean) -> {
            // Stores the route and card before the request, because createCoinOrderResult runs
            // later and has only these fields to go on.
            this.payType = payType;
            this.cardBean = cardBean;
            getCreateCoinOrder();
        }).showPopupWindow();
    }

    @Override
    public void getCoinPriceSetResult(RechargeBean bean, Object tag, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        adapter.setNewData(bean.getList());
        tvConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void createCoinOrderResult(GetOrderBean bean, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        this.bean = bean;
        //0-余额 1-微信 2-支付宝 3-银行卡
        if (payType == 0) {
            // The dialog shows the order amount, and its callback submits the entered password
            // together with the order id.
            payPassCommonUtil.init(this, bean.getAmount(), password -> {
                submitOrderData(bean.getId(), password);
                return true;
            });
        } else if (payType == 1) {
            submitWXData(bean.getId());
        } else if (payType == 2) {

        } else if (payType == 3) {
            // The card route charges selectBean.getTotalMoney(). quickSendCodeResult receives the
            // same order id, card id and total back.
            getSendCodeData(bean.getId(), cardBean.getId(), selectBean.getTotalMoney());
        }
    }

    @Override
    public void balancePayOrderResult(Object bean, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            // A wrong password or failed payment leaves the screen open with the entered password
            // cleared.
            payPassCommonUtil.clearPassword();
            return;
        }
        refreshNotification();
    }

    @Override
    public void wxAppPayResult(WxPayOrderBean bean, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Passes the response's rc_result and userName to WxPayUtil. Nothing here finishes the
        // screen; that waits for a bus event.
        WxPayUtil.presentToMiniProgram(this, bean.getRc_result(), bean.getUserName());
    }

    @Override
    public void quickSendCodeResult(Object bean, String orderId, String cardId, double totalMoney, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        } //发送成功
        // The entry dialog is opened with mode 1, and its input is sent to quickPay as the
        // SMS code.
        payPassCommonUtil.init(this, totalMoney, 1, smsCode -> {
            // The code typed into the dialog goes to quickPay together with the order and card ids
            // captured when the code was sent.
            getQuickPayData(orderId, cardId, smsCode);
            return true;
        });
    }

    @Override
    public void quickPayResult(Object bean, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            payPassCommonUtil.clearPassword();//银行卡支付
            return;
        }
        // Opens the status dialog for the current order with the value 6, the same busNum that
        // orderBankPaySuccess reacts to.
        PayStatusDialog dialog = new PayStatusDialog(this, this.bean.getId(), 6);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Consuming the back key, together with setCanceledOnTouchOutside(false), means neither
        // back nor an outside touch closes the status dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;//屏蔽
            }
            return false;
        });
    }

    private void refreshNotification() {
        ToastUtil.showToast(this, "充值成功");
        // Posting false makes WalletActivity reload after its 1 s delay without a loading dialog.
        // finish() follows, so the wallet screen is shown again.
        RxBus.get().post("mine_wallet_update", false);
        finish();
    }

    @Subscribe(
            tags = {@Tag("mine_bank_pay_success")},//银行卡支付成功
            thread = EventThread.MAIN_THREAD
    )
    public void orderBankPaySuccess(Integer busNum) {
        // Other busNum values on this tag are ignored, so events meant for other purchases don't
        // close this screen.
        if (busNum == 6) {//叶炭币
            refreshNotification();
        }
    }

    @Subscribe(
            tags = {@Tag("im_message_ex_pay_success")},//订单支付成功
            thread = EventThread.MAIN_THREAD
    )
    public void onEventUpdate(Integer busNum) {
        // Only busNum 3 on this tag counts as this purchase being paid.
        if (busNum == 3) {
            refreshNotification();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<RechargeBean.ListBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_recharge);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeBean.ListBean bean) {
            // Shows the count as a plain number and the price as "¥ " plus
            // StringUtils.changeNumOfBits(totalMoney). The border drawable follows isSelect, so a
            // redraw shows the current choice.
            helper.setText(R.id.tv_count, String.valueOf(bean.getCount()))
                    .setText(R.id.tv_money, "¥ " + StringUtils.changeNumOfBits(bean.getTotalMoney()))
                    .setBackgroundRes(R.id.ll_root, bean.isSelect() ? R.drawable.shape_stroke_r87f99e8 : R.drawable.shape_stroke_r8eeeeee);

            // Keeps a single selection by clearing every item, then marking the tapped one and
            // redrawing the whole list. For example, with the first of three selected, tapping the
            // second clears the first, marks the second and makes it selectBean.
            helper.setOnClickListener(R.id.ll_root, v -> {
                for (RechargeBean.ListBean bean1 : adapter.getData()) {
                    bean1.setSelect(false);
                }
                selectBean = bean;
                bean.setSelect(true);
                adapter.notifyDataSetChanged();
            });
        }
    }

}
