/*
 * Shows and manages the settings screen for one NIM team chat, identified by the "contactId"
 * extra. Cached group details are drawn first. Then the NIM SDK is asked for the current user's
 * role, and that callback drives the rest: it shows or hides the admin rows and asks the presenter
 * for fresh group details and the full member list. Each fresh details result is cached and
 * rebuilt into a five-column member grid whose tail holds blank action cells that depend on role.
 * Team and member observers, registered in bindEvent and removed in onDestroy, rerun the role
 * query so the screen refreshes after changes, while switch actions, dialogs and member taps go
 * through the presenter or the SDK and results are broadcast over RxBus.
 */
package com.lanrilix.redjixing.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.decoration.GridSpacingItemDecoration;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.CommonDialog;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.im.select.DeleteGroupMemberActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.GroupMemberListAdapter;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.GroupDetailsBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as the view for several presenter callbacks at once, so each request made through presenter
 * reports back to one of the result methods below. Most of them ignore failures, and those that
 * inspect their first argument treat null as failure.
 */
public class GroupChatDetailsActivity extends BaseActivity<ModelPresenter> implements View.OnClickListener, PresenterView.GroupDetailsView,
        PresenterView.InvitateGroupView, PresenterView.AllGroupMembersView, PresenterView.LeaveRemoveGroupView, PresenterView.SaveGroupView,
        PresenterView.ModifyGroupInviteModeView, PresenterView.MuteTlistAllView, PresenterView.MemberProtectView {
    private ImageView iv_back;
    private RecyclerView recycleView;
    private TextView tv_team_name, tv_view_more, tv_group_name, tv_cancel;
    private RelativeLayout rv_group_name, rv_group_management, rv_complaints, rv_clear_chat_logs
            , rl_invite, rl_mute, rl_protect;
    private SwitchButton top_chat, save_to_address_book, switch_invite, switch_mute, switch_protect;
    private GroupMemberListAdapter myAdapter;
    private LinearLayout linear_delete_and_exit;
    private ImageView iv_group_name;//修改群名称---管理员或群主
    /**
     * Both dialogs are created on first use and kept for later shows.
     */
    private CommonDialog clearDialog;
    private CommonDialog leaveGroupDialog;

    /**
     * Holds the last details received from the network; the cached copy drawn at start is not
     * stored here.
     */
    private GroupDetailsBean groupDetailsBean;
    /**
     * Cells shown in the grid: at most 14 members for ordinary users or 13 for owners and
     * managers, followed by zero, one or two blank TeamUsers placeholders for the action cells.
     * Click positions index straight into this list.
     */
    List<TeamUsers> usersList = new ArrayList<>();
    /**
     * Full member list from getAllGroupMembersSuccess, used only to collect non-empty pins for the
     * friend picker; it stays empty until that response arrives.
     */
    List<TeamUsers> usersAllList = new ArrayList<>();
    private String contactId;
    private SessionTypeEnum type;
    /**
     * At most one of the two role flags is true. Both are recomputed by queryTeamMember only when
     * the SDK returns a member; otherwise they keep their previous values, which are false at
     * start.
     */
    private boolean isGroupOwner;//群主
    private boolean isGroupManager;//管理员
    /**
     * Whether the tail cells in usersList were laid out for an owner or manager (two cells) or
     * not. Set by setData and read by the click handler.
     */
    private boolean tailForManager;
    /**
     * Starts as All and is updated only in setData, and only for users who are neither owner nor
     * manager, from the cached Team. The click handler uses it to decide whether the last cell is
     * the invite action.
     */
    private TeamInviteModeEnum teamInviteMode = TeamInviteModeEnum.All;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_chat_details);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_team_name = findView(R.id.tv_team_name);
        recycleView = findView(R.id.recycleView);
        tv_view_more = findView(R.id.tv_view_more);
        rv_group_name = findView(R.id.rv_group_name);
        tv_group_name = findView(R.id.tv_group_name);
        iv_group_name = findView(R.id.iv_group_name);
        tv_cancel = findView(R.id.tv_cancel);
        rv_group_management = findView(R.id.rv_group_management);
        top_chat = findView(R.id.top_chat);
        save_to_address_book = findView(R.id.save_to_address_book);
        rv_complaints = findView(R.id.rv_complaints);
        rv_clear_chat_logs = findView(R.id.rv_clear_chat_logs);
        linear_delete_and_exit = findView(R.id.linear_delete_and_exit);
        rl_invite = findView(R.id.rl_invite);
        rl_mute = findView(R.id.rl_mute);
        rl_protect = findView(R.id.rl_protect);
        switch_invite = findView(R.id.switch_invite);
        switch_mute = findView(R.id.switch_mute);
        switch_protect = findView(R.id.switch_protect);

        // All role-dependent rows start hidden; initManagerView decides which to show once the
        // role query returns.
        rv_group_management.setVisibility(View.GONE);
        rl_invite.setVisibility(View.GONE);
        rl_mute.setVisibility(View.GONE);
        rl_protect.setVisibility(View.GONE);
        rv_complaints.setVisibility(View.GONE);
        iv_group_name.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        // Both extras are needed later: type goes to every recent-contact and history call, and
        // contactId is the team id used throughout.
        type  = (SessionTypeEnum) getIntent().getSerializableExtra("MessageType");
        contactId = getIntent().getStringExtra("contactId");

        myAdapter = new GroupMemberListAdapter(this);
        // Five columns. With the 14/13 member caps in setData plus the action cells, a full grid
        // is 15 cells, which is exactly three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recycleView.addItemDecoration(new GridSpacingItemDecoration(5, getResources().getDimensionPixelSize(R.dimen.mm_20), true));
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.setAdapter(myAdapter);

        // Draws the last cached details at once so the grid is not empty while the network request
        // runs. The roles are still false here, so this first pass lays out the ordinary-user
        // tail; getGroupDetailsSuccess later redraws it with the real role.
        String groupDetail = ACache.get(this).getAsString("GroupMembers" + contactId);
        if (!TextUtils.isEmpty(groupDetail)) {
            GroupDetailsBean groupDetailsBean = JSON.parseObject(groupDetail, GroupDetailsBean.class);
            if (groupDetailsBean != null) {
                setData(groupDetailsBean);
            }
        }

        // Stick-to-top is stored as tag bit 1 on the recent contact; having no recent contact
        // counts as not pinned.
        RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(contactId, type);
        boolean isTop = (recent != null && CommonUtil.isTagSet(recent, 1L));
        top_chat.setChecked(isTop);

        // Starts the chain that loads the role, the admin rows, the details and the member list.
        queryTeamMember();
    }

    private void queryTeamMember(){
        // Asks the SDK for the current account's own membership in this team to learn its role.
        NIMClient.getService(TeamService.class).queryTeamMember(contactId, Preferences.getUserAccount()).setCallback(new RequestCallbackWrapper<TeamMember>() {

            @Override
            public void onResult(int code, TeamMember result, Throwable exception) {
                // A null result leaves the flags untouched, yet the three calls below still run
                // with whatever role was known before.
                if (result!=null){
                    isGroupOwner=false;
                    isGroupManager=false;
                    if (result.getType()== TeamMemberType.Owner){
                        isGroupOwner=true;
                    }else if (result.getType() == TeamMemberType.Manager){
                        isGroupManager=true;
                    }
                }
                // Order matters: initManagerView needs the fresh flags, and the details request
                // follows the role update because setData sizes the grid by role.
                initManagerView();
                getGroupDetail();
                getAllGroupMembers();
            }
        });
    }

    private void initManagerView(){
        // Owners and managers get name editing plus the invite, mute and protect rows. Only owners
        // see group management, and complaints are hidden for both.
        if (isGroupOwner||isGroupManager){
            rv_group_management.setVisibility(isGroupOwner ? View.VISIBLE : View.GONE);
            rv_complaints.setVisibility(View.GONE);
            iv_group_name.setVisibility(View.VISIBLE);
            rl_invite.setVisibility(View.VISIBLE);
            rl_mute.setVisibility(View.VISIBLE);
            rl_protect.setVisibility(View.VISIBLE);

            // Switch states come from the UI kit's local Team copy; if that is not available, the
            // switches keep their current state.
            Team team= NimUIKit.getTeamProvider().getTeamById(contactId);
            if (team!=null){
                // The invite switch is on for every invite mode except Manager.
                if (team.getTeamInviteMode()==TeamInviteModeEnum.Manager){
                    switch_invite.setChecked(false);
                }else {
                    switch_invite.setChecked(true);
                }

                if (team.isAllMute()){
                    switch_mute.setChecked(true);
                }else {
                    switch_mute.setChecked(false);
                }

                // memberProtect lives in the team's server extension JSON. A missing key makes
                // getBoolean throw, which is caught, so the protect switch keeps its previous
                // state; an empty extension skips parsing.
                if (!TextUtils.isEmpty(team.getExtServer())){
                    try {
                        JSONObject jsonObject=new JSONObject(team.getExtServer());
                        if (jsonObject.getBoolean("memberProtect")){
                            switch_protect.setChecked(true);
                        }else {
                            switch_protect.setChecked(false);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }else {
            rv_group_management.setVisibility(View.GONE);
            rv_complaints.setVisibility(View.VISIBLE);
            iv_group_name.setVisibility(View.GONE);
            rl_protect.setVisibility(View.GONE);
            rl_mute.setVisibility(View.GONE);
            rl_invite.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindEvent() {
        // Paired with registerObservers(false) in onDestroy; every team or member update reruns
        // queryTeamMember.
        registerObservers(true);

        iv_back.setOnClickListener(this);
        tv_view_more.setOnClickListener(this);
        rv_group_name.setOnClickListener(this);
        rv_group_management.setOnClickListener(this);
        rv_complaints.setOnClickListener(this);
        rv_clear_chat_logs.setOnClickListener(this);
        linear_delete_and_exit.setOnClickListener(this);

        // These three switches work through intercepted clicks and the touch listeners below. None
        // of those listeners sets the checked state; it is set only in initManagerView from the
        // Team.
        switch_invite.setClickIntercept(true);
        switch_mute.setClickIntercept(true);
        switch_protect.setClickIntercept(true);

        // Pinning toggles tag bit 1 on the recent contact and notifies listeners. When no recent
        // contact exists yet, an empty one is created with tag 1 already set; unpinning without a
        // recent contact does nothing.
        top_chat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                RecentContact recent = NIMClient.getService(MsgService.class).queryRecentContact(contactId, type);
                if (isChecked) {
                    if (recent == null) {
                        NIMClient.getService(MsgService.class).createEmptyRecentContact(contactId, type, 1, System.currentTimeMillis(), true);
                    } else {
                        CommonUtil.addTag(recent, 1L);
                        NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
                    }
                } else {
                    if (recent != null) {
                        CommonUtil.removeTag(recent, 1L);
                        NIMClient.getService(MsgService.class).updateRecentAndNotify(recent);
                    }
                }
            }
        });

        // Sends YES or NO for saving the group to the address book; success is broadcast by
        // saveGroupSuccess.
        save_to_address_book.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    presenter.saveGroup("YES", contactId);
                } else {
                    presenter.saveGroup("NO", contactId);
                }
            }
        });

        // Reads the switch state before any change and requests the opposite: when on, it sends
        // YES with false, and when off, NO with true. The switch is disabled for up to 2 s by
        // preventQuickClicks and re-enabled early by modifyGroupInviteModeSuccess.
        switch_invite.setOnTouchListener(button -> {
            preventQuickClicks(switch_invite);
            if (switch_invite.isChecked()){
                presenter.modifyGroupInviteMode("YES", contactId,false);
            }else {
                presenter.modifyGroupInviteMode("NO", contactId,true);
            }
        });

        // Same pattern for whole-team mute: on sends false, off sends true, with the same value
        // repeated as the last argument.
        switch_mute.setOnTouchListener(button -> {
            preventQuickClicks(switch_mute);
            if (switch_mute.isChecked()){
                presenter.muteTlistAll(false,contactId,false);
            }else {
                presenter.muteTlistAll(true,contactId,true);
            }
        });

        // Same pattern for member protection. memberProtectResult and muteTlistAllResult re-enable
        // their switch early only when the result is non-null.
        switch_protect.setOnTouchListener(button -> {
            preventQuickClicks(switch_protect);
            if (switch_protect.isChecked()){
                presenter.memberProtect(false,contactId,false);
            }else {
                presenter.memberProtect(true,contactId,true);
            }
        });

        // Maps a grid position to an action using the layout setData produced. Example for an
        // owner with 20 members: members sit at 0–12, invite at 13 and delete at 14. For an
        // ordinary user with invite mode All: members at 0–13 and invite at 14. With any other
        // mode, every position is a member.
        myAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Uses tailForManager rather than the live role flags, so clicks match the layout
                // currently shown even if the role changed after the last setData.
                if (!tailForManager) {
                    if (teamInviteMode != TeamInviteModeEnum.All) {
                        judgeMemberProtect(usersList.get(position).getPin());
                    }else {
                        if (position==usersList.size()-1){
                            // Collects the pins of every known member, skipping empty ones, for
                            // the picker. The chosen friends come back in onActivityResult under
                            // request 1001.
                            ArrayList<String> tList=new ArrayList<>();
                            for (TeamUsers teamUsers:usersAllList){
                                if (!TextUtils.isEmpty(teamUsers.getPin())){
                                    tList.add(teamUsers.getPin());
                                }
                            }
                            startActivityForResult(new Intent(GroupChatDetailsActivity.this,
                                    SelectFriendActivity.class).putExtra("type",2)
                                    .putExtra("tid",contactId)
                                    .putStringArrayListExtra("pins",tList), 1001);
                        }else {
                            judgeMemberProtect(usersList.get(position).getPin());
                        }
                    }
                } else {
                    if (position == (usersList.size() - 1)) {//删除群成员
                        startActivity(new Intent(GroupChatDetailsActivity.this, DeleteGroupMemberActivity.class)
                                .putExtra("contactId", contactId).putExtra("type", 1));
                    } else if (position == (usersList.size() - 2)) {//邀请群成员
                        ArrayList<String> tList=new ArrayList<>();
                        for (TeamUsers teamUsers:usersAllList){
                            if (!TextUtils.isEmpty(teamUsers.getPin())){
                                tList.add(teamUsers.getPin());
                            }
                        }
                        startActivityForResult(new Intent(GroupChatDetailsActivity.this, SelectFriendActivity.class).putExtra("type",2).putExtra("tid",contactId)
                                .putStringArrayListExtra("pins",tList), 1001);
                    } else {
                        judgeMemberProtect(usersList.get(position).getPin());
                    }
                }
            }
        });
    }

    /**
     * Opens a member's profile, unless member protection is on and the viewer is neither owner nor
     * manager.
     */
    private void judgeMemberProtect(String pin){
        // The viewer's account equals the pin with the bars_ prefix only on their own cell, which
        // opens before any protection check.
        if (Preferences.getUserAccount().equals("bars_"+pin)){
            startActivity(new Intent(this, MineCenterActivity.class).putExtra("pin",pin));
            return;
        }
        // Defaults to false, so a missing extension, a missing key or bad JSON lets anyone open
        // the profile.
        boolean memberProtect = false;
        Team team= NimUIKit.getTeamProvider().getTeamById(contactId);
        if (team != null && !TextUtils.isEmpty(team.getExtServer())){
            try {
                JSONObject jsonObject=new JSONObject(team.getExtServer());
                memberProtect = jsonObject.getBoolean("memberProtect");
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if (memberProtect){
            // The role is queried again here instead of being read from
            // isGroupOwner/isGroupManager. If the SDK returns null, nothing happens: no profile
            // and no toast.
            NIMClient.getService(TeamService.class).queryTeamMember(contactId, Preferences.getUserAccount()).setCallback(new RequestCallbackWrapper<TeamMember>() {

                @Override
                public void onResult(int code, TeamMember result, Throwable exception) {
                    if (result!=null){
                        boolean isOwner=false;
                        boolean isManager=false;
                        if (result.getType()== TeamMemberType.Owner){
                            isOwner = true;
                        }else if (result.getType() == TeamMemberType.Manager){
                            isManager = true;
                        }

                        if (isOwner || isManager){
                            startActivity(new Intent(GroupChatDetailsActivity.this, MineCenterActivity.class).putExtra("pin",pin));
                        }else {
                            // Ordinary members get a toast instead of the profile.
                            ToastUtil.showToast(GroupChatDetailsActivity.this,"群主已开启成员保护");
                        }
                    }

                }
            });
        }else {
            startActivity(new Intent(this, MineCenterActivity.class).putExtra("pin",pin));
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Its callbacks land in the view methods this class implements.
        return new PresenterModel();
    }

    private void getGroupDetail() {
        presenter.getGroupDetails(contactId);
    }

    private void getAllGroupMembers() {
        // The result arrives in getAllGroupMembersSuccess and replaces usersAllList.
        presenter.getAllGroupMembers("YES", "YES", null, "YES", null, contactId);
    }

    /**
     * Disables the view and re-enables it after 2000 ms through a timer registered with
     * addDisposable; success callbacks may re-enable it sooner.
     */
    private void preventQuickClicks(View view){
        view.setEnabled(false);
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> view.setEnabled(true)));
    }

    @Override
    public void onClick(View v) {
        // Each navigation row is guarded by a 1000 ms double-click check on its own view, so a
        // second tap within a second is dropped.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_view_more://查看更多
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, GroupChatDetailsAllActivity.class).putExtra("contactId",contactId));
                break;
            case R.id.rv_group_name://修改群名称
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Passes the displayed name and whether the viewer is owner or manager to the
                // rename screen.
                startActivity(new Intent(this, ModifyGroupNameActivity.class)
                        .putExtra("content", tv_group_name.getText().toString())
                        .putExtra("isManager", (isGroupOwner || isGroupManager)).putExtra("contactId", contactId));
                break;
            case R.id.rv_group_management://群管理
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, GroupManagementActivity.class).putExtra("contactId", contactId));
                break;
            case R.id.rv_complaints://投诉
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("type", "team").putExtra("toId",contactId));
                break;
            case R.id.rv_clear_chat_logs://清除聊天记录
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Nothing is cleared here; clearing happens only on the dialog's confirm button.
                showClearMessageDialog();
                break;
            case R.id.linear_delete_and_exit://解散群----删除并退出
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                showLeaveGroupDialog();
                break;
            default:
                break;
        }
    }

    //邀请群成员
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched with 1001 is handled. Selected friends with empty pins are
        // dropped, and no request is sent if none remain. The outcome arrives in
        // invitateGroupResult.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                List<FriendBean.ListBean> listBeans = data.getParcelableArrayListExtra("data");
                if (listBeans != null && !listBeans.isEmpty()) {
                    List<String> pins = new ArrayList<>();
                    for (FriendBean.ListBean listBean : listBeans){
                        if (!TextUtils.isEmpty(listBean.getPin())){
                            pins.add(listBean.getPin());
                        }
                    }
                    if (!pins.isEmpty()) {
                        presenter.invitate("YES", "", pins, contactId);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same two observers, so team changes stop calling queryTeamMember after
        // the screen closes.
        registerObservers(false);
    }

    private void registerObservers(boolean register) {
        // The boolean registers when true and unregisters when false, so one helper serves both
        // bindEvent and onDestroy.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
    }

    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Any team update reruns the full refresh: role, admin rows and switch states, details
            // and member list.
            queryTeamMember();
        }

        @Override
        public void onRemoveTeam(Team team) {

        }
    };

    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Member updates trigger the same full refresh.
            queryTeamMember();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> members) {

        }
    };

    @Override
    public void getGroupDetailsSuccess(GroupDetailsBean bean) {
        // Caches the JSON under the same key intData reads, so the next visit opens with these
        // details before the network answers.
        groupDetailsBean = bean;
        ACache.get(this).put("GroupMembers" + contactId, JSON.toJSONString(bean));
        setData(bean);
    }

    @Override
    public void getGroupDetailsFail(Object object, String message) {

    }

    @Override
    public void invitateGroupResult(Object object, Object o, String message) {
        // A null first argument means failure and shows the server message; on success, other
        // screens are told through RxBus.
        if (null == object) {
            ToastUtil.showToast(this, message);
        } else {
            RxBus.get().post("im_group_invite_or_kick", true);
        }
    }

    private void setData(GroupDetailsBean bean) {
        // Without a bean or its member list, nothing on screen changes, including the title, the
        // name and the switch.
        if (bean != null && bean.getTeamUsers() != null) {
            // The count comes from the server's userNum rather than the list size, so it stays
            // correct when the grid is cut short.
            tv_team_name.setText("聊天成员(" + bean.getUserNum() + ")");
            tv_group_name.setText(bean.getTname());

            if (bean.getIsSaveMail() == 1) {
                save_to_address_book.setChecked(true);
            } else {
                save_to_address_book.setChecked(false);
            }

            usersList.clear();

            // Ordinary users see up to 14 members plus at most one invite cell; owners and
            // managers see up to 13 plus two cells. Either way the grid never exceeds 15 cells,
            // and the view-more link appears only when members were cut off.
            if (!(isGroupOwner || isGroupManager)) {
                tv_cancel.setText(R.string.delete_and_exit);
                if (bean.getTeamUsers().size() > 14) {
                    tv_view_more.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 14 && i < bean.getTeamUsers().size(); i++) {
                        usersList.add(bean.getTeamUsers().get(i));
                    }
                } else {
                    tv_view_more.setVisibility(View.GONE);
                    usersList.addAll(bean.getTeamUsers());
                }
            } else {
                if (isGroupOwner) {
                    tv_cancel.setText(R.string.remove_group);
                } else {
                    tv_cancel.setText(R.string.manager_exit_group);
                }

                // Example: with 13 members an owner sees all 13 and no link; with 14, only the
                // first 13 are shown and the link appears.
                if (bean.getTeamUsers().size() > 13) {
                    tv_view_more.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 13 && i < bean.getTeamUsers().size(); i++) {
                        usersList.add(bean.getTeamUsers().get(i));
                    }
                } else {
                    tv_view_more.setVisibility(View.GONE);
                    usersList.addAll(bean.getTeamUsers());
                }
            }

            // Recorded with the layout so the click handler reads the tail cells the same way they
            // were built.
            tailForManager = isGroupOwner || isGroupManager;
            myAdapter.setManager(tailForManager);

            if (!(isGroupOwner || isGroupManager)) {//不是管理员或者群主
                // Ordinary users get an invite cell only when the team lets anyone invite. Without
                // a cached Team, no invite cell is added and teamInviteMode keeps its last value.
                Team team=NimUIKit.getTeamProvider().getTeamById(contactId);
                if (team!=null){
                    teamInviteMode=team.getTeamInviteMode();
                    if (teamInviteMode==TeamInviteModeEnum.All){//任何人可邀请
                        TeamUsers teamUsers = new TeamUsers();
                        usersList.add(teamUsers);
                    }
                }
            } else {
                // Two blank placeholders: the click handler treats position size-2 as invite and
                // size-1 as delete.
                usersList.add(new TeamUsers());
                usersList.add(new TeamUsers());
            }
            // The adapter receives the mode and the list after the manager flag set above.
            myAdapter.setInviteModeEnum(teamInviteMode);
            myAdapter.setData(usersList);
        }
    }

    private void showClearMessageDialog() {
        // Built once and reused. Confirm clears the local history for this session and type, then
        // tells the message list helper to clear messages for this team.
        if (clearDialog == null) {
            clearDialog = new CommonDialog.Builder(this).view(R.layout.clear_message_dialog)
                    .widthpx(getResources().getDimensionPixelSize(R.dimen.mm_250))
                    .heightpx(getResources().getDimensionPixelSize(R.dimen.mm_100)).style(R.style.Dialog)
                    .cancelTouchout(false)
                    .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearDialog.dismiss();
                            //清空并通知
                            NIMClient.getService(MsgService.class).clearChattingHistory(contactId, type);
                            MessageListPanelHelper.getInstance().notifyClearMessages(contactId);
                        }
                    }).build();
        }

        clearDialog.show();
    }

    private void showLeaveGroupDialog() {
        // Built lazily once, but the title below is set on every show because the role can change
        // while the dialog is kept.
        if (leaveGroupDialog == null) {
            leaveGroupDialog = new CommonDialog.Builder(this).view(R.layout.clear_message_dialog)
                    .widthpx(getResources().getDimensionPixelSize(R.dimen.mm_250))
                    .heightpx(getResources().getDimensionPixelSize(R.dimen.mm_100)).style(R.style.Dialog)
                    .cancelTouchout(false)
                    .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            leaveGroupDialog.dismiss();
                        }
                    })
                    .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            leaveGroupDialog.dismiss();
                            // Owners dissolve the group; managers and members leave it. The
                            // progress dialog stays up until leaveGroupResult or removeGroupResult
                            // dismisses it.
                            if (isGroupOwner) { //群主
                                DialogLoadingManager.showProgressDialog(GroupChatDetailsActivity.this, "正在请求");
                                presenter.removeGroup(contactId);
                            } else {
                                DialogLoadingManager.showProgressDialog(GroupChatDetailsActivity.this, "正在请求");
                                presenter.leaveGroup(contactId);
                            }
                        }
                    }).build();
        }

        // The title is chosen by role in the same three ways as the tv_cancel label set in
        // setData.
        TextView textView = (TextView) leaveGroupDialog.getViewId(R.id.title);
        if (isGroupOwner) {
            textView.setText("是否解散此群");
        } else if (isGroupManager) {
            textView.setText("是否退出群聊");
        } else {
            textView.setText("是否删除和退出群聊");
        }

        leaveGroupDialog.show();
    }

    @Override
    public void getAllGroupMembersSuccess(AllGroupMemberBean bean) {
        // Replaces the list outright; until this arrives, the invite picker gets an empty pin
        // list.
        usersAllList = bean.getList();
    }

    @Override
    public void getAllGroupMembersFail(Object object, String message) {

    }

    @Override
    public void leaveGroupResult(Object object, String contactId, Object object1, String message) {
        // Dismisses the progress dialog before either outcome. On success, the team id is
        // broadcast over RxBus and the screen closes.
        DialogLoadingManager.dismissProgressDialog();
        if (null == object) {
            ToastUtil.showToast(this, message);
        } else {
            RxBus.get().post("im_group_leave_remove", contactId);
            finish();
        }
    }

    @Override
    public void removeGroupResult(Object object, String contactId, Object object1, String message) {
        // Same handling as leaving: dismiss progress, toast on failure, and broadcast the id and
        // finish on success.
        DialogLoadingManager.dismissProgressDialog();
        if (null == object) {
            ToastUtil.showToast(this, message);
        } else {
            RxBus.get().post("im_group_leave_remove", contactId);
            finish();
        }
    }

    @Override
    public void saveGroupSuccess() {
        // Tells other screens through RxBus that the saved-group state changed.
        RxBus.get().post("mine_update_group", true);
    }

    @Override
    public void modifyGroupInviteModeSuccess(boolean isInvite) {
        // Re-enables the invite switch before the 2 s timer; after a failure, only the timer
        // re-enables it.
        switch_invite.setEnabled(true);
    }

    @Override
    public void modifyGroupInviteModeFail(Object object, String message) {

    }

    @Override
    public void memberProtectResult(Object object, boolean isMute, Object o, String message) {
        // A null result means failure, and the switch then stays disabled until the
        // preventQuickClicks timer fires.
        if (object==null){
            return;
        }
        switch_protect.setEnabled(true);
    }

    @Override
    public void muteTlistAllResult(Object object, boolean isMute, Object o, String message) {
        // Same as for protection: on failure, the mute switch waits for the 2 s timer.
        if (object==null){
            return;
        }
        switch_mute.setEnabled(true);
    }

    @Override
    public void muteTlistResult(Object object, boolean isMute, Object o, String message) {

    }
}
