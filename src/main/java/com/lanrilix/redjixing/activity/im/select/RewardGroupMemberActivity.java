/*
 * Lets the user pick one group member as a reward receiver, then opens the red-packet sender for a
 * one-to-one session with that member. Members load in pages from the presenter into one list. A
 * second, separately paged list replaces it whenever the search box holds non-blank text. Every
 * request goes through getData, and the single callback queryTeamUsersExceptMeResult uses the
 * reply's isAll flag to choose the adapter, page counter and in-flight flags to update. The chosen
 * member lives in originalData, which conformityData copies onto each newly loaded page so the
 * selection survives paging and searching.
 */
package com.lanrilix.redjixing.activity.im.select;

import android.app.Activity;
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
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketSendActivity;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择打赏接收群员页面
 */
public class RewardGroupMemberActivity extends BaseActivity<ModelPresenter> implements PresenterView.QueryTeamUsersExceptMeView{
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private RecyclerView rcv_all,rcv_query;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerViewAdapter allAdapter,queryAdapter;
    String tid;
    private EditText edtName;
    private TextView tvCount,tvDone;

    /**
     * Next page to request for the full list. The first reply sets it to 1, and each non-empty
     * load-more page adds one.
     */
    private int index = 0;
    /**
     * Same role as index, but for the search list. It is reset to 0 whenever a new keyword is
     * typed.
     */
    private int queryIndex = 0;
    private int pageSize = 20;
    /**
     * Refresh and load-more flags for the full list. The result handler clears both after every
     * successful reply. Only isLoadMoreData is cleared on failure, and it blocks a second
     * load-more while one is pending.
     */
    private boolean isRefresh = false;
    /**
     * Refresh and load-more flags for the search list, kept separate so a search reply never
     * disturbs the full-list state.
     */
    private boolean isTempRefresh = false;
    private boolean isLoadMoreData = false;
    private boolean isTempLoadMoreData = false;
    /**
     * Selected members, shared by both lists. The select path empties it before adding, so after
     * any selection it holds exactly one entry.
     */
    List<TeamUsers> originalData = new ArrayList<>();

    /**
     * @param activity
     * @param targetId：目标（用户或群组）ID
     * @param sessionType：会话类型
     * @param  tag :红包类型
     */
    public static void startActivity(Activity activity, String targetId, SessionTypeEnum sessionType,String tag) {
        // Of these extras, only targetId is read back in this class, as the group id used for
        // every member query.
        Intent intent = new Intent(activity, RewardGroupMemberActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("sessionType", sessionType);
        intent.putExtra("packageType", tag);
        activity.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) { setContentView(R.layout.activity_reward_group_member); }

    @Override
    protected ModelPresenter getMyPresenter() { return new PresenterModel(); }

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
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(RewardGroupMemberActivity.class);
        tid = getIntent().getStringExtra("targetId");
        allAdapter = new RecyclerViewAdapter();
        queryAdapter = new RecyclerViewAdapter();
        rcv_all.setLayoutManager(new LinearLayoutManager(this));
        rcv_query.setLayoutManager(new LinearLayoutManager(this));
        rcv_all.setAdapter(allAdapter);
        rcv_query.setAdapter(queryAdapter);
        // The receiver count starts at zero, for example "... (0)", and is rewritten from
        // originalData.size() on every selection change.
        tvCount.setText(String.format(getResources().getString(R.string.receiver_member)+" (%s)",0));
        // The done button starts dimmed and non-clickable until a member is selected.
        setRightButClick(false);
        // Pull-to-refresh is turned off, so the user only triggers load-more; onRefresh below is
        // not reached by a pull gesture.
        layoutRefresh.setEnableRefresh(false);
        // Requests page 0 of the full list with an empty keyword. Neither flag is set, so the
        // reply replaces the adapter data and sets index to 1.
        getData("",index,true);
    }

