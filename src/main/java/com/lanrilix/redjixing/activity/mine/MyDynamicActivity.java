/*
 * Shows the signed-in user's own posts under a collapsing header, with paging, pinning,
 * public/private switching, deleting, liking, sharing and changing the header background. intData
 * reads the user bean from the intent and asks the presenter for the first page and the background
 * image. The presenter answers through the *Result and *Success callbacks, which edit the
 * adapter's list in place and notify it. The fields index, isLoadMoreData and isRefresh decide
 * whether a page extends or replaces the list. currentPosition links a like click to its callback,
 * and id links the share popup to the friend-selection result. RxBus tags keep this list in step
 * with other screens.
 */
package com.lanrilix.redjixing.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.douyin.Douyin;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ChangeAlphaUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.activity.dynamic.PublishDynamicActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.adapter.UserDynamicAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AttentionBean;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomCommonSharePopup;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mob.moblink.Scene;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 我的动态
 */

@RuntimePermissions
public class MyDynamicActivity extends BaseActivity<ModelPresenter>
        implements PresenterView.UserDynamicView, PresenterView.PraiseView,
        PresenterView.UserDynamicAuthStickView, PresenterView.UploadFileView,
        PresenterView.CircleBackgroundImgView, PresenterView.SendDynamicMessageView {
    private SmartRefreshLayout layoutRefresh;
    /**
     * Page number sent with the next request. A first load or refresh requests 0 and the result
     * sets it to 1. Each non-empty load-more page then adds one: request 1, result sets 2, and so
     * on.
     */
    private int index = 0;
    private int pageSize = 20;
    private UserDynamicAdapter adapter;
    /**
     * Row of the most recent like click. praiseSuccess and cancelPraiseSuccess read it, so a
     * second click before the first callback moves it.
     */
    private int currentPosition;
    private RecyclerView recyclerView;
    /**
     * Mode for the next page result. Both false means first entry. selfCirclePageResult clears
     * both after it applies a page.
     */
    private boolean isLoadMoreData = false, isRefresh = false;
    /**
     * Must be present in the intent under "userBean", because intData reads its nickname and icon
     * straight away.
     */
    UserSelfBean userBean;
    private RoundedImageView imgAvatar;
    private ImageView imgBackground;
    private AutoSplitTextView tvName;
    private TextView tvPublish, tvBar;
    private LinearLayout ll_empty;
    private Toolbar toolbar;
    private AppBarLayout appBar;
    /**
     * Server paths from the last upload. setCircleBackgroudImgResult takes element 0 as the new
     * background.
     */
    List<String> imgs = new ArrayList<>();
    /**
     * Id of the post picked in the share popup, held until SelectFriendActivity returns and
     * getSendMessageData sends it.
     */
    private String id;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_dynamic);
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        layoutRefresh = findView(R.id.layout_refresh);
        tvBar = findViewById(R.id.tv_bar);
        appBar = findViewById(R.id.app_bar);
        toolbar = findViewById(R.id.tool_bar);
        tvPublish = findViewById(R.id.tv_publish);
        tvName = findViewById(R.id.tv_name);
        imgAvatar = findViewById(R.id.img_avatar);
        imgBackground = findViewById(R.id.img_background);
        ll_empty = findView(R.id.ll_empty);
        // Clears the default title so only the custom views show. ImmersionBar fits the toolbar to
        // the status bar with dark icons, and the app bar listener later swaps this setup as the
        // header collapses.
        toolbar.setTitle("");
        ImmersionBar.with(this)
                .titleBar(toolbar, false)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void intData() {
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
        // The adapter starts empty and is filled by selfCirclePageResult.
        adapter = new UserDynamicAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        tvName.setText(userBean.getNickName());
        Glide.with(this)
                .load("https://upload.example/400x400" + userBean.getIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(imgAvatar);

        // The progress dialog is dismissed in selfCirclePageResult. The background request runs
        // alongside without a dialog.
        SvgDialogLoadingManager.showProgressDialog(this);
        getDataByType();
        getBgImg();
    }

    private void getDataByType() {
        // Callers set index and the mode flags before calling this, so the result handler knows
        // how to merge the page.
        presenter.selfCirclePage(index, pageSize);
    }

    /**
     * 置顶动态
     */
    private void stickData(String dynamicId) {
        // The dialog is dismissed in stickSelfDynamicResult.
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.stickCircle(dynamicId);
    }

    /**
     * 取消置顶动态
     */
    private void unStickData(String dynamicId) {
        // The dialog is dismissed in unStickSelfDynamicResult.
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.unStickCircle(dynamicId);
    }

    /**
     * 获取朋友圈背景图
     */
    private void getBgImg() {
        presenter.getBackgroundImg();
    }

    /**
     * 设置朋友圈背景图
     */
    private void setBgImg(String imgPath) {
        // imgPath is the server path from uploadFileSuccess, not a local file.
        presenter.setCircleBackgroudImg(imgPath);
    }

    /**
     * 删除动态
     */
    private void delCircle(String dynamicId) {
        // This uses DialogLoadingManager rather than the SVG loader, so delCircleResult dismisses
        // that one.
        DialogLoadingManager.showProgressDialog(this, "正在删除");
        presenter.delCircle(dynamicId);
    }

    /**
     * 设置朋友圈权限
     */
    private void setCircleAuthData(String dynamicId, String type) {
        // type "YES" makes the post visible (seeAuthType 1) and "NO" makes it private (seeAuthType
        // 2), following setCircleAuth.
        presenter.setCircleAuth(dynamicId, type);
    }

    /**
     * 点赞
     */
    private void praiseData(String dynamicId) {
        // The outcome arrives in praiseSuccess, which updates the row at currentPosition.
        presenter.praise(dynamicId);
    }

    /**
     * 取消点赞
     */
    private void cancelPraiseData(String dynamicId) {
        presenter.cancelPraise(dynamicId);
    }

    /**
     * 分享朋友圈动态
     */
    private void getSendMessageData(String pin) {
        DialogLoadingManager.showProgressDialog(this, "正在发送");
        // pin picks the recipient and the id field picks the post. sendDynamicMessageResult
        // dismisses the dialog.
        presenter.sendDynamicMessage(pin, id);
    }

    @Override
    protected void bindEvent() {
        tvPublish.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
        imgBackground.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(view -> finish());
        // A row tap opens the detail screen with the row bean as a Serializable extra. Taps within
        // 1000 ms on the same view are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;
            startActivity(new Intent(MyDynamicActivity.this, AttentionDetailsActivity.class).putExtra("detailBean", (Serializable) this.adapter.getData().get(position)));
        });
        // Only the "more" button is handled among child clicks. It opens the action menu for that
        // row.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;
            switch (view.getId()) {
                case R.id.tv_more:
                    showMorePop(position);
                    break;
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more pull asks for the current index with append mode on. The
                // ACTION_CANCEL event ends any touch still in progress on the rows, and
                // finishLoadMore(2000) caps the footer at two seconds if no result comes back.
                isLoadMoreData = true;
                isRefresh = false;
                recyclerView.dispatchTouchEvent(MotionEvent
                        .obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL,
                                0, 0, 0));
                layoutRefresh.finishLoadMore(2000);
                getDataByType();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh goes back to page 0 in replace mode. The result handler then sets
                // index to 1.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getDataByType();
            }
        });
        adapter.setOnFileClickListener(new UserDynamicAdapter.OnFileClickListener() {
            @Override
            public void onItemPicClick(View view, int position, int subPosition) {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L))
                    return;
                // Builds one preview entry per resource of the post, in order. Each entry records
                // the on-screen bounds of its thumbnail for the zoom-in animation. Each resource i
                // is expected to have a LinearLayout child i in the clicked view, with the image
                // as its first child.
                List<FilesBean> filesBeans = new ArrayList<>();
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < adapter.getData().get(position).getResources().size(); i++) {
                    LinearLayout item = (LinearLayout) viewGroup.getChildAt(i);
                    RoundedImageView imgDynamic = (RoundedImageView) item.getChildAt(0);
                    Rect bounds = new Rect();
                    imgDynamic.getGlobalVisibleRect(bounds);
                    FilesBean filesBean = new FilesBean();
                    filesBean.setUrl("https://upload.example" + adapter.getData().get(position).getResources().get(i).getContent());
                    filesBean.setmBounds(bounds);
                    filesBeans.add(filesBean);
                }
                // subPosition opens the preview at the tapped picture. Downloading is allowed here
                // but not in the background preview.
                GPreviewBuilder.from(Objects.requireNonNull(MyDynamicActivity.this))
                        .setData(filesBeans)
                        .setCurrentIndex(subPosition)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, (float) 0.3)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            }

            @Override
            public void onItemLikeClick(View view, int position, boolean isChecked) {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L))
                    return;
                switch (view.getId()) {
                    case R.id.likeButton:
                        currentPosition = position;
                        // The post's "YES"/"NO" like flag picks between cancelling and adding a
                        // like. The row index is kept for the callbacks.
                        if (adapter.getData().get(position).getIsLike().equals("YES")) {
                            cancelPraiseData(adapter.getData().get(position).getId());
                        } else {
                            praiseData(adapter.getData().get(position).getId());
                        }
                        break;
                }
            }
        });

        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // Toolbar alpha is |offset| / total scroll range, so a range of 600 at offset -300
            // gives a half-opaque white bar. At 0.8 or more the collapsed style applies. tvBar's
            // visibility records the current style, so the early returns skip restyling on every
            // offset tick.
            int color = getResources().getColor(R.color.white);
            toolbar.setBackgroundColor(ChangeAlphaUtils.changeAlpha(color, Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
            if ((Math.abs(verticalOffset * 1.0f)) / appBarLayout.getTotalScrollRange() >= 0.8) {
                if (tvBar.getVisibility() == View.VISIBLE) return;
                // Collapsed style: a dark back icon, a white publish label on a filled background,
                // a padded status bar with dark icons, and the bar title shown.
                toolbar.setNavigationIcon(R.mipmap.icon_bar_back);
                tvPublish.setTextColor(getResources().getColor(R.color.white));
                tvPublish.setBackgroundResource(R.drawable.shape_solid_r164fc3f7);
                ImmersionBar.with(MyDynamicActivity.this)
                        .titleBar(toolbar)
                        .statusBarDarkFont(true, 0.2f)
                        .init();
                tvBar.setVisibility(View.VISIBLE);
            } else {
                if (tvBar.getVisibility() == View.GONE) return;
                // Expanded style: a white back icon, a coloured label on a white background, light
                // status icons, and the bar title hidden.
                toolbar.setNavigationIcon(R.mipmap.icon_bar_white);
                tvPublish.setTextColor(getResources().getColor(R.color.color_4FC3F7));
                tvPublish.setBackgroundResource(R.drawable.shape_solid_r16ffffff);
                ImmersionBar.with(MyDynamicActivity.this)
                        .titleBar(toolbar, false)
                        .statusBarDarkFont(false)
                        .init();
                tvBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        // Each button ignores repeat taps within 1000 ms. The avatar opens the profile screen for
        // the signed-in user's pin.
        switch (v.getId()) {
            case R.id.img_avatar:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                startActivity(new Intent(this, MineCenterActivity.class)
                        .putExtra("pin", MyApplication.getApplication().getUserPin()));
                break;
            case R.id.img_background:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                showChangeBgPop();
                break;
            case R.id.tv_publish:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;
                startActivity(new Intent(MyDynamicActivity.this, PublishDynamicActivity.class));
                break;
        }
    }

    /**
     * 更换背景图
     */
    private void showChangeBgPop() {
        // "View" is offered only once a background path is known. The popup action is chosen by
        // comparing the chosen text.
        List<String> data = new ArrayList<>();
        if (!TextUtils.isEmpty(backgroundImg))
            data.add("查看");
        data.add("更换背景图");
        DialogPopwin popwin = new DialogPopwin(MyDynamicActivity.this, data, (view, position) -> {
            if (data.get(position).equals("查看")) {
                watchBgImg();
            } else if (data.get(position).equals("更换背景图")) {
                // Changing the background goes through the permission dispatcher, which runs
                // permissionsAllow only after storage and camera access is granted.
                MyDynamicActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(MyDynamicActivity.this);
            }
        });
        popwin.showTitle("编辑或查看");
        popwin.show();
    }

    private void watchBgImg() {
        // Previews the single background image, starting from its on-screen bounds.
        List<FilesBean> filesBeans = new ArrayList<>();
        Rect bounds = new Rect();
        imgBackground.getGlobalVisibleRect(bounds);
        FilesBean filesBean = new FilesBean();
        filesBean.setUrl("https://upload.example" + backgroundImg);
        filesBean.setmBounds(bounds);
        filesBeans.add(filesBean);
        GPreviewBuilder.from(this)
                .setData(filesBeans)
                .setCurrentIndex(0)
                .setUserFragment(PhotoFragment.class)
                .setDrag(false, (float) 0.3)
                .setType(GPreviewBuilder.IndicatorType.Dot)
                .setIsScale(true)
                .start();
    }

    private void showMorePop(int position) {
        // The menu is built from the post's state. Users whose level is not 1 get a pin or unpin
        // entry. Public posts (seeAuthType 1) get share (unless Common.shieldFunctionShare),
        // delete and make private. Other posts get delete and make public. Cancel always comes
        // last.
        List<String> datas = new ArrayList<>();
        AttentionItemBean itemBean = adapter.getData().get(position);
        if (userBean != null && userBean.getUserLevel() != 1) {
            datas.add(itemBean.getIsTop() == 1 ? "取消置顶" : "置顶");
        }
        if (itemBean.getSeeAuthType() == 1) {
            if (!Common.shieldFunctionShare) datas.add("分享");
            datas.add("删除");
            datas.add("私密");
        } else {
            datas.add("删除");
            datas.add("公开");
        }
        datas.add("取消");
        BottomPopup bottomPopup = new BottomPopup(this);
        bottomPopup.showPopupWindow(datas, (view, position1) -> {
            // Items are matched by label text, so these strings must match the ones added above.
            // Share is the only branch that returns false.
            switch (datas.get(position1)) {
                case "置顶":
                    // Pinning is offered even for private posts, so it is refused here.
                    if (itemBean.getSeeAuthType() != 1) {
                        ToastUtil.showToast(this, "已设为隐私的帖子不能设为置顶");
                        return true;
                    }
                    stickData(itemBean.getId());
                    break;
                case "取消置顶":
                    unStickData(itemBean.getId());
                    break;
                case "公开":
                case "私密":
                    // Only the "private" choice is checked: a pinned post must be unpinned before
                    // it can be hidden.
                    if (datas.get(position1).equals("私密")) {
                        if (itemBean.getIsTop() == 1) {
                            ToastUtil.showToast(this, "已设为置顶的帖子不能设为私密");
                            return true;
                        }
                    }
                    setCircleAuth(position);
                    break;
                case "删除"://删除
                    // Deletion asks for confirmation first, and only a positive answer sends the
                    // request.
                    TipsDialog dialog = new TipsDialog(this, "删除动态", "是否删除动态，请确认？");
                    dialog.setOnClickListener(isSure -> {
                        if (isSure) {
                            delCircle(itemBean.getId());
                        }
                    });
                    dialog.show();
                    break;
                case "分享":
                    showSharePop(itemBean);
                    return false;
                case "取消":
                    break;
            }
            return true;
        });
    }

    /**
     * 分享
     */
    private void showSharePop(AttentionItemBean itemBean) {
        BottomCommonSharePopup bottomPopup = new BottomCommonSharePopup(this);
        bottomPopup.setOnItemClickListener((view, position, platform) -> {
            // Entry 0 sends the post to a friend inside the app. It stores the id and opens friend
            // selection with type 5 for result 1001. Any other entry shares to an external
            // platform with a deep-link scene, a title built from the nickname and fallback text
            // for empty content.
            if (position == 0) {
                id = itemBean.getId();
                startActivityForResult(new Intent(this, SelectFriendActivity.class)
                        .putExtra("type", 5), 1001);
            } else {
                List<String> images = new ArrayList<>();
                Scene scene2 = new Scene();
                HashMap<String, Object> params1 = new HashMap<String, Object>();
                params1.put("id", itemBean.getId());
                params1.put("pin", MyApplication.getApplication().getUserPin());
                params1.put("scene", 2002);
                scene2.setPath("/scene/dynamic");
                scene2.setParams(params1);
                String title = String.format("好友：%s", userBean.getNickName());
                String content = TextUtils.isEmpty(itemBean.getContent()) ? "发布优质动态，火速围观~" : itemBean.getContent();
                String imageUrl = "";
                // Image posts share every resource path. Video posts share only the first
                // resource: the part before its first dot plus ".jpeg" is the cover, so
                // "v/abc.mp4" gives "v/abc.jpeg", and the video path goes in imageUrl.
                if (itemBean.getResources() != null && !itemBean.getResources().isEmpty()) {
                    for (int i = 0; i < itemBean.getResources().size(); i++) {
                        if (itemBean.getType().equals("img")) {
                            images.add(itemBean.getResources().get(i).getContent());
                        } else if (itemBean.getType().equals("video")) {
                            images.add(itemBean.getResources().get(i).getContent().split("\\.")[0] + ".jpeg");
                            imageUrl = itemBean.getResources().get(i).getContent();
                            break;
                        }
                    }
                }
                String path1 = "https://api.example/invite/#/open?type=dynamic&path=/scene/dynamic&id=" + itemBean.getId();
                // Douyin gets its own setup without the scene object. Every other platform gets
                // initNormal with the scene.
                if (platform.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance().initDouYin(this, platform, title, content, images, imageUrl, path1, true, true);
                } else {
                    OtherShareUtils.getInstance().initNormal(this, platform, scene2, title, content, images, imageUrl, path1, false, true);
                }
            }
        });
        bottomPopup.showPopupWindow();
    }

    /**
     * 设置朋友圈展示权限
     */
    private void setCircleAuth(int position) {
        // Flips visibility on screen before the request returns. setDynamicAuthResult reverts the
        // row if the server rejects it.
        AttentionItemBean entity = adapter.getData().get(position);
        if (entity.getSeeAuthType() == 1) {
            entity.setSeeAuthType(2);
            setCircleAuthData(entity.getId(), "NO");
        } else {
            entity.setSeeAuthType(1);
            setCircleAuthData(entity.getId(), "YES");
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void circlePageByPinResult(AttentionBean object, Object extra, String extra1) {

    }

    @Override
    public void selfCirclePageResult(AttentionBean attentionBean, Object extra, String msg) {
        // Both loaders always stop. A null result shows the empty view and the message and leaves
        // the list as it was.
        SvgDialogLoadingManager.dismissProgressDialog();
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (attentionBean == null) {
            ll_empty.setVisibility(View.VISIBLE);
            ToastUtil.showToast(this, msg);
            return;
        }
        if (attentionBean.getList() != null) {
            // An empty load-more page leaves index unchanged, so the next pull asks for the same
            // page again.
            if (isLoadMoreData) {//加载更多
                if (!attentionBean.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(attentionBean.getList()));
                }
            } else if (isRefresh) {//刷新
                // A refresh or first entry replaces the whole list, points index at page 1 and
                // shows the empty view only when the page has no posts.
                index = 1;
                if (attentionBean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(attentionBean.getList()));
            } else {//首次进入
                index = 1;
                if (attentionBean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(attentionBean.getList()));
            }
        }
        // A null list falls through to here and only clears the flags.
        isLoadMoreData = false;
        isRefresh = false;
    }

    private List<AttentionItemBean> conformityData(List<AttentionItemBean> dataList) {
        // Sets each bean's view type in place from its content type: "text" is 1, "img" is 2,
        // anything else (such as "video") is 3. It returns the same list.
        for (AttentionItemBean data : dataList) {
            if (data.getType().equals("text")) {
                data.itemType = 1;
            } else if (data.getType().equals("img")) {
                data.itemType = 2;
            } else {
                data.itemType = 3;
            }
        }
        return dataList;
    }

    @Override
    public void setDynamicAuthResult(Object object, String id, String value, Object extra, String msg) {
        // On failure this undoes the flip from setCircleAuth. A rejected "YES" had set 1 and goes
        // back to 2, and a rejected "NO" goes back to 1. Only the first row with that id changes.
        if (object == null) {
            ToastUtil.showToast(this, msg);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getId().equals(id)) {
                    if (value.equals("YES"))
                        adapter.getData().get(i).setSeeAuthType(2);
                    else
                        adapter.getData().get(i).setSeeAuthType(1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            return;
        }
        // The broadcast carries false, which this activity's own refreshListItem ignores.
        RxBus.get().post("mine_refresh_dynamic_list", false);
    }

    @Override
    public void stickSelfDynamicResult(Object object, String id, Object extra, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        RxBus.get().post("mine_refresh_dynamic_list", false);
        // Reorders the rows locally, so no reload is needed here.
        stickSelfArticle(id, true);

    }

    /**
     * 置顶个人动态
     */
    private void stickSelfArticle(String id, boolean isTop) {
        // Finds the row with this id. If several match, the last one is used.
        List<AttentionItemBean> list = adapter.getData();
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(id)) {
                position = i;
            }
        }
        AttentionItemBean dataBean = list.get(position);
        // Pinning assumes the current first row holds the old pin. With [A(pinned), B, C], pinning
        // C marks A as 2 and C as 1 and gives [C, A, B]. Unpinning only marks the row as 2 and
        // leaves it where it is. 1 means pinned and 2 means not.
        if (isTop) {
            list.get(0).setIsTop(2);
            dataBean.setIsTop(1);
            list.remove(position);
            list.add(0, dataBean);
        } else {
            dataBean.setIsTop(2);
        }
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void unStickSelfDynamicResult(Object object, String id, Object extra, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        stickSelfArticle(id, false);
        RxBus.get().post("mine_refresh_dynamic_list", false);
    }

    @Override
    public void delCircleResult(Object object, String id, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Removes only the first row with the deleted id, then redraws the whole list.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        RxBus.get().post("mine_refresh_dynamic_list", false);
    }

    @Override
    public void praiseSuccess() {
        // Moves the row at currentPosition to liked and adds one to its count. If the list has
        // changed since the click, a different row is updated.
        adapter.getData().get(currentPosition).setIsLike("YES");
        adapter.getData().get(currentPosition).setThumbsupCount(adapter.getData().get(currentPosition).getThumbsupCount() + 1);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void cancelPraiseSuccess() {
        adapter.getData().get(currentPosition).setIsLike("NO");
        adapter.getData().get(currentPosition).setThumbsupCount(adapter.getData().get(currentPosition).getThumbsupCount() - 1);
        adapter.notifyItemChanged(currentPosition);
    }

    /**
     * Server path of the current background. While it is empty, the "view" option is not offered.
     */
    String backgroundImg;

    @Override
    public void getBackgroundImgResult(Object object, Object extra, String msg) {
        if (object == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // The result object is turned into a string and used as the path, with the upload host
        // prefixed for loading.
        backgroundImg = object + "";
        Glide.with(this)
                .load("https://upload.example" + object)
                .placeholder(R.color.color_eeeeee)
                .error(R.mipmap.user_mine_dynamic_bg)
                .into(imgBackground);
    }

    @Override
    public void setCircleBackgroudImgResult(Object result, String id, Object tag, String msg) {
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // The background path comes from the last upload, not from the result object.
        backgroundImg = imgs.get(0);
        Glide.with(this)
                .load("https://upload.example" + backgroundImg)
                .placeholder(R.color.color_eeeeee)
                .error(R.mipmap.user_mine_dynamic_bg)
                .into(imgBackground);
    }

    @Override
    public void sendDynamicMessageResult(Object object, String uid, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Opens a one-to-one chat with the account "bars_" + uid, then closes this screen.
        NimUIKit.startP2PSession(this, "bars_" + uid);
        finish();
    }

    @Override
    public void uploadFileSuccess(List<String> imgs) {
        // Upload chain: the picker result (request 101) goes to upLoadFiles, then here, then
        // setBgImg, then setCircleBackgroudImgResult. An empty path list counts as failure.
        if (!imgs.isEmpty()) {
            this.imgs = imgs;
            setBgImg(imgs.get(0));
        } else {
            ToastUtil.showToast(this, "上传图片失败");
        }
    }

    @Override
    public void uploadFileFail(Object extra, String msg) {
        ToastUtil.showToast(this, "上传图片失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the background picker. Only its first path is uploaded, wrapped in a
        // one-item list.
        if (resultCode == RESULT_OK && requestCode == 101) {
            //返回单选list集合
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("photo_list");
            if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) return;
            //上传图片
            List<File> list = Collections.singletonList(new File(stringArrayListExtra.get(0)));
            presenter.upLoadFiles(list);
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Request 1001 is friend selection. The first friend with a non-empty pin gets the
            // post, and the rest are ignored.
            List<FriendBean.ListBean> friends = data.getParcelableArrayListExtra("data");
            if (friends == null || friends.isEmpty()) return;
            String pin = "";
            for (FriendBean.ListBean listBean : friends) {
                if (!TextUtils.isEmpty(listBean.getPin())) {
                    pin = listBean.getPin();
                    break;
                }
            }
            if (!TextUtils.isEmpty(pin)) {
                getSendMessageData(pin);
            } else {
                ToastUtil.showToast(this, "选择的好友pin为空");
            }
        }
    }


    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void permissionsAllow() {
        // Single image only, with the camera allowed and no video. The crop gives 1500 × 800
        // output, and the result comes back as request 101.
        ImagePicker.getInstance()
                .setTitle("我的相册")
                .showCamera(true)
                .showImage(true)
                .showVideo(false)
                .setSingleType(true)
                .setIsSingleVideo(true)
                .setIsShowCheck(false)
                .setIsCrop(true)
                .outputX(1500)
                .outputY(800)
                .setMaxCount(1)
                .setImageLoader(new GlideLoader())
                .start(this, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The dispatcher routes the grant result to permissionsAllow, permissionDenied or
        // permissionNotAsked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        MyDynamicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void permissionsShow(PermissionRequest request) {
        // Continues straight to the system prompt without showing a rationale.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void permissionDenied() {
        showToast("权限被拒绝");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    void permissionNotAsked() {
        showToast("请前往设置中开启权限");
    }

    @Subscribe(tags = {@Tag("refresh_dynamic_and_near_item")}, thread = EventThread.MAIN_THREAD)
    public void refreshItem(AttentionItemBean bean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            AttentionItemBean entity = adapter.getData().get(i);
            if (entity.getId().equals(bean.getId())) {
                entity.setThumbsupCount(bean.getThumbsupCount());
                entity.setIsLike(bean.getIsLike());
                entity.setCommentCount(bean.getCommentCount());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(tags = {@Tag("mine_delete_dynamic")}, thread = EventThread.MAIN_THREAD)
    public void onReceiveRemove(String id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(tags = {@Tag("refresh_dynamic")}, thread = EventThread.MAIN_THREAD)
    public void refreshDynamicList(Boolean isRefresh) {
        // Waits one second, then starts a refresh through the layout. The parameter is ignored,
        // and the timer is registered with addDisposable.
        Disposable disposable = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain()).subscribe(aLong -> {
                    layoutRefresh.autoRefresh();
                });
        addDisposable(disposable);
    }

    @Subscribe(tags = {@Tag("mine_refresh_dynamic_list")}, thread = EventThread.MAIN_THREAD)
    public void refreshListItem(Boolean isRefresh) {
        // Only true triggers a refresh. This screen's own posts send false.
        if (isRefresh) {
            layoutRefresh.autoRefresh();
        }
    }

    @Override
    public void fail(Object extra, String msg) {

    }
}
