// Stand-in for NetEase UIKit's BasicMessageActivity: base of a chat screen. Reads the session account,
// puts the subclass's message fragment into its container and hands it the results of started screens.
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.os.Bundle;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.netease.nim.uikit.business.session.fragment.MessageCustomerServiceFragment;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

public abstract class BasicMessageActivity extends BaseActivity<BasePresenter> {
    protected String sessionId;
    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sessionId = getIntent().getStringExtra("account");
        super.onCreate(savedInstanceState);
        initToolBar();
        messageFragment = getCustomerServiceFragment();
        if (messageFragment == null) {
            messageFragment = fragment();
        }
        if (messageFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(messageFragment.getContainerId(), messageFragment).commitAllowingStateLoss();
        }
    }

    /** A customer service chat returns its fragment here; other chats return null and use fragment(). */
    public MessageCustomerServiceFragment getCustomerServiceFragment() {
        return null;
    }

    protected abstract MessageFragment fragment();

    protected abstract boolean enableSensor();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
