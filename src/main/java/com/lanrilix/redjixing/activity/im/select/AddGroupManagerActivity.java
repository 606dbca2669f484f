/*
 * Lets the user pick up to ten members of a team, whose id arrives as the "tid" intent extra, and
 * returns the picks to the caller as a serializable list under "data". Pages of members are
 * requested through the presenter's queryTeamCommon and come back through queryTeamCommonResult,
 * which fills either the full list or the search list according to the isAll flag that travels
 * with the request. Typing non-blank text hides the full list, shows the search list and starts a
 * fresh search, while clearing the text switches back. The selection lives in originalData,
 * matched by pin, and is copied onto every new page so picked rows stay marked across paging and
 * searches.
 */
package com.lanrilix.redjixing.activity.im.select;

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
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, so every reply to getData arrives in queryTeamCommonResult.
 */
public class AddGroupManagerActivity extends BaseActivity<ModelPresenter> implements PresenterView.QueryTeamCommonView {
    /**
     * Members picked so far, in the order they were picked, matched to list rows by pin; this
     * exact list is returned as the "data" result.
     */
    List<TeamUsers> originalData;
    String tid;
    /**
     * Cap on how many members may be picked in one visit; the unselect icon's click handler
     * enforces it.
     */
    private final int MAX_COUNT = 10;
    private TextView tvDone, tvCount;
    private EditText edtName;
    private RecyclerView rcv_all, rcv_query;
    private RecyclerViewAdapter allAdapter, queryAdapter;
    /**
     * Next page to request for the full list and the search list. Each is 0 before the first
     * reply, set to 1 when a first page arrives, and raised by one for each non-empty load-more
     * page.
     */
    private int index = 0, queryIndex = 0;
    private int pageSize = 20;
    private SmartRefreshLayout layoutRefresh;
    /**
     * isRefresh and isLoadMoreData track requests for the full list; the two "Temp" flags do the
     * same for the search list. A load-more flag is set while its request is waiting and cleared
     * by the reply.
     */
    private boolean isRefresh = false;
    private boolean isTempRefresh = false;
    private boolean isLoadMoreData = false;
    private boolean isTempLoadMoreData = false;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    public AddGroupManagerActivity() {
        originalData = new ArrayList<>();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_group_manager);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    protected void initView() {
        layoutRefresh = findViewById(R.id.layout_refresh);
        rcv_all = findViewById(R.id.rcv_all);
        rcv_query = findViewById(R.id.rcv_query);
        tvCount = findViewById(R.id.tv_count);
        tvDone = findViewById(R.id.tv_done);
        edtName = findViewById(R.id.edt_name);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(AddGroupManagerActivity.class);
        // With no tid, getData sends nothing, so both lists stay empty and no reply ever arrives.
        tid = getIntent().getStringExtra("tid");
        allAdapter = new RecyclerViewAdapter();
        queryAdapter = new RecyclerViewAdapter();
        rcv_all.setLayoutManager(new LinearLayoutManager(this));
        rcv_query.setLayoutManager(new LinearLayoutManager(this));
        rcv_all.setAdapter(allAdapter);
        rcv_query.setAdapter(queryAdapter);
        // The counter starts at zero and is rewritten by changeSelectFriendData after each pick or
        // unpick.
        tvCount.setText(String.format(getResources().getString(R.string.select_group_manager) + " (%s)", 0));
        // Done starts dimmed and unclickable until something is picked.
        setRightButClick(false);
        // Pull-to-refresh is turned off, so paging only happens through load-more.
        layoutRefresh.setEnableRefresh(false);
        // Page 0 with both full-list flags false; the reply handles it in the plain first-page
        // branch, which sets index to 1.
        getData("", index, true);
    }

    /**
     * The query is empty for the full list. isAll picks which list and which flags the reply will
     * update.
     */
    private void getData(String query, int index, boolean isAll) {
        if (!TextUtils.isEmpty(tid)) {
            presenter.queryTeamCommon(query, tid, isAll, index, pageSize);
        }
    }

