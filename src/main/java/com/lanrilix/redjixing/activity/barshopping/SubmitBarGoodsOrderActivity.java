/*
 * Shows the order-confirmation screen for a bar seat's shopping cart and submits the order.
 * Loading runs in a chain: the cart list comes first, its result starts a pre-order quote, and
 * that quote's discount, amount due and coupon id fill in the price rows. Both pay buttons and the
 * coupon row depend on the stored cart and quote. A tap on a pay button creates the order, and the
 * result then opens either the self-pay detail screen or the pay-by-others screen, depending on
 * which button was tapped.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.bar.PaymentByOthersActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderGoodsDetailsActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.FindOrderBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.ishumei.smantifraud.SmAntiFraud;

public class SubmitBarGoodsOrderActivity extends BaseActivity<ModelPresenter> implements PresenterView.GoodsCartListView, PresenterView.GoodsOrderView {
    /**
     * Comes from the launching intent under "bean"; supplies the bar id, bar name and seat name
     * used by every request and header.
     */
    private FindOrderBean findOrderBean;

    private ImageView ivBack;
    private AutoSplitTextView tvCancel;
    private AutoSplitTextView tvBarName;
    private AutoSplitTextView tvSeat;
    private RelativeLayout rlPreferential;

    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    BarCartListBean goodsBean;
    BarOrderBean preOrderBean;
    GetOrderBean orderBean;

    private AutoSplitTextView tvPreferentialPrice;
    private AutoSplitTextView tvPayPrice;
    private AutoSplitTextView tvPayOther;
    private AutoSplitTextView tvPay;

    /**
     * Comes from the intent extra "seatId" and is sent unchanged with both the pre-order and the
     * create-order request.
     */
    private String seatId;
    // 谁付款 1自己 2别人
    int whoPay;
    /**
     * Becomes true once a coupon is picked in the coupon screen, after which quote results stop
     * changing the coupon row's visibility.
     */
    boolean userChoose;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_submit_bar_order);
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        tvCancel = findView(R.id.tv_cancel);
        tvBarName = findView(R.id.tv_bar_name);
        tvSeat = findView(R.id.tv_seat);
        rlPreferential = findView(R.id.rl_preferential);
        recyclerView = findView(R.id.recyclerView);
        tvPreferentialPrice = findView(R.id.tv_preferential_price);
        tvPayPrice = findView(R.id.tv_pay_price);
        tvPayOther = findView(R.id.tv_pay_other);
        tvPay = findView(R.id.tv_pay);

        // Stays hidden until a pre-order quote reports a coupon id, so the coupon screen cannot be
        // opened before there is a quote to base it on.
        rlPreferential.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        this.findOrderBean = (FindOrderBean) getIntent().getSerializableExtra("bean");
        this.seatId = getIntent().getStringExtra("seatId");

        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        tvBarName.setText(findOrderBean.getBarName());
        tvSeat.setText("座位：" + findOrderBean.getSeatName());

        // This loading dialog is dismissed in cartListResult on both the success and the failure
        // path.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    private void getData() {
        // The reply arrives in cartListResult, which starts the rest of the loading chain.
        presenter.cartList(findOrderBean.getBarId());
    }

    private void getPreOrderData(boolean isOpenCoupon,
                                 String couponsUserId) {
        // The cart lines come from goodsBean, so this must only run after cartListResult has
        // stored a cart. The reply arrives in preOrderResult.
        presenter.preOrder(
            findOrderBean.getBarId(),
            seatId,
            false,
            isOpenCoupon,
            couponsUserId,
            goodsBean.getList()
        );
    }

    private void getCreateOrderData(String couponsUserId) {
        MyApplication.getApplication().getUser_2();
        // This dialog is closed first thing in createOrderResult.
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        // The coupon flag is derived from the id: an empty or null couponsUserId sends false, a
        // non-empty one sends true.
        presenter.createOrder(
            "Android",
            findOrderBean.getBarId(),
            seatId,
            true,
            !TextUtils.isEmpty(couponsUserId),
            couponsUserId,
            goodsBean.getList(),
            "",
            "",
            AppActivityManager.getAppVersionName(this),
            SmAntiFraud.getDeviceId(),
            "android"
        );
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvPayOther.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        rlPreferential.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_cancel:
                RxBus.get().post("bar_goods_cancel", true);
                finish();
                break;

            case R.id.tv_pay_other:
                // Does nothing while the cart is still loading or empty. If no quote exists yet,
                // this tap only requests one and the user must tap again to create the order.
                if (goodsBean != null && !goodsBean.getList().isEmpty()) {
                    // Tells createOrderResult to open the pay-by-others screen once the order
                    // exists.
                    whoPay = 2;
                    if (preOrderBean == null) {
                        getPreOrderData(true, null);
                    } else {
                        getCreateOrderData(preOrderBean.getCouponsUserId());
                    }
                }
                break;
            case R.id.tv_pay:
                if (goodsBean != null && !goodsBean.getList().isEmpty()) {
                    // Tells createOrderResult to open the order detail screen with its payment
                    // popup.
                    whoPay = 1;
                    if (preOrderBean == null) {
                        getPreOrderData(true, null);
                    } else {
                        getCreateOrderData(preOrderBean.getCouponsUserId());
                    }
                }
                break;

            case R.id.rl_preferential:
                if (preOrderBean != null) {
                    startActivityForResult(new Intent(this, BarMyCouponsActivity.class)
                        .putExtra("barId", findOrderBean.getBarId())
                        .putExtra("couponsUserId", preOrderBean.getCouponsUserId())
                        .putExtra("payMoney", preOrderBean.getLastAmount() + preOrderBean.getCouponsPrice())
                        .putExtra("type", "product")
                        ,1001);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 matches the coupon screen launched from the coupon row; other results
        // are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            userChoose = true;
            String couponsId = data.getStringExtra("couponsId");
            // Requests a new quote with the chosen coupon. An empty id turns the coupon flag off,
            // so the quote is made without a coupon.
            getPreOrderData(!TextUtils.isEmpty(couponsId), couponsId);
        }
    }

    @Override
    public void cartListResult(BarCartListBean bean, Object viewType, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Keeps the cart so that later quote and order requests can send its list.
        this.goodsBean = bean;
        adapter.setNewData(this.goodsBean.getList());
        // Sends the refreshed cart list to other screens through the event bus.
        RxBus.get().post("bar_goods_cart_update", bean.getList());

        // Every successful cart load requests a fresh quote with coupons enabled and no coupon id
        // chosen yet.
        getPreOrderData(true, null);
    }

    @Override
    public void createOrderResult(GetOrderBean bean, Object viewType, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // 提交
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        orderBean = bean;
        // Only the values 1 and 2 open a follow-up screen; for any other value the order is still
        // announced and this screen closes.
        if (whoPay == 1) {
            // 去详情支付
            startActivity(new Intent(this, OrderGoodsDetailsActivity.class)
                .putExtra("id", bean.getId())
                .putExtra("isShowPayPop", true));
        } else if (whoPay == 2) {
            startActivity(new Intent(this, PaymentByOthersActivity.class)
                .putExtra("id", bean.getId())
                .putExtra("type", 1));
        }

        // Announces the submitted order before this screen closes.
        RxBus.get().post("bar_goods_order_submit", true);
        finish();

    }

    @Override
    public void preOrderResult(BarOrderBean preOrderBean, Object viewType, String msg) {
        if (preOrderBean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Replaces any earlier quote, so the next pay tap uses this quote's coupon id.
        this.preOrderBean= preOrderBean;

        tvPreferentialPrice.setText("￥" + StringUtils.changeNumOfBits(preOrderBean.getCouponsPrice()));
        tvPayPrice.setText("￥" + StringUtils.changeNumOfBits(preOrderBean.getLastAmount()));

        // Pay-by-others can be tapped only while the amount due is greater than zero.
        tvPayOther.setClickable(preOrderBean.getLastAmount() > 0);

        // Once the user has picked a coupon, a quote with no coupon id no longer hides the coupon
        // row.
        if (!userChoose)
            rlPreferential.setVisibility(TextUtils.isEmpty(preOrderBean.getCouponsUserId()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 自定义状态栏颜色
     */
    @Override
    public int getBarColor(){
        return R.color.color_f7f7f7;
    }

    // 适配器
    static class RecyclerViewAdapter extends BaseQuickAdapter<BarCartListBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_order_goods_details);
        }

        @Override
        protected void convert(BaseViewHolder helper, BarCartListBean.ListBean item) {
            // Loads the image from the first entry of the product's resources list, added to a
            // fixed URL prefix; a grey color is shown while loading and on error.
            Glide.with(mContext)
                .load("https://upload.example/400x400" + item.getProductInfo().getResources().get(0).getContent())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into((ImageView) helper.getView(R.id.iv_avatar));

            helper.setText(R.id.tv_goods, item.getProductInfo().getName())
                .setText(R.id.tv_count, "数量: " + item.getNumber())
                .setText(R.id.tv_price, "单价: ￥" + StringUtils.changeNumOfBits(item.getProductInfo().getPrice()))
                .setText(R.id.tv_money, "￥" + StringUtils.changeNumOfBits(item.getNumber() * item.getProductInfo().getPrice()));
        }
    }
}
