/*
 * Binds PopupItem lists held by RecyclerBaseAdapter into single-text rows, each showing the item's
 * name; ArrayPopupView supplies the data and click handling.
 */
package com.basic.modular.view.popup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.base.RecyclerBaseAdapter;

import java.util.List;

public class ArrayPopupViewAdapter extends RecyclerBaseAdapter<PopupItem> {
    public ArrayPopupViewAdapter(Context context) {
        super(context);
    }

    public ArrayPopupViewAdapter(Context context, List<PopupItem> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(mInflater.inflate(R.layout.view_array_popup_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read before the holder type check; only ItemViewHolder rows get their name
        // set, and other holder types are left as they are.
        PopupItem item = mDataSet.get(position);
        if (holder instanceof ItemViewHolder) {
            initItem(item, (ItemViewHolder) holder);
        }
    }

    private void initItem(PopupItem item, ItemViewHolder holder) {
        holder.itemName.setText(item.getItemName());
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // Returns no item decoration, so rows get no divider or spacing from this adapter.
        return null;
    }

    class ItemViewHolder extends BaseViewHolder {
        TextView itemName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The name TextView is looked up once per holder and reused each time the row is
            // rebound.
            itemName = itemView.findViewById(R.id.popup_array_layout_item);
        }
    }
}
