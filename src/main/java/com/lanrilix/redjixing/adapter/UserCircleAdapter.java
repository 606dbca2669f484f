/*
 * Feeds a user's circle posts into a multi-type list: type 1 uses the text layout, 2 the picture
 * layout and 3 the video layout. convert first fills the type-specific part (picture grid or video
 * thumbnail). Then initBaseEvent binds the parts every type shares: labels, counts, visibility
 * flags and the like button. Picture taps and like toggles go to the OnFileClickListener from
 * setOnFileClickListener, while tv_more and tv_circle_name go through the base adapter's
 * child-click handling.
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

public class UserCircleAdapter extends BaseMultiItemQuickAdapter<PostListBean.ListBean, BaseViewHolder> {

    public UserCircleAdapter(List<PostListBean.ListBean> data) {
        super(data);
        addItemType(1, R.layout.fragment_user_circle_text);
        addItemType(2, R.layout.fragment_user_circle_pic);
        addItemType(3, R.layout.fragment_user_circle_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostListBean.ListBean item) {
        // Type 1 has no type-specific views, so it falls to default and only gets the shared
        // binding.
        switch (item.getItemType()) {
            case 2:
                initPicItem(helper, item);
                break;
            case 3:
                initVideoItem(helper, item);
                break;
            default:
                break;
        }
        initBaseEvent(helper, item);
    }

    private void initVideoItem(final BaseViewHolder helper, final PostListBean.ListBean item) {
        //显示视频缩略图
        String picUrl = "";
        if (item.getResources() != null && !item.getResources().isEmpty()) {
            // The thumbnail path is the first resource's path cut at its first dot with .jpeg
            // appended, so /v/abc.mp4 becomes /v/abc.jpeg.
            picUrl = item.getResources().get(0).getContent().split("\\.")[0] + ".jpeg";
            Glide.with(mContext).load("https://upload.example" + picUrl).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.video_thumb));
        } else {
            // A null URL still shows the eeeeee placeholder in place of a thumbnail.
            Glide.with(mContext).load((String) null).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into((ImageView) helper.getView(R.id.video_thumb));
        }

        // A final copy is needed for the lambda to capture; it stays empty when the post has no
        // resources.
        final String finalPicUrl = picUrl;
        helper.getView(R.id.rl_video).setOnClickListener(view -> {
            // Taps within 1000 ms of the previous one are dropped, and a post without resources
            // opens nothing.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            if (item.getResources() == null || item.getResources().isEmpty()) return;
            mContext.startActivity(new Intent(mContext, WatchFriendCircleVideoActivity.class)
                    .putExtra("url", "https://upload.example" + item.getResources().get(0).getContent())
                    .putExtra("isShowCommit", false)
                    .putExtra("picUrl", "https://upload.example" + finalPicUrl));
        });
    }

    private void initPicItem(BaseViewHolder helper, PostListBean.ListBean item) {
        MultiView multiView = helper.getView(R.id.multiView);
        // A new PicAdapter is built on every bind. Taps forward the grid, the row's adapter
        // position read at tap time, and the tapped picture index.
        PicAdapter adapter = new PicAdapter(mContext);
        adapter.setOnPicClickListener(new PicAdapter.onPicClickListener() {
            @Override
            public void onPicClicked(View itemView, int position) {
                if (fileClickListener != null)
                    fileClickListener.onItemPicClick(multiView, helper.getAdapterPosition(), position);
            }
        });
        multiView.setAdapter(adapter);
        adapter.addAll(item.getResources());
    }

    private void initBaseEvent(BaseViewHolder helper, PostListBean.ListBean item) {
        // Captured at bind time, so both like callbacks report this value even if the row later
        // moves.
        int position = helper.getAdapterPosition();

        LikeButton likeButton = helper.getView(R.id.likeButton);
        RollingTextView rollingTextView = helper.getView(R.id.rollingTextView);
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // A like from a signed-out user sends them to the login screen without changing
                // the count or notifying the listener.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                //动画结束后移除自身监听
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // The shown count is parsed and raised by one, and Math.max keeps the result at 0
                // or above.
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView.getText().toString()) + 1, 0)));

                if (fileClickListener != null)
                    fileClickListener.onItemLikeClick(likeButton, position, true);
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
                //动画结束后移除自身监听
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // The count is lowered by one and clamped, so unliking at 0 still shows 0.
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView.getText().toString()) - 1, 0)));

                if (fileClickListener != null)
                    fileClickListener.onItemLikeClick(likeButton, position, false);
            }
        });

        // In this library setGone shows a view when the flag is true and hides it otherwise. The
        // placeholder shows on every row but the first, content only when it is non-empty, and
        // tv_more only on the signed-in user's own posts. tv_top shows when isTop is 1, and
        // tv_private when openType is PRIVATE.
        helper.addOnClickListener(R.id.tv_more)
                .addOnClickListener(R.id.tv_circle_name)
                .setGone(R.id.view_placeholder, position == 0 ? false : true)
                .setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()))
                .setGone(R.id.tv_more, MyApplication.getApplication().getUserPin().equals(item.getPin()))
                .setGone(R.id.tv_top, item.getIsTop() == 1)
                .setGone(R.id.tv_private, item.getOpenType().equals("PRIVATE"))

                //设置文字
                .setText(R.id.tv_circle_name, String.format("发布于%s圈子", item.getPostBarName()))
                .setText(R.id.tv_time, TimeTransform.formatTimeNowaday(TimeTransform.stringToTimeMsg(item.getCreateTime())))
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_comment, String.valueOf(item.getCommentCount()));


        // Set without animation on each bind so that rebinding does not roll the number; negative
        // counts show as 0.
        rollingTextView.setText(String.valueOf(Math.max(item.getThumbsupCount(), 0)), false);
        // Only the exact string YES counts as liked.
        likeButton.setLiked(item.getIsLike().equals("YES"));
    }

    private OnFileClickListener fileClickListener;

    public void setOnFileClickListener(OnFileClickListener fileClickListener) {
        this.fileClickListener = fileClickListener;
    }

    /**
     * Callbacks from the post list to its host: onItemPicClick gets the grid, the row position and
     * the picture index, and onItemLikeClick gets the button, the row position and the new liked
     * state.
     */
    public interface OnFileClickListener {

        void onItemPicClick(android.view.View view, int position, int index);

        void onItemLikeClick(android.view.View view, int position, boolean isLike);
    }
}
