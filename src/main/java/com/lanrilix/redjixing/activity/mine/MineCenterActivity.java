/*
 * Shows a profile page for the user whose pin arrives in the launching intent. The page loads
 * either the signed-in user's own data or another user's data through the presenter. The result
 * fills the header, a photo banner and three tab fragments (information, dynamic, circle).
 * userBean is the shared state: it stays null until a result callback succeeds, and RxBus events
 * later patch it in place or trigger a delayed reload. initView must run before intData and
 * bindEvent, because both use the views it looks up. Scrolling the collapsing app bar recolours
 * the toolbar and the status bar.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ChangeAlphaUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.ScrollViewPager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.fragment.mine.profile.UserCircleFragment;
import com.lanrilix.redjixing.fragment.mine.profile.UserDynamicFragment;
import com.lanrilix.redjixing.fragment.mine.profile.UserInformationFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.previewlibrary.GPreviewBuilder;
import com.stx.xhb.xbanner.XBanner;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 用户个人信息
 */
public class MineCenterActivity extends BaseActivity<ModelPresenter> implements PresenterView.UserInfoView,PresenterView.UserAttentionView  {

    /**
     * Holds the three profile tabs; swiping is switched off in initView, so pages change only
     * through the tab label clicks in onClick.
     */
    private ScrollViewPager viewPager;
    private XBanner banner;
    private Toolbar toolbar;
    private ImageView imgEdit;
    private ImageView imgMore;
    private AppBarLayout appBar;
    private TextView tvUserName;
    private TextView tvName;
    private TextView tvAge;
    private TextView tvIndex;
    private ImageView ivSex;
    private LinearLayout llSex;
    private ImageView ivCertificationFlag;
    private AutoSplitTextView tvInformation;
    private AutoSplitTextView tvDynamic;
    private AutoSplitTextView tvCircle;
    private RelativeLayout rlInformation;
    private TextView tv_chat;
    private LinearLayout llChat;
    private LinearLayout llFollow;

