/*
 * Runs a voice chat room screen: using the intent's roomId, it enters a NIM chat room and a
 * matching RTC audio room, then keeps a four-seat microphone row, a table-member row and a message
 * list in step with chat room events. messageObserver is the hub. Member-in notices add entrance
 * lines and queue wealth-level entrance animations, member-exit and queue-change notices edit the
 * seats (voiceAdapter) and the pending applicants (linkBeanList), and other messages go to
 * messageInComing for text, gifts and table actions. Seat changes made here are written to the
 * chat room queue under "queue" plus the user's pin and return through the same observer. Bottom
 * popups are built on first use, their badges refreshed by updateNotice, and finish releases the
 * seat, the audio room and the chat room.
 */
package com.lanrilix.redjixing.activity.room;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.modular.BaseApplication;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.gift.GiftDialog;
import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.gift.GiftResourceManager;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.giftview.GiftAnimationBean;
import com.basic.modular.view.giftview.GiftRootLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.ApplyLinkAdapter;
import com.lanrilix.redjixing.adapter.MessageAdapter;
import com.lanrilix.redjixing.adapter.OnLinkAdapter;
import com.lanrilix.redjixing.adapter.TableMemberAdapter;
import com.lanrilix.redjixing.adapter.VoiceAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.ChatRoomMessageBean;
import com.lanrilix.redjixing.bean.EnterSvgBean;
import com.lanrilix.redjixing.bean.LinkBean;
import com.lanrilix.redjixing.bean.TableDetailBean;
import com.lanrilix.redjixing.bean.TableMemberBean;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.bean.MsgGIftBean;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomRoomMemberInAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.Entry;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Many views are given this activity as their click listener, so the activity itself must handle
 * those clicks; refreshTable is an empty hook here, so table refreshes depend on an override.
 */
public abstract class BaseAudioActivity<T extends BasePresenter> extends BaseActivity<T> {

