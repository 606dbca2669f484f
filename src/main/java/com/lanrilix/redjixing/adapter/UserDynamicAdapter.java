/*
 * Binds a user's post feed into a multi-type list where each AttentionItemBean picks a text,
 * picture or video row by its item type. convert runs the type-specific binder first and then
 * initBaseEvent, which every row passes through to fill the shared header, counters and like
 * button. Like taps update the on-screen count locally, and like and picture taps are forwarded to
 * the single OnFileClickListener set through setOnFileClickListener. Each row's date header
 * depends on the previous row's creation time, so rows are compared by adapter position within
 * getData().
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
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户动态
 */
public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<AttentionItemBean, BaseViewHolder> {

    /**
     * Item types 1, 2 and 3 map to the text, picture and video row layouts that convert later
     * fills.
     */
    public UserDynamicAdapter(List<AttentionItemBean> data) {
        super(data);
        addItemType(1, R.layout.fragment_user_dynamic_text);
        addItemType(2, R.layout.fragment_user_dynamic_pic);
        addItemType(3, R.layout.fragment_user_dynamic_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionItemBean item) {
        // type 1 (text only) needs no extra binding
        if (item.getItemType() == 2) {
            initPicItem(helper, item);
        } else if (item.getItemType() == 3) {
            initVideoItem(helper, item);
        }
        initBaseEvent(helper, item);
    }

    /**
     * Loads the first resource's thumbnail and makes the video area open a player. With no
     * resources, videoUrl stays empty, no thumbnail is loaded and the click handler returns early.
     */
    private void initVideoItem(BaseViewHolder helper, AttentionItemBean item) {
        String videoUrl = "";
        if (item.getResources() != null && !item.getResources().isEmpty()) {
            videoUrl = item.getResources().get(0).getContent();
            // thumbnail shares the video's base name with a .jpeg extension
            videoUrl = videoUrl.split("\\.")[0] + ".jpeg";
            Glide.with(mContext).load("https://upload.example" + videoUrl)
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.video_thumb));
        }
        // The lambda needs an effectively final copy because videoUrl is reassigned above.
        String finalVideoUrl = videoUrl;
        helper.getView(R.id.rl_video).setOnClickListener(view -> {
            // Taps repeated on the same view within the 1000 interval passed here are dropped, so
            // the player is not started twice.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            if (item.getResources() == null || item.getResources().isEmpty()) {
                return;
            }

            // The player gets the full video address, the thumbnail address as its picture, and
            // false for the comment flag.
            mContext.startActivity(new Intent(mContext, WatchFriendCircleVideoActivity.class)
                    .putExtra("url",
                            "https://upload.example" + item.getResources().get(0).getContent())
                    .putExtra("isShowCommit", false)
                    .putExtra("picUrl", "https://upload.example" + finalVideoUrl)
            );
        });
    }

    /**
     * Gives the grid view a fresh PicAdapter on every bind and fills it with this item's
     * resources.
     */
    private void initPicItem(BaseViewHolder helper, AttentionItemBean item) {
        MultiView mutiView = helper.getView(R.id.multiView);
        PicAdapter picAdapter = new PicAdapter(mContext);
        picAdapter.setOnPicClickListener(new PicAdapter.onPicClickListener() {
            @Override
            public void onPicClicked(View view, int pos) {
                if (fileClickListener != null) {
                    fileClickListener.onItemPicClick(mutiView, helper.getAdapterPosition(), pos);
                }
            }
        });
        mutiView.setAdapter(picAdapter);
        // Resources are copied one by one into a new list, so the grid holds its own list rather
        // than the item's.
        List<PostListBean.ListBean.ResourcesBean> list = new ArrayList<>();
        for (PostListBean.ListBean.ResourcesBean bean : item.getResources()) {
            list.add(bean);
        }
        picAdapter.addAll(list);
    }

    /**
     * adapterPosition is read once at bind time and reused by both like callbacks and the
     * date-header comparison.
     */
    private void initBaseEvent(BaseViewHolder helper, AttentionItemBean item) {
        int adapterPosition = helper.getAdapterPosition();

        LikeButton likeButton = helper.getView(R.id.likeButton);
        RollingTextView rollingTextView = helper.getView(R.id.rollingTextView);

        // Both callbacks send a logged-out user to the login screen before touching the count.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                // The rolling counter is reconfigured on each tap: scroll up for a like, a 300 ms
                // run over the digit order, and a one-shot listener that detaches itself when the
                // animation ends so listeners do not pile up across taps.
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // The shown text is parsed and bumped by one, e.g. "5" becomes "6"; the count
                // changes only on screen and the listener is told with isClick true.
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView.getText().toString()) + 1, 0)));

                if (fileClickListener != null) {
                    fileClickListener.onItemLikeClick(likeButton, adapterPosition, true);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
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
                // The decrement is clamped at zero: "0" gives max(-1, 0) and stays "0", while "6"
                // becomes "5".
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView.getText().toString()) - 1, 0)));

                if (fileClickListener != null) {
                    fileClickListener.onItemLikeClick(likeButton, adapterPosition, false);
                }
            }
        });

        // In this holder the second argument of setGone means visible: the pin badge shows when
        // isTop is 1, the more button only on the current user's own posts, the private tag when
        // seeAuthType is 2, and the content line only when content is non-empty.
        helper.addOnClickListener(R.id.tv_more)
                .setGone(R.id.tv_top, item.getIsTop() == 1)
                .setGone(R.id.tv_more, MyApplication.getApplication().getUserPin().equals(item.getPin()))
                .setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()))
                .setGone(R.id.tv_private, item.getSeeAuthType() == 2)
                .setText(R.id.tv_time, TimeTransform
                        .formatTimeNowaday(TimeTransform
                                .stringToTimeMsg(item.getCreateTime())))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_comment, String.valueOf(item.getCommentCount()));

        // The false flag sets the count without animation, so rebinding a row never plays the
        // rolling effect; negative counts show as 0.
        rollingTextView.setText(String.valueOf(Math.max(item.getThumbsupCount(), 0)), false);
        // The liked state is true only when isLike is exactly "YES".
        likeButton.setLiked(item.getIsLike().equals("YES"));

        // show the date header only when the day differs from the previous item
        if (adapterPosition == 0) {
            // The first row always shows its date header, without the placeholder or bottom line.
            helper.setGone(R.id.ll_time, true);
            helper.setGone(R.id.view_placeholder, false);
            helper.setGone(R.id.iv_bottom_line, false);
        } else if (adapterPosition < getItemCount()) {
            // Both times go through the same formatter, so two posts count as the same day when
            // their formatted strings match.
            String itemTime = TimeTransform
                    .formatTimeNowaday(TimeTransform
                            .stringToTimeMsg(item.getCreateTime()));

            String lastItemTime = TimeTransform
                    .formatTimeNowaday(TimeTransform.stringToTimeMsg(getData()
                            .get(adapterPosition - 1).getCreateTime()));

            if (itemTime.equals(lastItemTime)) {
                // Same day as the row above: the header is hidden and the bottom line is shown
                // instead.
                helper.setGone(R.id.ll_time, false);
                helper.setGone(R.id.view_placeholder, false);
                helper.setGone(R.id.iv_bottom_line, true);
            } else {
                // New day: the header and a spacing placeholder are shown and the bottom line is
                // hidden.
                helper.setGone(R.id.ll_time, true);
                helper.setGone(R.id.view_placeholder, true);
                helper.setGone(R.id.iv_bottom_line, false);
            }
        }
    }

    /**
     * Single receiver for like and picture taps; it is null until setOnFileClickListener is
     * called, and every use checks for null.
     */
    private OnFileClickListener fileClickListener;

    public interface OnFileClickListener {
        /**
         * isClick is true for a like and false for an unlike; position is the adapter position
         * captured at bind time.
         */
        void onItemLikeClick(View view, int position, boolean isClick);

        /**
         * position is the row, and picPosition is the picture's index inside that row's grid.
         */
        void onItemPicClick(View view, int position, int picPosition);
    }

    public void setOnFileClickListener(OnFileClickListener listener) {
        this.fileClickListener = listener;
    }
}
