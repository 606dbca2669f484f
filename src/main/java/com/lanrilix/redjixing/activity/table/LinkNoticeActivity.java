/*
 * Shows a list of LinkBean items handed over by the launching Intent in a vertical RecyclerView
 * through RoomNoticeAdapter. BaseActivity drives the steps: initLayout sets the layout, initView
 * finds the views, and intData reads the "list" and "type" extras and configures the adapter.
 * bindEvent registers no listeners.
 */
package com.lanrilix.redjixing.activity.table;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.RoomNoticeAdapter;
import com.lanrilix.redjixing.bean.LinkBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.util.List;

public class LinkNoticeActivity extends BaseActivity<ModelPresenter> {

    private ImageView iv_back;
    private TextView tv_clear;
    private RoomNoticeAdapter noticeAdapter;
    private RecyclerView recyclerView;
    private List<LinkBean> list;
    private int type;

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_clear = findView(R.id.tv_clear);
        recyclerView = findView(R.id.recyclerView);
    }

    @Override
    protected void intData() {
        // Unchecked cast of the Serializable extra; if the "list" extra is absent, this is null
        // and goes to setData unchanged.
        list = (List<LinkBean>) getIntent().getSerializableExtra("list");
        // Falls back to type 0 when the extra is missing; it is set on the adapter before the
        // adapter is attached and given data.
        type = getIntent().getIntExtra("type",0);
        noticeAdapter = new RoomNoticeAdapter(this);
        noticeAdapter.setType(type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(noticeAdapter);
        noticeAdapter.setData(list);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void bindEvent() {

    }

}
