/*
 * Lists the current user's cached table notifications, newest first, under a title passed in the
 * intent, and routes a tapped row to the screen matching its type. intData parses the JSON stored
 * in ACache under "tableJson" plus the account, reverses it and creates the adapter; bindEvent
 * must follow because it attaches the child-click listener to that adapter. Rows become clickable
 * through addOnClickListener on rl_root in convert, which is what lets the rl_root case fire.
 * Unlike the post list, nothing is marked read or written back to the cache.
 */
package com.lanrilix.redjixing.activity.im.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.order.OrderDetailsActivity;
import com.lanrilix.redjixing.activity.mine.wallet.TransactionRecordActivity;
import com.lanrilix.redjixing.activity.room.ApplyTableMessageListActivity;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.List;

public class MessageTableActivity extends BaseActivity<ModelPresenter> {

    /**
     * Stays null when no cached string exists; the null check in intData covers that case.
     */
    private List<TableMessageBean> data;

    private TextView tv_title;

    private SmartRefreshLayout layoutRefresh;

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_table_layout);
    }

    @Override
    protected void initView() {
        tv_title = findViewById(R.id.tv_title);
        layoutRefresh = (SmartRefreshLayout)findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        String json  = ACache.get(this).getAsString("tableJson"+Preferences.getUserAccount());
        if(!TextUtils.isEmpty(json)){
            data = JSON.parseArray(json,TableMessageBean.class);
        }
        tv_title.setText(getIntent().getStringExtra("title"));
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if(null!=data&&data.size()>0){
            ll_empty.setVisibility(View.GONE);
            // Reversing affects only the parsed copy, so the cached order is unchanged; cached [A,
            // B, C] is shown as C, B, A.
            Collections.reverse(data);
            adapter.setNewData(data);
        } else{
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("暂无新消息通知");
        }
        // No pull-to-refresh or paging, since the list exists only in the local cache.
        layoutRefresh.setEnableRefresh(false);
        layoutRefresh.setEnableLoadMore(false);
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(view -> finish());
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.rl_root:
                    // Taps on the same row within 1000 ms are ignored so a target screen is not
                    // opened twice.
                    if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                        return;
                    }
                    // Dispatch is by exact type string; an empty or unlisted type does nothing on
                    // tap, and the order and room targets open only when their ids are present.
                    String type = this.adapter.getData().get(position).getType();
                    if(!TextUtils.isEmpty(type)){
                        if (type.equals("1")) { //订单详情
                            if(!TextUtils.isEmpty(this.adapter.getData().get(position).getOrderPayId())){
                                startActivity(new Intent(this,OrderDetailsActivity.class)
                                        .putExtra("id",this.adapter.getData().get(position).getOrderPayId()));
                            }
                        }else if(type.equals("agreeToPay")||type.equals("reject")||type.equals("kickUser")
                        ||type.equals("complete")||type.equals("paySuccess")||type.equals("agreeToJoin")){ //广播详情
                            // Both roomId and orderId must be non-empty; the orderId travels under
                            // the "tableId" key.
                            if(!TextUtils.isEmpty(this.adapter.getData().get(position).getRoomId())
                                    &&!TextUtils.isEmpty(this.adapter.getData().get(position).getOrderId())){
                                startActivity(new Intent(this, RoomAudioActivity.class)
                                        .putExtra("roomId",this.adapter.getData().get(position).getRoomId())
                                        .putExtra("tableId",this.adapter.getData().get(position).getOrderId()));
                            }

                        }else if(type.equals("apply")){ //申请加桌
                            // No id check here, so an "apply" row opens the list even if roomId or
                            // roomName is empty.
                            startActivity(new Intent(this, ApplyTableMessageListActivity.class)
                                    .putExtra("roomId",this.adapter.getData().get(position).getRoomId())
                                    .putExtra("roomName",this.adapter.getData().get(position).getRoomName()));
                        }else if(type.equals("buySeatFail")||type.equals("joinTableFail")){ //购桌失败 (包含加桌座位数不足)
                            // These rows pass no ids; they just open the transaction record
                            // screen.
                            startActivity(new Intent(this, TransactionRecordActivity.class));
                        }
                    }
                    break;
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    static class RecyclerViewAdapter extends BaseQuickAdapter<TableMessageBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_message_table);
        }

        @Override
        protected void convert(BaseViewHolder helper, TableMessageBean item) {
            // The adapter position is compared with getItemCount so only the last row passes true
            // to setGone for view_placeholder; with five items only position 4 does.
            int position = helper.getAdapterPosition();
            // Registering rl_root here is required for setOnItemChildClickListener in bindEvent to
            // receive taps on it.
            helper.addOnClickListener(R.id.rl_root)
                    .setGone(R.id.view_placeholder,position==getItemCount()-1)
                    .setText(R.id.tv_date, TimeTransform.formatTimeIM(item.getTime()))
                    .setText(R.id.tv_content,item.getContent());
        }
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

}
