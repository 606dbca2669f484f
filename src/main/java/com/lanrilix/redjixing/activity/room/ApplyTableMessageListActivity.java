/*
 * Shows the cached join requests ("apply" messages) for one room and lets the owner agree to or
 * refuse each one, writing every status change back to the per-account ACache JSON list. intData
 * copies the matching cached messages into the adapter. The refuse path calls
 * presenter.refuseApply directly. The agree path first asks for table info, and
 * getTableInfoSuccess decides whether to call presenter.agreeApply. currentPosition carries the
 * clicked row from the click to whichever presenter callback arrives, and each result callback
 * ends in dealStatus, which saves the list and redraws that row.
 */
package com.lanrilix.redjixing.activity.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.ApplyTableMessageAdapter;
import com.lanrilix.redjixing.bean.TableMemberBean;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplyTableMessageListActivity extends BaseActivity<ModelPresenter> implements PresenterView.TableStatusView, PresenterView.TableInfoView {

    private TextView tv_name, tv_clear;
    private ImageView iv_back;
    private RecyclerView recyclerView;

    /**
     * Holds only this room's apply messages, in the order they appear in the cached list;
     * dealStatus relies on that order.
     */
    private List<TableMessageBean> beanList = new ArrayList<>();

    private ApplyTableMessageAdapter messageAdapter;
    private String roomName,roomId;

    /**
     * Row index of the last agree or refuse click, read by the asynchronous result callbacks.
     */
    private int currentPosition;

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_layout);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_clear = (TextView) findView(R.id.tv_clear);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        // The clear action is hidden on this screen, though its click listener is still bound in
        // bindEvent.
        tv_clear.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        roomId = getIntent().getStringExtra("roomId");
        roomName = getIntent().getStringExtra("roomName");
        tv_name.setText(roomName);
        // One JSON array per account, under "tableJson" plus the account, holds messages of every
        // type and room; an empty or missing entry leaves the list empty.
        String content = ACache.get(ApplyTableMessageListActivity.this).getAsString("tableJson" + Preferences.getUserAccount());
        if (!TextUtils.isEmpty(content)) {
            List<TableMessageBean> beans = JSON.parseArray(content, TableMessageBean.class);
            for (TableMessageBean bean:beans){
                // Keeps only entries whose type is "apply" and whose roomId equals this room.
                // getType() and getRoomId() are dereferenced, so every cached entry needs both
                // set.
                if (bean.getType().equals("apply")&&bean.getRoomId().equals(roomId)){
                    beanList.add(bean);
                }
            }
        }
        messageAdapter = new ApplyTableMessageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.setData(beanList);
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ACache.get(ApplyTableMessageListActivity.this).getAsString("tableJson" + Preferences.getUserAccount());
                if (!TextUtils.isEmpty(content)) {
                    List<TableMessageBean> beans = JSON.parseArray(content, TableMessageBean.class);
                    // Removes apply messages of every room, not only this one, and keeps all other
                    // types before writing the array back.
                    for (Iterator iter = beans.iterator(); iter.hasNext(); ) {
                        TableMessageBean s = (TableMessageBean) iter.next();
                        if (s.getType().equals("apply")) {
                            iter.remove();
                        }
                    }
                    ACache.get(ApplyTableMessageListActivity.this).put("tableJson" + Preferences.getUserAccount(), JSON.toJSONString(beans));
                    // The displayed rows are cleared only when the cache had content.
                    messageAdapter.getDateSet().clear();
                    messageAdapter.notifyDataSetChanged();
                }
            }
        });

        messageAdapter.setStatusListener(new ApplyTableMessageAdapter.StatusListener() {
            @Override
            public void agreeTable(View view, int position) {
                // Agreeing does not call agreeApply here; it fetches the table first, so seat and
                // completion checks happen in getTableInfoSuccess, which also dismisses the
                // dialog.
                DialogLoadingManager.showProgressDialog(ApplyTableMessageListActivity.this,"");
                currentPosition = position;
                presenter.getTableInfo(messageAdapter.getDateSet().get(position).getOrderId());
            }

            @Override
            public void refuseTable(View view, int position) {
                DialogLoadingManager.showProgressDialog(ApplyTableMessageListActivity.this,"");
                currentPosition = position;
                // Refusing skips the table check and sends the orderPayId straight away; the
                // dialog is dismissed in refuseApply().
                presenter.refuseApply(messageAdapter.getDateSet().get(position).getOrderPayId());
            }
        });

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void cancelTableResult(Object resultObj, Object data, String msg) {

    }

    @Override
    public void completeTableResult(Object resultObj, Object data, String msg) {

    }

    @Override
    public void agreeApply() {
        DialogLoadingManager.dismissProgressDialog();
        // Status 1 is set on the clicked row, then dealStatus persists it.
        messageAdapter.getDateSet().get(currentPosition).setApplyStatus(1);
        dealStatus();
    }

    @Override
    public void refuseApply() {
        DialogLoadingManager.dismissProgressDialog();
        messageAdapter.getDateSet().get(currentPosition).setApplyStatus(2);
        dealStatus();
    }

    @Override
    public void getTableInfoSuccess(TableMemberBean memberBean) {
        // If the table is already complete, the row gets status 3 without sending an agree
        // request.
        if (memberBean.getIsComplete()==1){
            DialogLoadingManager.dismissProgressDialog();
            showToast("当前拼桌已完成");
            messageAdapter.getDateSet().get(currentPosition).setApplyStatus(3);
            dealStatus();
        }else {
            // Free seats are pieceNum minus the current pins. For example, pieceNum 4 with 3 pins
            // leaves 1, so the agree is sent; with 4 pins it leaves 0, so only a toast is shown
            // and the row status is unchanged.
            if (memberBean.getCondition().getPieceNum()-memberBean.getPins().size()>0){
                // The loading dialog stays up until agreeApply() dismisses it.
                presenter.agreeApply(messageAdapter.getDateSet().get(currentPosition).getOrderPayId());
            }else {
                DialogLoadingManager.dismissProgressDialog();
                showToast("当前桌子位置已满");
            }
        }
    }

    @Override
    public void getTableInfoFail(Object resultObj, String msg) {
        // A failed table lookup marks the row with status 3, the same as a completed table, and
        // shows a toast saying the table has been dissolved.
        messageAdapter.getDateSet().get(currentPosition).setApplyStatus(3);
        dealStatus();
        showToast("当前拼桌已解散");
        DialogLoadingManager.dismissProgressDialog();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Rereads the full cache instead of using beanList, so messages of other types and rooms
     * survive the write.
     */
    private void dealStatus(){
        String content = ACache.get(ApplyTableMessageListActivity.this).getAsString("tableJson" + Preferences.getUserAccount());
        List<TableMessageBean> beans = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            beans = JSON.parseArray(content, TableMessageBean.class);
        }
        // This room's "apply" messages are replaced in place, in the order the list shows them;
        // everything else in the cache is kept.
        int row = 0;
        // Matching is by position: if the cache holds [apply A, chat, apply A] and the adapter
        // shows [r0, r1], index 0 becomes r0 and index 2 becomes r1. The loop stops once every
        // adapter row has been placed.
        for (int i = 0; i < beans.size() && row < messageAdapter.getDateSet().size(); i++) {
            if (beans.get(i).getType().equals("apply") && beans.get(i).getRoomId().equals(roomId)) {
                beans.set(i, messageAdapter.getDateSet().get(row++));
            }
        }
        // With an empty cache, beans stays empty and an empty JSON array is stored.
        ACache.get(ApplyTableMessageListActivity.this).put("tableJson" + Preferences.getUserAccount(), JSON.toJSONString(beans));
        // Only the clicked row is redrawn.
        messageAdapter.notifyItemChanged(currentPosition);
    }

}
