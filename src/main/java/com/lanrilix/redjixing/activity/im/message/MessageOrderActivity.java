/*
 * Lists the order notices cached for the current account, newest first, and opens the order's
 * detail screen when the order was created by the current user. intData reads the cached JSON,
 * keeps only reserve or table orders and product orders, tags each with a row type and shows them.
 * It creates the adapter only on its first call and reuses it afterwards. The two RxBus events
 * rebuild the list through refresh, which clears the old entries before reading the cache again.
 */
package com.lanrilix.redjixing.activity.im.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderGoodsDetailsActivity;
import com.lanrilix.redjixing.adapter.AdapterConstant;
import com.lanrilix.redjixing.adapter.MessageOrderListAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.OrderMessageBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 订单消息列表
 *
 */
public class MessageOrderActivity extends BaseActivity<ModelPresenter> {

    private LinearLayout ll_empty;
    private TextView tv_tip;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private MessageOrderListAdapter adapter;
    /**
     * Filtered orders for the adapter; intData appends to it, so it has to be cleared before each
     * reload.
     */
    private List<OrderMessageBean> data = new ArrayList<>();


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_order_layout);
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_tip = (TextView) findViewById(R.id.tv_tip);

    }

    /**
     * Clears both the adapter's list and data before intData appends again, so a reload does not
     * add the same orders twice.
     */
    private void refresh() {
        adapter.getData().clear();
        data.clear();
        intData();
    }

    @Override
    protected void intData() {
        String json = ACache.get(this).getAsString("orderJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(json)) {
            // "table" and "reserve" both map to the reserve row type and "product" to the product
            // row type; entries with any other or an empty order type are skipped.
            List<OrderMessageBean> tempData = JSON.parseArray(json, OrderMessageBean.class);
            for (OrderMessageBean orderBean : tempData) {
                if (!TextUtils.isEmpty(orderBean.getOrderType())) {
                    if (orderBean.getOrderType().equals("table") || orderBean.getOrderType().equals("reserve")) {
                        orderBean.setItemType(AdapterConstant.ORDER_RESERVE);
                        data.add(orderBean);
                    } else if (orderBean.getOrderType().equals("product")) {
                        orderBean.setItemType(AdapterConstant.ORDER_PRODUCT);
                        data.add(orderBean);
                    }
                }

            }
        }
        // Created only on the first call, so the click listener that bindEvent attaches stays on
        // the adapter across reloads.
        if (adapter == null) {
            adapter = new MessageOrderListAdapter(data);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        this.layoutRefresh.setEnableRefresh(false);
        this.layoutRefresh.setEnableLoadMore(false);

        if (data != null && data.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            // Reversed so the order stored last in the cache appears at the top.
            Collections.reverse(data);
            adapter.setNewData(data);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("暂无新消息通知");
        }
    }


    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                return;
            }
            OrderMessageBean bean = MessageOrderActivity.this.adapter.getData().get(position);
            // Orders created by another user, such as ones paid on someone else's behalf, only
            // show a toast and do not open.
            if (!MyApplication.getApplication().getUserPin().equals(bean.getCreatePin())) {
                ToastUtil.showToast(this, "为他人代付的订单不能查看哦！");
            } else {
                Intent intent = null;
                // Reserve rows open the reservation order details and product rows open the goods
                // order details, both keyed by the order pay id.
                if (bean.getItemType() == AdapterConstant.ORDER_RESERVE) {
                    intent = new Intent(this, OrderDetailsActivity.class).putExtra("id", MessageOrderActivity.this.adapter.getData().get(position).getOrderPayId());
                } else if (bean.getItemType() == AdapterConstant.ORDER_PRODUCT) {
                    intent = new Intent(this, OrderGoodsDetailsActivity.class).putExtra("id", MessageOrderActivity.this.adapter.getData().get(position).getOrderPayId());
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    /**
     * Both bus events rebuild the list from the cache; their payloads are not read.
     */
    @Subscribe(tags = {@Tag("im_message_order")}, thread = EventThread.MAIN_THREAD)
    public void orderList(Boolean isUpdate) {
        refresh();
    }

    @Subscribe(tags = {@Tag("im_message_order_update")}, thread = EventThread.MAIN_THREAD)
    public void orderLocalUpdate(String isUpdate) {
        refresh();
    }


}
