/*
 * Lets the user search friends by nickname and pick some, then hands the picked list back to the
 * caller. The caller passes the current picks in, and `originalData` holds them for the whole
 * session; each search reply has its selection flags copied from that list before it is shown, so
 * earlier picks stay ticked across searches. Typing starts a new paged search through the
 * presenter, and `friendResult` either replaces or extends the list. Ticking a row adds it to
 * `originalData` or removes it, and the Done button returns that list with `RESULT_OK`.
 */
package com.lanrilix.redjixing.activity.im.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends BaseActivity<ModelPresenter> implements PresenterView.FriendView {
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView rcvFriend;
    private TextView tvCount;
    private TextView tvDone;
    private EditText edtName;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private RcvFriendAdapter friendAdapter;
    /**
     * Number of the next page to request: each new search sends 0, the first reply sets it to 1,
     * and each non-empty load-more reply adds one.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Set when the next reply should replace the list instead of extending it; `friendResult`
     * clears it after each reply.
     */
    private boolean isRefresh = false;
    /**
     * True while a load-more reply is pending; `onLoadMore` uses it to drop repeated triggers, and
     * both the failure path and the success path clear it.
     */
    private boolean isLoadMoreData = false;
    /**
     * When true, ticking a row clears all earlier picks, so at most one friend ends up selected.
     */
    boolean isSingle;
    /**
     * Type 3 caps the selection at 100 friends; it defaults to 1 when the extra is absent.
     */
    int type;
    String tid;
    /**
     * The running selection that is returned on Done, matched to rows by `getPin()`; it is
     * replaced by the caller's list in `intData`.
     */
    List<FriendBean.ListBean> originalData = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_friend);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        layoutRefresh = findViewById(R.id.layout_refresh);
        rcvFriend = findViewById(R.id.rcv_friend);
        tvCount = findViewById(R.id.tv_count);
        tvDone = findViewById(R.id.tv_done);
        edtName = findViewById(R.id.edt_name);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(SearchFriendActivity.class);
        isSingle = getIntent().getBooleanExtra("isSingle", false);
        type = getIntent().getIntExtra("type", 1);
        tid = getIntent().getStringExtra("tid");
        // Overwrites the empty default with the caller's picks; the lines below read its size
        // straight away, so the caller is expected to pass a list, even an empty one.
        originalData = getIntent().getParcelableArrayListExtra("data");
        friendAdapter = new RcvFriendAdapter();
        rcvFriend.setLayoutManager(new LinearLayoutManager(this));
        rcvFriend.setAdapter(friendAdapter);
        // Shows the pick count after the label, for example " (3)" for three picks; the same
        // format is rebuilt whenever the selection changes.
        tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", originalData.size()));
        // Done starts dimmed and unclickable when nothing was picked beforehand.
        setRightButClick(originalData.size() != 0);
        // Paging gestures stay off until there is search text, because an empty query has nothing
        // to page.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setEnableRefresh(false);
    }

    private void getData(String nickName) {
        presenter.friend(nickName, tid, index, pageSize);
    }

    @Override
    protected void bindEvent() {
        showKeyboardDelayed(edtName);
        findViewById(R.id.tv_back).setOnClickListener(v -> {
            closeKeyboard(this);
            finish();
        });
        findViewById(R.id.tv_done).setOnClickListener(v -> {
            // With no picks the screen stays open and shows a toast instead of returning an empty
            // result.
            if (originalData.isEmpty()) {
                ToastUtil.showToast(this, "请选择好友");
                return;
            }
            closeKeyboard(this);
            Intent intent = new Intent();
            // The list came from `getParcelableArrayListExtra`, so it is an `ArrayList` and the
            // cast holds.
            intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) originalData);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        // RxBinding emits the current text on subscribe and then on every edit; each non-blank
        // value starts a fresh search from page 0, and blank text empties the list and hides the
        // empty-state view.
        addDisposable(RxTextView.textChanges(edtName).subscribe(text -> {
            if (!TextUtils.isEmpty(text.toString().trim())) {
                layoutRefresh.setEnableLoadMore(true);
                layoutRefresh.setEnableRefresh(true);
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                // Clears the old rows at once, so stale results are not shown while the new query
                // is pending.
                friendAdapter.setNewData(null);
                getData(text.toString().trim());
            } else {
                layoutRefresh.setEnableLoadMore(false);
                layoutRefresh.setEnableRefresh(false);
                ll_empty.setVisibility(View.GONE);
                friendAdapter.setNewData(null);
            }
        }));
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isLoadMoreData) {
                    // A load-more request is still waiting for its reply.
                    layoutRefresh.finishLoadMore();
                    return;
                }
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic cancel to the list, so a touch that is still in progress on a
                // row does not finish as a tap while the list is changing.
                rcvFriend.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the footer after at most 2 seconds even if no reply arrives;
                // `friendResult` closes it earlier when the reply comes.
                layoutRefresh.finishLoadMore(2000);
                getData(edtName.getText().toString().trim());
                closeKeyboard(SearchFriendActivity.this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts the current query from page 0, and the reply replaces
                // the whole list.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                friendAdapter.setNewData(null);
                getData(edtName.getText().toString().trim());
                closeKeyboard(SearchFriendActivity.this);
            }
        });
    }

    @Override
    public void friendResult(FriendBean bean, Object tag, String msg) {
        // Both indicators are closed whichever request this reply answers, since only one of them
        // can be open.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A failed request clears the load-more flag before it returns.
        if (bean == null) {
            isLoadMoreData = false;
            // The empty-state view appears only when nothing is listed, so a failed load-more
            // keeps the rows already shown.
            if (friendAdapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            tv_tip.setText(String.format("没有找到“%s”", edtName.getText().toString().trim()));
            ToastUtil.showToast(this, msg);
            return;
        }
        if (bean.getList() != null) {
            if (isLoadMoreData) {
                // An empty page leaves `index` unchanged, so the next load-more asks for the same
                // page again.
                if (!bean.getList().isEmpty()) {
                    index++;
                    friendAdapter.addData(conformityData(bean.getList()));
                }
            } else if (isRefresh) {
                // A refresh reply holds page 0, so the next load-more must ask for page 1.
                index = 1;
                if (bean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText(String.format("没有找到“%s”", edtName.getText().toString().trim()));
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                friendAdapter.setNewData(conformityData(bean.getList()));
            } else {
                // A reply with neither flag set, for example one that arrives after the flags were
                // cleared, is treated as a first page in the same way as a refresh.
                index = 1;
                if (bean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText(String.format("没有找到“%s”", edtName.getText().toString().trim()));
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                friendAdapter.setNewData(conformityData(bean.getList()));
            }
        } else {
            if (friendAdapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText(String.format("没有找到“%s”", edtName.getText().toString().trim()));
            }
        }
        // Clearing both flags makes any later reply that is not tied to a new request fall through
        // to the replace-as-first-page branch.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * Copies the select flag from each earlier pick onto the row with the same pin, stopping at
     * the first match per pick, and returns the same list it was given, now changed. Rows that
     * match no pick keep the flag the server sent.
     */
    private List<FriendBean.ListBean> conformityData(List<FriendBean.ListBean> data) {
        for (FriendBean.ListBean item : originalData) {
            for (FriendBean.ListBean item1 : data) {
                if (item.getPin().equals(item1.getPin())) {
                    item1.setSelect(item.isSelect());
                    break;
                }
            }
        }
        return data;
    }

    class RcvFriendAdapter extends BaseQuickAdapter<FriendBean.ListBean, BaseViewHolder> {
        public RcvFriendAdapter() {
            super(R.layout.item_all_friend);
        }

        @Override
        protected void convert(BaseViewHolder holder, FriendBean.ListBean item) {
            // Used below to show the top placeholder only on the first row.
            int position = holder.getAdapterPosition();
            Glide.with(mContext).load("https://upload.images.example/400x400" + item.getIcon())
                    .placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) holder.getView(R.id.iv_head));
            Glide.with(mContext).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into((ImageView) holder.getView(R.id.iv_level));
            Glide.with(mContext).load("https://upload.images.example" + item.getWealthIcon()).into((ImageView) holder.getView(R.id.iv_wealth));
            // `setGone(id, true)` shows the view and `false` hides it. Members already in a common
            // team get the fixed "cannot select" icon instead of either tick icon, so they cannot
            // be toggled. User levels 2 and 3 get the VIP badge and the highlighted name colour.
            holder.setGone(R.id.tv_age, item.getAge() != 0)
                    .setGone(R.id.img_select, !item.isInCommonTeam() && item.isSelect())
                    .setGone(R.id.img_unselect, !item.isInCommonTeam() && !item.isSelect())
                    .setGone(R.id.img_select_no, item.isInCommonTeam())
                    .setGone(R.id.view_placeholder, position == 0)
                    .setGone(R.id.tv_vip, item.getUserLevel() == 2 || item.getUserLevel() == 3)
                    .setGone(R.id.iv_level, item.getIsRealIconVerify() == 1)
                    .setGone(R.id.iv_wealth, !TextUtils.isEmpty(item.getWealthIcon()))
                    .setText(R.id.tv_name, item.getNickName())
                    .setTextColor(R.id.tv_name, item.getUserLevel() == 2 || item.getUserLevel() == 3 ? getResources().getColor(R.color.color_fd033a) : getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setBackgroundRes(R.id.tv_vip, item.getUserLevel() == 2 ? R.drawable.shape_solid_r108f88f8 : item.getUserLevel() == 3 ? R.drawable.shape_solid_r10e9b649 : 0)
                    .setText(R.id.tv_vip, item.getUserLevel() == 2 ? getResources().getString(R.string.vip) : item.getUserLevel() == 3 ? getResources().getString(R.string.svip) : "")
            ;
            // Unticking swaps the two icons directly rather than rebinding the row, and then
            // removes the friend from the selection.
            holder.setOnClickListener(R.id.img_select, v -> {
                item.setSelect(false);
                holder.setGone(R.id.img_select, item.isSelect());
                holder.setGone(R.id.img_unselect, !item.isSelect());
                changeSelectFriendData(item);
            });
            holder.setOnClickListener(R.id.img_unselect, v -> {
                // The cap is checked before the flag changes, so a refused tap leaves both the row
                // and the selection as they were.
                if (type == 3 && originalData.size() >= 100) {
                    ToastUtil.showToast(SearchFriendActivity.this, "发起群聊最多选择100人");
                    return;
                }
                item.setSelect(true);
                holder.setGone(R.id.img_select, item.isSelect());
                holder.setGone(R.id.img_unselect, !item.isSelect());
                if (isSingle) {
                    // Must run after `setSelect(true)`, because `clearAdapterData` does nothing
                    // for an unselected item; `changeSelectFriendData` then adds this friend back
                    // as the only pick.
                    clearAdapterData(item);
                }
                changeSelectFriendData(item);
            });
        }
    }

    /**
     * 修改选择好友数据
     */
    private void changeSelectFriendData(FriendBean.ListBean item) {
        // Removal finds the pick by pin, not by object, because picks passed in by the caller are
        // separate objects from the search rows; only the first match is removed, and Done is
        // disabled once the count reaches zero.
        if (!item.isSelect()) {
            for (int i = 0; i < originalData.size(); i++) {
                if (originalData.get(i).getPin().equals(item.getPin())) {
                    originalData.remove(i);
                    tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", originalData.size()));
                    if (originalData.size() == 0) {
                        setRightButClick(false);
                    } else {
                        setRightButClick(true);
                    }
                    break;
                }
            }
        } else {
            originalData.add(item);
            tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", originalData.size()));
            setRightButClick(true);
        }
    }

    /**
     * 清空之前选择的数据
     */
    private void clearAdapterData(FriendBean.ListBean item) {
        // Empties the whole selection, but only unticks rows that are in the current list;
        // `notifyDataSetChanged` redraws them so their icons match.
        if (item.isSelect()) {
            originalData.clear();
            for (FriendBean.ListBean bean : friendAdapter.getData()) {
                if (!bean.getPin().equals(item.getPin())) {
                    bean.setSelect(false);
                }
            }
            friendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否可以点击
     */
    private void setRightButClick(boolean isClick) {
        // Half opacity marks the button as disabled.
        tvDone.setAlpha(isClick ? 1f : 0.5f);
        tvDone.setClickable(isClick);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
