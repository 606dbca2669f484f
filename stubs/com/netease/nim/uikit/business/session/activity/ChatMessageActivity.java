// Stand-in for NetEase UIKit's one-to-one and team chat screens: title, online state, the session's
// title-bar buttons (SessionCustomization) and a MessageFragment.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.mvp.presenter.BasePresenter;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class ChatMessageActivity extends BasicMessageActivity {
    private SessionTypeEnum sessionType;
    private ImageView ivBack;
    private TextView tvName;
    private TextView tvOnline;

    public static void start(Context context, String account, SessionTypeEnum type) {
        Intent intent = new Intent(context, ChatMessageActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("type", type);
        // CLEAR_TOP alone: an open chat screen is closed and made anew, so it shows this session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("type");
        setContentView(getContentViewId());
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        tvName = findView(R.id.tv_nickname);
        tvOnline = findView(R.id.tv_online);
        SessionCustomization customization = NimUIKit.getCommonSessionCustomization(sessionType);
        if (customization == null || customization.buttons == null) {
            return;
        }
        ViewGroup bar = (ViewGroup) ivBack.getParent();
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (final SessionCustomization.OptionsButton button : customization.buttons) {
            ImageView view = new ImageView(this);
            view.setImageResource(button.iconId);
            view.setPadding(size / 4, size / 4, size / 4, size / 4);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button.onClick(ChatMessageActivity.this, v, sessionId);
                }
            });
            bar.addView(view, lp);
        }
    }

    @Override
    protected void intData() {
        tvName.setText(UserInfoHelper.getUserTitleName(sessionId, sessionType));
        if (sessionType == SessionTypeEnum.P2P && NimUIKit.enableOnlineState()) {
            tvOnline.setText(NimUIKit.getOnlineStateContentProvider().getSimpleDisplay(sessionId));
        }
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    protected MessageFragment fragment() {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(getIntent().getExtras());
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected boolean enableSensor() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_customer_service_activity;
    }

    @Override
    protected BasePresenter getMyPresenter() {
        return null;
    }
}
