/*
 * Drives a home screen with a banner, a row of activity tags and a paged list of bars. The bar
 * list is filtered and sorted through a shared popup opened from three filter headers. Every list
 * request is one JSON string built from the fragment's filter fields (type, distance, sort column
 * and order, tag id, name, page) plus location from Common. The presenter answers through the
 * HomeView callbacks, which either replace the list or append to it depending on page. The same
 * screen also handles city selection, login-gated payment shortcuts and QR scanning behind a
 * camera permission check. Shared state such as page and isClick is written by user actions and
 * read back in the result callbacks, so changes to either side must keep them in step.
 */
package com.lanrilix.redjixing.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.ImmersionBarEvent;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.BlurBitmap;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.QrCodeDecodeUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.MyPopupWindow;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.CityActivity;
import com.lanrilix.redjixing.activity.HomeSearchActivity;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.activity.bar.PaymentByOthersActivity;
import com.lanrilix.redjixing.activity.barshopping.BarGoodsActivity;
import com.lanrilix.redjixing.activity.home.PaymentCodeActivity;
import com.lanrilix.redjixing.activity.home.RedCardActivity;
import com.lanrilix.redjixing.activity.webview.WebBaseActivity;
import com.lanrilix.redjixing.activity.webview.WebInviteActivity;
import com.lanrilix.redjixing.adapter.HomeAdapter;
import com.lanrilix.redjixing.adapter.HomePopAdapter;
import com.lanrilix.redjixing.adapter.HomeTagAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;
import com.lanrilix.redjixing.bean.HomeBannerBean;
import com.lanrilix.redjixing.bean.HomeBannerUrlInfo;
import com.lanrilix.redjixing.bean.HomeBarBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.stx.xhb.xbanner.XBanner;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotation makes the permissions library generate HomeFragmentPermissionsDispatcher, which
 * onClick and onRequestPermissionsResult call to route camera access to the annotated methods at
 * the end of the class.
 */
@RuntimePermissions
public class HomeFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, PresenterView.HomeView {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    private RecyclerView rcv_tag;
    private AutoSplitTextView tv_search;
    private RelativeLayout rl_location;
    private AutoSplitTextView tv_location;
    private RelativeLayout rl_top;
    private AutoSplitTextView tv_scan;
    private AutoSplitTextView tv_pay_code;
    private AutoSplitTextView tv_red_card;
    private AppBarLayout appBar;
    private XBanner banner;
    private LinearLayout linear_bar;
    private LinearLayout linear_content;
    private AutoSplitTextView tv_bar;
    private ImageView iv_bar;
    private LinearLayout linear_near;
    private AutoSplitTextView tv_near;
    private ImageView iv_near;
    private LinearLayout linear_sort;
    private AutoSplitTextView tv_sort;
    private ImageView iv_sort;
    /**
     * Created once in initPoPupWindow and reused by all three filter headers; which filter it
     * edits is decided by roteteFlag, not by separate popups.
     */
    private MyPopupWindow myPopupWindow;
    private RecyclerView pop_recycleView;
    private HomePopAdapter popAdapter;
    /**
     * Rebuilt from scratch on every banner success, so it only ever holds the latest banner set.
     */
    private List<HomeBannerUrlInfo> imgUrlList = new ArrayList<>();
    private ObjectAnimator rotateBar;
    private ObjectAnimator rotateNear;
    private ObjectAnimator rotateSort;
    /**
     * Accumulates every page loaded so far; it is cleared only when a page-0 result arrives and is
     * handed whole to homeAdapter each time.
     */
    private List<HomeBarBean> homeBarBeanList = new ArrayList<>();
    /**
     * These three flags record whether each header arrow is in its open state; changeStates sets
     * one to true and the other two to false, and resetStates clears all three.
     */
    private boolean barIsRotate;
    private boolean nearIsRotate;
    private boolean sortIsRotate;
    /**
     * Id of the header whose popup was shown last, or 0 after that popup was toggled closed;
     * addBarScrollListener compares against it to decide between toggling and showing.
     */
    private int rotateViewId;
    private HomeAdapter homeAdapter;
    private HomeTagAdapter homeTagAdapter;
    /**
     * 1 selects the bar-type filter, 2 the distance filter, 3 the sort order; the popup item
     * handler reads it to know which field to write.
     */
    private int roteteFlag;
    private LinearLayout ll_empty;
    private ImageView image;
    /**
     * False from the start of a pull-to-refresh until the list result or failure arrives, so list
     * taps are ignored while positions may point into a list about to be replaced.
     */
    private boolean isClick;


