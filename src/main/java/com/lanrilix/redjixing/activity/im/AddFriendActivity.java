/*
 * Searches for one user by the typed ID text and shows the matches in a list, or a "not found"
 * tip. Views are looked up in initView, and intData builds the adapter that bindEvent then needs
 * for its item click listener. The search button trims the input, resets the list and empty view,
 * and calls the presenter. The presenter answers through findUserByAccountOrPhoneResult, which
 * either fills the adapter or swaps the list for the empty view. Tapping a row opens
 * MineCenterActivity for that user's pin.
 */
package com.lanrilix.redjixing.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.bean.AddFriendBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 线上的查找用户
 */
public class AddFriendActivity extends BaseActivity<ModelPresenter> implements PresenterView.FindUserByAccountOrPhoneView {
    private static final String TAG = "ContactSearchActivity";
    private EditText edtName;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private int index = 0;
    private int pageSize = 20;
    private boolean isRefresh = false;//默认不是刷新
    private boolean isLoadMoreData = false;//默认不是上滑加载更多

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend_layout);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // The presenter built here carries out findUserByAccountOrPhone, and its answer comes back
        // through this activity's FindUserByAccountOrPhoneView callback.
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        edtName = (EditText) findViewById(R.id.edt_name);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // bindEvent dereferences this adapter to attach its click listener, so it relies on this
        // method having run first.
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Both pull gestures are switched off, so the search button is the way a query starts.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setEnableRefresh(false);
    }

    /**
     * No page or offset is sent with the query, and the callback replaces the list with setNewData
     * instead of appending to it.
     */
    private void getData(String text) {
        presenter.findUserByAccountOrPhone(text);
    }

    @Override
    protected void bindEvent() {
        showKeyboardDelayed(edtName);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            closeKeyboard(this);
            finish();
        });
        // Input that is empty after trimming, such as "   ", only shows a toast and clears the old
        // rows; no request is made.
        findViewById(R.id.rl_search).setOnClickListener(v -> {
            String nameText = edtName.getText().toString().trim();
            if (TextUtils.isEmpty(nameText)) {
                ToastUtil.showToast(this, "输入吉信ID号");
                adapter.setNewData(null);
                return;
            }
            // The list and empty view are reset before the request so an earlier "not found" tip
            // or stale rows do not stay on screen; the callback decides which one ends up visible.
            recyclerView.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            adapter.setNewData(null);
            closeKeyboard(this);
            getData(nameText);
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            closeKeyboard(this);
            // Rows with an empty pin do nothing, because the profile screen is opened with the pin
            // as its "pin" extra.
            if(!TextUtils.isEmpty(adapter.getData().get(position).getPin())){
                startActivity(new Intent(this, MineCenterActivity.class)
                        .putExtra("pin", adapter.getData().get(position).getPin()));
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // ACTION_CANCEL ends whatever touch sequence the list is tracking, so a
                // half-finished press or drag is dropped when loading starts.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0, 0, 0));//让recyclerView调用dispatchTouchEvent，并模拟cancel事件
                // The 2000 ms delay only caps how long the footer stays open; the result callback
                // closes it earlier with finishLoadMore().
                layoutRefresh.finishLoadMore(2000);
                getData(edtName.getText().toString().trim());
                closeKeyboard(AddFriendActivity.this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData(edtName.getText().toString().trim());
                closeKeyboard(AddFriendActivity.this);
            }
        });
    }

    @Override
    public void findUserByAccountOrPhoneResult(AddFriendBean bean, Object o, String msg) {
        // Both indicators are closed on every result, whether found or not, so no spinner is left
        // running.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A search counts as found only if the list is non-null and non-empty and its first entry
        // has a pin. A list whose first user has an empty pin shows the "not found" tip even when
        // later entries have pins.
        if (bean != null && bean.getList() != null && !bean.getList().isEmpty() && !TextUtils.isEmpty(bean.getList().get(0).getPin())) {
            adapter.setNewData(bean.getList());
        } else {
            recyclerView.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
            // The text is read from the field again here, at callback time, and quoted in the tip.
            tv_tip.setText(String.format("搜索不到“%s”用户", edtName.getText().toString().trim()));
        }
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<AddFriendBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_contact_list);
        }

        @Override
        protected void convert(BaseViewHolder holder, AddFriendBean.ListBean item) {
            // The avatar URL is a fixed prefix with getIcon() appended; the grey colour fills the
            // view while loading and on failure.
            Glide.with(mContext)
                    .load("https://upload.images.example/400x400" + item.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(((ImageView) holder.getView(R.id.iv_head)));
            // Online, group count and group views are hidden for search rows. userLevel 2 gets the
            // VIP badge and 3 the SVIP badge, each with its own background; both levels turn the
            // name red. Other levels hide the badge, with background 0. Age is hidden when it is
            // 0. sexType 1 picks the male icon and background, and any other value picks the
            // female ones.
            holder.setGone(R.id.tv_online, false)
                    .setGone(R.id.tv_group_count, false)
                    .setGone(R.id.rl_group, false)
                    .setGone(R.id.tv_vip, item.getUserLevel() == 2 || item.getUserLevel() == 3 ? true : false)
                    .setGone(R.id.tv_age, item.getAge() != 0)
                    .setText(R.id.tv_name, item.getNickName())
                    .setText(R.id.tv_vip, item.getUserLevel() == 2 ? getResources().getString(R.string.vip) : item.getUserLevel() == 3 ? getResources().getString(R.string.svip) : "")
                    .setTextColor(R.id.tv_name, item.getUserLevel() == 2 || item.getUserLevel() == 3 ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setBackgroundRes(R.id.tv_vip, item.getUserLevel() == 2 ? R.drawable.shape_solid_r108f88f8 : item.getUserLevel() == 3 ? R.drawable.shape_solid_r10e9b649 : 0)
            ;
        }
    }

    @Override
    public int getBarColor() {
        // Returns a colour resource id, not a resolved colour value.
        return R.color.color_f7f7f7;
    }
}
