package com.lanrilix.redjixing.redpacket;

import com.basic.modular.BaseApplication;
import com.lanrilix.redjixing.session.extension.RedPacketOpenedAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 群里"某人领取了红包"的消息只留给红包的发送者和领取者：与当前用户无关的这类消息收到后即从本地删除。
 */
public class RpOpenedMessageFilter {

    public static void startFilter() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                for (IMMessage message : messages) {
                    if (message.getSessionType() == SessionTypeEnum.Team
                            && message.getAttachment() instanceof RedPacketOpenedAttachment
                            && !concernsMe((RedPacketOpenedAttachment) message.getAttachment())) {
                        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
                    }
                }
            }
        }, true);
    }

    private static boolean concernsMe(RedPacketOpenedAttachment attachment) {
        String pin = BaseApplication.getApplication().getUserPin();
        return pin != null && (pin.equals(attachment.getSenderPin()) || pin.equals(attachment.getReceivePin()));
    }
}
