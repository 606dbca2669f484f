/*
 * Shows a titled, scrolling list of PopupItem rows in a popup, reports the tapped item to a
 * ResultListener, then closes. The base constructor runs initView, bindEvent and bindEmbed first,
 * so the views and adapter exist before this class's constructor stores the title and list. It
 * then hands them to the adapter in initAdapterData.
 */
package com.basic.modular.view.popup;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.listener.ResultListener;

import java.util.List;

public class ArrayPopupView extends BasePopupView {

    /**
     * The three views and popupViewAdapter are assigned by hooks while the base constructor runs.
     * They must stay without initializers, because Java would apply those after super returns and
     * overwrite the values.
     */
    private RecyclerView itemArray;
    private TextView titleView;
    private TextView cancelView;

    private ResultListener<PopupItem> itemResultListener;

    private ArrayPopupViewAdapter popupViewAdapter;

    private List<PopupItem> itemList;
    private String title;

    public ArrayPopupView(Activity act, @LayoutRes int layoutId, String title, List<PopupItem> itemList, ResultListener<PopupItem> itemResultListener) {
        // Passing 1 selects the bottom animation style; this base path also gives a transparent
        // background, full width and wrapped height.
        super(act, layoutId, 1);
        this.title = title;
        this.itemList = itemList;
        this.itemResultListener = itemResultListener;
        this.initAdapterData();
    }

    private void initAdapterData() {
        // Runs only after super returns, because title and itemList are still null while the base
        // constructor runs the hooks.
        titleView.setText(title);
        popupViewAdapter.setData(itemList);
    }

    public ArrayPopupView(Activity act, @LayoutRes int layoutId, int anim, String title, List<PopupItem> itemList, ResultListener<PopupItem> itemResultListener) {
        super(act, layoutId, anim);
        this.itemList = itemList;
        this.title = title;
        this.itemResultListener = itemResultListener;
        this.initAdapterData();
    }

    @Override
    protected void initView() {
        titleView = mView.findViewById(R.id.popup_array_layout_title);
        itemArray = mView.findViewById(R.id.popup_array_layout_container);
        cancelView = mView.findViewById(R.id.popup_array_layout_cancel);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindEvent() {
        popupViewAdapter = new ArrayPopupViewAdapter(mContext);
        itemArray.setLayoutManager(new LinearLayoutManager(mContext));
        itemArray.setAdapter(popupViewAdapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        this.setOnDismissListener(this);
    }

    @Override
    protected void bindEmbed() {
        popupViewAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The item is looked up from the adapter at click time; the listener may be null,
                // but the popup dismisses either way.
                PopupItem item = popupViewAdapter.getItem(position);
                if (null != itemResultListener) {
                    itemResultListener.result(item);
                }
                dismiss();
            }
        });
    }
}
