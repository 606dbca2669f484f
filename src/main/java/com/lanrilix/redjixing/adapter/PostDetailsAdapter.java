/*
 * Binds a list of PostCommentBean comments into a RecyclerView, with an optional single header
 * view at position 0, and gives each comment row its own nested reply list driven by a fresh
 * PostCommentAdapter. When a header is set, every adapter position is shifted down by one through
 * getRealPosition before it reaches mDataSet or the listener. Each reply list can be collapsed to
 * three rows or expanded, and that state lives in the comment's reply page (reset, needSpread,
 * loadAll, loadMoreList), so it survives rebinding and recycling. User actions are forwarded to an
 * optional PostCommentListener set through setCommentListener; with none set, clicks are not
 * forwarded.
 */
package com.lanrilix.redjixing.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.likebutton.LikeButton;
import com.basic.modular.view.likebutton.OnLikeListener;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

public class PostDetailsAdapter extends RecyclerBaseAdapter<PostCommentBean> {

    /**
     * Receives every user action from comment rows and their nested reply lists; it may be null,
     * and each call site checks it before use.
     */
    private PostCommentListener commentListener;
    /**
     * TYPE_HEADER is returned only for position 0 and only while a header view is set; every other
     * row is TYPE_NORMAL.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    /**
     * When non-null, the header occupies adapter position 0 and pushes every comment one position
     * down.
     */
    private View mHeaderView;


    public PostDetailsAdapter(Context con) {
        super(con);
    }

