package com.lanrilix.redjixing.session;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.GroupChatDetailsActivity;
import com.lanrilix.redjixing.activity.im.SingleChatDetailsActivity;
import com.lanrilix.redjixing.session.action.RedPacketAction;
import com.lanrilix.redjixing.session.action.RewardAction;
import com.lanrilix.redjixing.session.extension.AnotherPayAttachment;
import com.lanrilix.redjixing.session.extension.BarAttachment;
import com.lanrilix.redjixing.session.extension.CustomAttachParser;
import com.lanrilix.redjixing.session.extension.DynamicPostAttachment;
import com.lanrilix.redjixing.session.extension.GiftAttachment;
import com.lanrilix.redjixing.session.extension.RedPacketAttachment;
import com.lanrilix.redjixing.session.extension.RoomAttachment;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderAnotherPay;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderBar;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderDynamicPost;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderFile;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderGift;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderRedPacket;
import com.lanrilix.redjixing.session.viewholder.MsgViewHolderRoom;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BsmAlbumAction;
import com.netease.nim.uikit.business.session.actions.BsmCameraAction;
import com.netease.nim.uikit.business.session.actions.GiftAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * IM 会话窗口的定制：自定义消息的解析与显示、聊天功能项、聊天详情入口
 */
public class SessionHelper {

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(BarAttachment.class, MsgViewHolderBar.class);
        NimUIKit.registerMsgItemViewHolder(RoomAttachment.class, MsgViewHolderRoom.class);
        NimUIKit.registerMsgItemViewHolder(AnotherPayAttachment.class, MsgViewHolderAnotherPay.class);
        NimUIKit.registerMsgItemViewHolder(DynamicPostAttachment.class, MsgViewHolderDynamicPost.class);
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);

        NimUIKit.setCommonP2PSessionCustomization(customization(SessionTypeEnum.P2P));
        NimUIKit.setCommonTeamSessionCustomization(customization(SessionTypeEnum.Team));
    }

    /**
     * 相册、拍照、礼物、红包（群聊另有打赏），右上角进入聊天详情
     */
    private static SessionCustomization customization(SessionTypeEnum type) {
        SessionCustomization customization = new SessionCustomization();
        customization.actions = new ArrayList<>();
        customization.actions.add(new BsmAlbumAction());
        customization.actions.add(new BsmCameraAction());
        customization.actions.add(new GiftAction());
        customization.actions.add(new RedPacketAction());
        if (type == SessionTypeEnum.Team) {
            customization.actions.add(new RewardAction());
        }
        customization.buttons = new ArrayList<>();
        customization.buttons.add(new DetailsButton(type));
        return customization;
    }

    /**
     * 单聊进 SingleChatDetailsActivity，群聊进 GroupChatDetailsActivity
     */
    private static class DetailsButton extends SessionCustomization.OptionsButton {
        private final SessionTypeEnum type;

        DetailsButton(SessionTypeEnum type) {
            this.type = type;
            iconId = R.mipmap.icon_bar_more_black;
        }

        @Override
        public void onClick(Context context, View view, String sessionId) {
            Class<?> screen = type == SessionTypeEnum.Team ? GroupChatDetailsActivity.class : SingleChatDetailsActivity.class;
            context.startActivity(new Intent(context, screen).putExtra("contactId", sessionId).putExtra("MessageType", type));
        }
    }
}
