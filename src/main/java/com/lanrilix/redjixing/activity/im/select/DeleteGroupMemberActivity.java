/*
 * Shows a paged list of a group's members with tick icons and removes the ticked ones from the
 * group. On start, intData reads the mode and group id from the intent and getData asks the
 * presenter for the first page; queryTeamCommonResult fills or extends the adapter, with index,
 * isLoadMoreData and isRefresh tracking which kind of page is pending. Ticking a row updates
 * selectData, which conformityData uses to keep ticks on rows loaded later. Confirm asks for
 * consent and sends the ticked members' pins to presenter.kick; kickResult reports the outcome,
 * broadcasts an event and closes the screen.
 */
package com.lanrilix.redjixing.activity.im.select;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both presenter callbacks: member pages arrive in queryTeamCommonResult and kick
 * replies in kickResult.
 */
public class DeleteGroupMemberActivity extends BaseActivity<ModelPresenter> implements PresenterView.QueryTeamCommonView,PresenterView.TeamChangeKickView {

    private TextView tvBack;
    private TextView tvTitle;
    private TextView tvConfirm;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private RecyclerViewAdapter adapter;
    /**
     * Group id from the intent, sent with every member query and with the kick request; no query
     * is made when it is empty.
     */
    String contactId;
    /**
     * Mode from the intent, defaulting to 1; only mode 1 sets the title, loads members or kicks,
     * and mode 3 hides both tick icons in each row.
     */
    int type;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_delete_group_member);
    }

    @Override
    protected void initView() {
        tvBack = findView(R.id.tv_back);
        tvTitle = findView(R.id.tv_title);
        tvConfirm = findView(R.id.tv_confirm);

        layoutRefresh = findView(R.id.layout_refresh);
        recyclerView = findView(R.id.recyclerView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);

        // Pull-to-refresh is turned off, so further pages come only through load-more.
        layoutRefresh.setEnableRefresh(false);
    }

    @Override
    protected void intData() {
        type = getIntent().getIntExtra("type", 1);
        contactId = getIntent().getStringExtra("contactId");
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (type == 1) {
            tvTitle.setText("删除成员");
            tvBack.setVisibility(View.VISIBLE);
            tvConfirm.setVisibility(View.VISIBLE);
        }
        // The loading dialog is shown only when getData will really send a request, since only the
        // reply dismisses it.
        if (type == 1 && !TextUtils.isEmpty(contactId)) {
            SvgDialogLoadingManager.showProgressDialog(this);
        }
        getData();
    }
    private void getData(){
        if(type==1){
            if(!TextUtils.isEmpty(contactId)){
                // The first request is sent with index 0. Nothing is sent when contactId is empty,
                // so no loading dialog is shown in that case.
                presenter.queryTeamCommon("",contactId,true,index,pageSize);
            }
        }
    }

    @Override
    protected void bindEvent() {
        tvBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isLoadMoreData) {
                    // A load-more request is still waiting for its reply.
                    layoutRefresh.finishLoadMore();
                    return;
                }
                // Marks the pending request as load-more so the reply appends rather than
                // replaces; getData sends the current index, which the reply handler has already
                // moved past the pages shown.
                isLoadMoreData = true;
                isRefresh = false;
                // Ends the footer animation after two seconds at the latest; the reply handler
                // also ends it at once when data arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Starts over from page 0; the reply then replaces the list and sets index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            closeKeyboard(this);
            finish();
        } else if (id == R.id.tv_confirm) {
            closeKeyboard(this);
            // With no ticked member there is nothing to send, so a toast is shown instead of the
            // dialog.
            if (selectData.isEmpty()) {
                ToastUtil.showToast(this, "请选择群成员");
                return;
            }
            TipsDialog dialog = new TipsDialog(this, "删除成员", "是否删除选择的成员，请确认？");
            dialog.setOnClickListener(val -> {
                if(val){
                    if(type==1){
                        List<String>pins = new ArrayList<>();
                        // Members with an empty pin are left out, so pins can be shorter than
                        // selectData.
                        for(TeamUsers users : selectData){
                            if(!TextUtils.isEmpty(users.getPin()))
                                pins.add(users.getPin());
                        }
                        // This dialog stays up until kickResult dismisses it.
                        DialogLoadingManager.showProgressDialog(this, "正在请求");
                        presenter.kick(pins,contactId);
                    }
                }
            });
            dialog.show();
        }
    }

    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    @Override
    public void queryTeamCommonResult(AllGroupMemberBean result , boolean isCommon, Object extra, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null result counts as a failed request: the empty tip is shown only when nothing is
        // listed, and the server message is toasted.
        if (result == null) {
            isLoadMoreData = false;
            if (adapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            tv_tip.setText("群成员为空");
            ToastUtil.showToast(this, msg);
            return;
        }
        if (result.getList() != null) {
            // Load-more reply: an empty page leaves the rows and index unchanged, so the next
            // load-more asks for the same page again; a non-empty page is appended and index
            // advances. E.g. after the first page index is 1, load-more sends 1, and on success
            // index becomes 2.
            if (isLoadMoreData) {
                if (result.getList().isEmpty()) {
                } else {
                    index++;
                    adapter.addData(conformityData(result.getList()));
                }
            } else if (isRefresh) {
                // Page 0 has just been loaded, so the next load-more asks for page 1.
                index = 1;
                if(result.getList().size()==0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("群成员为空");
                }else{
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(result.getList()));
            } else {
                index = 1;
                if(result.getList().size()==0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("群成员为空");
                }else{
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(result.getList()));
            }
        }else{
            // A missing list shows the empty tip only if no rows are on screen yet.
            if(adapter.getData().isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("群成员为空");
            }
        }
        // Both flags are cleared so the next reply is not taken for a load-more or refresh.
        isLoadMoreData = false;
        isRefresh = false;

    }

    // Carries the selection state of already selected members over to newly loaded ones
    private List<TeamUsers> conformityData(List<TeamUsers> temp) {
        // Each ticked member is matched by pin against the new rows and only the first match takes
        // its flag; ticked members absent from this page are skipped. E.g. with pin A ticked and a
        // page holding A and B, only A's row comes back ticked.
        for (TeamUsers t : selectData) {
            for (TeamUsers t1 : temp) {
                if (t.getPin().equals(t1.getPin())) {
                    t1.setSelect(t.isSelect());
                    break;
                }
            }
        }
        return temp;
    }

    /**
     * Binds one member row; which tick icon shows depends on that TeamUsers' own select flag and
     * on type.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<TeamUsers, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_group_member);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamUsers item) {
            // The avatar and wealth icon values are appended to fixed host prefixes, so they must
            // be paths rather than full addresses.
            Glide.with(mContext).load("https://upload.media-host.example/400x400" + item.getAvatar()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.iv_head));
            Glide.with(mContext).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into((ImageView) helper.getView(R.id.iv_level));
            ImageView imageView = helper.getView(R.id.iv_wealth);
            Glide.with(mContext).load("https://upload.media-host.example" + item.getWealthIcon()).into(imageView);
            // setGone shows a view when its flag is true and hides it otherwise: age only when
            // non-zero, the verify icon when isRealIconVerify is 1, the svip and vip tags for
            // levels 3 and 2, and neither tick icon in mode 3; the name takes a highlight color
            // for levels 2 and 3.
            helper.setText(R.id.tv_name, item.getNickInTeam()).setTextColor(R.id.tv_name, (item.getUserLevel() == 2 || item.getUserLevel() == 3) ? getResources().getColor(R.color.color_fd033a) : getResources().getColor(R.color.color_333333))
                    .setText(R.id.tv_age, String.valueOf(item.getAge())).setGone(R.id.tv_age, item.getAge() != 0)
                    .setGone(R.id.iv_level, item.getIsRealIconVerify() == 1)
                    .setImageResource(R.id.iv_sex, item.getSexType() == 1 ? R.mipmap.icon_male : R.mipmap.icon_female)
                    .setBackgroundRes(R.id.ll_sex, item.getSexType() == 1 ? R.drawable.shape_solid_r106ac1f8 : R.drawable.shape_solid_r10ff3ec9)
                    .setGone(R.id.tv_svip, item.getUserLevel() == 3).setGone(R.id.tv_vip, item.getUserLevel() == 2)
                    .setGone(R.id.img_select, type == 3 ? false : item.isSelect()).setGone(R.id.img_unselect, type == 3 ? false : !item.isSelect())
                    .setGone(R.id.view_placeholder, type != 3);

            // Tapping the ticked icon clears the flag and swaps the icons in place without
            // rebinding the row, then drops the member from selectData.
            helper.setOnClickListener(R.id.img_select, v -> {
                item.setSelect(false);
                helper.setGone(R.id.img_select, item.isSelect());
                helper.setGone(R.id.img_unselect, !item.isSelect());
                changeSelectFriendData(item);
            });
            // Tapping the empty icon sets the flag, swaps the icons and records the member in
            // selectData.
            helper.setOnClickListener(R.id.img_unselect, v -> {
                item.setSelect(true);
                helper.setGone(R.id.img_select, item.isSelect());
                helper.setGone(R.id.img_unselect, !item.isSelect());
                changeSelectFriendData(item);
            });
        }
    }

    /**
     * Members the user has ticked across all loaded pages; confirm sends their pins and
     * conformityData reads it to re-tick reloaded rows.
     */
    List<TeamUsers>selectData=new ArrayList<>();
    private void changeSelectFriendData(TeamUsers tempFriend){
        // Unticking removes only the first entry with the same pin; ticking appends with no
        // duplicate check.
        if(!tempFriend.isSelect()){
            for(int i=0;i<selectData.size();i++){
                if(selectData.get(i).getPin().equals(tempFriend.getPin())){
                    selectData.remove(i);
                    break;
                }
            }
        }else{
            selectData.add(tempFriend);
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Page number for the next query, starting at 0 and reset by queryTeamCommonResult; pageSize
     * rows are asked for per page.
     */
    private int index = 0;
    private int pageSize = 20;
    @Override
    public void kickResult(Object result, Object extra, String msg) {
        // Dismisses the dialog shown on confirm before the reply is checked.
        DialogLoadingManager.dismissProgressDialog();
        // A null result means the kick failed, so the screen stays open and shows the server
        // message.
        if(result==null){
            ToastUtil.showToast(this,msg);
            return;
        }
        ToastUtil.showToast(this,"删除成员成功");
        // Posts true under the im_group_invite_or_kick tag so RxBus subscribers for that tag learn
        // of the change before this screen closes.
        RxBus.get().post("im_group_invite_or_kick",true);
        finish();
    }

    @Override
    public void teamChangeResult(Object result, Object extra, String msg) {

    }
}
