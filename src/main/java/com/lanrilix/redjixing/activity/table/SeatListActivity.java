/*
 * Shows the seat categories passed in by the caller as tabs, one SeatListFragment per category,
 * and lets the user confirm a seat and package or view the bar's layout images. A tap on confirm
 * stores the current tab's fragment in seatListFragment and sends a pre-release request through
 * the presenter. The success callback reads that same fragment to build the result intent and
 * finish. The layout button goes through queryBarLayout and queryBarLayoutResult, which opens an
 * image preview. intData relies on initView having already found the view pager and tab layout.
 */
package com.lanrilix.redjixing.activity.table;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.CustomSlidingTabLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarLayoutBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.OderBean;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.bean.TitleBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.fragment.table.SeatListFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.WrapContentHeightViewPager;
import com.previewlibrary.GPreviewBuilder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:查看可预订的所有座位
 */
public class SeatListActivity extends BaseActivity<ModelPresenter> implements PresenterView.QueryBarLayoutView, PresenterView.PreReleaseTableView {

    /**
     * Set only when confirm is tapped; getJsonParams and preReleaseTableSuccess both read it, so
     * they depend on that tap having run first.
     */
    SeatListFragment seatListFragment;
    private CustomSlidingTabLayout slidingLayout;
    private TextView tv_layout;
    private WrapContentHeightViewPager viewPager;
    private TextView tv_cancel;
    private TextView tv_determine;
    /**
     * Filled in step with titleList, so index i in both lists refers to the same TitleBean: the
     * fragment is the page and the string is its tab title.
     */
    private List<SeatListFragment> seatListFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    private List<TitleBean> list;
    private TableParams tableParams;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_seat_list);
    }

    @Override
    protected void initView() {
        slidingLayout = findView(R.id.slidingLayout);
        tv_layout = findView(R.id.tv_layout);
        viewPager = findView(R.id.viewPager);
        tv_cancel = findView(R.id.tv_cancel);
        tv_determine = findView(R.id.tv_determine);

        // After a 100 ms timer, delivered on the schedulers from RxSchedulers.ioMain, asks the app
        // activity manager to act with this class as argument; addDisposable registers the
        // subscription with the base activity.
        Disposable disposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong ->
                        AppActivityManager.getAppManager().finishActivityWithoutCurrent(SeatListActivity.class));
        addDisposable(disposable);
    }

    @Override
    protected void intData() {
        // Both come from the starting intent; a null list leaves both lists empty, so the adapter
        // reports zero pages.
        list = (List<TitleBean>) getIntent().getSerializableExtra("list");
        tableParams = (TableParams) getIntent().getSerializableExtra("tableParams");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                titleList.add(list.get(i).getSeatTypeName());
                // Each fragment receives its TitleBean, its index and the pager.
                seatListFragments.add(SeatListFragment.getInstance(list.get(i), i, viewPager));
            }
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingLayout.setViewPager(viewPager);
        // The "position" extra (default 0) picks both the first page shown and the page used for
        // the pager height. An offscreen limit equal to the page count keeps every page loaded,
        // e.g. 3 for 3 categories.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));//默认显示的位置
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());//加载全部
        viewPager.resetHeight(getIntent().getIntExtra("position", 0));
    }

    /**
     * The progress dialog shown here is dismissed by both preReleaseTable callbacks.
     */
    private void preReleaseTableData() {
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.preReleaseTable(getJsonParams());
    }

    /**
     * Request body for the pre-release call, with barId and seatTime from the intent's TableParams
     * and seatId from the chosen fragment; returns an empty string if a JSONException is thrown.
     */
    private String getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reserveJudge", "YES");
            jsonObject.put("agentType", "Android");
            jsonObject.put("barId", tableParams.getBarId());
            jsonObject.put("seatId", seatListFragment.getSeatId());
            jsonObject.put("seatTime", tableParams.getSeatTime());
            jsonObject.put("isChooseCoupons", true);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Dismisses the dialog, then shows the message if no bean came back. Only entries of type 1
     * become preview images, each with its relative path appended to a fixed host prefix. The
     * preview opens at the first image with scaling on, drag off and a dot indicator. An empty or
     * missing list, or one with no type-1 entry, gives the "no layout images" toast instead.
     */
    @Override
    public void queryBarLayoutResult(BarLayoutBean barBean, Object object, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (barBean == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        if (barBean.getList() != null && !barBean.getList().isEmpty()) {
            List<FilesBean> fileList = new ArrayList<>();
            for (int i = 0; i < barBean.getList().size(); i++) {
                if (barBean.getList().get(i).getType() == 1) {
                    FilesBean fileBean = new FilesBean();
                    fileBean.setUrl("https://upload.images.example" + barBean.getList().get(i).getUrl());
                    fileList.add(fileBean);
                }
            }
            if (fileList.isEmpty()) {
                ToastUtil.showToast(this, "暂无酒吧布局图片");
                return;
            }
            GPreviewBuilder.from(this)
                    .setData(fileList)
                    .setCurrentIndex(0)
                    .setUserFragment(PhotoFragment.class)
                    .setDrag(false, 0.3f)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setIsScale(true)
                    .start();
        } else {
            ToastUtil.showToast(this, "暂无酒吧布局图片");
        }
    }

    /**
     * Returns the selection from the fragment stored by the confirm tap, plus the current pager
     * index, with RESULT_OK, then closes.
     */
    @Override
    public void preReleaseTableSuccess(OderBean oderBean) {
        SvgDialogLoadingManager.dismissProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("seatStr", seatListFragment.getSeatStr());
        intent.putExtra("seatPosition", viewPager.getCurrentItem());
        intent.putExtra("seatId", seatListFragment.getSeatId());
        intent.putExtra("price", seatListFragment.getPrice());
        intent.putExtra("comboStr", seatListFragment.getComboStr());
        intent.putExtra("recommendMember", seatListFragment.getRecommendMember());
        intent.putExtra("maxNum", seatListFragment.getMaxNum());
        intent.putExtra("sid", seatListFragment.getSid());
        intent.putExtra("stId", seatListFragment.getStId());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shows the server message; the screen stays open so the user can try again.
     */
    @Override
    public void preReleaseTableFail(Object object, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        ToastUtil.showLongToast(this, message);
    }

    @Override
    protected void bindEvent() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fast-click check with a 500 ms window drops repeated taps so only one layout
                // request starts.
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                queryBarLayout();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the pager height matched to the newly selected page.
                viewPager.resetHeight(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                // The fragment is chosen by the tab layout's current tab. With no categories it is
                // null and the tap does nothing. A sold-out category or a missing seat or package
                // stops with a toast before any request is sent.
                seatListFragment = seatListFragments.isEmpty() ? null : seatListFragments.get(slidingLayout.getCurrentTab());
                if (seatListFragment != null) {
                    if (!seatListFragment.isHaveSeat()) {
                        showToast("座位已售罄");
                        return;
                    }
                    if (TextUtils.isEmpty(seatListFragment.getSeatStr()) || TextUtils.isEmpty(seatListFragment.getComboStr())) {
                        showToast("请选择座位和套餐");
                        return;
                    }
                    preReleaseTableData();
                }
            }
        });
    }

    /**
     * Any touch that no child view consumes reaches the activity and closes it; returning true
     * marks the event handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * 查看预订桌位所在的酒吧布局
     */
    private void queryBarLayout() {
        SvgDialogLoadingManager.showProgressDialog(this);
        // The bar id comes from the intent's "barId" extra, not from TableParams.
        presenter.queryBarLayout(getIntent().getStringExtra("barId"));
    }

    /**
     * Serves seatListFragments as pages and titleList as tab titles, by the same index.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private View mCurrentView;

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return seatListFragments.get(position);
        }

        @Override
        public int getCount() {
            return seatListFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = titleList.get(position);
            // Titles of 8 or more characters are cut to their first 8, e.g. a 10-character name
            // shows 8; an 8-character name stays whole.
            if (title.length() >= 8) {
                title = title.substring(0, 8);
            }
            return title;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each page's fragment tag from this id, so tying it to
            // the fragment instance rather than the position keeps each tag bound to its own
            // fragment.
            return seatListFragments.get(position).hashCode();
        }

    }
}
