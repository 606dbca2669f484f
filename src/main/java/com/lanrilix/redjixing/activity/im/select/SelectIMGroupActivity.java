/*
 * Lists the groups the current user belongs to, as returned by the IM SDK's team query, and lets
 * the user tick several of them. Ticked groups also appear in a horizontal strip with a count
 * label. Each Team's extension field is set to "noSelect" or "isSelect" and serves as the tick
 * flag shared by both adapters and changeSelectFriendData. Tapping a group in the strip unticks it
 * in the main list. The done button returns RESULT_OK and carries the ticked group ids under
 * "data" only when the "type" extra is 1.
 */
package com.lanrilix.redjixing.activity.im.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群组
 */


public class SelectIMGroupActivity extends BaseActivity<ModelPresenter> {

    private RecyclerView rcvSelect;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView rcvGroup;
    private RcvSelectAdapter selectAdapter;
    private TextView tvCount;
    private TextView tvDone;


    /**
     * Mode from the "type" extra, 1 when absent; only 1 puts the selected ids into the result.
     */
    int type;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_group);
    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        rcvSelect = (RecyclerView) findViewById(R.id.rcv_select);
        rcvGroup = (RecyclerView) findViewById(R.id.rcv_group);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDone = (TextView) findViewById(R.id.tv_done);

    }

    private RcvGroupAdapter groupAdapter;


    @Override
    protected void intData() {

        type = getIntent().getIntExtra("type", 1);

        selectAdapter = new RcvSelectAdapter();
        groupAdapter = new RcvGroupAdapter();
        rcvGroup.setLayoutManager(new LinearLayoutManager(this));
        rcvGroup.setAdapter(groupAdapter);

        rcvSelect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvSelect.setAdapter(selectAdapter);
        // Starts the strip empty so that it matches the "(0)" in the count label.
        selectAdapter.setNewData(null);
        tvCount.setText(getResources().getString(R.string. select_group) + " (0)");
        // Refresh and load-more are both off; the list loads once, through getData.
        layoutRefresh.setEnableRefresh(false);
        layoutRefresh.setEnableLoadMore(false);


        getData();

    }

    /**
     * 获取数据
     */

    private void getData() {
        SvgDialogLoadingManager.showProgressDialog(this);

        // All three callbacks dismiss the dialog. The failure and exception paths show a message.
        NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
            @Override
            public void onSuccess(List<Team> param) {

                LogUtil.e("aaa", param.size() + "  ");
                SvgDialogLoadingManager.dismissProgressDialog();
                getQueryTeamListResult(param);
            }

            @Override
            public void onFailed(int code) {
                SvgDialogLoadingManager.dismissProgressDialog();
                getQueryTeamListResult(null);
            }

            @Override
            public void onException(Throwable exception) {
                SvgDialogLoadingManager.dismissProgressDialog();
                getQueryTeamListResult(null);
            }
        });

    }


    @Override
    protected void bindEvent() {

        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_done).setOnClickListener(view -> {
            // An empty strip blocks finishing. Otherwise, for type 1, the ids of the strip groups
            // go back in strip order, with empty ids skipped. Other types return an intent with no
            // extras.
            if (selectAdapter.getData().isEmpty()) {
                ToastUtil.showToast(this, "请选择群组");
            } else {
                Intent intent = new Intent();
                if (type == 1) {
                    ArrayList<String> list = new ArrayList<>();
                    for (Team team : selectAdapter.getData()) {
                        if (!TextUtils.isEmpty(team.getId())) {
                            list.add(team.getId());
                        }
                    }
                    intent.putStringArrayListExtra("data", list);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        selectAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Finds the strip group's row in the main list by id, resets its flag and redraws that
            // row. The strip entry is removed only after the match, because the comparison reads
            // it by position. Example: with two in the strip, tapping one leaves one and the label
            // reads "(1)"; removing the last one dims done.
            for (int i = 0; i < groupAdapter.getData().size(); i++) {
                if (selectAdapter.getData().get(position).getId().equals(groupAdapter.getData().get(i).getId())) {
                    groupAdapter.getData().get(i).setExtension("noSelect");
                    groupAdapter.notifyItemChanged(i);
                    selectAdapter.remove(position);
                    if (selectAdapter.getData().size() == 0) {
                        setRightButClick(false);
                    }
                    tvCount.setText(String.format(getResources().getString(R.string. select_group) + " (%s)", selectAdapter.getData().size()));
                    break;
                }

            }

        });
    }

    /**
     * 绑定数据回调
     */
    public void getQueryTeamListResult(List<Team> result) {
        // Every fetched team is marked "noSelect" before display, so convert and
        // changeSelectFriendData always find a flag on these teams.
        if (result == null) {
            ToastUtil.showToast(this, "获取群组失败");
            return;
        }
        for (Team t : result){
            t.setExtension("noSelect");
        }
        groupAdapter.setNewData(result);

    }


    class RcvGroupAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {


        private RcvGroupAdapter() {
            super(R.layout.item_select_group_list);
        }

        @Override
        protected void convert(BaseViewHolder holder, Team team) {
            // The placeholder view shows only on the first row.
            int pos = holder.getAdapterPosition();

            Glide.with(mContext)
                    .load("https://images.example/400x400" + team.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) holder.getView(R.id.iv_head));

            holder.setText(R.id.tv_name, team.getName())
                    .setText(R.id.tv_group_count, "成员" + team.getMemberCount())
                    .setGone(R.id.img_select, team.getExtension().equals("isSelect"))
                    .setGone(R.id.img_unselect, team.getExtension().equals("noSelect"))
                    .setGone(R.id.view_placeholder, pos == 0);

            // Ticking and unticking update the icons in place, then changeSelectFriendData adds
            // the team to the strip or removes it.
            holder.setOnClickListener(R.id.img_select, view -> {
                team.setExtension("noSelect");
                holder.setGone(R.id.img_select, team.getExtension().equals("isSelect"));
                holder.setGone(R.id.img_unselect, team.getExtension().equals("noSelect"));
                changeSelectFriendData(team);
            });

            holder.setOnClickListener(R.id.img_unselect, view -> {
                team.setExtension("isSelect");
                holder.setGone(R.id.img_select, team.getExtension().equals("isSelect"));
                holder.setGone(R.id.img_unselect, team.getExtension().equals("noSelect"));
                changeSelectFriendData(team);
            });
        }
    }

    /**
     * Any flag other than "isSelect" removes the first strip entry with the same id, dims done if
     * the strip is now empty and updates the count. Otherwise the team is appended, done goes to
     * full opacity, the count is updated and the strip scrolls to its new last item. Example: a
     * third tick shows "(3)" and scrolls to position 2.
     */
    private void changeSelectFriendData(Team team) {
        if (!team.getExtension().equals("isSelect")) {
            for (int i = 0; i < selectAdapter.getData().size(); i++) {
                if (selectAdapter.getData().get(i).getId().equals(team.getId())) {
                    selectAdapter.remove(i);
                    if (selectAdapter.getData().size() == 0) {
                        setRightButClick(false);
                    }
                    tvCount.setText(String.format(getResources().getString(R.string. select_group) + " (%s)",
                            selectAdapter.getData().size()));
                    break;
                }
            }
            return;
        }

        selectAdapter.addData(team);
        setRightButClick(true);
        tvCount.setText(String.format(getResources().getString(R.string. select_group) + " (%s)",
                selectAdapter.getData().size()));
        rcvSelect.smoothScrollToPosition(selectAdapter.getItemCount() - 1);
    }

    /**
     * Draws only the group avatar; as a static class it holds no reference to the activity.
     */
    static class RcvSelectAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {

        private RcvSelectAdapter() {
            super(R.layout.item_select_friend);
        }

        @Override
        protected void convert(BaseViewHolder holder, Team team) {

            Glide.with(mContext)
                    .load("https://images.example/400x400" + team.getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) holder.getView(R.id.iv_head));

        }
    }


    /**
     * 按是否有选中项设置头部右侧按钮的透明度
     */
    private void setRightButClick(boolean clickFlag) {
        // Full opacity with at least one selection and half opacity with none; the button stays
        // clickable either way, and the done handler checks for an empty strip itself.
        tvDone.setAlpha(clickFlag ? 1 : 0.5f);
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