    @Override
    protected void bindEvent() {
        //事件监听
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            closeKeyboard(AddGroupManagerActivity.this);
            finish();
        });
        findViewById(R.id.tv_done).setOnClickListener(view -> {
            // The empty check guards the result even if the button is clickable, so an empty
            // selection is never returned.
            if (originalData.isEmpty()) {
                ToastUtil.showToast(AddGroupManagerActivity.this, "请选择群员");
                return;
            }
            closeKeyboard(AddGroupManagerActivity.this);
            Intent intent = new Intent();
            intent.putExtra("data", (Serializable) originalData);
            setResult(RESULT_OK, intent);
            finish();
        });
        // Each non-blank change restarts the search at page 0 and marks it as a refresh, so the
        // reply replaces the search list instead of appending to it.
        addDisposable(RxTextView.textChanges(edtName)
                .subscribe((sequence) -> {
                    if (!TextUtils.isEmpty(sequence.toString().trim())) {
                        queryIndex = 0;
                        isTempLoadMoreData = false;
                        isTempRefresh = true;
                        rcv_all.setVisibility(View.GONE);
                        rcv_query.setVisibility(View.VISIBLE);
                        getData(sequence.toString().trim(), queryIndex, false);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        rcv_all.setVisibility(View.VISIBLE);
                        // Going back drops the search rows. The full list is redrawn because picks
                        // made while searching changed the selected flags on its rows.
                        queryAdapter.setNewData(null);
                        rcv_query.setVisibility(View.GONE);
                        allAdapter.notifyDataSetChanged();
                    }
                }));
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A cancel event ends any gesture still running in the full list before loading
                // starts.
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                rcv_all.dispatchTouchEvent(motionEvent);
                // The delay ends the loading indicator after two seconds if no reply arrives. A
                // reply ends it sooner through queryTeamCommonResult.
                layoutRefresh.finishLoadMore(2000);
                closeKeyboard(AddGroupManagerActivity.this);
                // The mode is picked from the trimmed text, so text that is only spaces pages the
                // full list, matching the list that is shown.
                if (TextUtils.isEmpty(edtName.getText().toString().trim())) {
                    if (isLoadMoreData) {
                        // A load-more request is still waiting for its reply.
                        layoutRefresh.finishLoadMore();
                        return;
                    }
                    // Example: after the first page, index is 1, so this asks for page 1, and a
                    // non-empty reply raises index to 2.
                    isLoadMoreData = true;
                    isRefresh = false;
                    getData(edtName.getText().toString().trim(), index, true);
                } else {
                    if (isTempLoadMoreData) {
                        // A load-more request is still waiting for its reply.
                        layoutRefresh.finishLoadMore();
                        return;
                    }
                    isTempLoadMoreData = true;
                    isTempRefresh = false;
                    getData(edtName.getText().toString().trim(), queryIndex, false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets both page counters and clears both lists, then reloads page 0 of one
                // mode. The mode is chosen from the untrimmed text here.
                index = 0;
                queryIndex = 0;
                layoutRefresh.finishRefresh(2000);
                closeKeyboard(AddGroupManagerActivity.this);
                allAdapter.setNewData(null);
                queryAdapter.setNewData(null);
                if (TextUtils.isEmpty(edtName.getText().toString())) {
                    isLoadMoreData = false;
                    isRefresh = true;
                    getData(edtName.getText().toString().trim(), index, true);
                } else {
                    isTempLoadMoreData = false;
                    isTempRefresh = true;
                    getData(edtName.getText().toString().trim(), queryIndex, false);
                }
            }
        });
    }

    /**
     * Copies each picked member's selected flag onto the row with the same pin in the new page,
     * changing that page in place and returning it. Rows with no match keep the flag they came
     * with. Example: if pin A is picked and a new page contains A, that row is shown ticked. The
     * cost grows with picks times rows.
     */
    private List<TeamUsers> conformityData(List<TeamUsers> datas) {
        // 将已选择成员的选中状态同步到新数据
        for (TeamUsers temp : originalData) {
            for (TeamUsers data : datas) {
                if (temp.getPin().equals(data.getPin())) {
                    data.setSelect(temp.isSelect());
                    break;
                }
            }
        }
        return datas;
    }

    @Override
    public void queryTeamCommonResult(AllGroupMemberBean allGroupMemberBean, boolean isAll, Object obj, String error_msg) {
        // Both indicators are ended because this method does not know whether a refresh or a
        // load-more asked for the reply.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null reply shows the empty tip for the active mode, if that list is empty, together
        // with the server message, and leaves the current list contents in place.
        if (allGroupMemberBean == null) {
            if (isAll) {
                isLoadMoreData = false;
            } else {
                isTempLoadMoreData = false;
            }
            if (isAll ? allAdapter.getData().isEmpty() : queryAdapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            if (isAll) {
                tv_tip.setText("暂无普通群员");
            } else {
                tv_tip.setText(String.format("没有找到“%s”的普通群员", edtName.getText().toString().trim()));
            }
            ToastUtil.showToast(AddGroupManagerActivity.this, error_msg);
            return;
        }
        if (isAll) {
            // A null list keeps what is already shown; the tip appears only when the list is still
            // empty.
            if (allGroupMemberBean.getList() != null) {
                if (isLoadMoreData) {
                    // An empty load-more page leaves index unchanged, so the next load-more asks
                    // for the same page again.
                    if (!allGroupMemberBean.getList().isEmpty()) {
                        index++;
                        allAdapter.addData(conformityData(allGroupMemberBean.getList()));
                    }
                } else {
                    // Both first-page branches do the same thing: they replace the rows and set
                    // index to 1, so the next load-more asks for page 1.
                    if (isRefresh) {
                        index = 1;
                        if (allGroupMemberBean.getList().size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText("暂无普通群员");
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        allAdapter.setNewData(conformityData(allGroupMemberBean.getList()));
                    } else {
                        index = 1;
                        if (allGroupMemberBean.getList().size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText("暂无普通群员");
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        allAdapter.setNewData(conformityData(allGroupMemberBean.getList()));
                    }
                }
            } else {
                if (allAdapter.getData().isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("暂无普通群员");
                }
            }
            // Any non-null reply clears both full-list flags, which lets the next load-more go
            // out.
            isLoadMoreData = false;
            isRefresh = false;
        } else {
            if (allGroupMemberBean.getList() != null) {
                // The same steps as the full-list branch, applied to the search list with
                // queryIndex and the search tip text.
                if (isTempLoadMoreData) {
                    if (!allGroupMemberBean.getList().isEmpty()) {
                        queryIndex++;
                        queryAdapter.addData(conformityData(allGroupMemberBean.getList()));
                    }
                } else {
                    if (isTempRefresh) {
                        queryIndex = 1;
                        if (allGroupMemberBean.getList().size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText(String.format("没有找到“%s”的普通群员", edtName.getText().toString().trim()));
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        queryAdapter.setNewData(conformityData(allGroupMemberBean.getList()));
                    } else {
                        queryIndex = 1;
                        if (allGroupMemberBean.getList().size() == 0) {
                            ll_empty.setVisibility(View.VISIBLE);
                            tv_tip.setText(String.format("没有找到“%s”的普通群员", edtName.getText().toString().trim()));
                        } else {
                            ll_empty.setVisibility(View.GONE);
                        }
                        queryAdapter.setNewData(conformityData(allGroupMemberBean.getList()));
                    }
                }
            } else {
                if (queryAdapter.getData().isEmpty()) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText(String.format("没有找到“%s”的普通群员", edtName.getText().toString().trim()));
                }
            }
            // Clears both search flags once the reply is handled.
            isTempLoadMoreData = false;
            isTempRefresh = false;
        }
    }

    /**
     * The clicked row's selected flag is already updated by the click handler before this is
     * called, so that flag tells which way to go.
     */
    private void changeSelectFriendData(TeamUsers data) {
        if (!data.isSelect()) {// 取消选择
            // Removes the first entry with the same pin, then updates the counter and the Done
            // button. At zero picks, Done is disabled again.
            for (int i = 0; i < originalData.size(); i++) {
                if (originalData.get(i).getPin().equals(data.getPin())) {
                    originalData.remove(i);
                    tvCount.setText(String.format(getResources().getString(R.string.select_group_manager) + " (%s)", originalData.size()));
                    if (originalData.size() == 0) {
                        setRightButClick(false);
                    } else {
                        setRightButClick(true);
                    }
                    break;
                }
            }
            // The clicked row may come from the search list, so the matching full-list row is
            // unticked too. Its icons are redrawn when the search is cleared.
            for (int i = 0; i < allAdapter.getData().size(); i++) {
                if (allAdapter.getData().get(i).getPin().equals(data.getPin())) {
                    allAdapter.getData().get(i).setSelect(false);
                    return;
                }
            }
        } else {//添加选择
            // Appends the clicked row itself and marks the full-list row with the same pin, so it
            // shows as picked after switching back.
            originalData.add(data);
            tvCount.setText(String.format(getResources().getString(R.string.select_group_manager) + " (%s)", originalData.size()));
            setRightButClick(true);
            for (TeamUsers row : allAdapter.getData()) {
                if (row.getPin().equals(data.getPin())) {
                    row.setSelect(true);
                    break;
                }
            }
        }
    }

    private void setRightButClick(boolean b) {
        // Half opacity marks Done as unavailable.
        tvDone.setAlpha(b ? 1.0f : 0.5f);
        tvDone.setClickable(b);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Both lists use this adapter class. Its click handlers change rows in place and report to
     * changeSelectFriendData.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<TeamUsers, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_select_group_manager);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamUsers item) {
            // Only the first row shows the top placeholder view.
            final int position = helper.getAdapterPosition();
            // The avatar path is appended to a fixed prefix, and a flat color is shown while
            // loading or on error.
            Glide.with(mContext).load("https://upload.example/400x400" + item.getAvatar()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_head));

            // setGone shows a view when its flag is true. Age is hidden when it is 0, and only one
            // of the two selection icons is visible at a time.
            helper.setGone(R.id.tv_age, item.getAge() == 0 ? false : true)
                    .setGone(R.id.img_select, item.isSelect())
                    .setGone(R.id.img_unselect, item.isSelect() ? false : true)
                    .setGone(R.id.view_placeholder, position == 0 ? true : false)
                    .setGone(R.id.tv_vip, false)
                    .setGone(R.id.iv_level, false)
                    .setGone(R.id.iv_wealth, false)
                    .setText(R.id.tv_name, item.getNickInTeam())
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9);
            // Unpicking updates this row's icons directly, without redrawing the list.
            helper.setOnClickListener(R.id.img_select, v -> {
                item.setSelect(false);
                helper.setGone(R.id.img_select, item.isSelect());
                helper.setGone(R.id.img_unselect, item.isSelect() ? false : true);
                changeSelectFriendData(item);
            });
            helper.setOnClickListener(R.id.img_unselect, v -> {
                // Once ten are picked, a toast explains the limit and the row stays unpicked.
                // Unpicking is still allowed.
                if (originalData.size() >= MAX_COUNT) {
                    ToastUtil.showToast(AddGroupManagerActivity.this, String.format("每次最多新增%s名管理员", MAX_COUNT));
                } else {
                    item.setSelect(true);
                    helper.setGone(R.id.img_select, item.isSelect());
                    helper.setGone(R.id.img_unselect, item.isSelect() ? false : true);
                    changeSelectFriendData(item);
                }
            });
        }
    }
}
