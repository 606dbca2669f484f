// Stand-in for NetEase NIM SDK (nimlib): message events of the in-process stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgServiceObserve {
    /** Hears messages saved with notify = true (nothing arrives from elsewhere). */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimCore.RECEIVE_MESSAGE.register(observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        NimCore.MSG_STATUS.register(observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimCore.RECENT_CONTACT.register(observer, register);
    }

    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        NimCore.RECENT_DELETED.register(observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimCore.CUSTOM_NOTIFICATION.register(observer, register);
    }
}
