/*
 * Runs a bar's ordering screen, where products are listed by category, added to a cart kept on the
 * server, and sent to checkout. intData reads the intent extras and calls findOrderOnline. Its
 * result stores findOrderBean, which starts the goods-list and seat-name requests. The goods
 * result is split into categories, recommended items and a flat product list by analysisData, and
 * then the server cart is fetched. Every quantity change goes through changeSelectData. It updates
 * the shared selectMap (product id to units) and the product beans first, then sends a one-unit
 * add or subtract request, which is undone if the request fails. Scanning a seat QR code replaces
 * barId and seatId and reloads the whole chain. userRole chooses the checkout path.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.bean.DataDistanceBean;
import com.basic.modular.bean.GoodsProductBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.QrCodeDecodeUtil;
import com.basic.modular.util.ScreenUtils;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.bar.SubmitBarSeatOrderActivity;
import com.lanrilix.redjixing.activity.merchant.MerchantSubmitGoodsOrderActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.lanrilix.redjixing.bean.FindOrderBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomShoppingCartPopup;
import com.lanrilix.redjixing.widget.MoveImageView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * The presenter returned by getMyPresenter reports each request's outcome to one of the result
 * methods below. In each one, a null payload means failure, and errMsg is then shown as a toast.
 */
public class BarGoodsActivity extends BaseActivity<ModelPresenter> implements PresenterView.BarGoodsView, PresenterView.FindOrderOnlineView, PresenterView.GoodsCartProductView, PresenterView.GoodsCartListView, PresenterView.FindSeatNameView {

