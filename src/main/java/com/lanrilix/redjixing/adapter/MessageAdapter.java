/*
 * Binds chat-room rows into a RecyclerView, where each ChatRoomMessageBean's getType picks a
 * layout: 1 for a member notification, anything else for a sender message. onCreateViewHolder
 * inflates by that type, and onBindViewHolder dispatches on the holder's class, so the binder
 * always matches the layout the holder inflated. Both binders colour the sender the same way: user
 * levels 2 and 3 get color_fd033a, and every other level gets color_80ffffff.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.ChatRoomMessageBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class MessageAdapter extends RecyclerBaseAdapter<ChatRoomMessageBean> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return mDataSet.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new NotificationViewHolder(mInflater.inflate(R.layout.chatroom_message_notification_item, parent, false));
        } else if (viewType == 0) {
            return new MessageViewHolder(mInflater.inflate(R.layout.chatroom_message_item, parent, false));
        }
        // Unknown view types fall back to the message layout instead of failing, e.g. type 5
        // renders exactly like type 0.
        return new MessageViewHolder(mInflater.inflate(R.layout.chatroom_message_item, parent, false));
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        // Dispatching on the holder class rather than re-reading the type means a holder is only
        // ever filled by the binder written for its views.
        if (mHolder instanceof NotificationViewHolder) {
            initNotificationItem(mDataSet.get(position), (NotificationViewHolder) mHolder);
        } else if (mHolder instanceof MessageViewHolder) {
            initMessageItem(mDataSet.get(position), (MessageViewHolder) mHolder);
        }

    }


    private void initNotificationItem(ChatRoomMessageBean item, NotificationViewHolder holder) {
        // Without a sender bean the raw content text is shown; with one, the content is ignored
        // and the room_member_in string is formatted around the nickname instead.
        if (item.getBean() == null) {
            holder.tv_notification.setText(item.getContent());
        } else {
            SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.room_member_in), item.getBean().getNickName()));
            int color;
            if (item.getBean().getUserLevel() == 2 || item.getBean().getUserLevel() == 3) {
                color = R.color.color_fd033a;
            } else {
                color = R.color.color_80ffffff;
            }
            // The highlight starts at fixed index 8, so room_member_in must put the nickname at
            // character 8; e.g. a 5-character nickname colours indices 8 to 12 (end 13 is
            // exclusive). If the text before the nickname is not 8 characters long, the colour
            // misses the name.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)), 8, item.getBean().getNickName().length() + 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_notification.setText(spannableString);
        }
    }

    private void initMessageItem(ChatRoomMessageBean item, MessageViewHolder holder) {
        // Content is set before the bean check, so message text still shows on rows that have no
        // sender.
        MoonUtil.identifyFaceExpression(mContext, holder.tv_content, item.getContent(), 0);

        // With no bean, the head, name, vip and wealth views are cleared, since a recycled holder
        // may still show an earlier row's sender.
        if (item.getBean() != null) {

            // The icon is a path appended to the fixed 400x400 avatar prefix; a failed load shows
            // icon_default_pic instead.
            String headimgurl = "https://cdn.example/400x400" + item.getBean().getIcon();
            Glide.with(mContext).load(headimgurl).error(R.mipmap.icon_default_pic).into(holder.iv_head);
            holder.tv_name.setText(item.getBean().getNickName());
            // Sex type 1 gets the color_6AC1F8 ring; every other value, including an unset one,
            // gets color_ff9ae3.
            if (item.getBean().getSexType() == 1) {
                holder.iv_head.setBorderColor(mContext.getResources().getColor(R.color.color_6AC1F8));
            } else {
                holder.iv_head.setBorderColor(mContext.getResources().getColor(R.color.color_ff9ae3));
            }

            if (item.getBean().getUserLevel() == 2 || item.getBean().getUserLevel() == 3) {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            } else {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_80ffffff));
            }

            // Every branch sets visibility explicitly, so a recycled holder never keeps an earlier
            // row's badge: level 2 shows the vip label, level 3 the svip label, and all other
            // levels hide it.
            if (item.getBean().getUserLevel() == 2) {
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
            } else if (item.getBean().getUserLevel() == 3) {
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
                holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
            } else {
                holder.tv_vip.setVisibility(View.GONE);
            }

            // A null wealth icon clears iv_wealth.
            if (item.getBean().getWealthIcon() != null) {
                String wealthIcon = "https://cdn.example" + item.getBean().getWealthIcon();
                Glide.with(mContext).load(wealthIcon).into(holder.iv_wealth);
            } else {
                Glide.with(mContext).clear(holder.iv_wealth);
            }
        } else {
            Glide.with(mContext).clear(holder.iv_head);
            holder.tv_name.setText("");
            holder.tv_vip.setVisibility(View.GONE);
            Glide.with(mContext).clear(holder.iv_wealth);
        }
    }

    /**
     * Holds the single text view of the notification layout.
     */
    class NotificationViewHolder extends BaseViewHolder {
        private TextView tv_notification;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            tv_notification = itemView.findViewById(R.id.tv_notification);
        }
    }


    /**
     * Looks up all sender views once, when the holder is created, so binding does not repeat
     * findViewById for each row.
     */
    class MessageViewHolder extends BaseViewHolder {

        private RoundedImageView iv_head;
        private TextView tv_vip;
        private TextView tv_name;
        private ImageView iv_wealth;
        private TextView tv_content;

        public MessageViewHolder(View itemView) {
            super(itemView);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_wealth = itemView.findViewById(R.id.iv_wealth);
            tv_content = itemView.findViewById(R.id.tv_content);

        }
    }
}