    /**
     * Notifies an insert at position 0, which matches getItemCount growing by one once mHeaderView
     * becomes non-null, so the header appears without a full refresh.
     */
    public void setHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // For example, 5 comments give 6 items with a header and 5 without.
        return mHeaderView == null ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The one header view becomes the holder's item view; because it is not inflated
            // against the parent, it is given full width and wrap-content height here.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            return new ItemViewHolder(mHeaderView);
        } else if (viewType == TYPE_NORMAL) {
            return new ItemViewHolder(mInflater.inflate(R.layout.detail_item_layout, parent, false));
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header carries no comment data, so binding stops here.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Maps the adapter position back to a comment index; with a header, position 1 binds
        // mDataSet.get(0).
        if (holder instanceof ItemViewHolder)
            initItem(mDataSet.get(mHeaderView == null ? position : position - 1), (ItemViewHolder) holder);
    }

    /**
     * Reads the holder's layout position when a handler fires rather than the position from
     * binding, then subtracts one for the header, so callbacks receive the comment's index in
     * mDataSet.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }

    /**
     * Runs on every bind and rebuilds the reply adapter and all click handlers, because recycled
     * holders move between comments.
     */
    private void initItem(PostCommentBean bean, ItemViewHolder holder) {
        // Comments without a user show a blank avatar, sex icon and name; the rest is bound as
        // usual.
        if (bean.getUser() == null) {
            Glide.with(mContext)
                    .load((String) null)
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(holder.iv_head);
            holder.iv_sex.setImageDrawable(null);
            holder.tv_name.setText("");
        } else {
            // The avatar URL is a fixed host prefix followed by the user's icon path.
            Glide.with(mContext)
                    .load("https://upload.app-host.example/400x400" + bean.getUser().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(holder.iv_head);

            // Any sex type other than 1 shows the female icon.
            if (bean.getUser().getSexType() == 1) {//1：男 0：女
                holder.iv_sex.setImageResource(R.mipmap.icon_male_press);
            } else {
                holder.iv_sex.setImageResource(R.mipmap.icon_female_press);
            }
            holder.tv_name.setText(bean.getUser().getNickName());

            // The else branch resets the name color, so a recycled row that last showed a level 2
            // or 3 user does not keep that color.
            if (bean.getUser().getUserLevel() == 2 || bean.getUser().getUserLevel() == 3) {//等级2、3 名称显示红色
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
            } else {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
        }
        MoonUtil.identifyFaceExpressionAndATags(mContext, holder.tv_content, bean.getContent(), -1);
        // The createTime string is converted to milliseconds before it is formatted for display.
        holder.tv_time.setText(TimeTransform.formatTime(mContext, TimeTransform.stringToTimeMsg(bean.getCreateTime()), true));

        // Only the exact string YES counts as liked; any other value shows the button as not
        // liked.
        if (bean.getIsLike().equals("YES")) {
            holder.likeButton.setLiked(true);
        } else {
            holder.likeButton.setLiked(false);
        }

        // A new listener is set on every bind so that it refers to this holder and this bean.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Without a logged-in user, the tap leads to the login screen and neither notifies
                // the listener nor changes the count.
                if (MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                if (commentListener != null) {
                    // Sends the comment index, not the raw adapter position.
                    commentListener.commentPraise(holder.likeButton, getRealPosition(holder));
                }

                // The rolling counter is set up again on every tap, here to scroll its digits
                // upward over 300 ms.
                holder.rollingTextView.setAnimationDuration(300L);
                holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                holder.rollingTextView.addCharOrder("0123456789");
                holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                // This one-shot listener removes itself when the animation ends, so listeners do
                // not pile up over repeated taps.
                holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.rollingTextView.removeAnimatorListener(this);
                    }
                });
                // The new count comes from the text already shown rather than from the bean; for
                // example, 7 becomes 8. This relies on the text being a plain integer, which the
                // seeding below guarantees.
                String text = holder.rollingTextView.getText().toString();
                int number = Integer.parseInt(text);
                number += 1;
                number = Math.max(number, 0);
                holder.rollingTextView.setText(String.valueOf(number));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2()==null){
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                if (commentListener != null) {
                    commentListener.commentPraise(holder.likeButton, getRealPosition(holder));
                }

                holder.rollingTextView.setAnimationDuration(300L);
                // Same setup as in liked, except the digits scroll downward.
                holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                holder.rollingTextView.addCharOrder("0123456789");
                holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.rollingTextView.removeAnimatorListener(this);
                    }
                });
                String text = holder.rollingTextView.getText().toString();
                int number = Integer.parseInt(text);
                // Decrements and clamps at zero, so unliking while the counter shows 0 leaves 0.
                number -= 1;
                number = Math.max(number, 0);
                holder.rollingTextView.setText(String.valueOf(number));
            }
        });

        // Seeds the counter without animation (false) and clamps negative like counts to 0, which
        // also gives the tap handlers a number they can parse.
        holder.rollingTextView.setText(String.valueOf(Math.max(bean.getLikeCount(), 0)), false);
        // The counter stays hidden, so only the like button shows, with its right margin taken
        // from R.dimen.mm_2.
        holder.rollingTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) holder.likeButton.getLayoutParams());
        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.mm_2);
        holder.likeButton.setLayoutParams(layoutParams);




        // Each bind creates a new reply adapter; expand and collapse state is read from and
        // written to the bean's reply page, not kept in this adapter.
        final PostCommentAdapter commentAdapter = new PostCommentAdapter(mContext);

        holder.recycleView.setLayoutManager(new LinearLayoutManager(mContext));


        // The footer is inflated without a parent and is attached only when the reply list can
        // collapse.
        final View footerView = mInflater.inflate(R.layout.comment_footer, null);
        final TextView footerText = footerView.findViewById(R.id.tv_footer);
        holder.recycleView.setAdapter(commentAdapter);




        // The list is collapsible only when the server total exceeds 3 and more than 3 replies are
        // loaded; for example, a total of 10 with 5 loaded gets a footer, while a total of 10 with
        // 3 loaded does not.
        if (bean.getReplyPage() != null && bean.getReplyPage().getReplyTotalCount() > 3 && bean.getReplyPage().getContent() != null && bean.getReplyPage().getContent().size() > 3) {

            commentAdapter.addFooter(footerView);

            // loadAll means every reply is already loaded, so the footer offers to collapse;
            // otherwise it shows the total count and a view-more label.
            if (bean.getReplyPage().isLoadAll()) {
                footerText.setText(mContext.getResources().getString(R.string.pack_up));
            } else {
                String text = String.format("共%s条评论,%s", bean.getReplyPage().getReplyTotalCount(), mContext.getResources().getString(R.string.view_more));
                footerText.setText(text);
            }

            // In the reset state, only the first three replies show and the rest are copied into
            // loadMoreList; for example, 5 loaded replies show 3 and park 2. The content list
            // itself is left whole.
            if (bean.getReplyPage().isReset()) {
                commentAdapter.setData(bean.getReplyPage().getContent().subList(0, 3));
                bean.getReplyPage().getLoadMoreList().clear();
                bean.getReplyPage().getLoadMoreList().addAll(bean.getReplyPage().getContent().subList(3, bean.getReplyPage().getContent().size()));
            } else {
                commentAdapter.setData(bean.getReplyPage().getContent());
            }
        } else {
            // With three or fewer replies, or a total of three or fewer, every loaded reply shows
            // and there is no footer.
            if (bean.getReplyPage() != null && bean.getReplyPage().getContent() != null) {
                commentAdapter.setData(bean.getReplyPage().getContent());
            }
        }

        // The nested list is hidden whenever there is no reply to show.
        if (bean.getReplyPage() != null && bean.getReplyPage().getContent() != null && bean.getReplyPage().getContent().size() > 0) {
            holder.recycleView.setVisibility(View.VISIBLE);
        } else {
            holder.recycleView.setVisibility(View.GONE);
        }

        // A position equal to the reply count is treated as the footer; any smaller position is a
        // reply row.
        commentAdapter.setOnItemClickListener((childView, position) -> {
            if (position == commentAdapter.getDateSet().size()) {
                // needSpread means the next footer tap expands; clearing reset lets a later rebind
                // keep the expanded list.
                if (bean.getReplyPage().isNeedSpread()) {
                    bean.getReplyPage().setReset(false);
                    // Everything is already loaded, so all replies show and the footer switches to
                    // collapse.
                    if (bean.getReplyPage().isLoadAll()) {
                        commentAdapter.setData(bean.getReplyPage().getContent());
                        bean.getReplyPage().setNeedSpread(false);
                        footerText.setText(mContext.getResources().getString(R.string.pack_up));
                    } else {
                        String text = String.format("共%s条评论,%s", bean.getReplyPage().getReplyTotalCount(), mContext.getResources().getString(R.string.view_more));
                        footerText.setText(text);

                        // After the first page, the parked replies are appended to content. A
                        // batch shorter than the page size ends loading (for example, 4 parked
                        // with size 10), and a full batch asks the listener for the next page.
                        if (bean.getReplyPage().getPage() > 1) {
                            bean.getReplyPage().getContent().addAll(bean.getReplyPage().getLoadMoreList());
                            if (bean.getReplyPage().getLoadMoreList().size() != bean.getReplyPage().getSize()) {//没有更多了
                                bean.getReplyPage().setLoadAll(true);
                                bean.getReplyPage().setNeedSpread(false);//不需要展开
                                footerText.setText(mContext.getResources().getString(R.string.pack_up));
                            } else {
                                if (commentListener != null)
                                    commentListener.loadMoreReplyClick(commentAdapter, childView, getRealPosition(holder));
                            }
                        } else {
                            // On the first page, content shorter than the page size means there is
                            // nothing more to fetch; for example, 6 replies with size 10 marks
                            // loadAll.
                            if (bean.getReplyPage().getContent().size() != bean.getReplyPage().getSize()) {//没有更多了
                                bean.getReplyPage().setLoadAll(true);
                                bean.getReplyPage().setNeedSpread(false);//不需要展开
                                footerText.setText(mContext.getResources().getString(R.string.pack_up));
                            } else {
                                if (commentListener != null)
                                    commentListener.loadMoreReplyClick(commentAdapter, childView, getRealPosition(holder));
                            }
                        }

                        // Parked replies are already in content by now (merged above, or never
                        // removed on the first page), so the list is cleared before the full
                        // content is shown.
                        bean.getReplyPage().getLoadMoreList().clear();
                        commentAdapter.setData(bean.getReplyPage().getContent());
                    }
                } else {
                    // Collapsing goes back to three rows and a view-more footer, and sets
                    // needSpread and reset so that the next tap expands and a rebind stays
                    // collapsed. subList(0, 3) works because a footer exists only when more than 3
                    // replies are loaded.
                    String text = String.format("共%s条评论,%s", bean.getReplyPage().getReplyTotalCount(), mContext.getResources().getString(R.string.view_more));
                    footerText.setText(text);

                    bean.getReplyPage().setNeedSpread(true);
                    bean.getReplyPage().setReset(true);
                    commentAdapter.setData(bean.getReplyPage().getContent().subList(0, 3));
                    if (commentListener!=null && holder.getLayoutPosition()<mDataSet.size()) {
                        LogUtil.e("aaa", "getLayoutPosition = " + holder.getLayoutPosition());
                    }
                    // scroll gets the raw layout position, header included, unlike the other
                    // callbacks, which get comment indexes.
                    if (commentListener != null)
                        commentListener.scroll(holder.getLayoutPosition());
                }
            } else {
                // Passes the tapped reply bean, its index in the nested list, and the parent
                // comment's index.
                if (commentListener != null)
                    commentListener.onChildCommentClickListener(commentAdapter, commentAdapter.getDateSet().get(position), childView, position, getRealPosition(holder));
            }
        });

        commentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View childView, int position) {
                // A long press on the footer is ignored.
                if (position != commentAdapter.getDateSet().size()) {
                    if (commentListener != null)
                        commentListener.onChildCommentLongClickListener(commentAdapter, commentAdapter.getDateSet().get(position), childView, position, getRealPosition(holder));
                }
            }
        });

        holder.iv_head.setOnClickListener(view -> {
            if (commentListener != null) {
                commentListener.avatarClick(view, getRealPosition(holder));
            }
        });

        holder.tv_content.setOnClickListener(view -> {
            if (commentListener != null) {
                commentListener.contentItemClick(view, getRealPosition(holder));
            }
        });

        holder.tv_content.setOnLongClickListener(view -> {
            if (commentListener != null) {
                commentListener.contentItemLongClick(view, getRealPosition(holder));
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }


    /**
     * Used for both header and comment rows; for the header, findViewById can return null for any
     * field missing from its layout, and header holders are never bound.
     */
    class ItemViewHolder extends RecyclerBaseAdapter.BaseViewHolder {
        private RoundedImageView iv_head;
        private ImageView iv_sex;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private LikeButton likeButton;
        private RollingTextView rollingTextView;
        private RecyclerView recycleView;

        public ItemViewHolder(View view) {
            super(view);

            recycleView = view.findViewById(R.id.recycleView);
            iv_head = view.findViewById(R.id.iv_head);
            iv_sex = view.findViewById(R.id.iv_sex);
            tv_name = view.findViewById(R.id.tv_name);
            tv_content = view.findViewById(R.id.tv_content);
            tv_time = view.findViewById(R.id.tv_time);
            likeButton = view.findViewById(R.id.likeButton);
            rollingTextView = view.findViewById(R.id.rollingTextView);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }


    /**
     * 内部回调接口
     */
    public interface PostCommentListener {
        /**
         * 加载更多回复
         */
        void loadMoreReplyClick(PostCommentAdapter childCommentAdapter, View childView, int parentPosition);

        /**
         * 评论点赞
         */
        void commentPraise(View v, int parentPosition);


        /**
         * 头像点击
         */
        void avatarClick(View v, int parentPosition);

        /**
         * 评论内容点击事件
         */
        void contentItemClick(View v, int parentPosition);

        /**
         * 评论内容长按事件
         */
        void contentItemLongClick(View v, int parentPosition);

        /**
         * 点击子评论的回调
         */
        void onChildCommentClickListener(PostCommentAdapter childCommentAdapter, PostCommentBean childBean, View itemView, int position, int parentPosition);

        /**
         * 长按子评论的回调
         */
        void onChildCommentLongClickListener(PostCommentAdapter childCommentAdapter, PostCommentBean childBean, View itemView, int position, int parentPosition);

        /**
         * Asks the host to scroll to the given adapter position after a reply list collapses.
         */
        void scroll(int position);
    }

    /**
     * Handlers read this field when they fire, so a listener set or cleared later applies to rows
     * that are already bound.
     */
    public void setCommentListener(PostCommentListener commentListener) {
        this.commentListener = commentListener;
    }
}