    /**
     * Each popup and its content view start null and are created the first time the matching show
     * method runs, then reused. Views inside them stay null until then, which is why updateNotice
     * and messageObserver null-check tv_apply_count, tv_link_desc, tv_link_tip and onLinkAdapter.
     */
    protected View tableView,userView,linkView,noticeView,noticeMessageView,payMessageView,shareView;
    protected TextView tv_share_friend,tv_share_we_chat,tv_share_qq,tv_copy_link;
    protected PopupWindow tablePopWindow,userPopWindow,linkPopWindow,noticeWindow,noticeMessageWindow,payMessagePop,shareWindow;
    protected PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();
    protected ImageView iv_pop_close,iv_voice,iv_tip,iv_more,iv_wealth,iv_table,iv_pay_close,iv_room_introduce,iv_level,iv_sex;
    private ImageView iv_head;
    protected TextView tv_desc,tv_instruction,tv_yuan,tv_confirm,tv_current_count,tv_price,tv_title,tv_room_count,tv_chat_message_tip,
            tv_link_tip,tv_table_tip,tv_link_desc,tv_link,tv_remove,tv_pay_label,tv_pay_money,tv_go_pay,tv_name,tv_apply_count,tv_age,tv_vip,tv_certification,tv_attention,tv_ait,tv_private_chat,tv_report,
            tv_remove_table,tv_table_count;
    protected TextView user_name;
    protected RecyclerView memberView,voiceView,messageView,link_recycleView,apply_recycleView;
    protected MessageAdapter messageAdapter;
    protected OnLinkAdapter onLinkAdapter;
    protected ApplyLinkAdapter applyLinkAdapter;
    protected RoundedImageView user_head;
    protected LinearLayout linear_table,linear_edit,linear_gift,linear_close,user_gift,linear_voice,linear_sex;
    private LinearLayout linear_user;
    protected RelativeLayout rl_notification,rl_link_notice,rl_table_notice;
    protected TableMemberAdapter tableMemberAdapter;
    protected TableMemberBean tableMemberBean;
    protected TableMessageBean tableMessageBean;
    protected TableDetailBean tableDetailBean;
    protected VoiceAdapter voiceAdapter;
    protected GiftRootLayout giftRoot;
    protected SVGAImageView enter_svgView,svgView;
    protected boolean isCanSpeak = true;
    /**
     * Queue of gift animation file paths, handed to giftRoot in intData; loadAnimation plays the
     * head entry and playNextAnimation drops it and moves on.
     */
    protected List<String> list = new ArrayList<>();
    /**
     * Queue of pending entrance animations; index 0 is the one playing on enter_svgView, and it is
     * removed in that view's onFinished callback set up in bindEvent.
     */
    protected List<EnterSvgBean> svgBeanList = new ArrayList<>();
    protected LinearLayoutManager messageManager;
    /**
     * Last table-message list parsed from the ACache entry keyed "tableJson" plus the account;
     * when the cache is empty the previous list is kept rather than cleared.
     */
    protected List<TableMessageBean> tableMessageBeanList;
    /**
     * Pending mic applicants, meaning queue entries with linkStatues 3. Its size drives iv_tip,
     * tv_link_tip, tv_link_desc and tv_apply_count.
     */
    protected List<LinkBean> linkBeanList = new ArrayList<>();
    /**
     * Backing list given to messageAdapter in intData; new lines are appended through
     * messageAdapter.getDateSet() and announced with notifyItemInserted.
     */
    protected List<ChatRoomMessageBean> messageList = new ArrayList<>();
    protected View footerView;
    protected ChatRoomService chatRoomService;
    /**
     * Read by showLinkPopup: 1 shows the applicant-count summary, any other value shows management
     * of the seat at linkPosition.
     */
    protected int linkStatus;
    /**
     * Seat index read from voiceAdapter by showLinkPopup when linkStatus is not 1, so it must lie
     * within the four seats created in intData.
     */
    protected int linkPosition;
    /**
     * Chooses the source for showUserPopup: 1 reads memberInfoBean, any other value reads
     * voiceBean.
     */
    protected int lookType;
    /**
     * With isCreator and table completion, decides in showUserPopup whether the remove-from-table
     * action is offered; only value 2 allows it.
     */
    protected int payMethod;
    protected String orderPayId;
    protected String needPayAmount;
    /**
     * Account of the room creator from the last successful updateRoomInfo; it is also passed to
     * GiftDialog as a possible recipient.
     */
    protected String creator;
    /**
     * Only ever set to true, in updateRoomInfo, when the creator's accid matches the current
     * user's accid.
     */
    protected boolean isCreator;
    /**
     * Id used for both the chat room and the audio room. release sets it to an empty string, after
     * which messageObserver drops incoming batches and cancelLink stops writing to the queue.
     */
    protected String roomId;
    protected String tableId;
    /**
     * True while the current user holds a seat, as tracked from queue-change events in
     * messageObserver.
     */
    protected boolean isLink;
    protected ChatRoomInfo roomInfo;
    /**
     * Seat index of the current user, recorded when a seat event for them arrives; cancelLink
     * writes it back when they leave.
     */
    protected int myLinkPosition;
    protected UserSelfBean memberInfoBean,userSelfBean,voiceBean;
    protected int linkCount,roomCount;
    /**
     * Scratch array refilled before each popup is positioned.
     */
    protected int[] location;
    /**
     * Registered and removed together with messageObserver by registerObserver; its handler is
     * empty, so kick-out events change nothing in this class.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        }
    };

    /**
     * Receives each chat room message batch. Only messages whose session type is ChatRoom and
     * whose session id equals roomId are handled: notifications by their type, everything else
     * through messageInComing. A text line for each notification is collected in sb and logged
     * once per batch.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // An empty roomId means setup never ran or release has already left the room, so the
            // whole batch is ignored.
            if (messages == null || messages.isEmpty() || TextUtils.isEmpty(roomId)) {
                return;
            }

            StringBuffer sb = new StringBuffer();

            for (ChatRoomMessage message : messages) {
                if (message.getSessionType() == SessionTypeEnum.ChatRoom && TextUtils.equals(message.getSessionId(), roomId)) {
                    if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                        NotificationType type = ((ChatRoomNotificationAttachment) message.getAttachment()).getType(); // 通知类型
                        switch (type){
                            case ChatRoomMemberIn: //进入直播间
                                // Reads the sender from the local user cache; it may be null, in
                                // which case memberIn fetches from the server and no entrance
                                // animation is queued, because the check below needs info.
                                NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(message.getFromAccount());

                                ChatRoomRoomMemberInAttachment attachment = (ChatRoomRoomMemberInAttachment) message.getAttachment();
                                // atttachment.getTargetNicks() 进入直播间的人的昵称列表

                                sb.append("成员进入聊天室：nick =  ").append(attachment.getOperatorNick())
                                        .append(", account = ").append(attachment.getOperator());

                                // memberIn adds one entrance line for each joined nick, and
                                // updateRoomInfo refreshes the online count shown in
                                // tv_room_count.
                                memberIn(attachment,info);
                                updateRoomInfo();

                                // The entrance animation depends on wealthLevel in the user's
                                // extension map: 11 to 15 queues elite.svga in one name colour,
                                // above 15 queues ceo.svga in another, and 10 or below queues
                                // nothing. For example, level 12 picks elite.svga and level 16
                                // picks ceo.svga.
                                if (info != null && info.getExtensionMap() != null && info.getExtensionMap().get("wealthLevel") != null) {
                                    int userLevel = (int) info.getExtensionMap().get("wealthLevel");
                                    if (info.getExtensionMap().get("userLevel") != null){
                                        int appUserLevel = (int) info.getExtensionMap().get("userLevel");
                                    }
                                    if (userLevel >= 11 && userLevel <= 15) {
                                        EnterSvgBean enterSvgBean = new EnterSvgBean();
                                        enterSvgBean.setUserName(info.getName());
                                        enterSvgBean.setEnterUrl("elite.svga");
                                        enterSvgBean.setNameColor(getResources().getColor(R.color.color_f3f9fe));
                                        if (!TextUtils.isEmpty(info.getAvatar())) {
                                            // The avatar path is appended to the image host
                                            // prefix; without an avatar, playEnterAnimation sets
                                            // no dynamic image for this bean.
                                            enterSvgBean.setPivUrl("https://upload.example/400x400" + info.getAvatar());
                                        }
                                        svgBeanList.add(enterSvgBean);
                                    } else if (userLevel > 15) {
                                        EnterSvgBean enterSvgBean = new EnterSvgBean();
                                        enterSvgBean.setUserName(info.getName());
                                        enterSvgBean.setEnterUrl("ceo.svga");
                                        enterSvgBean.setNameColor(getResources().getColor(R.color.color_ffff90));
                                        if (!TextUtils.isEmpty(info.getAvatar())) {
                                            enterSvgBean.setPivUrl("https://upload.example/400x400" + info.getAvatar());
                                        }
                                        svgBeanList.add(enterSvgBean);
                                    }
                                    // Playback starts only while enter_svgView is hidden.
                                    // Otherwise the bean waits, and the onFinished callback from
                                    // bindEvent removes the current head and plays the next one.
                                    if (svgBeanList.size() > 0 && enter_svgView.getVisibility() == View.GONE) {
                                        playEnterAnimation(svgBeanList.get(0));
                                    }
                                }
                                break;
                            case ChatRoomMemberExit: //退出房间
                                // For exits the attachment is read as the plain notification type,
                                // which carries the operator's nick and account.
                                ChatRoomNotificationAttachment member = (ChatRoomNotificationAttachment) message.getAttachment();
                                sb.append("成员退出聊天室：nick = ").append(member.getOperatorNick()).append(",  account = ").append(member.getOperator());
                                // Applicants are matched by nickname against the leaving
                                // operator's nick, and every match is removed before the badges
                                // are recounted.
                                for (Iterator it = linkBeanList.iterator(); it.hasNext(); ) {
                                    LinkBean linkBean = (LinkBean) it.next();
                                    if (linkBean.getUser().getNickName().equals(member.getOperatorNick())) {
                                        it.remove();
                                    }
                                }
                                updateNotice();
                                updateRoomInfo();
                                break;
                            case ChatRoomQueueChange:
                                ChatRoomQueueChangeAttachment changeAttachment = (ChatRoomQueueChangeAttachment) message.getAttachment();
                                sb.append("队列变更：type = ").append(changeAttachment.getChatRoomQueueChangeType()).append(", key = ").append(changeAttachment.getKey()).append(", value = ").append(changeAttachment.getContent());
                                // Only OFFER changes are handled. Their content is the JSON
                                // written by reFreshLink, cancelLink or the seat click in
                                // showNoticeMessagePop: a LinkBean whose user carries linkStatues
                                // and linkPosition.
                                if (changeAttachment.getChatRoomQueueChangeType() == ChatRoomQueueChangeType.OFFER) {
                                    //上麦或者下麦
                                    LinkBean linkBean = JSON.parseObject(changeAttachment.getContent(),LinkBean.class);
                                    // Status 0: the seat holding an equal user is found with
                                    // equals and replaced by an empty UserSelfBean, so the row
                                    // keeps its four entries. If the management popup has been
                                    // built, the same index is cleared in onLinkAdapter.
                                    if (linkBean.getUser().getLinkStatues() == 0){
                                        //下麦
                                        int index = -1;
                                        for (int i = 0; i < voiceAdapter.getDateSet().size(); i++) {
                                            if (linkBean.getUser().equals(voiceAdapter.getDateSet().get(i))) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index > -1) {
                                            voiceAdapter.getDateSet().set(index, new UserSelfBean());
                                            if (onLinkAdapter != null){
                                                onLinkAdapter.getDateSet().set(index,new UserSelfBean());
                                                onLinkAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        if (tv_apply_count != null){
                                            tv_apply_count.setText("申请上麦("+linkBeanList.size()+"位)");
                                        }
                                        // A matching pin means the current user left the seat:
                                        // isLink is cleared, the RTC role returns to audience and
                                        // the mic control is hidden.
                                        if (linkBean.getUser().getPin().equals(((MyApplication) MyApplication.getApplication()).getUser_2().getPin())) {
                                            isLink = false;
                                            updateRole(true);
                                            linear_voice.setVisibility(View.GONE);
                                        }
                                        // The user is also removed from the applicant list,
                                        // whether or not they were pending.
                                        for (Iterator it = linkBeanList.iterator(); it.hasNext(); ) {
                                            LinkBean linkBean2 = (LinkBean) it.next();
                                            if (linkBean2.getUser().equals(linkBean.getUser())) {
                                                it.remove();
                                            }
                                        }
                                    }else if (linkBean.getUser().getLinkStatues() == 3){
                                        for (Iterator it = linkBeanList.iterator(); it.hasNext(); ) {
                                            LinkBean linkBean2 = (LinkBean) it.next();
                                            if (linkBean2.getUser().equals(linkBean.getUser())) {
                                                it.remove();
                                                break;
                                            }
                                        }
                                        linkBeanList.add(linkBean);
                                        updateNotice();
                                    }else{
                                        //上麦
                                        int position = -1;
                                        if (voiceAdapter.getDateSet().contains(linkBean.getUser())) {
                                            for (int i = 0; i < voiceAdapter.getDateSet().size(); i++) {
                                                if (linkBean.getUser().equals(voiceAdapter.getDateSet().get(i))) {
                                                    position = i;
                                                    break;
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < voiceAdapter.getDateSet().size(); i++) {
                                                if (TextUtils.isEmpty(voiceAdapter.getDateSet().get(i).getPin())) {
                                                    position = i;
                                                    break;
                                                }
                                            }
                                        }
                                        for (Iterator it = linkBeanList.iterator(); it.hasNext(); ) {
                                            LinkBean linkBean2 = (LinkBean) it.next();
                                            if (linkBean2.getUser().equals(linkBean.getUser())) {
                                                it.remove();
                                            }
                                        }
                                        // The chosen index is stored on the user, so later queue
                                        // writes and the popups carry it.
                                        linkBean.getUser().setLinkPosition(position);
                                        voiceAdapter.getDateSet().set(position, linkBean.getUser());
                                        // For the current user, status 1 switches the RTC role to
                                        // speaker through updateRole(false), any other seated
                                        // status keeps the audience role, and the seat index is
                                        // saved in myLinkPosition for cancelLink.
                                        if (linkBean.getUser().getPin().equals(((MyApplication) MyApplication.getApplication()).getUser_2().getPin())) {
                                            isLink = true;
                                            linear_voice.setVisibility(View.VISIBLE);
                                            if (linkBean.getUser().getLinkStatues() == 1){
                                                updateRole(false);
                                            }else{
                                                updateRole(true);
                                            }
                                            myLinkPosition = position;
                                        }
                                    }
                                    // The seat row is redrawn once per OFFER change, whichever
                                    // branch ran.
                                    voiceAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    } else {
                        // Any message without a notification attachment, such as text or custom
                        // gift and table messages, is handed to messageInComing.
                        messageInComing(message);
                    }
                }
            }

            // Collected notification text is logged only when at least one notification was seen
            // in the batch.
            if (sb.length() > 0) {
                Log.e("FFF", sb.toString() + "----");
            }
        }
    };

    /**
     * Looks up the room screen's views and gets the chat room service that the rest of the class
     * uses. footerView is inflated separately because it holds linear_table and tv_table_count and
     * is attached as the member row's footer in intData, so this must run before intData.
     */
    @Override
    protected void initView() {
        chatRoomService = NIMClient.getService(ChatRoomService.class);
        footerView = LayoutInflater.from(this).inflate(R.layout.table_member_footer,null);
        linear_table = footerView.findViewById(R.id.linear_table);
        tv_table_count = footerView.findViewById(R.id.tv_table_count);
        iv_room_introduce = findView(R.id.iv_room_introduce);
        iv_more = findView(R.id.iv_more);
        tv_title = findView(R.id.tv_title);
        memberView = findView(R.id.memberView);
        voiceView = findView(R.id.voiceView);
        tv_room_count = findView(R.id.tv_room_count);
        messageView = findView(R.id.messageView);
        tv_chat_message_tip = findView(R.id.tv_chat_message_tip);
        iv_table = findView(R.id.iv_table);
        linear_edit = findView(R.id.linear_edit);
        linear_gift = findView(R.id.linear_gift);
        linear_voice = findView(R.id.linear_voice);
        iv_voice = findView(R.id.iv_voice);
        rl_notification = findView(R.id.rl_notification);
        iv_tip = findView(R.id.iv_tip);
        linear_close = findView(R.id.linear_close);
        enter_svgView = findViewById(R.id.enter_svgView);
        svgView = findViewById(R.id.svgView);
        giftRoot = findViewById(R.id.giftRoot);
    }

