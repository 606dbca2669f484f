/*
 * Lists the coupons for one merchant and payment amount, page by page, and lets the user pick or
 * drop one, returning the choice to the caller as an activity result. getData sends the merchant
 * id, amount, page index and a page size of 20 to the presenter, whose answer arrives in
 * merchantCouponResult. The index and the two flags are set before each request and read and
 * cleared there, so they decide whether a page replaces or extends the list. A tap on a usable row
 * updates couponsUserId and the result intent, then rebinds every row.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.lanrilix.redjixing.bean.MerchantCouponsBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 商家详情中的使用优惠券窗口
 */

public class MerchantCouponsActivity extends BaseActivity<ModelPresenter> implements PresenterView.MerchantCouponView {


    private RecyclerView recyclerView;          //recyclerview
    private SmartRefreshLayout layoutRefresh;
    private RecyclerViewAdapter adapter;

    /**
     * Index of the next page to ask for: 0 for the first load or a refresh, set to 1 once that
     * page arrives, and raised by one for each non-empty extra page.
     */
    private int index = 0;      //当前下标
    private int pageSize = 20;  //页面size

    private boolean isRefresh = false;          //是否下拉刷新
    private boolean isLoadMoreData = false;     //是否加载更多数据

    private String barId;               //商家id
    /**
     * Id of the selected coupon; null or empty means none is selected, and setCouponsResult
     * rewrites it on every tap.
     */
    private String couponsUserId;       //优惠券id
    private double payMoney;            //支付金额
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_merchant_coupons);
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        layoutRefresh = findView(R.id.layout_refresh);
    }

    @Override
    protected void intData() {
        barId = getIntent().getStringExtra("barId");
        couponsUserId = getIntent().getStringExtra("couponsUserId");
        payMoney = getIntent().getDoubleExtra("payMoney",0);
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The progress dialog is closed in merchantCouponResult, whatever that result is.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();  //获得数据
    }

    /**
     * 获得数据
     */
    private void getData(){
        presenter.couponlist("product",barId,payMoney,index,pageSize);
    }


    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(view -> finish() );
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a cancel event to the list so any touch gesture still under way there ends
                // before new rows are added.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                //延时 2 秒关闭加载数据动画效果
                layoutRefresh.finishLoadMore(2000);
                //获取新数据
                getData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                //延时 2 秒关闭刷新数据动画效果
                layoutRefresh.finishRefresh(2000);
                //获取新数据
                getData();
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }




    @Override
    public void merchantCouponResult(MerchantCouponsBean bean, Object result, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // With no bean, the server message is shown as a toast and the list is left unchanged.
        if (bean == null){
            ToastUtil.showToast(this,msg);
            return;
        }
        if (bean.getList() != null){
            if (isLoadMoreData){
                // An empty page neither adds rows nor advances index, so with index at 1 the next
                // load-more asks for page 1 again.
                if (!bean.getList().isEmpty()) {
                    index++;
                    adapter.addData(bean.getList());
                }
            }else if (isRefresh){
                // A refresh and the first load are handled alike: the page replaces the list and
                // index points at the next page, 1.
                index = 1;
                adapter.setNewData(bean.getList());
            }else {
                index = 1;
                adapter.setNewData(bean.getList());
            }
        }
        isLoadMoreData = false;
        isRefresh = false;
    }



    class RecyclerViewAdapter extends BaseQuickAdapter<MerchantCouponsBean.ListBean,BaseViewHolder>{
        public RecyclerViewAdapter() {
            super(R.layout.item_user_coupons_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MerchantCouponsBean.ListBean item) {
            String conditionText ="";   //使用条件
            boolean isUsable = true; //是否可用
            int bgRes = 0;      //背景图片

            // A type other than directly or indirect keeps the empty condition text and a
            // background of 0, and counts as usable.
            if (item.getCouponsType().equals("directly")){
                //直接抵用现金
                conditionText = "直接抵用现金";
                bgRes = R.mipmap.red_card_bg_two;
            }else if (item.getCouponsType().equals("indirect")){
                conditionText = String.format("满 %s 可用",StringUtils.changeNumOfBits(item.getEnoughPrice()));
                // Only an indirect coupon with validity 1 can be chosen; any other value greys it
                // out and hides both selection marks.
                if (item.getValidity() == 1){
                    isUsable = true;
                    bgRes = R.mipmap.red_card_bg_one;
                }else {
                    isUsable = false;
                    bgRes = R.mipmap.red_card_bg_three;
                }
            }
            //是否选中了
            boolean isSelect = false;
            if (isUsable && !TextUtils.isEmpty(couponsUserId) && couponsUserId.equals(item.getId())){
                isSelect = true;
            }
            boolean isUnselect = false;
            // For a usable row exactly one of isSelect and isUnselect is true, and for an unusable
            // row both stay false, so its tap does nothing. For example, with couponsUserId 7, a
            // tap on row 7 clears the choice and a tap on row 9 picks it.
            if (isUsable && (TextUtils.isEmpty(couponsUserId) || !couponsUserId.equals(item.getId()))){
                isUnselect = true;
            }
            // The lambda below can only capture effectively final locals, and isSelect and
            // isUnselect are reassigned above, hence these copies.
            boolean finalIsSelect = isSelect;
            boolean finalIsUnselect = isUnselect;
            // setGone shows a view when the flag is true and hides it otherwise, so the
            // placeholder appears only above the first row and the rules line only when rules
            // exist.
            helper.setGone(R.id.view_placeholder,helper.getLayoutPosition() == 0)
                    .setGone(R.id.tv_rules,!TextUtils.isEmpty(item.getRules()))
                    .setText(R.id.tv_price,StringUtils.changeNumOfBits(item.getPrice()))
                    .setText(R.id.tv_rules,String.format("使用规则：%s",item.getRules()))
                    .setText(R.id.tv_validity,String.format("有效期：%s-%s", TimeTransform.getValidity(TimeTransform.getDate(item.getStartTime())), TimeTransform.getValidity(TimeTransform.getDate(item.getEndTime()))))
                    .setBackgroundRes(R.id.rl_container,bgRes)
                    .setText(R.id.tv_conditions,conditionText)
                    .setGone(R.id.img_select,isSelect)
                    .setGone(R.id.img_unselect,isUnselect)
                    .setGone(R.id.tv_no_use,!isUsable)
                    .setOnClickListener(R.id.rl_container,view -> {
                        if (finalIsSelect){
                            //代表已经选中 即取消使用
                            setCouponsResult(null);
                        }else if (finalIsUnselect){
                            setCouponsResult(item);
                        }
                    });
        }
    }


    /**
     * 点击了选择优惠券
     * @param item
     */
    private void setCouponsResult(MerchantCouponsBean.ListBean item){
        Intent intent = new Intent();
        if (item != null){
            couponsUserId = item.getId();
            intent.putExtra("couponsId",item.getId());  //使用的红包id
            intent.putExtra("price",item.getPrice());   //使用的红包金额
        }else {
            couponsUserId = null;
            intent.putExtra("couponsId","");
            intent.putExtra("price",0);
        }
        // Every row is rebound because the previously selected row must lose its mark as well.
        adapter.notifyDataSetChanged();
        // The screen stays open, so each tap overwrites the result; the caller receives whatever
        // was set last before the back button finishes the activity.
        setResult(RESULT_OK,intent);
    }
}
