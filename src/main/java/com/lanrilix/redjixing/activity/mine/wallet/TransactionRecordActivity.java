/*
 * Shows transaction records on two pages, a cash page and a yetan page, which share one month
 * label. A type filter icon is shown only on the cash page. Each page keeps its own month in
 * cashTime or yetanTime as "yyyy-MM", and the label shows the active page's month as "yyyy年MM月",
 * rewritten on every page change. Picking a month stores it for the current page and makes that
 * fragment reload by time. Picking a type in the popup stores it in type and makes the cash
 * fragment reload by type.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeSelectUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.mine.transaction.TransactionCashFragment;
import com.lanrilix.redjixing.fragment.mine.transaction.TransactionYetanFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.view.BottomRecordCashPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionRecordActivity extends BaseActivity<ModelPresenter> {

    private static final String TAG = "TransactionRecordActivity";
    private ImageView ivBack, ivQuery;
    private AutoSplitTextView tvCash, tvYetan, tvQueryTime;
    private ViewPager viewPager;
    private List<Fragment> list;
    /**
     * Query state: each page's month in "yyyy-MM" form, plus the cash filter type, whose cleared
     * state is null.
     */
    public String cashTime, yetanTime, type;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transaction_record);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        ivQuery = findView(R.id.iv_query);
        tvCash = findView(R.id.tv_cash);
        tvYetan = findView(R.id.tv_yetan);
        tvQueryTime = findView(R.id.tv_query_time);
        viewPager = findView(R.id.viewPager);
        ivBack.setOnClickListener(this);
        ivQuery.setOnClickListener(this);
        tvCash.setOnClickListener(this);
        tvYetan.setOnClickListener(this);
        tvQueryTime.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        list = new ArrayList<>();
        list.add(TransactionCashFragment.newInstance());
        list.add(TransactionYetanFragment.newInstance());
        NormalFragmentPagerAdapter pagerAdapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(list.size());
        // Both months must be set here, because onPageSelected parses cashTime or yetanTime to
        // fill the label, and before this call both are null.
        changeQueryTime(true, true);
    }

    private void changeQueryState(boolean state) {
        ivQuery.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    //刷新查询时间
    public void changeQueryTime(boolean changeCash, boolean changeYetan) {
        // The locale is fixed, so this pattern formats the same way on every device.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        String format = simpleDateFormat.format(new Date());
        // Both branches write the current month to the same label. Resetting either page therefore
        // shows the current month, whichever page is visible.
        if (changeCash) {
            cashTime = format;
            tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(format, "yyyy-MM"), "yyyy年MM月"));
        }
        if (changeYetan) {
            yetanTime = format;
            tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(format, "yyyy-MM"), "yyyy年MM月"));
        }
    }

    /**
     * 清空查询类型
     */
    public void changeQueryType() {
        // Once type is null, the next type picked in the popup counts as a change and triggers a
        // reload, even if it equals the type picked before.
        type = null;
    }

    @Override
    protected void bindEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvCash.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
                    tvYetan.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
                    tvCash.setTextColor(getResources().getColor(R.color.color_333333));
                    tvYetan.setTextColor(getResources().getColor(R.color.color_666666));
                    // The type filter icon is visible only while the cash page (index 0) is
                    // selected.
                    changeQueryState(true);
                    // The label is rebuilt from the stored month of the page now shown, so each
                    // page keeps its own month across swipes.
                    tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(cashTime, "yyyy-MM"), "yyyy年MM月"));
                } else if (position == 1) {
                    tvCash.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
                    tvYetan.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
                    tvCash.setTextColor(getResources().getColor(R.color.color_666666));
                    tvYetan.setTextColor(getResources().getColor(R.color.color_333333));
                    changeQueryState(false);
                    tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(yetanTime, "yyyy-MM"), "yyyy年MM月"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_query:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                // The current type is passed to the popup. Inside the callback the parameter named
                // type shadows the field, so the field is read as this.type.
                BottomRecordCashPopup popup = new BottomRecordCashPopup(this, type, (anchorView, type) -> {
                    // Only a different type chosen on the cash page causes a reload. Picking the
                    // same type again, or picking while the yetan page is current, changes
                    // nothing.
                    if (this.type == null || !this.type.equals(type)) {
                        if (list.get(viewPager.getCurrentItem()) instanceof TransactionCashFragment) {
                            // The field is stored before getDataByType runs on the fragment
                            // instance held in list.
                            this.type = type;
                            ((TransactionCashFragment) list.get(viewPager.getCurrentItem())).getDataByType();
                        }
                    }
                });
                popup.showPopupWindow();
                break;
            case R.id.tv_cash:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_query_time:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                TimeSelectUtil timeSelectUtil = new TimeSelectUtil(this, null, new Date());
                // The picker starts from the label's text, which is parsed with the same
                // "yyyy年MM月" pattern it is shown in.
                timeSelectUtil.showPickerView(tvQueryTime.getText().toString(), "yyyy年MM月", TimeSelectUtil.Year_Month, (anchorView, time) -> {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
                    String format = simpleDateFormat.format(time);
                    tvQueryTime.setText(format);
                    // The chosen month goes back to "yyyy-MM" through a timestamp round trip, so
                    // it matches the form that changeQueryTime stores.
                    String date = TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(format, "yyyy年MM月"), "yyyy-MM");
                    // Which month field gets updated depends on the class of the fragment at the
                    // current index. getDataByTime(true) then reloads that same fragment.
                    if (list.get(viewPager.getCurrentItem()) instanceof TransactionCashFragment) {
                        cashTime = date;
                        ((TransactionCashFragment) list.get(viewPager.getCurrentItem())).getDataByTime(true);
                    } else if (list.get(viewPager.getCurrentItem()) instanceof TransactionYetanFragment) {
                        yetanTime = date;
                        ((TransactionYetanFragment) list.get(viewPager.getCurrentItem())).getDataByTime(true);
                    }
                });
                break;
            case R.id.tv_yetan:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
