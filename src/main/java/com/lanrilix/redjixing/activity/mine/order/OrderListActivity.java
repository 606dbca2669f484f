/*
 * Shows a user's orders in five tabbed pages: a row of five text tabs sits above a paging view
 * that holds one order fragment per tab, and the tab at list position i matches page i. A tab
 * click calls tabSelect and then moves the pager. A swipe reaches tabSelect through the
 * page-change listener, so both paths keep the highlighted tab and the visible page in step. The
 * starting tab comes from the "tab" intent extra. initView has to have run before intData, because
 * intData uses the pager and tabSelect reads the tab list that initView builds.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.widget.ScrollViewPager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.mine.OrderFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity<ModelPresenter> {
    private ImageView ivBack;
    private ImageView ivSearch;
    private TextView tvAll;
    private TextView tvWaitPay;
    private TextView tvWaitUse;
    private TextView tvWaitComment;
    private TextView tvAfterSale;
    private ScrollViewPager viewPager;

    /**
     * Tabs in the same order as the pages; tabSelect relies on index i here matching page i in the
     * pager.
     */
    private List<TextView> tvs;

    /**
     * Index of the tab and page shown first, read from the "tab" extra; it is 0 (the first tab)
     * when the extra is missing.
     */
    private int type;
    private List<Fragment> list;
    private NormalFragmentPagerAdapter pagerAdapter;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        ivSearch = findView(R.id.iv_search);
        tvAll = findView(R.id.tv_all);
        tvWaitPay = findView(R.id.tv_wait_pay);
        tvWaitUse = findView(R.id.tv_wait_use);
        tvWaitComment = findView(R.id.tv_wait_comment);
        tvAfterSale = findView(R.id.tv_after_sale);
        viewPager = findView(R.id.viewPager);

        ivBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvWaitPay.setOnClickListener(this);
        tvWaitUse.setOnClickListener(this);
        tvWaitComment.setOnClickListener(this);
        tvAfterSale.setOnClickListener(this);

        tvs = new ArrayList<>();
        tvs.add(tvAll);
        tvs.add(tvWaitPay);
        tvs.add(tvWaitUse);
        tvs.add(tvWaitComment);
        tvs.add(tvAfterSale);
    }

    @Override
    protected void intData() {
        type = getIntent().getIntExtra("tab",0);

        list = new ArrayList<>();
        // One fragment per tab, in tab order: the first gets an empty string and the others "1" to
        // "4", so page n (n ≥ 1) gets the string of n.
        list.add(OrderFragment.newInstance(""));
        list.add(OrderFragment.newInstance("1"));
        list.add(OrderFragment.newInstance("2"));
        list.add(OrderFragment.newInstance("3"));
        list.add(OrderFragment.newInstance("4"));

        pagerAdapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not destroy and rebuild them.
        viewPager.setOffscreenPageLimit(list.size());

        // The highlight is set directly here because when type is 0 the pager is already on page 0
        // and no page-selected callback would update the tabs; e.g. a tab extra of 2 highlights
        // the third tab and opens page 2.
        tabSelect(type);
        viewPager.setCurrentItem(type);
    }

    @Override
    protected void bindEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes land here, so the highlighted tab follows the page the user scrolled to.
                tabSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_search://搜索
                startActivity(new Intent(this, SearchOrderActivity.class));
                break;
            case R.id.tv_all://全部
                // Each tab click highlights first and then moves the pager; onPageSelected then
                // calls tabSelect again with the same index, which reapplies the same state.
                tabSelect(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_wait_pay://待支付
                tabSelect(1);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_wait_use://待使用
                tabSelect(2);
                viewPager.setCurrentItem(2);
                break;
            case R.id.tv_wait_comment://待评价
                tabSelect(3);
                viewPager.setCurrentItem(3);
                break;
            case R.id.tv_after_sale://退款/售后
                tabSelect(4);
                viewPager.setCurrentItem(4);
                break;
        }
    }
    /**
     * 切换Tab
     * @param position
     */
    private void tabSelect(int position){
        // Walks every tab: the one at position is selected and given size 18, the rest are
        // deselected at size 13, both converted from TypedValue millimetre units to pixels with
        // the screen metrics. A position outside 0–4 leaves every tab unselected at the smaller
        // size.
        for (int i = 0; i < tvs.size(); i++) {
            if (i == position) {
                tvs.get(i).setSelected(true);
                tvs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
            } else {
                tvs.get(i).setSelected(false);
                tvs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
            }
        }
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }
}
