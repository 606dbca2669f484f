/*
 * Lists a team's managers and lets the user add or remove them. The presenter's queryTeamAdmin
 * result fills the list, and an empty TeamUsers row is always appended as an "add" row. Tapping
 * that row opens AddGroupManagerActivity for result 1001, and the chosen pins go to
 * handleManager(true). A member's remove icon asks for confirmation and then calls
 * handleManager(false). Each successful change reloads the list.
 */
package com.lanrilix.redjixing.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.select.AddGroupManagerActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerMemberActivity extends BaseActivity<ModelPresenter> implements PresenterView.HandleManagerView, PresenterView.QueryTeamAdminView {
    private ImageView iv_back;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private String contactId;

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_member);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
    }

    @Override
    protected void intData() {
        contactId = getIntent().getStringExtra("contactId");

        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The progress dialog is shown only when a query will really be sent, because it is
        // dismissed only in queryTeamResult and would otherwise stay open.
        if (!TextUtils.isEmpty(contactId)) {
            SvgDialogLoadingManager.showProgressDialog(this);
        }
        queryTeamAdmin();
    }

    @Override
    public void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter.setOnItemClickListener((adapter, view, i) -> {
            // The last row is always the add row appended in queryTeamResult. Other rows open the
            // member's profile only when they carry a pin.
            if (i == adapter.getItemCount() - 1) {
                startActivityForResult(new Intent(ManagerMemberActivity.this, AddGroupManagerActivity.class).putExtra("tid", contactId), 1001);
            } else if (!TextUtils.isEmpty(this.adapter.getData().get(i).getPin())) {
                startActivity(new Intent(ManagerMemberActivity.this, MineCenterActivity.class).putExtra("pin", this.adapter.getData().get(i).getPin()));
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, i) -> {
            if (view.getId() == R.id.iv_remove) {
                TipsDialog dialog = new TipsDialog(ManagerMemberActivity.this, "移除管理员", "确定取消该成员的管理员权限吗？");
                dialog.setOnClickListener(confirm -> {
                    if (confirm) {
                        DialogLoadingManager.showProgressDialog(ManagerMemberActivity.this, "正在请求");
                        // The row position captured when the icon was tapped picks the manager to
                        // remove.
                        removeManagers(Collections.singletonList(this.adapter.getData().get(i).getPin()));
                    }
                });
                dialog.show();
            }
        });
    }

    private void queryTeamAdmin() {
        if (!TextUtils.isEmpty(contactId)) {
            presenter.queryTeamAdmin(contactId);
        }
    }

    /**
     * Adding and removing share one presenter call, and the boolean selects which one runs. The
     * answer comes back through handleManagerResult.
     */
    private void addManagers(List<String> managers) {
        presenter.handleManager(true, managers, contactId);
    }

    private void removeManagers(List<String> managers) {
        presenter.handleManager(false, managers, contactId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker is expected to return a serializable list of TeamUsers under "data",
                // and the cast is unchecked.
                List<TeamUsers> selected = (List<TeamUsers>) data.getSerializableExtra("data");
                if (selected != null && !selected.isEmpty()) {
                    List<String> accids = new ArrayList<>();
                    for (TeamUsers item : selected) {
                        if (!TextUtils.isEmpty(item.getPin())) {
                            accids.add(item.getPin());
                        }
                    }
                    if (!accids.isEmpty()) {
                        addManagers(accids);
                    }
                }
            }
        }
    }

    @Override
    public void handleManagerResult(Object success, boolean isAdd, Object extra, String msg) {
        // Closes the loading dialog opened before a removal. Both add and remove replies pass
        // through here.
        DialogLoadingManager.dismissProgressDialog();
        if (success == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        if (isAdd) {
            ToastUtil.showToast(this, "添加管理员成功");
        } else {
            ToastUtil.showToast(this, "移除管理员成功");
        }
        // Reloads the list so that it reflects the change.
        queryTeamAdmin();
    }

    @Override
    public void queryTeamResult(AllGroupMemberBean result, Object extra, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Clears the old rows first, so a result with a null list leaves only the add row. For
        // example, 2 managers give 3 rows, and position 2 is the add row.
        adapter.setNewData(null);
        if (result.getList() != null) {
            adapter.setNewData(result.getList());
        }
        adapter.addData(new TeamUsers());
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<TeamUsers, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_manager_member);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamUsers item) {
            // The same last-position rule as the click handler: the last row shows only the add
            // layout, every other row shows only the member layout.
            if (helper.getAdapterPosition() == adapter.getItemCount() - 1) {
                helper.setGone(R.id.rl_add, true);
                helper.setGone(R.id.rl_common, false);
            } else {
                helper.setGone(R.id.rl_add, false);
                helper.setGone(R.id.rl_common, true);
                Glide.with(mContext).load("https://upload.images.example/400x400" + item.getAvatar()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_head));

                // tv_age is visible only when the age is non-zero. A sex type of 1 gets the male
                // icon and background, and any other value gets the female ones.
                helper.addOnClickListener(R.id.iv_remove).setGone(R.id.tv_age, item.getAge() != 0)
                        .setText(R.id.tv_name, item.getNickInTeam())
                        .setText(R.id.tv_age, String.valueOf(item.getAge()))
                        .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                        .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9);
            }
        }
    }
}