    /**
     * On success, result holds the cart total computed by the server. It replaces the locally
     * computed total in tvMoney.
     */
    public void addProductResult(Object result, String productId, int number, Object msgCode, String errMsg) {
        if (result == null) {
            ToastUtil.showToast(this, errMsg);
            // This undoes the +1 that changeSelectData applied before the request. An entry that
            // would reach 0 is removed, so an empty selectMap still means nothing is selected.
            Integer count = selectMap.get(productId);
            if (count == null || count <= 1) selectMap.remove(productId);
            else selectMap.put(productId, count - 1);
            calculateAmount();
        } else {
            // The result is parsed as a double and rounded half-up to two decimals before
            // formatting; for example, 7.125 becomes 7.13.
            tvMoney.setText("¥" + StringUtils.changeNumOfBits(new BigDecimal(Double.valueOf(result + "")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        }
    }

    /**
     * Mirrors addProductResult for a one-unit decrease: a failure restores the unit locally, and a
     * success shows the server's total.
     */
    public void subtractProductResult(Object result, String productId, int number, Object msgCode, String errMsg) {
        if (result == null) {
            ToastUtil.showToast(this, errMsg);
            // This undoes the -1 that changeSelectData applied before the request. It adds the
            // unit back, or writes 1 if the entry was already removed.
            selectMap.put(productId, selectMap.get(productId) == null ? 1 : (selectMap.get(productId) + 1));
            calculateAmount();
        } else {
            // Same rounding as the add path: the server total is parsed and rounded half-up to two
            // places.
            tvMoney.setText("¥" + StringUtils.changeNumOfBits(new BigDecimal(Double.valueOf(result + "")).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
        }
    }

    /**
     * Merges the server cart into local state. For each cart line, it sets the count on the
     * matching recommended rows, adds the number to selectMap (summing onto any existing entry)
     * and pushes it to the list fragment. analysisData clears selectMap just before requesting the
     * cart, so on that path the map starts empty; for example, a cart line A with 3 units gives
     * A:3.
     */
    @Override
    public void cartListResult(BarCartListBean barCartListBean, Object msgCode, String errMsg) {
        if (barCartListBean == null) {
            ToastUtil.showToast(this, errMsg);
        } else {
            for (BarCartListBean.ListBean listBean : barCartListBean.getList()) {
                for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                    if (listBean.getProductId().equals(recommendAdapter.getData().get(i).getId())) {
                        recommendAdapter.getData().get(i).setCount(listBean.getNumber());
                        recommendAdapter.notifyItemChanged(i);
                    }
                }
                if (selectMap.containsKey(listBean.getProductId())) {
                    selectMap.put(listBean.getProductId(), selectMap.get(listBean.getProductId()) + listBean.getNumber());
                } else {
                    selectMap.put(listBean.getProductId(), listBean.getNumber());
                }
                goodsListFragment.setChangeData(listBean.getProductId(), listBean.getNumber());
            }
            calculateAmount();
        }
    }

    public void clearCartResult(Object obj, Object msgCode, String errMsg) {

    }

    @Override
    public void findSeatNameResult(Object result, Object msgCode, String errMsg) {
        if (result == null) {
            ToastUtil.showToast(this, errMsg);
        } else {
            findOrderBean.setSeatName(result + "");
            if (userRole != 3) {
                tvSeat.setText(String.format("座位:%s", result));
            }
        }
    }

    /**
     * Horizontal strip of recommended products, each with plus and minus buttons. Its items are
     * the same bean objects that analysisData put into listGoods, so a count changed here is also
     * seen by calculateAmount, the cart popup and checkout.
     */
    class RecommendRecyclerViewAdapter extends BaseQuickAdapter<BarGoodsListBean.ListBean.ProductInfosBean, BaseViewHolder> {

        public RecommendRecyclerViewAdapter() {
            super(R.layout.item_bar_goods_recommend_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, BarGoodsListBean.ListBean.ProductInfosBean item) {
            // These views are captured so the click listeners can update the row at once, without
            // waiting for a rebind.
            ImageView ivReduce = helper.getView(R.id.iv_reduce);
            TextView tvCount = helper.getView(R.id.tv_count);
            // Expects each product to carry at least one resource; the first resource's content is
            // appended to a fixed prefix to form the image address.
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + item.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(((ImageView) helper.getView(R.id.iv_icon)));
            // The minus button and count label appear only while the count is above zero.
            helper.setGone(R.id.iv_reduce, item.getCount() > 0)
                    .setGone(R.id.tv_count, item.getCount() > 0)
                    .setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_price, "¥" + StringUtils.changeNumOfBits(item.getPrice()))
                    .setText(R.id.tv_count, String.valueOf(item.getCount()));
            helper.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks less than 300 ms apart on the same view are ignored, so one double
                    // tap does not send two cart requests.
                    if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                        return;
                    }
                    // The bean count is lowered before changeSelectData runs, and it relies on
                    // this. Type 1 syncs only the list fragment, because this row already shows
                    // the new count. A null view means no fly animation on removal.
                    item.setCount(item.getCount() - 1);
                    tvCount.setText(String.valueOf(item.getCount()));
                    if (item.getCount() == 0) {
                        tvCount.setVisibility(View.GONE);
                        ivReduce.setVisibility(View.GONE);
                    }
                    changeSelectData(null, 1, false, item);
                }
            });

            helper.setOnClickListener(R.id.iv_increase, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                        return;
                    }
                    // Quantity per product is capped at 999; further taps do nothing.
                    if (item.getCount() >= 999) return;
                    item.setCount(item.getCount() + 1);
                    tvCount.setText(String.valueOf(item.getCount()));
                    tvCount.setVisibility(View.VISIBLE);
                    ivReduce.setVisibility(View.VISIBLE);
                    // Passing the tapped view makes the fly-to-cart animation start from the plus
                    // button.
                    changeSelectData(v, 1, true, item);
                }
            });

        }
    }

    /**
     * Needs findOrderBean to be set, so it is only called after a successful findOrderOnline. The
     * loading dialog shown here is closed in barGoodsResult.
     */
    private void getData() {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.barGoodsList(findOrderBean.getBarId());
    }

    /**
     * Reads the barId field, which comes from the intent or from a scanned seat code. Without a
     * bar id the screen cannot load anything, so it closes after a toast.
     */
    private void findOrderOnlineData() {
        if (!TextUtils.isEmpty(barId)) {
            SvgDialogLoadingManager.showProgressDialog(this);
            presenter.findOrderOnline(barId);
        } else {
            ToastUtil.showToast(this, "酒吧id为空");
            finish();
        }
    }

    /**
     * With no seat id there is nothing to look up, and the label is set to the not-chosen text
     * directly.
     */
    private void getFindSeatName() {
        if (!TextUtils.isEmpty(seatId)) {
            presenter.findSeatName(seatId);
        } else {
            tvSeat.setText("座位:未选择");
        }
    }

    /**
     * Always called with one unit by changeSelectData. The outcome arrives in addProductResult
     * together with the same productId.
     */
    private void addProductData(String productId, int number) {
        presenter.addProduct(findOrderBean.getBarId(), productId, number);
    }

    /**
     * The outcome arrives in subtractProductResult, which restores the unit locally on failure.
     */
    private void subtractProduct(String productId, int number) {
        presenter.subtractProduct(findOrderBean.getBarId(), productId, number);
    }

    private void cartList() {
        presenter.cartList(findOrderBean.getBarId());
    }

    private void clearCart() {
        presenter.clearCart();
    }

    /**
     * The opening times come from the intent and are only forwarded to SubmitBarSeatOrderActivity
     * by getMiniPriceData.
     */
    String startOpenTime;
    String endOpenTime;
    private Toolbar toolbar;
    private ImageView imgLeft;
    private ImageView imgRight;
    private TextView tvBar;
    private RelativeLayout rlActivities;
    private LinearLayout llRecommend;
    private LinearLayout llRecommendRoot;
    private TextView tvActivityName;
    private RecyclerView rcyRecommend;
    private FrameLayout detailsFrame;
    private TextView tvSeat;
    private TextView tvNode;
    private TextView tvMoney;
    private TextView tvSettlement;
    private ImageView ivShoppingCart;
    private RelativeLayout llBasket;
    private RelativeLayout rlRoot;
    private TipsDialog dialog;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bar_goods);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.tool_bar);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        ivShoppingCart = findViewById(R.id.iv_shopping_cart);
        tvBar = findViewById(R.id.tv_bar);
        rlActivities = findView(R.id.rl_activities);
        llRecommend = findView(R.id.ll_recommend);
        llRecommendRoot = findView(R.id.ll_recommend_root);
        tvActivityName = findViewById(R.id.tv_activity_name);
        rcyRecommend = findViewById(R.id.rcy_recommend);
        detailsFrame = findViewById(R.id.details_frame);
        tvSeat = findView(R.id.tv_seat);
        tvNode = findView(R.id.tv_node);
        tvMoney = findView(R.id.tv_money);
        tvSettlement = findView(R.id.tv_settlement);
        llBasket = findView(R.id.ll_basket);
        rlRoot = findView(R.id.rl_root);
        // The coupon row stays disabled until findOrderOnlineResult finds coupon text to show.
        rlActivities.setEnabled(false);


        toolbar.setTitle("");
    }

    /**
     * Fragment manager for adding, replacing and removing the product-detail fragment.
     */
    private FragmentManager ft;
    private BarGoodsFragment goodsListFragment;
    private GoodsDetailsFragment goodsDetailsFragment;
    String barId;
    private RecommendRecyclerViewAdapter recommendAdapter;
    /**
     * 1 (the default) checks out through SubmitBarGoodsOrderActivity, and 2 through
     * MerchantSubmitGoodsOrderActivity. 3 hides the scan icon and coupon row and checks the
     * minimum spend before going to SubmitBarSeatOrderActivity.
     */
    int userRole;
    double miniPrice;//最低消费
    /**
     * Passed through unchanged to SubmitBarSeatOrderActivity.
     */
    DataDistanceBean date;
    /**
     * Null until the first successful findOrderOnline. getData, the coupon click, settlement and
     * the cart popup all read it.
     */
    FindOrderBean findOrderBean;

    @Override
    protected void intData() {
        ft = getSupportFragmentManager();
        seatId = getIntent().getStringExtra("seatId");
        barId = getIntent().getStringExtra("barId");
        userRole = getIntent().getIntExtra("userRole", 1);
        miniPrice = getIntent().getDoubleExtra("miniPrice", 0);
        date = (DataDistanceBean) getIntent().getSerializableExtra("date");
        startOpenTime = getIntent().getStringExtra("startOpenTime");
        endOpenTime = getIntent().getStringExtra("endOpenTime");
        // The list fragment is added once here. Later goods data reaches it only through initData
        // and setChangeData.
        goodsListFragment = BarGoodsFragment.newInstance();
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, goodsListFragment)
                .show(goodsListFragment)
                .commit();

        recommendAdapter = new RecommendRecyclerViewAdapter();
        rcyRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcyRecommend.setAdapter(recommendAdapter);
        // Starts the loading chain. Each later request is started from the previous one's result
        // handler.
        findOrderOnlineData();

        // Role 3 cannot scan a seat, so the scan icon is hidden. The seat label shows the minimum
        // spend instead.
        if (userRole == 3) {
            imgLeft.setVisibility(View.GONE);
            tvSettlement.setText("确定");
            tvSeat.setText("低消:￥" + StringUtils.changeNumOfBits(miniPrice));
        } else {
            imgLeft.setVisibility(View.VISIBLE);
            tvSettlement.setText("去结算");
            tvSeat.setText("座位:");
        }
    }

    /**
     * Categories kept by analysisData, numbered in order.
     */
    List<BarGoodsListBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Products whose recommend flag is 1; this is the adapter's data after setNewData.
     */
    List<BarGoodsListBean.ListBean.ProductInfosBean> listRecommend = new ArrayList<>();
    /**
     * Every product of every kept category, flattened. The totals, cart popup and checkout look
     * products up here by id.
     */
    List<BarGoodsListBean.ListBean.ProductInfosBean> listGoods = new ArrayList<>();
    /**
     * Product id to units selected. changeSelectData removes entries that fall to zero, so an
     * empty map is taken to mean nothing is selected.
     */
    Map<String, Integer> selectMap = new HashMap<>();

    @Override
    protected void bindEvent() {
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        llBasket.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        rlActivities.setOnClickListener(this);
        tvSeat.setOnClickListener(this);
        // Tapping a recommended item opens its detail fragment on top of the list.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            openGoodsDetailsView(recommendAdapter.getData().get(position));
        });
        // Item spacing: the first item gets 16 on the left, the last gets 10 on the left and 16 on
        // the right, and the others get 10 on the left. A single item matches position 0 first and
        // gets only the left 16.
        rcyRecommend.addItemDecoration(new RecyclerView.ItemDecoration() {//滚动推荐左右margin

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                int position = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();

                // The decoration only applies to a plain linear layout; a grid or a missing layout
                // manager gets no offsets.
                if (layoutManager == null) {
                    return;
                }
                if (layoutManager instanceof GridLayoutManager) {
                    return;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    if (position == 0) {
                        outRect.set((int) getResources().getDimension(R.dimen.mm_16), 0, 0, 0);
                    } else if (position == count - 1) {
                        outRect.set((int) getResources().getDimension(R.dimen.mm_10), 0, (int) getResources().getDimension(R.dimen.mm_16), 0);
                    } else {
                        outRect.set((int) getResources().getDimension(R.dimen.mm_10), 0, 0, 0);
                    }
                }

            }
        });
    }

    /**
     * 打开商品详情
     *
     * @param productInfosBean
     */
    public void openGoodsDetailsView(BarGoodsListBean.ListBean.ProductInfosBean productInfosBean) {
        // Any detail fragment already shown is removed first, so at most one is attached to
        // details_frame.
        if (goodsDetailsFragment != null) {
            ft.beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .hide(goodsDetailsFragment)
                    .remove(goodsDetailsFragment)
                    .commit();
        }
        // The frame is made visible before the fragment is added; dismissFragment hides it again.
        detailsFrame.setVisibility(View.VISIBLE);
        goodsDetailsFragment = GoodsDetailsFragment.newInstance(productInfosBean);
        ft.beginTransaction()
                .add(R.id.details_frame, goodsDetailsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .show(goodsDetailsFragment)
                .commit();
    }

    /**
     * 关闭商品详情
     */
    public void dismissFragment() {
        // Needs goodsDetailsFragment to be non-null. The field is not cleared after removal, so
        // onBackPressed also checks isVisible before calling this again.
        detailsFrame.setVisibility(View.GONE);
        ft.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .hide(goodsDetailsFragment)
                .remove(goodsDetailsFragment)
                .commit();
    }

    /**
     * Single entry point for quantity changes. It updates selectMap, sends a one-unit request,
     * then syncs the other views that show the product according to type. Type 0 syncs the list
     * fragment and recommended strip, 4 adds the detail fragment, 1 syncs only the list and 2 only
     * the strip; any other type syncs nothing. The caller must already have set the new count on
     * the bean. For example, removing A when selectMap holds A:1 gives 0, and the entry is
     * dropped.
     */
    public void changeSelectData(View view, int type, boolean ifAdd, BarGoodsListBean.ListBean.ProductInfosBean productInfosBean) {
        if (selectMap.containsKey(productInfosBean.getId())) {
            if (ifAdd) {
                selectMap.put(productInfosBean.getId(), selectMap.get(productInfosBean.getId()) + 1);
                addProductData(productInfosBean.getId(), 1);
                // Only additions with a source view get the fly animation; popup and decrement
                // calls pass null.
                if (view != null) startBezierAnim(view);
            } else {
                selectMap.put(productInfosBean.getId(), selectMap.get(productInfosBean.getId()) - 1);
                subtractProduct(productInfosBean.getId(), 1);
                // Dropping zero entries keeps selectMap.isEmpty() meaningful for settlement and
                // for opening the cart.
                if (selectMap.get(productInfosBean.getId()) == 0) selectMap.remove(productInfosBean.getId());
            }
        } else {
            selectMap.put(productInfosBean.getId(), 1);
            addProductData(productInfosBean.getId(), 1);
            if (view != null) startBezierAnim(view);
        }

        if (type == 0 || type == 4) {
            goodsListFragment.setChangeData(productInfosBean.getId(), productInfosBean.getCount());
            for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                if (productInfosBean.getId().equals(recommendAdapter.getData().get(i).getId())) {
                    recommendAdapter.getData().get(i).setCount(productInfosBean.getCount());
                    recommendAdapter.notifyItemChanged(i);
                    // Product ids are unique in the strip, so the loop stops at the first match.
                    break;
                }
            }
            if (type == 4) {
                if (goodsDetailsFragment != null) {
                    goodsDetailsFragment.changeGoodsCount(productInfosBean.getId(), productInfosBean.getCount());
                }
            }
        } else if (type == 1) {
            goodsListFragment.setChangeData(productInfosBean.getId(), productInfosBean.getCount());
        } else if (type == 2) {
            for (int i = 0; i < recommendAdapter.getData().size(); i++) {
                if (productInfosBean.getId().equals(recommendAdapter.getData().get(i).getId())) {
                    recommendAdapter.getData().get(i).setCount(productInfosBean.getCount());
                    recommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
        // The totals are recomputed locally at once; a later server result may overwrite tvMoney.
        calculateAmount();
    }

    /**
     * Sums units and unit price times units over selectMap, looking up each id in listGoods. Ids
     * not found in listGoods count for nothing. For example, A:2 at 12.5 and B:1 at 8 give 3 items
     * and ¥33.00.
     */
    private void calculateAmount() {
        int totalNode = 0;
        double totalMoney = 0d;
        for (Map.Entry<String, Integer> entry : selectMap.entrySet()) {
            for (BarGoodsListBean.ListBean.ProductInfosBean tmp : listGoods) {
                if (tmp.getId().equals(entry.getKey())) {
                    totalMoney += entry.getValue() * tmp.getPrice();
                    totalNode += entry.getValue();
                    break;
                }
            }
        }
        tvNode.setText(String.valueOf(totalNode));
        // The double total is wrapped in a BigDecimal and rounded half-up to two places before
        // display.
        BigDecimal num = new BigDecimal(totalMoney);
        tvMoney.setText("¥" + StringUtils.changeNumOfBits(num.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
    }

    /**
     * Rebuilds all derived state from a fresh goods response. Clearing selectMap here drops local
     * selections; the following cart request restores them from the server.
     */
    private void analysisData(BarGoodsListBean goodsList) {
        listBeans.clear();
        listRecommend.clear();
        listGoods.clear();
        selectMap.clear();
        // With no categories the fragment gets empty lists, the strip is hidden and the totals are
        // reset to zero. The cart is not fetched on this path.
        if (goodsList.getList().isEmpty()) {
            goodsListFragment.initData(listBeans, listGoods);
            llRecommend.setVisibility(View.GONE);
            recommendAdapter.notifyDataSetChanged();
            calculateAmount();
            return;
        }
        // type numbers the kept categories 0, 1, 2 and so on, and tags each product with its
        // category's number. The category keyed "推荐" is skipped and takes no number; for example,
        // keys [推荐, X, Y] give X=0 and Y=1.
        int type = 0;
        for (int i = 0; i < goodsList.getList().size(); i++) {
            BarGoodsListBean.ListBean listBean1 = goodsList.getList().get(i);
            if (listBean1.getKey().equals("推荐")) continue;
            listBean1.setType(type);
            listBeans.add(listBean1);
            for (int j = 0; j < listBean1.getProductInfos().size(); j++) {
                BarGoodsListBean.ListBean.ProductInfosBean bean = listBean1.getProductInfos().get(j);
                bean.setGoodsType(type);
                if (bean.getRecommend() == 1) listRecommend.add(bean);
                listGoods.add(bean);
            }
            type++;
        }
        if (listBeans != null && listBeans.size() > 0) {
            // The first kept category starts selected.
            listBeans.get(0).setSelect(true);
        }
        llRecommend.setVisibility(listRecommend.isEmpty() ? View.GONE : View.VISIBLE);
        recommendAdapter.setNewData(listRecommend);
        // The recommendation area's root is hidden only when there are no recommended items and
        // the activity name is also hidden.
        llRecommendRoot.setVisibility(listRecommend.isEmpty() && tvActivityName.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        goodsListFragment.initData(listBeans, listGoods);
        // The cart is fetched last because cartListResult matches its lines against the lists
        // built above.
        cartList();
    }

    String seatId;

    /**
     * Each button ignores repeat taps within 500 ms before acting.
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.img_left://扫描二维码
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                // Asks for the camera permission; once it is granted, the dispatcher calls
                // permissionsCameraAllow, which starts the scanner.
                BarGoodsActivityPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
                break;
            case R.id.img_right://关闭
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                finish();
                break;
            case R.id.ll_basket://打开购物车
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                openShoppingCart();
                break;
            case R.id.rl_activities://打开活动优惠
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                // Opens the bar's coupon list with titleType 2.
                startActivity(new Intent(this, BarCouponsActivity.class)
                        .putExtra("id", findOrderBean.getBarId())
                        .putExtra("titleType", 2));
                break;
            case R.id.tv_seat://未选座位时提示扫码
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                if (userRole != 3) {
                    if (TextUtils.isEmpty(findOrderBean.getSeatName())) {
                        ToastUtil.showLongToast(this, "还未选择点单座位，请点击左上角图标扫描座位二维码");
                    }
                }
                break;
            case R.id.tv_settlement://结算
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                // Settlement needs at least one selected product and then a seat, checked in that
                // order.
                if (selectMap.isEmpty()) {
                    ToastUtil.showToast(this, "请选择商品");
                    return;
                }
                if (TextUtils.isEmpty(seatId)) {
                    ToastUtil.showLongToast(this, "还未选择点单座位，请点击左上角图标扫描座位二维码");
                    return;
                }
                // The selected beans are collected for every role but are only used by role 3.
                // Roles 1 and 2 pass just findOrderBean and seatId.
                ArrayList<BarGoodsListBean.ListBean.ProductInfosBean> beans = new ArrayList<>();
                for (Map.Entry<String, Integer> entry : selectMap.entrySet()) {
                    for (BarGoodsListBean.ListBean.ProductInfosBean tmp : listGoods) {
                        if (tmp.getId().equals(entry.getKey())) {
                            beans.add(tmp);
                            break;
                        }
                    }
                }
                if (userRole == 1) {
                    startActivity(new Intent(this, SubmitBarGoodsOrderActivity.class)
                            .putExtra("bean", findOrderBean)
                            .putExtra("seatId", seatId)
                    );
                } else if (userRole == 2) {
                    startActivity(new Intent(this, MerchantSubmitGoodsOrderActivity.class)
                            .putExtra("bean", findOrderBean)
                            .putExtra("seatId", seatId)
                    );
                } else if (userRole == 3) {
                    getMiniPriceData(beans);
                }
                break;
        }
    }

    /**
     * Totals the beans' own counts and prices, not selectMap. The sum is compared with the minimum
     * spend, which passes when the sum is equal to it or above. For example, with miniPrice 500,
     * 3×120 plus 1×100 is 460 and is refused, while 4×120 plus 100 is 580 and goes on.
     */
    private void getMiniPriceData(ArrayList<BarGoodsListBean.ListBean.ProductInfosBean> beans) {

        ArrayList<GoodsProductBean> goodsProductBeans = new ArrayList<>();
        int number = 0;
        double totalPrice = 0;
        for (BarGoodsListBean.ListBean.ProductInfosBean productInfosBean : beans) {
            totalPrice = totalPrice + (productInfosBean.getCount() * productInfosBean.getPrice());
            number = number + productInfosBean.getCount();
            GoodsProductBean goodsProductBean = new GoodsProductBean();
            goodsProductBean.setNum(productInfosBean.getCount());
            // The product id is sent as a string, paired with its count.
            goodsProductBean.setProductId(productInfosBean.getId() + "");
            goodsProductBeans.add(goodsProductBean);
        }

        if (miniPrice > totalPrice) {
            ToastUtil.showToast(this, "还未满足最低消费金额");
        } else {
            Intent intent = new Intent(BarGoodsActivity.this, SubmitBarSeatOrderActivity.class);
            intent.putExtra("barName", findOrderBean.getBarName());
            intent.putExtra("seatStr", findOrderBean.getSeatName());
            intent.putExtra("packageName", "自由组合");
            intent.putExtra("barId", barId);
            intent.putExtra("seatId", seatId);
            intent.putExtra("date", date);
            intent.putExtra("startOpenTime", startOpenTime);
            intent.putExtra("endOpenTime", endOpenTime);
            intent.putExtra("price", totalPrice);
            // GoodsProductBean must be Parcelable for this extra; the list carries id and count
            // for each product.
            intent.putParcelableArrayListExtra("goods", goodsProductBeans);
            intent.putExtra("userRole", userRole);
            startActivity(intent);
        }
    }

    /**
     * Created on first open and reused afterwards. Each open passes it a fresh list built from
     * selectMap.
     */
    private BottomShoppingCartPopup popup;

    /**
     * 打开购物车
     */
    private void openShoppingCart() {
        // An empty cart does not open the popup.
        if (selectMap.isEmpty()) {
            return;
        }
        if (popup == null) {
            popup = new BottomShoppingCartPopup(this, userRole, miniPrice, findOrderBean.getSeatName(), new BottomShoppingCartPopup.OnItemClickListener() {
                @Override
                public void onSubmitOrder(View v, ArrayList<BarGoodsListBean.ListBean.ProductInfosBean> beans) {
                    if (TextUtils.isEmpty(seatId)) {
                        ToastUtil.showLongToast(BarGoodsActivity.this, "还未选择点单座位，请点击左上角图标扫描座位二维码");
                        return;
                    }
                    if (userRole == 1) {
                        startActivity(new Intent(BarGoodsActivity.this, SubmitBarGoodsOrderActivity.class)
                                .putExtra("bean", findOrderBean)
                                .putExtra("seatId", seatId)
                        );
                    } else if (userRole == 2) {
                        startActivity(new Intent(BarGoodsActivity.this, MerchantSubmitGoodsOrderActivity.class)
                                .putExtra("bean", findOrderBean)
                                .putExtra("seatId", seatId)
                        );
                    } else if (userRole == 3) {
                        getMiniPriceData(beans);
                    }
                }

                @Override
                public void onItemClick(View v, int type, boolean isAdd, BarGoodsListBean.ListBean.ProductInfosBean entry) {
                    // Popup quantity changes go through the same path as the rest of the screen,
                    // with the popup choosing the sync type.
                    changeSelectData(null, type, isAdd, entry);
                }

                @Override
                public void onClearClick(View v) {
                    // Clears locally and on the server. Bean counts are reset to 0, selectMap is
                    // emptied, a server clear is requested and every view is refreshed. The totals
                    // are set to zero directly rather than through calculateAmount.
                    for (BarGoodsListBean.ListBean.ProductInfosBean tmp : listGoods) {
                        if (tmp.getCount() != 0) {
                            tmp.setCount(0);
                        }
                    }
                    selectMap.clear();
                    clearCart();
                    recommendAdapter.notifyDataSetChanged();
                    goodsListFragment.initData(listBeans, listGoods);
                    if (goodsDetailsFragment != null) {
                        goodsDetailsFragment.clearGoodsCount();
                    }
                    tvNode.setText(String.valueOf(0));
                    tvMoney.setText("¥0");
                }
            });
        }
        // Selected products are looked up by id in listGoods, so the popup sees the same bean
        // objects and counts.
        List<BarGoodsListBean.ListBean.ProductInfosBean> beans = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : selectMap.entrySet()) {
            for (BarGoodsListBean.ListBean.ProductInfosBean tmp : listGoods) {
                if (tmp.getId().equals(entry.getKey())) {
                    beans.add(tmp);
                    break;
                }
            }
        }
        popup.showPopupWindow(beans);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open detail fragment first; only a second press leaves the screen.
        if (goodsDetailsFragment != null && goodsDetailsFragment.isVisible()) {
            dismissFragment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 贝塞尔动画 在两个控件的坐标点画一条曲线
     *
     * @param startView
     */
    public void startBezierAnim(View startView) {
        //起始点的坐标
        int[] pos1 = new int[2];
        // All positions are taken in window coordinates. They are then made relative to rlRoot by
        // subtracting its window location, because the flying view is added to rlRoot.
        int[] root = new int[2];
        int[] end = new int[2];
        //ImageView的坐标
        startView.getLocationInWindow(pos1);
        rlRoot.getLocationInWindow(root);
        ivShoppingCart.getLocationInWindow(end);
        //动态改变ImageView的位置，setTranslation
        final MoveImageView img = new MoveImageView(this);
        img.setImageResource(R.mipmap.bar_icon_increase);

        // The temporary icon starts at the tapped view's position within rlRoot.
        img.setX(pos1[0] - root[0]);
        img.setY(pos1[1] - root[1]);
        rlRoot.addView(img);
        PointF startF = new PointF();
        PointF endF = new PointF();
        PointF controllF = new PointF();
        startF.x = pos1[0] - root[0];
        startF.y = pos1[1] - root[1];
        endF.x = end[0] - root[0];
        endF.y = end[1] - root[1];
        // 使用二阶贝塞尔曲线的诀窍。在原始两个点的中间上方或者下方找到一个点，然后让我们需要变化的从左到右（或从右到左）的点经过这个点。
        controllF.x = endF.x + (2 * (startF.x - endF.x) / 3);
        // Control point: x lies two-thirds of the way from the end back toward the start, and y is
        // lifted above the start. For example, start (600,400), end (60,1800) and screen height
        // 2000 give x = 60 + 2×540/3 = 420 and y = 400 − (1000 − 700)/3 = 300, so the icon arcs
        // upward first.
        controllF.y = startF.y - (ScreenUtils.getScreenSize(this)[1] / 2 - ((endF.y - startF.y) / 2)) / 3;

        // ObjectAnimator drives the property named mPointF on the MoveImageView through its
        // setter, feeding it points from the evaluator between startF and endF.
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofObject(img,
                "mPointF",
                new PointFTypeEvaluator(controllF),
                startF, endF);
        // The flight lasts 300 ms, the same as the adapter's double-tap window.
        mObjectAnimator.setDuration(300);
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // When the flight ends, the temporary view is removed from rlRoot and the cart
                // icon plays a scale animation.
                View view = (View) ((ObjectAnimator) animation).getTarget();
                rlRoot.removeView(view);
                final Animation shop_cart_scale = AnimationUtils.loadAnimation(BarGoodsActivity.this, R.anim.anim_shop_scale);
                ivShoppingCart.startAnimation(shop_cart_scale);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mObjectAnimator.start();
    }

    /**
     * 根据点计算路径
     */

    private static class PointFTypeEvaluator implements TypeEvaluator<PointF> {

        //运动点
        PointF mPointF = new PointF();
        /**
         * Control point shared by every frame of one animation.
         */
        PointF control;

        /**
         * One evaluator is created per animation, so the reused mPointF is never shared between
         * two flights.
         */
        public PointFTypeEvaluator(PointF control) {
            this.control = control;
        }

        /**
         * t runs from 0 to 1; 0 returns the start point and 1 the end point.
         */
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {

            return getBezierPoint(startValue, endValue, control, t);
        }


        //贝塞尔计算公式
        private PointF getBezierPoint(PointF startPointF, PointF endPointF, PointF control, float t) {
            //t是百分比，0-1

            //B(t) = ( 1-t )2 * Po + 2t ( 1-t ) * P1 + t 2 * P2,0≤t ≤1。
            //其中，P0为起点，P1为控制点，P2为终点。
            //还可以写成：B(t)=(1-t)*{(1-t)P0+tP1}+t*{(1-t)P1+tP2},0≤t≤1。

            mPointF.x = (1 - t) * (1 - t) * startPointF.x
                    + 2 * t * (1 - t) * control.x
                    + t * t * endPointF.x;
            // Same quadratic formula on the y axis. At t = 0.5 the weights are 0.25, 0.5 and 0.25.
            mPointF.y = (1 - t) * (1 - t) * startPointF.y
                    + 2 * t * (1 - t) * control.y
                    + t * t * endPointF.y;
            // The same PointF instance is returned on every call and overwritten on the next one.
            return mPointF;
        }
    }

    /**
     * Always closes the loading dialog opened by getData, whatever the outcome.
     */
    @Override
    public void barGoodsResult(BarGoodsListBean data, Object msgCode, String errMsg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, errMsg);
        } else {
            analysisData(data);
        }
    }

    /**
     * On failure, a tips dialog is shown that cannot be closed by an outside touch or the back
     * key; confirming it closes the screen. On success, the bar info is stored and the goods and
     * seat-name requests start.
     */
    @Override
    public void findOrderOnlineResult(FindOrderBean data, Object msgCode, String errMsg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, errMsg);
            dialog = new TipsDialog(this, errMsg, null, 1);
            dialog.setOnClickListener(bool -> {
                if (bool) {
                    finish();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Returning true for the back key consumes it, so the dialog stays open.
            dialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        } else {
            findOrderBean = data;
            getData();
            getFindSeatName();
            tvBar.setText(data.getBarName());
            // The coupon row appears only for role 1 with non-empty coupon text. Role 3 or empty
            // text hides it here, and role 2 hides it just after the text is set.
            if (userRole == 3 || TextUtils.isEmpty(data.getCouponText())) {
                rlActivities.setVisibility(View.GONE);
            } else {
                rlActivities.setVisibility(View.VISIBLE);
                rlActivities.setEnabled(true);
                tvActivityName.setText(data.getCouponText());
                if (userRole == 2) {
                    rlActivities.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Another screen posts this tag to close this one.
     */
    @Subscribe(tags = {

            @Tag(value = "bar_goods_cancel")

    }, thread = EventThread.MAIN_THREAD)
    public void onEventReceiveCancel(Boolean event) {
        //发送事件后运行在主线程
        finish();
    }

    /**
     * Posted after an order is submitted; this screen closes.
     */
    @Subscribe(tags = {

            @Tag(value = "bar_goods_order_submit")

    }, thread = EventThread.MAIN_THREAD)
    public void onEventReceiveSuccess(Boolean event) {
        //发送事件后运行在主线程
        finish();
    }

    /**
     * Replaces all local quantities with the cart list sent in the event, then refreshes every
     * view.
     */
    @Subscribe(tags = {

            @Tag(value = "bar_goods_cart_update")

    }, thread = EventThread.MAIN_THREAD)
    public void onEventReceiveUpdate(ArrayList<BarCartListBean.ListBean> event) {
        //发送事件后运行在主线程
        for (BarGoodsListBean.ListBean.ProductInfosBean tmp : listGoods) {
            // Every product is first reset to 0, so products missing from the event end up
            // unselected.
            tmp.setCount(0);
            if (goodsDetailsFragment != null) {
                goodsDetailsFragment.changeGoodsCount(tmp.getId(), tmp.getCount());
            }
        }
        selectMap.clear();
        // selectMap is rebuilt straight from the event's numbers, replacing the old entries
        // instead of adding to them.
        for (int i = 0; i < event.size(); i++) {
            BarCartListBean.ListBean listBean = event.get(i);
            selectMap.put(listBean.getProductId(), listBean.getNumber());
            for (BarGoodsListBean.ListBean.ProductInfosBean tmp : listGoods) {
                if (listBean.getProductId().equals(tmp.getId())) {
                    tmp.setCount(listBean.getNumber());
                }
                // The detail fragment is told the count of every product on each pass through the
                // event list.
                if (goodsDetailsFragment != null) {
                    goodsDetailsFragment.changeGoodsCount(tmp.getId(), tmp.getCount());
                }
            }
        }

        recommendAdapter.notifyDataSetChanged();
        goodsListFragment.initData(listBeans, listGoods);
        calculateAmount();

        // An open cart popup would show stale beans, so it is closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1002 starts the scanner again.
        if (requestCode == 1002) {
            executeScan();
        }
    }

    /**
     * Opens a portrait QR scanner that reads only the center frame. It also offers a torch, album
     * selection and a success sound.
     */
    private void executeScan() {
        final QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("将座位上的二维码放入框内，\n即可识别座位")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setTitleText("扫一扫")//Title文字
                .setShowAlbum(true)//显示从相册选择按钮
                .setNeedCrop(false)//是否识别框裁剪
                .setCornerColor(getResources().getColor(R.color.color_00cc53))     //设置扫描框颜色
                .setLineColor(getResources().getColor(R.color.color_00cc53))       //设置扫描线颜色
                .setLineSpeed(3000)                                                 //设置扫描线速度
                .setScanType(1)                                                     //设置扫码类型（二维码，条形码，全部，自定义，默认为二维码）
                .setScanViewType(1)                                                 //设置扫描框类型（默认为竖方向）
                .setCustombarcodeformat(13)                                         //此项只有在扫码类型为TYPE_CUSTOM时才有效
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容(默认为全屏识别)
                .setTitleBackgroudColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(R.color.white))
                .setShowZoom(false)                                                 //设置是否开启缩放
                .setAutoZoom(true)                                                  //设置自动缩放（显示缩放按钮时有效）
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置屏幕方向
                .create();

        QrManager.getInstance().init(qrConfig).startScan(BarGoodsActivity.this, new QrManager.OnScanResultCallback() {
            //text就是扫描到的字符串
            @Override
            public void onScanSuccess(String text) {
                // The decoded text is handled after a one-second timer. The timer is scheduled by
                // RxSchedulers.ioMain, so the handler runs on the main thread, where the toasts
                // and view updates need to be.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> {
                            LogUtil.e("aaa", "扫描结果" + text);

                            Map<String, String> decode = QrCodeDecodeUtil.getOrderGoodsDecode(text);
                            // A code counts only if the decode map exists, has isTrue equal to
                            // "true", and has non-empty barId and seatId.
                            if (decode != null && !TextUtils.isEmpty(decode.get("isTrue")) && decode.get("isTrue").equals("true") && !TextUtils.isEmpty(decode.get("barId")) && !TextUtils.isEmpty(decode.get("seatId"))) {
                                // For role 2 the scanned bar must match the logged-in merchant's
                                // bar. With no merchant user the comparison is against an empty
                                // string, so the code is rejected.
                                if (userRole == 2 && !decode.get("barId").equals(MyApplication.getApplication().getUser_2() == null ? "" : MyApplication.getApplication().getUser_2().getBarId())) {//商家时
                                    ToastUtil.showLongToast(BarGoodsActivity.this, "请扫描本酒吧的座位二维码");
                                    return;
                                }
                                // The scanned ids replace the current ones. findOrderOnlineData
                                // then reloads bar info, goods, seat name and cart.
                                barId = decode.get("barId");
                                seatId = decode.get("seatId");
                                findOrderOnlineData();
                            } else {
                                ToastUtil.showLongToast(BarGoodsActivity.this, "座位二维码无效");
                            }
                        }));

            }
        });
    }


    @NeedsPermission(Manifest.permission.CAMERA)
    void permissionsCameraAllow() {
        executeScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BarGoodsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void permissionsCameraShow(final PermissionRequest request) {

    }

    @OnPermissionDenied(Manifest.permission.CAMERA)//没有全局权限
    void permissionCameraDenied() {

    }

    /**
     * After the camera permission is denied with "never ask again", a tip dialog about the camera
     * permission is shown.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)//多次拒绝没有全局权限
    void permissionCameraNotAsked() {
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }
}
