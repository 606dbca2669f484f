/*
 * Shows the members of one group, minus the current user, and acts on them according to the
 * integer "type" extra. Type 1 picks a single new owner and asks the presenter to transfer
 * ownership. Type 2 picks any number of members and asks the presenter to remove them. Type 3
 * returns the tapped member's pin, name, avatar and level to the caller as the activity result.
 * The list is first drawn from a per-group cache and then refreshed from the presenter, whose
 * success callback re-caches it. Checkbox taps flip each item's select flag and keep selectData in
 * step; the confirm button reads selectData after a confirmation dialog, and the presenter
 * callbacks close the progress dialogs and finish on success.
 */
package com.lanrilix.redjixing.activity.im.select;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.sortListview.CharacterParser;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.GroupManagementActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择群成员
 */


public class SelectGroupMemberActivity extends BaseActivity<ModelPresenter> implements PresenterView.AllGroupMembersView, PresenterView.TeamChangeKickView {

    /**
     * Full member list without the current user, kept so filtering can restore it; setData
     * replaces it each time members load.
     */
    List<TeamUsers> date = new ArrayList<>();
    /**
     * Members the user has ticked, in tick order; for type 1 it holds at most one entry, because
     * changeSelectFriendData clears it before adding.
     */
    List<TeamUsers> selectData = new ArrayList<>();
    /**
     * Mode from the "type" extra; it drives the title, the visible controls, item-click behaviour
     * and the confirm action.
     */
    int type;
    /**
     * Group id from the "contactId" extra; it is part of the cache key and is sent with every
     * presenter request.
     */
    String contactId;

    private CharacterParser characterParser;

    private RecyclerViewAdapter adapter;

