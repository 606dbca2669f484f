/*
 * Renders official notices in two layouts: items whose msgType is image or video use the picture
 * layout, and all others use the text-and-picture layout. Both holders share ItemViewHolder's view
 * lookups, and onBindViewHolder picks the binder by holder class. Picture rows are sized against
 * maxWidth, which is fixed at construction from the screen width. Clicks go to the optional
 * onItemClicker with the bound position: a row tap to onItemClick, a media tap to the picture or
 * video callback.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.TalkScreenUtil;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.OfficialBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

public class MessageOfficeAdapter extends RecyclerBaseAdapter<OfficialBean> {

    /**
     * Optional; every click handler checks it for null, so clicks are dropped until
     * setOnItemClicker is called.
     */
    private onItemClicker onItemClicker;
    /**
     * The widest a picture may be drawn, in pixels: screen width minus the mm_108 dimension. It is
     * computed once in the constructor and not updated afterwards.
     */
    private int maxWidth;

    /**
     * Extends the base click listener with separate callbacks for picture taps and video taps on
     * the media area.
     */
    public interface onItemClicker extends OnItemClickListener {
        @Override
        void onItemClick(View view, int postion);

        void onPicClickListener(View view, int postion);

        void onVideoClickListener(View view, int postion);
    }

    public void setOnItemClicker(MessageOfficeAdapter.onItemClicker listener) {
        this.onItemClicker = listener;
    }

    public MessageOfficeAdapter(Context context) {
        super(context);
        int[] screenSize = TalkScreenUtil.getScreenSize(context);
        // E.g. a 1080-pixel-wide screen with mm_108 resolving to 108 pixels gives a maxWidth of
        // 972.
        maxWidth = screenSize[0] - context.getResources().getDimensionPixelSize(R.dimen.mm_108);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new TextAndPicViewHolder(mInflater.inflate(R.layout.message_office_text_pic_item, viewGroup, false));
        } else if (viewType == 1) {
            return new PicViewHolder(mInflater.inflate(R.layout.message_office_pic_item, viewGroup, false));
        }
        return new TextAndPicViewHolder(mInflater.inflate(R.layout.message_office_text_pic_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TextAndPicViewHolder) {
            initTextAndPicItem(mDataSet.get(position), (TextAndPicViewHolder) viewHolder, position);
        } else if (viewHolder instanceof PicViewHolder) {
            initPicItem(mDataSet.get(position), (PicViewHolder) viewHolder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        String msgType = mDataSet.get(position).getMsgType();
        // A null or empty msgType counts as text and gets type 0, so the picture binder only ever
        // sees image or video items.
        if (!TextUtils.isEmpty(msgType) && (msgType.equals("image") || msgType.equals("video"))) {
            return 1;
        }
        return 0;
    }

    /**
     * Both layouts are searched with the same ids; a view absent from a layout leaves that field
     * null in its holder.
     */
    class ItemViewHolder extends BaseViewHolder {
        public LinearLayout linear_parent;
        public TextView tv_date;
        public RelativeLayout rl_pic;
        public RoundedImageView iv_pic;
        public ImageView iv_play;
        public TextView tv_content;

        public ItemViewHolder(View itemView) {
            super(itemView);
            linear_parent = (LinearLayout) itemView.findViewById(R.id.linear_parent);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            rl_pic = (RelativeLayout) itemView.findViewById(R.id.rl_pic);
            iv_pic = (RoundedImageView) itemView.findViewById(R.id.iv_pic);
            iv_play = (ImageView) itemView.findViewById(R.id.iv_play);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    class TextAndPicViewHolder extends ItemViewHolder {
        public TextAndPicViewHolder(View itemView) {
            super(itemView);
        }
    }

    class PicViewHolder extends ItemViewHolder {
        public PicViewHolder(View itemView) {
            super(itemView);
        }
    }


    private void initTextAndPicItem(OfficialBean officialBean, TextAndPicViewHolder holder, final int position) {
        // Because && binds tighter than ||, the media area is hidden for text items and for any
        // item whose fromType is activity, vipExpire or invite, whatever its msgType.
        if (!TextUtils.isEmpty(officialBean.getMsgType()) && officialBean.getMsgType().equals("text") || (!TextUtils.isEmpty(officialBean.getFromType()) && officialBean.getFromType().equals("activity")) || "vipExpire".equals(officialBean.getFromType()) || "invite".equals(officialBean.getFromType())) {//纯文字
            holder.rl_pic.setVisibility(View.GONE);
        } else {
            holder.rl_pic.setVisibility(View.VISIBLE);
            // textImage loads the image without the play overlay; any other non-text type loads
            // the video address and shows the play overlay.
            if ("textImage".equals(officialBean.getMsgType())) {
                holder.iv_play.setVisibility(View.GONE);
                String picUrl = "https://cdn.example" + officialBean.getImage();
                RequestOptions options = RequestOptions.errorOf(R.color.color_ededed);
                Glide.with(mContext).load(picUrl).apply(options).into(holder.iv_pic);
            } else {
                holder.iv_play.setVisibility(View.VISIBLE);
                String videoUrl = "https://cdn.example" + officialBean.getVideo();
                RequestOptions options = RequestOptions.errorOf(R.color.color_ededed);
                Glide.with(mContext).load(videoUrl).apply(options).into(holder.iv_pic);
            }
        }

        // Linkable notices get a five-character suffix appended in color_55c5f7, with the span
        // running from content.length() to content.length() + 5; e.g. content of 10 characters
        // colours indices 10 to 14. Activity, vipExpire and invite rows get the suffix even
        // without a turnURL.
        if ((!TextUtils.isEmpty(officialBean.getFromType()) && officialBean.getFromType().equals("activity")) || "vipExpire".equals(officialBean.getFromType()) || "invite".equals(officialBean.getFromType())) {
            String content = officialBean.getContent();
            SpannableString spannableString = new SpannableString(content + "点击查看>");
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_55c5f7)), content.length(), content.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_content.setText(spannableString);
        } else if (!TextUtils.isEmpty(officialBean.getTurnURL())) {
            String content = officialBean.getContent();
            SpannableString spannableString = new SpannableString(content + "点击查看>");
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_55c5f7)), content.length(), content.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_content.setText(spannableString);
        } else {
            holder.tv_content.setText(officialBean.getContent());
        }
        holder.tv_date.setText(TimeTransform.formatTimeIM(officialBean.getOperateTime()));

        // Listeners are set again on every bind, replacing the previous row's, so the captured
        // position and bean match the row now shown.
        holder.linear_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageOfficeAdapter.this.onItemClicker != null) {
                    MessageOfficeAdapter.this.onItemClicker.onItemClick(view, position);
                }
            }
        });

        // The media tap routes by msgType the same way as the loader above: textImage goes to the
        // picture callback, and everything else to the video callback.
        holder.rl_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageOfficeAdapter.this.onItemClicker != null) {
                    if ("textImage".equals(officialBean.getMsgType())) {
                        MessageOfficeAdapter.this.onItemClicker.onPicClickListener(view, position);
                    } else {
                        MessageOfficeAdapter.this.onItemClicker.onVideoClickListener(view, position);
                    }
                }
            }
        });
    }

    private void initPicItem(OfficialBean officialBean, PicViewHolder holder, final int position) {
        // Only image and video items reach this holder, so msgType is non-null here, and anything
        // that is not image is treated as video.
        if (officialBean.getMsgType().equals("image")) {//图片
            if(officialBean.getImageInfo() != null) {
                // Info lists hold the width at index 0 and the height at index 1 as decimal
                // strings. Without info, the view keeps the size from its layout or from an
                // earlier bind.
                int width = Integer.parseInt(officialBean.getImageInfo().get(0));
                int height = Integer.parseInt(officialBean.getImageInfo().get(1));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_pic.getLayoutParams();
                // Narrow media keeps its own width and only has its height capped at mm_230, so
                // its aspect ratio can change.
                if (width < maxWidth) {
                    layoutParams.width = width;
                    layoutParams.height = Math.min(height, mContext.getResources().getDimensionPixelSize(R.dimen.mm_230));
                } else {
                    // scale the height down in proportion to the width
                    layoutParams.width = maxWidth;
                    // This uses integer maths: with a maxWidth of 972, a 1944x1200 image gets
                    // width 972 and height 1200*972/1944 = 600, which is then capped at mm_230's
                    // pixel size.
                    layoutParams.height = Math.min(height * maxWidth / width, mContext.getResources().getDimensionPixelSize(R.dimen.mm_230));
                }
                holder.iv_pic.setLayoutParams(layoutParams);
            }

            holder.iv_play.setVisibility(View.GONE);
            String picUrl = "https://cdn.example" + officialBean.getImage();
            RequestOptions options = RequestOptions.errorOf(R.color.color_ededed);
            Glide.with(mContext).load(picUrl).apply(options).into(holder.iv_pic);
        } else {//视频
            // Video sizing mirrors the image branch, using the video info list instead.
            if(officialBean.getVideoInfo() != null) {
                int width = Integer.parseInt(officialBean.getVideoInfo().get(0));
                int height = Integer.parseInt(officialBean.getVideoInfo().get(1));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_pic.getLayoutParams();
                if (width < maxWidth) {
                    layoutParams.width = width;
                    layoutParams.height = Math.min(height, mContext.getResources().getDimensionPixelSize(R.dimen.mm_230));
                } else {
                    // scale the height down in proportion to the width
                    layoutParams.width = maxWidth;
                    layoutParams.height = Math.min(height * maxWidth / width, mContext.getResources().getDimensionPixelSize(R.dimen.mm_230));
                }
                holder.iv_pic.setLayoutParams(layoutParams);
            }
            holder.iv_play.setVisibility(View.VISIBLE);
            String videoUrl = "https://cdn.example" + officialBean.getVideo();
            RequestOptions options = RequestOptions.errorOf(R.color.color_ededed);
            Glide.with(mContext).load(videoUrl).apply(options).into(holder.iv_pic);
        }
        holder.tv_date.setText(TimeTransform.formatTimeIM(officialBean.getOperateTime()));

        // Picture rows attach only the media click; no row-level click is set here.
        holder.rl_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MessageOfficeAdapter.this.onItemClicker != null) {
                    if (officialBean.getMsgType().equals("image")) {
                        MessageOfficeAdapter.this.onItemClicker.onPicClickListener(view, position);
                    } else {
                        MessageOfficeAdapter.this.onItemClicker.onVideoClickListener(view, position);
                    }
                }
            }
        });
    }
}