    /**
     * Request fields read by getJsonParams; empty strings and a zero distance are left out of the
     * request rather than sent.
     */
    private String actId;
    private String name;
    private String orderColumn;
    private String orderType;
    /**
     * Zero-based page index; 0 means the result replaces the list, anything higher means it is
     * appended.
     */
    private int page;
    /**
     * Page size sent with every request and also the threshold getHomeBarListSuccess uses to
     * detect the last page.
     */
    private int size = 20;
    private double distance;
    private String type;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = findView(R.id.refreshLayout);
        recycleView = findView(R.id.recycleView);
        rcv_tag = findView(R.id.rcv_tag);
        tv_search = findView(R.id.tv_search);
        rl_location = findView(R.id.rl_location);
        tv_location = findView(R.id.tv_location);
        rl_top = findView(R.id.rl_top);
        tv_scan = findView(R.id.tv_scan);
        tv_pay_code = findView(R.id.tv_pay_code);
        tv_red_card = findView(R.id.tv_red_card);
        appBar = findView(R.id.appBar);
        banner = findView(R.id.banner);
        linear_bar = findView(R.id.linear_bar);
        linear_content = findView(R.id.linear_content);
        tv_bar = findView(R.id.tv_bar);
        iv_bar = findView(R.id.iv_bar);
        linear_near = findView(R.id.linear_near);
        tv_near = findView(R.id.tv_near);
        iv_near = findView(R.id.iv_near);
        linear_sort = findView(R.id.linear_sort);
        tv_sort = findView(R.id.tv_sort);
        iv_sort = findView(R.id.iv_sort);
        ll_empty = findView(R.id.ll_empty);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The tag strip scrolls horizontally while the bar list scrolls vertically.
        rcv_tag.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        homeAdapter = new HomeAdapter(mContext);
        homeTagAdapter = new HomeTagAdapter(mContext);
        recycleView.setAdapter(homeAdapter);
        rcv_tag.setAdapter(homeTagAdapter);
    }

    @Override
    protected void bindEvent() {
        tv_search.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_pay_code.setOnClickListener(this);
        tv_red_card.setOnClickListener(this);
        linear_bar.setOnClickListener(this);
        linear_near.setOnClickListener(this);
        linear_sort.setOnClickListener(this);
        rl_location.setOnClickListener(this);
        // Tapping the content area behind the filters closes an open filter popup.
        findView(R.id.linear_content).setOnClickListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableOverScrollDrag(true);
        // The header and footer callbacks recolor the content area so the strip revealed during a
        // pull matches the end being dragged: the header color resource at the top, white at the
        // bottom.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                findView(R.id.linear_content).setBackgroundColor(getResources().getColor(R.color.color_AB6FF9));
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, headerHeight, extendHeight);
                findView(R.id.linear_content).setBackgroundColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh blocks list taps, restarts at page 0 and ends the refresh spinner at
                // once with no delay; the banner, tags and list are then reloaded and the list
                // result calls finishRefresh again.
                isClick = false;
                page = 0;
                refreshLayout.finishRefresh(0);
                presenter.getHomeBanner();
                presenter.getActivityTag();
                getBarData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Page is advanced before the request; if it fails, getHomeBarListFail steps it
                // back so the next load-more asks for the same page.
                page++;
                getBarData();
            }
        });
        homeAdapter.setOnItemClickListener((view1, position) -> {
            // Taps are honoured only after a list result has arrived and for a real row position,
            // and the bar id and name come from the adapter's current data set.
            if (isClick && position > -1) {
                startActivity(new Intent(mContext, BarDetailActivity.class)
                        .putExtra("barId", homeAdapter.getDateSet().get(position).getId())
                        .putExtra("barName", homeAdapter.getDateSet().get(position).getName()));
            }
        });
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.cover;
    }

    @Override
    protected void intData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelSize(R.dimen.mm_12));
                }
            });
            banner.setClipToOutline(true);
        }
        presenter.getHomeBanner();
        presenter.getActivityTag();
        // The progress dialog shown here is dismissed by either getHomeBarListSuccess or
        // getHomeBarListFail, which the list request in setLocationData leads to.
        SvgDialogLoadingManager.showProgressDialog(mContext);
        setLocationData(true);
        // The popup and popAdapter have to exist before any filter header is tapped, because
        // onClick uses popAdapter without a null check.
        initPoPupWindow();
    }

    /**
     * Public entry point for reloading with the current city; passing false does nothing, passing
     * true shows Common.city and reloads the list from page 0.
     */
    public void setLocationData(boolean isRefresh) {
        if (!isRefresh) {
            return;
        }
        tv_location.setText(Common.city);
        page = 0;
        getBarData();
    }

    /**
     * Sends the current filter state; whether the answer replaces or extends the list is decided
     * later from page.
     */
    private void getBarData() {
        presenter.getHomeBarList(getJsonParams());
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * Expands the app bar without animation, jumps the list to its first row and starts an
     * automatic refresh, which runs the onRefresh handler from bindEvent.
     */
    public void toTop() {
        if (appBar != null) {
            appBar.setExpanded(true, false);
        }
        if (recycleView != null) {
            recycleView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        // Banner autoplay is started on resume and stopped on stop, so it does not run while the
        // fragment is not visible.
        super.onResume();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * Lets the host start or stop banner autoplay, and does nothing before the banner view has
     * been found.
     */
    public void setBannerPlay(boolean isPlay) {
        if (banner != null) {
            if (isPlay) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three filter headers share one flow: a 300 ms double-tap guard, set roteteFlag, load
        // that filter's string array into the popup, register a one-shot offset listener, collapse
        // the app bar instantly and highlight the header. The popup itself is shown by the
        // listener once the bar is fully collapsed.
        switch (v.getId()) {
            case R.id.linear_bar:
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                roteteFlag = 1;
                popAdapter.setSelectType(roteteFlag);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.bar)));
                addBarScrollListener(linear_bar);
                appBar.setExpanded(false, false);
                changeStates();
                break;
            case R.id.linear_near:
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                roteteFlag = 2;
                popAdapter.setSelectType(roteteFlag);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.bar_near)));
                addBarScrollListener(linear_near);
                appBar.setExpanded(false, false);
                changeStates();
                break;
            case R.id.linear_sort:
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                roteteFlag = 3;
                popAdapter.setSelectType(roteteFlag);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.bar_sort)));
                addBarScrollListener(linear_sort);
                appBar.setExpanded(false, false);
                changeStates();
                break;
            case R.id.linear_content:
                if (myPopupWindow != null) {
                    myPopupWindow.dismiss();
                }
                break;
            case R.id.rl_location:
                // The other targets use a longer 1000 ms guard, since each starts a new screen or
                // the scanner.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (myPopupWindow != null) {
                    myPopupWindow.dismiss();
                }
                // Request code 1 is matched in onActivityResult to apply the chosen city.
                startActivityForResult(new Intent(mContext, CityActivity.class), 1);
                break;
            case R.id.tv_pay_code:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Both payment shortcuts and the scanner need a logged-in user; with no user the
                // app is sent to the login screen instead.
                if (MyApplication.getApplication().getUser_2() != null) {
                    startActivity(new Intent(mContext, PaymentCodeActivity.class));
                } else {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }
                break;
            case R.id.tv_red_card:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() != null) {
                    startActivity(new Intent(mContext, RedCardActivity.class));
                } else {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }
                break;
            case R.id.tv_scan:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() != null) {
                    // The generated dispatcher checks the CAMERA permission and calls
                    // permissionsCameraAllow when it is granted.
                    HomeFragmentPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
                } else {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }
                break;
            case R.id.tv_search:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (myPopupWindow != null) {
                    myPopupWindow.dismiss();
                }
                startActivity(new Intent(mContext, HomeSearchActivity.class));
                break;
        }
    }

    /**
     * Builds the shared filter popup only once, guarded by the null check, and wires its blurred
     * backdrop image, its item list and its dismiss handling.
     */
    private void initPoPupWindow() {
        if (myPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.homepage_pop_layout, null);
            myPopupWindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
            myPopupWindow.setContentView(view);
            image = view.findViewById(R.id.iv_image);
            pop_recycleView = view.findViewById(R.id.pop_recycleView);
            pop_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            popAdapter = new HomePopAdapter(mContext);
            pop_recycleView.setAdapter(popAdapter);
            myPopupWindow.setOutsideTouchable(false);
            myPopupWindow.setTouchable(true);
            myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The backdrop image fills the area around the list, so tapping it closes the popup.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });

            // Every way of closing the popup, including an item choice, ends here and puts the
            // header arrows and colors back.
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 按键按上去恢复箭头
                    resetStates();
                }
            });
            // A choice restarts paging at 0 and maps the tapped position into a value array that
            // runs parallel to the displayed one: bar_type for bar, bar_near_type for bar_near and
            // bar_sort_type for bar_sort.
            popAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    page = 0;
                    popAdapter.setSelectType(roteteFlag);
                    popAdapter.setSelectPosition(position);
                    popAdapter.notifyDataSetChanged();

                    if (roteteFlag == 1) {
                        type = getResources().getStringArray(R.array.bar_type)[position];
                        tv_bar.setText(popAdapter.getDateSet().get(position));
                    } else if (roteteFlag == 2) {
                        // The distance comes from an int array and is stored as a double; a 0
                        // entry means getJsonParams leaves distance out of the request.
                        distance = getResources().getIntArray(R.array.bar_near_type)[position];
                        tv_near.setText(popAdapter.getDateSet().get(position));
                    } else {
                        tv_sort.setText(popAdapter.getDateSet().get(position));
                        orderColumn = getResources().getStringArray(R.array.bar_sort_type)[position];
                        // Only the third sort entry, index 2, sorts ascending; every other index
                        // sorts descending, so picking index 0 gives that column with DESC.
                        if (position == 2) {
                            orderType = "ASC";
                        } else {
                            orderType = "DESC";
                        }
                    }

                    // Dismissing first runs resetStates through the dismiss listener, then the
                    // list is fetched with the new filter.
                    myPopupWindow.dismiss();
                    getBarData();
                }
            });
        }
    }

    //显示popupWindow,并且高斯模糊
    private void showPop(View view) {
        //整个view控件缓存
        View content = mContext.getWindow().getDecorView();
        // Destroying the old cache before rebuilding makes the captured bitmap show the screen as
        // it is now, not an earlier frame.
        content.setDrawingCacheEnabled(true);
        content.destroyDrawingCache();
        content.buildDrawingCache();
        //后去缓存图片
        Bitmap bmp = content.getDrawingCache();
        //ImageView的模糊处理最好在addOnGlobalLayoutListener监听里做，不然ImageView还没渲染好，无法设置bitmap
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = image.getWidth();
                int height = image.getHeight();
                // The listener removes itself on first call, so each showPop blurs exactly once.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);//避免二次回调
                int[] location = new int[2];
                // 获得这个view当前显示的位置
                image.getLocationOnScreen(location);
                // The screenshot is cut at the image's on-screen position so the blurred copy
                // lines up with what lies behind the popup; for example, an image at (0, 300)
                // sized 1080x1500 takes rows 300 to 1799 of the capture.
                Bitmap overlay = Bitmap.createBitmap(bmp, location[0], location[1], width, height);
                image.setImageBitmap(BlurBitmap.blur(mContext, overlay));
            }
        });
        //显示popupWindow
        myPopupWindow.showAsDropDown(view);

    }

    /**
     * Animated form of changeStates: the chosen header's arrow turns from 0 to 180 degrees and any
     * other open arrow turns from 180 to 360, each in 300 ms at constant speed. The flags are
     * updated at the same time as in changeStates.
     */
    private void startAnimation() {
        if (roteteFlag == 1) {
            tv_bar.setTextColor(getResources().getColor(R.color.color_287fe3));
            tv_near.setTextColor(getResources().getColor(R.color.color_333333));
            tv_sort.setTextColor(getResources().getColor(R.color.color_333333));
            if (!barIsRotate) {
                rotateBar = ObjectAnimator.ofFloat(iv_bar, "rotation", 0F, 180F).setDuration(300);
                rotateBar.setInterpolator(new LinearInterpolator());
                rotateBar.start();
                barIsRotate = true;
            }
            if (nearIsRotate) {
                rotateNear = ObjectAnimator.ofFloat(iv_near, "rotation", 180F, 360F).setDuration(300);
                rotateNear.setInterpolator(new LinearInterpolator());
                rotateNear.start();
                nearIsRotate = false;
            }
            if (sortIsRotate) {
                rotateSort = ObjectAnimator.ofFloat(iv_sort, "rotation", 180F, 360F).setDuration(300);
                rotateSort.setInterpolator(new LinearInterpolator());
                rotateSort.start();
                sortIsRotate = false;
            }
        } else if (roteteFlag == 2) {
            tv_near.setTextColor(getResources().getColor(R.color.color_287fe3));
            tv_bar.setTextColor(getResources().getColor(R.color.color_333333));
            tv_sort.setTextColor(getResources().getColor(R.color.color_333333));
            if (!nearIsRotate) {
                rotateNear = ObjectAnimator.ofFloat(iv_near, "rotation", 0F, 180F).setDuration(300);
                rotateNear.setInterpolator(new LinearInterpolator());
                rotateNear.start();
                nearIsRotate = true;
            }
            if (barIsRotate) {
                rotateBar = ObjectAnimator.ofFloat(iv_bar, "rotation", 180F, 360F).setDuration(300);
                rotateBar.setInterpolator(new LinearInterpolator());
                rotateBar.start();
                barIsRotate = false;
            }
            if (sortIsRotate) {
                rotateSort = ObjectAnimator.ofFloat(iv_sort, "rotation", 180F, 360F).setDuration(300);
                rotateSort.setInterpolator(new LinearInterpolator());
                rotateSort.start();
                sortIsRotate = false;
            }
        } else {
            tv_sort.setTextColor(getResources().getColor(R.color.color_287fe3));
            tv_bar.setTextColor(getResources().getColor(R.color.color_333333));
            tv_near.setTextColor(getResources().getColor(R.color.color_333333));
            if (!sortIsRotate) {
                rotateSort = ObjectAnimator.ofFloat(iv_sort, "rotation", 0F, 180F).setDuration(300);
                rotateSort.setInterpolator(new LinearInterpolator());
                rotateSort.start();
                sortIsRotate = true;
                // Only the sort branch swaps the arrow image, and only after its rotation has
                // finished.
                rotateSort.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iv_sort.setImageResource(R.mipmap.icon_triangle_open);
                    }
                });

            }
            if (barIsRotate) {
                rotateBar = ObjectAnimator.ofFloat(iv_bar, "rotation", 180F, 360F).setDuration(300);
                rotateBar.setInterpolator(new LinearInterpolator());
                rotateBar.start();
                barIsRotate = false;
            }
            if (nearIsRotate) {
                rotateNear = ObjectAnimator.ofFloat(iv_near, "rotation", 180F, 360F).setDuration(300);
                rotateNear.setInterpolator(new LinearInterpolator());
                rotateNear.start();
                nearIsRotate = false;
            }
        }
    }

    /**
     * Animated form of resetStates: all header texts go back to the normal color and each open
     * arrow turns from 180 to 360 degrees.
     */
    private void resetRotateState() {
        tv_bar.setTextColor(getResources().getColor(R.color.color_333333));
        tv_near.setTextColor(getResources().getColor(R.color.color_333333));
        tv_sort.setTextColor(getResources().getColor(R.color.color_333333));
        if (barIsRotate) {
            rotateBar = ObjectAnimator.ofFloat(iv_bar, "rotation", 180F, 360F).setDuration(300);
            rotateBar.setInterpolator(new LinearInterpolator());
            rotateBar.start();
            barIsRotate = false;
        }
        if (nearIsRotate) {
            rotateNear = ObjectAnimator.ofFloat(iv_near, "rotation", 180F, 360F).setDuration(300);
            rotateNear.setInterpolator(new LinearInterpolator());
            rotateNear.start();
            nearIsRotate = false;
        }
        if (sortIsRotate) {
            rotateSort = ObjectAnimator.ofFloat(iv_sort, "rotation", 180F, 360F).setDuration(300);
            rotateSort.setInterpolator(new LinearInterpolator());
            rotateSort.start();
            sortIsRotate = false;
        }
    }

    /**
     * Non-animated header update used by onClick: the chosen header gets the highlight color and
     * the open arrow image, and the other two get the normal color and closed arrow. Each image is
     * changed only when its flag says the state differs, and any roteteFlag other than 1, 2 or 3
     * changes nothing.
     */
    private void changeStates() {
        if (roteteFlag == 1) {
            tv_bar.setTextColor(getResources().getColor(R.color.color_287fe3));
            tv_near.setTextColor(getResources().getColor(R.color.color_333333));
            tv_sort.setTextColor(getResources().getColor(R.color.color_333333));
            if (!barIsRotate) {
                iv_bar.setImageResource(R.mipmap.icon_triangle_open);
                barIsRotate = true;
            }
            if (nearIsRotate) {
                iv_near.setImageResource(R.mipmap.icon_triangle);
                nearIsRotate = false;
            }
            if (sortIsRotate) {
                iv_sort.setImageResource(R.mipmap.icon_triangle);
                sortIsRotate = false;
            }
        } else if (roteteFlag == 2) {
            tv_near.setTextColor(getResources().getColor(R.color.color_287fe3));
            tv_bar.setTextColor(getResources().getColor(R.color.color_333333));
            tv_sort.setTextColor(getResources().getColor(R.color.color_333333));
            if (!nearIsRotate) {
                iv_near.setImageResource(R.mipmap.icon_triangle_open);
                nearIsRotate = true;
            }
            if (barIsRotate) {
                iv_bar.setImageResource(R.mipmap.icon_triangle);
                barIsRotate = false;
            }
            if (sortIsRotate) {
                iv_sort.setImageResource(R.mipmap.icon_triangle);
                sortIsRotate = false;
            }
        } else if (roteteFlag == 3) {
            tv_sort.setTextColor(getResources().getColor(R.color.color_287fe3));
            tv_bar.setTextColor(getResources().getColor(R.color.color_333333));
            tv_near.setTextColor(getResources().getColor(R.color.color_333333));
            if (!sortIsRotate) {
                iv_sort.setImageResource(R.mipmap.icon_triangle_open);
                sortIsRotate = true;
            }
            if (barIsRotate) {
                iv_bar.setImageResource(R.mipmap.icon_triangle);
                barIsRotate = false;
            }
            if (nearIsRotate) {
                iv_near.setImageResource(R.mipmap.icon_triangle);
                nearIsRotate = false;
            }
        }
    }

    /**
     * Returns all three headers to normal color and closed arrows; it is reached through the popup
     * dismiss listener.
     */
    private void resetStates() {
        tv_bar.setTextColor(getResources().getColor(R.color.color_333333));
        tv_near.setTextColor(getResources().getColor(R.color.color_333333));
        tv_sort.setTextColor(getResources().getColor(R.color.color_333333));
        if (barIsRotate) {
            iv_bar.setImageResource(R.mipmap.icon_triangle);
            barIsRotate = false;
        }
        if (nearIsRotate) {
            iv_near.setImageResource(R.mipmap.icon_triangle);
            nearIsRotate = false;
        }
        if (sortIsRotate) {
            iv_sort.setImageResource(R.mipmap.icon_triangle);
            sortIsRotate = false;
        }
    }

    /**
     * Each header tap adds a new offset listener, which does nothing until the app bar is fully
     * collapsed and then removes itself. Tapping the same header again closes the popup if it is
     * open, otherwise it shows it again. Tapping a different header shows the popup under that
     * header.
     */
    private void addBarScrollListener(View view) {
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {//滑动滑动监听
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (rotateViewId != view.getId()) {
                        // 显示popupwindow
                        showPop(view);
                        rotateViewId = view.getId();
                    } else {
                        // rotateViewId is not cleared when the popup closes another way, such as
                        // an item choice, so this check on isShowing is what lets the same header
                        // reopen it.
                        if (myPopupWindow.isShowing()) {
                            rotateViewId = 0;
                            myPopupWindow.dismiss();
                        } else {
                            // 显示popupwindow
                            showPop(view);
                            rotateViewId = view.getId();
                        }
                    }
                    appBarLayout.removeOnOffsetChangedListener(this);
                }
            }
        });
    }


    /**
     * Produces a request such as
     * {"gps":{"latitude":..,"longitude":..,"regionNo":..},"pageInfo":{"page":2,"size":20},"type":..}.
     * Optional keys appear only when set, and distance only when non-zero. The coordinates come
     * from the device's current position fields in Common, and an empty string is returned if JSON
     * building fails.
     */
    private String getJsonParams() {
        JSONObject object = new JSONObject();
        JSONObject gps = new JSONObject();
        JSONObject pageInfo = new JSONObject();
        try {
            if (distance != 0) {
                gps.put("distance", distance);
            }
            gps.put("latitude", Common.currentLatitude);
            gps.put("longitude", Common.currentLongitude);
            if (!TextUtils.isEmpty(Common.cityCode)) {
                gps.put("regionNo", Common.cityCode);
            }
            object.put("gps", gps);
            if (!TextUtils.isEmpty(orderColumn)) {
                pageInfo.put("orderColumn", orderColumn);
            }
            if (!TextUtils.isEmpty(orderType)) {
                pageInfo.put("orderType", orderType);
            }
            pageInfo.put("page", page);
            pageInfo.put("size", size);
            object.put("pageInfo", pageInfo);
            if (!TextUtils.isEmpty(actId)) {
                object.put("actId", actId);
            }
            if (!TextUtils.isEmpty(name)) {
                object.put("name", name);
            }
            if (!TextUtils.isEmpty(type)) {
                object.put("type", type);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void getBannerSuccess(List<HomeBannerBean.BannerBean> items) {
        // The top area is taller when there are banners to show (mm_225) and shorter when there
        // are none (mm_126); a null or empty list counts as none.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
        if (items != null && items.size() > 0) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.mm_225);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.mm_126);
        }
        rl_top.setLayoutParams(layoutParams);

        imgUrlList.clear();
        if (items != null) {
            for (HomeBannerBean.BannerBean bean : items) {
                HomeBannerUrlInfo info = new HomeBannerUrlInfo();
                info.setBannerRes(bean.getImg());
                info.setUrl(bean.getUrl());
                info.setTitle(bean.getTitle());
                imgUrlList.add(info);
            }
        }
        //设置数据源
        banner.setAutoPlayAble(imgUrlList.size() > 1);
        banner.setBannerData(R.layout.layout_banner_imageview, imgUrlList);
        // Banners without a URL do nothing when tapped. URLs containing the invite path open the
        // invite web screen with a fixed title, and all others open the generic web screen titled
        // with the banner's title.
        banner.setOnItemClickListener((banner, item, view, position) -> {
            HomeBannerUrlInfo model = (HomeBannerUrlInfo) item;
            if (!TextUtils.isEmpty(model.getUrl())) {
                if (model.getUrl().contains("https://api.app.example/invite/#/")) {
                    WebInviteActivity.start(getActivity(), "邀请有礼", model.getUrl(), "app");
                } else {
                    WebBaseActivity.start(mContext, model.getTitle(), model.getUrl());
                }
            }
        });

        // Each banner path is appended to the fixed image host, and the gray color is shown while
        // the image loads and if it fails.
        banner.loadImage((banner, item, view, position) -> {
            RoundedImageView imView = (RoundedImageView) view;
            HomeBannerUrlInfo model = (HomeBannerUrlInfo) item;
            Glide.with(mContext)
                    .load("https://upload.app.example" + model.getXBannerUrl())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(imView);
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void getBannerFail(Object code, String msg) {
        // A banner failure only shows the message; the banner keeps its last content.
        showToast(msg);
    }

    @Override
    public void getTagSuccess(List<HomeActivityTagBean.TagBean> items) {
        // The tag strip is hidden when there are no tags.
        rcv_tag.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        // When a tag filter is active, the matching tag is marked selected again; if it is no
        // longer in the new list, the filter is cleared and the list reloaded from page 0.
        if (!TextUtils.isEmpty(actId)) {//当有actid时 判断是否存在该活动 不存在则刷新数据 actId置空
            boolean isHave = false;
            for (int i = 0; i < items.size(); i++) {
                if (actId.equals(items.get(i).getId())) {
                    isHave = true;
                    items.get(i).setSelect(true);
                    break;
                }
            }
            if (!isHave) {
                actId = "";
                page = 0;
                getBarData();
            }
        }
        homeTagAdapter.setData(items);
        // Tapping the selected tag clears the tag filter, tapping another tag selects it alone and
        // deselects the rest, and either way the list reloads from page 0. The handler works on
        // the items list from this call, and is replaced on each success.
        homeTagAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0; i < items.size(); i++) {
                    HomeActivityTagBean.TagBean bean = items.get(i);
                    if (i == position) {
                        if (bean.isSelect()) {
                            bean.setSelect(false);
                            actId = "";
                            items.get(position).setSelect(false);
                        } else {
                            bean.setSelect(true);
                            actId = bean.getId();
                        }
                        page = 0;
                        getBarData();
                    } else {
                        bean.setSelect(false);
                    }
                }
                homeTagAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Tag failures are ignored, so the strip keeps whatever it showed before.
     */
    @Override
    public void getTagFail(Object code, String msg) {
    }

    @Override
    public void getHomeBarListSuccess(List<HomeBarBean> items) {
        // Paging is decided by page as it is now, so the caller must have set page before
        // requesting.
        SvgDialogLoadingManager.dismissProgressDialog();
        // A first page toggles the empty view, re-enables load-more and drops earlier rows. A
        // later page marks the end when it returns fewer than size rows; for example, with size 20
        // a page of 7 rows stops further loading.
        if (page == 0) {
            if (items.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            refreshLayout.setNoMoreData(false);
            homeBarBeanList.clear();
            refreshLayout.finishRefresh();
        } else {
            if (items.size() < size) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        homeBarBeanList.addAll(items);
        homeAdapter.setData(homeBarBeanList);
        // List taps are allowed again only once the adapter holds the new data.
        isClick = true;
    }

    @Override
    public void getHomeBarListFail(Object code, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Stepping back undoes onLoadMore's increment, so a retry asks for the same page; page 0
        // is left at 0.
        if (page > 0) {
            page--;
        }
        isClick = true;
        // Both refresh and load-more are finished because the failed request could have come from
        // either.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public int getBarColor() {
        return android.R.color.transparent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with code 1002 reopens the scanner.
        if (requestCode == 1002) {
            executeScan();
        }
        // Code 1 carries the city chosen in CityActivity and is applied only on RESULT_OK with
        // data. An empty city means following the device location, so the current city, code and
        // coordinates are copied back; otherwise the choice is flagged as user-selected.
        if (requestCode == 1) {//当前定位改变
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Common.latitude = data.getDoubleExtra("latitude", 0);
                    Common.longitude = data.getDoubleExtra("longitude", 0);
                    Common.city = data.getStringExtra("city");
                    Common.cityCode = data.getStringExtra("regionNo");

                    if (TextUtils.isEmpty(Common.city)) {
                        //跟随当前定位
                        Common.city = Common.currentCity;
                        Common.cityCode = Common.currentCityCode;
                        Common.latitude = Common.currentLatitude;
                        Common.longitude = Common.currentLongitude;
                    } else {
                        Common.isSelectLocation = true;
                    }
                    // A new city clears the name filter, posts the city-change event with value 2
                    // and reloads the list from page 0.
                    name = "";
                    tv_location.setText(Common.city);
                    RxBus.get().post("user_select_city", 2);
                    page = 0;
                    getBarData();
                }
            }
        }
    }

    /**
     * Only value 1 acts, so the value 2 posted by onActivityResult does not trigger a second
     * reload here. After a one-second delay, delivered on the main thread, the label shows
     * Common.city and a full refresh starts.
     */
    @Subscribe(tags = {@Tag("user_select_city")}, thread = EventThread.MAIN_THREAD)
    public void refreshTableListWithCity(Integer value) {
        if (value == 1) {
            Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tv_location.setText(Common.city);
                            refreshLayout.autoRefresh();
                        }
                    });
        }

    }

    /**
     * Opens the scanner with a fixed portrait setup that reads only inside the frame. On success,
     * after a one-second delay, the result is tried as a seat code first and then as a
     * pay-for-others code.
     */
    private void executeScan() {
        QrConfig config = new QrConfig.Builder()
                .setDesText("将二维码放入框内，即可自动扫描")//扫描框下文字
                .setShowDes(true)//是否显示扫描框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setTitleText("扫一扫")//Title文字
                .setShowAlbum(true)//显示从相册选择按钮
                .setNeedCrop(false)//是否需要截取扫描区域，如果需要，扫码结果就是区域截图
                .setCornerColor(getResources().getColor(R.color.color_00cc53))//设置扫描框颜色
                .setLineColor(getResources().getColor(R.color.color_00cc53))//设置扫描线颜色
                .setLineSpeed(3000)//设置扫描线速度
                .setScanType(1)//设置扫码类型
                .setScanViewType(1)//设置扫描框类型
                .setCustombarcodeformat(13)//自定义条码格式
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容
                .setTitleBackgroudColor(getResources().getColor(android.R.color.transparent))//设置状态栏颜色
                .setTitleTextColor(getResources().getColor(R.color.white))//设置Title文字颜色
                .setShowZoom(false)//是否开启手动缩放
                .setAutoZoom(true)//是否开启自动缩放
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)//设置屏幕方向
                .create();

        QrManager.getInstance().init(config).startScan(mContext, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                // The delayed handling is registered through addDisposable.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain())
                        .subscribe(aLong -> {
                            LogUtil.e("aaa", "扫描结果" + result);
                            Map<String, String> orderGoodsDecode = QrCodeDecodeUtil.getOrderGoodsDecode(result);
                            Map<String, String> payByOtherDecode = QrCodeDecodeUtil.getPayByOtherDecode(result);

                            // A seat code needs isTrue equal to "true" plus a barId and seatId,
                            // and opens the bar goods screen with userRole 1.
                            if (orderGoodsDecode != null && !TextUtils.isEmpty(orderGoodsDecode.get("isTrue")) && orderGoodsDecode.get("isTrue").equals("true")
                                    && !TextUtils.isEmpty(orderGoodsDecode.get("barId")) && !TextUtils.isEmpty(orderGoodsDecode.get("seatId"))) {
                                startActivity(new Intent(mContext, BarGoodsActivity.class)
                                        .putExtra("userRole", 1)
                                        .putExtra("barId", orderGoodsDecode.get("barId"))
                                        .putExtra("seatId", orderGoodsDecode.get("seatId")));
                            } else if (payByOtherDecode != null && !TextUtils.isEmpty(payByOtherDecode.get("isTrue")) && payByOtherDecode.get("isTrue").equals("true")
                                    && !TextUtils.isEmpty(payByOtherDecode.get("amount")) && !TextUtils.isEmpty(payByOtherDecode.get("id"))) {
                                startActivity(new Intent(mContext, PaymentByOthersActivity.class).putExtra("type", 2).putExtra("id", payByOtherDecode.get("id")));
                            } else {
                                // Anything else only shows a toast saying just these two code
                                // types are supported.
                                ToastUtil.showLongToast(mContext, "仅支持座位码和代付码");
                            }
                        }));
            }
        });
    }

    /**
     * Called by the generated dispatcher once CAMERA is granted, either at once or after the
     * system dialog.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void permissionsCameraAllow() {
        executeScan();
    }

    /**
     * Results must be forwarded to the dispatcher, or the grant from the system dialog would never
     * reach permissionsCameraAllow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomeFragmentPermissionsDispatcher.onRequestPermissionsResult(HomeFragment.this, requestCode, grantResults);
    }

    /**
     * A plain denial does nothing, so the user may tap the scanner again to be asked again.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void permissionCameraDenied() {
    }

    /**
     * When the user has chosen never to be asked again, a tip dialog about the camera permission
     * is shown.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void permissionCameraNotAsked() {
        DeviceInfoUtils.showCameraPermissionTipDialog(getActivity());
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void permissionsCameraShow(final PermissionRequest request) {
    }

}
