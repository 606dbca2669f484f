/*
 * Bottom popup showing the current shopping cart: per-item quantity buttons, a running item count
 * and total, a clear button and a submit button. The window and views are built on the first
 * showPopupWindow call, and the list overload then installs the goods and recomputes totals.
 * goodsAdapter therefore exists only after that first show. Role 3 shows a minimum spend and
 * refuses to submit below it, while other roles show the seat name. Quantity buttons change the
 * beans in place and report to the listener; an item reaching zero is removed, and an empty cart
 * closes the popup.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class BottomShoppingCartPopup {
    private Activity context;
    private OnItemClickListener listener;
    private PopupWindow popupWindow;
    private View view;
    private RecyclerView recyclerView;
    private TextView tvSeat, tvNode, tvMoney, tvSettlement;
    private ImageView ivClear;
    private GoodsRecyclerViewAdapter goodsAdapter;

    private int[] location;
    private String seatName;
    int userRole;
    double miniPrice;
    public BottomShoppingCartPopup(Activity context, String seatName) {
        // Defaults to role 1 with no minimum spend and no listener, so seat mode is shown and no
        // events are delivered until setOnItemClickListener is called.
        this(context, 1, 0, seatName,null);
    }
    public BottomShoppingCartPopup(Activity context, int userRole, double miniPrice, String seatName, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.seatName = seatName;
        this.userRole = userRole;
        this.miniPrice = miniPrice;
    }

    public void showPopupWindow(List<BarGoodsListBean.ListBean.ProductInfosBean> datas){
        showPopupWindow();
        // Must follow showPopupWindow, which creates goodsAdapter on the first call.
        goodsAdapter.setNewData(datas);
        changeGoodsCount();
    }

    public void showPopupWindow() {
        if (popupWindow == null) {
            //菜单的整体效果，以popupwindow形式显示
            popupWindow = new PopupWindow(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_shopping_car_layout, null);
            popupWindow.setContentView(view);
            //必须设置focusble 下列才会生效
            popupWindow.setFocusable(true);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            //设置弹窗背后颜色
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Read once when the window is first built, then reused as the negated vertical offset
            // on every show.
            location = new int[2];
            view.getLocationOnScreen(location);
            //设置popupWindow 消失监听器
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.0f;
                context.getWindow().setAttributes(lp);
            });
            //初始化View
            initView();
        }
        //弹窗显示时背景变暗
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }
    private void initView() {
        ivClear = view.findViewById(R.id.iv_clear);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvSeat = view.findViewById(R.id.tv_seat);
        tvNode = view.findViewById(R.id.tv_node);
        tvMoney = view.findViewById(R.id.tv_money);
        tvSettlement = view.findViewById(R.id.tv_settlement);

        goodsAdapter = new GoodsRecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(goodsAdapter);
        // The role and minimum are read only here, when the views are first built, so changing
        // them later does not relabel an existing window. Role 3 shows a confirm label and the
        // minimum spend. Other roles show the seat, and tapping it with no seat only shows how to
        // pick one.
        if (userRole == 3) {
            tvSettlement.setText("确定");
            tvSeat.setText("低消:￥" + StringUtils.changeNumOfBits(miniPrice));
        } else {
            tvSettlement.setText("去结算");
            tvSeat.setText("座位:" + (TextUtils.isEmpty(seatName) ? "未选择" : seatName));
            tvSeat.setOnClickListener(view -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                if (TextUtils.isEmpty(seatName)) {
                    ToastUtil.showLongToast(context, "还未选择点单座位，请点击左上角图标扫描座位二维码");
                }
            });
        }
        ivClear.setOnClickListener(view -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                return;
            }
            if (listener != null) {
                listener.onClearClick(view);
            }
            // popupWindow is non-null here because this listener is attached only after the window
            // has been created.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // Totals are recomputed from whatever the adapter holds after the listener has run.
            changeGoodsCount();
        });

        tvSettlement.setOnClickListener(view -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                return;
            }
            // An empty cart is refused before the role-3 minimum check.
            if (goodsAdapter.getData().isEmpty()) {
                ToastUtil.showToast(context, "请选择商品");
                return;
            }
            // Role 3 compares the exact decimal total, unrounded, with miniPrice. For example, a
            // total of 99.999 is below a minimum of 100 even though it displays as 100.00.
            if (userRole == 3 && exactGoodsTotal().compareTo(BigDecimal.valueOf(miniPrice)) < 0){
                ToastUtil.showToast(context, "还未满足最低消费金额");
                return;
            }
            if (listener != null) {
                // The adapter's own data list is cast to ArrayList and passed on, so it holds the
                // same bean objects that the quantity buttons change.
                listener.onSubmitOrder(view, (ArrayList<BarGoodsListBean.ListBean.ProductInfosBean>) goodsAdapter.getData());
            }
        });
    }

    /**
     * Sums count times price in double arithmetic and shows the item count and the total. For
     * example, 2 of 12.50 and 1 of 3.99 show count 3 and ¥28.99. The returned value is the
     * unrounded sum.
     */
    private double changeGoodsCount(){
        double money = 0;
        int count = 0;
        for (BarGoodsListBean.ListBean.ProductInfosBean bean : goodsAdapter.getData()) {
            money += bean.getCount() * bean.getPrice();
            count += bean.getCount();
        }
        tvNode.setText(String.valueOf(count));
        // new BigDecimal(double) keeps the exact binary value before rounding half-up to two
        // places. A sum stored as 2.675 shows as 2.67, because that double is slightly below
        // 2.675.
        tvMoney.setText("¥" + StringUtils.changeNumOfBits(new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).doubleValue()));
        return money;
    }
    /**
     * BigDecimal.valueOf goes through each double's shortest decimal string, so 3 × 0.1 totals
     * exactly 0.3 rather than the double product 0.30000000000000004. Only the minimum-spend check
     * uses this total.
     */
    private BigDecimal exactGoodsTotal(){
        BigDecimal total = BigDecimal.ZERO;
        for (BarGoodsListBean.ListBean.ProductInfosBean bean : goodsAdapter.getData()) {
            total = total.add(BigDecimal.valueOf(bean.getPrice()).multiply(BigDecimal.valueOf(bean.getCount())));
        }
        return total;
    }
    /**
     * Returns false before the first show, when no window exists yet.
     */
    public boolean isShowing(){
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }



    class GoodsRecyclerViewAdapter extends BaseQuickAdapter<BarGoodsListBean.ListBean.ProductInfosBean, BaseViewHolder> {
        public GoodsRecyclerViewAdapter() {
            super(R.layout.item_shopping_cart_layout);
        }
        @Override
        protected void convert(BaseViewHolder helper, BarGoodsListBean.ListBean.ProductInfosBean item) {
            ImageView ivReduce = helper.getView(R.id.iv_reduce);
            TextView tvCount = helper.getView(R.id.tv_count);
            TextView tvOldPrice = helper.getView(R.id.tv_old_price);
            // The strike flag is OR-ed into the paint, so rebinding a recycled row keeps it set.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The struck-through old price is shown only when it is above the current price. Count
            // and minus button are shown only for counts above zero.
            helper.setGone(R.id.tv_old_price, !TextUtils.isEmpty(String.valueOf(item.getOldPrice())) && item.getOldPrice() > item.getPrice())
                    .setVisible(R.id.iv_reduce, item.getCount() > 0)
                    .setVisible(R.id.tv_count, item.getCount() > 0)
                    .setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_price, "¥" + StringUtils.changeNumOfBits(item.getPrice()))
                    .setText(R.id.tv_old_price, "¥" + StringUtils.changeNumOfBits(item.getOldPrice()))
                    .setText(R.id.tv_count, String.valueOf(item.getCount()));
            helper.setOnClickListener(R.id.iv_reduce, view -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                    return;
                }
                // The bean is changed in place, so the adapter data holds the new count before the
                // listener is told.
                item.setCount(item.getCount() - 1);
                tvCount.setText(String.valueOf(item.getCount()));
                if (null != listener) {
                    // Type is always 4 from this popup; the boolean says whether the count went up
                    // or down.
                    listener.onItemClick(view, 4, false, item);
                }
                // At zero the row is removed at its current adapter position. If that empties the
                // cart the popup closes, and the totals then refresh to 0 and ¥0.
                if (item.getCount() == 0) {
                    goodsAdapter.remove(helper.getAdapterPosition());
                    if (goodsAdapter.getData().size() == 0) {
                        popupWindow.dismiss();
                    }
                }
                changeGoodsCount();
            });
            helper.setOnClickListener(R.id.iv_increase, view -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                    return;
                }
                // Each item is capped at 999; taps at the cap change nothing and are not reported
                // to the listener.
                if (item.getCount() >= 999){
                    return;
                }
                item.setCount(item.getCount() + 1);
                tvCount.setText(String.valueOf(item.getCount()));
                if (null != listener) {
                    listener.onItemClick(view, 4, true, item);
                }
                changeGoodsCount();
            });
        }
    }
    /**
     * Callbacks from this popup: submit with the cart list, per-item quantity changes, and the
     * clear button.
     */
    public interface OnItemClickListener {
        void onSubmitOrder(View view, ArrayList<BarGoodsListBean.ListBean.ProductInfosBean> goodsBeans);
        void onItemClick(View view, int type, boolean isIncrease, BarGoodsListBean.ListBean.ProductInfosBean itemBean);
        void onClearClick(View view);
    }
}
