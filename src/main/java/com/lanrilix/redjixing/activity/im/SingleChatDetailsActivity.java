/*
 * Settings screen for a one-to-one chat that shows the peer's avatar and name, and offers
 * pin-to-top, blacklist, report, profile and clear-history actions. intData reads the
 * "MessageType" and "contactId" extras, derives pin (the id used for profile, report and blacklist
 * requests) and sets both switches from IM SDK state. Pin-to-top changes are applied locally
 * through the recent-contact tag, while the blacklist switch goes through the presenter and only
 * has its checked state set by this activity in the result callbacks. Successful blacklist changes
 * are broadcast over RxBus so other screens can refresh.
 */
package com.lanrilix.redjixing.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.CommonDialog;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 单聊设置页
 */
public class SingleChatDetailsActivity extends BaseActivity<ModelPresenter> implements View.OnClickListener, PresenterView.UserAddBlackLisView, SwitchButton.OnTouchListener {

    private ImageView iv_back;
    private RelativeLayout rl_information;
    private ImageView iv_head;
    private TextView tv_name;
    private SwitchButton top_chat;
    private SwitchButton pull_black;
    private RelativeLayout rl_report;
    private LinearLayout ll_clear_chat_logs;
    private CommonDialog clearDialog;
    private SessionTypeEnum type;
    private String contactId;
    /**
     * Server-side user id: contactId without its "bars_" prefix, used for every presenter request
     * and for the profile and report screens.
     */
    private String pin;

