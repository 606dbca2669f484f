/*
 * Shows a bar's reviews in three swipeable tabs: all, with pictures, and low score. Each tab holds
 * an EvaluationListFragment created with its index and the bar id. Each fragment reports its count
 * back through the listener methods, which rewrite the tab labels. Tapping a tab moves the
 * ViewPager, and only the page-change callback restyles the tabs, so a tap and a swipe end in the
 * same state.
 */
package com.lanrilix.redjixing.activity.bar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.evaluation.EvaluationListFragment;
import com.lanrilix.redjixing.fragment.evaluation.EvaluationListener;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价列表
 */
public class UserEvaluationListActivity extends BaseActivity<ModelPresenter> implements EvaluationListener {

    private ImageView iv_back;
    private AutoSplitTextView tv_all, tv_figure, tv_low_grade;
    private ViewPager viewPager;

    private String barId;
    private List<EvaluationListFragment> fragmentList = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_evaluation_list_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_all = (AutoSplitTextView)findView(R.id.tv_all);
        tv_figure = (AutoSplitTextView)findView(R.id.tv_figure);
        tv_low_grade = (AutoSplitTextView)findView(R.id.tv_low_grade);
        viewPager = findView(R.id.viewPager);
        
        // The screen starts on the all tab, enlarged and selected. Sizes are given in millimetres
        // and converted to pixels with the display metrics, so 18 mm has the same physical size on
        // any screen. The other tabs keep their layout size until the first page change.
        tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
        tv_all.setSelected(true);
    }

    @Override
    protected void intData() {
        barId = getIntent().getStringExtra("barId");
        // Fragment index i is also the tab index: 0 all, 1 with pictures, 2 low score.
        // onPageSelected and onClick use the same indices. Each fragment gets this activity as its
        // listener so it can report its count.
        for (int i = 0; i < 3; i++) {
            EvaluationListFragment fragment = EvaluationListFragment.getInstance(i,barId);
            fragmentList.add(fragment);
            fragment.setEvaluationListener(this);
        }
        NormalFragmentPagerAdapter pagerAdapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps all three pages attached beside the
        // current one, instead of destroying the far page while swiping.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_figure.setOnClickListener(this);
        tv_low_grade.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tv_figure.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tv_low_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tv_all.setSelected(true);
                    tv_figure.setSelected(false);
                    tv_low_grade.setSelected(false);
                } else if (position == 1) {
                    tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tv_figure.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tv_low_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tv_all.setSelected(false);
                    tv_figure.setSelected(true);
                    tv_low_grade.setSelected(false);
                } else if (position == 2) {
                    tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tv_figure.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tv_low_grade.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tv_all.setSelected(false);
                    tv_figure.setSelected(false);
                    tv_low_grade.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        // Tapping a tab only changes the page, and the styling then comes from onPageSelected.
        // Tapping the tab already shown changes nothing, since no page change fires.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_all:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_figure:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_low_grade:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * A fragment calls this to label its tab, e.g. a count of 12 gives 全部(12); the two methods
     * below do the same for the other tabs.
     */
    @Override
    public void setAllEvaluationCount(int count) {
        tv_all.setText(String.format("全部(%s)",String.valueOf(count)));
    }

    @Override
    public void setFigureEvaluationCount(int count) {
        tv_figure.setText(String.format("有图(%s)",String.valueOf(count)));
    }

    @Override
    public void setLowGradeEvaluationCount(int count) {
        tv_low_grade.setText(String.format("低分(%s)",String.valueOf(count)));
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
