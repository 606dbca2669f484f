/*
 * Lists comments, with an optional footer after the last comment. A "reply" item shows "name:
 * content". Any other item shows "name 回复 toName: content". The text first goes through MoonUtil
 * to handle emoji and @ tags, and colour spans are then laid over the names. Users of level 2 or 3
 * get the red colour; all others get dark grey.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.CommentItemBean;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;

public class CommentAdapter extends RecyclerBaseAdapter<CommentItemBean> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * When set, the footer takes the position just after the last comment.
     */
    private View footerView;

    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * 添加footerView
     */
    public void addFooter(View view) {
        // Neither adding nor removing the footer notifies the adapter, so the caller must refresh
        // the list.
        footerView = view;
    }

    public View getFooter() {
        return footerView;
    }
    /**
     * 删除footerView
     */
    public void removeFooter(){
        footerView = null;
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView == null){
            return TYPE_NORMAL;
        }
        // With 3 comments, the footer is at position 3.
        if (position == mDataSet.size()){
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER){
            return new ItemViewHolder(footerView);
        }
        return new ItemViewHolder(mInflater.inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return (footerView == null) ? mDataSet.size() : mDataSet.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER){
            return;
        }
        if (holder instanceof ItemViewHolder)
            initItem(mDataSet.get(position), (ItemViewHolder) holder);
    }

    private void initItem(CommentItemBean item, ItemViewHolder h) {
        // Comments without a user show no text.
        if (item.getUser() == null) {
            h.tv_comment.setText("");
            return;
        }

        // getDataType must not return null here.
        if (item.getDataType().equals("reply")){
            int uesrColor = (item.getUser().getUserLevel() == 2 || item.getUser().getUserLevel() == 3) ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_333333);

            MoonUtil.identifyFaceExpressionAndATags(mContext, h.tv_comment, item.getUser().getNickName() + ": " + item.getContent(), -1);
            // The span runs from 0 to the name length plus one, so it covers the colon: in "Amy:
            // hi" it covers "Amy:". The click handler does nothing.
            h.tv_comment.setSpan(0, item.getUser().getNickName().length() + 1, uesrColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            int uesrColor = (item.getUser().getUserLevel() == 2 || item.getUser().getUserLevel() == 3) ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_333333);

            // In this branch getToUser must not return null.
            int uesrColor2 = (item.getToUser().getUserLevel() == 2 || item.getToUser().getUserLevel() == 3) ? mContext.getResources().getColor(R.color.color_fd033a) : mContext.getResources().getColor(R.color.color_333333);

            MoonUtil.identifyFaceExpressionAndATags(mContext, h.tv_comment, item.getUser().getNickName() + " 回复 " + item.getToUser().getNickName() + ": " + item.getContent(), -1);
            h.tv_comment.setSpan(0, item.getUser().getNickName().length(), uesrColor, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The start skips " 回复 ", which is four characters. In "Amy 回复 Bo: hi" the span runs
            // from 7 to 10 and covers "Bo:".
            h.tv_comment.setSpan(item.getUser().getNickName().length() + 4, item.getUser().getNickName().length() + item.getToUser().getNickName().length() + 5, uesrColor2, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        private AutoSplitTextView tv_comment;

        public ItemViewHolder(View view) {
            super(view);
            tv_comment = view.findViewById(R.id.tv_comment);
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }
}
