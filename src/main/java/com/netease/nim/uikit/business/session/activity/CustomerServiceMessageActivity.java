/*
 * A one-to-one customer-service chat screen built on BasicMessageActivity. start passes the
 * contact account, customization and an optional anchor as intent extras, and
 * getCustomerServiceFragment later hands those same extras, plus a P2P type, to the message
 * fragment. After super.onCreate, onCreate sets the title to the contact's name, colours it by the
 * "userLevel" extension, and shows an online or offline label. A listener added in bindEvent
 * refreshes that label whenever an online-state event includes this session's account.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageCustomerServiceFragment;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Set;

/**
 * 客服聊天界面
 */
public class CustomerServiceMessageActivity extends BasicMessageActivity {

    private boolean isResume = false;

    private ImageView iv_back;
    private TextView tv_nickname, tv_online;

    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, CustomerServiceMessageActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is reused and the
        // screens above it are closed, instead of a second chat screen being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below use tv_nickname, tv_online and sessionId, so super.onCreate must already
        // have set them up.
        super.onCreate(savedInstanceState);
        requestBuddyInfo();
        initUserNameColor();
        displayOnlineState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, false);
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.nim_customer_service_activity);
    }

    @Override
    protected void intData() {

    }

    private void initUserNameColor() {
        // level defaults to 1. Levels 2 and 3 use color_fd033a, and every other value, including a
        // missing extension, uses color_333333.
        int level = 1;
        NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(sessionId);
        if (userInfo != null && userInfo.getExtensionMap() != null && userInfo.getExtensionMap().get("userLevel") != null) {
            // The cast requires the stored value to be an Integer; any other type throws
            // ClassCastException here.
            level = (int) userInfo.getExtensionMap().get("userLevel");
        }
        if (level == 2 || level == 3) {
            tv_nickname.setTextColor(getContext().getResources().getColor(R.color.color_fd033a));
        } else {
            tv_nickname.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_nickname = (TextView) findView(R.id.tv_nickname);
        tv_online = (TextView) findView(R.id.tv_online);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down closes the soft keyboard first, and the event is still dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            closeKeyboard(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered only when online state is enabled; finish and onDestroy unregister under the same check.
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, true);
        }
    }

    /**
     * 标题栏
     */
    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void finish() {
        super.finish();
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, false);
        }
    }

    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (!accounts.contains(sessionId)) {
                return;
            }
            displayOnlineState();
        }
    };

    private void displayOnlineState() {
        // The label reads the global Common.isOnline flag, not the accounts in the event; the
        // event only triggers a refresh.
        if (Common.isOnline) {
            tv_online.setTextColor(getResources().getColor(R.color.color_00cc53));
            tv_online.setText("在线");
        } else {
            tv_online.setTextColor(getResources().getColor(R.color.color_999999));
            tv_online.setText("离线");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResume is true between onResume and onStop.
        isResume = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResume = false;
    }

    private void requestBuddyInfo() {
        // The title is resolved as a P2P name, whatever the session type.
        tv_nickname.setText(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
    }

    /**
     * 消息收发子类控制
     */
    @Override
    protected boolean enableSensor() {
        return true;
    }


    @Override
    public MessageCustomerServiceFragment getCustomerServiceFragment() {
        // This relies on the activity being started with extras, as start does; a null bundle
        // throws here. The fragment gets the account, customization and anchor extras, plus "type"
        // set to P2P.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageCustomerServiceFragment messageCustomerServiceFragment = new MessageCustomerServiceFragment();
        messageCustomerServiceFragment.setArguments(arguments);
        messageCustomerServiceFragment.setContainerId(R.id.message_fragment_container);
        return messageCustomerServiceFragment;
    }


    @Override
    protected MessageFragment fragment() {
        // Returns null; this screen supplies its message fragment through
        // getCustomerServiceFragment instead.
        return null;
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected BasePresenter getMyPresenter() {
        return null;
    }
}
