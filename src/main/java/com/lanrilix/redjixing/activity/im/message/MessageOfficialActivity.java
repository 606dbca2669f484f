/*
 * Lists the official notices cached for the current account, newest first, and opens the page each
 * one points to. intData keeps only cached entries that have a message type or a source type,
 * reverses them into the data field and hands that list to the adapter. The click callback reads
 * items back from the adapter by position. It sends each notice to a web page, the VIP screen or a
 * profile, depending on its type. An invite notice with no data id first asks the presenter
 * whether the invite activity is on, keeps its URL in url, and opens the page in
 * getInviteActivitySuccess only when the answer's status is true.
 */
package com.lanrilix.redjixing.activity.im.message;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.activity.mine.level.VipCenterActivity;
import com.lanrilix.redjixing.activity.webview.WebBaseActivity;
import com.lanrilix.redjixing.activity.webview.WebInviteActivity;
import com.lanrilix.redjixing.adapter.MessageOfficeAdapter;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.InviteActivityBean;
import com.lanrilix.redjixing.bean.OfficialBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 官方消息列表
 *
 */
public class MessageOfficialActivity extends BaseActivity<ModelPresenter> implements PresenterView.InviteActivityView {


    private LinearLayout ll_empty;
    private TextView tv_tip;

    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private MessageOfficeAdapter adapter;
    /**
     * Filtered and reversed notices given to the adapter; the local list of the same name in
     * intData holds the unfiltered cache contents.
     */
    private List<OfficialBean> data = new ArrayList<>();
    private TextView tv_title;
    /**
     * Screen title from the launching intent, also used as the web page title for activity
     * notices.
     */
    private String title;
    /**
     * Target of the pending invite notice, set before getInviteActivity and read when its success
     * callback arrives.
     */
    private String url;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_official_layout);

    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }


    @Override
    protected void intData() {
        // Starts empty so the filter loop below runs zero times when nothing is cached.
        List<OfficialBean> data = new ArrayList<>();
        String json = ACache.get(this).getAsString("officialJson" + Preferences.getUserAccount());
        LogUtil.e("aaa", "" + json);
        if (!TextUtils.isEmpty(json)) {
            data = JSON.parseArray(json, OfficialBean.class);
        }
        title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        adapter = new MessageOfficeAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        this.layoutRefresh.setEnableRefresh(false);
        this.layoutRefresh.setEnableLoadMore(false);
        // An entry is kept when either its message type or its source type is non-empty; entries
        // with both empty have no click route and are dropped.
        for (int i = 0; i < data.size(); i++) {
            if (!TextUtils.isEmpty(data.get(i).getMsgType()) || !TextUtils.isEmpty(data.get(i).getFromType())) {
                this.data.add(data.get(i));
            }
        }
        if (this.data != null && this.data.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            // Reversed so the entry stored last in the cache appears at the top.
            Collections.reverse(this.data);
            adapter.setData(this.data);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("暂无新消息通知");
        }

    }

    /**
     * The progress dialog shown here is dismissed by both the success and the failure callback.
     */
    private void getInviteActivity() {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.getInviteActivity();
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());
        adapter.setOnItemClicker(new MessageOfficeAdapter.onItemClicker() {
            @Override
            public void onVideoClickListener(View v, int position) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L)) {
                    return;
                }
                // The same prefixed video path is passed as both the video URL and the picture
                // URL, with the comment box hidden.
                startActivity(new Intent(MessageOfficialActivity.this, WatchFriendCircleVideoActivity.class)
                        .putExtra("url", "https://upload.example" + adapter.getDateSet().get(position).getVideo())
                        .putExtra("isShowCommit", false)
                        .putExtra("picUrl", "https://upload.example" + adapter.getDateSet().get(position).getVideo()));
            }

            @Override
            public void onPicClickListener(View v, int position) {
                List<FilesBean> filesBeanList = new ArrayList<FilesBean>();
                // The tapped view is taken to be a RelativeLayout whose first child is the image,
                // and its on-screen bounds are given to the preview so it can open from where the
                // image sits.
                RoundedImageView iv = (RoundedImageView) ((RelativeLayout) v).getChildAt(0);
                Rect bounds = new Rect();
                iv.getGlobalVisibleRect(bounds);
                FilesBean bean = new FilesBean();
                bean.setUrl("https://upload.example" + adapter.getDateSet().get(position).getImage());
                bean.setmBounds(bounds);
                filesBeanList.add(bean);
                // Opens a one-image preview at index 0 that can be zoomed and downloaded but not
                // dragged.
                GPreviewBuilder.from(MessageOfficialActivity.this)
                        .setData(filesBeanList)
                        .setCurrentIndex(0)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            }

            @Override
            public void onItemClick(View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                    return;
                }
                OfficialBean bean = adapter.getDateSet().get(position);

                // The source type wins over the message type; with both empty, stateType stays
                // empty and no branch matches.
                String stateType = "";
                if (!TextUtils.isEmpty(bean.getFromType())) {
                    stateType = bean.getFromType();
                } else if (!TextUtils.isEmpty(bean.getMsgType())) {
                    stateType = bean.getMsgType();
                }

                if (stateType.equals("activity")) {
                    if (bean.getTurnURL() == null) {
                        return;
                    }
                    // URLs containing the invite page path open in the invite web screen; any
                    // other activity URL opens in the plain web screen with this screen's title.
                    if (bean.getTurnURL().contains("https://api.example/invite/#/")) {
                        WebInviteActivity.start(MessageOfficialActivity.this, "邀请有礼", bean.getTurnURL(), "app");
                    } else {
                        WebBaseActivity.start(MessageOfficialActivity.this, title, bean.getTurnURL());
                    }
                } else if (stateType.equals("vipExpire")) {
                    startActivity(new Intent(MessageOfficialActivity.this, VipCenterActivity.class));
                } else if (stateType.equals("invite")) {
                    // Without a data id the notice is about the invite activity itself, which
                    // opens only after the server confirms it; with one, the data id is treated as
                    // a user pin and that profile opens.
                    if (TextUtils.isEmpty(bean.getDataId())) {
                        url = bean.getTurnURL();
                        getInviteActivity();
                    } else {
                        startActivity(new Intent(MessageOfficialActivity.this, MineCenterActivity.class).putExtra("pin", bean.getDataId()));
                    }
                } else if (stateType.equals("sysMsg")) {
                    // System messages with no target URL are not clickable.
                    if (!TextUtils.isEmpty(bean.getTurnURL()))
                        WebBaseActivity.start(MessageOfficialActivity.this, bean.getTitle(), bean.getTurnURL());
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    @Override
    public void getInviteActivitySuccess(InviteActivityBean activityBean) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null reply or a false status only closes the dialog, and no page is opened.
        if (activityBean != null && activityBean.isStatus()) {
            WebInviteActivity.start(this, "邀请有礼", url, "app");
        }
    }

    @Override
    public void getInviteActivityFail(Object code, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
    }

}
