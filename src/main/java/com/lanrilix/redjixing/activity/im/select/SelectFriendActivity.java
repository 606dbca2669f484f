/*
 * Lets the user pick friends from a paged friend list and hands the picks back to the calling
 * screen through setResult. intData seeds the state from the Intent extras (type, tid, the
 * already-chosen beans and pins), and getData asks the presenter for a page. friendResult receives
 * each page, and conformityData copies select flags from the chosen-friends strip onto it. The
 * vertical friend list and the horizontal strip hold FriendBean.ListBean objects with matching
 * pins, and taps in either one update the other. A search screen started for result replaces the
 * whole selection in onActivityResult.
 */
package com.lanrilix.redjixing.activity.im.select;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendActivity extends BaseActivity<ModelPresenter> implements PresenterView.FriendView {
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView rcvSelect;
    private RecyclerView rcvFriend;
    private TextView tvCount;
    private TextView tvDone;
    /**
     * Page number sent to the presenter. friendResult sets it to 1 after a first-page or refresh
     * reply and adds 1 after each non-empty load-more page. For example, the first request sends
     * 0, the reply sets 1, load-more sends 1, and a non-empty reply makes it 2.
     */
    private int index = 0;// 默认从第0页开始
    private int pageSize = 20;// 每页显示的数量

    /**
     * These two flags tell friendResult whether a reply replaces the list or is appended to it.
     * friendResult clears both at its end, so an unflagged reply always replaces the list.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    private RcvSelectAdapter selectAdapter;
    private RcvFriendAdapter friendAdapter;
    List<FriendBean.ListBean> originalData = new ArrayList<>();// 传入的已选数据
    private LinearLayout ll_empty;
    private TextView tv_tip;
    /**
     * Sent only with type 2 requests, in getData.
     */
    List<String> originalPins = new ArrayList<>();// 传入的已选pin值集合
    /**
     * Apart from the values in the comment, type 2 switches the presenter query, and type 4 makes
     * Done return prefixed pin strings instead of beans.
     */
    int type;// 类型 3:创建群聊 5:只能选择一个用户
    String tid;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_friend);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        layoutRefresh = findViewById(R.id.layout_refresh);
        rcvSelect = findViewById(R.id.rcv_select);
        rcvFriend = findViewById(R.id.rcv_friend);
        tvCount = findViewById(R.id.tv_count);
        tvDone = findViewById(R.id.tv_done);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(SelectFriendActivity.class);
        // Defaults to 1 when the extra is absent; this code gives no special handling to type 1.
        type = getIntent().getIntExtra("type", 1);
        tid = getIntent().getStringExtra("tid");
        List<FriendBean.ListBean> data = getIntent().getParcelableArrayListExtra("data");
        List<String> pins = getIntent().getStringArrayListExtra("pins");
        // Null extras keep the empty lists, so later size() calls and loops never meet null.
        if (data != null) {
            originalData = data;
        }
        if (pins != null) {
            originalPins = pins;
        }
        selectAdapter = new RcvSelectAdapter();
        friendAdapter = new RcvFriendAdapter();
        rcvFriend.setLayoutManager(new LinearLayoutManager(this));
        rcvFriend.setAdapter(friendAdapter);
        rcvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvSelect.setAdapter(selectAdapter);
        selectAdapter.setNewData(originalData);
        // The label shows the selection count in parentheses after the localized prefix, e.g. "
        // (3)" for three picks. The same format is rebuilt wherever the strip changes.
        tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", originalData.size()));
        // This only dims or restores the Done text. The click handler still runs and does its own
        // emptiness check.
        setRightButClick(originalData.size() != 0);

        // Dismissed in friendResult, whether the reply succeeded or failed.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    private void getData() {
        // Type 2 sends the already-chosen pins with tid to a separate presenter query. Every other
        // type calls friend with an empty first argument.
        if (type == 2) {
            presenter.queryNotGroupFriend(originalPins, tid, index, pageSize);
        } else {
            presenter.friend("", tid, index, pageSize);
        }
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        findViewById(R.id.img_search).setOnClickListener(v -> {
            if (OnFastClickUtil.isFastDoubleClick(v, 500)) return;
            // Passes the current selection, type, tid, and isSingle, which is true only for type
            // 5. The reply is handled in onActivityResult under request code 1001.
            startActivityForResult(new Intent(this, SearchFriendActivity.class)
                    .putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectAdapter.getData())
                    .putExtra("type", type)
                    .putExtra("tid", tid)
                    .putExtra("isSingle", type == 5), 1001);
        });

        findViewById(R.id.tv_done).setOnClickListener(v -> {
            if (OnFastClickUtil.isFastDoubleClick(v, 500)) return;
            // The empty check runs first. Type 3 then needs at least two picks, so one pick is
            // refused and two pass.
            if (selectAdapter.getData().isEmpty()) {
                ToastUtil.showToast(this, "请选择好友");
                return;
            }
            if (type == 3 && selectAdapter.getData().size() < 2) {//创建群聊需要至少选择两个人
                ToastUtil.showToast(this, "至少邀请两个好友才能建群");
                return;
            }
            Intent intent = new Intent();
            // Type 4 returns strings, not beans: each non-empty pin gets the prefix "bars_", so
            // pin "abc" becomes "bars_abc". Beans without a pin are skipped.
            if (type == 4) {
                List<String> strings = new ArrayList<>();
                for (FriendBean.ListBean listBean : selectAdapter.getData()) {
                    if (!TextUtils.isEmpty(listBean.getPin())) {
                        strings.add("bars_" + listBean.getPin());
                    }
                }
                intent.putStringArrayListExtra("data", (ArrayList<String>) strings);
            } else {
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectAdapter.getData());
            }
            setResult(RESULT_OK, intent);
            finish();
        });

        // Tapping a chip looks for the friend-list row with the same pin, clears that row's flag
        // and then removes the chip. The removal sits inside the match, so a chip whose friend is
        // not among the loaded pages stays in the strip.
        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < friendAdapter.getData().size(); i++) {
                if (selectAdapter.getData().get(position).getPin().equals(friendAdapter.getData().get(i).getPin())) {
                    friendAdapter.getData().get(i).setSelect(false);
                    friendAdapter.notifyItemChanged(i);

                    selectAdapter.remove(position);
                    if (selectAdapter.getData().size() == 0) {
                        setRightButClick(false);
                    }
                    tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", selectAdapter.getData().size()));
                    break;
                }
            }
        });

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
                rcvFriend.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));// 取消列表当前的触摸事件
                // The footer closes after 2000 ms if no reply arrives; friendResult closes it
                // sooner when the reply comes. The same holds for finishRefresh in onRefresh.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting from page 0 and clearing isLoadMoreData makes friendResult treat the
                // next reply as a replacement, even if it answers an earlier load-more.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    /**
     * 显示所有好友
     */
    @Override
    public void friendResult(FriendBean bean, Object tag, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean means the request failed. The empty view appears only if nothing is loaded
        // yet, and the message is shown as a toast. Only isLoadMoreData is cleared before the
        // early return.
        if (bean == null) {
            isLoadMoreData = false;
            if (friendAdapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            tv_tip.setText("暂无好友，赶紧去认识新朋友吧");
            ToastUtil.showToast(this, msg);
            return;
        }
        // A reply with a null list shows the empty tip but leaves the current rows and index
        // unchanged.
        if (bean.getList() == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("暂无好友，赶紧去认识新朋友吧");
        } else if (isLoadMoreData) {
            if (!bean.getList().isEmpty()) {
                index++;
                friendAdapter.addData(conformityData(bean.getList()));
            }
        } else if (isRefresh) {
            index = 1;
            if (bean.getList().size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("暂无好友，赶紧去认识新朋友吧");
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            friendAdapter.setNewData(conformityData(bean.getList()));
        } else {
            index = 1;
            if (bean.getList().size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("暂无好友，赶紧去认识新朋友吧");
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            friendAdapter.setNewData(conformityData(bean.getList()));
        }

        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns the full selection. The strip takes it wholesale, then every
        // friend row is reset and gets back the flag of a same-pin entry, if one exists.
        if (requestCode == 1001 && resultCode == RESULT_OK) {//搜索完成后，同步列表的选中状态
            List<FriendBean.ListBean> searchData = data.getParcelableArrayListExtra("data");
            selectAdapter.setNewData(searchData);
            tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", selectAdapter.getData().size()));
            for (FriendBean.ListBean listBean : friendAdapter.getData()) {
                listBean.setSelect(false);
                for (FriendBean.ListBean bean : searchData) {
                    if (bean.getPin().equals(listBean.getPin())) {
                        listBean.setSelect(bean.isSelect());
                        break;
                    }
                }
            }
            friendAdapter.notifyDataSetChanged();
            setRightButClick(selectAdapter.getItemCount() != 0);
        }
    }

    /**
     * An inner class, so its click handlers can read type and selectAdapter and call the
     * activity's selection helpers.
     */
    class RcvFriendAdapter extends BaseQuickAdapter<FriendBean.ListBean, BaseViewHolder> {

        private RcvFriendAdapter() {
            super(R.layout.item_all_friend);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final FriendBean.ListBean bean) {
            // Used only to show the top placeholder view on the first row.
            int adapterPosition = holder.getAdapterPosition();
            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + bean.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) holder.getView(R.id.iv_head));
            Glide.with(mContext)
                    .load(R.mipmap.icon_real_verify)
                    .error(R.mipmap.icon_real_verify)
                    .into((ImageView) holder.getView(R.id.iv_level));
            Glide.with(mContext)
                    .load("https://upload.app.example" + bean.getWealthIcon())
                    .into((ImageView) holder.getView(R.id.iv_wealth));
            // In this library, setGone(id, true) shows the view and false hides it. A row with
            // isInCommonTeam shows only img_select_no, which hides both toggles so the row cannot
            // be picked. User levels 2 and 3 get the red name and a badge: 2 shows the vip string,
            // 3 shows svip.
            holder.setGone(R.id.tv_age, bean.getAge() != 0)
                    .setGone(R.id.img_select, !bean.isInCommonTeam() && bean.isSelect())
                    .setGone(R.id.img_unselect, !bean.isInCommonTeam() && !bean.isSelect())
                    .setGone(R.id.img_select_no, bean.isInCommonTeam())
                    .setGone(R.id.view_placeholder, adapterPosition == 0)
                    .setGone(R.id.tv_vip, bean.getUserLevel() == 2 || bean.getUserLevel() == 3)//是否VIP
                    .setGone(R.id.iv_level, bean.getIsRealIconVerify() == 1)//是否加V
                    .setGone(R.id.iv_wealth, !TextUtils.isEmpty(bean.getWealthIcon()))
                    .setText(R.id.tv_name, bean.getNickName())
                    .setTextColor(R.id.tv_name, bean.getUserLevel() == 2 || bean.getUserLevel() == 3 ? getResources().getColor(R.color.color_fd033a) : getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(bean.getAge()))
                    .setImageResource(R.id.iv_sex, bean.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, bean.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setBackgroundRes(R.id.tv_vip, bean.getUserLevel() == 2 ? R.drawable.shape_solid_r108f88f8 : bean.getUserLevel() == 3 ?
                            R.drawable.shape_solid_r10e9b649 : 0)
                    .setText(R.id.tv_vip, bean.getUserLevel() == 2 ?
                            getResources().getString(R.string.vip) : bean.getUserLevel() == 3 ?
                            getResources().getString(R.string.svip) : "");
            // The icons are flipped directly on the holder without notifying the adapter.
            // changeSelectFriendData then removes the chip with the same pin.
            holder.setOnClickListener(R.id.img_select, v -> {
                bean.setSelect(false);
                holder.setGone(R.id.img_select, bean.isSelect());
                holder.setGone(R.id.img_unselect, !bean.isSelect());
                changeSelectFriendData(bean);
            });

            holder.setOnClickListener(R.id.img_unselect, v -> {
                // At 100 selected friends, type 3 refuses the next tap before the flag changes.
                if (type == 3 && selectAdapter.getData().size() >= 100) {//创建群聊限制最大好友数
                    ToastUtil.showToast(SelectFriendActivity.this, "最多选择好友100人");
                    return;
                }
                bean.setSelect(true);
                holder.setGone(R.id.img_select, bean.isSelect());
                holder.setGone(R.id.img_unselect, !bean.isSelect());
                // In single mode, clearAdapterData empties the strip and unflags every other row
                // first, so after changeSelectFriendData the strip holds only this friend.
                if (type == 5) clearAdapterData(bean);
                changeSelectFriendData(bean);
            });
        }
    }

    /**
     * 两个rcv之间的数据转换
     */
    private List<FriendBean.ListBean> conformityData(List<FriendBean.ListBean> list) {
        // Copies each strip item's flag onto the same-pin bean in the incoming page, so new rows
        // show current picks. Returns the same list, changed in place. Beans with no matching chip
        // keep the flag sent by the server.
        for (FriendBean.ListBean selectBean : selectAdapter.getData()) {
            for (FriendBean.ListBean friendBean : list) {
                if (selectBean.getPin().equals(friendBean.getPin())) {
                    friendBean.setSelect(selectBean.isSelect());
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Shows only the avatar of each picked friend; taps on it are handled by the listener set in
     * bindEvent.
     */
    static class RcvSelectAdapter extends BaseQuickAdapter<FriendBean.ListBean, BaseViewHolder> {

        private RcvSelectAdapter() {
            super(R.layout.item_select_friend);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final FriendBean.ListBean bean) {
            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + bean.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) holder.getView(R.id.iv_head));
        }
    }

    /**
     * Keeps the strip, the count label and the Done dimming in step with one row's flag. A cleared
     * flag removes the first chip with that pin; a set flag appends the bean.
     */
    private void changeSelectFriendData(FriendBean.ListBean bean) {
        if (!bean.isSelect()) {
            for (int i = 0; i < selectAdapter.getData().size(); i++) {
                if (selectAdapter.getData().get(i).getPin().equals(bean.getPin())) {
                    selectAdapter.remove(i);
                    if (selectAdapter.getData().size() == 0) {
                        setRightButClick(false);
                    }
                    tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", selectAdapter.getData().size()));
                    break;
                }
            }
        } else {
            // Adding does not check for an existing chip with the same pin. Only the list's toggle
            // icons, which depend on the flag, stop a second add of the same row.
            selectAdapter.addData(bean);
            setRightButClick(true);
            tvCount.setText(String.format(getResources().getString(R.string.select_friend) + " (%s)", selectAdapter.getData().size()));
            // Scrolls so the chip just appended at the end is visible.
            rcvSelect.smoothScrollToPosition(selectAdapter.getItemCount() - 1);
        }
    }

    /**
     * Only acts when the tapped bean is already flagged, which the unselect handler guarantees
     * before calling this. The tapped row's own flag is left set.
     */
    private void clearAdapterData(FriendBean.ListBean bean) {
        if (bean.isSelect()) {
            selectAdapter.setNewData(null);
            for (FriendBean.ListBean listBean : friendAdapter.getData()) {
                if (!listBean.getPin().equals(bean.getPin())) {
                    listBean.setSelect(false);
                }
            }
            friendAdapter.notifyDataSetChanged();
        }
    }

    private void setRightButClick(boolean isClick) {
        // The full alpha of 1 marks a non-empty selection, and 0.5 dims the button.
        tvDone.setAlpha(isClick ? 1f : 0.5f);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
