/*
 * Shows the current user's cached post notifications, newest first, and opens a post when a row is
 * tapped. intData creates the adapter and calls getData, so bindEvent must run after it to attach
 * the click listener. getData reads the JSON list from ACache under a key built from the account,
 * marks every entry read, saves it back, then reverses the in-memory list for display. An RxBus
 * event tagged "im_message_post" reruns getData.
 */
package com.lanrilix.redjixing.activity.im.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.bean.MessagePostBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagePostActivity extends BaseActivity<ModelPresenter> {

    private SmartRefreshLayout layoutRefresh;

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    /**
     * Starts empty so a first load with nothing cached shows the empty view.
     */
    List<MessagePostBean> data = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_post_layout);
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout)findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both gestures are off because the list comes only from the local cache.
        layoutRefresh.setEnableRefresh(false);
        layoutRefresh.setEnableLoadMore(false);
        getData();
    }

    private void getData(){
        String json  = ACache.get(this).getAsString("publishArticleJson"+Preferences.getUserAccount());
        // With no cached string, data keeps what it already holds: the empty list on first load,
        // or the previously shown list on a later reload.
        if(!TextUtils.isEmpty(json)){
            data = JSON.parseArray(json,MessagePostBean.class);
        }
        if(null!=data&&data.size()>0){
            ll_empty.setVisibility(View.GONE);
            for (MessagePostBean messagePostBean : data) {
                messagePostBean.setRead(true);
            }
            // Read flags are saved before the reverse, so the cache keeps its stored order;
            // reversing first would flip the cached order on every visit. Example: cached [A, B,
            // C] is saved as [A, B, C] with read set and shown as C, B, A.
            ACache.get(getApplication()).put("publishArticleJson"+Preferences.getUserAccount(), JSON.toJSONString(data));
            Collections.reverse(data);
            adapter.setNewData(data);
        } else{
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("暂无新消息通知");
        }
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(view -> finish());
        // position indexes the adapter's reversed list, so row 0 opens the last cached entry;
        // repeat taps on the same view within 1000 ms are dropped.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            startActivity(new Intent(this, PostDetailsActivity.class)
                    .putExtra("id",this.adapter.getData().get(position).getDataId()));
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Subscribe(tags = {@Tag("im_message_post")}, thread = EventThread.MAIN_THREAD)
    public void postList(Boolean refresh){
        getData();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f5f5f5;
    }

    static class RecyclerViewAdapter extends BaseQuickAdapter<MessagePostBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_message_post);
        }

        @Override
        protected void convert(BaseViewHolder helper, MessagePostBean item) {
            // The item's icon value is appended to a fixed URL prefix; the grey colour fills the
            // avatar while loading or on failure.
            Glide.with(mContext).load("https://upload.example/400x400" +item.getIcon())
                    .placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_head));
            // Text is an optional media label plus the body: type "img" with content "hi" gives
            // "[图片] hi", type "video" with empty content gives "[视频] ", and any other type gives
            // just the body.
            String content = "";
            if(item.getType().equals("img")){
                content += "[图片] ";
            }else if(item.getType().equals("video")){
                content += "[视频] ";

            }
            if(!TextUtils.isEmpty(item.getContent())){
                content += item.getContent();
            }

            helper.setText(R.id.tv_time, TimeTransform.formatTimeNowadayIM(item.getOperateTime()))
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_content, content);


        }
    }
}
