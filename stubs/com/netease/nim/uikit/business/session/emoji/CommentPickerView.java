// Stand-in for NetEase UIKit's emoticon picker: a grid of EmojiManager's emoji and, last, a delete key
// ("/DEL"); picks go to the listener given to show(). There are no stickers here.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class CommentPickerView extends GridView {
    private IEmoticonSelectedListener listener;

    public CommentPickerView(Context context) {
        this(context, null);
    }

    public CommentPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return EmojiManager.getDisplayCount() + 1;
            }

            @Override
            public String getItem(int position) {
                return position < EmojiManager.getDisplayCount() ? EmojiManager.getDisplayText(position) : "/DEL";
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(24);
                view.setPadding(0, 12, 0, 12);
                view.setText(position < EmojiManager.getDisplayCount() ? getItem(position) : "\u232B");
                return view;
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onEmojiSelected((String) parent.getItemAtPosition(position));
                }
            }
        });
    }

    public void setWithSticker(boolean withSticker) {
    }

    /** Sets who hears the picks; the caller makes the panel visible itself. */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
    }
}
