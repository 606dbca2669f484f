/*
 * Shows every member of one team as a five-column grid and lets the user open a member's profile
 * or start inviting or removing members. The screen first shows any member list cached under
 * "AllGroupMembers" plus the team id. It then asks the team SDK for the current user's role and,
 * once that answers, fetches a fresh list from the presenter, caches it and redraws. Team and
 * member change observers run the same role query and list fetch again. Invitations picked on the
 * friend screen come back through onActivityResult and go to the presenter, and a successful
 * invite is announced on the RxBus.
 */
package com.lanrilix.redjixing.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.decoration.GridSpacingItemDecoration;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.select.DeleteGroupMemberActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.GroupMemberListAdapter;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description : 群成员管理
 */
public class GroupChatDetailsAllActivity extends BaseActivity<ModelPresenter> implements PresenterView.AllGroupMembersView,
        PresenterView.InvitateGroupView {
    private ImageView iv_back;
    private TextView tv_team_count;
    private RecyclerView recycleView;

    private GroupMemberListAdapter myAdapter;
    /**
     * Holds the real members followed by the empty TeamUsers tiles that setData appends, so click
     * positions near the end refer to action tiles, not members.
     */
    List<TeamUsers> usersList = new ArrayList<>();
    private String contactId;
    /**
     * Filled by queryTeamMember and false until its first answer arrives.
     */
    private boolean isGroupOwner, isGroupManager;
    /**
     * Whether the tail tiles in usersList were laid out for an owner or manager (two tiles) or
     * not (one tile). Set by setData and read by the click handler.
     */
    private boolean tailForManager;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_all_details);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_team_count = (TextView) findView(R.id.tv_team_count);
        recycleView = (RecyclerView) findView(R.id.recycleView);
    }

    @Override
    protected void intData() {
        // Team id, used as the cache key suffix, the SDK team id and the presenter argument.
        contactId = getIntent().getStringExtra("contactId");
        myAdapter = new GroupMemberListAdapter(this);
        //设置recyclerView的布局样式
        final GridLayoutManager manager = new GridLayoutManager(this, 5);
        //分割线
        recycleView.addItemDecoration(new GridSpacingItemDecoration(5, getResources().getDimensionPixelSize(R.dimen.mm_20), true));
        recycleView.setLayoutManager(manager);
        recycleView.setAdapter(myAdapter);

        // This runs before the role query answers, so the role flags are still false and the
        // cached list is drawn with the single non-manager tile until fresh data replaces it.
        String cache = ACache.get(this).getAsString("AllGroupMembers" + contactId);
        if (!TextUtils.isEmpty(cache)) {
            AllGroupMemberBean data = JSON.parseObject(cache, AllGroupMemberBean.class);
            if (data != null) {
                setData(data);
            }
        }
        // Starts the chain role query, then getAllGroupMembers, then getAllGroupMembersSuccess and
        // setData.
        queryTeamMember();
    }

    /**
     * Queries the current user's membership in this team to set the role flags before the list is
     * rebuilt, because setData chooses the tail tiles from them.
     */
    private void queryTeamMember() {
        NIMClient.getService(TeamService.class).queryTeamMember(contactId, Preferences.getUserAccount()).setCallback(new RequestCallbackWrapper<TeamMember>() {
            @Override
            public void onResult(int code, TeamMember result, Throwable exception) {
                // When no member comes back, the flags keep their previous values and the list is
                // still fetched.
                if (result != null) {
                    isGroupOwner = false;
                    isGroupManager = false;
                    if (result.getType() == TeamMemberType.Owner) {
                        isGroupOwner = true;
                    } else if (result.getType() == TeamMemberType.Manager) {
                        isGroupManager = true;
                    }
                }
                // Called whatever the result code is, so the list is refreshed even when the role
                // lookup fails.
                getAllGroupMembers();
            }
        });
    }

    private void getAllGroupMembers() {
        // The reply arrives through getAllGroupMembersSuccess or getAllGroupMembersFail.
        presenter.getAllGroupMembers("YES", "YES", null, "YES", null, contactId);
    }

    @Override
    public void bindEvent() {

        // Paired with registerObservers(false) in onDestroy.
        registerObservers(true);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //点击聊天群成员，跳转到群成员信息详情中
        myAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions are checked against the tail layout that setData actually drew, not
                // the current role flags, which may have changed since. For example, with 10
                // members an owner's list has 12 entries: position 11 opens member removal, 10
                // opens invite and 0 to 9 open members.
                if (tailForManager) {
                    if (position == usersList.size() - 1) {
                        startActivity(new Intent(GroupChatDetailsAllActivity.this, DeleteGroupMemberActivity.class).putExtra("contactId", contactId).putExtra("type", 1));
                    } else if (position == usersList.size() - 2) {
                        // Collects the pins of the entries already in the list, with empty pins
                        // skipped, and passes them to the friend picker as "pins".
                        ArrayList<String> selected = new ArrayList<>();
                        for (TeamUsers item : usersList) {
                            if (!TextUtils.isEmpty(item.getPin())) {
                                selected.add(item.getPin());
                            }
                        }
                        // Request code 1001 is handled in onActivityResult.
                        startActivityForResult(new Intent(GroupChatDetailsAllActivity.this, SelectFriendActivity.class).putExtra("type", 2)
                                .putExtra("tid", contactId).putStringArrayListExtra("pins", selected), 1001);
                    } else {
                        judgeMemberProtect(usersList.get(position).getPin());
                    }
                } else {
                    // Without the manager tail there is only one action tile, the last one, and it
                    // opens invite.
                    if (position == usersList.size() - 1) {
                        ArrayList<String> selected = new ArrayList<>();
                        for (TeamUsers item : usersList) {
                            if (!TextUtils.isEmpty(item.getPin())) {
                                selected.add(item.getPin());
                            }
                        }
                        startActivityForResult(new Intent(GroupChatDetailsAllActivity.this, SelectFriendActivity.class).putExtra("type", 2)
                                .putExtra("tid", contactId).putStringArrayListExtra("pins", selected), 1001);
                    } else {
                        judgeMemberProtect(usersList.get(position).getPin());
                    }
                }
            }
        });
    }

    /**
     * Opens a member's profile unless member protection blocks it. The user's own entry always
     * opens. For anyone else the team's server extension JSON is read for "memberProtect". When
     * protection is on, the current role is queried again and only an owner or manager is let
     * through; everyone else gets a toast.
     */
    private void judgeMemberProtect(String pin) {
        // The account id is compared with the pin prefixed by "bars_".
        if (Preferences.getUserAccount().equals("bars_" + pin)) {
            startActivity(new Intent(GroupChatDetailsAllActivity.this, MineCenterActivity.class).putExtra("pin", pin));
        } else {
            Team team = NimUIKit.getTeamProvider().getTeamById(contactId);
            boolean memberProtect = false;
            if (team != null && !TextUtils.isEmpty(team.getExtServer())) {
                try {
                    // A missing key or invalid JSON throws, is caught, and leaves memberProtect
                    // false, so the profile opens.
                    memberProtect = new JSONObject(team.getExtServer()).getBoolean("memberProtect");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (memberProtect) {

                // The role is looked up again here instead of read from the fields. When no member
                // is returned, nothing happens.
                NIMClient.getService(TeamService.class).queryTeamMember(contactId, Preferences.getUserAccount()).setCallback(new RequestCallbackWrapper<TeamMember>() {
                    @Override
                    public void onResult(int code, TeamMember result, Throwable exception) {
                        if (result != null) {
                            boolean isGroupOwner = false;
                            boolean isGroupManager = false;
                            if (result.getType() == TeamMemberType.Owner) {
                                isGroupOwner = true;
                            } else if (result.getType() == TeamMemberType.Manager) {
                                isGroupManager = true;
                            }

                            if (!(isGroupOwner || isGroupManager)) {
                                ToastUtil.showToast(GroupChatDetailsAllActivity.this, "群主已开启成员保护");
                            } else {
                                startActivity(new Intent(GroupChatDetailsAllActivity.this, MineCenterActivity.class).putExtra("pin", pin));
                            }
                        }
                    }
                });


            } else {
                startActivity(new Intent(GroupChatDetailsAllActivity.this, MineCenterActivity.class).putExtra("pin", pin));
            }
        }

    }

    /**
     * Rebuilds the grid. The count shows only the real members, read before the tiles are
     * appended. For example, 8 members shows "聊天成员(8)", while the list holds 10 entries for an
     * owner or 9 for a plain member.
     */
    private void setData(AllGroupMemberBean data) {
        if (data != null && data.getList() != null) {
            tv_team_count.setText("聊天成员(" + data.getList().size() + ")");
            usersList.clear();
            usersList.addAll(data.getList());
            // Recorded so that click handling uses the same layout as the tiles drawn now.
            tailForManager = isGroupOwner || isGroupManager;
            myAdapter.setManager(tailForManager);
            if (isGroupOwner || isGroupManager) {
                usersList.add(new TeamUsers());
                usersList.add(new TeamUsers());
            } else {
                usersList.add(new TeamUsers());
            }
            // The adapter receives the list with its action tiles already appended.
            myAdapter.setData(usersList);
        }
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    //群资料变动通知和移除群的通知
    private void registerObservers(boolean register) {
        // The boolean chooses between registering and unregistering both observers.
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);

    }

    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {

            // Any team data change re-runs the role query and list fetch, so both the role and the
            // tiles stay current.
            queryTeamMember();
        }

        @Override
        public void onRemoveTeam(Team team) {
        }

    };

    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> p) {
            // Member changes, such as role updates, take the same refresh path.
            queryTeamMember();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> p) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the invite request from the friend picker.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                List<FriendBean.ListBean> selected = data.getParcelableArrayListExtra("data");
                if (selected != null && !selected.isEmpty()) {

                    List<String> accids = new ArrayList<>();
                    for (FriendBean.ListBean item : selected) {
                        if (!TextUtils.isEmpty(item.getPin())) {
                            accids.add(item.getPin());
                        }
                    }
                    if (!accids.isEmpty()) {
                        // Only the picked pins that are not empty are invited. The outcome arrives
                        // in invitateGroupResult.
                        presenter.invitate("YES", "", accids, contactId);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observers added in bindEvent so they no longer call into this finished
        // activity.
        registerObservers(false);
    }

    @Override
    public void getAllGroupMembersSuccess(AllGroupMemberBean result) {
        // Stored before display so the next opening of this team can draw it at once in intData.
        ACache.get(this).put("AllGroupMembers" + contactId, JSON.toJSONString(result));
        setData(result);
    }

    /**
     * On failure nothing changes and the cached or previous list stays on screen.
     */
    @Override
    public void getAllGroupMembersFail(Object extra, String msg) {

    }


    @Override
    public void invitateGroupResult(Object list, Object extra, String msg) {
        // A null list marks a failed invite, and the server message is shown.
        if (list == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Subscribers to the "im_group_invite_or_kick" tag are told that membership changed.
        RxBus.get().post("im_group_invite_or_kick", true);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
