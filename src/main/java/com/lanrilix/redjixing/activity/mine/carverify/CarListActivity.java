/*
 * Lists the user's verified vehicles. It lets the user add one through CarAuthActivity while fewer
 * than three are bound, and delete one after a long press. The list is loaded once in intData
 * through presenter.driveLicenseList. Deletions come back in delVehicleResult, which edits the
 * adapter in place and posts the remaining count on RxBus under mine_car_verify_not. The
 * three-vehicle limit is kept here by setAddButtonState, which dims the add button, and by
 * onClick, which shows a tip instead of opening the upload screen.
 */
package com.lanrilix.redjixing.activity.mine.carverify;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.CarListBean;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的用户证件列表
 */
public class CarListActivity extends BaseActivity<ModelPresenter> implements PresenterView.CarListView {

    private RecyclerView recyclerView;
    private TextView tvAdd;
    private ImageView ivBack;
    private RecyclerViewAdapter adapter;
    UserSelfBean userBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_list);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        tvAdd = findView(R.id.tv_add);
        ivBack = findView(R.id.iv_back);
        tvAdd.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        SvgDialogLoadingManager.showProgressDialog(this);
        // The spinner shown here is dismissed in driveLicenseListResult.
        presenter.driveLicenseList();
    }

    private void setAddButtonState() {
        // At three or more vehicles the button is dimmed to half alpha but stays clickable;
        // onClick then shows the limit tip instead.
        if (adapter.getData().size() >= 3) {
            tvAdd.setAlpha(0.5f);
        } else {
            tvAdd.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                if (adapter.getData().size() >= 3) {
                    // The click listener does nothing, so the dialog only informs the user.
                    TipsDialog dialog = new TipsDialog(this, "认证提示", "车辆认证最多三辆，若要绑定其他车辆，请先长按已绑定车辆进行解绑！", 1);
                    dialog.setOnClickListener(state -> {
                    });
                    dialog.show();
                } else {
                    startActivity(new Intent(this, CarAuthActivity.class));
                }
                break;
        }
    }

    @Override
    protected void bindEvent() {
        // Uses the adapter created in intData, so this must run after intData.
        adapter.setOnItemLongClickListener((adapter1, view, position) -> {
            List<String> list = new ArrayList<>();
            list.add("删除");
            DialogPopwin dialogPopwin = new DialogPopwin(this, list, (view1, position1) -> {
                if (list.get(position1).equals("删除")) {
                    // The id is read from the long-pressed row now. The result callback finds the
                    // row again by id, so rows that shift in the meantime do not cause the wrong
                    // entry to be removed.
                    presenter.delVehicle(adapter.getData().get(position).getId());
                    DialogLoadingManager.showProgressDialog(this, "正在删除");
                }
            });
            dialogPopwin.showTitle("编辑车辆");
            dialogPopwin.show();
            return true;
        });
    }

    /**
     * Fired when CarAuthActivity verifies a vehicle. Closing this screen means the list is loaded
     * fresh on the next visit.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {
            @Tag("mine_car_verify")
    })
    public void onEventCarVerify(String licensePlate) {
        finish();
    }

    @Override
    public void delVehicleResult(Object res, String id, Object response, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result means the delete failed, and the list stays unchanged.
        if (res == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        // Only the first row with a matching id is removed. If no row matches, the list is
        // untouched but the count is still posted.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyItemRemoved(i);
                setAddButtonState();
                break;
            }
        }
        // Listeners receive the new count, for example 2 after removing one of three vehicles.
        RxBus.get().post("mine_car_verify_not", adapter.getData().size());
    }

    @Override
    public void driveLicenseListByPinResult(CarListBean res, Object response, String message) {

    }

    @Override
    public void driveLicenseListResult(CarListBean res, Object response, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (res == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        // An empty or missing list leaves the adapter as it was, and setAddButtonState is not
        // called.
        if (res.getList() != null && !res.getList().isEmpty()) {
            adapter.setNewData(res.getList());
            setAddButtonState();
        }
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    static class RecyclerViewAdapter extends BaseQuickAdapter<VerifyVehicleBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_car_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, VerifyVehicleBean item) {
            // setGone shows the divider only when its flag is true, so every row except the last
            // gets one. With three rows, rows 0 and 1 show the divider and row 2 hides it.
            helper
                    .setGone(R.id.view_divider, helper.getAdapterPosition() != getItemCount() - 1)
                    .setText(R.id.tv_name, item.getModel())
                    .setText(R.id.tv_type, item.getVehicleType());
        }
    }


}
