/*
 * Merchant home screen that lists the bar's orders with paging and filters, scans customer voucher
 * QR codes, shows an invite banner, and lets the merchant log out or switch to a customer account.
 * Every order request goes through initOrderListData, which sends the shared page, pageSize, type,
 * time and status fields to the presenter; filter pickers, pull-to-refresh, bus events and a
 * confirmed scan reset page to 0 before calling it, and getMerchantOrderListSuccess rebuilds
 * orderBeanList from the reply. Scanning runs camera permission, executeScan, QR decode,
 * qrcodeCallBack, then getQrcodeCallBackResult. The account menu, account switching and IM
 * kick-out all pass through logout(), which stops the IM status observer and wipes stored
 * credentials.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.basic.modular.BaseApplication;
import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.QrCodeDecodeUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.MyPopupWindow;
import com.lanrilix.redjixing.DemoCache;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.barshopping.BarGoodsActivity;
import com.lanrilix.redjixing.activity.login.LoginBusinessActivity;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity;
import com.lanrilix.redjixing.activity.webview.WebInviteActivity;
import com.lanrilix.redjixing.adapter.MerchantOrderListAdapter;
import com.lanrilix.redjixing.adapter.MerchantPopAdapter;
import com.lanrilix.redjixing.adapter.MerchantTimePopAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.InviteActivityBean;
import com.lanrilix.redjixing.bean.MerchantCheckOrderBean;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.bean.MerchantsCenterBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation makes the permissions library generate
 * MerchantsCenterActivityPermissionsDispatcher, which onClick and onRequestPermissionsResult call
 * to gate the camera scan.
 */
