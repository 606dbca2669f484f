/*
 * Shows a paged list of favourable activities and lets a logged-in user claim one. intData
 * requests page 0 with a page size of 20. Each load-more raises page and requests again, and
 * getFavourableListSuccess appends every reply to listItemList and hands the whole list to the
 * adapter. A claim tap stores currentPosition and sends the request. receiveCouponsResult then
 * marks the item at that position as claimed, so the position must still point at the same item
 * when the reply arrives.
 */
package com.lanrilix.redjixing.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.FavourableListAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FavourableListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FavourableListActivity extends BaseActivity<ModelPresenter> implements PresenterView.FavourableListView, OnLoadMoreListener, PresenterView.ReceiveCouponsView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private ImageView iv_back;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private FavourableListAdapter favourableListAdapter;
    private List<FavourableListBean.FavourableListItem> listItemList = new ArrayList<>();
    /**
     * page is the zero-based page index and starts at 0. It is sent with size on every request,
     * and a reply shorter than size ends paging.
     */
    private int page, size = 20;
    /**
     * Adapter position of the last claim request, read later by receiveCouponsResult to mark that
     * item as claimed.
     */
    private int currentPosition;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_favourable_list_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // Pull-to-refresh is off, so the list only grows through load-more, and nothing here ever
        // clears listItemList.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        presenter.getFavourableActivityList(page, size);
        favourableListAdapter = new FavourableListAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(favourableListAdapter);
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // 领取
        favourableListAdapter.setButtonClickListener(new FavourableListAdapter.onButtonClickListener() {
            @Override
            public void buttonClick(int position) {
                // Without a logged-in user the tap goes to the login screen instead of claiming.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(FavourableListActivity.this);
                    return;
                }
                currentPosition = position;
                // 2未领取 1已领取
                if (favourableListAdapter.getItem(position).getHave() == 2) {
                    // Only items whose have value is 2 send a request, so taps on items with have
                    // 1 do nothing. The progress dialog stays up until receiveCouponsResult
                    // dismisses it.
                    DialogLoadingManager.showProgressDialog(FavourableListActivity.this, "正在请求");
                    // Sends the item id, the app version name, a device id and the platform string
                    // "android".
                    presenter.receiveRedCard(favourableListAdapter.getItem(position).getId(), AppActivityManager.getAppVersionName(FavourableListActivity.this), SmAntiFraud.getDeviceId(), "android");
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取活动列表成功
     *
     * @param favourableListBean favourableListBean
     */
    @Override
    public void getFavourableListSuccess(FavourableListBean favourableListBean) {
        // A reply shorter than size, e.g. 7 items when size is 20, turns off further load-more.
        if (favourableListBean.getList().size() < size) {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishLoadMore();
        // The empty view shows only when nothing was loaded before and this reply is empty too, so
        // an empty later page keeps the existing rows.
        if (listItemList.isEmpty() && favourableListBean.getList().size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        } else {
            ll_empty.setVisibility(View.GONE);
        }
        listItemList.addAll(favourableListBean.getList());
        // The adapter always gets the full accumulated list, not just the new page.
        favourableListAdapter.setData(listItemList);
    }

    /**
     * 获取活动列表失败
     *
     * @param o       o
     * @param message message
     */
    @Override
    public void getFavourableListFail(Object o, String message) {
        refreshLayout.finishLoadMore();
        // Undoes the increment from onLoadMore so the next load-more retries the same page. A
        // failure on the first page leaves page at 0.
        if (page > 0) {
            page--;
        }
        if (listItemList.isEmpty()) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        presenter.getFavourableActivityList(page, size);
    }

    @Override
    public void receiveCouponsResult(Object bean, String couponId, Object tag, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null bean means the claim failed: the message is toasted and the item keeps its
        // unclaimed state.
        if (bean == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        // Sets have to 1 on the item at currentPosition in the adapter's data and redraws every
        // row, so later taps on that item send no request.
        favourableListAdapter.getDateSet().get(currentPosition).setHave(1);
        favourableListAdapter.notifyDataSetChanged();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