    /**
     * Reads roomId and tableId from the intent. Only when roomId is present does it enter the chat
     * room, create or join the audio room, fetch room info and build the member, seat and message
     * lists. Without roomId nothing is set up, and bindEvent also returns early.
     */
    @Override
    protected void intData() {
        roomId = getIntent().getStringExtra("roomId");
        tableId = getIntent().getStringExtra("tableId");
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        enterChatRoom();
        createAudioRoom();
        updateRoomInfo();
        // The gift path queue is shared with giftRoot; messageInComing later checks it to start
        // svga playback.
        giftRoot.setGiftList(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//线性
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        memberView.setLayoutManager(layoutManager);
        memberView.setHasFixedSize(true);
        memberView.setNestedScrollingEnabled(false);
        tableMemberAdapter = new TableMemberAdapter(this);
        tableMemberAdapter.setFooterView(footerView);
        memberView.setAdapter(tableMemberAdapter);
        // Spaces the horizontal member row. setLinearOffset works out each child's offset from its
        // adapter position and the adapter's item count; grid layouts are skipped.
        memberView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int childPosition = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                if (layoutManager != null && !(layoutManager instanceof GridLayoutManager)) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                        setLinearOffset(orientation,outRect,childPosition,itemCount);
                    }
                }
            }
        });

        LinearLayoutManager voiceManager = new LinearLayoutManager(this);
        voiceManager.setOrientation(LinearLayoutManager.HORIZONTAL);//线性
        voiceView.setLayoutManager(voiceManager);
        voiceAdapter = new VoiceAdapter(this);
        voiceView.setAdapter(voiceAdapter);
        // Four empty beans form the four seats. A seat counts as free when its pin is empty, and
        // the apply handler in showNoticeMessagePop treats four occupied seats as full.
        List<UserSelfBean> list = new ArrayList<>();
        for (int i = 0;i < 4;i++){
            list.add(new UserSelfBean());
        }
        voiceAdapter.setData(list);

        // Kept as a field so the message list's layout manager is available to the rest of the
        // class.
        messageManager = new LinearLayoutManager(this);
        messageView.setLayoutManager(messageManager);
        messageAdapter = new MessageAdapter(this);
        messageView.setAdapter(messageAdapter);
        messageAdapter.setData(messageList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badges are recomputed on every resume from the cached table messages and the current
        // applicant list.
        updateNotice();
    }

    /**
     * Enters the chat room under the current user's nick, with their avatar built from the image
     * host prefix plus their icon. On success, enterRoomSuccess loads the seat queue; failures and
     * exceptions are only logged.
     */
    public void enterChatRoom(){
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setAvatar("https://upload.example/400x400" + ((MyApplication) MyApplication.getApplication()).getUser_2().getIcon());
        data.setNick(((MyApplication) MyApplication.getApplication()).getUser_2().getNickName());
        chatRoomService.enterChatRoomEx(data, 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                enterRoomSuccess(enterChatRoomResultData);
                Log.e("ABCD", "进入聊天室成功");
            }

            @Override
            public void onFailed(int i) {
                Log.e("ABCD", "进入聊天室失败" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.e("ABCD", "进入聊天室失败" + throwable.getMessage());
            }
        });
    }

    /**
     * Fetches room info and updates the title, tv_room_count and roomCount, and works out creator
     * and isCreator. The creator sees rl_notification and not iv_table, everyone else the reverse.
     * A failure leaves all previous values as they were.
     */
    private void updateRoomInfo(){
        chatRoomService.fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo chatRoomInfo) {
                roomInfo = chatRoomInfo;
                tv_room_count.setEnabled(true);
                creator = chatRoomInfo.getCreator();
                tv_title.setText(chatRoomInfo.getName());
                roomCount = chatRoomInfo.getOnlineUserCount();
                // Because isCreator is never reset here, once it becomes true it stays true for
                // the life of the screen.
                if (creator.equals(((MyApplication) MyApplication.getApplication()).getUser_2().getAccid())) {
                    isCreator = true;
                }
                if (isCreator){
                    iv_table.setVisibility(View.GONE);
                    rl_notification.setVisibility(View.VISIBLE);
                }else{
                    iv_table.setVisibility(View.VISIBLE);
                    rl_notification.setVisibility(View.GONE);
                }
                tv_room_count.setText(String.format("房间 %s人", String.valueOf(chatRoomInfo.getOnlineUserCount())));
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Creates the RTC room named roomId. On success, createAudioRoomSuccess sets parameters and
     * joins. On failure with code 417 it calls joinAudioRoom anyway, which enables RTC and applies
     * parameters itself; other codes and exceptions are only logged.
     */
    private void createAudioRoom(){
        AVChatManager.getInstance().createRoom(roomId, "", new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                createAudioRoomSuccess(roomId);
            }

            @Override
            public void onFailed(int code) {
                if (code == 417){
                    joinAudioRoom();
                }
                Log.e("ABCD", "创建音频房间失败， code = " + code + " , room id = " + roomId);
            }

            @Override
            public void onException(Throwable exception) {
                Log.e("ABCD", "创建音频房间失败 , e = " + exception.getMessage());
            }
        });
    }

    /**
     * setAvChatRoomParams enables RTC and applies the parameters, then joinAudioRoom does the same
     * check again before joining.
     */
    private void createAudioRoomSuccess(String roomId) {
        Log.e("ABCD", "创建音频房间成功 ， room id = " + roomId);
        setAvChatRoomParams();
        joinAudioRoom();
    }

    /**
     * Parameters are applied only when enableRtc returns true.
     */
    protected void setAvChatRoomParams(){
        if (AVChatManager.getInstance().enableRtc()){
            setAVParam();
        }
    }

    /**
     * Joins the audio room as an audio session. On success, output goes to the speaker. Any
     * failure or exception finishes the activity, and finish runs release.
     */
    protected void joinAudioRoom(){
        if (AVChatManager.getInstance().enableRtc()){
            setAVParam();
        }
        AVChatManager.getInstance().joinRoom2(roomId, AVChatType.AUDIO, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                AVChatManager.getInstance().setSpeaker(true);
                Log.e("ABCD", "加入房建成功");
            }

            @Override
            public void onFailed(int code) {
                finish();
                Log.e("ABCD", "joinAudioRoom + onFailed" + code);
            }

            @Override
            public void onException(Throwable exception) {
                finish();
                Log.e("ABCD", "joinAudioRoom + onException" + exception.getMessage());
            }
        });
    }

    /**
     * Turns on high-quality audio and speaker-volume reporting, turns off the proximity sensor,
     * and sets user role 1, the value updateRole uses for audience, so each user joins listening
     * until a seat event changes their role.
     */
    private void setAVParam(){
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_HIGH_QUALITY, true);
        AVChatManager.getInstance().setChannelProfile(1);
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_CALL_PROXIMITY, false);
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 1);
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
    }

    /**
     * Restores seats and applicants from the chat room queue after entering. Each non-empty entry
     * is LinkBean JSON: statuses 1 and 2 put the user in their stored seat when it lies between 0
     * and the seat count minus one, and status 3 adds them to linkBeanList. With four seats,
     * linkPosition 2 fills the third seat while 4 or -1 is skipped. Failures leave the four empty
     * seats.
     */
    protected void enterRoomSuccess(EnterChatRoomResultData data) {
        chatRoomService.fetchQueue(roomId).setCallback(new RequestCallback<List<Entry<String, String>>>() {
            @Override
            public void onSuccess(List<Entry<String, String>> entries) {
                for (Entry<String, String> entry : entries){
                    if (!TextUtils.isEmpty(entry.value)) {
                        LinkBean bean = JSON.parseObject(entry.value,LinkBean.class);
                        if (bean.getUser().getLinkStatues() == 1 || bean.getUser().getLinkStatues() == 2) {
                            int seat = bean.getUser().getLinkPosition();
                            if (seat >= 0 && seat < voiceAdapter.getDateSet().size()) {
                                voiceAdapter.getDateSet().set(seat, bean.getUser());
                            }
                        } else if (bean.getUser().getLinkStatues() == 3){
                            linkBeanList.add(bean);
                            updateNotice();
                        }
                    }
                }
                // The seat row is redrawn once after all entries are applied, not once per entry.
                voiceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int i) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Applies only to horizontal rows. The first item gets mm_15 on the left, the last gets mm_35
     * left and mm_15 right, and every other item gets mm_35 left. With three items: 0 gives
     * (mm_15,0,0,0), 1 gives (mm_35,0,0,0) and 2 gives (mm_35,0,mm_15,0). A single item matches
     * only the first case.
     */
    private void setLinearOffset(int orientation, Rect outRect, int childPosition, int itemCount) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {  //水平
            if (childPosition == 0) {  //第一个
                outRect.set((int) getResources().getDimension(R.dimen.mm_15), 0, 0, 0);
            } else if (childPosition == (itemCount - 1)) { //最后一个
                outRect.set((int) getResources().getDimension(R.dimen.mm_35), 0, (int) getResources().getDimension(R.dimen.mm_15), 0);
            } else {
                outRect.set((int) getResources().getDimension(R.dimen.mm_35), 0, 0, 0);
            }
        }
    }


    /**
     * Builds the table-join popup once, then fills it on every call from tableMemberAdapter's
     * size, tableMemberBean's condition and needPayAmount, so tableMemberBean must be set first.
     * Its confirm and close clicks go to this activity.
     */
    protected void showTablePopup(){
        if (tablePopWindow == null) {
            tablePopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            tableView = LayoutInflater.from(this).inflate(R.layout.room_table_pop,null);
            tv_current_count = tableView.findViewById(R.id.tv_current_count);
            iv_pop_close = tableView.findViewById(R.id.iv_pop_close);
            tv_desc = tableView.findViewById(R.id.tv_desc);
            tv_yuan = tableView.findViewById(R.id.tv_yuan);
            tv_price = tableView.findViewById(R.id.tv_price);
            tv_instruction = tableView.findViewById(R.id.tv_instruction);
            tv_confirm = tableView.findViewById(R.id.tv_confirm);
            iv_pop_close.setOnClickListener(this);
            tv_confirm.setOnClickListener(this);
            tablePopWindow.setContentView(tableView);
            tablePopWindow.setFocusable(true);
            tablePopWindow.setAnimationStyle(R.style.anim_pop_bottom);
            tablePopWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The join count shown is simply the number of entries in the member adapter.
        tv_current_count.setText(String.format("（ 当前已拼 %s 人 ）", String.valueOf(tableMemberAdapter.getDateSet().size())));
        // isAgree 1 means the creator must approve first: the large text becomes an application
        // prompt at 24 mm and the formatted amount appears as payable after approval. Otherwise
        // the amount itself is shown at 30 mm, with the yuan label and a refund note.
        if (tableMemberBean.getCondition().getIsAgree() == 1){
            tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 24, getResources().getDisplayMetrics()));
            tv_price.setPadding(0,getResources().getDimensionPixelSize(R.dimen.mm_9),0,getResources().getDimensionPixelSize(R.dimen.mm_6));
            tv_desc.setText("本次拼桌需向发起人");
            tv_yuan.setVisibility(View.GONE);
            tv_price.setText("提交申请");
            tv_instruction.setText(String.format("若通过申请，再支付拼桌费用：%s 元", StringUtils.changeNumOfBits(needPayAmount)));
            tv_confirm.setText("申请");
        }else{
            tv_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 30, getResources().getDisplayMetrics()));
            tv_price.setPadding(0,getResources().getDimensionPixelSize(R.dimen.mm_2),0,getResources().getDimensionPixelSize(R.dimen.mm_4));
            tv_desc.setText("本次拼桌需支付");
            tv_yuan.setVisibility(View.VISIBLE);
            tv_price.setText(StringUtils.changeNumOfBits(needPayAmount));
            tv_instruction.setText("若拼桌失败，你支付的费用将退回到你的账户");
            tv_confirm.setText("确定拼桌");
        }
        // Each popup is shown at the bottom-left of the window, offset vertically by minus its
        // content view's current screen y, read just before showing.
        location = new int[2];
        tableView.getLocationOnScreen(location);
        tablePopWindow.showAtLocation(tableView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Builds the user card popup once, with its head, gift, follow, mention, private chat, report
     * and remove-from-table clicks going to this activity, then fills it from memberInfoBean or
     * voiceBean according to lookType.
     */
    protected void showUserPopup(){
        if (userPopWindow == null) {
            userPopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            userView = LayoutInflater.from(this).inflate(R.layout.room_user_pop,null);
            user_head = userView.findViewById(R.id.user_head);
            user_name = userView.findViewById(R.id.user_name);
            iv_wealth = userView.findViewById(R.id.iv_wealth);
            iv_level = userView.findViewById(R.id.iv_level);
            linear_sex = userView.findViewById(R.id.linear_sex);
            iv_sex = userView.findViewById(R.id.iv_sex);
            tv_age = userView.findViewById(R.id.tv_age);
            tv_vip = userView.findViewById(R.id.tv_vip);
            tv_certification = userView.findViewById(R.id.tv_certification);
            user_gift = userView.findViewById(R.id.user_gift);
            tv_attention = userView.findViewById(R.id.tv_attention);
            tv_ait = userView.findViewById(R.id.tv_ait);
            tv_private_chat = userView.findViewById(R.id.tv_private_chat);
            tv_report = userView.findViewById(R.id.tv_report);
            tv_remove_table = userView.findViewById(R.id.tv_remove_table);
            user_head.setOnClickListener(this);
            user_gift.setOnClickListener(this);
            tv_attention.setOnClickListener(this);
            tv_ait.setOnClickListener(this);
            tv_private_chat.setOnClickListener(this);
            tv_report.setOnClickListener(this);
            tv_remove_table.setOnClickListener(this);
            userPopWindow.setContentView(userView);
            userPopWindow.setFocusable(true);
            userPopWindow.setAnimationStyle(R.style.anim_pop_bottom);
            userPopWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The remove-from-table action needs lookType 1, a creator viewer, payMethod 2 and a table
        // that is not complete, meaning no tableMemberBean or isComplete other than 1. Seat users
        // from voiceBean never get it.
        if (lookType == 1){
            if (isCreator && payMethod == 2 && (tableMemberBean == null || tableMemberBean.getIsComplete() != 1)){
                tv_remove_table.setVisibility(View.VISIBLE);
            }else{
                tv_remove_table.setVisibility(View.GONE);
            }
            // The card is filled only when memberInfoBean is set; otherwise its views keep
            // whatever the previous call put there.
            if (memberInfoBean != null) {
                Glide.with(this).load("https://upload.example/400x400" + memberInfoBean.getIcon()).apply(RequestOptions.errorOf(R.color.color_ededed)).into(user_head);
                user_name.setText(memberInfoBean.getNickName());
                // User levels 2 and 3 get the highlighted name colour and, further down, a vip or
                // svip tag; every other level gets the plain colour and no tag.
                if (memberInfoBean.getUserLevel() == 2 || memberInfoBean.getUserLevel() == 3) {
                    user_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                } else {
                    user_name.setTextColor(getResources().getColor(R.color.color_9387a8));
                }
                // For table members the wealth icon is loaded only when wealthLevel is above 0,
                // from the host prefix without the size segment.
                if (memberInfoBean.getWealthLevel() > 0) {
                    Glide.with(this).load("https://upload.example" + memberInfoBean.getWealthIcon()).into(iv_wealth);
                }
                // sexType 1 gives the male border, badge background and icon; any other value,
                // including 0, gives the female styling.
                if (memberInfoBean.getSexType() == 1) {
                    user_head.setBorderColor(getResources().getColor(R.color.color_6AC1F8));
                    linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
                    iv_sex.setImageResource(R.mipmap.icon_male);
                } else {
                    user_head.setBorderColor(getResources().getColor(R.color.color_ff9ae3));
                    linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff9ae3);
                    iv_sex.setImageResource(R.mipmap.icon_female);
                }
                // Age is computed from the birthday string through TimeTransform; with no birthday
                // the age text is cleared.
                if (!TextUtils.isEmpty(memberInfoBean.getBirthday())) {
                    tv_age.setText(String.valueOf(TimeTransform.getAgeByBirthday(TimeTransform.getDate(memberInfoBean.getBirthday()))));
                } else {
                    tv_age.setText("");
                }
                if (memberInfoBean.getUserLevel() == 2) {
                    tv_vip.setVisibility(View.VISIBLE);
                    tv_vip.setText(getResources().getString(R.string.vip));
                    tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
                } else if (memberInfoBean.getUserLevel() == 3) {
                    tv_vip.setVisibility(View.VISIBLE);
                    tv_vip.setText(getResources().getString(R.string.svip));
                    tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
                } else {
                    tv_vip.setVisibility(View.GONE);
                }
                // iv_level shows the real-photo verification mark and is visible only when
                // isRealIconVerify is 1.
                iv_level.setVisibility(memberInfoBean.getIsRealIconVerify() == 1 ? View.VISIBLE:View.GONE);
                Glide.with(this).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(iv_level);
            }
        }else{
            tv_remove_table.setVisibility(View.GONE);
            if (voiceBean != null) {
                Glide.with(this).load("https://upload.example/400x400" + voiceBean.getIcon()).apply(RequestOptions.errorOf(R.color.color_ededed)).into(user_head);
                user_name.setText(voiceBean.getNickName());
                if (voiceBean.getUserLevel() == 2 || voiceBean.getUserLevel() == 3) {
                    user_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                } else {
                    user_name.setTextColor(getResources().getColor(R.color.color_9387a8));
                }
                // For seat users the wealth icon is loaded without checking wealthLevel.
                Glide.with(this).load("https://upload.example" + voiceBean.getWealthIcon()).into(iv_wealth);
                if (voiceBean.getSexType() == 1) {
                    user_head.setBorderColor(getResources().getColor(R.color.color_6AC1F8));
                    linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
                    iv_sex.setImageResource(R.mipmap.icon_male);
                } else {
                    user_head.setBorderColor(getResources().getColor(R.color.color_ff9ae3));
                    linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff9ae3);
                    iv_sex.setImageResource(R.mipmap.icon_female);
                }
                if (!TextUtils.isEmpty(voiceBean.getBirthday())) {
                    tv_age.setText(String.valueOf(TimeTransform.getAgeByBirthday(TimeTransform.getDate(voiceBean.getBirthday()))));
                } else {
                    tv_age.setText("");
                }
                if (voiceBean.getUserLevel() == 2) {
                    tv_vip.setVisibility(View.VISIBLE);
                    tv_vip.setText(getResources().getString(R.string.vip));
                    tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
                } else if (voiceBean.getUserLevel() == 3) {
                    tv_vip.setVisibility(View.VISIBLE);
                    tv_vip.setText(getResources().getString(R.string.svip));
                    tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
                } else {
                    tv_vip.setVisibility(View.GONE);
                }
                iv_level.setVisibility(voiceBean.getIsRealIconVerify() == 1 ? View.VISIBLE:View.GONE);
                Glide.with(this).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(iv_level);
            }
        }
        location = new int[2];
        userView.getLocationOnScreen(location);
        userPopWindow.showAtLocation(userView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Builds the mic popup once, with tv_link and tv_remove clicks going to this activity, then
     * chooses between the applicant summary and the management view for one seat.
     */
    protected void showLinkPopup(){
        if (linkPopWindow == null) {
            linkPopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            linkView = LayoutInflater.from(this).inflate(R.layout.room_link_pop,null);
            linear_user = linkView.findViewById(R.id.linear_user);
            iv_head = linkView.findViewById(R.id.iv_head);
            tv_name = linkView.findViewById(R.id.tv_name);
            tv_link_desc = linkView.findViewById(R.id.tv_link_desc);
            tv_link = linkView.findViewById(R.id.tv_link);
            tv_remove = linkView.findViewById(R.id.tv_remove);
            tv_link.setOnClickListener(this);
            tv_remove.setOnClickListener(this);
            linkPopWindow.setContentView(linkView);
            linkPopWindow.setFocusable(true);
            linkPopWindow.setAnimationStyle(R.style.anim_pop_bottom);
            linkPopWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // linkStatus 1 shows only the applicant count. The creator's button reads as the link
        // action, everyone else's as apply.
        if (linkStatus == 1){
            linear_user.setVisibility(View.GONE);
            tv_link_desc.setVisibility(View.VISIBLE);
            tv_remove.setVisibility(View.GONE);
            if (isCreator){
                tv_link_desc.setText(String.format("当前申请上麦人数：%s", String.valueOf(linkBeanList.size())));
                tv_link.setText(getResources().getString(R.string.link));
            }else{
                tv_link_desc.setText(String.format("当前申请上麦人数：%s", String.valueOf(linkBeanList.size())));
                tv_link.setText(getResources().getString(R.string.apply_link));
            }
        }else{
            // Otherwise the seat at linkPosition is managed. If the creator opens their own seat,
            // or any non-creator opens any seat, they get own-mic management with a cancel button.
            // If the creator opens someone else's seat, they see that user's head and name and a
            // remove button, and the main button reads ban for status 1 and link for anything
            // else.
            if (isCreator){
                if (voiceAdapter.getDateSet().get(linkPosition).getPin().equals(((MyApplication) MyApplication.getApplication()).getUser_2().getPin())){
                    linear_user.setVisibility(View.GONE);
                    tv_remove.setVisibility(View.GONE);
                    tv_link_desc.setText("我的麦克风管理");
                    tv_link.setText(getResources().getString(R.string.cancel_link));
                }else{
                    linear_user.setVisibility(View.VISIBLE);
                    Glide.with(this).load("https://upload.example/400x400" + voiceAdapter.getDateSet().get(linkPosition).getIcon()).error(R.color.color_eeeeee).into(iv_head);
                    tv_name.setText(voiceAdapter.getDateSet().get(linkPosition).getNickName());
                    tv_link_desc.setVisibility(View.GONE);
                    tv_remove.setVisibility(View.VISIBLE);
                    if (voiceAdapter.getDateSet().get(linkPosition).getUserLevel() == 2 || voiceAdapter.getDateSet().get(linkPosition).getUserLevel() == 3) {
                        tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                    } else {
                        tv_name.setTextColor(getResources().getColor(R.color.color_9387a8));
                    }
                    if (voiceAdapter.getDateSet().get(linkPosition).getLinkStatues() == 1){
                        tv_link.setText(getResources().getString(R.string.ban_link));
                    }else{
                        tv_link.setText(getResources().getString(R.string.link));
                    }
                    tv_remove.setText(getResources().getString(R.string.remove));
                }
            }else{
                linear_user.setVisibility(View.GONE);
                tv_remove.setVisibility(View.GONE);
                tv_link_desc.setText("我的麦克风管理");
                tv_link.setText(getResources().getString(R.string.cancel_link));
            }
        }
        location = new int[2];
        linkView.getLocationOnScreen(location);
        linkPopWindow.showAtLocation(linkView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Notice popup with two badges. tv_link_tip shows the applicant count and hides at 0.
     * tv_table_tip counts cached table messages of type apply for this room not yet read, and
     * hides at 0. For example, cached [apply, this room, unread], [apply, this room, read] and
     * [agreeToPay, this room] give 1.
     */
    protected void showNoticePopup(){
        if (noticeWindow == null) {
            noticeWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            noticeView = LayoutInflater.from(this).inflate(R.layout.room_notice_pop,null);
            rl_link_notice = noticeView.findViewById(R.id.rl_link_notice);
            tv_link_tip = noticeView.findViewById(R.id.tv_link_tip);
            rl_table_notice = noticeView.findViewById(R.id.rl_table_notice);
            tv_table_tip = noticeView.findViewById(R.id.tv_table_tip);
            rl_link_notice.setOnClickListener(this);
            rl_table_notice.setOnClickListener(this);
            noticeWindow.setContentView(noticeView);
            noticeWindow.setFocusable(true);
            noticeWindow.setAnimationStyle(R.style.anim_pop_bottom);
            noticeWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        if (linkBeanList.size() == 0){
            tv_link_tip.setVisibility(View.GONE);
        }else{
            tv_link_tip.setVisibility(View.VISIBLE);
            tv_link_tip.setText(String.valueOf(linkBeanList.size()));
        }
        // Uses the same cache key as updateNotice, dealPayMessagePop and clearPayMessage, so all
        // of them see one list per account.
        String tableListJson = ACache.get(this).getAsString("tableJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(tableListJson)) {
            tableMessageBeanList = JSON.parseArray(tableListJson, TableMessageBean.class);
        }
        if (tableMessageBeanList != null && tableMessageBeanList.size() > 0){
            tv_table_tip.setVisibility(View.VISIBLE);
            int applyCount = 0;
            for (TableMessageBean bean : tableMessageBeanList) {
                if (bean.getType().equals("apply") && roomId.equals(bean.getRoomId()) && !bean.isRead()) {
                    applyCount++;
                }
            }
            if (applyCount > 0){
                tv_table_tip.setVisibility(View.VISIBLE);
                tv_table_tip.setText(String.valueOf(applyCount));
            }else{
                tv_table_tip.setVisibility(View.GONE);
            }
        }else{
            tv_table_tip.setVisibility(View.GONE);
        }
        location = new int[2];
        noticeView.getLocationOnScreen(location);
        noticeWindow.showAtLocation(noticeView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Builds the share popup once, with its friend, WeChat, QQ and copy-link clicks going to this
     * activity, and shows it on each call.
     */
    protected void showSharePop(){
        if (shareWindow == null) {
            shareWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            shareView = LayoutInflater.from(this).inflate(R.layout.room_share_pop,null);
            tv_share_friend = shareView.findViewById(R.id.tv_share_friend);
            tv_share_we_chat = shareView.findViewById(R.id.tv_share_we_chat);
            tv_share_qq = shareView.findViewById(R.id.tv_share_qq);
            tv_copy_link = shareView.findViewById(R.id.tv_copy_link);
            tv_share_friend.setOnClickListener(this);
            tv_share_we_chat.setOnClickListener(this);
            tv_share_qq.setOnClickListener(this);
            tv_copy_link.setOnClickListener(this);
            shareWindow.setContentView(shareView);
            shareWindow.setFocusable(true);
            shareWindow.setAnimationStyle(R.style.anim_pop_bottom);
            shareWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        location = new int[2];
        shareView.getLocationOnScreen(location);
        shareWindow.showAtLocation(shareView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Seat and applicant management popup: link_recycleView shows the seats from voiceAdapter and
     * apply_recycleView shows the applicants from linkBeanList. Both are reloaded on every show,
     * while adapters, spacing and click handlers are set up only on the first.
     */
    protected void showNoticeMessagePop(){
        if (noticeMessageWindow == null) {
            noticeMessageWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            noticeMessageView = LayoutInflater.from(this).inflate(R.layout.room_notice_message_pop,null);
            link_recycleView = noticeMessageView.findViewById(R.id.link_recycleView);
            tv_apply_count = noticeMessageView.findViewById(R.id.tv_apply_count);
            apply_recycleView = noticeMessageView.findViewById(R.id.apply_recycleView);
            LinearLayoutManager onLinkManager = new LinearLayoutManager(this);
            onLinkManager.setOrientation(LinearLayoutManager.HORIZONTAL);//线性
            link_recycleView.setLayoutManager(onLinkManager);
            onLinkAdapter = new OnLinkAdapter(this);
            link_recycleView.setAdapter(onLinkAdapter);
            LinearLayoutManager applyLinkManager = new LinearLayoutManager(this);
            applyLinkManager.setOrientation(LinearLayoutManager.HORIZONTAL);//线性
            apply_recycleView.setLayoutManager(applyLinkManager);
            applyLinkAdapter = new ApplyLinkAdapter(this);
            apply_recycleView.setAdapter(applyLinkAdapter);
            apply_recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    int childPosition = parent.getChildAdapterPosition(view);
                    int itemCount = parent.getAdapter().getItemCount();
                    if (layoutManager != null && !(layoutManager instanceof GridLayoutManager)) {
                        if (layoutManager instanceof LinearLayoutManager) {
                            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                            setApplyLinearOffset(orientation,outRect,childPosition,itemCount);
                        }
                    }
                }
            });
            // Tapping a seat whose user has a status other than 0 marks them as off the seat
            // (status 0, linkType 2) and writes them to the queue under "queue" plus their pin.
            // The chat room returns this as an OFFER change, which clears the seat in
            // messageObserver. A seat whose user has status 0 is ignored.
            onLinkAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Taps on the same view within 500 ms of the previous one are ignored.
                    if (OnFastClickUtil.isFastDoubleClick(v, 500L)) return;
                    UserSelfBean userSelfBean = onLinkAdapter.getDateSet().get(position);
                    if (userSelfBean.getLinkStatues() == 0){

                    }else{
                        userSelfBean.setLinkStatues(0);
                        userSelfBean.setLinkType(2);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("user",userSelfBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        onLinkAdapter.notifyDataSetChanged();
                        tv_apply_count.setText("申请上麦("+linkBeanList.size()+"位)");
                        chatRoomService.updateQueue(roomId,"queue"+userSelfBean.getPin(),object.toString());
                        updateNotice();
                    }
                }
            });
            applyLinkAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (OnFastClickUtil.isFastDoubleClick(v, 500L)) return;
                    // Approving an applicant counts seats with a non-empty pin, and 4 means full.
                    // Otherwise the first seat in voiceAdapter with an empty pin is chosen,
                    // defaulting to 0. Seats [A, empty, B, empty] give a count of 2 and index 1.
                    int emptySeatIndex = 0;
                    int linkCount = 0;
                    for (int i = 0;i < onLinkAdapter.getDateSet().size();i++){
                        if (!TextUtils.isEmpty(onLinkAdapter.getDateSet().get(i).getPin())){
                            linkCount++;
                        }
                    }
                    if (linkCount == 4){
                        showToast("麦位已满");
                        return;
                    }

                    for (int i = 0;i < onLinkAdapter.getDateSet().size();i++){
                        if (TextUtils.isEmpty(voiceAdapter.getDateSet().get(i).getPin())){
                            emptySeatIndex = i;
                            break;
                        }
                    }
                    // The applicant gets status 1 and that seat and appears in the popup at once.
                    // reFreshLink then removes them from linkBeanList and publishes the change,
                    // whose returning event seats them in voiceAdapter.
                    applyLinkAdapter.getDateSet().get(position).getUser().setLinkStatues(1);
                    applyLinkAdapter.getDateSet().get(position).getUser().setLinkPosition(emptySeatIndex);
                    onLinkAdapter.getDateSet().set(emptySeatIndex,applyLinkAdapter.getDateSet().get(position).getUser());

                    reFreshLink(applyLinkAdapter.getDateSet().get(position));
                    onLinkAdapter.notifyDataSetChanged();
                    tv_apply_count.setText("申请上麦("+linkBeanList.size()+"位)");
                }
            });
            noticeMessageWindow.setContentView(noticeMessageView);
            noticeMessageWindow.setFocusable(true);
            noticeMessageWindow.setAnimationStyle(R.style.anim_pop_bottom);
            noticeMessageWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Counts and data are refreshed on each show, so the popup reflects the seats and
        // applicants as they are now.
        tv_apply_count.setText("申请上麦("+linkBeanList.size()+"位)");
        onLinkAdapter.setData(voiceAdapter.getDateSet());
        applyLinkAdapter.setData(linkBeanList);
        location = new int[2];
        noticeMessageView.getLocationOnScreen(location);
        noticeMessageWindow.showAtLocation(noticeMessageView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Shows the pending table payment from tableMessageBean, which must already be set, as
     * dealPayMessagePop does. Unlike the other popups it is not made focusable and closes on an
     * outside touch.
     */
    protected void showPayMessagePopup(){
        if (payMessagePop == null) {
            payMessagePop = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            payMessageView = LayoutInflater.from(this).inflate(R.layout.room_pay_message_pop,null);
            iv_pay_close = payMessageView.findViewById(R.id.iv_pay_close);
            tv_pay_label = payMessageView.findViewById(R.id.tv_pay_label);
            tv_pay_money = payMessageView.findViewById(R.id.tv_pay_money);
            tv_go_pay = payMessageView.findViewById(R.id.tv_go_pay);
            iv_pay_close.setOnClickListener(this);
            tv_go_pay.setOnClickListener(this);
            payMessagePop.setContentView(payMessageView);
            payMessagePop.setOutsideTouchable(true);
            payMessagePop.setAnimationStyle(R.style.anim_pop_bottom);
            payMessagePop.setBackgroundDrawable(new BitmapDrawable());
        }
        tv_pay_money.setText("你需要支付拼桌费用："+tableMessageBean.getAmount()+"元");
        tv_go_pay.setText("去支付 ￥"+tableMessageBean.getAmount());
        location = new int[2];
        payMessageView.getLocationOnScreen(location);
        payMessagePop.showAtLocation(payMessageView, Gravity.BOTTOM| Gravity.LEFT, 0,-location[1]);
    }

    /**
     * Decides what the join action shows. If the cached table messages contain one whose pin plus
     * roomId equals the current user's pin plus roomId, that message becomes tableMessageBean and
     * the pay popup opens; otherwise, or with no cache, the table-join popup opens. userSelfBean
     * must be set. For pin P7 in room 30, the compared string is P730.
     */
    protected void dealPayMessagePop(){
        String tableListJson = ACache.get(getApplication()).getAsString("tableJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(tableListJson)) {
            List<TableMessageBean> list = JSON.parseArray(tableListJson, TableMessageBean.class);
            boolean hasMessage = false;
            for (TableMessageBean bean : list){
                if ((bean.getPin()+bean.getRoomId()).equals(userSelfBean.getPin()+roomId)){
                    tableMessageBean = bean;
                    hasMessage = true;
                    break;
                }
            }
            if (hasMessage){
                showPayMessagePopup();
            }else{
                showTablePopup();
            }
        }else{
            showTablePopup();
        }
    }

    /**
     * The first applicant gets no spacing and every later one gets mm_22 on the left; the
     * last-item branch gives the same result as the middle one. Three items give 0, mm_22 and
     * mm_22.
     */
    private void setApplyLinearOffset(int orientation, Rect outRect, int childPosition, int itemCount) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {  //水平
            if (childPosition == 0) {  //第一个
                    outRect.set(0, 0, 0, 0);
            } else if (childPosition == (itemCount - 1)) { //最后一个
                outRect.set((int) getResources().getDimension(R.dimen.mm_22), 0, 0, 0);
            } else {
                outRect.set((int) getResources().getDimension(R.dimen.mm_22), 0, 0, 0);
            }
        }
    }


    /**
     * Removes the applicant from linkBeanList by equals and refreshes the badges, then writes the
     * user as JSON under "queue" plus their pin. The result isn't observed here; the seat change
     * comes back as a queue-change notification.
     */
    protected void reFreshLink(LinkBean linkBean){
        for (Iterator it = linkBeanList.iterator();it.hasNext();){
            LinkBean bean = (LinkBean) it.next();
            if (bean.equals(linkBean)){
                it.remove();
            }
        }
        updateNotice();
        JSONObject object = new JSONObject();
        try {
            object.put("user",linkBean.getUser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chatRoomService.updateQueue(roomId,"queue"+linkBean.getUser().getPin(),object.toString());
    }

    /**
     * Sets up the shared GiftDialog for this chat room, with the creator, roomId, table members
     * and seat users as possible recipients, then shows it.
     */
    protected void showGiftDialog() {
        GiftDialog.getInstance().setType(0);
        GiftDialog.getInstance().setSessionTypeEnum(SessionTypeEnum.ChatRoom);
        GiftDialog.getInstance().setContactId(roomId);
        GiftDialog.getInstance().setRoomMemberList(creator,roomId,tableMemberAdapter.getDateSet(),voiceAdapter.getDateSet());
        GiftDialog.getInstance().show(getSupportFragmentManager());
    }

    /**
     * Teardown runs after super.finish: release leaves the rooms asynchronously, and the observers
     * are removed straight away. onDestroy removes them again as well.
     */
    @Override
    public void finish() {
        super.finish();
        release();
        registerObserver(false);
    }

    @Override
    protected void onDestroy() {
        registerObserver(false);
        super.onDestroy();
    }

    /**
     * Publishes the current user as off the seat: userSelfBean, with myLinkPosition, status 0 and
     * linkType 2, goes to "queue" plus their pin. Nothing is sent without userSelfBean or once
     * roomId is empty, and the callback ignores every outcome.
     */
    private void cancelLink(){
        if (userSelfBean != null) {
            userSelfBean.setLinkPosition(myLinkPosition);
            userSelfBean.setLinkStatues(0);
            userSelfBean.setLinkType(2);
            JSONObject object = new JSONObject();
            try {
                object.put("user", userSelfBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(roomId)) {
                chatRoomService.updateQueue(roomId, "queue" + userSelfBean.getPin(), object.toString()).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(int i) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
            }
        }
    }

    /**
     * Clears the cached giftUser entry, publishes leaving the seat, then leaves the audio room.
     * Every outcome disables RTC, exits the chat room and empties roomId. cancelLink runs first so
     * its queue write still has the room id.
     */
    protected void release(){
        ACache.get(BaseApplication.getApplication()).remove("giftUser" + com.basic.modular.util.Preferences.getUserAccount());
        cancelLink();
        if (!TextUtils.isEmpty(roomId)) {
            AVChatManager.getInstance().leaveRoom2(roomId, new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    AVChatManager.getInstance().disableRtc();
                    chatRoomService.exitChatRoom(roomId);
                    roomId = "";
                }

                @Override
                public void onFailed(int code) {
                    AVChatManager.getInstance().disableRtc();
                    chatRoomService.exitChatRoom(roomId);
                    roomId = "";
                }

                @Override
                public void onException(Throwable exception) {
                    AVChatManager.getInstance().disableRtc();
                    chatRoomService.exitChatRoom(roomId);
                    roomId = "";
                }
            });
        }
    }

    /**
     * Sets the multi-mode user role: 1 when isAudience is true, 0 otherwise, which is what
     * messageObserver uses when the current user is seated with status 1.
     */
    protected void updateRole(boolean isAudience) {
        AVChatParameters parameters = new AVChatParameters();
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, isAudience ? 1 : 0);
        AVChatManager.getInstance().setParameters(parameters);
    }

    /**
     * Needs roomId from intData; without it nothing is registered. Registers the message and
     * kick-out observers, sends the main buttons' clicks to this activity, and wires the two svga
     * views and the message list's scroll.
     */
    @Override
    protected void bindEvent() {
        if (TextUtils.isEmpty(roomId)){
            return;
        }
        registerObserver(true);
        iv_table.setOnClickListener(this);
        tv_chat_message_tip.setOnClickListener(this);
        linear_gift.setOnClickListener(this);
        tv_room_count.setOnClickListener(this);
        rl_notification.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        // The gift animation view hides itself when a run finishes.
        svgView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                svgView.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // Chains entrance animations: the finished head is dropped from svgBeanList, and the next
        // one plays or the view hides when none remain.
        enter_svgView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                if (svgBeanList.size() > 0) {
                    svgBeanList.remove(0);
                }
                if (svgBeanList.size() > 0) {
                    playEnterAnimation(svgBeanList.get(0));
                } else {
                    enter_svgView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // The new-message tip hides once the user scrolls to the bottom of the message list.
        messageView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isLastMessageVisible()) {
                    tv_chat_message_tip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds or removes both chat room observers using the same flag: true in bindEvent, false in
     * finish and onDestroy.
     */
    protected void registerObserver(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }

    /**
     * Recomputes the main badge iv_tip and the counters in whichever popups exist. iv_tip is
     * visible when pending applicants plus unread apply table messages for this room add up to
     * more than 0: 2 applicants and 1 unread apply give 3 and show it, while 0 and 0 hide it.
     * Messages with an empty type are skipped.
     */
    protected void updateNotice(){
        String tableListJson = ACache.get(this).getAsString("tableJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(tableListJson)) {
            tableMessageBeanList = JSON.parseArray(tableListJson, TableMessageBean.class);
        }
        if (tableMessageBeanList == null || tableMessageBeanList.isEmpty()){
            if (linkBeanList.size() > 0){
                iv_tip.setVisibility(View.VISIBLE);
            }else{
                iv_tip.setVisibility(View.GONE);
            }
        }else{
           int roomTableSize = 0;
            for (TableMessageBean bean : tableMessageBeanList){
                if (!TextUtils.isEmpty(bean.getType()) && bean.getType().equals("apply") && roomId.equals(bean.getRoomId()) && !bean.isRead()){
                    roomTableSize++;
                }
            }
            if (linkBeanList.size()+roomTableSize > 0){
                iv_tip.setVisibility(View.VISIBLE);
            }else{
                iv_tip.setVisibility(View.GONE);
            }
        }
        // Pushes the current applicant list to the popup adapter if that popup has been built; the
        // labels below are null-checked for the same reason.
        if (applyLinkAdapter != null){
            applyLinkAdapter.setData(linkBeanList);
        }
        if (tv_apply_count != null) tv_apply_count.setText("申请上麦("+linkBeanList.size()+"位)");
        if (tv_link_desc != null) tv_link_desc.setText(String.format("当前申请上麦人数：%s", String.valueOf(linkBeanList.size())));
        if (tv_link_tip != null){
            if (linkBeanList.size() == 0){
                tv_link_tip.setVisibility(View.GONE);
            }else{
                tv_link_tip.setVisibility(View.VISIBLE);
                tv_link_tip.setText(String.valueOf(linkBeanList.size()));
            }
        }
    }


    /**
     * Adds one entrance line (type 1) for each target nick, with the nick and, when the local info
     * has an extension map, its userLevel. Otherwise the operator's info is fetched from the
     * server and the line is added in the callback, with the level if it arrived. Each added line
     * refreshes room info and scrolls down or shows the new-message tip. An empty nick list adds
     * nothing.
     */
    protected void memberIn(ChatRoomRoomMemberInAttachment attachment,NimUserInfo info){
        final ArrayList<String> nicks = attachment.getTargetNicks();
        if (CommonUtil.isEmpty(nicks)) return;
        for (final String nick : nicks) {
            final ChatRoomMessageBean messageBean = new ChatRoomMessageBean();
            final UserSelfBean bean = new UserSelfBean();
            if (info != null && info.getExtensionMap() != null){
                if (info.getExtensionMap().get("userLevel") != null) {
                    bean.setUserLevel((int) info.getExtensionMap().get("userLevel"));
                }
                bean.setNickName(nick);
                messageBean.setBean(bean);
                messageBean.setType(1);
                messageAdapter.getDateSet().add(messageBean);
                messageAdapter.notifyItemInserted(messageAdapter.getDateSet().size() - 1);
                updateRoomInfo();
                scrollToBottom();
            }else{
                List<String> list = new ArrayList<>();
                list.add(attachment.getOperator());
                NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        if (result != null && result.size() > 0 && result.get(0).getExtensionMap() != null && result.get(0).getExtensionMap().get("userLevel") != null) {
                            bean.setUserLevel((int) result.get(0).getExtensionMap().get("userLevel"));
                        }
                        bean.setNickName(nick);
                        messageBean.setBean(bean);
                        messageBean.setType(1);
                        messageAdapter.getDateSet().add(messageBean);
                        messageAdapter.notifyItemInserted(messageAdapter.getDateSet().size() - 1);
                        updateRoomInfo();
                        scrollToBottom();
                    }
                });
            }
        }
    }


    /**
     * Decodes the asset named by enterUrl and plays it once. The user's name is drawn into the
     * UserName slot with a bold 32 px paint in the bean's colour, and, when set, the avatar URL
     * goes into the image slot. A decode error hides the view.
     */
    public void playEnterAnimation(EnterSvgBean enterSvgBean) {
        SVGAParser.Companion.shareParser().decodeFromAssets( enterSvgBean.getEnterUrl(), new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
                enter_svgView.setVisibility(View.GONE);
            }

            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                enter_svgView.setVisibility(View.VISIBLE);
                SVGADynamicEntity entity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, entity);

                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(32);
                textPaint.setFakeBoldText(true);
                textPaint.setColor(enterSvgBean.getNameColor());
                entity.setDynamicText(enterSvgBean.getUserName(), textPaint, "UserName");

                if (!TextUtils.isEmpty(enterSvgBean.getPivUrl())){
                    entity.setDynamicImage(enterSvgBean.getPivUrl(),"img_1151");
                }
                enter_svgView.setLoops(1);
                enter_svgView.setImageDrawable(drawable);
                enter_svgView.startAnimation();
            }
        });
    }

    /**
     * Text messages become type 0 lines with the sender's profile attached. Custom messages with
     * an attachment are parsed as JSON and dispatched on their type field to gift animation or
     * table actions.
     */
    protected void messageInComing(ChatRoomMessage message){
        if (message.getMsgType() == MsgTypeEnum.text) {
            ChatRoomMessageBean messageBean = new ChatRoomMessageBean();
            LogUtil.e("aaaRoomText",""+messageBean.getContent());

            messageBean.setContent(message.getContent());
            messageBean.setType(0);

            // Sender details come from JSON under the remote extension key user. When that is
            // absent, the sender's info is fetched and a bean is built from account, avatar, name,
            // gender and the extension fields userLevel, age, idVerfiy, wealthIcon, wealthLevel
            // and isRealIconVerify. With no fetch result the message is not shown.
            if (message.getRemoteExtension() != null && message.getRemoteExtension().get("user") != null && !TextUtils.isEmpty(message.getRemoteExtension().get("user").toString())){
                messageBean.setBean(JSON.parseObject(message.getRemoteExtension().get("user").toString(), UserSelfBean.class));
                messageAdapter.getDateSet().add(messageBean);
                messageAdapter.notifyItemInserted(messageAdapter.getDateSet().size() - 1);
                scrollToBottom();
            }else{
                List<String> list = new ArrayList<>();
                list.add(message.getFromAccount());
                NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
                        if (result != null && result.size() > 0){
                            UserSelfBean bean = new UserSelfBean();
                            bean.setPin(result.get(0).getAccount().substring(5));
                            bean.setIcon(result.get(0).getAvatar());
                            bean.setNickName(result.get(0).getName());
                            bean.setSexType(result.get(0).getGenderEnum().getValue());
                            if (result.get(0).getExtensionMap() != null){
                                if (result.get(0).getExtensionMap().get("userLevel") != null) {
                                    bean.setUserLevel((int) result.get(0).getExtensionMap().get("userLevel"));
                                }
                                if (result.get(0).getExtensionMap().get("age") != null) {
                                    bean.setAge((int) result.get(0).getExtensionMap().get("age"));
                                }
                                if (result.get(0).getExtensionMap().get("idVerfiy") != null) {
                                    bean.setIdVerify((int) result.get(0).getExtensionMap().get("idVerfiy"));
                                }
                                if (result.get(0).getExtensionMap().get("wealthIcon") != null) {
                                    bean.setWealthIcon((String) result.get(0).getExtensionMap().get("wealthIcon"));
                                }
                                if (result.get(0).getExtensionMap().get("wealthLevel") != null) {
                                    bean.setWealthLevel((int) result.get(0).getExtensionMap().get("wealthLevel"));
                                }
                                if (result.get(0).getExtensionMap().get("isRealIconVerify") != null) {
                                    bean.setIsRealIconVerify((int) result.get(0).getExtensionMap().get("isRealIconVerify"));
                                }
                            }
                            messageBean.setBean(bean);
                            messageAdapter.getDateSet().add(messageBean);
                            messageAdapter.notifyItemInserted(messageAdapter.getDateSet().size() - 1);
                            scrollToBottom();
                        }
                    }
                });
            }
        }else if (message.getMsgType() == MsgTypeEnum.custom && !TextUtils.isEmpty(message.getAttachStr())) {
            JSONObject object = JSON.parseObject(message.getAttachStr());
            LogUtil.e("aaaRoomCustom",message.getAttachStr());
            String action = object.getString("type");
            // For a gift, each gift group is searched for the code. A match sends a
            // GiftAnimationBean with group 1 and the sender and receiver details to giftRoot, and
            // starts the svga queue if it holds a path and svgView is hidden.
            if (action.equals("gift")) {
                MsgGIftBean msgGIftBean = JSON.parseObject(object.getJSONObject("data").toJSONString(), MsgGIftBean.class);
                for (List<GiftItemBean> giftItemBeanList : GiftResourceManager.getInstance().getGiftList()){
                    for (GiftItemBean bean : giftItemBeanList){
                        if (bean != null && msgGIftBean.getGiftCode().equals(bean.getCode())){
                            GiftAnimationBean giftAnimationBean = new GiftAnimationBean();
                            giftAnimationBean.setGroup(1);
                            giftAnimationBean.setSortNum(msgGIftBean.getGiftCode());
                            giftAnimationBean.setGiftUrl(bean.getImgUrl());
                            giftAnimationBean.setGiftSvgUrl(bean.getSvgUrl());
                            giftAnimationBean.setGiftName(bean.getName());
                            giftAnimationBean.setUserName(msgGIftBean.getSendUserName());
                            giftAnimationBean.setReceiveName(msgGIftBean.getReceiveUserName());
                            giftAnimationBean.setUserLevel(msgGIftBean.getUserLevel());
                            giftAnimationBean.setReceiveUserLevel(msgGIftBean.getReceiveUserLevel());
                            giftAnimationBean.setUserAvatar(msgGIftBean.getSendUserIcon());
                            giftAnimationBean.setAnimation(bean.isAnimation());
                            giftRoot.loadGift(giftAnimationBean);

                            if (list.size() > 0 && svgView.getVisibility() == View.GONE) {
                                loadAnimation(list.get(0));
                            }
                            break;
                        }
                    }
                }
            }else if (action.equals("kickUser")){
                refreshTable();
            }else if (action.equals("joinTable")){
                refreshTable();
            }else if (action.equals("cancelTable")){
                RxBus.get().post("refresh_table_cancel", roomInfo.getName() + " , " + tableMemberBean.getPin());
                ToastUtil.showLongToast(BaseAudioActivity.this,"房主已取消拼桌");
                finish();
            }else if (action.equals("completeTable")){
                tableMemberBean.setIsComplete(1);
                if (!tableMemberBean.getPin().equals(((MyApplication) MyApplication.getApplication()).getUserPin())){
                    TipsDialog tipsDialog = new TipsDialog(this,"完成拼桌通知","房主已完成拼桌，桌位已锁定，其他用户不能申请拼桌，但可以继续聊天或上麦",1);
                    tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
                        @Override
                        public void sure(boolean confirm) {

                        }
                    });
                    tipsDialog.setCanceledOnTouchOutside(false);
                    tipsDialog.show();
                }
                String tableListJson = ACache.get(getApplication()).getAsString("tableJson" + Preferences.getUserAccount());
                if (!TextUtils.isEmpty(tableListJson)) {
                    List<TableMessageBean> list = JSON.parseArray(tableListJson, TableMessageBean.class);
                    boolean hasMessage = false;
                    for (TableMessageBean bean : list){
                        if ((bean.getPin()+bean.getRoomId()).equals(((MyApplication) MyApplication.getApplication()).getUserPin()+roomId)){
                            hasMessage = true;
                            break;
                        }
                    }
                    if (hasMessage){
                        clearPayMessage();
                        if (payMessagePop != null && payMessagePop.isShowing()){
                            payMessagePop.dismiss();
                        }
                    }
                }
            }
        }
    }

    /**
     * Empty here; kickUser and joinTable actions have an effect only through an override.
     */
    protected void refreshTable(){

    }

    /**
     * Removes only agreeToPay messages whose pin plus roomId match the current user and room, then
     * writes the rest back under the same key; other types and rooms are kept.
     */
    protected void clearPayMessage(){
        String tableListJson = ACache.get(getApplication()).getAsString("tableJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(tableListJson)) {
            List<TableMessageBean> list = JSON.parseArray(tableListJson, TableMessageBean.class);
            for (Iterator it = list.iterator();it.hasNext();){
                TableMessageBean bean = (TableMessageBean) it.next();
                if (bean.getType().equals("agreeToPay") && (bean.getPin()+bean.getRoomId()).equals(((MyApplication) MyApplication.getApplication()).getUserPin()+roomId)){
                    it.remove();
                }
            }
            ACache.get(getApplication()).put("tableJson" + Preferences.getUserAccount(), JSON.toJSONString(list));
        }
    }

    /**
     * Plays the gift svga stored at the given file path once on svgView. A missing file or a
     * decode error moves on through playNextAnimation.
     */
    protected void loadAnimation(String path) {
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(path));
            SVGAParser.Companion.shareParser().decodeFromInputStream(fileInputStream, path, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    playNextAnimation();
                }

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svgView.setVisibility(View.VISIBLE);
                    SVGADynamicEntity entity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, entity);
                    entity.setClickArea(path);
                    svgView.setLoops(1);
                    svgView.setImageDrawable(drawable);
                    svgView.startAnimation();
                }
            }, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            playNextAnimation();
        }
    }

    /**
     * list is the animation queue and its head is the one that just finished or failed. It is
     * removed, then the next one plays, or the view is hidden when the queue is empty.
     */
    protected void playNextAnimation() {
        if (list.size() > 0) {
            list.remove(0);
        }
        if (list.size() > 0) {
            loadAnimation(list.get(0));
        } else {
            svgView.setVisibility(View.GONE);
        }
    }



    /**
     * Compares the bottom of the visible window with the full content height. With range 1000,
     * extent 400 and offset 600, 1000 is at least 1000, so the last message counts as visible.
     */
    private boolean isLastMessageVisible() {
        int visibleBottom = messageView.computeVerticalScrollExtent() + messageView.computeVerticalScrollOffset();
        int scrollRange = messageView.computeVerticalScrollRange();

        return visibleBottom >= scrollRange;
    }


    /**
     * If the user was already at the bottom, the tip hides and the list jumps to the last item;
     * otherwise the list stays put and the new-message tip appears.
     */
    protected void scrollToBottom() {
        if (isLastMessageVisible()) {
            tv_chat_message_tip.setVisibility(View.GONE);
            messageView.scrollToPosition(messageAdapter.getItemCount() - 1);
        } else {
            tv_chat_message_tip.setVisibility(View.VISIBLE);
        }
    }
}
