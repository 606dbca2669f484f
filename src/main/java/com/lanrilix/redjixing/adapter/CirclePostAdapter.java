/*
 * Binds one row per post bar: icon, name, introduction and joined count, plus a bar name line and
 * an official label when they apply.
 */
package com.lanrilix.redjixing.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CirclePostAdapter extends BaseQuickAdapter<PostBarListBean.ListBean, BaseViewHolder> {

    public CirclePostAdapter() {
        super(R.layout.fragment_circle_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostBarListBean.ListBean item) {
        ImageView imageView = helper.getView(R.id.imageView);
        TextView tv_bar_name = helper.getView(R.id.tv_bar_name);
        TextView tv_content = helper.getView(R.id.tv_content);
        // With a bar name, a "酒吧：" line is shown and the introduction gets one line; without it,
        // the line is hidden and the introduction gets two.
        if (!TextUtils.isEmpty(item.getBarName())){
            tv_bar_name.setVisibility(View.VISIBLE);
            tv_bar_name.setText("酒吧："+item.getBarName());
            tv_content.setMaxLines(1);
        }else {
            tv_content.setMaxLines(2);
            tv_bar_name.setVisibility(View.GONE);
        }
        // The label shows only when the type is exactly "OFFICIAL"; the count gets the "人" suffix,
        // so 12 shows as "12人".
        helper.setGone(R.id.tv_label,!TextUtils.isEmpty(item.getType()) && item.getType().equals("OFFICIAL"))
                .setText(R.id.tv_title,item.getName())
                .setText(R.id.tv_content,item.getIntroduce())
                .setText(R.id.tv_count,item.getJoinCount()+"人");

        // The icon is loaded from the 400x400 path prefix joined to the item's icon path.
        Glide.with(mContext).load("https://upload.example/400x400" + item.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(imageView);
    }
}
