/*
 * Renders a list of evaluation entries in a RecyclerView and picks one of three row layouts per
 * entry from the type of its first attached resource: plain text, a picture grid, or a video
 * thumbnail. getItemViewType chooses the type, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder hands the row to initTextItem, initPicItem or initVideoItem. Those three
 * share the same header, rating, price and merchant-reply filling steps. Picture taps go to an
 * optional OnFileClickListener set by the host, while avatar and video taps start activities
 * directly through the adapter's context.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.ninelayout.MultiView;
import com.basic.modular.view.widget.StarBar;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.bean.EvaluationListBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;

import java.text.DecimalFormat;

public class EvaluationAdapter extends RecyclerBaseAdapter<EvaluationListBean.EvaluationItemBean> {
    /**
     * Receives picture taps from initPicItem; while it is null, those taps are ignored.
     */
    private OnFileClickListener fileClickListener;

    public interface OnFileClickListener {
        /**
         * position is the row in this adapter and position2 is the picture index inside that row's
         * grid; initPicItem passes the row's MultiView as view.
         */
        void onItemPicClick(View view, int position, int position2);

        void onItemVideoClick(View view, int position);
    }

    /*设置子项点击事件*/
    public void setOnFileClickListener(OnFileClickListener listener) {
        // Replaces any earlier listener; the field is read only at tap time, so it may be set
        // after rows are already bound.
        this.fileClickListener = listener;
    }

    public EvaluationAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 0 and 1 get their own layouts; every other value, including an unknown type, falls
        // through to the video layout.
        if (viewType == 0) {
            holder = new ItemTextViewHolder(mInflater.inflate(R.layout.fragment_evaluation_list_text, parent, false));
        } else if (viewType == 1) {
            holder = new ItemPicViewHolder(mInflater.inflate(R.layout.fragment_evaluation_list_pic, parent, false));
        } else {
            holder = new ItemVideoViewHolder(mInflater.inflate(R.layout.fragment_evaluation_list_video, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose resource list is null default to type 0, the text layout.
        int type = 0;
        if (mDataSet.get(position).getResList() != null) {
            // Otherwise only the first resource decides the row, e.g. a list whose entry 0 has
            // type 1 is drawn as a picture grid; a non-null list is always read at index 0.
            type = mDataSet.get(position).getResList().get(0).getType();
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EvaluationListBean.EvaluationItemBean bean = mDataSet.get(position);
        // Dispatch goes by holder class rather than view type, so it stays in step with the
        // mapping in onCreateViewHolder.
        if (holder instanceof ItemTextViewHolder) {
            ItemTextViewHolder viewHolder = (ItemTextViewHolder) holder;
            initTextItem(bean, viewHolder);
        } else if (holder instanceof ItemPicViewHolder) {
            ItemPicViewHolder viewHolder = (ItemPicViewHolder) holder;
            // Only the picture path needs the position, to report which row a tapped picture
            // belongs to.
            initPicItem(bean, viewHolder, position);
        } else if (holder instanceof ItemVideoViewHolder) {
            ItemVideoViewHolder viewHolder = (ItemVideoViewHolder) holder;
            initVideoItem(bean, viewHolder);
        }
    }

    /**
     * Fields shared by all three row layouts; each layout must provide these view ids, since every
     * init method writes to all of them.
     */
    class ItemViewHolder extends BaseViewHolder {
        public RoundedImageView iv_head;
        public TextView tv_nick;
        public TextView tv_vip;
        public TextView tv_date;
        public StarBar starBar;
        public TextView tv_price;
        public TextView tv_content;
        /**
         * Nested list for merchant replies, filled by an EvaluationReplyAdapter.
         */
        public RecyclerView recycleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.iv_head = (RoundedImageView) itemView.findViewById(R.id.iv_head);
            this.tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            this.tv_vip = (TextView) itemView.findViewById(R.id.tv_vip);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.starBar = (StarBar) itemView.findViewById(R.id.starBar);
            this.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            this.tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            this.recycleView = (RecyclerView) itemView.findViewById(R.id.recycleView);
        }
    }

    class ItemTextViewHolder extends ItemViewHolder {

        public ItemTextViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ItemPicViewHolder extends ItemViewHolder {

        /**
         * Picture grid, fed by a new EvaluationPicAdapter on each bind.
         */
        private MultiView multiView;

        public ItemPicViewHolder(View itemView) {
            super(itemView);
            this.multiView = (MultiView) itemView.findViewById(R.id.multiView);
        }
    }

    class ItemVideoViewHolder extends ItemViewHolder {
        /**
         * rl_video is the tap target that opens the player; video_thumb shows the derived
         * thumbnail.
         */
        private RelativeLayout rl_video;
        private ImageView video_thumb;

        public ItemVideoViewHolder(View itemView) {
            super(itemView);
            this.rl_video = itemView.findViewById(R.id.rl_video);
            this.video_thumb = itemView.findViewById(R.id.video_thumb);
        }
    }

    /**
     * Fills the common parts of a row: avatar, level badge, name, avatar tap, content, date,
     * stars, per-person price and replies. initPicItem and initVideoItem repeat these same steps,
     * so a change here should be mirrored in both.
     */
    private void initTextItem(EvaluationListBean.EvaluationItemBean bean, ItemTextViewHolder holder) {
        // The icon path is appended to a fixed upload host prefix with a 400x400 segment; if
        // loading fails, the avatar shows a flat color.
        Glide.with(mContext).load("https://upload.files.example/400x400" + bean.getIcon()).apply(RequestOptions.errorOf(R.color.color_ededed)).into(holder.iv_head);
        //用户颜色
        if (bean.getUserLevel() == 2) {
            // Level 2 shows the vip string on one background and level 3 shows the svip string on
            // another; any other level hides the badge.
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
        } else if (bean.getUserLevel() == 3) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
        } else {
            holder.tv_vip.setVisibility(View.GONE);
        }


        // This runs after the level check so anonymity overrides it: an anonymous level-3 user
        // still has the badge hidden and shows the fixed anonymous label in color_333333 instead
        // of the nickname.
        if (bean.getAnonymous() == 1) {
            holder.tv_vip.setVisibility(View.GONE);
            holder.tv_nick.setText("匿名用户");
            holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.tv_nick.setText(bean.getNickName());
            // Levels 2 and 3 share one highlighted name color; every other level uses text_333333.
            if (bean.getUserLevel() == 2 || bean.getUserLevel() == 3) {
                holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            } else {
                holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            }
        }

        // The listener is set again on every bind and captures this bean, so a recycled holder
        // always opens the profile of the entry it currently shows.
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on anonymous entries do nothing, so their pin is never put into an Intent.
                if (bean.getAnonymous() != 1) {
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", bean.getPin()));
                }
            }
        });

        // Null or empty content hides the text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        // Only the month and day are shown, in the MM月dd日 pattern, after the create time passes
        // through TimeTransform.
        holder.tv_date.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getCreateTime()), "MM月dd日"));
        holder.starBar.setStarMark(bean.getScore());
        // The stars are display-only here.
        holder.starBar.setClickAble(false);
        // Pattern 0 drops the fraction using DecimalFormat's default half-even rounding, e.g. a
        // cpa of 45.6 gives ¥46/人 and 2.5 gives ¥2/人.
        DecimalFormat df = new DecimalFormat("0");
        holder.tv_price.setText(String.format("¥%s/人", df.format(bean.getCpa())));

        // A null or empty reply list hides the nested list. Otherwise a new layout manager and a
        // new EvaluationReplyAdapter are created on each bind, replacing whatever a recycled
        // holder had.
        if (bean.getReply() != null && bean.getReply().size() > 0) {
            holder.recycleView.setVisibility(View.VISIBLE);
            holder.recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            EvaluationReplyAdapter replyAdapter = new EvaluationReplyAdapter(mContext);
            replyAdapter.setData(bean.getReply());
            holder.recycleView.setAdapter(replyAdapter);
        } else {
            holder.recycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same common filling as initTextItem, plus the picture grid; position is this row's
     * adapter position and is kept for the tap callback.
     */
    private void initPicItem(EvaluationListBean.EvaluationItemBean bean, ItemPicViewHolder holder, int position) {

        Glide.with(mContext).load("https://upload.files.example/400x400" + bean.getIcon()).apply(RequestOptions.errorOf(R.color.color_ededed)).into(holder.iv_head);
        //用户颜色
        if (bean.getUserLevel() == 2) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
        } else if (bean.getUserLevel() == 3) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
        } else {
            holder.tv_vip.setVisibility(View.GONE);
        }
        if (bean.getAnonymous() == 1) {
            holder.tv_vip.setVisibility(View.GONE);
            holder.tv_nick.setText("匿名用户");
            holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.tv_nick.setText(bean.getNickName());
            if (bean.getUserLevel() == 2 || bean.getUserLevel() == 3) {
                holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            } else {
                holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            }
        }
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getAnonymous() != 1) {
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", bean.getPin()));
                }
            }
        });

        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        holder.tv_date.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getCreateTime()), "MM月dd日"));
        holder.starBar.setStarMark(bean.getScore());
        holder.starBar.setClickAble(false);
        DecimalFormat df = new DecimalFormat("0");
        holder.tv_price.setText(String.format("¥%s/人", df.format(bean.getCpa())));

        // A fresh grid adapter is made per bind; its click callback pairs the captured row
        // position with the picture index reported by the grid.
        EvaluationPicAdapter adapter = new EvaluationPicAdapter(mContext);
        adapter.setOnPicClickListener(new EvaluationPicAdapter.onPicClickListener() {
            @Override
            public void onPicClicked(View view, int position2) {
                if (fileClickListener != null) {
                    // The grid view itself, not the tapped cell, is passed as the view argument.
                    fileClickListener.onItemPicClick(holder.multiView, position, position2);
                }
            }
        });
        holder.multiView.setAdapter(adapter);
        // Every resource of the entry goes into the grid, not only the first one that chose the
        // layout.
        adapter.addAll(bean.getResList());

        if (bean.getReply() != null && bean.getReply().size() > 0) {
            holder.recycleView.setVisibility(View.VISIBLE);
            holder.recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            EvaluationReplyAdapter replyAdapter = new EvaluationReplyAdapter(mContext);
            replyAdapter.setData(bean.getReply());
            holder.recycleView.setAdapter(replyAdapter);
        } else {
            holder.recycleView.setVisibility(View.GONE);
        }

    }

    /**
     * Does the same common filling as the other rows, plus a video thumbnail and a tap that opens
     * the player; only the first resource is treated as the video.
     */
    private void initVideoItem(EvaluationListBean.EvaluationItemBean bean, ItemVideoViewHolder holder) {
        String videoUrl = bean.getResList().get(0).getContent();
        // The thumbnail path is the text before the first dot plus .jpeg, e.g. /v/abc.mp4 gives
        // /v/abc.jpeg, and /a.b/c.mp4 gives /a.jpeg.
        String thumbnailUrl = videoUrl.split("\\.")[0] + ".jpeg";//视频缩略图
        //加载视频缩略图
        Glide.with(mContext)
                .load("https://upload.files.example" + thumbnailUrl)
                .apply(RequestOptions.errorOf(R.color.color_ededed))
                .into(holder.video_thumb);

        Glide.with(mContext).load("https://upload.files.example/400x400" + bean.getIcon()).apply(RequestOptions.errorOf(R.color.color_ededed)).into(holder.iv_head);
        //用户颜色
        if (bean.getUserLevel() == 2) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.vip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
        } else if (bean.getUserLevel() == 3) {
            holder.tv_vip.setVisibility(View.VISIBLE);
            holder.tv_vip.setText(mContext.getResources().getString(R.string.svip));
            holder.tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
        } else {
            holder.tv_vip.setVisibility(View.GONE);
        }
        // As in initTextItem, this runs after the level check so that anonymity hides the badge.
        if (bean.getAnonymous() == 1) {
            holder.tv_vip.setVisibility(View.GONE);
            holder.tv_nick.setText("匿名用户");
            holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        } else {
            holder.tv_nick.setText(bean.getNickName());
            if (bean.getUserLevel() == 2 || bean.getUserLevel() == 3) {
                holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            } else {
                holder.tv_nick.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            }
        }
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getAnonymous() != 1) {
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", bean.getPin()));
                }
            }
        });

        if (!TextUtils.isEmpty(bean.getContent())) {
            holder.tv_content.setVisibility(View.VISIBLE);
            holder.tv_content.setText(bean.getContent());
        } else {
            holder.tv_content.setVisibility(View.GONE);
        }
        holder.tv_date.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(bean.getCreateTime()), "MM月dd日"));
        holder.starBar.setStarMark(bean.getScore());
        holder.starBar.setClickAble(false);
        DecimalFormat df = new DecimalFormat("0");
        holder.tv_price.setText(String.format("¥%s/人", df.format(bean.getCpa())));

        // Video taps bypass fileClickListener and launch the player directly.
        holder.rl_video.setOnClickListener(view -> {
            // Returns early when OnFastClickUtil reports a repeat tap on this view, called with
            // 1000 ms, so a quick double tap does not open the player twice.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {//快速点击
                return;
            }

            // The player receives the full video URL, the same thumbnail URL the list shows, and
            // isShowCommit set to false.
            mContext.startActivity(new Intent(mContext, WatchFriendCircleVideoActivity.class)
                    .putExtra("url", "https://upload.files.example" + bean.getResList().get(0).getContent())
                    .putExtra("isShowCommit", false)
                    .putExtra("picUrl", "https://upload.files.example" + thumbnailUrl));
        });

        // Same reply handling as in the other rows: the nested list is hidden when there are no
        // replies and rebuilt on each bind when there are.
        if (bean.getReply() != null && bean.getReply().size() > 0) {
            holder.recycleView.setVisibility(View.VISIBLE);
            holder.recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            EvaluationReplyAdapter replyAdapter = new EvaluationReplyAdapter(mContext);
            replyAdapter.setData(bean.getReply());
            holder.recycleView.setAdapter(replyAdapter);
        } else {
            holder.recycleView.setVisibility(View.GONE);
        }
    }

}
