/*
 * Shows one bar's detail screen: the presenter loads the bar detail and a paged table list, and
 * the success callbacks fill the banner, info block, weekly booking calendar and table list.
 * getBarDetailSuccess stores the response in detailBean before initBanner, initBarData and
 * initSeatWeek run, and most click handlers read that field later. The bar id and name come from
 * MobLink scene data or intent extras and go into every request and every screen launched from
 * here. Pull-to-refresh resets the page and reloads both requests, while load-more only advances
 * the table page.
 */
package com.lanrilix.redjixing.activity.bar;

import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.douyin.Douyin;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.DataDistanceBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AMapGuideUtil;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.StarBar;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.barshopping.BarCouponsActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.activity.table.PublishTableActivity;
import com.lanrilix.redjixing.adapter.BarDetailTableListAdapter;
import com.lanrilix.redjixing.adapter.BarSeatListAdapter;
import com.lanrilix.redjixing.adapter.BarWeekAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.BarDetailBean;
import com.lanrilix.redjixing.bean.BookTitleBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.HomeBannerUrlInfo;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomCommonSharePopup;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.xbanner.XBanner;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

/**
 * 酒吧详情
 */
public class BarDetailActivity extends BaseActivity<ModelPresenter> implements PresenterView.BarDetailView, PresenterView.BookListView, OnLoadMoreListener, OnRefreshListener, SceneRestorable,
        PresenterView.TableListView, PresenterView.ShareInvokeView {

    private XBanner banner;
    private AutoSplitTextView tv_bar_name, tv_price, tv_starScore, tv_open_time, tv_phone, tv_address, tv_describe, tv_introduce, tv_live,
            tv_sale_count, tv_refund, tv_evaluation, tv_empty, tv_evaluation_name, tv_evaluation_content, tv_create_table, tv_tip;
    private ImageView iv_back, iv_more, iv_evaluation_head;
    private SmartRefreshLayout refreshLayout;
    private StarBar starBar;
    private TagFlowLayout tagFlowLayout;
    private LinearLayout linear_address, linear_preferential;
    private RelativeLayout linear_describe, rl_evaluation, rl_user_evaluation;
    private RecyclerView recycleView_seat_week, recycleView_seat_list, recycleView_table_list;
    private BarSeatListAdapter seatListAdapter;
    /**
     * Set only by getBarDetailSuccess and null until the first detail response, which is why the
     * address and share handlers check it before use.
     */
    private BarDetailBean detailBean;
    private BarWeekAdapter barWeekAdapter;
    private BarDetailTableListAdapter barDetailTableListAdapter;

    /**
     * Zero-based page index for the table list: onRefresh sets it to 0, onLoadMore increments it,
     * and getTableListFail undoes an increment so the next load asks for the same page again.
     */
    private int page;

    /**
     * Filled by onReturnSceneData or, when still empty in intData, from the launching intent's
     * "barId" and "barName" extras.
     */
    private String barId, barName;

    /**
     * Every table loaded so far across pages; cleared when a page-0 response arrives and handed
     * whole to the adapter after each append.
     */
    private List<TableItemBean> tableItemBeans = new ArrayList<>();

    /**
     * Banner position recorded each time the user starts dragging the banner.
     */
    private int mViewPagerIndex;
    /**
     * Models behind the banner pages, rebuilt by initBanner; the banner click handler scans it to
     * collect only the image entries for the preview.
     */
    private List<HomeBannerUrlInfo> imgUrlList = new ArrayList<>();

    private SurfaceView surfaceView;//播放显示的控件
    private ImageView iv_cover, iv_play;
    private MediaPlayer mediaPlayer;//负责播放音频和视频
    private SurfaceHolder surfaceHolder;
    private String videoUrl;
    /**
     * Set true in the surface's surfaceCreated callback and false again in surfaceDestroyed.
     */
    private boolean isSurfaceCreated = false;
    private View currentView;
    /**
     * True after playVideo pauses a playing player, so the next playVideo call resumes instead of
     * pausing again.
     */
    private boolean isPause;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bar_detail_layout);
        // The window format is set before any view is shown; banner pages built in initBanner host
        // a SurfaceView for video.
        getWindow().setFormat(PixelFormat.TRANSPARENT);

    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_bar_name = findView(R.id.tv_bar_name);
        tv_live = findView(R.id.tv_live);
        iv_more = findView(R.id.iv_more);
        refreshLayout = findView(R.id.refreshLayout);
        // Both pull directions are on from the start; getTableListSuccess re-enables load-more on
        // each page-0 response after a no-more-data state.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        banner = findView(R.id.banner);
        starBar = findView(R.id.starBar);
        tv_starScore = findView(R.id.tv_starScore);
        tv_price = findView(R.id.tv_price);
        tagFlowLayout = findView(R.id.tagFlowLayout);
        tv_open_time = findView(R.id.tv_open_time);
        tv_phone = findView(R.id.tv_phone);
        tv_address = findView(R.id.tv_address);
        linear_describe = findView(R.id.linear_describe);
        tv_describe = findView(R.id.tv_describe);
        linear_address = findView(R.id.linear_address);
        linear_preferential = findView(R.id.linear_preferential);
        tv_introduce = findView(R.id.tv_introduce);
        tv_sale_count = findView(R.id.tv_sale_count);
        tv_refund = findView(R.id.tv_refund);
        rl_user_evaluation = findView(R.id.rl_user_evaluation);
        tv_evaluation = findView(R.id.tv_evaluation);

        rl_evaluation = findView(R.id.rl_evaluation);
        iv_evaluation_head = findView(R.id.iv_evaluation_head);
        tv_evaluation_name = findView(R.id.tv_evaluation_name);
        tv_evaluation_content = findView(R.id.tv_evaluation_content);

        tv_create_table = findView(R.id.tv_create_table);
        recycleView_seat_week = findView(R.id.recycleView_seat_week);
        recycleView_seat_list = findView(R.id.recycleView_seat_list);
        recycleView_table_list = findView(R.id.recycleView_table_list);
        tv_empty = findView(R.id.tv_empty);
        tv_tip = findView(R.id.tv_tip);

    }

    @Override
    protected void intData() {
        // A barId or barName already set, for example by onReturnSceneData, is kept; only empty
        // values fall back to the intent extras.
        if (TextUtils.isEmpty(barId))
            barId = getIntent().getStringExtra("barId");
        if (TextUtils.isEmpty(barName))
            barName = getIntent().getStringExtra("barName");
        // On API 21 and above the banner is clipped to a rounded rectangle of radius mm_6 sized to
        // the view; older devices show square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelSize(R.dimen.mm_6));
                }
            });
            banner.setClipToOutline(true);
        }

        // The name is shown at once from the extras so the title is not blank while the detail
        // request is pending.
        tv_bar_name.setText(barName);

        presenter.getBarDetail(barId);
        // initTableList creates the adapter that getTableListSuccess writes to, so it is set up
        // before the first table request goes out.
        initTableList();
        presenter.getBarTableList(getJsonParams());
    }

    /**
     * Builds the table-list request body from barId, page and size; after two load-mores it
     * carries page 2 and size 20. Returns an empty string if JSONObject.put throws.
     */
    private String getJsonParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", barId);
            object.put("page", page);
            object.put("size", size);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void getShareInvoke(String pin) {
        // The progress dialog stays up until shareInvokeResult dismisses it, whether the request
        // succeeds or fails.
        DialogLoadingManager.showProgressDialog(BarDetailActivity.this, "正在发送");
        presenter.shareInvoke(pin, barId, "bar");
    }

    @Override
    public void onReturnSceneData(Scene scene) {//这里可以获取魔法链接里面的所有key传递的值
        LogUtil.e("aaa", "BarDetailActivity onReturnSceneData");
        // Reads the same "barId" and "barName" keys that showSharePop puts into the shared scene,
        // so a link opened from a share lands on the same bar.
        HashMap<String, Object> map = scene.getParams();
        barId = (String) map.get("barId");
        barName = (String) map.get("barName");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent hands the new intent, not the original one, to
        // MobLink.
        setIntent(intent);
        MobLink.updateNewIntent(getIntent(), this);
        LogUtil.e("aaa", "BarDetailActivity onNewIntent");
    }

    private void initBarData() {
        // A missing last evaluation hides the whole preview row; otherwise the avatar path is
        // appended to the fixed image prefix and loaded with a grey placeholder.
        if (detailBean.getLastEval() == null)
            rl_evaluation.setVisibility(View.GONE);
        else {
            Glide.with(BarDetailActivity.this).load("https://upload.example/400x400" + detailBean.getLastEval().getAvatar()).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(iv_evaluation_head);
            //匿名类型  2为非匿名
            if (detailBean.getLastEval().getAnonymous() == 2) {
                tv_evaluation_name.setText(detailBean.getLastEval().getNickName());
                // User levels 2 and 3 get the highlight color; any other level uses the normal
                // text color, which is reset explicitly because the view keeps its last color
                // across refreshes.
                if (detailBean.getLastEval().getUserLevel() == 2 || detailBean.getLastEval().getUserLevel() == 3)
                    tv_evaluation_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                else
                    tv_evaluation_name.setTextColor(getResources().getColor(R.color.text_333333));

            } else tv_evaluation_name.setText("匿名用户");

            tv_evaluation_content.setText(detailBean.getLastEval().getLastEvalText());
        }
        // Everything below needs barInfo; the evaluation block above is handled even when barInfo
        // is missing.
        if (detailBean.getBarInfo() == null) return;

        // The star bar only displays the score; click input is turned off right after the mark is
        // set.
        starBar.setStarMark((float) detailBean.getBarInfo().getScore());
        starBar.setClickAble(false);
        tv_starScore.setText(String.valueOf(detailBean.getBarInfo().getScore()));
        // Pattern "0" drops decimals with rounding, so a cpa of 128.6 is shown as "¥129/人".
        DecimalFormat df = new DecimalFormat("0");
        tv_price.setText(String.format("¥%s/人", df.format(detailBean.getBarInfo().getCpa())));
        // Each tag string is inflated into its own label view; the adapter is replaced on every
        // detail response.
        tagFlowLayout.setAdapter(new TagAdapter<String>(detailBean.getBarInfo().getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                AutoSplitTextView tv = (AutoSplitTextView) LayoutInflater.from(BarDetailActivity.this).inflate(R.layout.recycle_label_item, tagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });

        // Both start and end times must be non-empty to show the range, otherwise the placeholder
        // text is used.
        if (!TextUtils.isEmpty(detailBean.getBarInfo().getStartOpenTime()) && !TextUtils.isEmpty(detailBean.getBarInfo().getEndOpenTime()))
            tv_open_time.setText(String.format("营业%s - %s", detailBean.getBarInfo().getStartOpenTime(), detailBean.getBarInfo().getEndOpenTime()));
        else
            tv_open_time.setText("营业时间待定");
        tv_phone.setText(detailBean.getBarInfo().getContract());
        tv_address.setText(detailBean.getBarInfo().getAddress());
        tv_describe.setText(detailBean.getBarInfo().getDescribe());
        // The description row is hidden when the text is empty, which also keeps its click handler
        // from opening an empty introduction screen.
        linear_describe.setVisibility(TextUtils.isEmpty(detailBean.getBarInfo().getDescribe()) ? View.GONE : View.VISIBLE);

        // Only the first activity's content is shown, and the row disappears when the list is null
        // or empty.
        if (detailBean.getBarInfo().getActList() != null && detailBean.getBarInfo().getActList().size() > 0) {
            linear_preferential.setVisibility(View.VISIBLE);
            tv_introduce.setText(detailBean.getBarInfo().getActList().get(0).getContent());
        } else linear_preferential.setVisibility(View.GONE);

        tv_sale_count.setText(String.format("已售%s", String.valueOf(detailBean.getBarInfo().getSalesCount())));
        // Refund wording follows isSeatCancel: true shows the refundable label, false the
        // non-refundable one.
        if (detailBean.getBarInfo().isSeatCancel())
            tv_refund.setText("/ 可退");
        else tv_refund.setText("/ 不可退");
        // The count label shows hotValue followed by the unit "条".
        tv_evaluation.setText(String.format("%s条", String.valueOf(detailBean.getBarInfo().getHotValue())));
    }

    /**
     * 初始化日历周
     */
    public void initSeatWeek() {
        // The layout manager, item decoration and adapter are set up only once, so repeated detail
        // responses from pull-to-refresh do not stack extra offsets on the week row.
        if (barWeekAdapter == null) {

            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置 recyclerview 布局方式为横向布局
            manager.setSmoothScrollbarEnabled(true);
            manager.setAutoMeasureEnabled(true);
            recycleView_seat_week.setLayoutManager(manager);
            recycleView_seat_week.setHasFixedSize(true);
            recycleView_seat_week.setNestedScrollingEnabled(false);
            recycleView_seat_week.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int pos = parent.getChildAdapterPosition(view);// 当前所在位置索引

                    // With 7 dates count becomes 6 after the pre-decrement below, so index 6 is
                    // treated as the last; with a single item index 0 takes the first branch and
                    // gets no right margin.
                    int count = Objects.requireNonNull(parent.getAdapter()).getItemCount();

                    // First item gets a left inset of mm_19, later items mm_37, and only the last
                    // adds a right inset of mm_19; top and bottom are always mm_12 and mm_5.
                    if (pos == 0) { //第一个
                        outRect.set((int) getResources().getDimension(R.dimen.mm_19), (int) getResources().getDimension(R.dimen.mm_12), 0, (int) getResources().getDimension(R.dimen.mm_5));
                    } else if (pos == --count) { //最后一个
                        outRect.set((int) getResources().getDimension(R.dimen.mm_37), (int) getResources().getDimension(R.dimen.mm_12), (int) getResources().getDimension(R.dimen.mm_19), (int) getResources().getDimension(R.dimen.mm_5));
                    } else {
                        outRect.set((int) getResources().getDimension(R.dimen.mm_37), (int) getResources().getDimension(R.dimen.mm_12), 0, (int) getResources().getDimension(R.dimen.mm_5));
                    }
                }
            });
            barWeekAdapter = new BarWeekAdapter(this);

        }
        // The first date is preselected because the booking list shipped in the detail response
        // belongs to it; later dates are fetched on click.
        if (detailBean.getBookingTitle().getTitle().size() > 0)
            detailBean.getBookingTitle().getTitle().get(0).setSelect(true);
        barWeekAdapter.setData(detailBean.getBookingTitle().getTitle());
        recycleView_seat_week.setAdapter(barWeekAdapter);
        barWeekAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Selection is single: every date is cleared before the clicked one is marked,
                // then the whole row is redrawn.
                for (DataDistanceBean bean : barWeekAdapter.getDateSet()) {
                    bean.setSelect(false);
                }
                barWeekAdapter.getDateSet().get(position).setSelect(true);
                barWeekAdapter.notifyDataSetChanged();
                // The booking list for the clicked day is requested with the year and date joined
                // by a hyphen; getBookListSuccess or getBookListFail then replaces the seat list.
                presenter.queryBookingList(barId, barWeekAdapter.getDateSet().get(position).getYear() + "-" + barWeekAdapter.getDateSet().get(position).getDate());
            }
        });

        if (seatListAdapter == null) {
            recycleView_seat_list.setLayoutManager(new LinearLayoutManager(this));
            recycleView_seat_list.setHasFixedSize(true);
            recycleView_seat_list.setNestedScrollingEnabled(false);
            seatListAdapter = new BarSeatListAdapter(this);
        }

        // A null or empty booking list shows the empty tip and gives the adapter a fresh empty
        // list instead of leaving the previous rows.
        if (detailBean.getBookingTitle().getList() != null && detailBean.getBookingTitle().getList().size() > 0) {
            tv_tip.setVisibility(View.GONE);
            seatListAdapter.setData(detailBean.getBookingTitle().getList());
        } else {
            seatListAdapter.setData(new ArrayList<>());
            tv_tip.setVisibility(View.VISIBLE);
        }
        recycleView_seat_list.setAdapter(seatListAdapter);

        // Seat taps are throttled to one per second and need a logged-in user; without one the app
        // goes to the login screen.
        seatListAdapter.setOnSeatClickListener((view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L))
                return;
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return;
            }

            // Passes the first selected date from the week row; if none is marked, the extra is
            // null.
            DataDistanceBean dataDistanceBean = null;
            for(int i=0;i<barWeekAdapter.getDateSet().size();i++){
                if(barWeekAdapter.getDateSet().get(i).isSelect()){
                    dataDistanceBean =  barWeekAdapter.getDateSet().get(i);
                    break;
                }
            }

            // The seat screen gets the bar's opening hours and free-order flag from detailBean,
            // which is already set because this listener is only installed after a detail
            // response.
            startActivity(new Intent(BarDetailActivity.this, BarSeatListActivity.class)
                    .putExtra("date",dataDistanceBean)
                    .putExtra("barId", barId)
                    .putExtra("data", seatListAdapter.getItem(position))
                    .putExtra("freeOrder", detailBean.getBarInfo().isFreeOrder())
                    .putExtra("startOpenTime", detailBean.getBarInfo().getStartOpenTime())
                    .putExtra("endOpenTime", detailBean.getBarInfo().getEndOpenTime())
                    .putExtra("barName", barName));
        });
    }

    private void initTableList() {
        barDetailTableListAdapter = new BarDetailTableListAdapter(this);
        recycleView_table_list.setLayoutManager(new LinearLayoutManager(this));
        recycleView_table_list.setAdapter(barDetailTableListAdapter);
    }

    /**
     * Page size sent with every table request; a response shorter than this marks the list as
     * complete.
     */
    private int size = 20;

    @Override
    protected void bindEvent() {
        // The activity itself handles both refresh directions through onRefresh and onLoadMore.
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //拨打电话
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                // ACTION_DIAL only opens the dialer with the displayed number filled in, so no
                // call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tv_phone.getText().toString().trim());
                intent.setData(data);
                startActivity(intent);
            }
        });

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is throttled to one tap per second and needs a logged-in user before the
                // share popup opens.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(BarDetailActivity.this);
                    return;
                }
                showSharePop();
            }
        });

        // Image entries (type 1) open a swipeable preview of all banner images; any other type is
        // treated as a video and opens the video screen with the full file URL and comments
        // hidden.
        banner.setOnItemClickListener((banner, model, view, position) -> {
            HomeBannerUrlInfo bannerInfo = (HomeBannerUrlInfo) model;
            if (bannerInfo.getType() == 1) {
                List<FilesBean> previewFiles = new ArrayList<>();
                int previewIndex = 0;
                // Only images go into the preview, so the index is counted among images: for pages
                // [video, imgA, imgB], tapping imgB gives files [A, B] and index 1.
                for (int i = 0; i < imgUrlList.size(); i++) {
                    if (imgUrlList.get(i).getType() == 1) {
                        if (imgUrlList.get(i).getXBannerUrl().equals(bannerInfo.getXBannerUrl()))
                            previewIndex = previewFiles.size();

                        // Every preview entry gets the bounds of the tapped view, so the preview's
                        // zoom animation starts from the visible banner page.
                        Rect mBounds = new Rect();
                        view.getGlobalVisibleRect(mBounds);
                        FilesBean bean = new FilesBean();
                        bean.setUrl("https://upload.example" + imgUrlList.get(i).getXBannerUrl());
                        bean.setmBounds(mBounds);
                        previewFiles.add(bean);
                    }
                }

                GPreviewBuilder.from(this)
                        .setData(previewFiles)
                        .setCurrentIndex(previewIndex)
                        .setUserFragment(PhotoFragment.class)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            } else
                startActivity(new Intent(BarDetailActivity.this, WatchFriendCircleVideoActivity.class)
                        .putExtra("url", "https://upload.example" + bannerInfo.getXBannerUrl())
                        .putExtra("isShowCommit", false));

        });

        //界面滚动监听
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The index is captured only when a drag begins, not on each page change.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mViewPagerIndex = banner.getBannerCurrentItem();
                }
            }
        });

        linear_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the detail has loaded, since the location and address come from
                // barInfo.
                if (detailBean == null || detailBean.getBarInfo() == null) return;
                if (OnFastClickUtil.isFastDoubleClick(linear_address, 500))
                    return;
                // Location is expected as "longitude,latitude", e.g. "121.5,31.2" gives longitude
                // 121.5 and latitude 31.2; a missing comma or bad number is caught and shown in a
                // toast with the raw value.
                String[] location = detailBean.getBarInfo().getLocation().split(",");
                double longitude;
                double latitude;
                try {
                    longitude = Double.valueOf(location[0]);
                    latitude = Double.valueOf(location[1]);
                    // Navigation runs from the stored current position in Common to the bar's
                    // coordinates.
                    new AMapGuideUtil().openAmapToGuide(BarDetailActivity.this, detailBean.getBarInfo().getAddress(), Common.currentLatitude, Common.currentLongitude, longitude, latitude);
                } catch (Exception e) {
                    LogUtil.e("aaa", e.getMessage());
                    ToastUtil.showToast(BarDetailActivity.this, "酒吧经纬度错误" + detailBean.getBarInfo().getLocation());
                }
            }
        });

        linear_describe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                // The introduction screen receives the text already shown in the description row
                // rather than reading detailBean.
                startActivity(new Intent(BarDetailActivity.this, BusinessesIntroduceActivity.class).putExtra("introduce", tv_describe.getText().toString()));
            }
        });

        tv_create_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                // Creating a table needs a logged-in user; the publish screen gets this bar's id
                // and name.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(BarDetailActivity.this);
                    return;
                }
                startActivity(new Intent(BarDetailActivity.this, PublishTableActivity.class).putExtra("barId", barId).putExtra("barName", barName));
            }
        });

        linear_preferential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                // Opens the coupon list for this bar with titleType 1.
                startActivity(new Intent(BarDetailActivity.this, BarCouponsActivity.class).putExtra("id", barId).putExtra("titleType",1));
            }
        });

        rl_user_evaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                startActivity(new Intent(BarDetailActivity.this, UserEvaluationListActivity.class).putExtra("barId", barId));
            }
        });

        barDetailTableListAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L))
                    return;
                // Tapping a table opens its audio room by chat room id and table id, but only for
                // a logged-in user.
                if (MyApplication.getApplication().getUser_2() != null)
                    startActivity(new Intent(BarDetailActivity.this, RoomAudioActivity.class).putExtra("roomId", barDetailTableListAdapter.getDateSet().get(position).getChatRoomId()).putExtra("tableId", barDetailTableListAdapter.getDateSet().get(position).getId()));
                else AppActivityManager.getAppManager().exitToLoginActivity(BarDetailActivity.this);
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

    private void showSharePop() {
        // Position 0 picks a friend to send the bar to in a chat; other positions share through an
        // external platform.
        BottomCommonSharePopup bottomCommonSharePopup = new BottomCommonSharePopup(BarDetailActivity.this);
        bottomCommonSharePopup.setOnItemClickListener((view, position, platform) -> {
            if (position == 0) {
                // The friend picker returns through onActivityResult with request code 1001.
                startActivityForResult(new Intent(this, SelectFriendActivity.class).putExtra("type", 5), 1001);
            } else {
                // External sharing needs the loaded detail, since the scene and link are built
                // from barInfo's id and name.
                if (detailBean == null || detailBean.getBarInfo() == null) return;
                List<String> imgUrl = new ArrayList<>();
                Scene scene = new Scene();
                HashMap<String, Object> map = new HashMap<>();
                map.put("barId", detailBean.getBarInfo().getId());
                map.put("barName", detailBean.getBarInfo().getName());
                // The scene carries the barId and barName keys that onReturnSceneData reads back,
                // plus scene code 2004 and the path "/scene/bar".
                map.put("scene", 2004);
                scene.setPath("/scene/bar");
                scene.setParams(map);
                String title = "优质酒吧【" + detailBean.getBarInfo().getName() + "】";
                String text = OtherShareUtils.getInstance().getBarShareTitle();
                // The bar icon is the share image only when it is non-empty; otherwise the list
                // stays empty.
                if (!TextUtils.isEmpty(detailBean.getBarInfo().getIcon()))
                    imgUrl.add(detailBean.getBarInfo().getIcon());
                String shareUrl = "https://api.example/invite/#/open?type=bar&path=/scene/bar&barId=" + detailBean.getBarInfo().getId() + "&barName=" + detailBean.getBarInfo().getName();
                // For Douyin.NAME the icon is replaced by every banner resource's content when
                // barInfo has any; all other platforms share through initNormal with the scene.
                if (platform.getName().equals(Douyin.NAME)) {
                    if (detailBean.getBarInfo() != null && detailBean.getBarInfo().getResInfoList() != null && !detailBean.getBarInfo().getResInfoList().isEmpty()) {
                        imgUrl.clear();
                        for(BarDetailBean.BarInfoBean.ResInfoListBean bean: detailBean.getBarInfo().getResInfoList()){
                            imgUrl.add(bean.getContent());
                        }
                    }
                    OtherShareUtils.getInstance().initDouYin(BarDetailActivity.this, platform, title, text, imgUrl, "", shareUrl, true, true);
                } else
                    OtherShareUtils.getInstance().initNormal(this, platform, scene, title, text, imgUrl, "", shareUrl, false, true);
            }
        });
        bottomCommonSharePopup.showPopupWindow();
    }

    /**
     * Rebuilds the banner from barInfo's resource list; if barInfo or its list is null the banner
     * keeps its previous pages.
     */
    private void initBanner() {
        if(detailBean.getBarInfo()==null)return;
        if(detailBean.getBarInfo().getResInfoList()==null)return;
        imgUrlList.clear();
        for (BarDetailBean.BarInfoBean.ResInfoListBean bean : detailBean.getBarInfo().getResInfoList()) {
            HomeBannerUrlInfo homeBannerUrlInfo = new HomeBannerUrlInfo();
            homeBannerUrlInfo.setBannerRes(bean.getContent());
            homeBannerUrlInfo.setType(bean.getType());
            imgUrlList.add(homeBannerUrlInfo);
        }
        // Auto-play runs only when there are at least two pages, so a single image or video stays
        // still.
        banner.setAutoPlayAble(imgUrlList.size() > 1);
        banner.setBannerData(R.layout.bar_detail_banner_layout, imgUrlList);
        // Called for each page as it is bound; surfaceView, iv_cover and iv_play are overwritten
        // each time and so refer to the last page bound.
        banner.loadImage((banner, model, view, position) -> {
            surfaceView = (SurfaceView) view.findViewById(R.id.surfaceView);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            iv_play = (ImageView) view.findViewById(R.id.iv_play);

            HomeBannerUrlInfo homeBannerUrlInfo = (HomeBannerUrlInfo) model;
            String url;
            // Images load their own file as the cover and hide the play button; videos show a play
            // button and prepare the page's surface.
            if (homeBannerUrlInfo.getType() == 1) {
                iv_play.setVisibility(View.GONE);
                url = "https://upload.example" + homeBannerUrlInfo.getXBannerUrl();
            } else {
                // A video's cover is its path up to the first dot plus ".jpeg", so "/v/abc.mp4"
                // loads "/v/abc.jpeg"; a dot earlier in the path would cut the name there.
                url = "https://upload.example" + homeBannerUrlInfo.getXBannerUrl().split("\\.")[0] + ".jpeg";
                iv_play.setVisibility(View.VISIBLE);
                initVideo();
            }
            Glide.with(this).load(url).placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(iv_cover);
            // Any player from a previous page is released each time a page is bound.
            stopVideo();//刷新视频界面
        });
    }


    /**
     * 初始化Video
     */
    private void initVideo() {
        // Only registers the surface callback; surfaceCreated and surfaceDestroyed keep
        // isSurfaceCreated in step with the surface.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//不维护自己的缓存,等待屏幕的渲染引擎将内容推送到用户面前
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!isSurfaceCreated) {
                    isSurfaceCreated = true;
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceCreated = false;
            }
        });
    }

    /**
     * 播放
     */
    private void playVideo() {
        // Toggles between pause and play: a playing, not-paused player is paused and shows the
        // play button; any other state calls start and hides it.
        if (mediaPlayer.isPlaying() && isPause == false) {
            mediaPlayer.pause();
            isPause = true;
            currentView.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            mediaPlayer.start();
            isPause = false;
            currentView.findViewById(R.id.iv_play).setVisibility(View.GONE);
        }
    }

    /**
     * 设置播放器监听
     *
     * @param mediaPlayer
     */
    private void setMediaPlayerListener(MediaPlayer mediaPlayer) {
        // After playback ends the banner resumes auto-play, cover and play button return, and the
        // player is reset and prepared again on videoUrl so the next start can replay.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                banner.startAutoPlay();

                currentView.findViewById(R.id.iv_cover).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
                mp.stop();
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoUrl);
                    // prepare is synchronous and blocks the calling thread until the source is
                    // ready; an IOException is only logged, leaving the player unprepared.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the rendering-start event changes the screen; the other cases are no-ops,
                // and returning false reports the info as not handled.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE://不能seek
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START://开始播放
                        // The cover and play button are hidden once the first video frame is
                        // drawn.
                        currentView.findViewById(R.id.iv_cover).setVisibility(View.GONE);
                        currentView.findViewById(R.id.iv_play).setVisibility(View.GONE);
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        break;
                }
                return false;
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
    }

    /**
     * 释放
     */
    private void stopVideo() {
        // Does nothing when no player exists; otherwise restores the cover and play button, stops
        // if playing, then resets and releases the player and clears the field so a new one must
        // be created.
        if (mediaPlayer != null) {
            currentView.findViewById(R.id.iv_cover).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.iv_play).setVisibility(View.VISIBLE);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-play runs only while the screen is in the foreground; onPause stops it
        // again.
        banner.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        banner.stopAutoPlay();
        // Leaving the screen always releases any player, so video playback never continues in the
        // background.
        stopVideo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the friend picker opened from share position 0; a cancelled pick or empty
        // selection does nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<FriendBean.ListBean> friends = data.getParcelableArrayListExtra("data");
            if (friends == null || friends.isEmpty()) return;
            String pin = "";
            // Only the first friend with a non-empty pin is used, even when several are selected;
            // if none has one a toast is shown instead.
            for (FriendBean.ListBean bean : friends) {
                if (!TextUtils.isEmpty(bean.getPin())) {
                    pin = bean.getPin();
                    break;
                }
            }

            if (!TextUtils.isEmpty(pin)) {
                getShareInvoke(pin);
            } else
                ToastUtil.showToast(this, "选择的好友pin为空");

        }
    }

    @Override
    public void getBarDetailSuccess(BarDetailBean data) {
        // A null response keeps the screen as it is; the field is set first because all three init
        // methods read detailBean.
        if (data == null) return;
        detailBean = data;
        initBanner();
        initBarData();
        initSeatWeek();
    }

    @Override
    public void getBarDetailFail(Object o, String err) {

    }

    @Override
    public void getBookListSuccess(BookTitleBean data) {
        // Replaces the seat list for the newly selected day, showing the empty tip when the list
        // is null or empty.
        if (data.getList() != null && data.getList().size() > 0) {
            seatListAdapter.setData(data.getList());
            tv_tip.setVisibility(View.GONE);
        } else {
            seatListAdapter.setData(new ArrayList<>());
            tv_tip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getBookListFail(Object o, String err) {
        // A failed day query clears the seat list and shows the empty tip rather than keeping the
        // previous day's seats.
        seatListAdapter.setData(new ArrayList<>());
        tv_tip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts the table list at page 0 and also reloads the detail, which rebuilds
        // the banner, info block and calendar.
        page = 0;
        presenter.getBarTableList(getJsonParams());
        presenter.getBarDetail(barId);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more only fetches the next table page; getTableListFail rolls the counter back if
        // the request fails.
        page++;
        presenter.getBarTableList(getJsonParams());
    }

    @Override
    public void getTableListSuccess(List<TableItemBean> list) {

        // Page 0 starts a fresh list: old tables are dropped, load-more is re-enabled, and the
        // empty view shows when that first page is empty.
        if (page == 0) {
            tableItemBeans.clear();
            refreshLayout.setEnableLoadMore(true);
            if (list.size() == 0) tv_empty.setVisibility(View.VISIBLE);
            else tv_empty.setVisibility(View.GONE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Both spinners are finished before appending; with size 20, a page of 7 tables marks the
        // list as complete.
        if (list.size() < size) refreshLayout.setNoMoreData(true);
        tableItemBeans.addAll(list);
        barDetailTableListAdapter.setData(tableItemBeans);
    }

    @Override
    public void getTableListFail(Object o, String err) {
        // Rolls back the page advanced by onLoadMore so the next attempt asks for the same page; a
        // failed page 0 stays at 0.
        if (page > 0) page--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void shareInvokeResult(Object data, String token, Object type, String err) {
        DialogLoadingManager.dismissProgressDialog();
        // A non-null result opens a chat session with the id "bars_" plus the returned token and
        // closes this screen; otherwise the error text is shown.
        if (data != null) {
            NimUIKit.startP2PSession(this, "bars_" + token);
            finish();
        } else ToastUtil.showToast(this, err);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to BarDetailActivityPermissionsDispatcher, which calls the
        // permission methods below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        BarDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsAllow() {

    }

    /**
     * When a rationale is due the request simply proceeds without showing an explanation.
     */
    void permissionsShow(final PermissionRequest request) {
        request.proceed();
    }

    void permissionDenied() {
        // Shown when the user denies the permission.
        showToast("权限被拒绝");
    }

    void permissionNotAsked() {
        // Shown when the permission can no longer be asked, pointing the user to the system
        // settings.
        showToast("请前往设置中开启权限");
    }

    /**
     * Either event tag closes this screen; the Boolean payload is ignored, and the handler runs on
     * the main thread.
     */
    @Subscribe(tags = {@Tag("refresh_table_list"), @Tag("bar_table_finish")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean isUpdate) {
        finish();
    }


}
