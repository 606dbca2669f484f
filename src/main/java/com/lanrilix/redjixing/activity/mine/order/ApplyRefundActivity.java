/*
 * Lets the user request a refund for the order whose id comes in the launching intent. Setup fires
 * two presenter requests, the reason list and the refund summary, behind one loading dialog, and
 * the presenter answers through the three result callbacks of the view interface. Tapping a row in
 * the list stores that reason in a field shared with the adapter. Confirming in a dialog sends the
 * reason's name with the id, and on success the id is posted on RxBus and the screen closes.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.RefundReasonBean;
import com.lanrilix.redjixing.bean.ShowRefundBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class ApplyRefundActivity extends BaseActivity<ModelPresenter> implements PresenterView.ApplyRefundView{

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private TextView tvRefundMoney;
    private TextView tvRefundType;
    private TextView tvSure;
    private ImageView ivBack;

    /**
     * Set only by a row click in the adapter and null until then; while null, tapping confirm only
     * shows a toast.
     */
    private RefundReasonBean selectReason;
    /**
     * Null until showRefundResult receives a non-null bean; submission is refused while it is
     * null.
     */
    ShowRefundBean showRefundBean;
    String id;

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_refund);
    }

    @Override
    protected void initView() {
        recyclerView =findViewById(R.id.recyclerView);
        tvRefundMoney =findViewById(R.id.tv_refund_money);
        tvRefundType =findViewById(R.id.tv_refund_type);
        tvSure =findViewById(R.id.tv_sure);
        ivBack =findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        id =getIntent().getStringExtra("id");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter =new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        // Only showRefundResult dismisses this dialog; refundReasonResult never touches it, so the
        // summary response alone ends the spinner.
        SvgDialogLoadingManager.showProgressDialog(this);
        getRefundReasonData();
        getShowRefundData();
    }

    //退款原因
    private void getRefundReasonData(){
        presenter.refundReason();
    }

    //退款信息
    private void getShowRefundData(){
        presenter.showRefund(id);
    }

    //申请退款
    private void getApplyRefundData(String refundParam){
        DialogLoadingManager.showProgressDialog(this,"申请退款");
        presenter.applyRefund(id,refundParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // The checks run in order: reason first, then summary. A missing summary starts a
                // new fetch instead of submitting, so the user must tap confirm again once it
                // arrives.
                if (selectReason == null){
                    ToastUtil.showToast(this,"请选择退款原因");
                    break;
                }
                if (showRefundBean ==null){
                    getShowRefundData();
                    break;
                }
                TipsDialog dialog = new TipsDialog(this, "申请退款", "是否申请退款，请确认？");
                dialog.setOnClickListener(isOk -> {
                    if (isOk) {
                        // The reason goes to the server as its display text, not as the 1-based
                        // number assigned in initRefundData.
                        getApplyRefundData(selectReason.getName());
                    }
                });
                dialog.show();

                break;
        }
    }

    @Override
    public void refundReasonResult(RefundReasonBean refundReasonBean, Object nextUrl, String message) {
        // A null bean signals failure, and message holds the text shown in the toast.
        if (refundReasonBean ==null){
            ToastUtil.showToast(this,message);
        }else {
            adapter.setNewData(initRefundData(refundReasonBean));
        }
    }

    @Override
    public void showRefundResult(ShowRefundBean showRefundBean, Object nextUrl, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (showRefundBean ==null){
            ToastUtil.showToast(this,message);
        }else {
            this.showRefundBean = showRefundBean;
            // The amount passes through StringUtils.changeNumOfBits before the currency sign is
            // prefixed; the refund way is shown as returned.
            tvRefundMoney.setText("¥" +StringUtils.changeNumOfBits(showRefundBean.getRefundAmount()));
            tvRefundType.setText(showRefundBean.getRefundWay());
        }
    }

    @Override
    public void applyRefundResult(Object data, Object nextUrl, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // Any non-null data counts as success, whatever it contains.
        if (data ==null){
            ToastUtil.showToast(this,message);
        }else {
            // The order id is the event payload, so a subscriber on this tag learns which order
            // was refunded.
            RxBus.get().post("mine_order_refund", id);    //接口调用成功之后通过RxBus去传递一个普通事件类型
            ToastUtil.showToast(this,"申请退款成功");
            finish();
        }
    }

    /**
     * Wraps each raw entry of getList() in a new bean numbered from 1, so three entries become
     * beans 1, 2 and 3. An empty list gives an empty adapter, and the new beans start unselected.
     */
    private List<RefundReasonBean> initRefundData(RefundReasonBean refundReasonBean){
        List<RefundReasonBean> reasonBeans =new ArrayList<>();
        for (int i=0;i<refundReasonBean.getList().size();i++){
            RefundReasonBean reasonBean =new RefundReasonBean(refundReasonBean.getList().get(i),(i+1));
            reasonBeans.add(reasonBean);
        }
        return reasonBeans;
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Single-choice list where the check state lives on each bean, so convert redraws the tick
     * from isCheck() on every bind.
     */
    class RecyclerViewAdapter  extends BaseQuickAdapter<RefundReasonBean, BaseViewHolder>{

        public RecyclerViewAdapter() {
            super(R.layout.item_refund_reason);
        }

        @Override
        protected void convert(final BaseViewHolder holder, RefundReasonBean item) {
            holder.setText(R.id.tv_content,item.getName());
            holder.setImageResource(R.id.iv_select,item.isCheck() ? R.mipmap.order_refund_select :R.drawable.shape_stroke_bbbbbb
            );
            // Unchecking every bean before checking the clicked one keeps at most one reason
            // selected. notifyDataSetChanged then rebinds all rows, so a previously ticked row
            // loses its tick, while the direct image set updates the clicked row at once.
            holder.setOnClickListener(R.id.rl_root, view -> {
               selectReason = item;
                for (RefundReasonBean reasonBean:adapter.getData()){
                    reasonBean.setCheck(false);
                }
                item.setCheck(true);
                holder.setImageResource(R.id.iv_select, R.mipmap.order_refund_select);
                adapter.notifyDataSetChanged();
            });

        }
    }


}
