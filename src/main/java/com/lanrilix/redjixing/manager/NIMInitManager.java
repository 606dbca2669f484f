package com.lanrilix.redjixing.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 云信初始化后的全局监听：最近会话变化时刷新未读总数
 */
public class NIMInitManager {
    private static final NIMInitManager instance = new NIMInitManager();

    public static NIMInitManager getInstance() {
        return instance;
    }

    public void init(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
        if (register) {
            updateUnreadNum();
        }
    }

    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            updateUnreadNum();
        }
    };

    private void updateUnreadNum() {
        ReminderManager.getInstance().updateSessionUnreadNum(NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }
}
