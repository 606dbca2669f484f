/*
 * Runs a voice chat room that is tied to a shared-table order. Members can take or leave mic
 * seats, join the table and pay for it, follow or report other users, share the room and send text
 * and emoji messages. Startup is a chain: intData requests the user's own profile,
 * getSelfInfoResult stores it in userSelfBean and requests table info, and getTableInfoSuccess
 * fills the member list and seat count, asks for the join amount and re-opens any cached pending
 * payment for this room. Seat changes are written as JSON objects of the form {"user": bean} into
 * chat room queue entries keyed "queue" plus the user's pin. The shared fields lookType,
 * memberInfoBean and voiceBean record which user the popup actions act on. Payment callbacks and
 * RxBus events refresh the table info and clear the pending payment message.
 */
package com.lanrilix.redjixing.activity.room;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.modular.BaseApplication;
import com.basic.modular.base.ImmersionBarEvent;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.util.yetan.SoftKeyBoardListener;
import com.basic.modular.view.dialog.BottomDialog;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.ExpressionAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.ChatRoomMessageBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.LinkBean;
import com.lanrilix.redjixing.bean.TableMemberBean;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomPayPopup;
import com.lanrilix.redjixing.view.PayStatusDialog;
import com.lanrilix.redjixing.view.TipsRoomDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mob.moblink.Scene;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGACallback;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/*
  语音房
 */
