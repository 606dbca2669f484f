package com.lanrilix.redjixing.mixpush;

import com.lanrilix.redjixing.session.extension.AnotherPayAttachment;
import com.lanrilix.redjixing.session.extension.BarAttachment;
import com.lanrilix.redjixing.session.extension.DynamicPostAttachment;
import com.lanrilix.redjixing.session.extension.GiftAttachment;
import com.lanrilix.redjixing.session.extension.RedPacketAttachment;
import com.lanrilix.redjixing.session.extension.RoomAttachment;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 自定义消息的推送文案；其他消息用默认文案（返回 null）
 */
public class DemoPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof RedPacketAttachment) {
            return "[红包]";
        } else if (attachment instanceof GiftAttachment) {
            return "[礼物]";
        } else if (attachment instanceof AnotherPayAttachment) {
            return "[买单]";
        } else if (attachment instanceof BarAttachment || attachment instanceof RoomAttachment
                || attachment instanceof DynamicPostAttachment) {
            return "[分享]";
        }
        return null;
    }
}