    private ImageView ivBack;
    private TextView tvBack, tvTitle, tvConfirm;
    private EditText edtSearch;
    private RelativeLayout rlSearch;
    private RecyclerView recyclerView;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_group_member);
    }


    @Override
    protected void initView() {

        ivBack = (ImageView) findView(R.id.iv_back);
        tvBack = (TextView) findView(R.id.tv_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvConfirm = (TextView) findView(R.id.tv_confirm);
        edtSearch = (EditText) findView(R.id.edt_search);
        rlSearch = (RelativeLayout) findView(R.id.rl_search);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

    }


    @Override
    protected void intData() {

        // Defaults to 1, so a caller that omits the extra gets the owner-transfer mode.
        type = getIntent().getIntExtra("type", 1);
        contactId = getIntent().getStringExtra("contactId");
        characterParser = CharacterParser.getInstance();
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Types 1 and 2 show the text back button and the confirm button with no search. Type 3
        // shows the icon back button and the search box with no confirm. Any other value leaves
        // the layout defaults.
        if (type == 1) {
            tvTitle.setText("选择新群主");
            ivBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
        } else if (type == 2) {
            tvTitle.setText("删除成员");
            ivBack.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
        } else if (type == 3) {
            tvTitle.setText("礼物送给");
            ivBack.setVisibility(View.VISIBLE);
            tvBack.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            rlSearch.setVisibility(View.VISIBLE);
        }

        // Cached JSON from an earlier successful load, keyed by group id, so the list appears
        // before the network replies; an empty or absent entry skips this step.
        String syncAllGroupMember = ACache.get(this).getAsString("AllGroupMembers" + contactId);

        if (!TextUtils.isEmpty(syncAllGroupMember)) {

            AllGroupMemberBean allGroupMemberBean = JSON.parseObject(syncAllGroupMember, AllGroupMemberBean.class);
            if (allGroupMemberBean != null) {
                setData(allGroupMemberBean);
            }
        }

        // The dialog stays up until getAllGroupMembersSuccess or getAllGroupMembersFail dismisses
        // it.
        SvgDialogLoadingManager.showProgressDialog(this);

        getData();


    }


    /**
     * Both branches send the same request for this group; the result arrives in
     * getAllGroupMembersSuccess or getAllGroupMembersFail.
     */
    private void getData() {
        if (type == 3) {//礼物群成员
            presenter.getAllGroupMembers("YES", "YES", "YES", "YES", "YES", contactId);
        } else {
            presenter.getAllGroupMembers("YES", "YES", "YES", "YES", "YES", contactId);
        }
    }


    /**
     * Copies every member whose pin differs from the signed-in user's pin into a new list, stores
     * it as the unfiltered list and shows it. Example: members A, B, C where the user is B yields
     * A, C. It runs with cached data first and then with fresh data, so the later call replaces
     * both date and the adapter's list.
     */
    private void setData(AllGroupMemberBean bean) {

        List<TeamUsers> removeSelf = new ArrayList<>();

        for (TeamUsers u : bean.getList()) {
            if (!u.getPin().equals(MyApplication.getApplication().getUserPin())) {
                removeSelf.add(u);
            }
        }

        date = removeSelf;
        adapter.setNewData(removeSelf);

    }


    /**
     * 搜索过滤
     */
    private void filterData(String filterStr) {
        // An empty query shows the full list itself. Otherwise a member is kept when its team
        // nickname contains the query, or when the getSelling form of the nickname starts with it.
        // Example: the query "nn" keeps "Ann" by containment.
        List<TeamUsers> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = date;
        } else {
            filterDateList.clear();
            for (TeamUsers team : date) {
                String name = team.getNickInTeam();
                if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(team);
                }
            }
        }
        adapter.setNewData(filterDateList);
    }


    @Override
    protected void bindEvent() {

        ivBack.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        // Item taps act only in type 3: the tapped member's details go back to the caller with
        // RESULT_OK and the screen closes. The reads come from adapter.getData(), so the position
        // matches the filtered list on screen.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (type == 3) {
                closeKeyboard(this);
                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("pin", this.adapter.getData().get(position).getPin())
                        .putExtra("name", this.adapter.getData().get(position).getNickInTeam())
                        .putExtra("url", this.adapter.getData().get(position).getAvatar())
                        .putExtra("userLevel", this.adapter.getData().get(position).getUserLevel()));
                finish();
            }

        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke with surrounding spaces removed, so a query of only
                // spaces restores the full list.
                filterData(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_confirm:
                closeKeyboard(this);
                // With nothing ticked, no dialog is shown and no request is sent.
                if (selectData.isEmpty()) {
                    ToastUtil.showToast(this, "请选择群成员");
                    return;
                }

                // Title and message stay empty for type 3, where the confirm button is hidden.
                String title = "";
                if (type == 1) {
                    title = "选择新群主";
                } else if (type == 2) {
                    title = "删除成员";
                }
                String message = "";
                if (type == 1) {
                    message = "群主管理权将转让，请确认？";
                } else if (type == 2) {
                    message = "是否删除选择的成员，请确认？";
                }

                TipsDialog dialog = new TipsDialog(this, title, message);
                // Requests go out only when the user accepts. Type 1 sends the first and only
                // selected pin. Type 2 sends every non-empty pin, so a member without a pin is
                // left out of the request.
                dialog.setOnClickListener(isClick -> {
                    if (isClick) {
                        if (type == 1) {
                            DialogLoadingManager.showProgressDialog(this, "正在请求");
                            presenter.changeOwner("NO", selectData.get(0).getPin(), contactId);
                        } else if (type == 2) {
                            List<String> list = new ArrayList<>();
                            for (TeamUsers l : selectData) {
                                if (!TextUtils.isEmpty(l.getPin())) {
                                    list.add(l.getPin());
                                }
                            }
                            DialogLoadingManager.showProgressDialog(this, "正在请求");
                            presenter.kick(list, contactId);
                        }
                    }
                });
                dialog.show();
                break;

        }
    }


    @Override
    public void getAllGroupMembersSuccess(AllGroupMemberBean result) {
        // An empty or missing list shows a toast and leaves both the cache and the list already on
        // screen untouched.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (result.getList() == null || result.getList().isEmpty()) {
            ToastUtil.showToast(this, "群成员为空");
            return;
        }
        // Stores the full server result, current user included; setData removes the user again
        // when the cache is read.
        ACache.get(this).put("AllGroupMembers" + contactId, JSON.toJSONString(result));
        setData(result);
    }


    @Override
    public void getAllGroupMembersFail(Object obj, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        ToastUtil.showToast(this, message);
    }

    /**
     * A null obj counts as failure and only shows message. On success the group management screen
     * is closed along with this one.
     */
    @Override
    public void teamChangeResult(Object obj, Object aboutType, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (obj == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        ToastUtil.showToast(this, "转让成功");
        AppActivityManager.getAppManager().finishActivity(GroupManagementActivity.class);
        finish();

    }

    /**
     * Follows the same null-means-failure rule as teamChangeResult. On success it posts true under
     * the im_group_invite_or_kick tag before this screen closes.
     */
    @Override
    public void kickResult(Object obj, Object aboutType, String message) {

        DialogLoadingManager.dismissProgressDialog();
        if (obj == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        ToastUtil.showToast(this, "删除成员成功");
        RxBus.get().post("im_group_invite_or_kick", true);
        finish();
    }


    /**
     * Binds one member row. In this adapter library setGone(id, flag) shows the view when flag is
     * true and hides it otherwise, and the conditions below rely on that.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<TeamUsers, BaseViewHolder> {


        public RecyclerViewAdapter() {
            super(R.layout.item_group_member);
        }

        @Override
        protected void convert(BaseViewHolder holder, TeamUsers item) {
            Glide.with(mContext)
                    .load("https://images.example/400x400" + item.getAvatar())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) holder.getView(R.id.iv_head));

            Glide.with(mContext)
                    .load(R.mipmap.icon_real_verify)
                    .error(R.mipmap.icon_real_verify)
                    .into((ImageView) holder.getView(R.id.iv_level));

            Glide.with(mContext)
                    .load("https://images.example" + item.getWealthIcon())
                    .into((ImageView) holder.getView(R.id.iv_wealth));

            // Levels 2 and 3 get the highlight name colour and their VIP or SVIP tag. Age 0 hides
            // the age. The verify badge shows only when isRealIconVerify is 1. sexType 1 picks the
            // male icon and background, and any other value picks the female ones. Select icons
            // and the placeholder appear only outside type 3.
            holder.setText(R.id.tv_name, item.getNickInTeam())
                    .setTextColor(R.id.tv_name, item.getUserLevel() == 2 || item.getUserLevel() == 3 ? getResources().getColor(R.color.color_fd033a) : getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(item.getAge()))
                    .setGone(R.id.tv_age, item.getAge() != 0)
                    .setGone(R.id.iv_level, item.getIsRealIconVerify() == 1)
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setGone(R.id.tv_svip, item.getUserLevel() == 3)
                    .setGone(R.id.tv_vip, item.getUserLevel() == 2)
                    .setGone(R.id.img_select, type != 3 && item.isSelect())
                    .setGone(R.id.img_unselect, type != 3 && !item.isSelect())
                    .setGone(R.id.view_placeholder, type != 3);


            // The checkbox icons change state in place without rebinding the row, then
            // changeSelectFriendData brings selectData in line with the item's new flag.
            holder.setOnClickListener(R.id.img_select, view -> {
                item.setSelect(false);
                holder.setGone(R.id.img_select, item.isSelect());
                holder.setGone(R.id.img_unselect, !item.isSelect());
                changeSelectFriendData(item);
            });

            holder.setOnClickListener(R.id.img_unselect, view -> {
                item.setSelect(true);
                holder.setGone(R.id.img_select, item.isSelect());
                holder.setGone(R.id.img_unselect, !item.isSelect());
                changeSelectFriendData(item);
            });

        }
    }

    /**
     * Deselecting removes the first selectData entry with the same pin. Selecting in type 1 first
     * empties selectData, unticks every other row and redraws all rows. Example: with A ticked,
     * ticking B in type 1 leaves selectData as [B] and A shows unticked. In type 2 the member is
     * simply appended.
     */
    private void changeSelectFriendData(TeamUsers data) {
        if (!data.isSelect()) {
            for (int i = 0; i < selectData.size(); i++) {
                if (selectData.get(i).getPin().equals(data.getPin())) {
                    selectData.remove(i);
                    break;
                }
            }
            return;
        }
        if (type == 1) {//群主只能选一个
            selectData.clear();
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (!adapter.getData().get(i).getPin().equals(data.getPin())) {
                    adapter.getData().get(i).setSelect(false);
                }
            }
            adapter.notifyDataSetChanged();
        }

        selectData.add(data);
    }


}
