/*
 * Binds circle posts in three layouts (text, picture and video), chosen by each item's type.
 * convert fills in the parts for that type, then the header, like and comment parts that every
 * type shares. Like taps and picture taps go to the optional OnFileClickListener with the row's
 * current adapter position. Video taps open the video player activity directly. A like toggle
 * first changes the shown count locally with a rolling animation, then reports the new state.
 */
package com.lanrilix.redjixing.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.likebutton.LikeButton;
import com.basic.modular.view.likebutton.OnLikeListener;
import com.basic.modular.view.ninelayout.MultiView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.PostListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.List;

public class CircleListAdapter extends BaseMultiItemQuickAdapter<PostListBean.ListBean, BaseViewHolder> {

    /**
     * Optional; while it is null, like taps still change the local count and picture taps do
     * nothing.
     */
    private OnFileClickListener fileClickListener;

    public interface OnFileClickListener{
        void onItemLikeClick(View view, int position, boolean isLike);
        void onItemPicClick(View view, int position, int childPosition);
    }

    public void setOnFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    /**
     * Item types 1, 2 and 3 map to the text, picture and video layouts, so each item's getItemType
     * must return one of these values.
     */
    public CircleListAdapter(List<PostListBean.ListBean> data) {
        super(data);
        addItemType(1, R.layout.fragment_circle_list_text);
        addItemType(2, R.layout.fragment_circle_list_pic);
        addItemType(3, R.layout.fragment_circle_list_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostListBean.ListBean item) {

        // Type 1 needs no views beyond the shared ones; every type then goes through
        // initBaseEvent.
        switch (item.getItemType()){
            case 1:

                break;
            case 2:
                initPicItem(helper,item);
                break;
            case 3:
                initVideoItem(helper,item);
                break;
        }
        initBaseEvent(helper,item);
    }

    private void initVideoItem(BaseViewHolder helper, PostListBean.ListBean mItem){
        String pic = "";
        if (mItem.getResources() != null && !mItem.getResources().isEmpty()){
            String content = mItem.getResources().get(0).getContent();
            // The thumbnail path is the resource path cut at its first dot, plus ".jpeg":
            // "a/b.mp4" splits into ["a/b", "mp4"] and gives "a/b.jpeg". A path with an earlier
            // dot, such as "x.y/b.mp4", gives "x.jpeg".
            String[] split = content.split("\\.");

            pic = split[0] + ".jpeg";
            //视频缩略图
            Glide.with(mContext).load("https://upload.example" + pic)
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.video_thumb));
        } else {
            // Loading null still sets the grey colour, so a recycled view does not keep another
            // row's thumbnail.
            Glide.with(mContext).load((String) null)
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.video_thumb));
        }

        // The lambda needs an effectively final copy. If there are no resources it stays "", and
        // the click opens nothing.
        String finalPic = pic;
        helper.getView(R.id.rl_video).setOnClickListener(v -> {
            // Taps within 1000 ms of the last tap on this view are dropped.
            if (OnFastClickUtil.isFastDoubleClick(v,1000L)) {
                return;
            }
            if (mItem.getResources() == null || mItem.getResources().isEmpty()) {
                return;
            }
            // Passes the full video URL, a false "isShowCommit" flag and the derived thumbnail
            // URL.
            mContext.startActivity(new Intent(mContext, WatchFriendCircleVideoActivity.class)
                    .putExtra("url", "https://upload.example" + mItem.getResources().get(0).getContent())
                    .putExtra("isShowCommit", false)
                    .putExtra("picUrl", "https://upload.example" + finalPic));
        });
    }

    private void initPicItem(BaseViewHolder helper, PostListBean.ListBean mItem){
        MultiView multiView = helper.getView(R.id.multiView);
        // A new PicAdapter is built on every bind, so its click listener captures this row's
        // holder and MultiView.
        PicAdapter adapter = new PicAdapter(mContext);
        adapter.setOnPicClickListener((view, position) -> {
            // The position is read when the tap happens, not at bind time, so it follows later
            // inserts and removals in the list.
            if (fileClickListener != null)
                fileClickListener.onItemPicClick(multiView, helper.getAdapterPosition(), position);
        });
        //多图片适配器
        multiView.setAdapter(adapter);
        // The resources are added only after the adapter is attached to the MultiView.
        adapter.addAll(mItem.getResources());
    }

    private void initBaseEvent(BaseViewHolder helper, PostListBean.ListBean item){
        LikeButton likeButton = helper.getView(R.id.likeButton);
        RollingTextView rollingTextView = helper.getView(R.id.rollingTextView);

        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Without a logged-in user this goes to the login screen and returns, so the count
                // and the listener stay untouched.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext); return;
                }
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                // Giving the digit order lets each character roll through the digits up to the new
                // value.
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());

                // The listener removes itself when the animation ends, so repeated taps do not
                // pile up listeners on the view.
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // Parses the count on screen and adds one, so "5" becomes "6"; the text must hold
                // a plain integer.
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView .getText().toString())+1,0)));
                if (fileClickListener != null) fileClickListener.onItemLikeClick(likeButton,helper.getAdapterPosition(),true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext); return;
                }
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());

                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // Subtracts one but clamps at zero: "0" gives max(-1, 0), which is "0".
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView .getText().toString())-1,0)));
                if (fileClickListener != null) fileClickListener.onItemLikeClick(likeButton,helper.getAdapterPosition(),false);
            }
        });

        // The placeholder view shows on every row but the first. The top tag shows when isTop is 1.
        // User levels 2 and 3 get the red name colour.
        helper.addOnClickListener(R.id.tv_more,R.id.iv_head)
                .setGone(R.id.view_placeholder,helper.getLayoutPosition() != 0)
                .setGone(R.id.tv_top ,item.getIsTop() == 1)
                .setGone(R.id.tv_content ,!TextUtils.isEmpty(item.getContent()))
                .setText(R.id.tv_title,""+item.getUser().getNickName())
                .setTextColor(R.id.tv_title,(item.getUser().getUserLevel() == 2||item.getUser().getUserLevel() == 3)?mContext.getResources().getColor(R.color.color_fd033a):mContext.getResources().getColor(R.color.color_333333))
                .setText(R.id.tv_time, TimeTransform.formatTime(mContext,TimeTransform.stringToTimeMsg(item.getCreateTime()),false))
                .setText(R.id.tv_content,item.getContent())
                .setText(R.id.tv_comment,String.valueOf(item.getCommentCount()));

        // The avatar is loaded from the 400x400 path prefix joined to the user's icon path.
        Glide.with(mContext).load("https://upload.example/400x400" + item.getUser().getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into((ImageView) helper.getView(R.id.iv_head));

        // Sets the count without animation, with negatives shown as 0. This happens after the
        // listener is set, so only a tap animates.
        rollingTextView.setText(String.valueOf(Math.max(item.getThumbsupCount(),0)), false);
        // Only the exact string "YES" marks the post as liked, and getIsLike must not return null.
        likeButton.setLiked(item.getIsLike().equals("YES"));
    }

}
