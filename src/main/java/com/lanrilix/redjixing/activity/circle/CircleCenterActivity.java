/*
 * Shows one circle, identified by the "postBarId" intent extra. It has a collapsing header with
 * the circle's icon, blurred theme image, join count and join or publish controls, above a
 * two-page pager of hot and new post fragments. intData builds the pager and asks the presenter
 * for the circle. The presenter answers through the PresenterView callbacks here, which fill the
 * header, keep the bean in postBarBean and broadcast it over RxBus. Join, dissolve and theme
 * changes follow the same path of presenter call then callback, while RxBus subscriptions reload
 * or close the screen when other screens report quits, dissolves, logins or payments.
 */
package com.lanrilix.redjixing.activity.circle;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.BlurTransformation;
import com.basic.modular.util.ChangeAlphaUtils;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.ScrollViewPager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.level.VipCenterActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.fragment.community.circle.HotCircleFragment;
import com.lanrilix.redjixing.fragment.community.circle.NewCircleFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.CircleCenterDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.previewlibrary.GPreviewBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CircleCenterActivity extends BaseActivity<ModelPresenter> implements PresenterView.CircleListView, PresenterView.CircleBarDeleteView, PresenterView.UploadFileView, PresenterView.CircleUpdateThemeView {
    private Toolbar toolbar;
    private AutoSplitTextView tvBar;
    private ScrollViewPager viewPager;
    private NormalFragmentPagerAdapter pagerAdapter;
    private AutoSplitTextView tvHot;
    private AutoSplitTextView tvNew;
    private AutoSplitTextView tvPublish;
    private ImageView imgRight;
    private AutoSplitTextView tvTitle;
    private AutoSplitTextView tvContent;
    private AutoSplitTextView tvDescription;
    private RoundedImageView imgContent;
    private AppBarLayout appBar;
    /**
     * Pages are in a fixed order: index 0 is the hot fragment and index 1 the new fragment. The
     * tab clicks, onPageSelected and the publish event all rely on these positions.
     */
    private List<Fragment> list;
    private ImageView imgBackground;
    private String postBarId;
    private LinearLayout llJoin;
    private AutoSplitTextView tv_bar_name;
    /**
     * Null until getPostBarResult receives a non-null circle. Click handlers and showPictureDialog
     * check it before use, and the join and quit handlers change its join count in place.
     */
    private PostBarListBean.ListBean postBarBean;
    /**
     * The SVIP-expiry dialog from the last load, kept so the recharge and payment events can
     * dismiss it before reloading.
     */
    CircleCenterDialog dialog;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_circle_center);
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
        imgRight = findViewById(R.id.img_right);
        appBar = findViewById(R.id.app_bar);
        tvBar = findViewById(R.id.tv_bar);
        tvHot = findViewById(R.id.tv_hot);
        tvNew = findViewById(R.id.tv_new);
        toolbar = findViewById(R.id.tool_bar);
        tvPublish = findViewById(R.id.tv_publish);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tv_bar_name = findViewById(R.id.tv_bar_name);
        tvDescription = findViewById(R.id.tv_description);
        imgContent = findViewById(R.id.img_content);
        imgBackground = findViewById(R.id.img_background);
        llJoin = findViewById(R.id.ll_join);

        // Join and publish stay hidden until the circle loads, because which one appears depends
        // on the isJoin value in the result.
        llJoin.setVisibility(View.GONE);
        tvPublish.setVisibility(View.GONE);
        // The status-bar style starts as the expanded-header look; bindEvent switches it as the
        // app bar collapses and expands.
        toolbar.setTitle("");
        ImmersionBar.with(this)
                .titleBar(toolbar, false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void intData() {
        // The id is passed unchanged to both fragments and to every presenter request made by this
        // screen.
        postBarId = getIntent().getStringExtra("postBarId");
        list = new ArrayList<>();
        list.add(HotCircleFragment.newInstance(postBarId));
        list.add(NewCircleFragment.newInstance(postBarId));

        pagerAdapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (2), so both fragments stay attached and keep their
        // state when tabs change.
        viewPager.setOffscreenPageLimit(list.size());

        // After 100 ms the pager opens on page 1 (the new tab), on the main thread; onPageSelected
        // then styles the tabs.
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>ioMain()).subscribe(aLong->{
            viewPager.setCurrentItem(1);
        }));
        getData();
        // This loading dialog is closed at the start of getPostBarResult, whether the load
        // succeeded or failed.
        SvgDialogLoadingManager.showProgressDialog(this);
    }

    /**
     * The answer arrives in getPostBarResult. This runs on first load and again after the login,
     * recharge and payment events.
     */
    private void getData(){
        presenter.getPostBar(postBarId);
    }

    /**
     * The result arrives in joinPostBarResult; onClick has already hidden the join button before
     * this call.
     */
    private void joinPostBarData(){
        presenter.joinPostBar(postBarId);
    }

    /**
     * The result arrives in deletePostBarResult; this is called only after the user confirms in
     * deletePostBarData.
     */
    private void deletePostBar(){
        presenter.deletePostBar(postBarId);
    }

    /**
     * The outcome arrives in uploadFileSuccess or uploadFileFail.
     */
    private void uploadFile(List<File> files){
        presenter.upLoadFiles(files);
    }

    /**
     * Saves the uploaded image path as the circle's theme; updateThemeResult receives the outcome
     * along with the same path.
     */
    private void updateTheme(String url){
        presenter.updateTheme(postBarId, url);
    }

    @Override
    protected void bindEvent() {
        tvHot.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        llJoin.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        imgBackground.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(view->finish());
        // The offset is 0 when the header is fully expanded and minus totalScrollRange when it is
        // collapsed, so the ratio runs from 0 to 1 and sets the toolbar's white alpha. For
        // example, a range of 400 and an offset of -320 give 0.8, which enters the collapsed
        // style. tvBar's visibility acts as the current-style flag, so icons and status-bar style
        // change once per crossing, not on every scroll step.
        appBar.addOnOffsetChangedListener((appBarLayout, offset) -> {
            toolbar.setBackgroundColor(ChangeAlphaUtils.changeAlpha(getResources().getColor(R.color.white),Math.abs((offset*1.0f))/appBarLayout.getTotalScrollRange()));
            if (Math.abs((offset*1.0f))/appBarLayout.getTotalScrollRange()>=0.8){
                if (tvBar.getVisibility()==View.VISIBLE){
                    return;
                }else {
                    // Collapsed style: dark back and more icons over the now opaque toolbar, dark
                    // status-bar text, and the circle name shown in tvBar.
                    toolbar.setNavigationIcon(R.mipmap.icon_bar_back);
                    imgRight.setImageResource(R.mipmap.icon_bar_more_black);
                    ImmersionBar.with(this)
                            .titleBar(toolbar)
                            .statusBarDarkFont(true, 0.2f)
                            .init();
                    tvBar.setVisibility(View.VISIBLE);
                }
            }else{
                if (tvBar.getVisibility()==View.GONE){
                    return;
                }
                // Expanded style: light icons over the blurred header image and light status-bar
                // text; tvBar is hidden again.
                toolbar.setNavigationIcon(R.mipmap.icon_bar_white);
                imgRight.setImageResource(R.mipmap.icon_bar_more);
                ImmersionBar.with(this)
                        .titleBar(toolbar, false)
                        .statusBarDarkFont(false)
                        .init();
                tvBar.setVisibility(View.GONE);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Tab styling is exclusive. The chosen tab gets size 18 in bold and the selected
            // state, and the other tab gets size 13 in normal weight. Sizes are millimetre units
            // converted to pixels with the display metrics. Positions other than 0 and 1 change
            // nothing.
            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    tvHot.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvHot.setSelected(true);
                    tvNew.setSelected(false);
                    tvHot.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else if(position==1){
                    tvHot.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tvHot.setSelected(false);
                    tvNew.setSelected(true);
                    tvHot.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvNew.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // This screen's presenter; every server request made here goes through it.
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        // Publish, more and join use the same guards in order. First a fast repeat click within
        // the 1000 ms window is dropped. Then a user with no getUser_2 value is sent to the login
        // screen and the handler stops.
        switch (view.getId()){
            case R.id.tv_publish:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2()==null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return;
                }
                // Publishing needs the loaded circle for its name, so a tap before the load
                // completes does nothing.
                if (postBarBean!=null) {
                    startActivity(new Intent(this, PublishPostActivity.class)
                            .putExtra("postBarId", postBarId)
                            .putExtra("postBarName", postBarBean.getName()));
                }
                break;
            case R.id.tv_hot:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_new:
                viewPager.setCurrentItem(1);
                break;
            case R.id.img_right:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2()==null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return;
                }
                // Opens the details screen only once the circle has loaded, even though only the
                // id is passed.
                if (postBarBean!=null) {
                    startActivity(new Intent(this, CircleDetailsActivity.class)
                            .putExtra("postBarId", postBarId));
                }
                break;
            case R.id.ll_join:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2()==null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return;
                }
                // Hidden before the request so it can't be tapped twice; joinPostBarResult shows
                // it again if the join fails.
                llJoin.setVisibility(View.GONE);
                joinPostBarData();
                break;
            case R.id.img_background:
                // Background taps have no fast-click or login guard.
                showPictureDialog();
                break;
        }

    }

    /**
     * Only the owner of a SELF-type circle, whose pin matches the current user's, gets a menu to
     * view or replace the background; everyone else goes straight to the viewer. Menu items are
     * matched by their label text, so the strings added to dataList and those compared in the
     * listener must stay identical.
     */
    private void showPictureDialog(){
        if (postBarBean==null){
            return;
        }
        if (postBarBean.getType().equals("SELF") && postBarBean.getPin().equals(MyApplication.getApplication().getUserPin())){
            List<String> dataList = new ArrayList<>();
            dataList.add("查看");
            dataList.add("更换背景图");
            DialogPopwin dialogPopwin = new DialogPopwin(this, dataList,(view, position) -> {
                if (dataList.get(position).equals("查看")){
                    watchBgImg(postBarBean.getTheme());
                }else if (dataList.get(position).equals("更换背景图")){
                    // Replacing starts the permission chain: once camera and storage access are
                    // granted, permissionsCameraAllow opens the picker.
                    CircleCenterActivityPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
                }
            });
            dialogPopwin.showTitle("编辑或查看");
            dialogPopwin.show();
        }else {
            watchBgImg(postBarBean.getTheme());
        }
    }

    /**
     * Opens a full-screen preview of the theme image. The theme is stored as a path and gets the
     * image host prefix here. The header view's on-screen rectangle goes into the bean's bounds,
     * so the preview knows where the image sits.
     */
    private void watchBgImg(String url){
        List<FilesBean> filesBeans = new ArrayList<>();
        Rect bounds = new Rect();
        imgBackground.getGlobalVisibleRect(bounds);
        FilesBean bean = new FilesBean();
        bean.setUrl("https://upload.example" + url);
        bean.setmBounds(bounds);
        filesBeans.add(bean);
        GPreviewBuilder.from(this)
                .setData(filesBeans)
                .setCurrentIndex(0)
                .setUserFragment(PhotoFragment.class)
                .setDrag(false, 0.3f)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setIsScale(true)
                .start();
    }

    @Override
    public void getPostBarResult(PostBarListBean.ListBean result, Object tag, String errMsg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null result means the load failed. When tag equals "no.data", the id is broadcast
        // on "circle_post_bar_non_existent" and the screen closes. Other failures only show the
        // toast.
        if (result==null){
            ToastUtil.showToast(this, errMsg);

            if (tag.equals("no.data")){
                RxBus.get().post("circle_post_bar_non_existent", postBarId);
                finish();
            }
            return;
        }
        // Fields and header change only after a non-null result; changePostBarInfo then broadcasts
        // the bean on "circle_refresh_post_bar".
        postBarBean = result;
        changePostBarInfo();

        // Both pager fragments receive the loaded circle; the instanceof checks make this work
        // regardless of page order.
        for (Fragment fragment : list){
            if (fragment instanceof HotCircleFragment){
                ((HotCircleFragment)fragment).bindSwipeEvent(result);
            }
            if (fragment instanceof NewCircleFragment){
                ((NewCircleFragment)fragment).bindSwipeEvent(result);
            }
        }

        // A SELF circle whose userLevel is not 3 blocks the screen with a dialog. The owner gets
        // type 1 with a renewal message, and any other user gets type 2 saying the creator's SVIP
        // has expired. The header below is still filled in behind the dialog.
        if (result.getType().equals("SELF") && result.getUserLevel()!=3){
            String msg = "";
            int type = 1;
            if (result.getPin().equals(MyApplication.getApplication().getUserPin())){
                msg = "你的SVIP已到期，续费之后才能继续使用该圈子的功能";
                type = 1;
            }else {
                msg = "圈子创建者的SVIP已到期，暂时不能查看该圈子";
                type = 2;
            }
            dialog = new CircleCenterDialog(this, type, msg);
            // The dialog reports the tapped button as a position: 0 leaves the screen, 1 opens the
            // VIP center, 2 asks to dissolve the circle.
            dialog.setOnClickListener(position -> {
                if (position==0){
                    finish();
                }else if (position==1){
                    startActivity(new Intent(this, VipCenterActivity.class));
                }else if (position==2){
                    deletePostBarData();
                }
            });
            // Neither an outside touch nor the back key closes it, so only its buttons or the
            // recharge and payment events act on it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnKeyListener((dialog, keyCode, event) ->{
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            } );
        }

        tvTitle.setText(result.getName());
        tvBar.setText(result.getName());
        // Shown as a plain number; the join and quit handlers change it locally without reloading.
        tvContent.setText(result.getJoinCount()+"");
        tv_bar_name.setText(result.getBarName());
        tv_bar_name.setVisibility(TextUtils.isEmpty(result.getBarName())?View.GONE:View.VISIBLE);
        tvDescription.setText(result.getIntroduce());
        // isJoin drives two controls. "YES" shows publish and hides join, any other non-empty
        // value shows join and hides publish, and an empty or null value hides both.
        llJoin.setVisibility(TextUtils.isEmpty(result.getIsJoin())||result.getIsJoin().equals("YES")?View.GONE:View.VISIBLE);
        tvPublish.setVisibility(!TextUtils.isEmpty(result.getIsJoin())&&result.getIsJoin().equals("YES") ? View.VISIBLE:View.GONE);
        // The icon loads through the host's 400x400 path, and the theme is blurred with
        // BlurTransformation(this, 10, 1). Both show the color_eeeeee resource while loading or on
        // error.
        Glide.with(this).load("https://upload.example/400x400"+result.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(imgContent);
        Glide.with(this).load("https://upload.example"+result.getTheme())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 10 , 1)))
                .into(imgBackground);
    }

    /**
     * Confirmation step before dissolving; a "no" answer does nothing. The progress dialog opened
     * on "yes" is closed in deletePostBarResult.
     */
    private void deletePostBarData(){
        TipsDialog dialog = new TipsDialog(this, "解散圈子", "您正在解散圈子，是否确认？");
        dialog.setOnClickListener(isOk->{
            if (isOk){
                deletePostBar();
                DialogLoadingManager.showProgressDialog(this, "正在提交");
            }
        });
        dialog.show();
    }

    @Override
    public void joinPostBarResult(Object result, Object tag, String errMsg) {
        // Failure restores the join button that onClick hid. On success, publish appears, the
        // count rises by one locally, the join is posted on "circle_join_post_bar" and the updated
        // bean on "circle_refresh_post_bar".
        llJoin.setVisibility(result==null?View.VISIBLE:View.GONE);
        tvPublish.setVisibility(result==null?View.GONE:View.VISIBLE);
        if (result!=null) {
            ToastUtil.showToast(this, "加入成功");
            RxBus.get().post("circle_join_post_bar", true);
            postBarBean.setJoinCount(postBarBean.getJoinCount()+1);
            tvContent.setText(postBarBean.getJoinCount()+"");
            changePostBarInfo();
        }
    }

    /**
     * Takes no action; onEventQuit updates the screen when "circle_quit_post_bar" is posted.
     */
    @Override
    public void quitPostBarResult(Object result, Object tag, String errMsg) {

    }

    @Override
    public void deletePostBarResult(Object result, Object tag, String errMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result==null){
            ToastUtil.showToast(this, errMsg);
            return;
        }
        ToastUtil.showToast(this, "解散圈子成功");
        // This activity also subscribes to "circle_dismiss_post_bar", so this post closes it
        // through onEventDissmiss.
        RxBus.get().post("circle_dismiss_post_bar", true);
    }

    /**
     * Sends the current bean to other subscribers; called after each load and after each local
     * change to the join count.
     */
    private void changePostBarInfo(){
        RxBus.get().post("circle_refresh_post_bar", postBarBean);
    }

    @Override
    public void uploadFileSuccess(List<String> filePath) {
        // A null or empty list ends the flow silently; only the first path becomes the theme.
        if (filePath==null||filePath.isEmpty()){
            return;
        }
        updateTheme(filePath.get(0));
    }

    @Override
    public void uploadFileFail(Object errCode, String errMsg) {
        ToastUtil.showToast(this, errMsg);
    }

    @Override
    public void updateThemeResult(Object result, String themeUrl, Object tag, String errMsg) {
        if (result==null){
            ToastUtil.showToast(this, errMsg);
            return;
        }
        // Updating the bean's theme makes a later view request show the new image. The header then
        // reloads with the same blur and placeholders as the first load.
        if (postBarBean!=null){
            postBarBean.setTheme(themeUrl);
        }
        Glide.with(this).load("https://upload.example"+themeUrl)
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 10 , 1)))
                .into(imgBackground);
    }

    /**
     * Single-image picker with the camera shown, no video, and cropping to 1500x900 output. The
     * selection comes back to onActivityResult under request code 101.
     */
    private void chooseVideoAndPic() {
        ImagePicker.getInstance().setTitle("我的相册").showCamera(true).showImage(true).showVideo(false).setSingleType(true)
                .setIsSingleVideo(true).setIsShowCheck(false).setIsCrop(true).outputX(1500).outputY(900)
                .setMaxCount(1).setImageLoader(new GlideLoader()).start(this, 101);
    }

    /////////打开相册之类的
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 1002 opens the picker again, whatever its result code.
        if (requestCode == 1002) {
            chooseVideoAndPic();
        }

        // Only the first path under "photo_list" is uploaded.
        if (resultCode==RESULT_OK&&requestCode== 101){
            List<String> mSelectPath = data.getStringArrayListExtra("photo_list");
            if (mSelectPath == null || mSelectPath.isEmpty()){
                return;
            }
            LogUtil.e("aaa", "path="+mSelectPath.get(0));
            uploadFile(Collections.singletonList(new File(mSelectPath.get(0))));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the dispatcher, which then calls permissionsCameraAllow,
        // permissionCameraDenied or permissionCameraNotAsked.
        CircleCenterActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionsCameraAllow() {
        chooseVideoAndPic();
    }

    @OnShowRationale({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionsCameraShow(PermissionRequest request) {
        // No rationale is shown to the user: the request goes straight on to the system prompt.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionCameraDenied() {
        showToast("权限被拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void permissionCameraNotAsked() {
        // When the user has chosen never to be asked again, DeviceInfoUtils shows its camera tip
        // dialog.
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

    //////////////广播
    @Subscribe(
            tags = {
                    @Tag("circle_quit_post_bar")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventQuit(Boolean res) {
        // Undoes a join: shows join, hides publish, lowers the count by one and broadcasts the
        // updated bean again.
        llJoin.setVisibility(View.VISIBLE);
        tvPublish.setVisibility(View.GONE);
        postBarBean.setJoinCount(postBarBean.getJoinCount()-1);
        tvContent.setText(postBarBean.getJoinCount()+"");
        changePostBarInfo();
    }

    @Subscribe(
            tags = {
                    @Tag("circle_dismiss_post_bar")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventDissmiss(Boolean res) {
        // Closes the screen whenever "circle_dismiss_post_bar" is posted, including by this
        // screen's own deletePostBarResult; the payload is ignored.
        finish();
    }

    @Subscribe(
            tags = {
                    @Tag("circle_publish_post")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventPublishPost(Boolean res) {
        // After a new post, the pager switches to the new tab at index 1.
        viewPager.setCurrentItem(1);
    }

    @Subscribe(
            tags = {
                    @Tag("login_success_update")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventLoginUpdate(Boolean text) {
        // Reloads the circle 500 ms after login, without the loading dialog that the other reloads
        // show.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>ioMain()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                getData();
            }
        }));
    }

    @Subscribe(
            tags = {
                    @Tag("mine_recharge_vip")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventUpdate(Boolean text) {
        // After a VIP recharge, this waits 500 ms, closes the expiry dialog if it is showing and
        // reloads. The reload can raise a new dialog if the level check still fails.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.<Long>ioMain()).subscribe(aLong->{
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            getData();
            SvgDialogLoadingManager.showProgressDialog(this);
        }));
    }

    @Subscribe(
            tags = {
                    @Tag("im_message_ex_pay_success")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventUpdate(Integer type) {
        // Only payment type 2 triggers the same dismiss and reload as a recharge, with no delay;
        // other types are ignored.
        if (type==2){
            if (dialog!=null && dialog.isShowing()){
                dialog.dismiss();
            }
            getData();
            SvgDialogLoadingManager.showProgressDialog(this);
        }
    }
}