    /**
     * Stays 0 unless the user's extension map carries "userLevel"; only 2 and 3 change the name
     * colour.
     */
    private int userLevel;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_single_chat_details);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        rl_information = findView(R.id.rl_information);
        iv_head = findView(R.id.iv_head);
        tv_name = findView(R.id.tv_name);
        top_chat = findView(R.id.top_chat);
        pull_black = findView(R.id.pull_black);
        rl_report = findView(R.id.rl_report);
        ll_clear_chat_logs = findView(R.id.ll_clear_chat_logs);
    }

    @Override
    protected void intData() {

        type = (SessionTypeEnum) getIntent().getSerializableExtra("MessageType");
        contactId = getIntent().getStringExtra("contactId");

        // contactId must be non-null or contains throws; e.g. "bars_1024" splits into ["bars",
        // "1024"] and pin becomes "1024", while an id without "bars_" is used unchanged.
        if (contactId.contains("bars_")){
            pin = contactId.split("_")[1];
        }else {
            pin = contactId;
        }
        // When the UIKit provider has no record for this id, the default avatar is shown and no
        // image request is made.
        UserInfo use = NimUIKit.getUserInfoProvider().getUserInfo(contactId);
        if (use != null) {
            RequestOptions options = new RequestOptions();
            options
                    .placeholder(R.mipmap.ic_avatar_def)// 加载中显示的图片
                    .error(R.mipmap.ic_avatar_def)// 加载失败显示的图片
                    .dontAnimate()// 去除默认的动画
                    .fallback(R.mipmap.ic_avatar_def);// 地址为空时显示的图片
            // The avatar value is concatenated directly after the fixed prefix and size segment
            // with no separator added; Glide falls back to the default image while loading, on
            // error or on a null model.
            Glide.with(this).load("https://upload.media.example" + "/400x400" + use.getAvatar())
                    .apply(options).into(iv_head);
        } else {
            iv_head.setImageResource(R.mipmap.ic_avatar_def);
        }

        tv_name.setText(UserInfoHelper.getUserTitleName(contactId, type));

        // 用户等级为2或3时名字标红
        NimUserInfo infos = NIMClient.getService(UserService.class).getUserInfo(contactId);
        if (infos != null && infos.getExtensionMap() != null
                && infos.getExtensionMap().get("userLevel")!=null){
            // The cast assumes the extension value is an Integer; any other type throws
            // ClassCastException here.
            userLevel = (int) infos.getExtensionMap().get("userLevel");
        }
        // With no stored level the default 0 applies, so the name is grey; levels 2 and 3 get
        // color_fd033a.
        if (userLevel==2||userLevel==3){
            tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
        }else {
            tv_name.setTextColor(getResources().getColor(R.color.text_666666));
        }

        // 查询最近联系人列表中的单个最近联系人
        RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(contactId, type);
        // 判断是否置顶
        boolean isTop;
        // With no recent-contact record the chat cannot carry the tag, so it shows as not pinned;
        // otherwise tag 1L is read, the same tag the top_chat listener adds and removes.
        if (contact == null) {
            isTop = false;
        } else {
            isTop = CommonUtil.isTagSet(contact, 1L);
        }
        top_chat.setChecked(isTop);
        // 判断是否拉黑
        boolean isAddBlackList = NIMClient.getService(FriendService.class).isInBlackList(contactId);
        // Reflects the local SDK blacklist; the server request only runs when the user taps the
        // switch.
        pull_black.setChecked(isAddBlackList);

    }

    /*
     * 拉黑请求
     */
    private void addBlackListRequest() {
        // Sends pin rather than contactId, so a "bars_" contact is blacklisted under its stripped
        // id.
        presenter.addBlackList(pin);
    }
    /*
     * 解除拉黑请求
     */
    private void removeBlackListRequest() {
        presenter.removeBlackList(pin);
    }

    @Override
    public void bindEvent() {
        iv_back.setOnClickListener(this);
        rl_information.setOnClickListener(this);
        rl_report.setOnClickListener(this);
        ll_clear_chat_logs.setOnClickListener(this);
        // Taps on the blacklist switch arrive in onTouch, which decides whether to add or remove
        // before any state is changed by the callbacks below.
        pull_black.setOnTouchListener(this);
        pull_black.setClickIntercept(true);

        top_chat.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // 查询单个最近联系人
                RecentContact contact = NIMClient.getService(MsgService.class).queryRecentContact(contactId, type);
                if (isChecked) {
                    if (contact == null) {
                        // 如果置顶的最近联系人不存在,则创建空的最近联系人
                        NIMClient.getService(MsgService.class)
                                .createEmptyRecentContact(contactId, type, 1, System.currentTimeMillis(), true);
                    } else {
                        //为最近联系人添加标签
                        CommonUtil.addTag(contact, 1L);
                        //更新并通知
                        NIMClient.getService(MsgService.class).updateRecentAndNotify(contact);
                    }
                } else {
                    // Unpinning a chat that has no record is a no-op, since there is no tag to
                    // remove.
                    if (contact != null) {
                        //不再置顶了,则去掉联系人的标签
                        CommonUtil.removeTag(contact, 1L);
                        //更新并通知
                        NIMClient.getService(MsgService.class).updateRecentAndNotify(contact);
                    }
                }
            }

        });

    }

    /**
     * Disables the view for 2000 ms; the timer runs on the io scheduler and is switched back to
     * the main thread before re-enabling, and the subscription is registered through
     * addDisposable.
     */
    private void preventQuickClicks(final View view) {
        view.setEnabled(false);
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> view.setEnabled(true)));
    }

    @Override
    public void onTouch(SwitchButton button) {
        switch (button.getId()) {
            case R.id.pull_black:
                // 判断点击是否过快
                if (OnFastClickUtil.isFastDoubleClick(button, 1000)){
                    return;
                }

                //2秒内无法重新点击
                preventQuickClicks(pull_black);
                // A checked switch means the user is currently blacklisted, so removal is sent at
                // once with no confirmation; adding first needs the TipsDialog.
                if (pull_black.isChecked()) {
                    removeBlackListRequest();
                } else {
                    TipsDialog dialog = new TipsDialog(this, "拉黑对方", "你将收不到对方的消息！我的-设置-隐私-黑名单 解除拉黑");
                    dialog.setOnClickListener(isTouch -> {
                        // Only a confirming answer sends the request; cancelling leaves the switch
                        // unchanged and it is re-enabled when the 2-second timer fires.
                        if (isTouch){
                            addBlackListRequest();
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    private void getAllGroupMembers() {
        presenter.getAllGroupMembers("YES", "YES", null,"YES", null,contactId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_information: // 个人信息
                // 判断点击是否过快
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)){
                    return;
                }
                // The profile screen receives pin, not contactId.
                startActivity(new Intent(this, MineCenterActivity.class)
                        .putExtra("pin", pin));
                break;
            case R.id.rl_report: // 举报
                // 判断点击是否过快
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)){
                    return;
                }
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("type", "user")
                        .putExtra("toId", pin));
                break;
            case R.id.ll_clear_chat_logs: // 清除聊天记录
                // 判断点击是否过快
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)){
                    return;
                }
                showClearMessageDialog();
                break;
        }
    }

    /**
     * 清空聊天记录弹框
     */
    private void showClearMessageDialog() {
        // Built once and reused on later taps, so the dismiss lambdas always refer to the same
        // dialog instance.
        if (clearDialog == null) {
            clearDialog = new CommonDialog.Builder(this).view(R.layout.clear_message_dialog)
                    .widthpx(getResources().getDimensionPixelSize(R.dimen.mm_250))
                    .heightpx(getResources().getDimensionPixelSize(R.dimen.mm_100))
                    .style(R.style.Dialog).cancelTouchout(false)
                    .addViewOnclick(R.id.tv_cancel, v -> clearDialog.dismiss())
                    .addViewOnclick(R.id.tv_confirm, v -> {
                        clearDialog.dismiss();
                        // Clears local history first, then tells the message list helper so an
                        // open chat view for this id drops its displayed messages.
                        NIMClient.getService(MsgService.class).clearChattingHistory(contactId, type);
                        MessageListPanelHelper.getInstance().notifyClearMessages(contactId);
                    }).build();
        }
        clearDialog.show();
    }

    @Override
    public void addBlackListResult(Object object, String addBlack, Object extra, String errorMessage) {
        // A null result means the request failed; only the error toast is shown and the switch
        // stays disabled until the timer re-enables it.
        if (object == null) {
            ToastUtil.showToast(this, errorMessage);
        } else {
            pull_black.setEnabled(true);
            // Re-enabled immediately rather than waiting for the timer, and checked to match the
            // new blacklist state.
            pull_black.setChecked(true);
            // 发送Rxbus 通知"我的"更新页面
            RxBus.get().post("mine_pull_black", addBlack);

            RxBus.get().post("mine_update_more", new UserSelfBean());
            // Blacklisting closes this screen right after broadcasting, whereas a successful
            // removal leaves it open.
            finish();
        }
    }

    @Override
    public void removeBlackListResult(Object object, String removeBlack, Object extra, String errorMessage) {
        if (object == null) {
            ToastUtil.showToast(this, errorMessage);
        } else {
            pull_black.setEnabled(true);
            // Unchecked to match the removal, and "mine_no_pull_black" carries the presenter's
            // removeBlack value to subscribers.
            pull_black.setChecked(false);
            // 发送Rxbus 通知"我的"更新页面
            RxBus.get().post("mine_no_pull_black", removeBlack);

            RxBus.get().post("mine_update_more", new UserSelfBean());
        }
    }
    @Override
    public int getBarColor(){
        return R.color.color_f7f7f7;
    }
}
