/*
 * Renders a room invitation bubble with the room's icon and name. A tap opens RoomAudioActivity
 * for that room, using the room id and order id from the attachment.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.session.extension.RoomAttachment;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderRoom extends MsgViewHolderBase {

    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_join;

    public MsgViewHolderRoom(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_room_layout;
    }

    @Override
    protected void inflateContentView() {
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_join = findViewById(R.id.tv_join);
    }

    @Override
    protected void bindContentView() {
        // Without an attachment, binding stops and neither the image nor the name is set.
        RoomAttachment attachment = (RoomAttachment)message.getAttachment();
        if (attachment == null) {
            return;
        }
        // The icon value is a path added to a fixed image URL prefix. A grey placeholder shows
        // while loading, and the launcher icon shows if the load fails.
        Glide.with(context)
                .load("https://images.example/400x400"+attachment.getBarIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.mipmap.ic_launcher)
                .into(iv_head);
        tv_name.setText(attachment.getRoomName());
    }

    @Override
    protected void onItemClick() {
        // Taps within 500 ms of the previous tap are ignored, so one double tap cannot start the
        // activity twice.
        if (OnFastClickUtil.isFastDoubleClick(view,500)) {
            return;
        }
        RoomAttachment attachment = (RoomAttachment)message.getAttachment();
        // Type is required only here and is not passed on; room id and order id are the values the
        // activity receives.
        if (attachment == null || TextUtils.isEmpty(attachment.getType()) || TextUtils.isEmpty(attachment.getRoomId()) || TextUtils.isEmpty(attachment.getOrderId())) {//关联id不能为空
            return;
        }
        // The order id goes in under the "tableId" extra key, next to "roomId".
        context.startActivity(new Intent(context,RoomAudioActivity.class)
                .putExtra("roomId",attachment.getRoomId())
                .putExtra("tableId",attachment.getOrderId()));
    }

    @Override
    protected int leftBackground() {
        return R.color.transparent;
    }

    @Override
    protected int rightBackground() {
        return R.color.transparent;
    }
}
