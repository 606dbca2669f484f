/*
 * Builds a contact search screen: a text field that gets the keyboard after a delay, a cancel
 * button that hides the keyboard and finishes, and a list of String rows drawn with the contact
 * row layout. intData turns off both pull gestures. The listeners bound in bindEvent still set the
 * paging flags and pass the trimmed field text to getData.
 */
package com.lanrilix.redjixing.activity.im;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class ContactSearchActivity extends BaseActivity<ModelPresenter> {
    private static final String TAG = "ContactSearchActivity";
    private EditText edtName;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private TextView tvSearchResult;
    private int index =0;
    private int pageSize = 20;
    private boolean isRefresh = false;//默认不是刷新
    private boolean isLoadMoreData = false;//默认不是上滑加载更多

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_search_layout);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout)findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        tvSearchResult = (TextView)findViewById(R.id.tv_search_result);
        edtName = (EditText)findViewById(R.id.edt_name);
        // The search result label starts hidden.
        tvSearchResult.setVisibility(View.GONE);
    }
    @Override
    protected void intData() {
        // The adapter must exist before bindEvent, which attaches a click listener to it.
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // With both gestures off, the refresh and load-more listeners below are not reached by
        // pulling the list.
        layoutRefresh.setEnableLoadMore(false);
        layoutRefresh.setEnableRefresh(false);
    }

    private void getData(String text){

    }

    @Override
    protected void bindEvent() {
        // The keyboard opens for the name field as soon as the screen binds its events.
        showKeyboardDelayed(edtName);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            closeKeyboard(this);
            finish();
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {

        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // The synthetic cancel makes the list drop any touch it is tracking before loading
                // begins.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(
                        SystemClock.uptimeMillis(),SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL,0,0,0));//让recyclerView调用dispatchTouchEvent，并模拟cancel事件
                // The footer closes by itself after 2000 ms.
                layoutRefresh.finishLoadMore(2000);
                getData(edtName.getText().toString().trim());
                closeKeyboard(ContactSearchActivity.this);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets index to 0 and sets isRefresh, while load-more sets
                // isLoadMoreData and clears isRefresh, so after either callback exactly one of the
                // two flags is true.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData(edtName.getText().toString().trim());
                closeKeyboard(ContactSearchActivity.this);
            }
        });
    }

    /**
     * Each row is bound from a plain String.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_contact_list);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            // Every row loads the same fixed image, with no placeholder, so the avatar stays empty
            // until the image arrives.
            Glide.with(mContext)
                    .load("https://upload.images.example/400x400/img/5b837f05cdc84d26a12f54bced6b7b5f.jpg")
                    .into(((ImageView) holder.getView(R.id.iv_head)));
            // Only the online label is hidden; every other view keeps what item_contact_list
            // declares.
            holder.setGone(R.id.tv_online,false);
        }
    }
}
