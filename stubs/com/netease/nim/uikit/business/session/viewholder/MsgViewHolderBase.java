// Stand-in for NetEase UIKit's MsgViewHolderBase: one chat row, the sender's avatar beside a bubble.
// A subclass gives the bubble's layout, finds its views and binds the message; clicks on the bubble go
// to onItemClick.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.common.ui.imageview.HeadImageViewDef;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    private final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole row. */
    protected View view;
    protected IMMessage message;
    private LinearLayout row;
    private HeadImageViewDef avatar;
    private FrameLayout bubble;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Bubble background of received messages (0: none). */
    protected int leftBackground() {
        return 0;
    }

    /** Bubble background of sent messages (0: none). */
    protected int rightBackground() {
        return 0;
    }

    protected void onItemClick() {
    }

    protected View createContentView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(getContentResId(), parent, false);
    }

    public final View createView(ViewGroup parent) {
        context = parent.getContext();
        int pad = dp(8);
        row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(pad, pad, pad, pad);
        avatar = new HeadImageViewDef(context);
        avatar.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(40)));
        bubble = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        lp.rightMargin = pad;
        bubble.setLayoutParams(lp);
        bubble.addView(createContentView(bubble));
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
        row.addView(avatar);
        row.addView(bubble);
        view = row;
        inflateContentView();
        return row;
    }

    /** Sent messages sit at the right with the avatar after the bubble, received ones at the left. */
    public final void bind(IMMessage message) {
        this.message = message;
        boolean out = message.getDirect() == MsgDirectionEnum.Out;
        row.removeAllViews();
        row.setGravity(out ? Gravity.END : Gravity.START);
        row.addView(out ? bubble : avatar);
        row.addView(out ? avatar : bubble);
        bubble.setBackgroundResource(out ? rightBackground() : leftBackground());
        avatar.loadBuddyAvatar(message);
        bindContentView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    protected BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
