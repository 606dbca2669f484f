/*
 * Shows each merchant reply string as one row, prefixed with the label 商家回应: and with the label
 * and the reply in different colors. onCreateViewHolder inflates a single layout, and
 * onBindViewHolder passes the string to initItem, which builds the spanned text.
 */
package com.lanrilix.redjixing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.RecyclerBaseAdapter;
import com.lanrilix.redjixing.R;

public class EvaluationReplyAdapter extends RecyclerBaseAdapter<String> {
    public EvaluationReplyAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.evaluation_reply_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String bean = mDataSet.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            initItem(bean, viewHolder);
        }
    }

    class ItemViewHolder extends BaseViewHolder {
        public TextView tv_reply;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }


    private void initItem(String bean, ItemViewHolder holder) {
        SpannableString ss = new SpannableString("商家回应: " + bean);
        // The label 商家回应: plus its trailing space is exactly 6 characters, so the range 0 to 6
        // covers it. For example, the reply 好 gives 7 characters, and the range 6 to 7 colors just
        // the reply.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_333333)), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span runs to the full length, so it covers the reply whatever its length; changing
        // the label text means changing the 6 in both spans.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_999999)), 6, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_reply.setText(ss);
    }

}
