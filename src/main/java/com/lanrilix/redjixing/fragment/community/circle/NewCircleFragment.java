/*
 * Shows the newest posts of one circle as a paged, pull-to-refresh list, and lets the user like,
 * pin, unpin, shield, report, delete and share each post. Each action goes through the presenter.
 * Its result arrives later in one of the ...Result callbacks, which update the adapter, dismiss
 * any loading dialog and post RxBus events that other subscribers, this one included, receive.
 * Loading starts only when bindSwipeEvent is called; a call made before the presenter exists is
 * stored in pendingCircle and replayed by intData. The fields index, isRefresh and isLoadMoreData
 * are shared between the request side and getArticleListResult, which uses them to decide whether
 * to append to the list or replace it.
 */
package com.lanrilix.redjixing.fragment.community.circle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.sharesdk.douyin.Douyin;

import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.CircleListAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomCommonSharePopup;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mob.moblink.Scene;
import com.netease.nim.uikit.api.NimUIKit;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements several presenter view interfaces, so one object receives the list, shield, stick,
 * thumbs-up and send-message results as callbacks.
 */
public class NewCircleFragment extends BaseFragment<ModelPresenter> implements PresenterView.ArticleListView,
        PresenterView.ArticleShieldView, PresenterView.ArticleStickView,
        PresenterView.ArticleThumbsupView,PresenterView.SendArticleMessageView {
    private RecyclerView recycleView;
    private LinearLayout ll_empty;
    private SmartRefreshLayout layoutRefresh;
    private CircleListAdapter adapter;

    private String postBarId;
    /**
     * Page number for the next list request, starting at 0. It is set to 1 when a first page or a
     * refresh arrives and goes up by one after each non-empty load-more page, so after a refresh
     * and two non-empty load-more pages it is 3.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Mode flags read by getArticleListResult: isLoadMoreData appends, isRefresh replaces, and
     * with both false the response also replaces the list. Both are reset after every response.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;
    /**
     * True only when the bound circle's pin equals the current user's pin. It adds the pin, unpin
     * and delete options in showMorePop.
     */
    private boolean isCircleOwner;
    /**
     * Set by showSharePop before the friend picker opens, and read later by getSendMessageData.
     */
    private String id; // 分享的帖子id
    /** The circle handed in before the page was created. */
    private PostBarListBean.ListBean pendingCircle;

    /**
     * The only place that puts postBarId into the arguments, which intData reads. A fragment
     * created another way has null arguments there.
     */
    public static NewCircleFragment newInstance(String postBarId) {
        Bundle args = new Bundle();
        args.putString("postBarId", postBarId);
        NewCircleFragment fragment = new NewCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_new_circle_layout;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View v) {
        recycleView = (RecyclerView) findView(R.id.recycleView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
    }

    /**
     * Reads the circle id and installs an empty adapter. If bindSwipeEvent was called too early,
     * it is replayed here now that the adapter exists.
     */
    @Override
    protected void intData() {
        postBarId = getArguments().getString("postBarId");

        adapter = new CircleListAdapter(new ArrayList<>());
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        if (pendingCircle != null) {
            bindSwipeEvent(pendingCircle);
        }
    }

    @Override
    protected void bindEvent() {
        // Opens the detail screen with the tapped post itself as a Serializable extra. Taps within
        // 1000 ms on the same view are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            startActivity(new Intent(mContext, PostDetailsActivity.class)
                    .putExtra("detailBean", (Serializable) this.adapter.getData().get(position)));
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            switch (view.getId()) {
                case R.id.tv_more:
                    // The more menu needs a logged-in user, so with a null user the app goes to
                    // the login screen instead.
                    if (MyApplication.getApplication().getUser_2() == null) {
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                        return;
                    }
                    showMorePop(position);
                    break;
                case R.id.iv_head:
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", this.adapter.getData().get(position).getPin()));
                    break;
            }
        });

        // Refresh resets index to 0. Load-more keeps it, so the request asks for the page after
        // the last one loaded.
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL into the list, which ends any touch gesture the
                // list is tracking when load-more starts.
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // The 2000 ms delay closes the footer even if no response comes.
                // getArticleListResult also closes it when the result arrives.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });

        adapter.setOnFileClickListener(new CircleListAdapter.OnFileClickListener() {
            // Expects view to be a ViewGroup whose child i is a LinearLayout wrapping the
            // RoundedImageView for resource i, so it needs at least as many children as the post
            // has resources. Each image's on-screen rectangle goes into its preview bean with the
            // full URL, and the viewer opens at childPosition.
            @Override
            public void onItemPicClick(View view, int parentPosition, int childPosition) {
                //仿微信朋友圈大图浏览
                List<FilesBean> beans = new ArrayList<>();
                ViewGroup parent = (ViewGroup) view;
                for (int i = 0; i < adapter.getData().get(parentPosition).getResources().size(); i++) {
                    RoundedImageView imageView = (RoundedImageView) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);
                    Rect rect = new Rect();
                    imageView.getGlobalVisibleRect(rect);
                    FilesBean preview = new FilesBean();
                    // The resource content is a path appended to the fixed host prefix.
                    preview.setUrl("https://upload.app.example" + adapter.getData().get(parentPosition).getResources().get(i).getContent());
                    preview.setmBounds(rect);
                    beans.add(preview);
                }

                GPreviewBuilder.from(Objects.requireNonNull(getActivity()))
                        .setData(beans)
                        .setCurrentIndex(childPosition)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)  // 设置是否下拉退出 和 下拉移动缩放比例
                        .setType(GPreviewBuilder.IndicatorType.Dot)// 设置指示器样式
                        .setIsScale(true)   // 图片是否支持放大缩小
                        .start();   // 启动
            }

            @Override
            public void onItemLikeClick(View view, int parentPosition, boolean isLike) {
                if (view.getId() == R.id.likeButton) {
                    if (MyApplication.getApplication().getUser_2() == null) {
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                        return;
                    }
                    // The 500 ms double-tap guard is checked only after the login check has
                    // passed.
                    if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                        return;
                    }
                    PostListBean.ListBean bean = adapter.getData().get(parentPosition);
                    if (bean.getIsLike().equals("YES")) {
                        bean.setThumbsupCount(bean.getThumbsupCount() - 1);
                        bean.setIsLike("NO");
                        unThumbsupData(bean.getId());
                    } else if (bean.getIsLike().equals("NO")) {
                        bean.setThumbsupCount(bean.getThumbsupCount() + 1);
                        bean.setIsLike("YES");
                        thumbsupData(bean.getId());
                    }
                }
            }
        });
    }

    //获取帖子列表
    private void getData() {
        // Always asks for the NEWEST ordering of postBarId, at the current index with pageSize
        // items. The response comes back in getArticleListResult.
        presenter.getArticleList(index, pageSize, postBarId, "NEWEST");
    }

    /**
     * Pin and unpin show the SVG loading dialog, which stickResult and unStickResult dismiss.
     */
    private void stickData(String articleId) {
        SvgDialogLoadingManager.showProgressDialog(mContext);
        presenter.stick(articleId);
    }

    private void unStickData(String articleId) {
        SvgDialogLoadingManager.showProgressDialog(mContext);
        presenter.unStick(articleId);
    }

    private void thumbsupData(String articleId) {
        presenter.thumbsup(articleId);
    }

    private void unThumbsupData(String articleId) {
        presenter.unThumbsup(articleId);
    }

    /**
     * Shield, delete and send show the regular loading dialog with their own message, and the
     * matching result callback dismisses it.
     */
    private void shieldData(String articleId) {
        DialogLoadingManager.showProgressDialog(mContext, "正在请求");
        presenter.articleShield(articleId);
    }

    private void delArticle(String id) {
        DialogLoadingManager.showProgressDialog(mContext, "正在删除");
        presenter.delArticle(id);
    }

    private void getSendMessageData(String to) {
        DialogLoadingManager.showProgressDialog(mContext, "正在发送");
        // Sends the post id stored by showSharePop, not one passed in.
        presenter.sendArticleMessage(to, id);
    }

    /**
     * Builds the menu from the post and the viewer. A circle owner on someone else's post with
     * isTop 2, and sharing not shielded, gets 置顶, 分享, 举报, 屏蔽, 删除, 取消. A non-owner on their own
     * post gets 分享, 删除, 取消. An isTop other than 1 or 2 gives no pin option.
     */
    private void showMorePop(int parentPosition) {
        List<String> list = new ArrayList<>();
        PostListBean.ListBean bean = adapter.getData().get(parentPosition);
        if (isCircleOwner) {
            if (bean.getIsTop() == 1) {
                list.add("取消置顶");
            } else if (bean.getIsTop() == 2) {
                list.add("置顶");
            }
        }
        //屏蔽分享
        if (!Common.shieldFunctionShare) {
            list.add("分享");
        }
        if (!bean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            list.add("举报");
            list.add("屏蔽");
        }
        if (isCircleOwner || bean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            list.add("删除");
        }
        list.add("取消");

        BottomPopup bottomPopup = new BottomPopup(mContext);
        // Dispatches on the chosen label rather than its position, because the list varies per
        // post. 取消 matches no case. The listener returns false only for 分享 and true for the rest.
        bottomPopup.showPopupWindow(list, (view, position) -> {
            switch (list.get(position)) {
                case "置顶":
                    stickData(bean.getId());
                    break;
                case "取消置顶":
                    unStickData(bean.getId());
                    break;
                case "举报":
                    startActivity(new Intent(mContext, ReportActivity.class)
                            .putExtra("type", "article")
                            .putExtra("toId", bean.getId()));
                    break;
                case "屏蔽":
                    shieldData(bean.getId());
                    break;
                case "删除":
                    // Deletion waits for the confirm dialog, and only a true answer sends the
                    // request.
                    TipsDialog dialog = new TipsDialog(mContext, "删除帖子", "您正在删除帖子，是否确认？");
                    dialog.setOnClickListener(isBoolean -> {
                        if (isBoolean) {
                            delArticle(bean.getId());
                        }
                    });
                    dialog.show();
                    break;
                case "分享":
                    showSharePop(bean);
                    return false;
            }
            return true;
        });
    }

    //底部分享
    private void showSharePop(PostListBean.ListBean bean) {
        BottomCommonSharePopup popup = new BottomCommonSharePopup(mContext);
        // Position 0 shares inside the app: it stores the post id and opens the friend picker with
        // request code 1001, which onActivityResult handles. Every other position shares to the
        // chosen external platform.
        popup.setOnItemClickListener((view, position, platform) -> {
            if (position == 0) {
                id = bean.getId();
                startActivityForResult(new Intent(mContext, SelectFriendActivity.class)
                        .putExtra("type", 5), 1001);
            } else {
                List<String> list = new ArrayList<>();
                Scene scene = new Scene();
                // The scene params carry the post id, the sharer's pin and the number 2003, under
                // the path /scene/post.
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("pin", MyApplication.getApplication().getUserPin());
                params.put("scene", 2003);

                scene.setPath("/scene/post");
                scene.setParams(params);

                // The title uses the author's alias, or an empty name when the post has no user.
                // The content falls back to a default line when the post text is empty.
                String title = String.format("好友：%s", bean.getUser() == null ? "" : bean.getUser().getAlias());
                String content = "发布优质帖子，火速围观~";
                if (!TextUtils.isEmpty(bean.getContent())) {
                    content = bean.getContent();
                }
                String videoImg = "";
                String url = "https://api.app.example/invite/#/open?type=post&path=/scene/post&id=" + bean.getId();

                // For img posts every resource path is added. For video posts only the first
                // resource is used. Its cover path is the text before the first dot plus .jpeg, so
                // v/abc.mp4 gives v/abc.jpeg and a.b.mp4 gives a.jpeg, and videoImg keeps the
                // video path. Text posts send no images.
                if (bean.getResources() != null && !bean.getResources().isEmpty()) {
                    for (int i = 0; i < bean.getResources().size(); i++) {
                        if (bean.getType().equals("img")) {
                            list.add(bean.getResources().get(i).getContent());
                        } else if (bean.getType().equals("video")) {
                            list.add(bean.getResources().get(i).getContent().split("\\.")[0] + ".jpeg");
                            videoImg = bean.getResources().get(i).getContent();
                            break;
                        }
                    }
                }

                // The platform named Douyin.NAME goes through initDouYin without the scene. All
                // others go through initNormal with it, and the two calls also differ in their
                // first boolean.
                if (platform.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance().initDouYin(mContext, platform, title, content, list, videoImg, url, true, true);
                } else {
                    OtherShareUtils.getInstance().initNormal(mContext, platform, scene, title, content, list, videoImg, url, false, true);
                }
            }
        });
        popup.showPopupWindow();
    }

    /**
     * Starts loading for a circle; with no presenter yet it only stores the circle. Owner status
     * is updated only when the circle has a pin and the views exist. A SELF circle whose userLevel
     * is not 3 returns before any request, which leaves the list empty. The postBarId from the
     * arguments takes priority, and the circle id fills it only when it is empty.
     */
    public void bindSwipeEvent(PostBarListBean.ListBean listBean) {
        // A circle that comes before this page is created is bound once intData has run.
        if (presenter == null) {
            pendingCircle = listBean;
            return;
        }
        if (listBean.getPin() != null && recycleView != null) {
            isCircleOwner = listBean.getPin().equals(MyApplication.getApplication().getUserPin());
        }
        if (listBean.getType().equals("SELF") && listBean.getUserLevel() != 3) {
            return;
        }
        if (TextUtils.isEmpty(postBarId)) {
            postBarId = listBean.getId();
        }
        getData();
    }

    @Override
    public void getArticleListResult(PostListBean result, Object tag, String failMessage) {
        // Both indicators are closed first, whatever the outcome.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (result == null) {
            // On failure the empty view is shown even if earlier pages are still in the list.
            ll_empty.setVisibility(View.VISIBLE);
            ToastUtil.showToast(mContext, failMessage);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        // A null list leaves the adapter and index as they are.
        if (result.getList() != null) {
            if (isLoadMoreData) {
                // An empty load-more page leaves index unchanged, so the next load-more asks for
                // the same page again.
                if (!result.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(result.getList()));
                }
            } else if (isRefresh) {
                // A refresh replaces everything and sets index to 1, the page after page 0.
                index = 1;
                if (result.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);

                }
                adapter.setNewData(conformityData(result.getList()));
            } else {
                index = 1;
                if (result.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(result.getList()));
            }
        }
        // Both flags are cleared after every response. The failure path clears them before it
        // returns.
        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    public void stickResult(Object result, Object tag, String failMessage) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            return;
        }
        // After pinning, the list scrolls to the top and reloads from page 0 through the replace
        // path. It then posts circle_stick_or_not_hot for other subscribers.
        recycleView.smoothScrollToPosition(0);
        index = 0;
        getData();
        RxBus.get().post("circle_stick_or_not_hot", true);
    }

    @Override
    public void unStickResult(Object result, Object tag, String failMessage) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            return;
        }
        // Same reload as stickResult, but without scrolling.
        index = 0;
        getData();
        RxBus.get().post("circle_stick_or_not_hot", true);
    }

    @Override
    public void articleShieldResult(Object result, String articleId, Object tag, String failMessage) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            return;
        }
        ToastUtil.showToast(mContext, "屏蔽成功");
        // The shielded id goes out on circle_shield_post. shieldItem below receives it and removes
        // the row from this list too.
        RxBus.get().post("circle_shield_post", articleId);
    }

    @Override
    public void thumbsupResult(Object result, String articleId, Object tag, String failMessage) {
        // Success needs no work because the like was already applied. On failure the first row
        // with that id has its like undone.
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PostListBean.ListBean item = adapter.getData().get(i);
                if (item.getId().equals(articleId)) {
                    item.setIsLike("NO");
                    item.setThumbsupCount(item.getThumbsupCount() - 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void unThumbsupResult(Object result, String articleId, Object tag, String failMessage) {
        // On failure an unlike is undone: the flag goes back to YES and the count up by one.
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PostListBean.ListBean item = adapter.getData().get(i);
                if (item.getId().equals(articleId)) {
                    item.setIsLike("YES");
                    item.setThumbsupCount(item.getThumbsupCount() + 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void delArticleResult(Object result, String id, Object tag, String failMessage) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            return;
        }
        // Removes only the first row whose id matches. It then posts to three tags, sending the
        // deleted id on mine_delete_circle.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        RxBus.get().post("circle_stick_or_not_hot", true);
        RxBus.get().post("circle_stick_or_not_user", true);
        RxBus.get().post("mine_delete_circle", id);
    }

    @Override
    public void sendArticleMessageResult(Object result, String userId, Object tag, String failMessage) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(mContext, failMessage);
            return;
        }
        // Opens a one-to-one chat whose account id is the friend's pin with the bars_ prefix.
        NimUIKit.startP2PSession(mContext, "bars_" + userId);
    }

    /**
     * Sets itemType 1, 2 or 3 for text, img and video posts. Posts of any other type are dropped,
     * so a page of 20 can show fewer rows while index still goes up.
     */
    private List<PostListBean.ListBean> conformityData(List<PostListBean.ListBean> listBeans) {
        List<PostListBean.ListBean> typeList = new ArrayList<>();
        for (PostListBean.ListBean bean : listBeans) {
            if (bean.getType().equals("text")) {
                bean.itemType = 1;
                typeList.add(bean);
            } else if (bean.getType().equals("img")) {
                bean.itemType = 2;
                typeList.add(bean);
            } else if (bean.getType().equals("video")) {
                bean.itemType = 3;
                typeList.add(bean);
            }
        }
        return typeList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first selected friend with a non-empty pin gets the post, even when
                    // several are selected. A toast shows when none has a pin.
                    ArrayList<FriendBean.ListBean> list = data.getParcelableArrayListExtra("data");
                    if (list != null && !list.isEmpty()) {
                        String userId = "";
                        for (FriendBean.ListBean bean : list) {
                            if (!TextUtils.isEmpty(bean.getPin())) {
                                userId = bean.getPin();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(userId)) {
                            ToastUtil.showToast(mContext, "选择的好友pin为空");
                            return;
                        }
                        getSendMessageData(userId);
                    }
                }
                break;
        }
    }

    /**
     * A new post or a pin change on the newest list calls autoRefresh, which plays the refresh
     * animation and runs onRefresh above. The Boolean payload is ignored.
     */
    @Subscribe(tags = {@Tag("circle_publish_post"), @Tag("circle_stick_or_not_new")}, thread = EventThread.MAIN_THREAD)
    public void onEventPublishPost(Boolean isBoolean) {
        layoutRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("circle_refresh_post_item")}, thread = EventThread.MAIN_THREAD)
    public void refreshItem(PostListBean.ListBean listBean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            PostListBean.ListBean item = adapter.getData().get(i);
            if (!item.getId().equals(listBean.getId())) {
                continue;
            }
            item.setThumbsupCount(listBean.getThumbsupCount());
            item.setIsLike(listBean.getIsLike());
            item.setCommentCount(listBean.getCommentCount());
            adapter.notifyItemChanged(i);
            break;
        }
    }

    @Subscribe(tags = {@Tag("circle_shield_post")}, thread = EventThread.MAIN_THREAD)
    public void shieldItem(String id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (!adapter.getData().get(i).getId().equals(id)) {
                continue;
            }
            adapter.getData().remove(i);
            adapter.notifyItemRemoved(i);
            break;
        }
    }

}
