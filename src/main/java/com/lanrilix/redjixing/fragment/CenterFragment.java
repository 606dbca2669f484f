/*
 * Shows a paged list of shared tables for the selected city, with a vertical banner of recommended
 * tables above it. Each list request is built from the paging fields, three filter values picked
 * in one shared popup, and location values held in static fields on Common. The presenter answers
 * through the TableListView and RecommendTableListView callbacks, which either replace the list or
 * append to it depending on page. A filter header first collapses the app bar, and a one-shot
 * offset listener opens or closes the popup only once the bar is fully collapsed. The city picker
 * result and RxBus events trigger reloads from page 0, some of them after a delay of 1000 ms.
 */
package com.lanrilix.redjixing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.BlurBitmap;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.MyPopupWindow;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.CityActivity;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.activity.table.PublishTableActivity;
import com.lanrilix.redjixing.activity.table.TableSearchActivity;
import com.lanrilix.redjixing.adapter.HomePopAdapter;
import com.lanrilix.redjixing.adapter.TableHomeAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.bannerview.IBannerItemClickListener;
import com.lanrilix.redjixing.view.bannerview.VerticalBannerView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼桌
 */
public class CenterFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, PresenterView.TableListView, PresenterView.RecommendTableListView,
        OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private AppBarLayout appBar;
    /**
     * Holds every page loaded so far. It is cleared when a page-0 response arrives and is passed
     * to homeAdapter after each append, so the adapter always shows the whole list.
     */
    private List<TableItemBean> list = new ArrayList<>();
    private RecyclerView recycleView;
    private TextView tv_location;
    private RelativeLayout rl_location;
    private TextView tv_search;
    private LinearLayout ll_empty;
    private TextView tv_bar;
    private LinearLayout linear_bar;
    private LinearLayout linear_near;
    private TextView tv_near;
    private LinearLayout linear_sort;
    private TextView tv_sort;
    private VerticalBannerView banner;
    /**
     * One popup is shared by all three filter headers. It is created lazily by initPoPupWindow,
     * and popAdapter's contents are swapped each time a header is tapped.
     */
    private MyPopupWindow myPopupWindow;
    private ImageView iv_bar;
    private ImageView iv_near;
    private ImageView iv_sort;
    private RecyclerView pop_recycleView;
    private ImageView image;
    private HomePopAdapter popAdapter;
    private TableHomeAdapter homeAdapter;
    private TextView tv_publish_table;
    /**
     * Zero-based page index sent as "page". Every fresh load sets it to 0 first, load-more
     * increments it, and a failed request steps it back.
     */
    private int page;
    private String sort;//排序字段
    /**
     * Sent as the page size, and also compared with the response length to detect the last page.
     */
    private int size = 20;
    /**
     * Sent only while non-zero. It starts at 200 until the near filter replaces it with a value
     * from bar_near_type.
     */
    private double distance = 200;
    /**
     * Always set together with sort, to "ASC" or "DESC", by the sort popup.
     */
    private String orderType;
    /**
     * Tells which header the popup currently serves: 1 for linear_bar, 2 for linear_near, 3 for
     * linear_sort. The same value decides both the header highlighting in changeStates and how a
     * popup item tap is stored.
     */
    private int rotateFlag;
    /**
     * Taken from bar_type at the chosen popup index, and sent only when non-empty.
     */
    private String barType;
    /**
     * Track whether each header arrow currently shows icon_triangle_open, so an image is only
     * swapped when its state actually changes.
     */
    private boolean barIsRotate, nearIsRotate, sortIsRotate;
    /**
     * Id of the header whose popup was opened last, or 0 after that popup was closed by tapping
     * the same header again. addBarScrollListener uses it to decide whether a tap opens or toggles
     * the popup.
     */
    private int rotateViewId;
    /**
     * These three lists feed the banner and must end up non-empty and of equal length, or the
     * banner is not updated.
     */
    private List<String> nameList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();
    private List<String> contentList = new ArrayList<>();
    /**
     * False from the moment a filter header is tapped until the popup is dismissed. While it is
     * false, taps on list items are ignored.
     */
    private boolean isClick = true;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_center_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        tv_search = (TextView) findView(R.id.tv_search);
        rl_location = (RelativeLayout) findView(R.id.rl_location);
        recycleView = (RecyclerView) findView(R.id.recycleView);
        tv_location = (TextView) findView(R.id.tv_location);
        tv_publish_table = (TextView) findView(R.id.tv_publish_table);
        banner = (VerticalBannerView) findView(R.id.banner);
        appBar = (AppBarLayout) findView(R.id.appBar);

        linear_bar = (LinearLayout) findView(R.id.linear_bar);
        tv_bar = (TextView) findView(R.id.tv_bar);
        iv_bar = (ImageView) findView(R.id.iv_bar);

        linear_near = (LinearLayout) findView(R.id.linear_near);
        tv_near = (TextView) findView(R.id.tv_near);
        iv_near = (ImageView) findView(R.id.iv_near);

        linear_sort = (LinearLayout) findView(R.id.linear_sort);
        tv_sort = (TextView) findView(R.id.tv_sort);
        iv_sort = (ImageView) findView(R.id.iv_sort);

        ll_empty = (LinearLayout) findView(R.id.ll_empty);

        // 启用下拉刷新
        refreshLayout.setEnableRefresh(true);
        // 启用上拉加载
        refreshLayout.setEnableLoadMore(true);
        // 禁止越界回弹
        refreshLayout.setEnableOverScrollBounce(false);
        // 启用越界拖动
        refreshLayout.setEnableOverScrollDrag(true);
    }

    //当前fragment处于可见状态时 banner开始轮播
    @Override
    public void onResume() {
        super.onResume();
        banner.startViewAnimator();
        // Reloads from page 0 only when MainActivity's pager is on index 2. The cast means this
        // fragment must be hosted by MainActivity.
        if (((MainActivity) getActivity()).viewPager.getCurrentItem() == 2) {
            page = 0;
            setLocationData(true);
        }
    }

    //当前fragment处于不可见状态时 banner停止轮播
    @Override
    public void onStop() {
        super.onStop();
        banner.stopViewAnimator();
    }

    //只有当和fragment相关的界面被打开或关闭时 banner才开始轮播和停止轮播
    public void setBannerPlay(boolean isPlay) {
        // Checked because the banner field is null until initView has run.
        if (banner != null) {
            if (isPlay) {
                banner.startViewAnimator();
            } else {
                banner.stopViewAnimator();
            }
        }
    }

    @Override
    protected void intData() {
        homeAdapter = new TableHomeAdapter(mContext);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(homeAdapter);
        // The first load waits 1000 ms and runs on the main thread. The popup and popAdapter are
        // created before the delay, because the three filter headers use both of them.
        initPoPupWindow();
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    setLocationData(true);
                    // Returns at once, because myPopupWindow was already created before the timer
                    // started.
                    initPoPupWindow();
                    // The banner data is requested in the same tick as the first list page.
                    presenter.getRecommendTableList();
                }));


    }

    public void setLocationData(boolean isSetData) {
        // Passing false does nothing. Passing true shows Common.city and requests the current
        // page. Callers set page to 0 beforehand, except intData, where page still has its default
        // of 0.
        if (!isSetData) {
            return;
        }
        tv_location.setText(Common.city);
        getTableData();

    }

    //获取拼桌列表
    private void getTableData() {
        presenter.getTableList(getJsonParams());
    }

    //拼桌列表请求参数
    private String getJsonParams() {
        // Example with the default fields and no filter chosen: page 0, size 20, the device's
        // current latitude and longitude, regionLocation as "lat,lng" of the selected region,
        // regionNo if a city code is set, and distance 200.0.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("size", size);
            object.put("latitude", Common.currentLatitude);
            object.put("longitude", Common.currentLongitude);
            // Unlike latitude and longitude above, which come from the device's current position,
            // this pair comes from the region picked in CityActivity.
            object.put("regionLocation", Common.latitude + "," + Common.longitude);
            if (!TextUtils.isEmpty(Common.cityCode)) {
                object.put("regionNo", Common.cityCode);
            }
            if (!TextUtils.isEmpty(sort)) {
                object.put("sort", sort);
            }
            if (!TextUtils.isEmpty(orderType)) {
                object.put("orderType", orderType);
            }
            if (!TextUtils.isEmpty(barType)) {
                object.put("barType", barType);
            }
            // A chosen distance of 0 removes the key from the request entirely.
            if (distance != 0) {
                object.put("distance", distance);
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void bindEvent() {
        rl_location.setOnClickListener(this);
        tv_publish_table.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        linear_bar.setOnClickListener(this);
        linear_near.setOnClickListener(this);
        linear_sort.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        homeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isClick) {//每次点击下拉框两侧和中部 isClick变为false  弹出框dismiss时isClick变为true
                    // Taps on the same view within 1000 ms are dropped, so the room screen cannot
                    // be opened twice.
                    if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                        return;
                    }
                    // When there is no user from getUser_2, the tap sends the user to the login
                    // screen instead of opening the room.
                    if (MyApplication.getApplication().getUser_2() != null) {
                        // The banner is stopped before leaving, and the room is identified by the
                        // item's chat room id and table id.
                        setBannerPlay(false);
                        mContext.startActivity(new Intent(mContext, RoomAudioActivity.class)
                                .putExtra("roomId", homeAdapter.getDateSet().get(position).getChatRoomId())
                                .putExtra("tableId", homeAdapter.getDateSet().get(position).getId()));
                    } else {
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    }
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_bar://酒吧
                // Filter headers use a shorter guard of 300 ms. The popup is not shown here: the
                // header's options are loaded into popAdapter, a one-shot offset listener is
                // registered, and the app bar is collapsed without animation. The listener shows
                // the popup once the collapse finishes.
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                rotateFlag = 1;
                isClick = false;
                popAdapter.setSelectType(rotateFlag);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.bar)));
                addBarScrollListener(linear_bar);
                appBar.setExpanded(false, false);
                changeStates();
                break;
            case R.id.linear_near://附近距离
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                isClick = false;
                rotateFlag = 2;
                popAdapter.setSelectType(rotateFlag);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.bar_near)));
                addBarScrollListener(linear_near);
                appBar.setExpanded(false, false);
                changeStates();
                break;
            case R.id.linear_sort://排序
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                isClick = false;
                rotateFlag = 3;
                popAdapter.setSelectType(rotateFlag);
                popAdapter.setData(Arrays.asList(getResources().getStringArray(R.array.bar_table_sort)));
                addBarScrollListener(linear_sort);
                appBar.setExpanded(false, false);
                changeStates();
                break;
            case R.id.rl_location:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                setBannerPlay(false);
                // Request code 1 is the one onActivityResult checks for the picked city.
                startActivityForResult(new Intent(mContext, CityActivity.class), 1);
                break;
            case R.id.tv_publish_table:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() != null) {
                    setBannerPlay(false);
                    startActivity(new Intent(mContext, PublishTableActivity.class));
                } else {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }
                break;
            case R.id.tv_search:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                setBannerPlay(false);
                startActivity(new Intent(mContext, TableSearchActivity.class));
                break;
        }
    }

    //初始化弹窗
    private void initPoPupWindow() {
        // Builds the popup only once. Later calls are no-ops, so popAdapter and image stay the
        // same objects for the life of the fragment.
        if (myPopupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.homepage_pop_layout, null);
            myPopupWindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            myPopupWindow.setContentView(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            pop_recycleView = (RecyclerView) view.findViewById(R.id.pop_recycleView);
            pop_recycleView.setLayoutManager(new LinearLayoutManager(mContext));
            popAdapter = new HomePopAdapter(mContext);
            pop_recycleView.setAdapter(popAdapter);

            myPopupWindow.setOutsideTouchable(false);
            myPopupWindow.setTouchable(true);
            myPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A tap on the blurred background image closes the popup.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myPopupWindow.dismiss();
                }
            });
            // Every dismissal, whether from the background tap, an item choice or a repeat header
            // tap, ends in resetStates, which turns item taps back on.
            myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetStates();
                }
            });
            popAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Page is reset so that the filtered results replace the list instead of being
                    // appended to it.
                    page = 0;
                    popAdapter.setSelectType(rotateFlag);
                    popAdapter.setSelectPosition(position);
                    popAdapter.notifyDataSetChanged();
                    if (rotateFlag == 1) {
                        // The index in the displayed array is reused as the index into bar_type,
                        // so the two arrays must stay the same length and order. The same holds
                        // for bar_near / bar_near_type and bar_table_sort / bar_table_sort_type.
                        barType = getResources().getStringArray(R.array.bar_type)[position];
                        tv_bar.setText(popAdapter.getDateSet().get(position));
                    } else if (rotateFlag == 2) {
                        distance = getResources().getIntArray(R.array.bar_near_type)[position];
                        tv_near.setText(popAdapter.getDateSet().get(position));
                    } else {
                        tv_sort.setText(popAdapter.getDateSet().get(position));
                        sort = getResources().getStringArray(R.array.bar_table_sort_type)[position];
                        // Sort positions 1 and 3 ascend and all other positions descend. For
                        // example, choosing position 2 gives orderType DESC.
                        if (position == 1 || position == 3) {
                            orderType = "ASC";
                        } else {
                            orderType = "DESC";
                        }
                    }
                    // Dismissing first runs resetStates before the new request is sent.
                    myPopupWindow.dismiss();
                    getTableData();
                }
            });
        }
    }

    //重置中部状态
    private void resetStates() {
        // Called from the popup's dismiss listener. It restores the default text color and closed
        // arrows on all three headers and allows list item taps again.
        isClick = true;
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

    //状态改变时调用
    private void changeStates() {
        // Highlights only the header named by rotateFlag and closes the arrows of the other two.
        // For example, with rotateFlag 2, tv_near gets color_287fe3, iv_near switches to the open
        // triangle, and any open bar or sort arrow is reset.
        if (rotateFlag == 1) {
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
        } else if (rotateFlag == 2) {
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
        } else if (rotateFlag == 3) {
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

    private void addBarScrollListener(View view) {
        // A fresh listener is added on every header tap, and it removes itself after its first
        // full-collapse callback.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {//appBarLayout滚动完成后会一直触发此回调，因此处理一次后即移除监听
                    // Tapping a new header shows the popup under it. Tapping the same header again
                    // closes the popup if it is showing, and opens it if not. Example: tap
                    // linear_bar and the popup opens with rotateViewId set to that id; tap it
                    // again and the popup closes with rotateViewId set to 0; a third tap opens it
                    // again, because 0 no longer matches.
                    if (rotateViewId != view.getId()) {
                        showPop(view);
                        rotateViewId = view.getId();
                    } else {
                        if (myPopupWindow.isShowing()) {
                            rotateViewId = 0;
                            myPopupWindow.dismiss();
                        } else {
                            showPop(view);
                            rotateViewId = view.getId();
                        }
                    }
                    appBarLayout.removeOnOffsetChangedListener(this);
                }
            }
        });
    }

    private void showPop(View view) {
        // Snapshots the whole window through the decor view's drawing cache. The old cache is
        // destroyed first, so the snapshot reflects the current screen with the app bar collapsed.
        View v = mContext.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.destroyDrawingCache();
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();
        // The crop has to wait for the popup's layout pass, because the image's size and screen
        // position are only known after showAsDropDown has laid it out.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imgW = image.getWidth();
                int imgH = image.getHeight();
                // The listener removes itself so that the crop and blur run once per showing.
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                image.getLocationOnScreen(location);
                // Cuts out the part of the snapshot that lies behind the image, using its screen
                // position and size, and shows that part blurred as the popup background.
                Bitmap overlay = Bitmap.createBitmap(bmp, location[0], location[1], imgW, imgH);
                image.setImageBitmap(BlurBitmap.blur(mContext, overlay));
            }
        });
        myPopupWindow.showAsDropDown(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Missing extras default to 0.0 for the coordinates and null for the city.
            Common.latitude = data.getDoubleExtra("latitude", 0.0);
            Common.longitude = data.getDoubleExtra("longitude", 0.0);
            Common.city = data.getStringExtra("city");
            Common.cityCode = data.getStringExtra("regionNo");
            // An empty city falls back to the device's current city, code and coordinates. Only a
            // non-empty city marks the location as user-selected.
            if (TextUtils.isEmpty(Common.city)) {
                Common.city = Common.currentCity;
                Common.cityCode = Common.currentCityCode;
                Common.latitude = Common.currentLatitude;
                Common.longitude = Common.currentLongitude;
            } else {
                Common.isSelectLocation = true;
            }
            tv_location.setText(Common.city);
            page = 0;
            getTableData();
            // Posts 1 on "user_select_city". This fragment's own handler reacts only to 2, so this
            // post does not reload the list a second time.
            RxBus.get().post("user_select_city", 1);
        }
    }

    @Override
    public void getTableListSuccess(List<TableItemBean> tableItemBeanList) {
        // A page-0 response replaces the list, shows or hides the empty view based on this page
        // alone, and re-enables load-more. Later pages only decide whether more data exists: with
        // size 20, a response of 7 items marks no more data.
        if (page == 0) {
            if (tableItemBeanList.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            refreshLayout.setNoMoreData(false);
            list.clear();
            refreshLayout.finishRefresh();
        } else {
            if (tableItemBeanList.size() < size) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        // Appended in both cases. For page 0 the list was just cleared, so the adapter ends up
        // holding exactly the new first page.
        list.addAll(tableItemBeanList);
        homeAdapter.setData(list);
    }

    @Override
    public void getTableListFail(Object error, String message) {
        // Undoes the increment from onLoadMore, so the next load-more asks for the same page
        // again. Page 0 stays at 0.
        if (page > 0) {
            page--;
        }
        // Both indicators are finished, since the failure may come from either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ll_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request is sent, and getTableListSuccess compares
        // against page to treat this as an append.
        page++;
        getTableData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh also reloads the banner, not just the first page of the list.
        page = 0;
        getTableData();
        presenter.getRecommendTableList();
    }

    @Override
    public void getRecommendTableListSuccess(List<TableItemBean> tableItemBeanList) {
        // The lists are rebuilt from scratch on every response, so the banner never mixes old and
        // new items.
        nameList.clear();
        dateList.clear();
        contentList.clear();
        if (tableItemBeanList != null && tableItemBeanList.size() > 0) {
            for (TableItemBean tableItemBean : tableItemBeanList) {
                nameList.add(tableItemBean.getCondition().getCrInitName());
                // A date is added only when consumeDate is non-empty. One item without a date
                // leaves dateList shorter, and the length check below then skips the banner
                // update.
                if (!TextUtils.isEmpty(tableItemBean.getConsumeDate())) {
                    Calendar ca = Calendar.getInstance();
                    ca.setTime(TimeTransform.getDate(tableItemBean.getConsumeDate()));
                    // Calendar.MONTH is zero-based, hence the +1. A date of 5 March yields "3月5日 "
                    // followed by the weekday from TimeUtil.
                    dateList.add(ca.get(Calendar.MONTH) + 1 + "月" + ca.get(Calendar.DATE) + "日 "
                            + TimeUtil.getWeekOfDate(TimeTransform.getDate(tableItemBean.getConsumeDate())));
                }
                contentList.add(tableItemBean.getCondition().getCrInitDeclare());
            }
        } else {
            //设定默认值 若推荐列表为null或size=0 则取默认数据
            Date date = new Date();
            // The current time is formatted and parsed back only so that TimeUtil.getWeekOfDate
            // receives a Date from TimeTransform, in the same way as the server items above.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String dateStr = simpleDateFormat.format(date);

            nameList.add("吉信官方");
            SimpleDateFormat simpleDateFormats = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            dateList.add(simpleDateFormats.format(date) + " " + TimeUtil.getWeekOfDate(TimeTransform.getDate(dateStr)));
            contentList.add("大厅还没有拼桌哦，快发起拼桌和附近的小哥哥小姐姐一起玩吧");
        }
        // When any list is empty or the lengths differ, the banner keeps whatever content it
        // already had.
        if (nameList.isEmpty() || dateList.isEmpty() || contentList.isEmpty() || nameList.size() != dateList.size()
                || contentList.size() != dateList.size()) {
            return;
        }
        banner.setBannerData(R.layout.layout_center_fragment_banner_item, nameList, dateList, contentList);
        banner.setItemOnClickListener(new IBannerItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (MyApplication.getApplication().getUser_2() != null) {
                    // Banner positions index the server list directly. For the single default item
                    // the list is null or empty, so a tap on it does nothing.
                    if (tableItemBeanList != null && tableItemBeanList.size() > 0 && tableItemBeanList.size() > position) {
                        setBannerPlay(false);
                        mContext.startActivity(new Intent(mContext, RoomAudioActivity.class)
                                .putExtra("roomId", tableItemBeanList.get(position).getChatRoomId())
                                .putExtra("tableId", tableItemBeanList.get(position).getId()));
                    }
                } else {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                }

            }
        });
    }

    @Override
    public void getRecommendTableListFail(Object error, String message) {

    }

    @Subscribe(tags = {@Tag("refresh_table_list")}, thread = EventThread.MAIN_THREAD)
    public void refreshTableList(Boolean isRefresh) {
        // Waits 1000 ms, then scrolls the list back to the top and reloads page 0 together with
        // the banner.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        recycleView.scrollToPosition(0);
                        page = 0;
                        getTableData();
                        presenter.getRecommendTableList();
                    }
                });
    }

    @Subscribe(tags = {@Tag("refresh_table_cancel")}, thread = EventThread.MAIN_THREAD)
    public void refreshTableCancel(String roomNumber) {
        // The payload is expected as two parts separated by " , ". For example, "8 , 42" splits
        // into ["8", "42"]: the first part is shown in the dialog and the second is compared with
        // getUserPin.
        String[] room = roomNumber.split(" , ");
        // The notice is shown only when the second part differs from this user's pin. Payloads
        // that do not split into exactly two parts skip the dialog but still reload the list
        // below.
        if (room.length == 2 && !room[1].equals(MyApplication.getApplication().getUserPin())) {
            TipsDialog tipsDialog = new TipsDialog(mContext, String.format("房主已取消拼桌【%s】", room[0]), "", 1);
            tipsDialog.setOnClickListener(new TipsDialog.OnClickListener() {
                @Override
                public void sure(boolean sure) {
                }
            });
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
        }
        // The list and banner are reloaded whether or not the dialog was shown.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        recycleView.scrollToPosition(0);
                        page = 0;
                        getTableData();
                        presenter.getRecommendTableList();
                    }
                });
    }

    @Subscribe(tags = {@Tag("user_select_city")}, thread = EventThread.MAIN_THREAD)
    public void refreshTableListWithCity(Integer isRefresh) {
        // Only the value 2 triggers a reload. The value 1 that onActivityResult posts is ignored
        // here.
        if (isRefresh == 2) {//切换城市后刷新
            Observable.timer(1000, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioMain())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tv_location.setText(Common.city);
                            // autoRefresh plays the refresh header and calls onRefresh, which
                            // reloads page 0 and the banner.
                            refreshLayout.autoRefresh();
                        }
                    });
        }

    }

}
