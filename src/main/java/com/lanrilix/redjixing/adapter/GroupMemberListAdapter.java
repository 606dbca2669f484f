/*
 * Lists team members in rows, where the trailing rows can be add or remove buttons instead of
 * people. The manager flag and invite mode, set through setManager and setInviteModeEnum before
 * binding, decide the layout. For a manager, the last two entries show a plus and a minus icon;
 * for a non-manager in All invite mode, only the last entry shows a plus; otherwise every row is a
 * member. Those trailing entries must exist in the data set, because the row count and the
 * position checks both use its size. Member rows load the avatar with Glide and colour the
 * nickname by user level.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TeamUsers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;

public class GroupMemberListAdapter extends RecyclerBaseAdapter<TeamUsers> {

    /**
     * Defaults to false, so without a call to setManager every row follows the non-manager rules.
     */
    private boolean isManager;//是否管理
    /**
     * Stays null until setInviteModeEnum is called; null is not All, so every row then shows a
     * member.
     */
    private TeamInviteModeEnum inviteModeEnum;
    /**
     * Held separately and used only to own the Glide requests; the name colours still come from
     * the base class mContext.
     */
    private Context context;

    public void setManager(boolean manager) {
        isManager = manager;
    }
    public void setInviteModeEnum(TeamInviteModeEnum  inviteModeEnum) {
        this.inviteModeEnum =  inviteModeEnum;
    }

    public GroupMemberListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.group_member_item, parent, false) );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamUsers teamUsers = mDataSet.get(position);
        if (holder instanceof ItemViewHolder) {
            initItem(teamUsers, (ItemViewHolder) holder,position);
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        private RoundedImageView imageView;
        TextView tv_name;
        ImageView iv_status;
        /**
         * linear_content holds the avatar and name, and linear_add holds the plus or minus icon;
         * initItem makes exactly one of them visible.
         */
        private LinearLayout linear_content,linear_add;
        public ItemViewHolder(View view) {
            super(view);
            imageView = (RoundedImageView) view.findViewById(R.id.imageView);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            linear_content = (LinearLayout) view.findViewById(R.id.linear_content);
            linear_add = (LinearLayout) view.findViewById(R.id.linear_add);
            iv_status = (ImageView) view.findViewById(R.id.iv_status);
        }
    }
    private void initItem(TeamUsers user, ItemViewHolder holder, int position) {
        if(isManager){
            // Example with five entries as manager: positions 0 to 2 are members, 3 shows the plus
            // and 4 the minus, and the user objects at 3 and 4 are not read.
            if(position==mDataSet.size()-2||position==mDataSet.size()-1){
                holder.linear_content.setVisibility(View.GONE);
                holder.linear_add.setVisibility(View.VISIBLE);
                if( position==mDataSet.size()-1){//减号
                    holder.iv_status.setImageResource(R.mipmap.icon_minus);
                }
                if( position==mDataSet.size()-2){//加号
                    holder.iv_status.setImageResource(R.mipmap.icon_add);

                }
            }else{
                holder.linear_content.setVisibility(View.VISIBLE);
                holder.linear_add.setVisibility(View.GONE);
                //设置个人头像
                RequestOptions options = new RequestOptions();
                // Error, placeholder and fallback all use the default avatar, and dontAnimate
                // drops the transition when the image arrives.
                options.error(R.mipmap.ic_avatar_def)
                        .placeholder(R.mipmap.ic_avatar_def)
                        .dontAnimate()
                        .fallback(R.mipmap.ic_avatar_def);
                // The user's avatar path is appended to a fixed URL prefix.
                Glide.with(context).
                        load("https://upload.example/400x400" + user.getAvatar()).
                        apply(options).
                        into(holder.imageView);
                holder.tv_name.setText(user.getNickInTeam());
                // Levels 2 and 3 get the highlight colour and every other level gets grey; the
                // colour is set on each bind so recycled rows don't keep the previous row's
                // colour.
                if(user.getUserLevel()==2||user.getUserLevel()==3){
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
                }else{
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
            }
        }else{
            // Any invite mode other than All, including null, falls to the last branch, where the
            // final entry is shown as a member.
            if (inviteModeEnum==TeamInviteModeEnum.All) {
                if(position==mDataSet.size()-1){//可以加人
                    holder.linear_content.setVisibility(View.GONE);
                    holder.linear_add.setVisibility(View.VISIBLE);
                        holder.iv_status.setImageResource(R.mipmap.icon_add);
                }else{
                    holder.linear_content.setVisibility(View.VISIBLE);
                    holder.linear_add.setVisibility(View.GONE);
                    //设置个人头像
                    RequestOptions options = new RequestOptions();
                    options.error(R.mipmap.ic_avatar_def)
                            .placeholder(R.mipmap.ic_avatar_def)
                            .dontAnimate()
                            .fallback(R.mipmap.ic_avatar_def);
                    Glide.with(context).
                            load("https://upload.example/400x400" + user.getAvatar()).
                            apply(options).
                            into(holder.imageView);
                    holder.tv_name.setText(user.getNickInTeam());
                    if(user.getUserLevel()==2||user.getUserLevel()==3){
                        holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
                    }else{
                        holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    }
                }
            }else{
                // There is no trailing button here: every entry, the last one included, is bound
                // as a member.
                holder.linear_content.setVisibility(View.VISIBLE);
                holder.linear_add.setVisibility(View.GONE);
                //设置个人头像
                RequestOptions options = new RequestOptions();
                options.error(R.mipmap.ic_avatar_def)
                        .placeholder(R.mipmap.ic_avatar_def)
                        .dontAnimate()
                        .fallback(R.mipmap.ic_avatar_def);
                Glide.with(context).
                        load("https://upload.example/400x400" + user.getAvatar()).
                        apply(options).
                        into(holder.imageView);
                holder.tv_name.setText(user.getNickInTeam());
                if(user.getUserLevel()==2||user.getUserLevel()==3){
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
                }else{
                    holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }
            }

        }


    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
 }
