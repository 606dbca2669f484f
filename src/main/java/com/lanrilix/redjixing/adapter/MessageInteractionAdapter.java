/*
 * Binds interaction notices into a multi-type list: itemType 1 uses the normal layout and itemType
 * 2 the red-packet layout, as registered in the constructor. convert first fills the type-specific
 * views, then always runs initBaseView for the shared avatar, gender icon, time and name, so both
 * layouts must contain those ids. Rows with any other itemType get only the shared fields.
 */
package com.lanrilix.redjixing.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.InteractBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageInteractionAdapter extends BaseMultiItemQuickAdapter<InteractBean, BaseViewHolder> {


    public MessageInteractionAdapter(List<InteractBean> data) {
        super(data);
        // Registers a layout for each itemType; the two keys here must match the branches in
        // convert.
        addItemType(1, R.layout.item_message_interaction);
        addItemType(2, R.layout.item_message_interaction_red_packet);
    }

    @Override
    protected void convert(BaseViewHolder holder, InteractBean item) {
        if (item.itemType == 1) {
            initNormalView(holder, item);
        } else if (item.itemType == 2) {
            initRedPacketReward(holder, item);
        }
        initBaseView(holder, item);
    }


    private void initNormalView(BaseViewHolder holder, InteractBean item) {

        String content = "";
        // Types 1 and 4 show the content unchanged, types 2 and 3 get a fixed prefix, and any
        // other type shows an empty string.
        if (item.getInteractType() == 1 || item.getInteractType() == 4) {
            content = item.getContent();
        } else if (item.getInteractType() == 2) {
            content = "评论:" + item.getContent();
        } else if (item.getInteractType() == 3) {
            content = "回复:" + item.getContent();
        }

        String iconUrl = "";
        // setGone(id, false) hides a view, so sns type 3 hides both the text thumbnail and the
        // image thumbnail.
        if (item.getSnsType() == 3) {
            holder.setGone(R.id.iv_icon, false);
            holder.setGone(R.id.tv_icon, false);
        } else {
            if (item.getEndType() == 1) {
                String endContent = item.getEndContent();
                // Text end content is broken after its third character to fit on two lines, e.g.
                // "abcdefg" becomes "abc" and "defg"; three characters or fewer stay on one line.
                if (!TextUtils.isEmpty(endContent) && endContent.length() > 3) {
                    endContent = endContent.substring(0, 3) + "\n" + endContent.substring(3);
                }
                holder.setGone(R.id.iv_icon, false);
                holder.setGone(R.id.tv_icon, true);
                holder.setText(R.id.tv_icon, endContent);
            } else {
                if (item.getEndType() == 2) {
                    iconUrl = item.getEndContent();
                } else if (item.getEndType() == 3) {
                    // Type 3 swaps the file extension for .jpeg by keeping the text before the
                    // first dot, e.g. "a/clip.mp4" becomes "a/clip.jpeg"; a name with no dot just
                    // gets .jpeg appended.
                    String fileName = item.getEndContent().split("\\.")[0];
                    iconUrl = fileName + ".jpeg";
                }
                holder.setGone(R.id.iv_icon, true);
                holder.setGone(R.id.tv_icon, false);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee);
                Glide.with(mContext).load("https://cdn.example" + iconUrl).apply(options).into((ImageView) holder.getView(R.id.iv_icon));
            }
        }
        holder.setText(R.id.tv_content, content);
    }

    private void initRedPacketReward(BaseViewHolder holder, InteractBean item) {
        holder.setText(R.id.tv_content, String.format("打赏: %s", item.getContent()));
        // Status 0 hides the amount and unit. Status 1 shows the amount, formatted by
        // changeNumOfBits, with its unit. Status 3 shows the expired text without the unit.
        if (item.getStatus() == 0) {
            holder.setBackgroundRes(R.id.rl_red_packet, R.mipmap.message_red_packet_0)
                    .setGone(R.id.tv_money, false)
                    .setGone(R.id.tv_yuan, false);
        } else if (item.getStatus() == 1) {
            holder.setBackgroundRes(R.id.rl_red_packet, R.mipmap.message_red_packet_1)
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getAmount()))
                    .setGone(R.id.tv_money, true)
                    .setGone(R.id.tv_yuan, true);
        } else if (item.getStatus() == 3) {//过期
            holder.setBackgroundRes(R.id.rl_red_packet, R.mipmap.message_red_packet_1)
                    .setText(R.id.tv_money, "已过期")
                    .setGone(R.id.tv_money, true)
                    .setGone(R.id.tv_yuan, false);
        }

    }

    private void initBaseView(BaseViewHolder holder, InteractBean item) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee);
        Glide.with(mContext).load("https://cdn.example/400x400" + item.getAvatar()).apply(options).into((ImageView) holder.getView(R.id.iv_head));
        // Gender 1 maps to the male icon and any other value to the female icon; levels 2 and 3
        // colour the name color_fd033a, and other levels color_999999.
        holder.setImageResource(R.id.iv_sex_type, item.getGender() == 1 ? R.mipmap.icon_male_press : R.mipmap.icon_female_press)//性别
                .setText(R.id.tv_time, TimeTransform.formatTimeNowadayIM(item.getOperateTime()))//时间
                .setText(R.id.tv_name, item.getNickName())//昵称
                .setTextColor(R.id.tv_name, (item.getUserLevel() == 2 || item.getUserLevel() == 3) ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_999999));
    }
}