@RuntimePermissions
public class RoomAudioActivity extends BaseAudioActivity<ModelPresenter> implements PresenterView.TableInfoView, PresenterView.UserInfoView, PresenterView.ApplyTableView, PresenterView.BalancePayOrderView,
        PresenterView.UserAttentionView, PresenterView.IsAttentionView, PresenterView.UserUnAttentionView, PresenterView.QuickSendPayView,
        IEmoticonSelectedListener, PresenterView.WxAppPayView, PresenterView.SendRoomMessageView, PresenterView.RemoveTableView {

    /**
     * Bottom input dialog, rebuilt on every showInputDialog call; the keyboard-hide listener in
     * bindEvent dismisses it.
     */
    private BottomDialog dialog;
    /**
     * The views below belong to the input dialog's layout and are reassigned each time
     * showInputDialog runs, so they stay null until the dialog has been opened once.
     */
    private ScrollView scrollView;
    private LinearLayout linear_expression;
    private RecyclerView expression_view;
    private EditText editTextComment;
    private ImageView iv_expression;
    private ImageView tv_message_del;
    private TextView tv_message_send;

    /**
     * Inflates the room layout, then lets ImmersionBar size the placeholder view under the status
     * bar so content starts below it.
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_audio);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.immersion_status_bar_view));
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.common;
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Starts the loading chain only when a room id exists: getSelfInfo's callback requests the
     * table info, and the table info callback requests the join amount.
     */
    @Override
    protected void intData() {
        super.intData();
        // With no room id nothing is requested; bindEvent closes the screen in this case.
        if (TextUtils.isEmpty(roomId)) return;
        presenter.getSelfInfo();
    }

    /**
     * Shares this chat room with one chosen friend pin; the outcome arrives in
     * sendRoomMessageResult.
     */
    private void getSendMessageData(String toId) {
        presenter.shareChatRoom(roomId, "chatRoom", toId);
    }

    /**
     * Follow request for the given pin; attentionResult sets the popup's follow label from the
     * outcome.
     */
    private void attentionRequest(String toPin) {
        presenter.attention(toPin);
    }

    /**
     * Unfollow request; unAttentionResult resets the label to the follow text on success.
     */
    private void unAttentionRequest(String toPin) {
        presenter.unAttention(toPin);
    }

    /**
     * Shows a progress dialog that wxAppPayResult dismisses, then asks the server for a WeChat
     * payment order.
     */
    private void submitWXData(String orderId) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.wxAppPay(orderId);
    }

    /**
     * First step of bank card payment: requests an SMS code for the order and card.
     * quickSendCodeResult then opens the code input.
     */
    private void getSendCodeData(String orderId, String cardId, double money) {
        DialogLoadingManager.showProgressDialog(this, "正在发送短信");
        presenter.quickSendCode(orderId, cardId, money);
    }

    /**
     * Second step of bank card payment: submits the SMS code. quickPayResult dismisses this
     * progress dialog.
     */
    private void getQuickPayData(String orderId, String bankCardId, String code) {
        DialogLoadingManager.showProgressDialog(this, "正在验证", false);
        presenter.quickPay(orderId, bankCardId, code);
    }


    /**
     * Attaches click handlers to the header buttons first, so the close button works even when the
     * room id is missing. The room id check then ends the screen before any list, animation or
     * keyboard listeners are set.
     */
    @Override
    protected void bindEvent() {
        super.bindEvent();
        iv_room_introduce.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        linear_close.setOnClickListener(this);
        linear_edit.setOnClickListener(this);
        // An empty room id is treated as a dissolved room. The user sees a toast and the activity
        // finishes.
        if (TextUtils.isEmpty(roomId)) {
            LogUtil.e("aaa", "房间已解散");
            showToast("房间已解散");
            finish();
            return;
        }
        //拼桌点击
        tableMemberAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) return;
                // lookType 1 tells onClick that popup actions such as follow, chat, report and
                // gift target memberInfoBean.
                lookType = 1;
                // Non-creator branch. The creator's handling follows after the return below.
                if (!isCreator) {
                    // A position equal to the member count is the footer "join" slot after the
                    // last member. For example, with 3 members, positions 0 to 2 are people and 3
                    // is the footer. getTableInfoSuccess attaches the footer only while seats
                    // remain.
                    if (position == tableMemberAdapter.getDateSet().size()) {
                        // The same three checks guard the iv_table button in onClick: already a
                        // member, table already complete, table full.
                        if (tableMemberAdapter.getDateSet().contains(userSelfBean)) {
                            showToast("您已经在拼桌上");
                            return;
                        }
                        //拼桌已完成，不允许再拼桌
                        if (tableMemberBean != null && tableMemberBean.getIsComplete() == 1) {
                            ToastUtil.showToast(RoomAudioActivity.this, "拼桌已完成，你无法加入拼桌");
                            return;
                        }
                        // The table is full once the member count reaches pieceNum. For example,
                        // pieceNum 4 with 4 members is rejected.
                        if (tableMemberAdapter.getDateSet().size() >= tableMemberBean.getCondition().getPieceNum()) {
                            ToastUtil.showToast(RoomAudioActivity.this, "拼桌人数已满，你无法加入拼桌");
                            return;
                        }
                        dealPayMessagePop();
                    } else {
                        // Taps on a member: the user's own entry opens their profile page. Any
                        // other member triggers a follow-state query and opens the user popup,
                        // whose label isAttentionResult updates when the answer arrives.
                        memberInfoBean = tableMemberAdapter.getDateSet().get(position);
                        if (TextUtils.isEmpty(memberInfoBean.getPin())) return;
                        if (memberInfoBean.getPin().equals(userSelfBean.getPin())) {
                            startActivity(new Intent(RoomAudioActivity.this, MineCenterActivity.class).putExtra("pin", memberInfoBean.getPin()));
                        } else {
                            presenter.isAttention(memberInfoBean.getPin());
                            showUserPopup();
                        }
                    }
                    // Returns so that the creator logic below does not also run for a non-creator.
                    return;
                }
                // The creator has no join action, so a tap on the footer slot does nothing. Only
                // real members open a profile or popup.
                if (position != tableMemberAdapter.getDateSet().size()) {
                    memberInfoBean = tableMemberAdapter.getDateSet().get(position);
                    if (TextUtils.isEmpty(memberInfoBean.getPin())) return;
                    if (memberInfoBean.getPin().equals(userSelfBean.getPin())) {
                        startActivity(new Intent(RoomAudioActivity.this, MineCenterActivity.class).putExtra("pin", memberInfoBean.getPin()));
                    } else {
                        presenter.isAttention(memberInfoBean.getPin());
                        showUserPopup();
                    }
                }


            }
        });
        //麦位点击
        voiceAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) return;
                // lookType 2 tells onClick that popup actions target voiceBean, the tapped mic
                // seat.
                lookType = 2;
                if (position < 0) return;
                voiceBean = voiceAdapter.getDateSet().get(position);
                // The seat index is kept for dealLink, cancelLink and the tv_remove toggle, which
                // write it into the queue entry.
                RoomAudioActivity.this.linkPosition = position;
                // The creator manages seats. A seat with linkStatues 0 is handled as empty; any
                // other value opens the seat popup with linkStatus 2, for the creator's own seat
                // or someone else's.
                if (isCreator) {
                    //房主
                    if (voiceBean.getLinkStatues() == 0) {
                        //是否是自己在上麦位
                        boolean isSameLink = false;
                        // Scans every seat for the creator's own pin. If the creator already sits
                        // on any seat, tapping an empty one does nothing.
                        for (UserSelfBean linkUserSelfBean : voiceAdapter.getDateSet()) {
                            if (!TextUtils.isEmpty(linkUserSelfBean.getPin())) {
                                if (linkUserSelfBean.getPin().equals(MyApplication.getApplication().getUser_2().getPin())) {
                                    isSameLink = true;
                                }
                            }
                        }
                        if (isSameLink) return;
                        //点击的是空位置
                        linkStatus = 1;
                        showLinkPopup();
                    } else {
                        //点击的是有人的位置
                        linkStatus = 2;
                        if (MyApplication.getApplication().getUser_2().getPin().equals(voiceBean.getPin())) {
                            //点击自己
                            showLinkPopup();
                        } else {
                            //点击别人
                            if (voiceBean.getLinkStatues() != 0) {
                                showLinkPopup();
                            }
                        }
                    }
                } else {
                    // 普通会员
                    if (TextUtils.isEmpty(voiceBean.getPin())) {
                        // 空位置
                        if (isLink) {
                            showToast("您已经在麦位上");
                            return;
                        }
                        // A normal member decides by the seat's pin, not by linkStatues. An empty
                        // pin is a free seat, refused while isLink shows the member is already
                        // seated.
                        linkStatus = 1;
                        showLinkPopup();
                    } else {
                        //有人的位置
                        if (MyApplication.getApplication().getUser_2().getPin().equals(voiceBean.getPin())) {
                            //点击自己
                            linkStatus = 2;
                            // The member's own seat opens the popup in leave mode. Another user's
                            // seat queries the follow state and shows that user's popup.
                            showLinkPopup();
                        } else {
                            //点击别人
                            presenter.isAttention(voiceBean.getPin());
                            showUserPopup();
                        }

                    }
                }
            }
        });
        // Only onFinished acts: when one SVGA animation ends, playNextAnimation starts the next,
        // so effects play one after another.
        svgView.setCallback(new SVGACallback() {

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                playNextAnimation();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
        });
        // Keeps the emoji panel and the soft keyboard the same height, so switching between them
        // does not move the input row.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (linear_expression != null) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear_expression.getLayoutParams(); //取表情面板当前的布局参数

                    // Relayout happens only when the keyboard height differs from the panel's
                    // current height, so repeated keyboard shows cost nothing.
                    if (linearParams.height != height) {
                        linearParams.weight = -1f;
                        linearParams.height = height;// 表情面板高度与键盘一致
                        linear_expression.setLayoutParams(linearParams); //应用设置好的布局参数
                    }
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // Closing the keyboard normally closes the input dialog too. The dialog stays open
                // when the keyboard was hidden to show the emoji panel.
                if (dialog != null && dialog.isShowing()) {
                    // The 200 ms delay lets showEmojiLayout's 100 ms runnable make the panel
                    // visible first, so the GONE check tells a user's keyboard dismissal apart
                    // from a switch to emoji.
                    getHandler().postDelayed(() -> {
                        if (linear_expression.getVisibility() == View.GONE) {
                            dialog.dismiss();
                        }
                    }, 200);
                }
            }
        });
        // Type 0 items are user text messages, as built in sendMessage. Tapping one opens the
        // sender's profile; other message types ignore taps.
        messageAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (messageAdapter.getDateSet().get(position).getType() == 0) {
                    startActivity(new Intent(RoomAudioActivity.this, MineCenterActivity.class).putExtra("pin", messageAdapter.getDateSet().get(position).getBean().getPin()));
                }
            }
        });

        // Long-pressing another user's text message opens the input prefilled with "@nickname : ".
        // Long presses on the user's own messages do nothing.
        messageAdapter.setOnItemLongClickListener(new RecyclerBaseAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int itemPositionIndex) {
                if (messageAdapter.getDateSet().get(itemPositionIndex).getType() == 0) {
                    if (!MyApplication.getApplication().getUser_2().getPin().equals(messageAdapter.getDateSet().get(itemPositionIndex).getBean().getPin())) {
                        showInputDialog("@" + messageAdapter.getDateSet().get(itemPositionIndex).getBean().getNickName() + " : ");
                    }
                }
            }
        });

    }

    //设置activity级别的presenter 当然你也可以使用多个presenter
    @Override
    protected ModelPresenter getMyPresenter() {
        // One PresenterModel serves all the PresenterView interfaces this activity implements, and
        // its results come back through the callbacks below.
        return new PresenterModel();
    }


    @Override
    public void onClick(View view) {
        // Central click dispatcher for the room screen, its popups and its dialogs. Most cases
        // ignore a second tap within 1000 ms.
        switch (view.getId()) {
            case R.id.iv_room_introduce: // 房间详情
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                // Room details need the loaded table info for the chat room id and table id, so
                // the tap does nothing before it arrives.
                if (tableMemberBean != null) {
                    startActivity(new Intent(RoomAudioActivity.this, RoomAudioDetailActivity.class).putExtra("roomId", tableMemberBean.getChatRoomId()).putExtra("tableId", tableMemberBean.getId()));
                }

                break;
            case R.id.iv_more: // 更多菜单
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                showPopup(iv_more);
                break;
            case R.id.iv_pay_close: // 关闭支付
                if (payMessagePop != null) {
                    payMessagePop.dismiss();
                }
                break;
            case R.id.iv_pop_close: // 关闭申请拼桌弹窗
                if (tablePopWindow != null && tablePopWindow.isShowing()) {
                    tablePopWindow.dismiss();
                }
                break;
            // Header join button. It runs the same checks as the table footer slot before the join
            // flow.
            case R.id.iv_table: // 拼桌
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                // Returns before table info has loaded, because the seat limit check below reads
                // tableMemberBean.
                if (tableMemberBean == null) return;
                if (tableMemberAdapter.getDateSet().contains(userSelfBean)) {
                    showToast("您已经在拼桌上");
                    return;
                }
                //拼桌已完成，不允许再拼桌
                if (tableMemberBean != null && tableMemberBean.getIsComplete() == 1) {
                    ToastUtil.showToast(RoomAudioActivity.this, "拼桌已完成，你无法加入拼桌");
                    return;
                }
                if (tableMemberAdapter.getDateSet().size() >= tableMemberBean.getCondition().getPieceNum()) {
                    ToastUtil.showToast(RoomAudioActivity.this, "拼桌人数已满，你无法加入拼桌");
                    return;
                }
                dealPayMessagePop();
                break;

            // isCanSpeak only drives the icon. The mute state is flipped from AVChatManager's own
            // current value.
            case R.id.iv_voice: // 开关mic
                if (isCanSpeak) {
                    iv_voice.setImageResource(R.mipmap.icon_white_close_voice);
                    isCanSpeak = false;
                } else {
                    isCanSpeak = true;
                    iv_voice.setImageResource(R.mipmap.icon_white_open_voice);
                }
                AVChatManager.getInstance().setMicrophoneMute(!AVChatManager.getInstance().isMicrophoneMute());
                break;
            case R.id.linear_close: // 关闭房间
                finish();
                break;
            case R.id.linear_edit:
                showInputDialog("");
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                break;
            case R.id.linear_gift:
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                showGiftDialog();
                break;
            // Marks every cached table message as read and writes the list back to ACache under
            // "tableJson" plus the account. getTableInfoSuccess reads the same key. Then opens the
            // full application list.
            case R.id.rl_table_notice: // 拼桌通知
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (noticeWindow != null) {
                    noticeWindow.dismiss();
                }
                if (tableMessageBeanList != null) {
                    for (TableMessageBean tableMessageBean : tableMessageBeanList) {
                        tableMessageBean.setRead(true);
                    }
                    ACache.get(RoomAudioActivity.this).put("tableJson" + Preferences.getUserAccount(), JSON.toJSONString(tableMessageBeanList));
                }
                startActivity(new Intent(RoomAudioActivity.this, ApplyTableMessageListActivity.class).putExtra("roomId", roomId).putExtra("roomName", roomInfo.getName()));
                break;
            case R.id.rl_link_notice: // 连麦通知
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (noticeWindow != null) {
                    noticeWindow.dismiss();
                }
                showNoticeMessagePop();
                break;
            case R.id.rl_notification: // 点击房间通知/连麦通知
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                showNoticePopup();
                break;
            // Starts a message addressed to the user shown in the user popup, taking the name from
            // the popup's user_name view.
            case R.id.tv_ait:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                showInputDialog("@" + user_name.getText().toString() + " : ");
                break;

            // The current label decides the action: the text "关注" means not yet followed, so it
            // follows; any other text unfollows. lookType picks a table member or a seat user as
            // the target.
            case R.id.tv_attention: // 关注个人
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (lookType == 1) {
                    if (tv_attention.getText().equals("关注")) {
                        attentionRequest(memberInfoBean.getPin());
                    } else {
                        unAttentionRequest(memberInfoBean.getPin());
                    }
                } else {
                    if (tv_attention.getText().equals("关注")) {
                        attentionRequest(voiceBean.getPin());
                    } else {
                        unAttentionRequest(voiceBean.getPin());
                    }
                }
                break;
            // Hides the "new messages" tip and jumps to the last message.
            case R.id.tv_chat_message_tip: // 移动到底部
                tv_chat_message_tip.setVisibility(View.GONE);
                messageView.scrollToPosition(messageAdapter.getItemCount() - 1);
                break;
            // Join confirmation. When isSex is 1 the user's sex must equal the required sex. When
            // isAge is 2 the age range is enforced.
            case R.id.tv_confirm: // 申请拼桌
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (tablePopWindow.isShowing()) {
                    tablePopWindow.dismiss();
                }
                if (tableMemberBean != null) {
                    if (tableMemberBean.getCondition().getIsSex() == 1) {
                        if (userSelfBean.getSexType() != tableMemberBean.getCondition().getSex()) {
                            showToast("您不符合拼桌的设置条件");
                            return;
                        }
                    }
                    if (tableMemberBean.getCondition().getIsAge() == 2) {
                        // 40岁以上不设置年龄上限
                        if (tableMemberBean.getCondition().getMaxAge() < 40) {
                            // 年龄范围
                            if (userSelfBean.getAge() < tableMemberBean.getCondition().getMinAge() || userSelfBean.getAge() > tableMemberBean.getCondition().getMaxAge()) {
                                showToast("您不符合拼桌的设置条件");
                                return;
                            }
                        } else {
                            if (userSelfBean.getAge() < tableMemberBean.getCondition().getMinAge()) {
                                showToast("您不符合拼桌的设置条件");
                                return;
                            }
                        }

                    }
                    // With isAgree 1 the creator must approve. The toast says the application was
                    // submitted, but applyTable is still called, and applyTableSuccess then skips
                    // the pay popup.
                    if (tableMemberBean.getCondition().getIsAgree() == 1) {
                        // 需要房主同意拼桌
                        showToast("已提交申请");
                    }
                    presenter.applyTable(tableMemberBean.getId());

                }
                break;
            // Copies a room link carrying the room id and table id to the clipboard.
            case R.id.tv_copy_link:
                if (shareWindow != null && shareWindow.isShowing()) {
                    shareWindow.dismiss();
                }
                ClipboardUtil.clipboardCopyText(RoomAudioActivity.this, "https://app.example/chatroom/#/?type=room&path=/scene/room&chatroomId=" + roomId + "&orderId=" + tableId);
                showToast("复制成功");
                break;
            // Pays for a pending table message. The order id and amount come from
            // tableMessageBean, which is set from the cache in getTableInfoSuccess or from the
            // im_message_table_pay event.
            case R.id.tv_go_pay:
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                orderPayId = tableMessageBean.getOrderPayId();
                needPayAmount = String.valueOf(tableMessageBean.getAmount());
                showPayPop();
                break;
            // linkStatus, set by the seat click handlers, picks the action. Taking a seat first
            // passes through the generated permission dispatcher for RECORD_AUDIO, which calls
            // permissionsRecordAllow once the permission is granted.
            case R.id.tv_link:
                if (linkPopWindow != null) {
                    linkPopWindow.dismiss();
                }
                if (linkStatus == 1) {
                    //上麦
                    RoomAudioActivityPermissionsDispatcher.permissionsRecordAllowWithPermissionCheck(this);
                } else {
                    // 下麦
                    cancelLink();
                }
                break;
            case R.id.tv_private_chat:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                if (lookType == 1) {
                    if (!memberInfoBean.getPin().equals("user")) {
                        NimUIKit.startP2PSession(this, "bars_" + memberInfoBean.getPin());
                    } else {
                        //系统消息(平台)
                        NimUIKit.startCustomerServiceSession(this, "bars_" + memberInfoBean.getPin());
                    }
                } else {
                    if (!voiceBean.getPin().equals("user")) {
                        NimUIKit.startP2PSession(this, "bars_" + voiceBean.getPin());
                    } else {
                        //系统消息(平台)
                        NimUIKit.startCustomerServiceSession(this, "bars_" + voiceBean.getPin());
                    }
                }

                break;
            // Toggles the tapped seat. Status 1 or 2 becomes 0 with linkType 2; any other status
            // becomes 1 with linkType 1. The change is published through the seat user's queue
            // entry.
            case R.id.tv_remove: // 切换麦位状态
                if (linkPopWindow != null) {
                    linkPopWindow.dismiss();
                }
                if (voiceBean.getLinkStatues() == 1 || voiceBean.getLinkStatues() == 2) {
                    voiceBean.setLinkStatues(0);
                    voiceBean.setLinkType(2);
                } else {
                    voiceBean.setLinkStatues(1);
                    voiceBean.setLinkType(1);
                }
                voiceBean.setLinkPosition(linkPosition);
                // Wraps the bean as {"user": bean}. A JSONException is only printed, and the queue
                // update is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("user", voiceBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                chatRoomService.updateQueue(roomId, "queue" + voiceBean.getPin(), jsonObject.toString());
                break;
            // Creator-only removal of a table member. removeTableSuccess hides this button, and
            // removeTableFail reports the failure.
            case R.id.tv_remove_table:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                //移除拼桌
                DialogLoadingManager.showProgressDialog(this, "");
                presenter.removeTableMember(memberInfoBean.getPin(), tableId);
                break;
            case R.id.tv_report: // 举报
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                // lookType picks the reported user: 1 for the tapped table member, 2 for the
                // tapped seat user.
                String pin;
                if (lookType == 1) {
                    pin = memberInfoBean.getPin();
                } else {
                    pin = voiceBean.getPin();
                }
                startActivity(new Intent(RoomAudioActivity.this, ReportActivity.class).putExtra("type", "user").putExtra("toId", pin));
                break;
            case R.id.tv_room_count:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                // Waits for table info, since isKick is taken from the table's isComplete flag.
                if (tableMemberBean == null) return;
                // The adapters' lists are passed by casting to Serializable, so the member list
                // screen receives the current members and seats.
                startActivity(new Intent(RoomAudioActivity.this, RoomMemberListActivity.class).putExtra("roomId", roomId).putExtra("isCreator", isCreator).putExtra("roomCount", roomCount)
                        .putExtra("creator", creator).putExtra("tableId", tableId).putExtra("payMethod", payMethod).putExtra("memberList", (Serializable) tableMemberAdapter.getDateSet())
                        .putExtra("voiceList", (Serializable) voiceAdapter.getDateSet()).putExtra("isKick", tableMemberBean.getIsComplete()));
                break;
            // Friend sharing goes through SelectFriendActivity with request code 1001, and
            // onActivityResult handles its answer.
            case R.id.tv_share_friend: // 分享给好友
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (shareWindow != null && shareWindow.isShowing()) {
                    shareWindow.dismiss();
                }
                showSharePop(0, null);
                break;
            case R.id.tv_share_qq:
                //qq
                if (shareWindow != null && shareWindow.isShowing()) {
                    shareWindow.dismiss();
                }
                // Type 2 shares to QQ and type 1 to WeChat, both through showSharePop's ShareSDK
                // path.
                showSharePop(2, ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.tv_share_we_chat: // 微信
                if (shareWindow != null && shareWindow.isShowing()) {
                    shareWindow.dismiss();
                }
                showSharePop(1, ShareSDK.getPlatform(Wechat.NAME));
                break;
            // Stores the chosen recipient (pin, nickname, icon, level) in ACache under "giftUser"
            // plus the account before the gift dialog opens. lookType decides whether it comes
            // from the table member or the seat user.
            case R.id.user_gift:
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                AccountLoginBean bean = new AccountLoginBean();
                if (lookType == 1) {
                    bean.setPin(memberInfoBean.getPin());
                    bean.setNickName(memberInfoBean.getNickName());
                    bean.setIcon(memberInfoBean.getIcon());
                    bean.setUserLevel(memberInfoBean.getUserLevel());
                } else {
                    bean.setPin(voiceBean.getPin());
                    bean.setNickName(voiceBean.getNickName());
                    bean.setIcon(voiceBean.getIcon());
                    bean.setUserLevel(voiceBean.getUserLevel());
                }
                ACache.get(BaseApplication.getApplication()).put("giftUser" + com.basic.modular.util.Preferences.getUserAccount(), bean);
                showGiftDialog();
                break;
            case R.id.user_head:
                //防止重复点击
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
                if (userPopWindow != null) {
                    userPopWindow.dismiss();
                }
                if (lookType == 1) {
                    startActivity(new Intent(RoomAudioActivity.this, MineCenterActivity.class).putExtra("pin", memberInfoBean.getPin()));
                } else {
                    startActivity(new Intent(RoomAudioActivity.this, MineCenterActivity.class).putExtra("pin", voiceBean.getPin()));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //私聊/群分享
    private void showSharePop(int type, Platform platform) {
        // Type 0 opens the friend picker. Any other type builds a MobLink Scene with path
        // "/scene/room" and the room id, table id and scene values as parameters.
        if (type == 0) {
            startActivityForResult(new Intent(this, SelectFriendActivity.class).putExtra("type", 5), 1001);
        } else {
            List<String> listPic = new ArrayList<>();
            Scene scene = new Scene();
            HashMap<String, Object> map = new HashMap<>();
            map.put("roomId", roomId);    // 房间id
            map.put("tableId", tableId);
            map.put("scene", 2005);
            scene.setPath("/scene/room");
            scene.setParams(map);
            String title = "", text = "", shareUrl = "";
            // Title and text come from the table's condition. Without table info they stay empty
            // and no picture is added.
            if (tableMemberBean != null) {
                listPic.add(tableMemberBean.getIcon());
                if (tableMemberBean.getCondition() != null) {
                    title = "聊天室【" + tableMemberBean.getCondition().getCrInitName() + "】，快来火速围观~";
                    text = tableMemberBean.getCondition().getCrInitDeclare();
                }
            }
            //房间链接
            shareUrl = "https://app.example/chatroom/#/?type=room&path=/scene/room&chatroomId=" + roomId + "&orderId=" + tableId;
            OtherShareUtils.getInstance().initNormal(RoomAudioActivity.this, platform, scene, title, text, listPic, "", shareUrl, false, true);
        }
    }

    // 更多菜单弹窗
    private void showPopup(final View v) {
        // The menu is 113 mm wide, converted to pixels for the current display. It opens 84 mm to
        // the left of and 3 mm above the anchor's lower-left corner.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 113, getResources().getDisplayMetrics());
        PopupWindow window = new PopupWindow(pixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_room_audio_menu, null);
        RelativeLayout rl_share = (RelativeLayout) popupView.findViewById(R.id.rl_share);
        RelativeLayout rl_report = (RelativeLayout) popupView.findViewById(R.id.rl_report);
        RelativeLayout rl_done = (RelativeLayout) popupView.findViewById(R.id.rl_done);
        RelativeLayout rl_cancel = (RelativeLayout) popupView.findViewById(R.id.rl_cancel);
        // The creator sees done and cancel but not report. Other users see report only.
        if (isCreator) {
            // 房主不显示举报
            rl_report.setVisibility(View.GONE);
        } else {
            rl_done.setVisibility(View.GONE);
            rl_cancel.setVisibility(View.GONE);
        }
        // Once the table is complete, done and cancel are hidden for the creator as well.
        if (tableMemberBean != null) {
            if (tableMemberBean.getIsComplete() == 1) {
                //拼桌完成后隐藏完成/取消
                rl_done.setVisibility(View.GONE);
                rl_cancel.setVisibility(View.GONE);
            }
        }
        rl_share.setOnClickListener(v1 -> {
            if (OnFastClickUtil.isFastDoubleClick(v1, 500)) return;
            showSharePop();
            window.dismiss();
        });
        rl_report.setOnClickListener(v1 -> {
            if (OnFastClickUtil.isFastDoubleClick(v1, 500)) return;
            startActivity(new Intent(this, ReportActivity.class).putExtra("type", "chatRoom").putExtra("toId", tableMemberBean.getChatRoomId()));
            window.dismiss();
        });
        // Completing asks for confirmation first. The dialog uses mode 1 while seats remain and
        // mode 2 when full. For example, pieceNum 5 with 3 members gives mode 1 with 3 members and
        // 2 left.
        rl_done.setOnClickListener(v1 -> {
            if (OnFastClickUtil.isFastDoubleClick(v1, 500)) return;
            if (tableMemberBean == null) return;
            //点击完成拼桌
            if (tableMemberBean != null) {
                if (tableMemberBean.getIsComplete() == 1) {
                    ToastUtil.showToast(RoomAudioActivity.this, "你已完成了拼桌，不能再次完成拼桌");
                    return;
                }
            }
            TipsRoomDialog dialog = new TipsRoomDialog(this);
            dialog.setOnClickListener(new TipsRoomDialog.OnClickListener() {
                @Override
                public void sure(boolean isClick, int type) {
                    if (isClick) {
                        DialogLoadingManager.showProgressDialog(RoomAudioActivity.this, "正在请求");
                        // completeTableResult dismisses this progress dialog and posts
                        // refresh_table_list on success.
                        presenter.completeTable(tableMemberBean.getId());
                    }
                }
            });
            if (tableMemberBean.getCondition().getPieceNum() - tableMemberBean.getPins().size() > 0) {
                dialog.setContentShow(1, tableMemberBean.getPins().size(), tableMemberBean.getCondition().getPieceNum() - tableMemberBean.getPins().size());
            } else {
                dialog.setContentShow(2, tableMemberBean.getPins().size(), tableMemberBean.getCondition().getPieceNum() - tableMemberBean.getPins().size());
            }
            window.dismiss();
        });
        // Cancelling also needs confirmation (dialog mode 3). It is sent with the room id rather
        // than the table id, and cancelTableResult closes the screen on success.
        rl_cancel.setOnClickListener(v1 -> {
            if (OnFastClickUtil.isFastDoubleClick(v1, 500)) return;
            //点击取消拼桌
            if (tableMemberBean != null) {
                if (tableMemberBean.getIsComplete() == 1) {
                    ToastUtil.showToast(RoomAudioActivity.this, "你已完成了拼桌，不能取消拼桌了");
                    return;
                }
            }
            TipsRoomDialog dialog = new TipsRoomDialog(this);
            dialog.setOnClickListener(new TipsRoomDialog.OnClickListener() {
                @Override
                public void sure(boolean isClick, int type) {
                    if (isClick) {
                        DialogLoadingManager.showProgressDialog(RoomAudioActivity.this, "正在请求");
                        presenter.cancelTable(roomId);
                    }
                }
            });
            dialog.setContentShow(3);
            window.dismiss();
        });
        window.setContentView(popupView);
        // Being focusable with a background drawable lets the menu close on outside touches and
        // the back key.
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        int[] location_menu = new int[2];
        v.getLocationOnScreen(location);
        popupView.getLocationOnScreen(location_menu);
        window.showAsDropDown(v, -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 84, getResources().getDisplayMetrics()), -(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 3, getResources().getDisplayMetrics()));
    }

    private void showPayPop() {
        // needPayAmount holds the join or order amount as text, set by getApplyAmountSuccess or
        // tv_go_pay, and is parsed here each time.
        BottomPayPopup popup = new BottomPayPopup(this, 0, null, Double.valueOf(needPayAmount), false, (view, payType, subType, extra, bean) -> {
            // A zero amount goes straight to the password dialog and balance payment, whatever
            // method was picked.
            if (Double.valueOf(needPayAmount) == 0) {
                //0元支付 展示密码
                payPassCommonUtil.init(this, Double.valueOf(needPayAmount), psd -> {
                    DialogLoadingManager.showProgressDialog(RoomAudioActivity.this, "正在支付");
                    presenter.balancePayOrder(orderPayId, psd);
                    return false;
                });
            } else {
                // Method codes: 0 is balance with password, 1 is a WeChat order, 2 does nothing,
                // and 3 is bank card, where bean supplies the card id for the SMS code request.
                if (payType == 0) {
                    payPassCommonUtil.init(this, Double.valueOf(needPayAmount), psd -> {
                        DialogLoadingManager.showProgressDialog(RoomAudioActivity.this, "正在支付");
                        presenter.balancePayOrder(orderPayId, psd);
                        return false;
                    });
                } else if (payType == 1) {
                    submitWXData(orderPayId);
                } else if (payType == 2) {
                    //支付宝
                } else if (payType == 3) {
                    // 银行卡
                    getSendCodeData(orderPayId, bean.getId(), Double.valueOf(needPayAmount));
                }
            }
        });
        popup.showPopupWindow();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Friend picker result for the 1001 request sent by showSharePop.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<FriendBean.ListBean> toFriendBean = data.getParcelableArrayListExtra("data");
            if (toFriendBean == null || toFriendBean.isEmpty()) {
                return;
            }
            String toId = "";
            if (!toFriendBean.isEmpty()) {
                // Only the first friend with a non-empty pin receives the share. For example,
                // selections with pins "", "a" and "b" share to "a" only.
                for (FriendBean.ListBean listBean : toFriendBean) {
                    if (!TextUtils.isEmpty(listBean.getPin())) {
                        toId = listBean.getPin();
                        break;
                    }
                }
                if (TextUtils.isEmpty(toId)) {
                    ToastUtil.showToast(RoomAudioActivity.this, "选择的好友pin为空");
                    return;
                }
                getSendMessageData(toId);
            }
        }
    }


    /**
     * The creator sits down directly (status 1) on the first seat with no pin. If no seat is
     * empty, position stays 0. A normal user writes status 3 at the tapped seat as a request,
     * which the creator later approves through the "link" event handled in reFreshlink.
     */
    private void dealLink() {
        if (isCreator) {
            //房主
            int position = 0;
            for (int i = 0; i < voiceAdapter.getDateSet().size(); i++) {
                UserSelfBean linkUserSelfBean = voiceAdapter.getDateSet().get(i);
                if (TextUtils.isEmpty(linkUserSelfBean.getPin())) {
                    position = i;
                    break;
                }
            }
            userSelfBean.setLinkStatues(1);
            userSelfBean.setLinkPosition(position);
        } else {
            // 普通用户申请上麦
            userSelfBean.setLinkStatues(3);
            userSelfBean.setLinkPosition(linkPosition);
        }
        userSelfBean.setLinkType(1);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", userSelfBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The queue key is "queue" plus the user's pin, so each user has one entry that later
        // updates overwrite.
        chatRoomService.updateQueue(roomId, "queue" + userSelfBean.getPin(), jsonObject.toString());
    }


    /**
     * Seat release or seat permission change for voiceBean. The creator's own seat and any normal
     * user's seat go to status 0. For another user's seat, the creator flips status 1 to 2 and any
     * other status to 1.
     */
    private void cancelLink() {
        if (isCreator) {
            // 房主
            if (voiceBean.getPin().equals(MyApplication.getApplication().getUser_2().getPin())) {
                // 下自己的麦
                voiceBean.setLinkStatues(0);
            } else {
                if (voiceBean.getLinkStatues() == 1) {
                    //修改麦位权限。将正在连麦的人取消掉
                    voiceBean.setLinkStatues(2);
                    voiceBean.setLinkType(2);
                } else {
                    // 修改麦位权限。将麦设置为所有人可以操作
                    voiceBean.setLinkStatues(1);
                    voiceBean.setLinkType(1);
                }
            }
        } else {
            // 普通用户
            voiceBean.setLinkStatues(0);
        }
        voiceBean.setLinkPosition(linkPosition);
        // Whatever linkType the branches above set, it is 2 when the update is sent.
        voiceBean.setLinkType(2);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", voiceBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        chatRoomService.updateQueue(roomId, "queue" + voiceBean.getPin(), jsonObject.toString());
    }


    //获取桌次信息
    @Override
    public void getTableInfoSuccess(TableMemberBean bean) {
        // Table info callback. The payment method is kept for the member list screen.
        this.tableMemberBean = bean;
        payMethod = tableMemberBean.getCondition().getPayMethod();
        // The footer join slot disappears once members reach pieceNum, which also blocks the join
        // path through the list.
        if (bean.getPins().size() >= bean.getCondition().getPieceNum()) {
            tableMemberAdapter.setFooterView(null);
        } else {
            tableMemberAdapter.setFooterView(footerView);
        }
        tableMemberAdapter.setCreator(bean.getPin());
        tableMemberAdapter.setData(bean.getPins());

        // Shows the free seats. For example, pieceNum 6 with 4 members shows "2个空位".
        tv_table_count.setText(String.format("%s个空位", String.valueOf(bean.getCondition().getPieceNum() - bean.getPins().size())));
        presenter.applyAmount(tableMemberBean.getId());

        // Looks for a cached pending payment message. It matches when the user's pin joined with
        // the room id equals the cached message's pin joined with its room id.
        String tableJson = ACache.get(this.getApplication()).getAsString("tableJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(tableJson)) {
            List<TableMessageBean> tableMessageBeanList = JSON.parseArray(tableJson, TableMessageBean.class);
            boolean isFind = false;
            boolean isMessageClear = false;

            for (TableMessageBean tableMessageBean : tableMessageBeanList) {
                if ((tableMessageBean.getPin() + tableMessageBean.getRoomId()).equals(MyApplication.getApplication().getUserPin() + roomId)) {
                    // A complete table clears the cached message instead of showing it again.
                    if (bean.getIsComplete() == 1) {
                        // 只要进来桌次信息后，完成拼桌就不会展示再展示弹框
                        isFind = false;
                        isMessageClear = true;
                    } else {
                        isFind = true;
                        this.tableMessageBean = tableMessageBean;

                    }
                    // Stops at the first match, so at most one pending message is considered.
                    break;
                }
            }

            if (isMessageClear) {
                clearPayMessage();
            }
            if (isFind) {
                // 处理弹框
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPayMessagePopup();
                    }
                }, 500);
            }
        }
    }

    // 切换房间/创建房间没有获取到桌次信息
    @Override
    public void getTableInfoFail(Object extra, String msg) {
        // Any failure to load table info, including after switching or creating a room, is treated
        // as a dissolved room and closes the screen.
        showToast("房间已解散");
        finish();
    }

    // 房主完成拼桌
    @Override
    public void completeTableResult(Object result, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result means the request failed, and msg holds the reason. On success, other
        // screens are told through refresh_table_list to reload their table lists.
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        // 刷新桌次列表
        RxBus.get().post("refresh_table_list", true);
        ToastUtil.showToast(RoomAudioActivity.this, "完成拼桌成功");

    }

    // 房主取消拼桌
    @Override
    public void cancelTableResult(Object result, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // Same failure handling as completion. On success the table lists are refreshed and the
        // room is left, because the table no longer exists.
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        //刷新桌次列表
        RxBus.get().post("refresh_table_list", true);
        finish();
    }


    //点击表情
    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = editTextComment.getText();
        // The "/DEL" key acts as a backspace, sent as a delete key event so the text field handles
        // the deletion itself.
        if (key.equals("/DEL")) {
            editTextComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            // 记录光标位置
            int selectionStart = editTextComment.getSelectionStart();

            int selectionEnd = editTextComment.getSelectionEnd();
            // Without a cursor the start is clamped to 0, and the emoji text replaces the selected
            // range.
            if (selectionStart < 0) {
                selectionStart = 0;
            }
            mEditable.replace(selectionStart, selectionEnd, key);


        }
    }

    @Override
    public void onAddClickListener() {

    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }


    public void showInputDialog(String message) {
        // Each call builds a fresh dialog and rebinds every input field, so handlers always refer
        // to the current dialog's views.
        dialog = new BottomDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(this).inflate(R.layout.room_audio_input, null);
        editTextComment = view.findViewById(R.id.editTextComment);
        editTextComment.setText(message);
        // The prefilled text, such as an "@nickname : " prefix, is kept and the cursor is put
        // after it.
        editTextComment.setSelection(message.length());
        scrollView = view.findViewById(R.id.scrollView);
        linear_expression = view.findViewById(R.id.linear_expression);
        expression_view = view.findViewById(R.id.expression_view);
        tv_message_del = view.findViewById(R.id.tv_message_del);
        tv_message_send = view.findViewById(R.id.tv_message_send);
        iv_expression = view.findViewById(R.id.iv_expression);
        dialog.setContentView(view);
        // Touching the area outside the input row closes the keyboard and the dialog. The touch is
        // consumed so it does not reach the room behind.
        scrollView.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
            dialog.dismiss();
            return true;
        });
        dialog.show();
        messageView.scrollToPosition(messageAdapter.getItemCount() - 1);
        // The keyboard is requested 200 ms after the dialog shows, switched back to the main
        // thread by RxSchedulers.ioMain. The subscription is registered through addDisposable.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aa -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editTextComment, 0);
        }));
        // The emoji grid has 7 columns. A tapped cell inserts EmojiManager's display text for that
        // index at the cursor, the same way onEmojiSelected does.
        expression_view.setLayoutManager(new GridLayoutManager(this, 7));
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(this);
        expression_view.setAdapter(expressionAdapter);
        expressionAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                String text = EmojiManager.getDisplayText(postion);
                Editable mEditable = editTextComment.getText();
                // 记录光标位置
                int selectionStart = editTextComment.getSelectionStart();

                int selectionEnd = editTextComment.getSelectionEnd();
                if (selectionStart < 0) {
                    selectionStart = 0;
                }
                mEditable.replace(selectionStart, selectionEnd, text);
            }
        });
        tv_message_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's delete button sends a delete key event, like "/DEL" in
                // onEmojiSelected.
                editTextComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        tv_message_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) return;
                sendMessage();
            }
        });
        editTextComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // The keyboard's send action sends the message and reports the event as handled.
                if (keyCode == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;
                }
                return false;
            }
        });

        // Tapping the text field hides the emoji panel and brings back the keyboard. It returns
        // false so the field still gets the touch and moves its cursor.
        editTextComment.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideEmojiLayout();
            }

            return false;
        });
        editTextComment.addTextChangedListener(new TextWatcher() {
            // Start and count of the last edit, stored by onTextChanged for use in
            // afterTextChanged.
            private int start;

            private int count;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Converts emoji text in the just-edited range into emoji images.
                MoonUtil.replaceEmoticons(RoomAudioActivity.this, s, start, count);

                int editEnd = editTextComment.getSelectionEnd();
                // The watcher removes itself while trimming, so its own deletions do not trigger
                // it again.
                editTextComment.removeTextChangedListener(this);
                // Deletes one character before the cursor at a time until StringUtil.counterChars
                // is within NIM's maxInputTextLength. For example, a limit of 5 and a count of 7
                // with the cursor at the end removes the last two characters.
                while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                editTextComment.setSelection(editEnd);
                editTextComment.addTextChangedListener(this);
            }
        });
        iv_expression.setOnClickListener(v -> toggleEmojiLayout());
    }

    /**
     * 发送聊天室消息
     */
    private void sendMessage() {
        // Whitespace-only input is rejected with a prompt and nothing is sent.
        final String content = editTextComment.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.showToast(RoomAudioActivity.this, "请输入内容");
            return;
        }
        //1.构造聊天室文本消息
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, content);

        Map<String, Object> remoteExtension = new HashMap<>(1);
        // The sender's full profile travels as JSON under "user" in the remote extension, so
        // receivers can show the sender's name and icon.
        remoteExtension.put("user", JSON.toJSONString(userSelfBean));
        message.setRemoteExtension(remoteExtension);

        NIMClient.getService(ChatRoomService.class).sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        // NIM does not echo the message back to its sender, so on success the
                        // input is cleared and the message is added locally as type 0 with the
                        // sender's bean. On failure the typed text stays.
                        editTextComment.setText("");
                        ChatRoomMessageBean chatRoomMessageBean = new ChatRoomMessageBean();
                        chatRoomMessageBean.setType(0);
                        //消息为文本消息
                        chatRoomMessageBean.setContent(content);
                        //发送消息的用户信息
                        chatRoomMessageBean.setBean(userSelfBean);
                        messageAdapter.getDateSet().add(chatRoomMessageBean);
                        messageAdapter.notifyItemInserted(messageAdapter.getDateSet().size() - 1);
                        scrollToBottom();

                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtil.showToast(RoomAudioActivity.this, "发送失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        ToastUtil.showToast(RoomAudioActivity.this, "发送失败");
                    }
                });
    }

    private void toggleEmojiLayout() {
        // A null panel, meaning the dialog's views are not bound yet, counts as hidden.
        if (linear_expression == null || linear_expression.getVisibility() == View.GONE) {
            showEmojiLayout();
        } else {
            hideEmojiLayout();
        }
    }

    private void showEmojiLayout() {
        // The button shows a keyboard icon while the emoji panel is open.
        iv_expression.setBackgroundResource(R.mipmap.icon_chat_keyboard);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
        // The panel appears 100 ms after the keyboard starts closing, so both do not show at once.
        // keyBoardHide's 200 ms check then finds the panel visible and keeps the dialog open.
        getHandler().postDelayed(showEmojiRunnable, 100);
    }

    /**
     * Kept as a field so hideEmojiLayout can cancel it if the user switches back before it runs.
     */
    private Runnable showEmojiRunnable = new Runnable() {

        @Override
        public void run() {
            linear_expression.setVisibility(View.VISIBLE);
        }
    };

    private void hideEmojiLayout() {
        iv_expression.setBackgroundResource(R.mipmap.icon_chat_expression);
        // Cancels a pending panel show, so a quick show-then-hide does not leave the panel visible
        // over the keyboard.
        getHandler().removeCallbacks(showEmojiRunnable);
        if (linear_expression != null) {
            linear_expression.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextComment, 0);
    }

    @Override
    public void finish() {
        super.finish();
    }


    // 房主同意申请上麦
    @Subscribe(tags = {@Tag("link")}, thread = EventThread.MAIN_THREAD)
    public void reFreshlink(LinkBean bean) {
        // RxBus "link" event. Removes every equal request from linkBeanList through the iterator,
        // which allows removal while looping, and refreshes the notice badge.
        Iterator<LinkBean> iterator = linkBeanList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().equals(bean)) {
                iterator.remove();
            }
        }
        updateNotice();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", bean.getUser());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Publishes the approved user's bean to that user's own queue entry.
        chatRoomService.updateQueue(roomId, "queue" + bean.getUser().getPin(), jsonObject.toString());
    }

    // 收到申请拼桌消息
    @Subscribe(tags = {@Tag("im_message_table")}, thread = EventThread.MAIN_THREAD)
    public void reFreshTableMessage(Boolean isOpen) {
        // A new table application arrived, so the notice indicator is recalculated.
        updateNotice();
    }

    // 收到处理拼桌消息
    @Subscribe(tags = {@Tag("im_message_table_pay")}, thread = EventThread.MAIN_THREAD)
    public void showPayMessagePop(TableMessageBean tableMessage) {
        // Only a pay message for this user in this room opens the popup; others are ignored.
        if ((tableMessage.getPin() + tableMessage.getRoomId()).equals(MyApplication.getApplication().getUserPin() + roomId)) {
            // 同一个用户，同一个房间才会弹弹框
            tableMessageBean = tableMessage;
            showPayMessagePopup();
        }
    }

    /*--------------------------presenter实现类相关回调-------------------------------*/
    //获取我的用户信息回调
    @Override
    public void getSelfInfoResult(UserSelfBean selfBean, Object extra, String msg) {
        // The second step of startup. userSelfBean is needed by the join checks, the member
        // comparisons and the message extension, and it is loaded before table info is requested.
        userSelfBean = selfBean;
        presenter.getTableInfo(tableId);
    }

    @Override
    protected void refreshTable() {
        // Reloads table info after a table change.
        super.refreshTable();
        //  刷新桌次信息
        presenter.getTableInfo(tableId);
    }

    //获取金额回调
    @Override
    public void getApplyAmountSuccess(GetOrderBean bean) {
        // Stored as text and parsed again in showPayPop.
        needPayAmount = String.valueOf(bean.getAmount());
    }

    @Override
    public void getApplyAmountFail(Object extra, String msg) {
        showToast(msg);
    }


    //申请拼桌回调
    @Override
    public void applyTableSuccess(GetOrderBean bean) {
        // The new order id is used by every payment path and by orderWXPaySuccess to recognise its
        // own order.
        orderPayId = bean.getId();
        // The pay popup opens right away only when payMethod is 1 and the creator's approval is
        // not needed. In other cases the payment arrives later as a table pay message.
        if (tableMemberBean.getCondition().getPayMethod() == 1) {
            if (tableMemberBean.getCondition().getIsAgree() != 1) {
                //申请支付 拼桌需要
                showPayPop();
            }
        }

    }

    @Override
    public void applyTableFail(Object extra, String msg) {
        showToast(msg);
    }


    // 余额支付回调
    @Override
    public void balancePayOrderResult(Object result, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the password dialog is reset for another try. On success the popups and
        // pending message are cleared and table info is reloaded, so the user appears as a member.
        if (result == null) {
            payPassCommonUtil.setPayStatus(false);
            payPassCommonUtil.clearPassword();
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        if (payMessagePop != null) {
            payMessagePop.dismiss();
        }
        clearPayMessage();
        payPassCommonUtil.dismiss();
        presenter.getTableInfo(tableId);
        ToastUtil.showToast(RoomAudioActivity.this, "支付成功");
    }

    //获取微信支付回调
    @Override
    public void wxAppPayResult(WxPayOrderBean orderBean, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (orderBean == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        // Opens the WeChat mini program payment. The result comes back through the
        // "im_wx_pay_table" event handled in orderWXPaySuccess.
        WxPayUtil.presentToMiniProgram(this, orderBean.getRc_result(), orderBean.getUserName());

    }


    @Override
    public void attentionResult(Object result, Object extra, String msg) {
        // On failure the label falls back to the not-followed text.
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            tv_attention.setText(getResources().getString(R.string.attention));
            return;
        }
        tv_attention.setText(getResources().getString(R.string.have_attention));
    }

    @Override
    public void isAttentionResult(Boolean isAttention, Object extra, String msg) {
        // A null answer means the query failed. The label keeps its previous text and the message
        // is shown.
        if (isAttention == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
        } else {
            if (isAttention) {
                tv_attention.setText(getResources().getString(R.string.have_attention));
            } else {
                tv_attention.setText(getResources().getString(R.string.attention));
            }
        }
    }

    @Override
    public void unAttentionResult(Object result, Object extra, String msg) {
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        tv_attention.setText(getResources().getString(R.string.attention));
    }

    // 快捷发送短信回调
    @Override
    public void quickSendCodeResult(Object result, String orderId, String cardNo, double money, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        // Opens the input in mode 1 for the SMS code. The entered code is submitted with the same
        // order and card through getQuickPayData.
        payPassCommonUtil.init(RoomAudioActivity.this, money, 1, psd -> {
            getQuickPayData(orderId, cardNo, psd);
            return true;
        });
    }

    //快捷支付回调
    @Override
    public void quickPayResult(Object result, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the code input is cleared so it can be entered again.
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            payPassCommonUtil.clearPassword();
            return;
        }
        // Shows the payment status for the order as type 4, which orderBankPaySuccess checks. The
        // dialog cannot be dismissed by an outside tap or the back key.
        PayStatusDialog payStatusDialog = new PayStatusDialog(RoomAudioActivity.this, orderPayId, 4);
        payStatusDialog.setCanceledOnTouchOutside(false);
        payStatusDialog.show();
        payStatusDialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
    }

    // 发送分享消息回调
    @Override
    public void sendRoomMessageResult(Object result, String toId, Object extra, String msg) {
        // Reports the share result from getSendMessageData as a toast.
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(RoomAudioActivity.this, msg);
            return;
        }
        ToastUtil.showToast(RoomAudioActivity.this, "分享成功");
    }


    //监听支付
    @Subscribe(
            tags = {
                    @Tag("mine_bank_pay_success")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void orderBankPaySuccess(Integer status) {
        // Only status 4, a bank card table payment, refreshes the table and clears the pending
        // payment.
        if (status == 4) {
            presenter.getTableInfo(tableId);
            if (payMessagePop != null) {
                payMessagePop.dismiss();
            }
            clearPayMessage();
        }
    }

    // 监听模版消息支付
    @Subscribe(
            tags = {
                    @Tag("im_wx_pay_table")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void orderWXPaySuccess(String orderId) {
        // Acts only when the paid order matches this screen's orderPayId, so other orders'
        // payments are ignored.
        if (!TextUtils.isEmpty(orderPayId)) {
            if (orderPayId.equals(orderId)) {
                presenter.getTableInfo(tableId);
                if (payMessagePop != null) {
                    payMessagePop.dismiss();
                }
                clearPayMessage();
            }
        }
    }

    // 上麦
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void permissionsRecordAllow() {
        // Called by the generated dispatcher once RECORD_AUDIO is granted, because taking a seat
        // needs the microphone.
        dealLink();
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void permissionsRecordShow(PermissionRequest request) {

    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void permissionRecordDenied() {
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void permissionRecordNotAsked() {
        // After a permanent denial, shows a dialog about the recording permission. The rationale
        // and denied callbacks do nothing.
        DeviceInfoUtils.showRecordPermissionTipDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the generated dispatcher, which calls the annotated
        // methods above.
        RoomAudioActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void removeTableSuccess() {
        DialogLoadingManager.dismissProgressDialog();
        showToast("移除成功");
        // Only hides the remove button. The member list updates when table info is next loaded.
        if (tv_remove_table != null) {
            tv_remove_table.setVisibility(View.GONE);
        }
    }

    @Override
    public void removeTableFail(Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // Shows a fixed failure text; the server's msg is not displayed.
        showToast("移除失败");
    }

    @Override
    public int getBarColor() {
        //顶部栏透明
        return android.R.color.transparent;
    }

    @Override
    public void getUserInfoResult(UserSelfBean bean, Object extra, String msg) {

    }
}
