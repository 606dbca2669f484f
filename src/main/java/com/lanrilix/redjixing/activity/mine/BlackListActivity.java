/*
 * Lists blacklisted users 20 at a time, with pull-to-refresh and load-more, and lets each row be
 * removed. Page requests go out through the presenter and come back in getBlackListPageResult.
 * There, the isRefresh and isLoadMoreData flags set by the refresh listener decide whether the
 * page replaces or extends the adapter data and how index moves. A remove tap calls the presenter,
 * and removeBlackListResult deletes the matching row and posts the removed pin on RxBus under
 * "mine_no_pull_black".
 */
package com.lanrilix.redjixing.activity.mine;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BlackListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class BlackListActivity extends BaseActivity<ModelPresenter> implements PresenterView.BlackListPageView, PresenterView.UserAddBlackLisView {

    private ImageView ivBack;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;

    private RecyclerViewAdapter adapter;
    /**
     * index is the next zero-based page to request. It is 0 before the first load, 1 after a first
     * page or a refresh, and goes up by one for each non-empty load-more page.
     */
    private int index = 0, pageSize = 20;
    /**
     * Set by the refresh listener before a request and cleared after a non-null response; both
     * false marks the initial load.
     */
    private boolean isRefresh = false, isLoadMoreData = false;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void getData() {
        presenter.getBlackListPage("",index, pageSize);
    }

    //请求移除黑名单
    private void removeBlackListRequest(String pin) {
        presenter.removeBlackList(pin);
        DialogLoadingManager.showProgressDialog(this, "正在提交请求", false);
    }

    @Override
    protected void intData() {
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The initial request runs with both flags false, so its result takes the replace branch
        // and sets index to 1.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);

        // The lambda's adapter parameter shadows the field. position indexes the adapter's current
        // data, and that row's pin identifies the user to remove.
        adapter.setOnItemChildClickListener(((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            switch (view.getId()) {
                case R.id.tv_remove:
                    removeBlackListRequest(((BlackListBean.ListBean) adapter.getData().get(position)).getPin());
                    break;
            }
        }));

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoadMoreData = true;
                isRefresh = false;
                //加载更多时取消列表当前的触摸事件
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // finishLoadMore(2000) closes the footer after two seconds if nothing else closes
                // it; the result handler closes it as soon as a response arrives.
                layoutRefresh.finishLoadMore(2000);

                // Requests the page at the current index. After the first page, for example, index
                // is 1, so load-more asks for page 1.
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting index back to 0 refetches the first page; the result then replaces every
                // row and sets index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);

                getData();
            }
        });
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    public void getBlackListPageResult(BlackListBean blackListBean, Object exec, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean means failure: the message is shown, and the rows and index stay as they
        // were.
        if (null == blackListBean) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // A null list skips every data and index update, but the flags below are still cleared.
        if (null != blackListBean.getList()) {
            // Worked example: with index 1, a load-more that returns 20 rows appends them and sets
            // index to 2. An empty page appends nothing and leaves index at 1, so the next
            // load-more asks for page 1 again.
            if (isLoadMoreData) {
                //是加载更多请求
                if (!blackListBean.getList().isEmpty()) {
                    index++;//只有返回了数据才更新页码
                    adapter.addData(blackListBean.getList());
                }
            } else if (isRefresh) {
                // Refresh and the initial load do the same thing: replace the data and set index
                // to 1, because page 0 has just been loaded.
                index = 1;
                adapter.setNewData(blackListBean.getList());
            } else {
                index = 1;
                adapter.setNewData(blackListBean.getList());
            }
        }

        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    public void removeBlackListResult(Object result, String pin, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();

        // A null result means the removal failed and the list stays unchanged.
        if (null == result) {
            ToastUtil.showToast(this, msg);
            return;
        }

        //从列表中移除对应的用户

        for (int i = 0; i < adapter.getData().size(); i++) {
            // pin is the removed user's. Only the first matching row is removed, and no match
            // leaves the list unchanged.
            if (adapter.getData().get(i).getPin().equals(pin)) {
                // The row is read before it is removed so its pin can still be posted afterwards.
                BlackListBean.ListBean removedUser = adapter.getData().get(i);
                adapter.getData().remove(i);
                // Removing from the adapter's own list and then calling notifyItemRemoved(i)
                // updates only position i, instead of redrawing the whole list.
                adapter.notifyItemRemoved(i);
                // Posts the removed user's pin under the "mine_no_pull_black" tag so any
                // subscriber can react to the removal.
                RxBus.get().post("mine_no_pull_black", removedUser.getPin());
                // The break also stops the loop from continuing over indices that the removal has
                // shifted.
                break;
            }
        }
    }

    /**
     * Required by UserAddBlackLisView; this screen sends no add request, so the body is empty.
     */
    @Override
    public void addBlackListResult(Object o, String s, Object o1, String s1) {

    }

    /**
     * Binds one BlackListBean.ListBean to each item_black_list row and registers tv_remove as a
     * child click, so the listener in bindEvent receives its taps.
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<BlackListBean.ListBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_black_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BlackListBean.ListBean item) {
            // The item's icon path is appended to a fixed URL prefix; while loading and on error
            // the avatar shows the eeeeee colour.
            Glide.with(mContext).
                    load("https://upload.example/400x400" + item.getIcon())
                    .placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_head));
            // setGone(id, false) hides the divider and the time on every row. Age is shown only
            // when it is non-zero, and sexType 1 picks the male icon and background while any
            // other value picks the female ones.
            helper.addOnClickListener(R.id.tv_remove)
                    .setGone(R.id.view_divider, false).setGone(R.id.tv_time, false).setText(R.id.tv_time, "")
                    .setText(R.id.tv_name, item.getNickName())
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setGone(R.id.tv_age, item.getAge() != 0)
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9);
        }
    }
}
