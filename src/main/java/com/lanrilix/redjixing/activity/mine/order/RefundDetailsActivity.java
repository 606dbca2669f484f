/*
 * Displays the refund for one order. The id from the "id" intent extra is sent to the presenter,
 * and a loading dialog shows until the presenter calls back getRefundDetailResult. That callback
 * dismisses the dialog, fills the amount, account and time fields, and builds a timeline of up to
 * three steps for the list adapter. The nested adapter draws each timeline row by its type: 1 for
 * the submitted request, 2 for the merchant's handling and 3 for the refund step that follows
 * approval.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.RefundDetailBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.RefundDetailView {

    private ImageView ivBack;
    private RecyclerView recyclerView;
    private TextView tvRefundMoney;
    private TextView tvRefundAccount;
    private TextView tvRefundTime;

    private RecyclerViewAdapter adapter;

    RefundDetailBean detailBean;
    /**
     * Refund id from the intent; it is null if the extra is absent, and it is handed unchanged to
     * the presenter.
     */
    String id;
    private RelativeLayout rlAccount;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refund_details);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvRefundMoney = findViewById(R.id.tv_refund_money);
        tvRefundAccount = findViewById(R.id.tv_refund_account);
        tvRefundTime = findViewById(R.id.tv_refund_time);
        ivBack = findViewById(R.id.iv_back);
        rlAccount = findViewById(R.id.rl_account);

        ivBack.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        id = getIntent().getStringExtra("id");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not take nested-scroll gestures itself.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        // The dialog is dismissed only in getRefundDetailResult, so the presenter has to call that
        // back on both success and failure.
        SvgDialogLoadingManager.showProgressDialog(this);
        getRefundDetailData();
    }

    //查询退款详情
    private void getRefundDetailData() {
        presenter.getRefundDetail(id);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void getRefundDetailResult(RefundDetailBean bean, Object tag, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null bean means the request failed: the presenter's message is toasted, and the fields
        // and timeline stay empty.
        if (bean == null) {
            ToastUtil.showToast(this, message);
            return;
        }

        detailBean = bean;
        // The amount is formatted by StringUtils.changeNumOfBits and prefixed with a full-width
        // currency sign.
        tvRefundMoney.setText("￥"+ StringUtils.changeNumOfBits(bean.getRefundAmount()));
        tvRefundAccount.setText(bean.getBackAccount());
        tvRefundTime.setText(bean.getArrivalTime());

        // System refunds stop here with the summary fields filled and no timeline rows, so the
        // list stays empty.
        if (bean.isSystemRefund()) {
            return;
        }

        List<RefundDetailBean.ListBean> list = new ArrayList<>();

        // Step 1 is always marked done and carries the time the refund was requested.
        RefundDetailBean.ListBean listBean1 = new RefundDetailBean.ListBean();
        listBean1.setType(1);
        listBean1.setSuccess(true);
        listBean1.setTime(bean.getRefundTime());
        listBean1.setTitle("退款申请已提交");
        list.add(listBean1);

        // Step 2 is added before its state is known; the branches below fill it in according to
        // the platform audit status.
        RefundDetailBean.ListBean listBean2 = new RefundDetailBean.ListBean();
        listBean2.setType(2);
        list.add(listBean2);

        // A non-empty status means the merchant has answered. "YES" marks step 2 done, shows its
        // connecting line and appends step 3. "NO" keeps step 2 done, swaps its description,
        // replaces the time text with the refusal, zeroes the shown amount and hides the account
        // row. Any other value turns step 2 into the grey in-progress state.
        if (!TextUtils.isEmpty(bean.getPlatformAudiStatus())) {
            listBean2.setSuccess(true);
            listBean2.setTime(bean.getPlatformAudiTime());
            listBean2.setTitle("商户处理完成");
            listBean2.setDescription(bean.getPlatformExplain());

            // Step 3 is built for every answered status but added to the list only in the "YES"
            // branch.
            RefundDetailBean.ListBean listBean3 = new RefundDetailBean.ListBean();
            listBean3.setType(3);
            listBean3.setTitle(bean.getRefundName());
            listBean3.setDescription(bean.getBankExplain());
            listBean3.setSuccess(true);
            if (bean.getPlatformAudiStatus().equals("YES")) {//审批通过
                listBean2.setHasLine(true);
                list.add(listBean3);
            } else if (bean.getPlatformAudiStatus().equals("NO")) {//审批拒绝
                listBean2.setDescription("商户已拒绝你的退款申请");
                tvRefundTime.setText("商户已拒绝你的退款申请");
                tvRefundMoney.setText("￥0");
                rlAccount.setVisibility(View.GONE);
            } else {
                listBean2.setSuccess(false);
                listBean2.setTitle("商户处理中");
                listBean2.setDescription("");
            }
        } else {
            // With no status yet, step 2 is shown as in progress with no time and no description.
            listBean2.setSuccess(false);
            listBean2.setTitle("商户处理中");
        }

        // Replaces any previous rows, so a repeated callback does not stack a second timeline.
        adapter.setNewData(list);
    }


    /**
     * Binds timeline rows from item_refund_details, with each row type hiding a different set of
     * child views.
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<RefundDetailBean.ListBean,BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_refund_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, RefundDetailBean.ListBean item) {
            // Type 1 hides the placeholder and description and always uses the green node. Type 2
            // shows its connector only when hasLine is set, and its node is green or grey by
            // success. Type 3 hides the time and connector. The node colour is a colour resource
            // applied as the image.
            int type = item.getType();
            if (type == 1) {
                helper.setGone(R.id.view_placeholder,false)
                        .setGone(R.id.tv_content,false)
                        .setImageResource(R.id.iv_node, R.color.color_24c544)
                        .setText(R.id.tv_title,item.getTitle())
                        .setText(R.id.tv_time,item.getTime());
            } else if (item.getType() == 2) {
                helper.setGone(R.id.view_line, item.isHasLine())
                        .setImageResource(R.id.iv_node,item.isSuccess() ? R.color.color_24c544 : R.color.color_bbbbbb)
                        .setText(R.id.tv_title,item.getTitle())
                        .setText(R.id.tv_time,item.getTime())
                        .setText(R.id.tv_content,item.getDescription());
            } else if (item.getType() == 3) {
                helper.setGone(R.id.tv_time,false)
                        .setGone(R.id.view_line, false)
                        .setImageResource(R.id.iv_node,item.isSuccess() ? R.color.color_24c544 : R.color.color_bbbbbb)
                        .setText(R.id.tv_title,item.getTitle())
                        .setText(R.id.tv_content,item.getDescription());
            }
        }
    }
}
