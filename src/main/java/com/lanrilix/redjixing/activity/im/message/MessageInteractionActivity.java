/*
 * Shows the interaction messages cached for the current account and opens the matching detail
 * screen when one is tapped. getData reads the cached JSON list, marks every entry read, picks a
 * row layout for each, writes the list back and hands it to the adapter. Tapping a red-packet
 * entry whose status is 0 asks the presenter for its server status, and statusResult then acts on
 * the item remembered in bean. Status changes from the server reply or from the RxBus events go
 * through updateStatus, which edits the adapter's list in place and saves it back to the same
 * cache key.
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
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketOpenDetailsActivity;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketPopActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.MessageInteractionAdapter;
import com.lanrilix.redjixing.bean.InteractBean;
import com.lanrilix.redjixing.bean.RedPacketDetailsBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说消息互动
 *
 */
public class MessageInteractionActivity extends BaseActivity<ModelPresenter> implements PresenterView.StatusView {

    private LinearLayout ll_empty;
    private TextView tv_tip;
    /**
     * Item from the last accepted tap; statusResult reads it when the status reply comes back, so
     * it must be set before status is called.
     */
    private InteractBean bean;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerView recyclerView;
    private MessageInteractionAdapter adapter;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_interaction_layout);
    }

    @Override
    protected void initView() {
        layoutRefresh = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {

        // Starts empty; rows arrive only through setNewData in getData.
        adapter = new MessageInteractionAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Both refresh and load-more are switched off because the list comes only from the local
        // cache.
        this.layoutRefresh.setEnableRefresh(false);
        this.layoutRefresh.setEnableLoadMore(false);

        getData();
    }

    /**
     * The progress dialog shown here is dismissed in statusResult, which handles the reply to this
     * request.
     */
    private void status(String packageId) {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.status(packageId);
    }

    private void getData() {
        List<InteractBean> data = new ArrayList<>();
        // The cache key includes the account, so each signed-in user sees only their own list.
        String json = ACache.get(this).getAsString("interactJson" + Preferences.getUserAccount());
        LogUtil.e("aaa", json);
        // With no cached JSON, data stays an empty list and the empty view is shown below.
        if (!TextUtils.isEmpty(json)) {
            data = JSON.parseArray(json, InteractBean.class);
        }
        if (data != null && data.size() > 0) {
            ll_empty.setVisibility(View.GONE);
            // Entries with snsType 4 (red packets) get row type 2 and all others get row type 1;
            // for example, snsTypes [1, 4, 3] give row types [1, 2, 1].
            for (InteractBean bean : data) {
                bean.setRead(true);
                if (bean.getSnsType() == 4) {
                    bean.itemType = 2;
                } else {
                    bean.itemType = 1;
                }
            }
            // Writing back the list with every read flag set keeps these entries counted as read
            // after this screen has been opened.
            ACache.get(getApplication()).put("interactJson" + Preferences.getUserAccount(), JSON.toJSONString(data));
            adapter.setNewData(data);
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("暂无新消息通知");
        }
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> finish());

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on the same view within 1000 ms are ignored, so one tap cannot open two screens
            // or send two status requests.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                return;
            }
            bean = MessageInteractionActivity.this.adapter.getData().get(position);
            int sntType = bean.getSnsType();
            int status = bean.getStatus();
            // snsType 1 and 2 pass dataId as "id" to the two detail screens, 3 passes it as "pin"
            // to the profile screen, and 4 is a red packet whose handling depends on its status.
            if (sntType == 1) {
                startActivity(new Intent(this, PostDetailsActivity.class).putExtra("id", MessageInteractionActivity.this.adapter.getData().get(position).getDataId()));
            } else if (sntType == 2) {
                startActivity(new Intent(this, AttentionDetailsActivity.class).putExtra("id", MessageInteractionActivity.this.adapter.getData().get(position).getDataId()));
            } else if (sntType == 3) {
                startActivity(new Intent(this, MineCenterActivity.class).putExtra("pin", MessageInteractionActivity.this.adapter.getData().get(position).getDataId()));
            } else if (sntType == 4) {
                // Status 0 (not yet received) needs a server check first; status 1 opens the
                // record details directly, and any other status does nothing.
                if (status == 0) {
                    status(bean.getDataId());
                } else if (status == 1) {
                    RedPacketOpenDetailsActivity.startActivityFromRecord(this, bean.getNickName(), bean.getAvatar(), bean.getDataId(), true);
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
        return R.color.color_f5f5f5;
    }


    @Override
    public void statusResult(Object data, Object code, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null data means the server refused the open; code then says why, and with no code only
        // the message is shown.
        if (data == null) {
            if (code == null) {
                ToastUtil.showToast(this, msg);
            } else {
                // Starts as received (1) and becomes expired (3) when the code is
                // "package.expire".
                int status = 1;// received
                if (code.equals("package.received")) {
                    RedPacketOpenDetailsActivity.startActivityFromRecord(this, bean.getNickName(), bean.getAvatar(), bean.getDataId(), true);
                    // Passing -1.0 as the amount means updateStatus changes the status without
                    // writing an amount, because only amounts above 0 are stored.
                    updateStatus(bean.getDataId(), status, -1.0);
                } else if (code.equals("package.expire")) {
                    status = 3;// expired
                    updateStatus(bean.getDataId(), status, -1.0);
                } else {
                    ToastUtil.showToast(this, msg);
                }
            }
        } else {
            // A non-null data means the packet can still be opened, so the pop-up screen is
            // started for the remembered item.
            RedPacketPopActivity.startActivityPop(this, bean.getNickName(), bean.getAvatar(), bean.getContent(), 0, bean.getDataId());
        }
    }

    /**
     * Updates only the first item whose dataId matches and whose status or amount differs; for
     * example, with status 1 and amount -1.0, an item that already has status 1 and amount 0.0
     * still counts as changed because the amounts differ, yet its amount stays 0.0.
     */
    private void updateStatus(String dataId, int status, double amount) {
        for (int i = 0; i < MessageInteractionActivity.this.adapter.getData().size(); i++) {
            InteractBean bean = MessageInteractionActivity.this.adapter.getData().get(i);
            if (bean.getDataId().equals(dataId) && (bean.getStatus() != status || bean.getAmount() != amount)) {
                bean.setStatus(status);
                if (amount > 0) {
                    bean.setAmount(amount);
                }

                // The whole list is redrawn, since the changed row's position is not passed on.
                adapter.notifyDataSetChanged();

                // Saves the edited list under the same account key that getData reads, so the
                // change survives reopening the screen.
                ACache.get(getApplication()).put("interactJson" + Preferences.getUserAccount(), JSON.toJSONString(MessageInteractionActivity.this.adapter.getData()));

                break;
            }
        }
    }

    /**
     * Reloads the list from the cache when a new interaction message arrives; the Boolean payload
     * is not read.
     */
    @Subscribe(tags = {@Tag("im_message_interact")}, thread = EventThread.MAIN_THREAD)
    public void interactList(Boolean isUpdate) {
        getData();
    }

    @Subscribe(tags = {@Tag("im_message_red_packet_status")}, thread = EventThread.MAIN_THREAD)
    public void orderLocalUpdate(RedPacketDetailsBean packet) {
        if (packet != null) {
            // The packet id comes only from the first record, so a packet with no records is
            // ignored.
            if (packet.getRecordLogList() == null || packet.getRecordLogList().isEmpty()) {
                return;
            }
            List<RedPacketDetailsBean.RecordLogListBean> list = packet.getRecordLogList();
            String redPacketId = list.get(0).getPackageId();
            double amount = packet.getReceiveAmount();
            // Checks run in order: a received amount above 0 gives 1, otherwise finished gives 2,
            // otherwise expired gives 3, otherwise it stays 0; for example, amount 0 with finished
            // and expired both true gives 2.
            int status = 0;// waiting to be received
            if (packet.getReceiveAmount() > 0) {
                status = 1;// received
            } else if (packet.isFinished()) {
                status = 2;// finished
            } else if (packet.isExpireStatus()) {
                status = 3;// expired
            }

            updateStatus(redPacketId, status, amount);
        }
    }

}