    private void getData(String keyword,int index,boolean isAll) {
        // Without a group id no request is sent and no callback arrives, so the list stays empty
        // and no empty view is shown.
        if (!TextUtils.isEmpty(tid)){
            presenter.queryTeamUsersExceptMe(keyword,tid,isAll,index,pageSize);
        }
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            closeKeyboard(RewardGroupMemberActivity.this);
            finish();
        });
        findViewById(R.id.tv_done).setOnClickListener(view -> {
            // A second tap within 1000 ms is ignored, so the sender screen is not opened twice.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }else{
                // Shows a "please select a receiver" prompt instead of opening the sender when
                // nothing is chosen.
                if (originalData.isEmpty()){
                    ToastUtil.showToast(RewardGroupMemberActivity.this,"请选择接收人");
                }else{
                    closeKeyboard(RewardGroupMemberActivity.this);
                    // The selection is kept to one entry, so the first item is the chosen member.
                    TeamUsers info = originalData.get(0);
                    // Opens a P2P reward session whose target id is "bars_" followed by the
                    // member's pin, passing the member's group nickname and avatar.
                    RedPacketSendActivity.startActivityReward(RewardGroupMemberActivity.this,"bars_"+info.getPin(), SessionTypeEnum.P2P,info.getNickInTeam(),info.getAvatar(),"Reward");
                }
            }
        });
        // Runs on each text change. Non-blank trimmed text starts a fresh search at page 0 with
        // isTempRefresh set, so the reply replaces the search list. Blank text switches back to
        // the full list without a new request.
        addDisposable(RxTextView.textChanges(edtName).subscribe(charSequence -> {
            if (!TextUtils.isEmpty(charSequence.toString().trim())){
                queryIndex = 0;
                isTempLoadMoreData = false;
                isTempRefresh = true;
                rcv_all.setVisibility(View.GONE);
                rcv_query.setVisibility(View.VISIBLE);
                getData(charSequence.toString().trim(),queryIndex,false);
            }else{
                ll_empty.setVisibility(View.GONE);
                rcv_all.setVisibility(View.VISIBLE);
                // Empties the search list so that old results are not shown when the search list
                // next becomes visible.
                queryAdapter.setNewData(null);
                rcv_query.setVisibility(View.GONE);
                // Redraws the full list, because selection flags on its items may have changed
                // while it was hidden behind the search list.
                allAdapter.notifyDataSetChanged();
            }
        }));
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Sends a cancel event to the full list to end any touch gesture still in progress
                // there before the load starts.
                rcv_all.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the footer after 2000 ms in case no reply comes; a reply closes it sooner
                // through finishLoadMore().
                layoutRefresh.finishLoadMore(2000);
                closeKeyboard(RewardGroupMemberActivity.this);
                // The trimmed search text picks the list to page. Blank text pages the full list
                // with index; anything else pages the search list with queryIndex.
                if (TextUtils.isEmpty(edtName.getText().toString().trim())){
                    if (isLoadMoreData) {
                        // A load-more request is still waiting for its reply.
                        layoutRefresh.finishLoadMore();
                        return;
                    }
                    // Set before the request and cleared by the result handler, so the reply is
                    // appended as a next page instead of replacing the list.
                    isLoadMoreData = true;
                    isRefresh = false;
                    getData(edtName.getText().toString().trim(),index,true);
                }else{
                    if (isTempLoadMoreData) {
                        // A load-more request is still waiting for its reply.
                        layoutRefresh.finishLoadMore();
                        return;
                    }
                    isTempLoadMoreData = true;
                    isTempRefresh = false;
                    getData(edtName.getText().toString().trim(),queryIndex,false);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets both page counters and empties both adapters, so the reply rebuilds the
                // visible list from page 0.
                index = 0;
                queryIndex = 0;
                layoutRefresh.finishRefresh(2000);
                closeKeyboard(RewardGroupMemberActivity.this);
                allAdapter.setNewData(null);
                queryAdapter.setNewData(null);
                // This check uses the untrimmed text, so whitespace-only input takes the search
                // branch with an empty keyword.
                if (TextUtils.isEmpty(edtName.getText().toString())){
                    isLoadMoreData = false;
                    isRefresh = true;
                    getData(edtName.getText().toString().trim(), index, true);
                }else {
                    isTempLoadMoreData = false;
                    isTempRefresh = true;
                    getData(edtName.getText().toString().trim(),queryIndex,false);
                }
            }
        });
    }

    /**
     * 填充数据，标识位，数据位准确
     * @param mDataTemp
     * @return
     */
    private List<TeamUsers> conformityData(List<TeamUsers> mDataTemp){
        // Copies each selected member's flag onto the matching pin in the new page and returns the
        // same list, now modified. For example, if pin A is selected and a new page contains pin
        // A, that row arrives already marked. Cost grows with selected count times page size.
        for (TeamUsers info:originalData){
            for (TeamUsers infoTemp:mDataTemp){
                if (info.getPin().equals(infoTemp.getPin())){
                    infoTemp.setSelect(info.isSelect());
                    break;
                }
            }
        }
        return mDataTemp;
    }

    @Override
    public void queryTeamUsersExceptMeResult(AllGroupMemberBean groupMemberBean,boolean isAll,Object object,String msg) {
        // Both indicators are closed on every reply, whichever action started the request.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean counts as a failed request. Only the load-more flag of the list named by
        // isAll is cleared, and msg is shown as a toast.
        if (groupMemberBean == null){
            if (isAll) {
                isLoadMoreData = false;
            } else {
                isTempLoadMoreData = false;
            }
            // The empty view appears only if that list has nothing yet, so earlier pages stay
            // visible after a failed load-more.
            if (isAll ? allAdapter.getData().isEmpty() : queryAdapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            // The tip text is updated even when the empty view stays hidden, ready for the next
            // time it is shown.
            if (isAll){
                tv_tip.setText("暂无群员");
            }else{
                tv_tip.setText(String.format("没有找到“%s”的群员",edtName.getText().toString().trim()));
            }
            ToastUtil.showToast(RewardGroupMemberActivity.this, msg);
        }else {
            if (isAll) {
                if (groupMemberBean.getList() != null) {
                    // A load-more reply is appended only if non-empty, and only then does index
                    // advance. For example, a request for page 1 with rows moves index to 2. An
                    // empty page leaves it at 1, so the next load-more asks for page 1 again.
                    if (isLoadMoreData) {
                        if (!groupMemberBean.getList().isEmpty()) {
                            index++;
                            allAdapter.addData(conformityData(groupMemberBean.getList()));
                        }
                    } else {
                        // Refresh and first-load replies are handled alike: the data is replaced
                        // and index becomes 1, because page 0 is now on screen.
                        if (isRefresh) {
                            index = 1;
                            if (groupMemberBean.getList().size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                tv_tip.setText("暂无群员");
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            allAdapter.setNewData(conformityData(groupMemberBean.getList()));
                        } else {
                            index = 1;
                            if (groupMemberBean.getList().size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                tv_tip.setText("暂无群员");
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            allAdapter.setNewData(conformityData(groupMemberBean.getList()));
                        }
                    }
                }else {
                    // A reply with no list shows the empty view only when nothing is already
                    // displayed.
                    if (allAdapter.getData().isEmpty()) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("暂无群员");
                    }
                }
                // Clearing both flags lets the next load-more through and makes the next plain
                // reply replace rather than append.
                isLoadMoreData = false;
                isRefresh = false;
            }else{
                // Same handling as the full-list branch, applied to the search adapter, queryIndex
                // and the temp flags, with a "no member found for keyword" tip.
                if (groupMemberBean.getList() != null) {
                    if (isTempLoadMoreData) {
                        if (!groupMemberBean.getList().isEmpty()) {
                            queryIndex++;
                            queryAdapter.addData(conformityData(groupMemberBean.getList()));
                        }
                    } else {
                        if (isTempRefresh) {
                            queryIndex = 1;
                            if (groupMemberBean.getList().size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                tv_tip.setText(String.format("没有找到“%s”的群员",edtName.getText().toString().trim()));
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            queryAdapter.setNewData(conformityData(groupMemberBean.getList()));
                        } else {
                            queryIndex = 1;
                            if (groupMemberBean.getList().size() == 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                                tv_tip.setText(String.format("没有找到“%s”的群员",edtName.getText().toString().trim()));
                            } else {
                                ll_empty.setVisibility(View.GONE);
                            }
                            queryAdapter.setNewData(conformityData(groupMemberBean.getList()));
                        }
                    }
                }else {
                    if (queryAdapter.getData().isEmpty()) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText(String.format("没有找到“%s”的群员",edtName.getText().toString().trim()));
                    }
                }
                // The search flags are cleared so the next search load-more is accepted.
                isTempLoadMoreData = false;
                isTempRefresh = false;
            }
        }
    }

    /**
     * 同步数据至Adapter和originalData
     * @param info
     */
    private void changeSelectFriendData(TeamUsers info){
        // Deselect path. It removes the member by pin from originalData, updates the count and
        // disables done when none remain, then clears the flag on the full-list row with the same
        // pin.
        if (!info.isSelect()) {
            for (int i = 0; i < originalData.size(); i++) {
                if (originalData.get(i).getPin().equals(info.getPin())) {
                    originalData.remove(i);
                    tvCount.setText(String.format(getResources().getString(R.string.receiver_member)+" (%s)",originalData.size()));
                    if (originalData.size() == 0) {
                        setRightButClick(false);
                    } else {
                        setRightButClick(true);
                    }
                    break;
                }
            }
            // The full-list row may be a different object from the tapped one when the member was
            // deselected in the search list. Only its flag is changed here, with no notify, so the
            // row shows the change at the next redraw.
            for (int i = 0; i < allAdapter.getData().size(); i++) {
                if (allAdapter.getData().get(i).getPin().equals(info.getPin())) {
                    allAdapter.getData().get(i).setSelect(false);
                    return;
                }
            }
        } else {
            // Select path. clearAdapterData has already emptied originalData, so after this add
            // the count reads 1.
            originalData.add(info);
            tvCount.setText(String.format(getResources().getString(R.string.receiver_member)+" (%s)",originalData.size()));
            setRightButClick(true);
        }
    }

    /**
     * 清理之前选中的数据，只保留当前选中项
     * @param item
     */
    private void clearAdapterData(TeamUsers item){
            // Acts only on a selection. It empties originalData and sets each row in both adapters
            // to selected only if its pin matches. For example, choosing B while A is selected
            // unmarks A in both lists and marks B in both, then redraws them.
            if (item.isSelect()){
                originalData.clear();
                for (TeamUsers info:allAdapter.getData()){
                    if(!info.getPin().equals(item.getPin())) {
                        info.setSelect(false);
                    }else{
                        info.setSelect(true);
                    }
                }
                allAdapter.notifyDataSetChanged();
                for (TeamUsers info:queryAdapter.getData()){
                    if(!info.getPin().equals(item.getPin())) {
                        info.setSelect(false);
                    }else{
                        info.setSelect(true);
                    }
                }
                queryAdapter.notifyDataSetChanged();
            }
    }

    /**
     * 设置完成按钮的样式
     * @param enable
     */
    private void setRightButClick(boolean enable){
        // When disabled, the button is drawn at half opacity and stops taking clicks; when
        // enabled, it is fully opaque.
        tvDone.setAlpha(enable?1f:0.5f);
        tvDone.setClickable(enable);
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }




    /**
     * Closes this screen on the main thread when an event with this tag arrives, whatever Boolean
     * value it carries.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("im_message_reward_finish")})
    public void onEventRewardFinish(Boolean finished) {
        finish();
    }

    /**
     * Shared row adapter for the full list and the search list; its click handlers write selection
     * back through the activity's methods.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<TeamUsers, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_select_group_manager);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final TeamUsers info) {
            // The position only decides whether the top placeholder view is shown; it is visible
            // on the first row alone.
            int poistion = holder.getAdapterPosition();
            // The avatar address is a fixed base prefix with the member's avatar value appended.
            // The same grey colour is shown while loading and on error.
            Glide.with(mContext).load("https://upload.example/400x400" + info.getAvatar()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) holder.getView(R.id.iv_head));
            // setGone(id, true) makes a view visible. Age shows only when nonzero, vip, level and
            // wealth icons are always hidden, and sexType 1 picks the male icon and background,
            // with any other value picking the female ones.
            holder.setGone(R.id.tv_age,info.getAge()!=0).setGone(R.id.img_select,info.isSelect()).setGone(R.id.img_unselect,!info.isSelect()).setGone(R.id.view_placeholder,poistion==0).setGone(R.id.tv_vip,false).setGone(R.id.iv_level,false).setGone(R.id.iv_wealth,false)
                    .setText(R.id.tv_name, info.getNickInTeam()).setText(R.id.tv_age,String.valueOf(info.getAge()))
                    .setImageResource(R.id.iv_sex,info.getSexType()==1?R.mipmap.icon_male:R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex,info.getSexType()==1?R.drawable.shape_solid_r106ac1f8:R.drawable.shape_solid_r10ff3ec9);
            // Tapping the selected mark deselects the row, swaps the marks at once, and then syncs
            // originalData and the full list.
            holder.setOnClickListener(R.id.img_select,view -> {
                info.setSelect(false);
                holder.setGone(R.id.img_select,info.isSelect()).setGone(R.id.img_unselect,!info.isSelect());
                changeSelectFriendData(info);
            });
            // clearAdapterData must run before changeSelectFriendData. Otherwise the clear would
            // wipe the member just added to originalData, leaving nothing for the done button.
            holder.setOnClickListener(R.id.img_unselect,view -> {
                info.setSelect(true);
                holder.setGone(R.id.img_select,info.isSelect()).setGone(R.id.img_unselect,!info.isSelect());
                clearAdapterData(info);
                changeSelectFriendData(info);
            });
        }
    }
}
