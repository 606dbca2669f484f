package com.basic.modular.view.ninelayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of a MultiView: for each item getView makes the cell, then setData fills it; a tap on a
 * cell calls setOnItemClick with the cell and its index.
 */
public abstract class MultiAdapter<T> {

    protected Context mContext;
    private final List<T> data = new ArrayList<>();
    private MultiView multiView;

    public MultiAdapter(Context context) {
        mContext = context;
    }

    public abstract View getView(ViewGroup parent, int position);

    public abstract void setData(T item);

    public abstract void setOnItemClick(View view, int position);

    public void addAll(List<T> items) {
        if (items != null) data.addAll(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataSetChanged() {
        if (multiView != null) multiView.refresh();
    }

    void attach(MultiView view) {
        multiView = view;
    }
}
