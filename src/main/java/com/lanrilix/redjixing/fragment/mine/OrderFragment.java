/*
 * Shows one filtered, paged list of the user's orders and lets the user open, review or pay for
 * them. Loading runs from getData through the presenter to getOrderListResult, which uses the
 * isRefresh and isLoadMoreData flags set by the pull gestures to decide whether a page replaces or
 * extends the adapter's data, and then tracks the next page in index. Pay flows start from an
 * item's state label, remember the tapped order in the bean field, and finish in the balance,
 * WeChat or quick-pay result callbacks. Bus events either patch a matching row in place or reset
 * index to 0 and reload the list.
 */
package com.lanrilix.redjixing.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.order.AppraiseActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderGoodsDetailsActivity;
import com.lanrilix.redjixing.adapter.AdapterConstant;
import com.lanrilix.redjixing.adapter.OrderListAdapter;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomPayPopup;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderFragment extends BaseFragment<ModelPresenter> implements PresenterView.MyOrderListView, PresenterView.BalancePayOrderView,PresenterView.QuickSendPayView,PresenterView.WxAppPayView {

    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    /**
     * Filter passed with every list request; read from the "type" argument in intData, or empty if
     * that argument is absent.
     */
    private String type;
    /**
     * Page number for the next request: 0 for a first load or refresh, after which
     * getOrderListResult sets it to 1 and each non-empty load-more adds one.
     */
    private int index = 0;
    private int pageSize = 20;
    private OrderListAdapter adapter;
    /**
     * Set by the refresh or load-more gesture before a request and both cleared at the end of
     * getOrderListResult; both false means a first load or an event-driven reload.
     */
    private boolean isRefresh = false, isLoadMoreData = false;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();
    /**
     * Order whose pay label was last tapped; the pay popup callbacks and quickPayResult read it
     * later, so a newer tap replaces it mid-flow.
     */
    private OrderListBean.ListBean bean;

    public static OrderFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_order_layout;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    protected void initView(View view) {
        recycleView = (RecyclerView) findView(R.id.recycleView);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        type = getArguments().getString("type", "");
        adapter = new OrderListAdapter(new ArrayList<>());
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        // The spinner shown here is dismissed in getOrderListResult, so every list result,
        // including a failure, closes it.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    // 请求列表数据
    private void getData() {
        // Sends the current page and filter; the result comes back asynchronously through
        // getOrderListResult.
        presenter.myOrderList(index, pageSize, type);
    }

    // 请求提交订单数据
    private void submitOrderData(String orderId, String password) {
        DialogLoadingManager.showProgressDialog(mContext, "正在支付");
        presenter.balancePayOrder(orderId, password);
    }

    //请求提交微信支付数据
    private void submitWXData(String orderId) {
        DialogLoadingManager.showProgressDialog(mContext, "正在请求");
        presenter.wxAppPay(orderId);

    }

    // 请求支付验证码数据
    private void getSendCodeData(String orderId, String quickPayId, double amount) {
        DialogLoadingManager.showProgressDialog(mContext, "正在发送短信");
        presenter.quickSendCode(orderId, quickPayId, amount);
    }

    // 获取快捷支付数据
    private void getQuickPayData(String orderId, String quickPayId, String code) {
        // The extra false argument marks this loading dialog differently from the others, which
        // are shown with only a message.
        DialogLoadingManager.showProgressDialog(mContext, "正在验证", false);
        presenter.quickPay(orderId, quickPayId, code);
    }


    @Override
    protected void bindEvent() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on the same view within 1000 ms are ignored so one item cannot open two
            // screens.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;
            OrderListBean.ListBean bean = this.adapter.getData().get(position);
            // Routing uses the itemType assigned in conformityData: reserve and table orders share
            // one details screen, product orders use another.
            if (bean.itemType == AdapterConstant.ORDER_RESERVE || bean.itemType == AdapterConstant.ORDER_TABLE) {
                mContext.startActivity(new Intent(mContext, OrderDetailsActivity.class)
                        .putExtra("id", bean.getId()));
            } else if (bean.itemType == AdapterConstant.ORDER_PRODUCT) {
                mContext.startActivity(new Intent(mContext, OrderGoodsDetailsActivity.class)
                        .putExtra("id", bean.getId()));
            }
        });
        // Child taps act on the text currently on the state label, so the same view starts either
        // a review or a payment.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;
            // Kept in the field rather than a local because the payment results arrive later and
            // still need the tapped order.
            bean = this.adapter.getData().get(position);
            if (view.getId() == R.id.tv_state) {
                TextView textView = (TextView) view;
                if (textView.getText().toString().equals("去评价")) {
                    startActivity(new Intent(mContext, AppraiseActivity.class)
                            .putExtra("id", bean.getId())
                            .putExtra("barId", bean.getBarId())
                            .putExtra("barName", bean.getBarName()));
                } else if (textView.getText().toString().equals("去支付")) {
                    // 支付弹框
                    new BottomPayPopup(mContext, 0, null, bean.getLastAmount(), false, (popupView, payWay, quickPayId, cardNo, mQuickItem) -> {
                        // An order with nothing left to pay always goes through the password
                        // prompt and the balance call, whatever pay way was picked.
                        if (this.bean.getLastAmount() == 0) {
                            payPassCommonUtil.init(mContext,
                                    this.bean.getLastAmount(),
                                    password -> {
                                        submitOrderData(this.bean.getId(), password);
                                        return true;
                                    });
                        } else {
                            // Pay way 0 is balance with a password, 1 is WeChat, 3 is quick pay,
                            // which first requests an SMS code; any other value does nothing.
                            if (payWay == 0) {
                                payPassCommonUtil.init(mContext,
                                        this.bean.getLastAmount(),
                                        password -> {
                                            submitOrderData(this.bean.getId(), password);
                                            return true;
                                        });
                            } else if (payWay == 1) {
                                submitWXData(this.bean.getId());
                            } else if (payWay == 3) {
                                // Starts the two-step quick pay: quickSendCodeResult asks for the
                                // code, and getQuickPayData then submits it.
                                getSendCodeData(this.bean.getId(), mQuickItem.getId(), this.bean.getLastAmount());
                            }
                        }

                    }).showPopupWindow();
                }
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                //暂时停止
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // The 2000 ms finish is only a fallback; getOrderListResult calls finishLoadMore
                // at once when the page arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 0 lets the result branch for isRefresh replace the list and
                // set index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    // 预约 支付订单
    @Override
    public void balancePayOrderResult(Object result, Object obj, String message) {
        // Posted before the result is checked, so the list reloads through onEventUpdate below
        // after both a failed and a successful balance payment.
        RxBus.get().post("mine_order_status_update", "");
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, message);
            // On failure the typed password is cleared so the prompt can be retried with fresh
            // input.
            payPassCommonUtil.clearPassword();
        } else {
            ToastUtil.showToast(mContext, "支付成功");
        }
    }

    //微信支付返回
    @Override
    public void wxAppPayResult(WxPayOrderBean result, Object obj, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, message);
        } else {
            // On success the payment is handed to a WeChat mini program using the returned result
            // and user name; the row is patched later by orderWXPaySuccess.
            WxPayUtil.presentToMiniProgram(mContext, result.getRc_result(), result.getUserName());
        }
    }

    // 快捷支付发送验证码
    @Override
    public void quickSendCodeResult(Object result, String order_id, String quick_paySn, double amount, Object obj, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, message);
        } else {
            // Mode 1 uses the same prompt to collect the SMS code; the order id, quick-pay id and
            // amount come back with this result, so the bean field is not read until the next
            // step.
            payPassCommonUtil.init(mContext,
                    amount,
                    1,
                    content -> {
                        getQuickPayData(order_id, quick_paySn, content);
                        return true;
                    });
        }
    }

    // 请求快捷支付数据
    @Override
    public void quickPayResult(Object result, Object obj, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, message);
            payPassCommonUtil.clearPassword();
        } else {
            // Maps the remembered order's type string to the code PayStatusDialog expects: reserve
            // 1, table 2, product 3, anything else 0.
            int orderType = 0;
            if (bean.getType().equals("reserve")) {
                orderType = 1;
            } else if (bean.getType().equals("table")) {
                orderType = 2;
            } else if (bean.getType().equals("product")) {
                orderType = 3;
            }
            PayStatusDialog dialog = new PayStatusDialog(mContext, bean.getId(), orderType);
            // Touching outside is disabled and the back key is swallowed below, so the status
            // dialog can only be closed from its own controls.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // 屏蔽返回键
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                // Returning true for KEYCODE_BACK consumes the key; any other key is passed on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            });
        }
    }

    // 我的订单 列表
    @Override
    public void getOrderListResult(OrderListBean result, Object obj, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Both indicators are stopped whatever triggered the request, since only one of them is
        // running.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A failed request shows the empty view over the current list without clearing the adapter
        // data.
        if (result == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, message);
        } else {
            if (result.getList() != null) {
                if (isLoadMoreData) {
                    // An empty load-more page leaves index unchanged, so the next load-more asks
                    // for the same page again; for example, with index 2 an empty reply keeps it
                    // at 2.
                    if (!result.getList().isEmpty()) {
                        index++;
                        adapter.addData(conformityData(result.getList()));
                    }
                } else if (isRefresh) {
                    // Page 0 was just loaded, so the next load-more asks for page 1.
                    index = 1;
                    if (result.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(conformityData(result.getList()));
                } else {
                    // First load or an event-driven reload: handled the same as a refresh.
                    index = 1;
                    if (result.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("此处空空如也～");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(conformityData(result.getList()));
                }
            } else {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("此处空空如也～");
            }
        }
        // Cleared on every path, including failure, so the next result without a gesture is
        // treated as a first load.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Sets each bean's itemType from its type string and returns a new list without beans of
     * unknown type; for example, types reserve, gift, product give two items with ORDER_RESERVE
     * and ORDER_PRODUCT. The beans are changed in place, not copied.
     */
    private List<OrderListBean.ListBean> conformityData(List<OrderListBean.ListBean> list) {
        List<OrderListBean.ListBean> arrayList = new ArrayList<>();
        for (OrderListBean.ListBean listBean : list) {
            switch (listBean.getType()) {
                case "reserve":
                    listBean.itemType = AdapterConstant.ORDER_RESERVE;
                    break;
                case "table":
                    listBean.itemType = AdapterConstant.ORDER_TABLE;
                    break;
                case "product":
                    listBean.itemType = AdapterConstant.ORDER_PRODUCT;
                    break;
                default:
                    listBean.itemType = 0;
                    break;
            }
            if (listBean.itemType != 0) {
                arrayList.add(listBean);
            }
        }
        return arrayList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Stops timers held by the adapter once the view is gone; adapter is null only if
            // intData never ran.
            adapter.cancelAllTimers();
        }
    }

    /*****************************消息订阅**********************************************/

    // 刷新
    @Subscribe(tags = {
            @Tag("mine_order_refund"),
            @Tag("mine_order_appraise")
    }, thread = EventThread.MAIN_THREAD)
    public void onEventReceive(String status) {
        // Waits 200 ms, then autoRefresh plays the refresh animation and calls onRefresh, which
        // resets index to 0 and reloads.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> layoutRefresh.autoRefresh()));
    }

    // 刷新
    @Subscribe(tags = {
            @Tag("mine_order_status_update")
    }, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Object status) {
        // Reloads without the refresh gesture after 500 ms; with both flags false the result
        // replaces the list and sets index to 1.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            index = 0;
            getData();
        }));
    }

    // 订单已消费时更新状态
    @Subscribe(tags = {@Tag("im_message_order_consume")}, thread = EventThread.MAIN_THREAD)
    public void orderUpdateConsumeStatus(String orderNo) {
        // Marks only the first row whose id matches, then redraws just that row.
        for (int i = 0; i < adapter.getData().size(); i++) {
            OrderListBean.ListBean listBean = adapter.getData().get(i);
            if (listBean.getId().equals(orderNo)) {
                listBean.setConsumeStatus("YES");
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(tags = @Tag("mine_bank_pay_success"), thread = EventThread.MAIN_THREAD)
    public void orderBankPaySuccess(Integer type) {
        // Accepts the same 1 to 3 order codes that quickPayResult passes to PayStatusDialog, and
        // reloads through the status-update tag instead of patching a row.
        if (type == 1 || type == 2 || type == 3) {
            RxBus.get().post("mine_order_status_update", "");
        }
    }

    @Subscribe(tags = {@Tag("im_wx_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderWXPaySuccess(String orderId) {
        // Patches the pay status of the first matching row in place rather than reloading the
        // page.
        for (int i = 0; i < adapter.getData().size(); i++) {
            OrderListBean.ListBean listBean = adapter.getData().get(i);
            if (listBean.getId().equals(orderId)) {
                listBean.setPayStatus("Success");
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(tags = {@Tag("im_other_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void orderOtherPaySuccess(String orderId) {
        // Same in-place patch as orderWXPaySuccess, for a payment confirmed through another
        // channel.
        for (int i = 0; i < adapter.getData().size(); i++) {
            OrderListBean.ListBean listBean = adapter.getData().get(i);
            if (listBean.getId().equals(orderId)) {
                listBean.setPayStatus("Success");
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    // 购买桌位失败时 刷新订单列表
    @Subscribe(tags = @Tag("mine_buy_seat_fail"), thread = EventThread.MAIN_THREAD)
    public void buySeatFail(String orderSn) {
        // Reloads from page 0 only when the failed order is in the list currently shown; otherwise
        // the event is ignored.
        for (int i = 0; i < adapter.getData().size(); i++) {
            OrderListBean.ListBean listBean = adapter.getData().get(i);
            if (listBean.getId().equals(orderSn)) {
                index = 0;
                getData();
                break;
            }
        }
    }
}
