/*
 * Shows a bar's goods as a category list beside one flat product list, both filled by initData.
 * Tapping a category selects it and adds up the product counts of the categories before it to find
 * its first product's index in the flat list. It then scrolls there, in two steps when that
 * product is below the visible area. The plus and minus buttons change a product's count in place
 * and report it to the host BarGoodsActivity through changeSelectData. The host pushes counts back
 * through setChangeData. bindEvent uses the adapters created in intData.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品
 */
public class BarGoodsFragment extends BaseFragment<ModelPresenter> {


    private RecyclerView rcyType, rcyGoods;
    private AutoSplitTextView tv_tip;
    private TypeRecyclerViewAdapter typeAdapter;
    private GoodsRecyclerViewAdapter goodsAdapter;

    /**
     * The cast needs the fragment to be hosted by BarGoodsActivity; any other host throws
     * ClassCastException in intData.
     */
    private BarGoodsActivity activity;
    /**
     * Index into the flat goods list, set by a category tap and read by scrollToNextShotDate and
     * by the idle handler in RcvScrollListener.
     */
    private int nextPosition;

    /**
     * 滚动停止后是否需要再次定位到目标项
     */
    private boolean mShouldScroll;

    public BarGoodsFragment() {

    }

    public static BarGoodsFragment newInstance() {
        Bundle args = new Bundle();

        BarGoodsFragment fragment = new BarGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_bar_goods_layout;
    }

    @Override
    protected void initView(View rootView) {

        rcyType = findView(R.id.rcy_type);
        rcyGoods = findView(R.id.rcy_goods);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        activity = (BarGoodsActivity) getActivity();
        typeAdapter = new TypeRecyclerViewAdapter();
        goodsAdapter = new GoodsRecyclerViewAdapter();
        rcyType.setLayoutManager(new LinearLayoutManager(mContext));
        rcyGoods.setLayoutManager(new LinearLayoutManager(mContext));
        rcyType.setAdapter(typeAdapter);
        rcyGoods.setAdapter(goodsAdapter);
    }

    /**
     * goods must be non-null. It is the flat product list that category offsets point into. The
     * tip shows when it is empty.
     */
    public void initData(List<BarGoodsListBean.ListBean> categories, List<BarGoodsListBean.ListBean.ProductInfosBean> goods) {

        // The tip shows for an empty goods list even when categories are present.
        tv_tip.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);

