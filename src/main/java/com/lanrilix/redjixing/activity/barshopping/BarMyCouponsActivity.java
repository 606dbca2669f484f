/*
 * Lists the user's coupons for a bar payment and lets the user pick one. The launching intent
 * supplies the bar id, the type, the current selection and the amount to pay. intData shows a
 * loading dialog and requests the first page through the presenter, and couponUerlistResult
 * receives each page. The refresh listener sets isRefresh or isLoadMoreData before each request,
 * and the callback reads those flags to replace or append rows, then clears them. Tapping a usable
 * coupon toggles couponsUserId and sets the activity result, and every row redraws its checkmark
 * from that field.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.UserCouponsBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class BarMyCouponsActivity extends BaseActivity<ModelPresenter> implements PresenterView.CouponUerlistView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout layoutRefresh;
    private RecyclerViewAdapter adapter;

    /**
     * Page number sent to the presenter. It is reset to 0 on refresh, set to 1 after a replacing
     * load, and advanced by one after each non-empty appended page.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Set by the refresh listener just before a request and cleared after its result, so the
     * callback knows whether to replace or append rows.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    private String barId;
    private String type;
    /**
     * Id of the selected coupon. It starts from the intent, is rewritten on every tap, and each
     * row compares its own coupon id against it to decide its check state.
     */
    private String couponsUserId;
    /**
     * Amount being paid, 0 if the intent lacks it. It is sent with the request and compared with
     * each "indirect" coupon's minimum spend.
     */
    private double payMoney;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bar_my_coupons);
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        layoutRefresh = findView(R.id.layout_refresh);
    }

    @Override
    protected void intData() {
        barId = getIntent().getStringExtra("barId");
        type = getIntent().getStringExtra("type");
        couponsUserId = getIntent().getStringExtra("couponsUserId");
        payMoney = getIntent().getDoubleExtra("payMoney", 0);

        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Dismissed in couponUerlistResult on both success and error.
        SvgDialogLoadingManager.showProgressDialog(this);


        getData();

    }

    private void getData() {
        presenter.couponUerlist(barId, payMoney, type, index, pageSize);
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic cancel event to the list so any gesture it is tracking ends
                // before more rows are appended.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Caps the footer animation at 2000 ms; the callback also ends it as soon as data
                // arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page so the result replaces the list instead of appending to
                // it.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void couponUerlistResult(UserCouponsBean bean, Object pram, String error) {

        SvgDialogLoadingManager.dismissProgressDialog();
        // Both indicators are finished whichever one started the request.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();

        // A null bean means the request failed and error holds the message; returning here skips
        // the flag reset at the end.
        if (bean == null) {
            ToastUtil.showToast(this, error);
            return;
        }

        if (bean.getList() != null) {
            if (isLoadMoreData) {
                // An empty page leaves index unchanged, so the next load-more asks for the same
                // page again.
                if (!bean.getList().isEmpty()) {
                    index++;
                    adapter.addData(bean.getList());
                }
            } else if (isRefresh) {
                // After a replacing load of page 0, the next load-more requests page 1.
                index = 1;
                adapter.setNewData(bean.getList());
            } else {
                index = 1;
                adapter.setNewData(bean.getList());
            }
        }

        isLoadMoreData = false;
        isRefresh = false;

    }

    /**
     * Passing null clears the choice, and the result then carries an empty id and price 0. Each
     * call rewrites couponsUserId and redraws all rows. The result is set without finishing, so
     * whichever choice was made last is what the caller receives when the activity closes.
     */
    private void setCouponsResult(UserCouponsBean.ListBean select) {

        Intent intent = new Intent();
        if (select != null) {
            couponsUserId = select.getCouponsId();
            intent.putExtra("couponsId", select.getCouponsId());
            intent.putExtra("price", select.getPrice());
        } else {
            couponsUserId = null;
            intent.putExtra("couponsId", "");
            intent.putExtra("price", 0);
        }

        adapter.notifyDataSetChanged();
        setResult(RESULT_OK, intent);
    }

    class RecyclerViewAdapter extends BaseQuickAdapter<UserCouponsBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_user_coupons_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, UserCouponsBean.ListBean bean) {

            // A row is selectable only if isUse ends true. An empty validity makes eligibility
            // depend on type, "YES" makes any type usable, and "NO" makes it unusable. For
            // example, an "indirect" coupon with enough price 100, payMoney 80 and no validity
            // gets isUse false and the red_card_bg_three background. An unrecognised validity
            // leaves imageId at 0.
            boolean isUse = false;
            boolean isSelect = false;
            boolean isUnSelect = false;
            int imageId = 0;

            String condiitons = "";
            if (bean.getCouponsType().equals("directly")) {
                condiitons = "直接抵用现金";
            } else if (bean.getCouponsType().equals("indirect")) {
                condiitons = String.format("满 %s 可用", StringUtils.changeNumOfBits(bean.getEnoughPrice()));
            }

            if (TextUtils.isEmpty(bean.getValidity())) {
                if (bean.getCouponsType().equals("directly")) {
                    isUse = true;
                    imageId = R.mipmap.red_card_bg_two;
                } else if (bean.getCouponsType().equals("indirect")) {
                    isUse = bean.getEnoughPrice() <= payMoney;
                    imageId = isUse ? R.mipmap.red_card_bg_one : R.mipmap.red_card_bg_three;
                }
            } else if (bean.getValidity().equals("YES")) {
                if (bean.getCouponsType().equals("directly")) {
                    isUse = true;
                    imageId = R.mipmap.red_card_bg_two;
                } else if (bean.getCouponsType().equals("indirect")) {
                    isUse = true;
                    imageId = R.mipmap.red_card_bg_one;
                } else {
                    isUse = true;
                }
            } else if (bean.getValidity().equals("NO")) {
                imageId = R.mipmap.red_card_bg_three;
            }

            // Only usable rows get a check state. Unusable rows keep both flags false, so neither
            // checkmark image is enabled and the click listener below does nothing.
            if (isUse) {
                isSelect = !TextUtils.isEmpty(couponsUserId) && couponsUserId.equals(bean.getCouponsId());
                isUnSelect = TextUtils.isEmpty(couponsUserId) || !couponsUserId.equals(bean.getCouponsId());
            }

            // Lambdas can capture only effectively final locals, so the flags are copied here.
            boolean finalIsSelect = isSelect;
            boolean finalIsUnselect = isUnSelect;
            // Each setGone sets visibility from its condition: the placeholder from being the
            // first row, the rules text from having rules, and tv_no_use from the row being
            // unusable.
            holder.setGone(R.id.view_placeholder, holder.getLayoutPosition() == 0)
                    .setGone(R.id.tv_rules, !TextUtils.isEmpty(bean.getRules()))
                    .setText(R.id.tv_price, StringUtils.changeNumOfBits(bean.getPrice()))
                    .setText(R.id.tv_rules, String.format("使用规则：%s", bean.getRules()))
                    .setText(R.id.tv_validity, String.format("有效期：%s-%s", TimeTransform.getValidity(TimeTransform.getDate(bean.getStartTime())), TimeTransform.getValidity(TimeTransform.getDate(bean.getEndTime()))))
                    .setBackgroundRes(R.id.rl_container, imageId)
                    .setText(R.id.tv_conditions, condiitons)
                    .setGone(R.id.img_select, isSelect)
                    .setGone(R.id.img_unselect, isUnSelect)
                    .setGone(R.id.tv_no_use, !isUse)
                    .setOnClickListener(R.id.rl_container, v -> {
                        // Tapping the selected coupon deselects it; tapping any other usable
                        // coupon selects it.
                        if (finalIsSelect) {
                            setCouponsResult(null);
                        } else if (finalIsUnselect) {
                            setCouponsResult(bean);
                        }
                    });

        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
