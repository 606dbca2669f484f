/*
 * Shows who is in a chat room in two lists: a table list for the creator and table members, and a
 * room list for voice-linked users and everyone else. On start it reads room, table and member
 * data from the intent, then chains asynchronous calls: online normal members, then their
 * profiles, then guests, then guest profiles. Each branch of that chain ends in one call to
 * setAllData. Every fetched user goes into a map keyed by pin, where a later entry with the same
 * pin replaces an earlier one. setAllData flags table and voice users in that map, ranks and sorts
 * them, and splits them between the two adapters. Removing a table member goes through the
 * presenter, whose reply arrives in removeTableSuccess or removeTableFail.
 */
package com.lanrilix.redjixing.activity.room;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.RoomMemberListAdapter;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the remove-table view so that replies to presenter.removeTableMember come back to
 * removeTableSuccess and removeTableFail.
 */
public class RoomMemberListActivity extends BaseActivity<ModelPresenter> implements PresenterView.RemoveTableView {

    private RecyclerView recycleView_table_member, recycleView_room_member;
    private ImageView iv_back;
    private RoomMemberListAdapter tableAdapter;
    private RoomMemberListAdapter roomAdapter;
    private ChatRoomService chatRoomService;
    private TextView tv_room;
    /**
     * Head count passed in the intent, 0 if absent. It only feeds the title and is not recomputed
     * from the fetched members.
     */
    private int roomCount;

    private String roomId;
    /**
     * Creator's account. setAllData drops its first five characters and compares the rest with
     * each pin to rank the creator first.
     */
    private String creator;

    /**
     * Passed to the table adapter only, not to the room adapter.
     */
    private boolean isCreator;
    /**
     * Account list reused by both fetch stages. getGuest replaces it with a new list, so the
     * member-stage list is not kept.
     */
    private List<String> accounts;

    private List<UserSelfBean> memberList;//桌上用户
    private List<UserSelfBean> voiceList;//连接用户
    /**
     * Every ranked user from the map, sorted by order. setAllData fills it once and never clears
     * it.
     */
    private List<UserSelfBean> listAll;

    private List<UserSelfBean> chatRoomList;

