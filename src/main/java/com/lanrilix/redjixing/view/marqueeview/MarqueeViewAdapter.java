/*
 * Adapter that supplies marquee rows from a list of strings. onCreateView inflates the banner item
 * layout. onBindView fills tv_one, tv_two and tv_three of a row with the string at the given
 * position, and a click on rl_root shows that string and its position in a short Toast.
 */
package com.lanrilix.redjixing.view.marqueeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrilix.redjixing.R;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<String> {

    /**
     * Context used for the Toast; inflation takes its context from the parent instead.
     */
    private Context mContext;

    public MarqueeViewAdapter(List<String> datas, Context context) {
        super(datas);
        this.mContext = context;
    }

    //创建View
    @Override
    public View onCreateView(XMarqueeView parent) {
        // It is inflated without a parent, so layout params on the layout's root are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_center_fragment_banner_item, null);
        return view;
    }

    /**
     * 绑定View
     *
     * @param view     创建View
     * @param position 下标索引
     */
    @Override
    public void onBindView(View parent, View view, final int position) {
        RelativeLayout rl_root = view.findViewById(R.id.rl_root);
        TextView tv_one = view.findViewById(R.id.tv_one);
        TextView tv_two = view.findViewById(R.id.tv_two);
        TextView tv_three = view.findViewById(R.id.tv_three);
        tv_one.setText(mDatas.get(position));
        tv_two.setText(mDatas.get(position));
        tv_three.setText(mDatas.get(position));
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured as final, so each row's listener reports the index it was
                // bound with.
                Toast.makeText(mContext, mDatas.get(position) + "  position" + position, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
