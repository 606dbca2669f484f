/*
 * Binds comment items into a RecyclerView, optionally preceded by one header view that shifts
 * every data index by one. Each comment row shows avatar, sex icon, name coloured by user level,
 * emoji-parsed content, time and a like button with a rolling counter, plus a nested
 * CommentAdapter for replies. When more than three replies are loaded they are collapsed to three
 * behind a footer that expands, pages or folds them. It does this by changing the reply page's
 * reset, needSpread and loadAll flags and its load-more list. User actions go to a single
 * CommentListener, mostly with header-corrected positions.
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
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.likebutton.LikeButton;
import com.basic.modular.view.likebutton.OnLikeListener;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.CommentItemBean;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

public class DetailsAdapter extends RecyclerBaseAdapter<CommentItemBean> {

    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    /**
     * When non-null this view occupies adapter position 0, so every data index is one less than
     * its adapter position.
     */
    private View mHeaderView;

    public DetailsAdapter(Context ctx) {
        super(ctx);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Reports position 0 as inserted so the RecyclerView adds the header row and shifts
        // existing rows down by one.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // Example: five comments plus a header give six rows.
        return mHeaderView == null ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //判断什么type
        if (viewType == TYPE_HEADER) {
            // The header was not inflated against the parent, so it is given full width and
            // content height here; the same view instance is returned each time.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderView.setLayoutParams(params);
            return new ItemViewHolder(mHeaderView);
        } else if (viewType == TYPE_NORMAL) {
            return new ItemViewHolder(mInflater.inflate(R.layout.detail_item_layout, parent, false));
        }
        // Any unknown view type falls back to the normal comment layout.
        return new ItemViewHolder(mInflater.inflate(R.layout.detail_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header has no bean; binding it would index mDataSet with -1.
        if (getItemViewType(position) == TYPE_HEADER) return;
        if (holder instanceof DetailsAdapter.ItemViewHolder) {
            CommentItemBean commentItemBean = mDataSet.get(getRealPosition(holder));
            DetailsAdapter.ItemViewHolder itemViewHolder = (DetailsAdapter.ItemViewHolder) holder;
            initItem(commentItemBean, itemViewHolder);
        }
    }

    /**
     * Maps a holder's current layout position to an mDataSet index, for example layout position 3
     * with a header becomes 2. Listeners call it when the event happens, so they get the row's
     * position at that moment rather than the one at bind time.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }


    private void initItem(final CommentItemBean bean, final ItemViewHolder holder) {
        // A bean with no user binds nothing, not even the listeners below.
        if (bean.getUser() == null) {
            return;
        }

        //填充数据
        Glide.with(mContext).load("https://upload.example/400x400" + bean.getUser().getIcon()).
                placeholder(R.color.color_eeeeee).
                error(R.color.color_eeeeee).into(holder.iv_head);

        // Only sexType 1 shows the male icon; every other value shows the female icon.
        if (bean.getUser().getSexType() == 1) {
            holder.iv_sex.setImageResource(R.mipmap.icon_male_press);
        } else {
            holder.iv_sex.setImageResource(R.mipmap.icon_female_press);
        }

        holder.tv_name.setText(bean.getUser().getNickName());
        // User levels 2 and 3 get the highlighted name colour; all others are grey.
        if (bean.getUser().getUserLevel() == 2 || bean.getUser().getUserLevel() == 3) {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_fd033a));
        } else {
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }

        MoonUtil.identifyFaceExpressionAndATags(mContext, holder.tv_content, bean.getContent(), -1);

        holder.tv_time.setText(TimeTransform.formatTime(mContext, TimeTransform.stringToTimeMsg(bean.getCreateTime()), true));

        // Only the exact, case-sensitive string YES shows the item as liked.
        if (bean.getIsLike().equals("YES")) {
            holder.likeButton.setLiked(true);
        } else {
            holder.likeButton.setLiked(false);
        }

        // The listener is replaced on each bind, so a recycled holder reacts only for its current
        // bean.
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Without a logged-in user the app goes to login and returns before the listener
                // is told or the counter changes.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
                // Disabled until the counter animation ends, so a second tap cannot start an
                // overlapping update; onAnimationEnd re-enables it.
                holder.likeButton.setEnabled(false);
                if (commentListener != null) commentListener.commentPraise(holder.likeButton, getRealPosition(holder));
                holder.rollingTextView.setAnimationDuration(300);
                holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                // Giving the digits as the char order lets the counter roll through the digits
                // between old and new values.
                holder.rollingTextView.addCharOrder("0123456789");
                holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                // The listener removes itself when it fires, so repeated taps do not pile
                // listeners onto the same counter view.
                holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.likeButton.setEnabled(true);
                        holder.rollingTextView.removeAnimatorListener(this);
                    }
                });
                // The new count comes from the displayed text, not the bean: "7" becomes "8". The
                // text must therefore parse as an integer.
                holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) + 1, 0)));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
                holder.likeButton.setEnabled(false);
                if (commentListener != null) commentListener.commentPraise(holder.likeButton, getRealPosition(holder));
                holder.rollingTextView.setAnimationDuration(300);
                holder.rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                holder.rollingTextView.addCharOrder("0123456789");
                holder.rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                holder.rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.likeButton.setEnabled(true);
                        holder.rollingTextView.removeAnimatorListener(this);
                    }
                });
                // Math.max keeps the count at zero or above: "0" gives -1, which is shown as 0.
                holder.rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(holder.rollingTextView.getText().toString()) - 1, 0)));
            }
        });

        //点赞数
        holder.rollingTextView.setText(String.valueOf(Math.max(bean.getLikeCount(), 0L)), false);
        // The counter is seeded from likeCount without animation, with negatives shown as 0, and
        // is then hidden; the like button's right margin is set to the mm_2 dimension each bind.
        holder.rollingTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.likeButton.getLayoutParams();
        layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.mm_2);
        holder.likeButton.setLayoutParams(layoutParams);

        // A new reply adapter and footer view are built on every bind; nothing from an earlier
        // bind is reused.
        CommentAdapter adapter = new CommentAdapter(mContext);
        holder.recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        View footerView = mInflater.inflate(R.layout.comment_footer, null);
        final TextView footerText = (TextView) footerView.findViewById(R.id.tv_footer);

        holder.recycleView.setAdapter(adapter);
        // The footer appears only when both the server total and the loaded list exceed three:
        // total 10 with 5 loaded shows it, but total 10 with 3 loaded shows those three with no
        // footer.
        if (bean.getReplyPage() != null && bean.getReplyPage().getReplyTotalCount() > 3 && bean.getReplyPage().getContent() != null && bean.getReplyPage().getContent().size() > 3) {
            adapter.addFooter(footerView);

            // Fully loaded pages show the pack-up text; otherwise the footer shows the total count
            // followed by the view-more string.
            if (bean.getReplyPage().isLoadAll()) {
                footerText.setText(mContext.getResources().getString(R.string.pack_up));
            } else {
                footerText.setText(String.format("共%s条评论,%s", bean.getReplyPage().getReplyTotalCount(), mContext.getResources().getString(R.string.view_more)));
            }
            // In reset state only the first three replies are shown and the rest of the loaded
            // content goes into loadMoreList. For example, 5 loaded shows items 0 to 2 and puts
            // items 3 and 4 in loadMoreList.
            if (bean.getReplyPage().isReset()) {
                adapter.setData(bean.getReplyPage().getContent().subList(0, 3));
                bean.getReplyPage().getLoadMoreList().clear();
                bean.getReplyPage().getLoadMoreList().addAll(bean.getReplyPage().getContent().subList(3, bean.getReplyPage().getContent().size()));
            } else {
                adapter.setData(bean.getReplyPage().getContent());
            }
        } else if (bean.getReplyPage() != null && bean.getReplyPage().getContent() != null) {
            adapter.setData(bean.getReplyPage().getContent());
        }

        // The nested list is hidden when there is no reply page, no content or an empty list.
        if (bean.getReplyPage() != null && bean.getReplyPage().getContent() != null && bean.getReplyPage().getContent().size() > 0) {
            holder.recycleView.setVisibility(View.VISIBLE);
        } else {
            holder.recycleView.setVisibility(View.GONE);
        }

        adapter.setOnItemClickListener((v, itemPosition) -> {
            // The footer comes after the last reply, so its position equals the data size: with
            // three replies shown, a footer click arrives as 3.
            if (itemPosition == adapter.getDateSet().size()) { //点击了footer
                // needSpread true means the footer expands or loads more; false means the list is
                // open and the footer folds it back.
                if (bean.getReplyPage().isNeedSpread()) {
                    //加载更多
                    bean.getReplyPage().setReset(false);
                    if (bean.getReplyPage().isLoadAll()) { //已经全部加载完了
                        adapter.setData(bean.getReplyPage().getContent());
                        bean.getReplyPage().setNeedSpread(false);
                        footerText.setText(mContext.getResources().getString(R.string.pack_up));
                    } else {
                        footerText.setText(String.format("共%s条评论,%s", bean.getReplyPage().getReplyTotalCount(), mContext.getResources().getString(R.string.view_more)));
                        // After the first page, the items held in loadMoreList are appended to
                        // content. A loadMoreList shorter or longer than the page size marks the
                        // last page: with size 10, four held items end loading. Otherwise the
                        // listener is asked for the next page.
                        if (bean.getReplyPage().getPage() > 1) {
                            bean.getReplyPage().getContent().addAll(bean.getReplyPage().getLoadMoreList());
                            if (bean.getReplyPage().getLoadMoreList().size() != bean.getReplyPage().getSize()) { //说明已经全部加载完了
                                bean.getReplyPage().setLoadAll(true);
                                bean.getReplyPage().setNeedSpread(false);
                                footerText.setText(mContext.getResources().getString(R.string.pack_up));
                            } else if (commentListener != null) { //还没有全部加载完，请求接口
                                commentListener.loadMoreReplyClick(adapter, v, getRealPosition(holder));
                            }
                        } else {
                            // On the first page the loaded content itself is compared with the
                            // page size to decide whether everything is loaded.
                            if (bean.getReplyPage().getContent().size() != bean.getReplyPage().getSize()) { //说明已经全部加载完了
                                bean.getReplyPage().setLoadAll(true);
                                bean.getReplyPage().setNeedSpread(false);
                                footerText.setText(mContext.getResources().getString(R.string.pack_up));
                            } else if (commentListener != null) { //还没有全部加载完，请求接口
                                commentListener.loadMoreReplyClick(adapter, v, getRealPosition(holder));
                            }
                        }
                        // Cleared after its items have been moved into content, so a later click
                        // cannot append them twice.
                        bean.getReplyPage().getLoadMoreList().clear();
                        adapter.setData(bean.getReplyPage().getContent());
                    }
                } else {
                    footerText.setText(String.format("共%s条评论,%s", bean.getReplyPage().getReplyTotalCount(), mContext.getResources().getString(R.string.view_more)));
                    // Folding sets both flags, so the next footer click expands again and a rebind
                    // shows three. subList(0, 3) is reached only from a footer, which exists only
                    // when more than three replies are loaded.
                    bean.getReplyPage().setNeedSpread(true);
                    bean.getReplyPage().setReset(true);
                    adapter.setData(bean.getReplyPage().getContent().subList(0, 3));
                    // Asks the host to scroll back to this row, but only while its layout position
                    // is below the item count.
                    if (commentListener != null && holder.getLayoutPosition() < getItemCount()) {
                        commentListener.scroll(holder.getLayoutPosition());
                    }
                }

            } else {
                // The listener gets the reply bean, its index among the replies and the parent
                // comment's data index.
                if (commentListener != null) { //回复评论
                    commentListener.onChildCommentClickListener(adapter, adapter.getDateSet().get(itemPosition), v, itemPosition, getRealPosition(holder));
                }
            }
        });
        adapter.setOnItemLongClickListener((v, itemPosition) -> {
            // A long press on the footer is ignored.
            if (itemPosition != adapter.getDateSet().size()) { //长按的不是footer
                if (commentListener != null) {
                    commentListener.onChildCommentLongClickListener(adapter, adapter.getDateSet().get(itemPosition), v, itemPosition, getRealPosition(holder));
                }
            }
        });


        // Avatar clicks report the comment's data index at tap time.
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.avatarClick(v, getRealPosition(holder));
                }
            }
        });

        holder.tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.contentItemClick(v, getRealPosition(holder));
                }
            }
        });

        holder.tv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commentListener != null) {
                    commentListener.contentItemLongClick(v, getRealPosition(holder));
                }
                // Returning true consumes the long press, so no click is delivered on
                // release.
                return true;
            }
        });
    }

    /**
     * Only one listener is held; each call site checks for null, so with none set every action is
     * silently ignored.
     */
    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    private CommentListener commentListener;

    /**
     * Positions passed here are data indices with the header excluded, except scroll, which
     * receives the row's layout position.
     */
    public interface CommentListener {
        //弹出盒子拷贝或者复制
        void contentItemLongClick(View view, int position);

        //点击了评论内容
        void contentItemClick(View view, int position);

        //点击了头像
        void avatarClick(View view, int position);

        //点击了子评论
        void onChildCommentClickListener(CommentAdapter commentAdapter, CommentItemBean bean, View view, int position, int parentPosition);

        //长按了子评论
        void onChildCommentLongClickListener(CommentAdapter commentAdapter, CommentItemBean bean, View view, int position, int parentPosition);

        //评论数大于三条，需要加载更多
        void loadMoreReplyClick(CommentAdapter commentAdapter, View view, int position);

        //评论点赞
        void commentPraise(View likeButton, int position);

        //滚动
        void scroll(int position);
    }

    /**
     * Used for both the header and comment rows; the header is never bound, so lookups for ids it
     * lacks are never dereferenced.
     */
    class ItemViewHolder extends RecyclerBaseAdapter<CommentItemBean>.BaseViewHolder {

        private RecyclerView recycleView;
        private RoundedImageView iv_head;
        private ImageView iv_sex;
        private TextView
                tv_name,
                tv_content,
                tv_time;
        private LikeButton likeButton;
        private RollingTextView rollingTextView;

        public ItemViewHolder(View view) {
            super(view);

            recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
            iv_head = (RoundedImageView) view.findViewById(R.id.iv_head);
            iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            likeButton = (LikeButton) view.findViewById(R.id.likeButton);
            rollingTextView = (RollingTextView) view.findViewById(R.id.rollingTextView);

        }
    }

    /**
     * Null means this adapter supplies no item decoration.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
