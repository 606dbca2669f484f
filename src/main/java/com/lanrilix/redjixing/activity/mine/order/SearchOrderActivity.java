/*
 * Searches the user's orders by keyword and pages through the results. The keyboard's search
 * action resets paging and calls getData, which asks the presenter for page index with pageSize
 * orders. The presenter answers in getOrderListResult, where the isRefresh and isLoadMoreData
 * flags, set just before each request, decide whether results replace or extend the adapter's
 * data; both flags are then cleared. Results pass through conformityData, which tags each order
 * with a view type and drops unknown ones, and taps use that type to choose a detail screen. Bus
 * events about refunds, reviews or status changes trigger a delayed reload of the current search.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.AdapterConstant;
import com.lanrilix.redjixing.adapter.OrderListAdapter;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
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

public class SearchOrderActivity extends BaseActivity<ModelPresenter> implements PresenterView.MyOrderListView {
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private TextView tvSearchResult;
    private EditText edtSearch;

    private OrderListAdapter adapter;
    /**
     * Next page number to request: 0 before the first page, 1 after any replacing result, and one
     * higher after each non-empty load-more page. For example, a search requests 0, and the result
     * sets index to 1. The next load-more then requests 1 and, if that page is non-empty, moves
     * index to 2.
     */
    private int index = 0;
    private int pageSize = 20;

    /**
     * These two flags record which kind of request is in flight; they are set before getData and
     * read and cleared in getOrderListResult.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    /**
     * Last submitted keyword, reused by refresh and load-more; the no-result message reads the
     * edit text instead.
     */
    String searchContent;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_order_layout);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        layoutRefresh = findViewById(R.id.layout_refresh);
        recyclerView = findViewById(R.id.recyclerView);
        tvSearchResult = findViewById(R.id.tv_search_result);
        edtSearch = findViewById(R.id.edt_search);

        tvSearchResult.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        adapter = new OrderListAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both gestures stay off until a keyword is searched, so neither can send a request before
        // searchContent is set.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setEnableRefresh(false);
    }

    @Override
    protected void bindEvent() {
        showKeyboardDelayed(edtSearch);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            closeKeyboard(this);
            finish();
        });

        // Reservation and table orders share one detail screen and product orders use another;
        // other item types, which conformityData never keeps, do nothing.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            OrderListBean.ListBean item = this.adapter.getData().get(position);
            if (item.itemType == AdapterConstant.ORDER_RESERVE || item.itemType == AdapterConstant.ORDER_TABLE) {
                startActivity(new Intent(this, OrderDetailsActivity.class).putExtra("id", item.getId()));
            } else if (item.itemType == AdapterConstant.ORDER_PRODUCT) {
                startActivity(new Intent(this, OrderGoodsDetailsActivity.class).putExtra("id", item.getId()));
            }
        });

        // Of the child views, only tv_state is handled, and it opens the same screen as a row tap.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            OrderListBean.ListBean item = this.adapter.getData().get(position);

            if (view.getId() == R.id.tv_state) {
                if (item.itemType == AdapterConstant.ORDER_RESERVE || item.itemType == AdapterConstant.ORDER_TABLE) {
                    startActivity(new Intent(this, OrderDetailsActivity.class).putExtra("id", item.getId()));
                } else if (item.itemType == AdapterConstant.ORDER_PRODUCT) {
                    startActivity(new Intent(this, OrderGoodsDetailsActivity.class).putExtra("id", item.getId()));
                }
            }
        });

        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = edtSearch.getText().toString().trim();
                // A blank or whitespace-only keyword shows a toast and sends nothing; the search
                // action is still consumed by returning true.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showLongToast(this,"请输入搜索内容");
                } else {
                    // Old results are cleared and paging is reset before the new query, so its
                    // first answer replaces the list starting from index 0.
                    adapter.setNewData(null);
                    layoutRefresh.setEnableLoadMore(true);
                    layoutRefresh.setEnableRefresh(true);
                    index = 0;
                    isLoadMoreData = false;
                    isRefresh = true;
                    closeKeyboard(this);
                    searchContent = keyword;
                    getData();
                }
                return true;
            }
            return false;
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // A synthetic ACTION_CANCEL sent to the list ends any touch gesture it is tracking
                // before new items arrive.
                SearchOrderActivity.this.recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0f, 0f, 0));
                // The spinner closes after 2000 ms at the latest; getOrderListResult closes it
                // sooner if the answer arrives first.
                layoutRefresh.finishLoadMore(2000);
                getData();
                closeKeyboard(SearchOrderActivity.this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from index 0 with the current keyword.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
                closeKeyboard(SearchOrderActivity.this);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
    }

    private void getData() {
        // Passes null as the third argument along with the current keyword; the answer arrives in
        // getOrderListResult.
        presenter.myOrderList(index, pageSize, null, searchContent);
    }

    @Override
    public void getOrderListResult(OrderListBean bean, Object tag, String message) {
        // Every answer first closes the loading dialog and both refresh spinners, whatever the
        // outcome.
        DialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();

        // A null bean is a failed request, and the presenter's message is toasted.
        if (bean == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        if (bean.getList() != null) {
            recyclerView.setVisibility(View.VISIBLE);
            tvSearchResult.setVisibility(View.GONE);
            // Load-more appends and advances index only for a non-empty page, so after an empty
            // page the next load-more asks for the same index again.
            if (isLoadMoreData) {
                if (!bean.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(bean.getList()));
                }
            } else {
                // Any result that is not a load-more replaces the list and sets index to 1, the
                // next page to request.
                if (isRefresh) {
                    index = 1;
                    adapter.setNewData(conformityData(bean.getList()));
                } else {
                    index = 1;
                    adapter.setNewData(conformityData(bean.getList()));
                }
            }
        } else {
            // A null list shows the "not found" text only when nothing is displayed, so a null
            // list during load-more leaves earlier results visible.
            if (adapter.getData().isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                tvSearchResult.setVisibility(View.VISIBLE);
                tvSearchResult.setText(String.format("没有找到“%s”",edtSearch.getText().toString().trim()));
            }
        }

        // Clearing the flags makes a later event-driven reload, which sets neither flag, count as
        // a replacing load.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Maps each bean's type string to an adapter view type, setting it on the bean itself; for
     * example, orders typed "product", "table" and "other" give a list of two.
     */
    private List<OrderListBean.ListBean> conformityData(List<OrderListBean.ListBean> data) {
        List<OrderListBean.ListBean> finalData = new ArrayList<>();
        for (OrderListBean.ListBean bean : data) {
            switch (bean.getType()) {
                case "reserve":
                    bean.itemType = AdapterConstant.ORDER_RESERVE;
                    break;
                case "product":
                    bean.itemType = AdapterConstant.ORDER_PRODUCT;
                    break;
                case "table":
                    bean.itemType = AdapterConstant.ORDER_TABLE;
                    break;
                default:
                    bean.itemType = 0;
                    break;
            }
            // unknown order types are dropped
            if (bean.itemType == 0)
                continue;
            finalData.add(bean);
        }

        return finalData;
    }

    @Subscribe(tags = {@Tag("mine_order_refund"), @Tag("mine_order_appraise")}, thread = EventThread.MAIN_THREAD)
    public void onEventReceive(String state) {
        // Waits 200 ms and then starts an automatic refresh, which runs onRefresh and reloads from
        // index 0 with the current keyword.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            layoutRefresh.autoRefresh();
        }));
    }

    @Subscribe(tags = {@Tag("mine_order_status_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Object object) {
        // Reloads from index 0 without setting the flags; because getOrderListResult cleared them,
        // the result replaces the list.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            index = 0;
            getData();
        }));
    }

}
