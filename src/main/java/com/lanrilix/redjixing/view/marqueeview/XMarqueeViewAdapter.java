/*
 * Base adapter for XMarqueeView that holds the item list; subclasses create one view per item and
 * bind the item at its position into it.
 */
package com.lanrilix.redjixing.view.marqueeview;

import android.view.View;

import java.util.List;

/**
 * Supplies the items that an XMarqueeView flips through.
 */
public abstract class XMarqueeViewAdapter<T> {

    protected List<T> mDatas;

    public XMarqueeViewAdapter(List<T> datas) {
        this.mDatas = datas;
    }

    /**
     * A null list counts as empty.
     */
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public abstract View onCreateView(XMarqueeView parent);

    public abstract void onBindView(View parent, View view, int position);
}
