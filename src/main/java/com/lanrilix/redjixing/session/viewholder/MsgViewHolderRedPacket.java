/*
 * Renders a red-packet chat bubble and handles taps on it. On bind, the attachment's wish text and
 * status set the bubble's colour and its status label. A tap is debounced and, in team chats,
 * allowed only for members. It then shows a loading dialog and asks the server for the packet's
 * status through EasyHttpManager.status, with the result delivered on the main thread and tied to
 * the activity's lifetime. An error code for a received, finished or expired packet is written
 * back into the attachment and the stored message. It then picks the details or pop-up screen from
 * who sent the packet, the session type and the status; a normal response opens a screen with
 * status 0.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.ToastHelper;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketOpenDetailsActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketPopActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.lanrilix.redjixing.session.extension.RedPacketAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MsgViewHolderRedPacket extends MsgViewHolderBase {

    private static final String TAG = "MsgViewHolderRedPacket";

    private RelativeLayout rl_bg;
    private TextView tv_name;
    private TextView tv_state;

    /**
     * Replaced on every bind and read later by onItemClick and updateStatus, so it always belongs
     * to the message most recently bound to this holder.
     */
    private RedPacketAttachment attachment;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rl_bg = findViewById(R.id.rl_bg);
        tv_name = findViewById(R.id.tv_name);
        tv_state = findViewById(R.id.tv_state);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if a message with any other attachment type is bound
        // to this holder.
        attachment = (RedPacketAttachment)message.getAttachment();
        tv_name.setText(attachment.getWishWord());
        initDataView();
    }

    private void initDataView(){
        // Status 0 gets one background drawable; every other value, including unknown ones, gets
        // the second.
        rl_bg.setBackgroundResource(attachment.getStatus() == 0 ? R.drawable.shap_solid_half_ff5364 : R.drawable.shap_solid_half_ff8894);
        // Statuses 0 to 3 each map to their own label; any other value leaves the label text
        // unchanged.
        if (attachment.getStatus() == 0) {
            tv_state.setText("立即领取");
        }else if (attachment.getStatus() == 1) {
            tv_state.setText("已领取");
        }else if (attachment.getStatus() == 2) {
            tv_state.setText("已被领完");
        }else if (attachment.getStatus() == 3) {
            tv_state.setText("已过期");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.red_packet_item;
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }

    @Override
    protected void onItemClick() {
        // Taps within 1000 ms of the previous tap on this view are ignored, so a double tap does
        // not fire two status requests.
        if (OnFastClickUtil.isFastDoubleClick(view,1000)) {
            return;
        }
        // In a team session the tap is dropped unless the current user still belongs to that team.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            if (!NimUIKit.getTeamProvider().getTeamById(message.getSessionId()).isMyTeam()) {
                return;
            }
        }
        String accId = message.getFromAccount();
        final String nick = message.getFromNick();
        // The avatar is looked up from the sender's account, so the screens opened below show the
        // sender's name and picture.
        final String icon = NimUIKit.getUserInfoProvider().getUserInfo(accId).getAvatar();

        // Shown before the request starts; both callbacks below dismiss it first.
        SvgDialogLoadingManager.showProgressDialog(context);
        // Work starts on a new thread, and the last observeOn delivers results on the main thread.
        // bindUntilEvent ends the subscription when the activity is destroyed; this and the later
        // casts require the context to be a BaseActivity.
        EasyHttpManager.status(attachment.getRedPacketId())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity)context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        SvgDialogLoadingManager.dismissProgressDialog();
                        // A null code is a plain failure: only its message is toasted and no
                        // status is stored.
                        if (e.getCode() == null) {
                            ToastUtil.showToast(context,e.getMsg());
                            return;
                        }
                        // Known error codes become attachment statuses, for example
                        // "package.expire" gives 3. Any other code is toasted and leaves the
                        // stored status as it was.
                        int status = 0;
                        if (e.getCode().equals("package.received")) {
                            status = 1;
                        }else if (e.getCode().equals("package.finished")) {
                            status = 2;
                        }else if (e.getCode().equals("package.expire")) {
                            status = 3;
                        }else {
                            ToastUtil.showToast(context,e.getMsg());
                            return;
                        }
                        // The new status is saved and shown before any screen opens, so the bubble
                        // stays correct after that screen closes.
                        updateStatus(status);
                        // When the current user sent the packet, a P2P tap always opens the
                        // details screen. In a team, status 1 opens details, and 2 or 3 open the
                        // pop-up with that status.
                        if (attachment.getSenderPin().equals(MyApplication.getApplication().getUserPin())) {
                            if (message.getSessionType() == SessionTypeEnum.P2P) {
                                RedPacketOpenDetailsActivity.startActivityOpenDetails((BaseActivity)context,nick,icon,message,false);
                            }else if (message.getSessionType() == SessionTypeEnum.Team) {
                                if (status == 1) {
                                    RedPacketOpenDetailsActivity.startActivityOpenDetails((BaseActivity)context,nick,icon,message,false);
                                }else {
                                    RedPacketPopActivity.startActivityPop((BaseActivity)context,nick,icon,status,message,attachment.getRedPacketId());
                                }
                            }
                        }else {
                            // For a received packet, P2P opens details for status 1 and the pop-up
                            // for status 3, while status 2 opens nothing. A team chat opens
                            // details for status 1 and the pop-up otherwise.
                            if (message.getSessionType() == SessionTypeEnum.P2P) {
                                if (status == 1) {
                                    RedPacketOpenDetailsActivity.startActivityOpenDetails((BaseActivity)context,nick,icon,message,false);
                                }else if (status == 3){
                                    RedPacketPopActivity.startActivityPop((BaseActivity)context,nick,icon,status,message,attachment.getRedPacketId());
                                }
                            }else if (message.getSessionType() == SessionTypeEnum.Team) {
                                if (status == 1) {
                                    RedPacketOpenDetailsActivity.startActivityOpenDetails((BaseActivity)context,nick,icon,message,false);
                                }else {
                                    RedPacketPopActivity.startActivityPop((BaseActivity)context,nick,icon,status,message,attachment.getRedPacketId());
                                }
                            }
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        SvgDialogLoadingManager.dismissProgressDialog();
                        // A non-null body means the packet can still be claimed, so the pop-up
                        // opens with status 0. The sender of a P2P packet is the exception and
                        // gets the details screen.
                        if (o != null) {
                            if (attachment.getSenderPin().equals(MyApplication.getApplication().getUserPin())) {
                                if (message.getSessionType() == SessionTypeEnum.P2P) {
                                    RedPacketOpenDetailsActivity.startActivityOpenDetails((BaseActivity)context,nick,icon,message,false);
                                }else if (message.getSessionType() == SessionTypeEnum.Team) {
                                    RedPacketPopActivity.startActivityPop((BaseActivity)context,nick,icon,0,message,attachment.getRedPacketId());
                                }
                            }else {
                                RedPacketPopActivity.startActivityPop((BaseActivity)context,nick,icon,0,message,attachment.getRedPacketId());
                            }
                        }else {
                            ToastHelper.showToast(context,"未查询到红包");
                            SvgDialogLoadingManager.dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Returns early when the status is unchanged, which skips the storage write and list refresh
     * on repeat taps. Otherwise it stores the status in the attachment, saves the message through
     * MsgService and tells the message list to redraw it. Last, it calls initDataView so this
     * bubble's views match at once.
     */
    private void updateStatus(int status){
        if (attachment.getStatus() == status) {
            return;
        }
        attachment.setStatus(status);
        message.setAttachment(attachment);
        //更新消息体
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        //更新气泡样式
        MessageListPanelHelper.getInstance().notifyUpdateMessage(message);
        //更新显示
        initDataView();
    }
}
