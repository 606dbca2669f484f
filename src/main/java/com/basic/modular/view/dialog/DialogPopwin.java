/*
 * Centered list dialog, 80% of the display width, that shows one row per string in a RecyclerView.
 * Clicking a row reports its position to the OnItemClickListener and then dismisses the dialog.
 * The title, confirm text and selection marker are read when the views are built in onCreate, so
 * values set beforehand appear on first show. showSelect also rebinds rows that already exist.
 */
package com.basic.modular.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.basic.modular.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DialogPopwin extends Dialog {

    private Context mContext;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvConfirm;
    private RecyclerViewAdapter adapter;
    private List<String> list;
    private String title;
    private String confirm;
    private boolean showSelect;
    /**
     * Row index that gets the marker when showSelect is true. It is not range-checked, so an index
     * outside the list marks no row.
     */
    private int selectIndex = 0;
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DialogPopwin(Context context, List<String> list, OnItemClickListener listener) {
        super(context, R.style.dialog_popups);
        mContext = context;
        this.list = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_popups);

        // Window attributes are changed inside onCreate, after setContentView, once the dialog
        // window has its content.
        initWindowParams();
        initView();
    }

    private void initWindowParams() {
        Window dialogWindow = this.getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Display.getWidth is the full display width in pixels, e.g. 1080 * 0.8 = 864.
        p.width = (int) (d.getWidth() * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // The title and confirm views are hidden when their text is null or empty, so only values
        // stored before onCreate produce a visible header or button.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvConfirm.setVisibility(TextUtils.isEmpty(confirm) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RecyclerViewAdapter();
        adapter.setNewData(list);
        recyclerView.setAdapter(adapter);
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.dialog_popups_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The position is captured when the row is bound, and clicks on the row report that
            // captured value.
            final int position = helper.getAdapterPosition();
            helper.setText(R.id.tv_content, item);
            helper.setOnClickListener(R.id.ll_root, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so it must be set before any
                    // row is clicked.
                    listener.onItemClick(v, position);
                    dismiss();
                }
            });
            // In this adapter library, setGone's boolean is the visibility flag, so true shows the
            // marker. For example, with showSelect true and selectIndex 2, only the third row
            // shows it.
            if(showSelect && position == selectIndex){
                helper.setGone(R.id.igv_public,true);
            }else{
                helper.setGone(R.id.igv_public,false);
            }
        }
    }

    /**
     * Stores the title for initView. Once the views exist, this only makes the title view visible,
     * because its text is set only during onCreate.
     */
    public void showTitle(String title){
        this.title = title;
        if(this.tvTitle != null){
            this.tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void showSelect(boolean showSelect,int selectIndex){
        this.showSelect = showSelect;
        this.selectIndex = selectIndex;
        // Before onCreate the adapter is null, and the new values are simply used on the first
        // bind.
        if(this.recyclerView != null && this.adapter != null){
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