        typeAdapter.setNewData(categories);
        goodsAdapter.setNewData(goods);
    }

    @Override
    protected void bindEvent() {
        rcyGoods.addOnScrollListener(new RcvScrollListener());

        goodsAdapter.setOnItemClickListener((adapter, view, i) -> {
            activity.openGoodsDetailsView(goodsAdapter.getData().get(i));
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    /**
     * Example: rows 5 to 9 visible and nextPosition 7 gives movePosition 2, and scrolling by that
     * child's top puts row 7 at the top of the list. A target above row 5 uses
     * smoothScrollToPosition alone. A target below row 9 sets mShouldScroll so the listener
     * finishes the move.
     */
    private void scrollToNextShotDate() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rcyGoods.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (nextPosition < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            rcyGoods.smoothScrollToPosition(nextPosition);
        } else if (nextPosition <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollToPosition不会有效果，此时调用smoothScrollBy来滑动到指定位置
            int movePosition = nextPosition - firstItem;
            int top = rcyGoods.getChildAt(movePosition).getTop();
            rcyGoods.smoothScrollBy(0, top);
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // 再通过onScrollStateChanged控制再次调用当前方法，从而定位到指定位置
            mShouldScroll = true;
            rcyGoods.smoothScrollToPosition(nextPosition);
        }

    }

    private int oldPastVisiblePosition;


    private void goodsScrollListener() {

    }

    /**
     * Updates the first product whose id matches and redraws only that row; an unmatched id
     * changes nothing.
     */
    public void setChangeData(String id, int count) {
        for (int j = 0; j < goodsAdapter.getData().size(); j++) {
            if (id.equals(goodsAdapter.getData().get(j).getId())) {
                goodsAdapter.getData().get(j).setCount(count);
                goodsAdapter.notifyItemChanged(j);
                break;
            }
        }
    }

    /**
     * 左侧 分类
     */
    class TypeRecyclerViewAdapter extends BaseQuickAdapter<BarGoodsListBean.ListBean, BaseViewHolder> {

        public TypeRecyclerViewAdapter() {
            super(R.layout.item_bar_goods_type);
        }

        @Override
        protected void convert(BaseViewHolder helper, BarGoodsListBean.ListBean data) {

            TextView tv_name = helper.getView(R.id.tv_name);

            tv_name.setText(data.getKey());

            // Selected categories get a white background and bold text, and the rest get the grey
            // background and normal text; the tap handler sets these flags.
            if (data.isSelect()) {
                helper.setBackgroundColor(R.id.rl_root, getResources().getColor(R.color.white));
                tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //设置Typeface.BOLD值强制粗体
            } else {
                helper.setBackgroundColor(R.id.rl_root, getResources().getColor(R.color.color_eeeeee));
                tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); //设置Typeface.NORMAL值强制非粗体
            }

            helper.setOnClickListener(R.id.rl_root, view -> {

                if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                    return;
                }

                // The offset counts only categories before the match, and ones with null products
                // add 0. Example: A with 3 products, B null, C with 2; tapping C gives 3. A tapped
                // category with no products gives -1 and no scroll.
                int i = 0;
                boolean isCans = false;
                for (BarGoodsListBean.ListBean bean : typeAdapter.getData()) {

                    if (bean.getKey().equals(data.getKey())) {
                        bean.setSelect(true);

                        if (bean.getProductInfos() == null || bean.getProductInfos().isEmpty()) {
                            i = -1;
                        }
                        isCans = true;
                    } else {
                        bean.setSelect(false);
                        if (!isCans && bean.getProductInfos() != null) {
                            i += bean.getProductInfos().size();
                        }
                    }
                }

                // Every item is redrawn because the tap can change the selection flag of any
                // category, not only the tapped one.
                typeAdapter.notifyDataSetChanged();

                nextPosition = i;

                LogUtil.e("aaa", "" + i);

                if (i != -1) {
                    scrollToNextShotDate();
                }
            });
        }
    }

    /**
     * 商品列表
     */
    class GoodsRecyclerViewAdapter extends BaseQuickAdapter<BarGoodsListBean.ListBean.ProductInfosBean, BaseViewHolder> {

        public GoodsRecyclerViewAdapter() {
            super(R.layout.item_bar_goods);
        }

        @Override
        protected void convert(BaseViewHolder helper, BarGoodsListBean.ListBean.ProductInfosBean data) {

            // The position lets the last row hide its view_placeholder.
            int pos = helper.getAdapterPosition();
            ImageView iv_reduce = helper.getView(R.id.iv_reduce);
            TextView tv_count = helper.getView(R.id.tv_count);

            Glide.with(mContext).load("https://upload.example/400x400" + data.getResources().get(0).getContent())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)//图片加载出错时显示的图片
                    .into((ImageView) helper.getView(R.id.iv_icon));

            TextView tvOldPrice = helper.getView(R.id.tv_old_price);
            // ORs in the strike-through flag, keeping the paint's other flags.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //中划线

            helper
                    .setGone(R.id.view_placeholder, pos == getItemCount() - 1)
                    .setGone(R.id.tv_old_price, !TextUtils.isEmpty(String.valueOf(data.getOldPrice())) && data.getOldPrice() > data.getPrice())
                    .setVisible(R.id.iv_reduce, data.getCount() > 0)
                    .setVisible(R.id.tv_count, data.getCount() > 0)
                    .setText(R.id.tv_title, data.getName())
                    .setText(R.id.tv_price, "¥" + StringUtils.changeNumOfBits(data.getPrice()))
                    .setText(R.id.tv_old_price, "¥" + StringUtils.changeNumOfBits(data.getOldPrice()))
                    .setText(R.id.tv_count, String.valueOf(data.getCount()));

            helper.setOnClickListener(R.id.iv_reduce, view -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                    return;
                }
                // The minus button is visible only while the count is above 0, so this never goes
                // below 0 through the UI. At 0 both count controls hide, and the host is told with
                // a null view and false.
                data.setCount(data.getCount() - 1);
                tv_count.setText(String.valueOf(data.getCount()));
                if (data.getCount() == 0) {
                    tv_count.setVisibility(View.INVISIBLE);
                    iv_reduce.setVisibility(View.INVISIBLE);
                }

                activity.changeSelectData(null, 2, false, data);

            });

            helper.setOnClickListener(R.id.iv_increase, view -> {
                if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                    return;
                }

                // Caps a product's count at 999; further taps on plus do nothing.
                if (data.getCount() >= 999) {
                    return;
                }

                data.setCount(data.getCount() + 1);
                tv_count.setText(String.valueOf(data.getCount()));
                tv_count.setVisibility(View.VISIBLE);
                iv_reduce.setVisibility(View.VISIBLE);

                // Unlike the minus path, this passes the tapped view and true to the host.
                activity.changeSelectData(view, 2, true, data);

            });

        }

    }


    /**
     * 定义的RecyclerView.OnScrollListener
     */

    private class RcvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Second step of a long scroll: once scrolling stops, the target row is on screen, and
            // its top is scrolled to the list's top. If the row is still not among the attached
            // children, the flag is cleared and nothing moves.
            if (mShouldScroll && RecyclerView.SCROLL_STATE_IDLE == newState) {

                mShouldScroll = false;
                LinearLayoutManager layoutManager = (LinearLayoutManager) rcyGoods.getLayoutManager();
                int n = nextPosition - layoutManager.findFirstVisibleItemPosition();
                if (0 <= n && n < rcyGoods.getChildCount()) {
                    int top = rcyGoods.getChildAt(n).getTop();
                    rcyGoods.smoothScrollBy(0, top);
                }
            }
        }
    }
}