    /**
     * Pin to user. A later put under the same pin replaces the earlier bean, for example a profile
     * after a member or a guest after a member, so each pin appears at most once in the lists.
     */
    private Map<String, UserSelfBean> map = new HashMap<>();
    private View view_line;
    /**
     * Table id sent with every remove request.
     */
    private String tableId;
    private int payMethod;
    /**
     * When 1, deleteMember refuses removal with a toast before any request is made.
     */
    private int isKick;
    /**
     * Adapter position of the pending removal, written in deleteMember and read in
     * removeTableSuccess. A second removal before the first reply overwrites it.
     */
    private int currentPosition;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_member_list);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_room = findView(R.id.tv_room);
        view_line = findView(R.id.view_line);
        recycleView_table_member = findView(R.id.recycleView_table_member);
        recycleView_room_member = findView(R.id.recycleView_room_member);
    }

    @Override
    protected void intData() {
        chatRoomService = NIMClient.getService(ChatRoomService.class);
        // Defaults when an extra is absent: roomCount 0, isCreator false, payMethod 1, isKick 0.
        // The string extras stay null.
        roomId = getIntent().getStringExtra("roomId");
        tableId = getIntent().getStringExtra("tableId");
        roomCount = getIntent().getIntExtra("roomCount", 0);
        isCreator = getIntent().getBooleanExtra("isCreator", false);
        creator = getIntent().getStringExtra("creator");
        payMethod = getIntent().getIntExtra("payMethod", 1);
        isKick = getIntent().getIntExtra("isKick", 0);

        tv_room.setText(String.format("房间人数（%s）", String.valueOf(roomCount)));

        listAll = new ArrayList<>();
        // Both lists must be present in the intent, because voiceList is walked below and
        // setAllData walks both.
        memberList = (List<UserSelfBean>) getIntent().getSerializableExtra("memberList");
        voiceList = (List<UserSelfBean>) getIntent().getSerializableExtra("voiceList");
        chatRoomList = new ArrayList<>();
        recycleView_table_member.setLayoutManager(new LinearLayoutManager(this));
        tableAdapter = new RoomMemberListAdapter(this);
        // Only the table adapter gets the creator flag and pay method, and only it gets the remove
        // listener in bindEvent.
        tableAdapter.setCreator(isCreator);
        tableAdapter.setPayMethod(payMethod);
        recycleView_table_member.setAdapter(tableAdapter);

        recycleView_room_member.setLayoutManager(new LinearLayoutManager(this));
        roomAdapter = new RoomMemberListAdapter(this);
        recycleView_room_member.setAdapter(roomAdapter);

        // Voice users without a pin are dropped. Removing through the iterator keeps the loop
        // valid while the list shrinks. For example, pins a, empty and b leave a and b.
        Iterator<UserSelfBean> it = voiceList.listIterator();
        while(it.hasNext()){
            UserSelfBean item = it.next();
            if(TextUtils.isEmpty(item.getPin())){
                it.remove();
            }
        }

        // Starts the fetch chain. Both lists stay empty until it reaches setAllData.
        getNormal();


    }


    /**
     * 获取在线成员列表
     */
    private void getNormal() {
        // Asks for up to 10000 normal members from offset 0. Every outcome arrives in onResult,
        // which here checks only whether result is null.
        chatRoomService.fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 10000)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // A null result goes straight on to the guests.
                        if (result != null) {
                            accounts = new ArrayList<>();
                            for (ChatRoomMember chatRoomMember:result) {
                                // Only online members are kept. Offline ones never enter the map
                                // or the profile request.
                                if (chatRoomMember.isOnline()) {
                                    UserSelfBean userSelfBean = new UserSelfBean();
                                    userSelfBean.setNickName(chatRoomMember.getNick());
                                    // The pin is the account minus its first five characters, so
                                    // account abcde123 gives pin 123. The map key uses the same
                                    // cut, which lets profile beans replace these.
                                    userSelfBean.setPin(chatRoomMember.getAccount().substring(5));
                                    userSelfBean.setIcon(chatRoomMember.getAvatar());
                                    map.put(chatRoomMember.getAccount().substring(5), userSelfBean);
                                    // The profile fetch takes the full account, not the pin.
                                    accounts.add(chatRoomMember.getAccount());
                                }
                            }

                            // If every member is offline, no profile request is made.
                            if (accounts.size() == 0) {
                                getGuest();
                            } else {
                                // setAllData runs only at the end of this chain, after the guest
                                // fetch. If this profile fetch fails or throws, guests are still
                                // fetched and the basic member details are shown.
                                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                                    @Override
                                    public void onSuccess(List<NimUserInfo> nimUserInfoList) {

                                        // Profiles go into new beans rather than being merged into
                                        // the member beans, so nickname and avatar now come from
                                        // the profile.
                                        for (NimUserInfo nimUserInfo : nimUserInfoList) {
                                            UserSelfBean userSelfBean = new UserSelfBean();
                                            userSelfBean.setNickName(nimUserInfo.getName());
                                            userSelfBean.setPin(nimUserInfo.getAccount().substring(5));
                                            userSelfBean.setIcon(nimUserInfo.getAvatar());
                                            userSelfBean.setBirthday(nimUserInfo.getBirthday());

                                            // Only a gender that is neither UNKNOWN nor MALE gives
                                            // sex type 2. MALE and UNKNOWN both give 1.
                                            if (nimUserInfo.getGenderEnum() != GenderEnum.UNKNOWN) {
                                                if (nimUserInfo.getGenderEnum() != GenderEnum.MALE) {
                                                    userSelfBean.setSexType(2);
                                                } else {
                                                    userSelfBean.setSexType(1);
                                                }
                                            } else {
                                                userSelfBean.setSexType(1);
                                            }

                                            // Each extension value is read only when its key is
                                            // present, then cast to Integer or String as shown. A
                                            // missing key leaves that field unset.
                                            if (nimUserInfo.getExtensionMap() != null) {
                                                if (nimUserInfo.getExtensionMap().get("userLevel") != null) {
                                                    userSelfBean.setUserLevel((Integer) nimUserInfo.getExtensionMap().get("userLevel"));
                                                }

                                                if (nimUserInfo.getExtensionMap().get("age") != null) {
                                                    userSelfBean.setAge((Integer) nimUserInfo.getExtensionMap().get("age"));
                                                }

                                                if (nimUserInfo.getExtensionMap().get("idVerfiy") != null) {
                                                    userSelfBean.setIdVerify((Integer) nimUserInfo.getExtensionMap().get("idVerfiy"));
                                                }

                                                if (nimUserInfo.getExtensionMap().get("wealthIcon") != null) {
                                                    userSelfBean.setWealthIcon((String) nimUserInfo.getExtensionMap().get("wealthIcon"));
                                                }

                                                if (nimUserInfo.getExtensionMap().get("wealthLevel") != null) {
                                                    userSelfBean.setWealthLevel((Integer) nimUserInfo.getExtensionMap().get("wealthLevel"));
                                                }

                                                if (nimUserInfo.getExtensionMap().get("isRealIconVerify") != null) {
                                                    userSelfBean.setIsRealIconVerify((Integer) nimUserInfo.getExtensionMap().get("isRealIconVerify"));
                                                }
                                            }
                                            // This replaces the basic bean stored from the member
                                            // list with the fuller profile under the same pin.
                                            // On success only the profile version reaches setAllData.
                                            map.put(nimUserInfo.getAccount().substring(5), userSelfBean);
                                        }

                                        // Guests are fetched only after the member profiles are in
                                        // the map, so a guest bean put later wins on a shared pin.
                                        getGuest();
                                    }

                                    @Override
                                    public void onFailed(int code) {
                                        getGuest();
                                    }

                                    @Override
                                    public void onException(Throwable exception) {
                                        getGuest();
                                    }
                                });
                            }
                        } else {
                            getGuest();
                        }
                    }
                });
    }


    /**
     * 获取游客列表
     */
    private void getGuest() {
        // Uses the same 10000 limit as for members, but guests are not filtered by online state.
        chatRoomService.fetchRoomMembers(roomId, MemberQueryType.GUEST, 0, 10000)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                        // accounts is replaced here, so the guest profile request carries only
                        // guest accounts.
                        accounts = new ArrayList<>();
                        if (result != null) {
                            for (ChatRoomMember chatRoomMember : result) {
                                accounts.add(chatRoomMember.getAccount());
                                UserSelfBean userSelfBean = new UserSelfBean();
                                userSelfBean.setNickName(chatRoomMember.getNick());
                                userSelfBean.setIcon(chatRoomMember.getAvatar());
                                userSelfBean.setPin(chatRoomMember.getAccount().substring(5));

                                map.put(chatRoomMember.getAccount().substring(5), userSelfBean);
                            }

                            if (accounts.size() == 0) {
                                // 没有游客时仍展示已获取的成员
                                setAllData();
                                return;
                            }
                        } else {
                            // A null guest result still shows the online members fetched earlier.
                            setAllData();
                            return;
                        }

                        // Reached only when there is at least one guest account.
                        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> nimUserInfoList) {

                                // Mapped the same way as member profiles: MALE and UNKNOWN give
                                // sex type 1, others give 2, and extension values are copied only
                                // when present.
                                for (NimUserInfo nimUserInfo : nimUserInfoList) {
                                    UserSelfBean userSelfBean = new UserSelfBean();
                                    userSelfBean.setNickName(nimUserInfo.getName());
                                    userSelfBean.setPin(nimUserInfo.getAccount().substring(5));
                                    userSelfBean.setIcon(nimUserInfo.getAvatar());
                                    userSelfBean.setBirthday(nimUserInfo.getBirthday());
                                    if (nimUserInfo.getGenderEnum() != GenderEnum.UNKNOWN) {
                                        if (nimUserInfo.getGenderEnum() != GenderEnum.MALE) {
                                            userSelfBean.setSexType(2);
                                        } else {
                                            userSelfBean.setSexType(1);
                                        }
                                    } else {
                                        userSelfBean.setSexType(1);
                                    }

                                    if (nimUserInfo.getExtensionMap() != null) {
                                        if (nimUserInfo.getExtensionMap().get("userLevel") != null) {
                                            userSelfBean.setUserLevel((Integer) nimUserInfo.getExtensionMap().get("userLevel"));
                                        }

                                        if (nimUserInfo.getExtensionMap().get("age") != null) {
                                            userSelfBean.setAge((Integer) nimUserInfo.getExtensionMap().get("age"));
                                        }

                                        if (nimUserInfo.getExtensionMap().get("idVerfiy") != null) {
                                            userSelfBean.setIdVerify((Integer) nimUserInfo.getExtensionMap().get("idVerfiy"));
                                        }

                                        if (nimUserInfo.getExtensionMap().get("wealthIcon") != null) {
                                            userSelfBean.setWealthIcon((String) nimUserInfo.getExtensionMap().get("wealthIcon"));
                                        }

                                        if (nimUserInfo.getExtensionMap().get("wealthLevel") != null) {
                                            userSelfBean.setWealthLevel((Integer) nimUserInfo.getExtensionMap().get("wealthLevel"));
                                        }

                                        if (nimUserInfo.getExtensionMap().get("isRealIconVerify") != null) {
                                            userSelfBean.setIsRealIconVerify((Integer) nimUserInfo.getExtensionMap().get("isRealIconVerify"));
                                        }
                                    }

                                    map.put(nimUserInfo.getAccount().substring(5), userSelfBean);
                                }

                                // Every success, failure and exception path of this profile call
                                // ends in exactly one setAllData call.
                                setAllData();
                            }

                            @Override
                            public void onFailed(int code) {
                                setAllData();
                            }

                            @Override
                            public void onException(Throwable exception) {
                                setAllData();
                            }
                        });
                    }
                });
    }


    //设置桌上和连麦的排序
    private void setAllData() {

        // Table members missing from the map are skipped and never shown. Those found in the map
        // get the table flag.
        for (UserSelfBean userSelfBean : memberList) {
            if (map.get(userSelfBean.getPin()) != null) {
                map.get(userSelfBean.getPin()).setTable(true);
            }
        }


        // Voice users absent from the fetched members are still shown, because the intent bean
        // itself is flagged and added to the map.
        for (UserSelfBean userSelfBean : voiceList) {
                if (map.get(userSelfBean.getPin()) != null) {
                    map.get(userSelfBean.getPin()).setLink(true);
                } else {
                    userSelfBean.setLink(true);
                    map.put(userSelfBean.getPin(), userSelfBean);
                }

        }

        // Ranks each user: creator 1, table 2, voice-linked 3, rest 4. The creator check comes
        // first, so a creator at the table still gets 1. A table member who is also voice-linked
        // gets 2.
        for (Map.Entry<String, UserSelfBean> entry : map.entrySet()) {
            UserSelfBean value = entry.getValue();
            // The creator extra is cut by five characters like every account, so it must be set
            // and at least that long when this runs.
            if(value.getPin().equals(creator.substring(5))){
                value.setOrder(1);
            }else if (value.isTable()) {
                value.setOrder(2);
            } else if (value.isLink()) {
                value.setOrder(3);
            }  else {
                value.setOrder(4);
            }
            listAll.add(value);
        }


        // Collections.sort is stable, so users with the same order keep the map's iteration order.
        // A HashMap does not tie that order to insertion.
        Collections.sort(listAll, new Comparator<UserSelfBean>() {
            @Override
            public int compare(UserSelfBean userSelfBean1, UserSelfBean userSelfBean2) {

                // Subtraction is enough because every order is between 1 and 4.
                return userSelfBean1.getOrder() - userSelfBean2.getOrder();

            }
        });

        List<UserSelfBean> tableList = new ArrayList<>();
        List<UserSelfBean> roomList = new ArrayList<>();
        // Orders 1 and 2 go to the table list, and 3 and 4 go to the room list. Every value set
        // above is one of these four.
        for (UserSelfBean userSelfBean: listAll) {
            if(userSelfBean.getOrder() ==1 || userSelfBean.getOrder()==2){
                tableList.add(userSelfBean);
            }else if(userSelfBean.getOrder() ==3 || userSelfBean.getOrder()==4){
                roomList.add(userSelfBean);
            }
        }

        // The divider is hidden only when the room list is empty. Nothing here shows it again.
        if (roomList.size() == 0) {
            view_line.setVisibility(View.GONE);
        }

        tableAdapter.setData(tableList);
        roomAdapter.setData(roomList);


    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the table list supports removal.
        tableAdapter.setMemberListener(new RoomMemberListAdapter.MemberListener() {
            @Override
            public void deleteMember(View view, int i) {
                // This check runs before the progress dialog, so a refused removal shows no
                // dialog.
                if(isKick == 1){
                    showToast("拼桌已完成，不能移除成员");
                    return;
                }
                DialogLoadingManager.showProgressDialog(RoomMemberListActivity.this,"");
                // The position is saved for removeTableSuccess. The pin comes from the adapter's
                // current data set at that position.
                currentPosition = i;
                presenter.removeTableMember(tableAdapter.getDateSet().get(i).getPin(),tableId);

            }
        });


    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // The presenter built here is the one whose removeTableMember is called on delete.
        return new PresenterModel();
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }


    @Override
    public void removeTableSuccess() {
        DialogLoadingManager.dismissProgressDialog();
        // The bound guards against a data set that shrank since the click. The user stays in the
        // table list but loses the table flag and gets order 4, and then the whole list is
        // redrawn.
        if(currentPosition<tableAdapter.getDateSet().size()){
            tableAdapter.getDateSet().get(currentPosition).setTable(false);
            tableAdapter.getDateSet().get(currentPosition).setOrder(4);
            tableAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void removeTableFail(Object o, String s) {
        // Dismisses the dialog and shows the presenter's message. The adapter data is left
        // unchanged.
        DialogLoadingManager.dismissProgressDialog();
        showToast(s);
    }


}