@RuntimePermissions
public class MerchantsCenterActivity extends BaseActivity<ModelPresenter>
        implements OnLoadMoreListener, OnRefreshListener,
        PresenterView.MerchantOrderListView,
        PresenterView.QrcodeCallBackView,
        PresenterView.InviteActivityView,
        PresenterView.LoginOutView,
        PresenterView.SwitchToUserView {
    private LinearLayout linear_right, linear_order_type, linear_time, linear_order_status;
    private TextView tv_name, tv_scan, tv_order, tv_order_type, tv_time, tv_order_status;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private MerchantOrderListAdapter orderListAdapter;
    /**
     * page is zero-based and is set back to 0 for any new query, while index records which filter
     * the shared popup is showing (1 for type, 2 for status) so its item click knows which field
     * to write.
     */
    private int pageSize = 20, page, index;
    /**
     * Filter codes sent to the server; they start as all and are replaced by the entry of
     * merchant_sort_type or merchant_order_status_type at the position picked in the popup.
     */
    private String type = "all", status = "all";
    /**
     * True when the last reply was shorter than pageSize, which means the final list slot holds
     * the end placeholder rather than a real order.
     */
    private boolean isShowFooter;
    /**
     * Orders gathered across pages and handed whole to the adapter after each load; emptied when a
     * page-0 reply arrives or any load fails.
     */
    private List<MerchantOrderBean> orderBeanList = new ArrayList<>();
    private View timeView, footerView;
    private PopupWindow popupWindow, timePopupWindow;
    private MyPopupWindow myPopupWindow;
    private MerchantPopAdapter popAdapter;
    private TextView tv_tip, tv_report;
    private RecyclerView pop_recycleView, time_recycleView;
    private MerchantTimePopAdapter timePopAdapter;
    private RelativeLayout rl_invite;
    private ImageView iv_invite;
    private int[] location;
    /**
     * Back presses closer together than this many milliseconds exit the app; TOUCH_TIME holds the
     * time of the previous press.
     */
    private static final long WAIT_TIME = 2000l;
    private long TOUCH_TIME = 0;
    /**
     * monthList holds the date labels and longList the matching timestamps at the same index;
     * index 0 is the all-days entry with timestamp 0.
     */
    private List<String> monthList = new ArrayList<>();
    private List<Long> longList = new ArrayList<>();
    /**
     * Date filter sent with every order request; 0 selects all days.
     */
    private long time;
    /**
     * Kept from the last successful invite reply so a tap on the banner can open its invite URL.
     */
    InviteActivityBean activityBean;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_center_layout);
    }

    @Override
    protected void initView() {
        linear_right = findView(R.id.linear_right);
        tv_name = findView(R.id.tv_name);
        tv_scan = findView(R.id.tv_scan);
        tv_order = findView(R.id.tv_order);
        tv_report = findView(R.id.tv_report);
        rl_invite = findView(R.id.rl_invite);
        iv_invite = findView(R.id.iv_invite);
        linear_order_type = findView(R.id.linear_order_type);
        tv_order_type = findView(R.id.tv_order_type);
        linear_time = findView(R.id.linear_time);
        tv_time = findView(R.id.tv_time);
        linear_order_status = findView(R.id.linear_order_status);
        tv_order_status = findView(R.id.tv_order_status);
        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // The end-of-list footer view is inflated once here and attached to the adapter in
        // intData.
        footerView = LayoutInflater.from(this).inflate(R.layout.merchant_order_footer, null);
    }

    @Override
    protected void intData() {
        NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        // The name falls back to the phone number when the nickname is empty, and the report entry
        // is shown only for the admin role. With no stored user, neither is set and the report
        // entry keeps its layout visibility.
        if (BaseApplication.getApplication().getUser_2() != null) {
            if (TextUtils.isEmpty(BaseApplication.getApplication().getUser_2().getNickName())) {
                tv_name.setText(BaseApplication.getApplication().getUser_2().getPhone());
            } else {
                tv_name.setText(BaseApplication.getApplication().getUser_2().getNickName());
            }
            if (!TextUtils.isEmpty(BaseApplication.getApplication().getUser_2().getBarUserRoleType()) &&
                    BaseApplication.getApplication().getUser_2().getBarUserRoleType().equals("admin")) {
                tv_report.setVisibility(View.VISIBLE);
            } else {
                tv_report.setVisibility(View.GONE);
            }
        }
        // Month data must exist before the time popup is built, and the filter popup must exist
        // before the type or status rows are tapped, since onClick writes to tv_tip and
        // popAdapter.
        initMonthData();
        initPoPupWindow();
        orderListAdapter = new MerchantOrderListAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        orderListAdapter.setFooterView(footerView);
        recycleView.setAdapter(orderListAdapter);
        // The loading dialog opened here is closed by the order-list success or failure callback,
        // which follows the request sent after the one-second timer.
        SvgDialogLoadingManager.showProgressDialog(this);
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    initOrderListData();
                    initInvite();
                }));
    }

    /**
     * Reads the paging and filter fields at call time, so callers set page and the filters first.
     * Without a logged-in user it returns and no result callback follows.
     */
    private void initOrderListData() {
        if (MyApplication.getApplication().getUser_2() == null) {
            return;
        }
        presenter.getMerchantOrderList(page, pageSize, type, time, status);
    }

    private void initInvite() {
        if (MyApplication.getApplication().getUser_2() == null) {
            return;
        }
        presenter.getInviteActivity();
    }

    /**
     * Sends the decoded amount and order id with the stored user pin to confirm a voucher;
     * getQrcodeCallBackResult receives the reply and closes the dialog opened here.
     */
    private void qrcodeCallBack(String amount, String orderId) {
        if (MyApplication.getApplication().getUser_2() == null) {
            return;
        }
        DialogLoadingManager.showProgressDialog(this, "正在确认消费码");
        presenter.qrcodeCallBack(MyApplication.getApplication().getUserPin(), amount, orderId);
    }

    @Override
    protected void bindEvent() {
        // Starts watching IM online status so a kick-out returns to the login screen; logout and
        // onDestroy remove the same observer.
        registerObservers(true);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // All these views route their clicks to onClick below, with the activity as the listener.
        linear_right.setOnClickListener(this);
        iv_invite.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        tv_report.setOnClickListener(this);
        linear_order_type.setOnClickListener(this);
        linear_time.setOnClickListener(this);
        linear_order_status.setOnClickListener(this);
        orderListAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The end placeholder is never opened as an order. When the list has ended, the
                // last slot holds the placeholder bean with itemType -2, which carries no type or
                // details.
                if (!(isShowFooter && position == orderListAdapter.getDateSet().size() - 1)) {
                    // A product order opens the detail screen. Any other order opens the detail
                    // screen only when its details list is non-empty, and the seat detail screen
                    // otherwise. The bean goes to the next screen whole, as a Serializable extra.
                    if (orderListAdapter.getDateSet().get(position).getType().equals("product")) {
                        startActivity(new Intent(MerchantsCenterActivity.this, MerchantOrderDetailActivity.class)
                                .putExtra("orderBean", (Serializable) orderListAdapter.getDateSet().get(position)));
                    } else {
                        if (orderListAdapter.getDateSet().get(position).getDetails() != null &&
                                orderListAdapter.getDateSet().get(position).getDetails().size() > 0) {
                            startActivity(new Intent(MerchantsCenterActivity.this, MerchantOrderDetailActivity.class)
                                    .putExtra("orderBean", (Serializable) orderListAdapter.getDateSet().get(position)));
                        } else {
                            startActivity(new Intent(MerchantsCenterActivity.this, MerchantOrderSeatDetailActivity.class)
                                    .putExtra("orderBean", (Serializable) orderListAdapter.getDateSet().get(position)));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.linear_right:
                showPopup();
                break;
            case R.id.tv_scan:
                // A second tap within 1000 ms is ignored; otherwise the generated dispatcher
                // checks camera permission and calls permissionsCameraAllow once it is granted.
                if (OnFastClickUtil.isFastDoubleClick(tv_scan, 1000)) {
                    return;
                }
                MerchantsCenterActivityPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
                break;
            case R.id.tv_order:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                // Passes userRole 2 and the stored user's bar id to the goods screen.
                startActivity(new Intent(this, BarGoodsActivity.class)
                        .putExtra("userRole", 2)
                        .putExtra("barId", BaseApplication.getApplication().getUser_2().getBarId()));
                break;

            case R.id.tv_report:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                startActivity(new Intent(this, MerchantsDataReportActivity.class));
                break;
            // The type and status rows share one popup, so index, title and item list are swapped
            // before it is shown, and its item click reads index to decide which filter to set.
            case R.id.linear_order_type:
                index = 1;
                tv_tip.setText("类型");
                popAdapter.setSelectType(index);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.merchant_sort)));
                showOrderPop(linear_order_type);
                break;
            case R.id.linear_time:
                showTimePop();
                break;
            case R.id.linear_order_status:
                index = 2;
                tv_tip.setText("订单状态");
                popAdapter.setSelectType(index);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.merchant_order_status)));
                showOrderPop(linear_order_status);
                break;
            case R.id.iv_invite:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                // The invite page opens only after a successful invite reply that carried a
                // non-empty URL; before that the tap does nothing.
                if (activityBean != null && !TextUtils.isEmpty(activityBean.getInviteUrl())) {
                    WebInviteActivity.start(this, "邀请有礼", activityBean.getInviteUrl(), "proxy");
                }
                break;
        }
    }

    private void initPoPupWindow() {
        // The null check builds the filter popup only once, so later calls reuse the same window,
        // adapter and tv_tip.
        if (myPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.merchant_pop_layout, null);
            myPopupWindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            myPopupWindow.setContentView(view);
            tv_tip = view.findViewById(R.id.tv_tip);
            pop_recycleView = view.findViewById(R.id.pop_recycleView);
            pop_recycleView.setLayoutManager(new LinearLayoutManager(this));
            popAdapter = new MerchantPopAdapter(this);
            pop_recycleView.setAdapter(popAdapter);
            myPopupWindow.setFocusable(true);
            myPopupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            // A background drawable together with focus lets a tap outside the popup or the back
            // key close it.
            myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // showOrderPop dims the window to half alpha; each dismiss sets it back to
                    // full.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            popAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Any new filter restarts paging at the first page.
                    page = 0;
                    popAdapter.setSelectType(index);
                    popAdapter.setSelectPosition(position);
                    popAdapter.notifyDataSetChanged();
                    // index 1 selects the order type, index 2 the order status
                    if (index == 1) {
                        // Labels and server codes come from parallel arrays, so position 0 of
                        // merchant_sort pairs with element 0 of merchant_sort_type, and the same
                        // holds for the two status arrays; the arrays must keep the same length
                        // and order.
                        type = getResources().getStringArray(R.array.merchant_sort_type)[position];
                        tv_order_type.setText(popAdapter.getDateSet().get(position));
                    } else if (index == 2) {
                        status = getResources().getStringArray(R.array.merchant_order_status_type)[position];
                        tv_order_status.setText(popAdapter.getDateSet().get(position));
                    }
                    myPopupWindow.dismiss();
                    initOrderListData();
                }
            });
        }
    }

    /**
     * Fills 31 entries, newest first: the all-days entry with timestamp 0, then today and the 29
     * days before it. For example, index 1 holds the current time and index 2 the current time
     * minus one day, so the timestamps keep the time of day rather than midnight. Called once from
     * intData, since a second call would append duplicates; time starts at longList.get(0), which
     * is 0, so the first query has no date filter.
     */
    private void initMonthData() {
        monthList.add("全部");
        longList.add(0l);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 30; i++) {
            SimpleDateFormat format = new SimpleDateFormat("M月dd日");
            String date = format.format(new Date(calendar.getTimeInMillis()));
            monthList.add(date);
            longList.add(calendar.getTimeInMillis());
            calendar.add(Calendar.DATE, -1);
        }
        time = longList.get(0);
    }

    private void showPopup() {
        if (popupWindow == null) {
            // The account menu is built once and then dropped below linear_right each time
            // showPopup runs.
            popupWindow = new PopupWindow(getResources().getDimensionPixelOffset(R.dimen.mm_113), ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.merchant_handle_pop, null);
            view.findViewById(R.id.tv_login_person).setOnClickListener(view1 -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                popupWindow.dismiss();
                goUserLogin();
            });
            view.findViewById(R.id.tv_modify_pwd).setOnClickListener(view1 -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                popupWindow.dismiss();
                startActivity(new Intent(this, ModifyMerchantLoginPasswordActivity.class));
            });
            view.findViewById(R.id.tv_login_out).setOnClickListener(view1 -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                popupWindow.dismiss();
                // Sends the logout request and then relies only on the 500 ms timer: it closes
                // other activities, opens the merchant login screen, clears local IM and user
                // state, and finishes, whatever loginOutResult receives.
                presenter.loginOut();
                SvgDialogLoadingManager.showProgressDialog(this);
                addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> {
                            SvgDialogLoadingManager.dismissProgressDialog();
                            AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                            startActivity(new Intent(this, LoginBusinessActivity.class));
                            logout();
                            finish();
                        }));
            });

            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            view.getLocationOnScreen(location);
        }
        // The x offset is linear_right's measured width minus the popup width, which lines up the
        // two right edges. For example, if linear_right is 300 px wide and mm_113 resolves to 200
        // px, the popup starts 100 px in.
        popupWindow.showAsDropDown(linear_right, linear_right.getMeasuredWidth() - getResources().getDimensionPixelOffset(R.dimen.mm_113), 0);
    }

    /**
     * Logs the merchant session out on the server, then asks to switch the stored phone number to
     * the customer account, sending device details. The location and city fields are empty strings
     * when Common.currentIsLocation is false. loginSwitchToUserResult handles the reply.
     */
    private void goUserLogin() {
        presenter.loginOut();
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.switchToUser(MyApplication.getApplication().getUser_2().getPhone(),
                android.os.Build.MODEL,
                MacAddressUtil.getMacAddress(),
                DeviceInfoUtils.getIMEI(this),
                Common.currentIsLocation ? Common.currentLongitude + "," + Common.currentLatitude : "",
                android.os.Build.VERSION.RELEASE,
                OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(),
                NetworkUtil.getNetworkType(this)[1] + "",
                Common.currentIsLocation ? Common.currentCityCode : "",
                AppActivityManager.getAppVersionName(this),
                SmAntiFraud.getDeviceId(),
                "android");
    }

    private void showOrderPop(View view) {
        // Reads the anchor's on-screen position and passes minus its top as the y offset (for
        // example -600 for an anchor at y 600), after dimming the window to half alpha; the
        // dismiss listener restores it.
        location = new int[2];
        view.getLocationOnScreen(location);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        myPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, -(location[1]));
    }

    private void showTimePop() {
        // The date picker is built once from monthList, and later calls only dim the window and
        // show it.
        if (timePopupWindow == null) {
            timePopupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeView = LayoutInflater.from(this).inflate(R.layout.merchant_time_pop, null);
            time_recycleView = timeView.findViewById(R.id.time_recycleView);
            time_recycleView.setLayoutManager(new LinearLayoutManager(this));
            timePopAdapter = new MerchantTimePopAdapter(this);
            timePopAdapter.setData(monthList);
            time_recycleView.setAdapter(timePopAdapter);
            timePopupWindow.setContentView(timeView);
            timePopupWindow.setFocusable(true);
            timePopupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            timePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            timePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            timePopAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    page = 0;
                    tv_time.setText(timePopAdapter.getDateSet().get(position));
                    // position indexes longList directly, which relies on monthList and longList
                    // staying aligned: position 0 sets time to 0 for all days, and position 1 sets
                    // today's timestamp.
                    time = longList.get(position);
                    initOrderListData();
                    timePopupWindow.dismiss();
                }
            });
        }
        location = new int[2];
        timeView.getLocationOnScreen(location);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        timePopupWindow.showAtLocation(linear_time, Gravity.BOTTOM, 0, -(location[1]));
    }

    /**
     * Pull-to-refresh reloads the first page; the success handler clears the old list because page
     * is 0.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 0;
        initOrderListData();
    }

    /**
     * Advances to the next page, which the success handler appends. For example, after pages 0 and
     * 1 of 20 orders each, this requests page 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        initOrderListData();
    }

    @Override
    public void getMerchantOrderListSuccess(MerchantsCenterBean bean) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A first-page reply replaces the list and turns load more back on, since an earlier short
        // page may have disabled it.
        if (page == 0) {
            orderBeanList.clear();
            refreshLayout.setEnableLoadMore(true);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        orderBeanList.addAll(bean.getList());

        // A reply shorter than pageSize counts as the last page. With pageSize 20, a reply of 7
        // orders appends 7 rows plus one placeholder and disables load more. A reply of exactly 20
        // keeps load more on, so the next, empty page is the one that adds the placeholder.
        if (bean.getList().size() < pageSize) {
            isShowFooter = true;
        } else {
            isShowFooter = false;
        }
        if (isShowFooter) {
            // footer item marking the end of the list
            MerchantOrderBean orderBean = new MerchantOrderBean();
            orderBean.setItemType(MerchantOrderListAdapter.TYPE_FOOTER);
            orderBeanList.add(orderBean);
            refreshLayout.setEnableLoadMore(false);
        }

        // The adapter always gets the whole accumulated list, not only the new page.
        orderListAdapter.setData(orderBeanList);
    }

    @Override
    public void getMerchantOrderListFail(Object o, String erroMsg) {
        // Any failure empties the list, whatever page was asked for, and stops both the refresh
        // and load-more animations.
        SvgDialogLoadingManager.dismissProgressDialog();
        orderBeanList.clear();
        orderListAdapter.setData(orderBeanList);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void getQrcodeCallBackResult(MerchantCheckOrderBean checkOrderBean, Object o, String erroMsg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null bean means the code was not accepted, and the error message from the reply is
        // shown.
        if (checkOrderBean == null) {
            //提示弹窗
            ToastUtil.showToast(this, erroMsg);
        } else {
            //弹出消费码验证成功弹窗
            recycleView.scrollToPosition(0);
            page = 0;
            initOrderListData();
            String date = TimeTransform.timestamp_YMDHMS(checkOrderBean.getDate(), "M月d日");
            TipsDialog dialog = new TipsDialog(this, "扫描结果", date + " " + checkOrderBean.getSeatName() + " " + checkOrderBean.getResult(), 0);
            dialog.setButtonText("我知道了", "查看订单");
            // The order opens only when the dialog reports isRight; any other press just closes
            // the dialog.
            dialog.setOnClickListener(isRight -> {
                if (isRight) {
                    Intent intent;
                    // Routing matches the list's item click, except that details is a count here
                    // and the order is passed by id rather than as a bean.
                    if (checkOrderBean.getOrderPayType().equals("product")) {
                        intent = new Intent(MerchantsCenterActivity.this, MerchantOrderDetailActivity.class);
                    } else {
                        if (checkOrderBean.getDetails() > 0) {
                            intent = new Intent(MerchantsCenterActivity.this, MerchantOrderDetailActivity.class);
                        } else {
                            intent = new Intent(MerchantsCenterActivity.this, MerchantOrderSeatDetailActivity.class);
                        }
                    }

                    intent.putExtra("orderId", checkOrderBean.getOrderPayId());

                    startActivity(intent);
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void getInviteActivitySuccess(InviteActivityBean activityBean) {
        // A null bean leaves the banner as it was. Otherwise the bean is stored and the banner is
        // shown only when status is true; the image path from the reply is appended to a fixed
        // host prefix, and the bundled invite image is shown if loading fails.
        if (activityBean != null) {
            this.activityBean = activityBean;
            if (activityBean.isStatus()) {
                rl_invite.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                builder.append("https://upload.example");
                builder.append(activityBean.getImgUrl());
                Glide.with(this)
                        .load(builder.toString())
                        .error(R.mipmap.iv_invite)
                        .into(iv_invite);
            } else {
                rl_invite.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getInviteActivityFail(Object o, String erroMsg) {
        // Any failure to load the invite activity hides the banner.
        rl_invite.setVisibility(View.GONE);
    }

    /**
     * Nothing is done with the logout reply here; the flows that call loginOut continue on their
     * own.
     */
    @Override
    public void loginOutResult(Object o, Object o2, String erroMsg) {

    }

    /**
     * Local IM and user state are cleared in both branches. With no bean, the app returns to the
     * phone login screen with loginByAccount false; with one, it logs in to IM as the customer
     * account.
     */
    @Override
    public void loginSwitchToUserResult(AccountLoginBean bean, Object o, String erroMsg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        logout();
        if (bean == null) {
            AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
            startActivity(new Intent(this, LoginPhoneNormalActivity.class).putExtra("loginByAccount", false));
            finish();
        } else {
            login2IM(bean);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press stores its time and shows a toast, and a press within 2000 ms of it
        // exits. For example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500
        // ms only restart the window.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            AppActivityManager.getAppManager().AppExit(this);
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            ToastUtil.showToast(this, "再按一次退出" + getResources().getString(R.string.app_name));
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("bar_goods_order_update")
    })
    public void onEventUpdate(String orderId) {
        // A goods-order update on the bus reloads the first page after a 200 ms delay on the main
        // thread.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    page = 0;
                    initOrderListData();
                }));
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("bar_goods_order_submit")
    })
    public void onEventUpdate(Object o) {
        // Same reload for the submit tag; this overload is told apart by its Object parameter and
        // its own tag.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    page = 0;
                    initOrderListData();
                }));
    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("im_message_order_wx_pay")
    })
    public void orderUpdateOrderStatus(String orderId) {
        // Marks the first loaded order whose id matches as paid and redraws only that row. Beans
        // without an id are skipped, and an order that is not on a loaded page is left alone.
        for (int i = 0; i < orderListAdapter.getDateSet().size(); i++) {
            MerchantOrderBean orderBean = orderListAdapter.getDateSet().get(i);
            if (orderBean.getId() != null && orderBean.getId().equals(orderId)) {
                orderBean.setPayStatus("Success");
                orderListAdapter.notifyItemChanged(i);
                return;
            }
        }

    }

    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("logout_success_update")
    })
    public void updateLogout(Boolean success) {
        // Clears only the stored role, opens the merchant login screen and finishes this activity
        // 500 ms later.
        Preferences.clearUserRole();
        AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
        startActivity(new Intent(this, LoginBusinessActivity.class));
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    finish();
                }));
    }


    //收到有人预订我的信息
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("im_message_receive_order")
    })
    public void onEventReceiveOrder(Boolean hasHimOrder) {
        // A new booking message scrolls to the top and reloads the first page with the current
        // filters.
        recycleView.scrollToPosition(0);
        page = 0;
        initOrderListData();
    }


    /**
     * ************************************** 监听在别处登录IM *****************************************************
     */
    private void registerObservers(boolean register) {
        // true adds and false removes the same userStatusObserver instance, so that field must not
        // be replaced between the two calls.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Only status codes after which the IM SDK will not log in again by itself end the
            // session; other status changes are ignored.
            if (code.wontAutoLogin()) {
                kickOut(code);
            }
        }
    };

    /**
     * A wrong password and a kick both lead to onLogout; they differ only in what is logged.
     */
    private void kickOut(StatusCode code) {
        if (code == StatusCode.PWD_ERROR) {
            LogUtil.e("Auth", "user password error");
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        onLogout();
    }

    /**
     * Clears state first, then opens the merchant login screen with KICK_OUT true in a new task
     * and finishes this activity.
     */
    private void onLogout() {
        // 清理缓存&注销监听&清除状态
        logout();
        Intent intent = new Intent(this, LoginBusinessActivity.class);
        intent.putExtra("KICK_OUT", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shared teardown for the account menu, account switching and kick-out. It removes the status
     * observer, logs out of the IM UI kit and SDK, clears the cache and the stored account, token,
     * role and online status, and finally clears the in-memory user. It can run more than once,
     * for example before onDestroy, which removes the observer again.
     */
    private void logout() {
        registerObservers(false);
        NimUIKit.logout();
        DemoCache.clear();
        NIMClient.getService(AuthService.class).logout();
        Preferences.clearUserAccount();
        Preferences.clearUserImToken();
        Preferences.clearUserRole();
        Preferences.clearOnlineStatus();
        BaseApplication.getApplication().clearUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 restarts the scanner whatever the result code is.
        if (requestCode == 1002) {
            executeScan();
        }
    }

    /**
     * 扫一扫
     */
    private void executeScan() {
        // Sets up a portrait scanner with a title, description, torch, album picking, sound and
        // auto zoom, in the app's green accent color. The numeric type and format options are
        // passed to the scanner library as they are.
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("将二维码放入框内，即可自动扫描")
                .setShowDes(true)
                .setShowLight(true)
                .setShowTitle(true)
                .setTitleText("扫一扫")
                .setShowAlbum(true)
                .setNeedCrop(false)
                .setCornerColor(getResources().getColor(R.color.color_00cc53))
                .setLineColor(getResources().getColor(R.color.color_00cc53))
                .setLineSpeed(3000)
                .setScanType(1)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setIsOnlyCenter(true)
                .setTitleBackgroudColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(R.color.white))
                .setShowZoom(false)
                .setAutoZoom(true)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .create();
        QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                // One second after a scan, the result is decoded. Only a map whose isTrue is
                // "true" and whose amount and orderId are non-empty goes to qrcodeCallBack;
                // anything else, including a null map, shows an invalid-code toast.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> {
                            //解析结果
                            com.basic.modular.util.LogUtil.e("aaa", "扫描结果" + result);
                            Map<String, String> map = QrCodeDecodeUtil.getMerchantsDecode(result);
                            if (map != null && !TextUtils.isEmpty(map.get("isTrue"))
                                    && map.get("isTrue").equals("true")
                                    && !TextUtils.isEmpty(map.get("amount"))
                                    && !TextUtils.isEmpty(map.get("orderId"))) {
                                qrcodeCallBack(map.get("amount"), map.get("orderId"));
                            } else {
                                ToastUtil.showLongToast(MerchantsCenterActivity.this, "券码无效");
                            }
                        }));
            }
        });
    }

    /**
     * The generated dispatcher calls this once the camera permission is granted, whether it was
     * already held or granted in the dialog.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void permissionsCameraAllow() {
        executeScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to the generated dispatcher, which then calls permissionsCameraAllow,
        // the denied handler or the never-ask handler.
        MerchantsCenterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void permissionsCameraShow(PermissionRequest request) {

    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionCameraDenied() {

    }

    /**
     * When the camera was denied with never ask again, a tip dialog from DeviceInfoUtils is shown
     * instead of the scanner.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void permissionCameraNotAsked() {
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

    /**
     * 登陆
     */
    private void login2IM(AccountLoginBean accountLoginBean) {
        // Saves the customer account, IM token, accid and the client role before logging in to IM
        // with the accid and token.
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        MyApplication.getApplication().setUser(accountLoginBean);
        Preferences.saveUserImToken(accountLoginBean.getImToken());//保存IM的账号和token
        Preferences.saveUserAccount(accountLoginBean.getAccid());
        Preferences.saveUserRole("client");
        MyApplication.getMyApplication().getLoginInfo();
        // 登录
        LoginInfo loginInfo = new LoginInfo(accountLoginBean.getAccid(), accountLoginBean.getImToken());
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Success closes the other activities, opens MainActivity, and finishes this one a
                // second later.
                DialogLoadingManager.dismissProgressDialog();
                AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                startActivity(new Intent(MerchantsCenterActivity.this, MainActivity.class));
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> {
                            finish();
                        }));
            }

            @Override
            public void onFailed(int code) {
                // Failure shows the code and opens the phone login screen; this activity stays
                // open.
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(MerchantsCenterActivity.this, "code = " + code);
                startActivity(new Intent(MerchantsCenterActivity.this, LoginPhoneNormalActivity.class).putExtra("loginByAccount", false));
            }

            @Override
            public void onException(Throwable exception) {
                // An exception shows its message and opens the phone login screen in the same way
                // as a failure.
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(MerchantsCenterActivity.this, "exception = " + exception.getMessage());
                startActivity(new Intent(MerchantsCenterActivity.this, LoginPhoneNormalActivity.class).putExtra("loginByAccount", false));
            }
        });
    }

    @Override
    public int getBarColor() {
        return R.color.color_fefde4;
    }

    @Override
    protected void onDestroy() {
        // Removes the IM status observer before the base class tears the activity down.
        registerObservers(false);
        super.onDestroy();
    }


}