    /**
     * Built once in intData from list; the position of each fragment in list is the tab index used
     * by onClick and onPageSelected.
     */
    private NormalFragmentPagerAdapter pagerAdapter;
    /**
     * The order is fixed: 0 information, 1 dynamic, 2 circle. The result callbacks walk this list
     * to push loaded data into the fragments.
     */
    private List<Fragment> list;
    /**
     * Null until getSelfInfoResult or getUserInfoResult receives a non-null bean; the RxBus
     * handlers below dereference it directly, so they assume a result has already arrived.
     */
    UserSelfBean userBean;
    /**
     * Identifier of the profile owner, read from the "pin" extra; prefixed with "bars_" it becomes
     * the chat account used by the NIM cache and the P2P session.
     */
    String pin;
    /**
     * Backing list for the banner; setBannerData clears and refills this same instance, so the
     * click listener and page listener always read the current photos.
     */
    List<UserSelfBean.PhotosBean> imgUrlList = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_center);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Requests made through presenter report back through the UserInfoView and
        // UserAttentionView methods this activity implements below.
        return new PresenterModel();
    }

    /**
     * Besides looking up views, a 100 ms timer, delivered through RxSchedulers.ioMain and
     * registered with addDisposable, asks the activity manager to finish every other open
     * MineCenterActivity so that only this one remains.
     */
    @Override
    protected void initView() {
        viewPager = (ScrollViewPager) findViewById(R.id.view_pager);
        banner = (XBanner) findViewById(R.id.banner);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        imgEdit = (ImageView) findViewById(R.id.img_edit);
        imgMore = (ImageView) findViewById(R.id.img_more);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        ivSex = (ImageView) findViewById(R.id.iv_sex);
        ivCertificationFlag = (ImageView) findViewById(R.id.iv_certification_flag);
        tvInformation = (AutoSplitTextView) findViewById(R.id.tv_information);
        tvDynamic = (AutoSplitTextView) findViewById(R.id.tv_dynamic);
        tvCircle = (AutoSplitTextView) findViewById(R.id.tv_circle);
        rlInformation = (RelativeLayout) findViewById(R.id.rl_information);
        tv_chat = (TextView) findViewById(R.id.tv_chat);
        llChat = (LinearLayout) findViewById(R.id.ll_chat);
        llFollow = (LinearLayout) findViewById(R.id.ll_follow);
        llSex = (LinearLayout) findViewById(R.id.ll_sex);

        // Chat, follow and the information block depend on a loaded user, so they stay hidden
        // until a result callback decides which of them apply.
        llChat.setVisibility(View.GONE);
        llFollow.setVisibility(View.GONE);
        rlInformation.setVisibility(View.GONE);
        viewPager.setPagerEnabled(false);
        // 18 mm is converted to pixels with the display metrics and applied as COMPLEX_UNIT_PX, so
        // the size is not scaled a second time; the selected tab uses 18 mm and the others 13 mm,
        // matching position 0 in onPageSelected.
        tvInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
        tvInformation.setSelected(true);
        tvInformation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        //关闭其他已打开的个人信息页
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> AppActivityManager.getAppManager().finishActivityWithoutCurrent(MineCenterActivity.class)));
    }

    @Override
    protected void intData() {
        // If the extra is absent, pin is null; String.equals(null) is false, so the visitor branch
        // runs and getUserInfo receives null.
        pin = getIntent().getStringExtra("pin");
        // Refreshes the NIM cache entry for "bars_" + pin from the server; the callback is null,
        // so the outcome is not observed here.
        NimUserInfoCache.getInstance().getUserInfoFromRemote("bars_" + pin, null);
        // The dialog is dismissed at the start of both getSelfInfoResult and getUserInfoResult,
        // whether the load succeeds or fails.
        SvgDialogLoadingManager.showProgressDialog(this);
        // Owner check: signed in and pin equal to the own pin loads self info and shows the edit
        // icon; any other case loads the visited user and shows the more icon.
        if (MyApplication.getApplication().getUser_2() != null && MyApplication.getApplication().getUserPin().equals(pin)) {
            presenter.getSelfInfo();
            imgEdit.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.GONE);
        } else {
            presenter.getUserInfo(pin);
            imgEdit.setVisibility(View.GONE);
            imgMore.setVisibility(View.VISIBLE);
        }

        list = new ArrayList<>();
        list.add(UserInformationFragment.newInstance(pin));
        list.add(UserDynamicFragment.newInstance(pin));
        list.add(UserCircleFragment.newInstance(pin));

        pagerAdapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count (3) keeps every fragment attached, so the data the result
        // callbacks push into them is not lost when a tab scrolls out of view.
        viewPager.setOffscreenPageLimit(list.size());

        // Only loads the badge image; setBannerData and the banner page listener decide whether it
        // is visible.
        Glide.with(this)
                .load(R.mipmap.icon_real_verify)
                .error(R.mipmap.icon_real_verify)
                .into(ivCertificationFlag);
    }

    /**
     * Copies the nickname into both the collapsed toolbar title and the header. sexType 2 selects
     * the female icon and pink background, 1 the male icon and blue background, and any other
     * value hides the badge.
     */
    private void setUserInfo() {
        tvUserName.setText(userBean.getNickName());
        tvName.setText(userBean.getNickName());
        if (userBean.getSexType() == 2) {
            ivSex.setImageResource(R.mipmap.icon_female);
            llSex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
        } else if (userBean.getSexType() == 1) {
            ivSex.setImageResource(R.mipmap.icon_male);
            llSex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
        } else {
            llSex.setVisibility(View.GONE);
        }
        // An age of 0 is treated as unknown and hides the age text instead of showing "0".
        if (userBean.getAge() == 0)
            tvAge.setVisibility(View.GONE);
        else
            tvAge.setText(String.valueOf(userBean.getAge()));
    }

    /**
     * Rebuilds the banner from userBean photos and registers its click, image loading and page
     * listeners; it runs after every successful user load.
     */
    private void setBannerData() {
        // A null photo list is treated as empty, so the size checks below see 0.
        imgUrlList.clear();
        if (userBean.getPhotos() == null)
            imgUrlList.addAll(new ArrayList<>());
        else
            imgUrlList.addAll(userBean.getPhotos());

        int photoSize = imgUrlList.size();
        // With no photos, the counter and the verify badge are hidden and no banner data is set.
        if (photoSize == 0) {
            tvIndex.setVisibility(View.GONE);
            ivCertificationFlag.setVisibility(View.GONE);
        } else {
            // The counter starts at the first photo; with 4 photos it reads "1/4". The badge shows
            // only when the first photo's verify value equals 1; null or any other value hides it.
            tvIndex.setText("1" + "/" + imgUrlList.size());
            if (userBean.getPhotos().get(0).getVerify() == null) {
                ivCertificationFlag.setVisibility(View.GONE);
            } else {
                ivCertificationFlag.setVisibility(userBean.getPhotos().get(0).getVerify() == 1 ? View.VISIBLE : View.GONE);
            }
            banner.setBannerData(R.layout.layout_mine_banner_imageview, imgUrlList);
        }

        // Double clicks within 1000 ms are ignored. Each photo becomes a FilesBean whose URL is
        // the fixed host prefix plus getXBannerUrl. Every entry gets the on-screen rectangle of
        // the clicked view as its bounds, which the previewer uses for its transition.
        banner.setOnItemClickListener((banner, model, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            List<FilesBean> mMediaFiles = new ArrayList<>();
            for (int i = 0; i < imgUrlList.size(); i++) {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                FilesBean mediaFile = new FilesBean();
                mediaFile.setUrl("https://upload.photos.example" + imgUrlList.get(i).getXBannerUrl());
                mediaFile.setmBounds(rect);
                mMediaFiles.add(mediaFile);
            }
            // Opens the previewer at the clicked position with PhotoFragment pages, downloading
            // and scaling enabled, drag disabled and a dot indicator.
            GPreviewBuilder.from(this)
                    .setData(mMediaFiles)
                    .setCurrentIndex(position)
                    .setUserFragment(PhotoFragment.class)
                    .setCanDownload(true)
                    .setDrag(false, 0.3f)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setIsScale(true)
                    .start();
        });

        // The casts require layout_mine_banner_imageview to inflate a RoundedImageView and each
        // banner model to be a PhotosBean, which holds while imgUrlList is the data source.
        banner.loadImage((banner, model, view, position) -> {
            RoundedImageView roundedImageView = (RoundedImageView) view;
            UserSelfBean.PhotosBean photosBean = (UserSelfBean.PhotosBean) model;
            Glide.with(this)
                    .load("https://upload.photos.example" + photosBean.getXBannerUrl())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(roundedImageView);

        });
        // Keeps the counter and the verify badge in step with the visible photo.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero based; the third of 5 photos (position 2) reads "3/5".
                tvIndex.setText((position + 1) + "/" + imgUrlList.size());
                ivCertificationFlag.setVisibility(View.VISIBLE);
                // The index is checked against the photo list size before reading the verify
                // value; outside that range the badge is hidden, and a null verify value hides it
                // as well.
                if (position < userBean.getPhotos().size()) {
                    if (userBean.getPhotos().get(position).getVerify() == null)
                        ivCertificationFlag.setVisibility(View.GONE);
                    else
                        ivCertificationFlag.setVisibility(userBean.getPhotos().get(position).getVerify() == 1 ? View.VISIBLE : View.GONE);
                } else {
                    ivCertificationFlag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The activity is the click listener for the tab labels, the edit and more icons, chat and
     * follow; onClick dispatches them by view id.
     */
    @Override
    protected void bindEvent() {
        tvInformation.setOnClickListener(this);
        tvDynamic.setOnClickListener(this);
        tvCircle.setOnClickListener(this);
        imgEdit.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        llChat.setOnClickListener(this);
        llFollow.setOnClickListener(this);

        //标题
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation icon closes this profile page.
                finish();
            }
        });

        // The collapse fraction is |verticalOffset| / totalScrollRange: 0 when expanded, 1 when
        // collapsed. The toolbar background is white with that fraction as alpha, so an offset of
        // -120 with a range of 200 gives 0.6.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Float division means a zero scroll range yields NaN rather than an exception,
                // and NaN fails the 0.8 test below.
                toolbar.setBackgroundColor(ChangeAlphaUtils.changeAlpha(getResources().getColor(R.color.white), Math.abs(verticalOffset * 1.0f) /
                        appBarLayout.getTotalScrollRange()));
                // At 0.8 or more the toolbar switches to dark icons. tvUserName's visibility
                // records which state is applied, so the icon swap and ImmersionBar setup run only
                // when the threshold is crossed, not on every offset.
                if ((Math.abs(verticalOffset * 1.0f) /
                        appBarLayout.getTotalScrollRange() >= 0.8)) {
                    if (tvUserName.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    toolbar.setNavigationIcon(R.mipmap.icon_mine_back_black);
                    imgEdit.setImageResource(R.mipmap.icon_mine_edit_black);
                    imgMore.setImageResource(R.mipmap.user_mine_more_black);

                    // Pads the status bar height into the toolbar and switches to dark status bar
                    // text for the white collapsed toolbar.
                    ImmersionBar.with(MineCenterActivity.this)
                            .titleBar(toolbar)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                    tvUserName.setVisibility(View.VISIBLE);
                } else {
                    if (tvUserName.getVisibility() == View.GONE) {
                        return;
                    }
                    toolbar.setNavigationIcon(R.mipmap.icon_mine_back_gray);
                    imgEdit.setImageResource(R.mipmap.icon_mine_edit_gray);
                    imgMore.setImageResource(R.mipmap.user_mine_more);

                    // Returns to light status bar text and the gray icons for the expanded,
                    // photo-backed header.
                    ImmersionBar.with(MineCenterActivity.this)
                            .titleBar(toolbar, false)
                            .statusBarDarkFont(false)
                            .init();
                    tvUserName.setVisibility(View.GONE);
                }
            }
        });

        // Styles the tab labels for the selected page: 18 mm bold when selected, 13 mm normal
        // otherwise; only positions 0 to 2 exist.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvInformation.setSelected(true);
                    tvDynamic.setSelected(false);
                    tvCircle.setSelected(false);
                    tvInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvCircle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvInformation.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvCircle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (position == 1) {
                    tvInformation.setSelected(false);
                    tvDynamic.setSelected(true);
                    tvCircle.setSelected(false);
                    tvInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tvCircle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvInformation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvCircle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (position == 2) {
                    tvInformation.setSelected(false);
                    tvDynamic.setSelected(false);
                    tvCircle.setSelected(true);
                    tvInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvDynamic.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvCircle.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tvInformation.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvDynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvCircle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * The edit, more, chat and follow actions ignore a second tap within 1000 ms; the tab labels
     * only move the pager.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit://编辑
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Before any user result arrives, userBean is null and tapping edit does nothing.
                if(userBean != null)
                    startActivity(new Intent(this, ProfileEditActivity.class).putExtra("userBean",userBean));
                break;
            case R.id.img_more://更多
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Visitors who are not signed in are sent to the login screen instead of the more
                // page, chat or follow.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return;
                }
                if(userBean != null)
                    startActivity(new Intent(this, ProfileMoreActivity.class).putExtra("userBean",userBean));
                break;
            case R.id.tv_information://信息
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_dynamic://动态
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_circle://圈子
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_chat://聊天
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return;
                }
                // The chat account is "bars_" + pin, the same id refreshed in the NIM cache in
                // intData.
                NimUIKit.startP2PSession(this, "bars_" + pin);
                break;
            case R.id.ll_follow://关注
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return;
                }
                // The progress dialog shown here is dismissed in attentionResult.
                presenter.attention(pin);
                DialogLoadingManager.showProgressDialog(this, "正在提交请求");
                break;
            default:
                break;
        }
    }

    /**
     * A null bean means failure, and msg is shown. On success the bean is stored and handed to all
     * three fragments, then the header, banner and information block are filled; chat and follow
     * stay hidden on the own profile.
     */
    @Override
    public void getSelfInfoResult(UserSelfBean userBean, Object data, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (userBean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        this.userBean = userBean;
        for (Fragment fragment : list) {
            if (fragment instanceof UserInformationFragment)
                ((UserInformationFragment) fragment).getUserInfoData(userBean);
            else if (fragment instanceof UserDynamicFragment)
                ((UserDynamicFragment) fragment).getUserInfoData(userBean);
            else if (fragment instanceof UserCircleFragment)
                ((UserCircleFragment) fragment).getUserInfoData(userBean);
        }
        setUserInfo();
        setBannerData();
        rlInformation.setVisibility(View.VISIBLE);
    }


    /**
     * Only the information fragment receives the visited user's data here. An isConcern of "YES"
     * sets the chat label to a_chat and hides follow; any other value sets pulled_the and shows
     * follow.
     */
    @Override
    public void getUserInfoResult(UserSelfBean userBean, Object data, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (userBean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        this.userBean = userBean;
        for (Fragment fragment : list) {
            if (fragment instanceof UserInformationFragment)
                ((UserInformationFragment) fragment).getUserInfoData(userBean);
        }
        setUserInfo();
        setBannerData();
        rlInformation.setVisibility(View.VISIBLE);
        llChat.setVisibility(View.VISIBLE);
        tv_chat.setText(userBean.getIsConcern().equals("YES") ? getResources().getString(R.string.a_chat) : getResources().getString(R.string.pulled_the));
        llFollow.setVisibility(userBean.getIsConcern().equals("YES") ? View.GONE : View.VISIBLE);
    }


    /**
     * Null data means the follow request failed: msg is shown, follow stays visible and the bean
     * is marked "NO". On success the label changes to a_chat, follow hides, the bean is marked
     * "YES" and "mine_attention" is posted on RxBus.
     */
    @Override
    public void attentionResult(Object data, Object o, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(MineCenterActivity.this, msg);
            llFollow.setVisibility(View.VISIBLE);
            userBean.setIsConcern("NO");
            return;
        }
        ToastUtil.showToast(MineCenterActivity.this, "关注成功");
        tv_chat.setText(getResources().getString(R.string.a_chat));
        llFollow.setVisibility(View.GONE);
        userBean.setIsConcern("YES");
        RxBus.get().post("mine_attention",true);
    }

    //取消关注
    @Subscribe(tags = {@Tag("mine_un_attention")}, thread = EventThread.MAIN_THREAD)
    public void onEventUnAttention(Boolean isSuccess) {
        // Undoes attentionResult's success state when an unfollow is posted on
        // "mine_un_attention"; the Boolean payload is not read.
        userBean.setIsConcern("NO");
        tv_chat.setText(getResources().getString(R.string.pulled_the));
        llFollow.setVisibility(View.VISIBLE);
    }
    //修改昵称
    @Subscribe(tags = {@Tag("mine_update_nike_name")}, thread = EventThread.MAIN_THREAD)
    public void onEventNikenamePost(String nickName) {
        // Patches the nickname in the bean and redraws the header without a network reload.
        userBean.setNickName(nickName);
        setUserInfo();
    }
    //修改签名
    @Subscribe(tags = {@Tag("mine_update_sign")}, thread = EventThread.MAIN_THREAD)
    public void onEventSignPost(String sign) {
        // Only the bean changes; nothing on this screen shows the sign, so the new value reaches
        // screens later opened with userBean.
        userBean.setSign(sign);
    }
    //修改城市
    @Subscribe(tags = {@Tag("mine_update_city")}, thread = EventThread.MAIN_THREAD)
    public void onEventCityPost(String city) {
        // As with the sign, the city is kept only in the bean for screens opened later.
        userBean.setCity(city);
    }
    //真人审核/修改头像/实名认证/修改生日
    @Subscribe(tags = {@Tag("mine_real_person_verify"), @Tag("mine_update_avatar"), @Tag("mine_id_card_verify"), @Tag("mine_update_birthday")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean isSuccess) {
        // Any of the four tags triggers getSelfInfo after 500 ms whatever the payload; the result
        // goes through getSelfInfoResult, which refills imgUrlList and re-registers the banner
        // listeners.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) {
                        presenter.getSelfInfo();
                    }
                }));
    }
    //修改备注
    @Subscribe(tags = {@Tag("mine_update_remark")}, thread = EventThread.MAIN_THREAD)
    public void onEventRemarkPost(String remark) {
        // Reloads the visited user with the pin field after 500 ms, so the new remark comes from
        // the server rather than from the event string.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) {
                        presenter.getUserInfo(pin);
                    }
                }));
    }

    //更新用户资料
    @Subscribe(tags = {@Tag("mine_update_more")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateUserBean(UserSelfBean userBean) {
        // Replaces the whole bean with the posted one; no view is redrawn.
        this.userBean = userBean;
    }

    //添加头像
    @Subscribe(tags = {@Tag("mine_add_new_avatar")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateUserBean(Integer avatarNum) {
        // Stores the posted count of remaining avatar verifications in the bean.
        userBean.setAvatarVerifyLeftNum(avatarNum);
    }

    //拉黑/取消拉黑
    @Subscribe(tags = {@Tag("mine_pull_black"),@Tag("mine_no_pull_black")}, thread = EventThread.MAIN_THREAD)
    public void onEventBlackListChanged(String pin) {
        // Inside the consumer, pin is the event's parameter, not the field. The reload runs only
        // when someone is signed in and that pin is not their own, and getUserInfo receives the
        // event's pin.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) {
                        if (MyApplication.getApplication().getUser_2() != null && !MyApplication.getApplication().getUserPin().equals(pin))
                            presenter.getUserInfo(pin);
                    }
                }));
    }

    //修改账号，剩余修改次数减一
    @Subscribe(tags = {@Tag("mine_yetan_id_modify")}, thread = EventThread.MAIN_THREAD)
    public void onEventAccountModify(String account) {
        // Stores the new account and lowers the remaining modification count by one, for example 3
        // becomes 2.
        userBean.setAccount(account);
        userBean.setRemainModifyAccountNum(userBean.getRemainModifyAccountNum() - 1);
    }

    //登录后刷新
    @Subscribe(tags = {@Tag("login_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean isSuccess) {
        // Repeats the owner check from intData after login, since signing in can turn a visitor's
        // view of this pin into the owner's.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) {
                        if (MyApplication.getApplication().getUser_2() != null && MyApplication.getApplication().getUserPin().equals(pin)) {
                            presenter.getSelfInfo();
                        } else {
                            presenter.getUserInfo(pin);
                        }
                    }
                }));
    }

}
