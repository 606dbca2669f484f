/*
 * Lists the comments under a post in a RecyclerView, with an optional footer view appended after
 * the last comment. Each comment is rendered as one rich-text line: the author's nickname,
 * optionally " 回复 " and the replied-to user's nickname, then the content. MoonUtil processes the
 * emoji, and spans recolor the names. Users of level 2 or 3 get the color_fd033a highlight; all
 * others get color_333333.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class PostCommentAdapter extends RecyclerBaseAdapter<PostCommentBean> {

    /**
     * Set by addFooter. When non-null, it takes one extra position at index mDataSet.size().
     */
    private View footerView;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;

    public PostCommentAdapter(Context context) {
        super(context);
    }

    public void addFooter(View footerView) {
        this.footerView = footerView;
    }

    public View getFooter() {
        return footerView;
    }

    public void removeFooter() {
        footerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return TYPE_NORMAL;
        } else {
            // With a footer present, the position just past the data is the footer; with five
            // comments, that is position 5.
            if (position == mDataSet.size()) {
                return TYPE_FOOTER;
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {
            // The footer view is wrapped as-is. Its tv_comment lookup may find nothing, which does
            // not matter because onBindViewHolder never binds the footer.
            return new ItemViewHolder(footerView);
        } else {
            return new ItemViewHolder(mInflater.inflate(R.layout.comment_item, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return footerView == null ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_FOOTER) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
        }
    }

    private void initItem(PostCommentBean item, ItemViewHolder holder) {
        // A comment without a user shows an empty line instead of reading a nickname.
        if (item.getUser() == null) {
            holder.tv_comment.setText("");
            return;
        }
        // "reply" items read "nick: content". The span from 0 to nickname length + 1 colors the
        // nickname and its colon, so the nickname "Amy" colors "Amy:" (0 to 4).
        if (item.getDataType().equals("reply")) { //回复
            int userColor = item.getUser().getUserLevel() == 2 || item.getUser().getUserLevel() == 3 ? mContext.getResources().getColor(R.color.color_fd033a)
                    : mContext.getResources().getColor(R.color.color_333333);

            String content = item.getUser().getNickName() + ": " + item.getContent();
            MoonUtil.identifyFaceExpressionAndATags(mContext, holder.tv_comment, content, -1);
            // 设置富文本点击
            holder.tv_comment.setSpan(0, item.getUser().getNickName().length() + 1, userColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else { //回复 某人
            int userColor = item.getUser().getUserLevel() == 2 || item.getUser().getUserLevel() == 3 ? mContext.getResources().getColor(R.color.color_fd033a)
                    : mContext.getResources().getColor(R.color.color_333333);
            // Other items also name a target user and are expected to carry one in getToUser.
            int replyUserColor = item.getToUser().getUserLevel() == 2 || item.getToUser().getUserLevel() == 3 ? mContext.getResources().getColor(R.color.color_fd033a)
                    : mContext.getResources().getColor(R.color.color_333333);

            String content = item.getUser().getNickName() + " 回复 " + item.getToUser().getNickName() + ": " + item.getContent();
            MoonUtil.identifyFaceExpressionAndATags(mContext, holder.tv_comment, content, -1);
            // 设置富文本点击
            holder.tv_comment.setSpan(0, item.getUser().getNickName().length(), userColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The separator " 回复 " is four characters, so the target's nickname starts at the
            // author's nickname length + 4. The span ends one past the target's nickname to
            // include the colon. With "Amy" replying to "Bo", the text "Amy 回复 Bo: …" gets spans
            // 0–3 and 7–10.
            holder.tv_comment.setSpan(item.getUser().getNickName().length() + 4, item.getUser().getNickName().length() + item.getToUser().getNickName().length() + 5, replyUserColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Holder used for both comment rows and the footer. tv_comment is the rich-text view that
     * initItem fills.
     */
    class ItemViewHolder extends RecyclerBaseAdapter<PostCommentBean>.BaseViewHolder {

        private AutoSplitTextView tv_comment;

        public ItemViewHolder(View itemView) {
            super(itemView);

            tv_comment = (AutoSplitTextView) itemView.findViewById(R.id.tv_comment);
        }
    }
}
