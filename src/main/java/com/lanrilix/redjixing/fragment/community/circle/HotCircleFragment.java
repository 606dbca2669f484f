/*
 * Shows one circle's hot posts in a paged, pull-to-refresh RecyclerView and handles the actions on
 * each post: like, pin, report, shield, delete and share. The host hands in the circle through
 * bindSwipeEvent, which decides owner rights and sends the first list request. A circle that
 * arrives before the presenter exists waits in pendingCircle until intData replays it. Each action
 * calls the presenter, and the matching Result callback updates the adapter rows, the paging index
 * and the loading dialog, then posts RxBus tags so other screens stay in step. The refresh and
 * load-more flags set before a request choose the branch getArticleListResult takes.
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
 * 圈子 热门/最新拼接的类
 */
public class HotCircleFragment extends BaseFragment<ModelPresenter> implements PresenterView.ArticleListView, PresenterView.ArticleShieldView, PresenterView.ArticleStickView,
        PresenterView.ArticleThumbsupView, PresenterView.SendArticleMessageView {
    /**
     * Views looked up in initView; bindSwipeEvent only sets owner rights once recycleView is
     * non-null.
     */
    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;

    private CircleListAdapter adapter;
    /**
     * Next page number sent to getArticleList. It is reset to 0 for a refresh or reload, set to 1
     * after a first page arrives and raised by one after each non-empty load-more page.
     */
    private int index = 0;
    /**
     * Page size passed with every list request; nothing here changes it.
     */
    private int pageSize = 20;
    //是否是刷新
    private boolean isRefresh = false;
    //是否是加载更多
    private boolean isLoadMoreData = false;

    //圈子id
    private String postBarId;
    //如果不是圈主的话隐藏置顶按钮和圈管的操作按钮
    private boolean isCircleOwner;

    /**
     * Id of the post being shared by private message. It is set when the friend picker opens and
     * read by getSendMessageData after onActivityResult returns.
     */
    private String id;
    /** The circle handed in before the page was created. */
    private PostBarListBean.ListBean pendingCircle;

    /**
     * 获取实例
     */
    public static HotCircleFragment newInstance(String postBarId) {
        // The circle id travels as a fragment argument so intData can read it back when the
        // fragment is created or recreated.
        Bundle bundle = new Bundle();
        bundle.putString("postBarId", postBarId);
        HotCircleFragment fragment = new HotCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 绑定MVP
     *
     * @return presenter实例
     */
    @Override
    protected ModelPresenter getMyPresenter() {
        // Each fragment gets its own presenter; the View interfaces implemented above receive its
        // result callbacks.
        return new PresenterModel();
    }

    /**
     * 加载布局
     *
     * @return 布局文件id
     */
    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_hot_circle_layout;
    }

    /**
     * 初始化view
     *
     * @param view 绑定是layout布局后的view
     */
    @Override
    protected void initView(View view) {
        // These ids must exist in the layout returned by setLayoutResourceID.
        recycleView = (RecyclerView) findView(R.id.recycleView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void intData() {
        // postBarId may be empty here; bindSwipeEvent then fills it from the circle's id before
        // the first request.
        postBarId = getArguments().getString("postBarId");
        // The adapter starts with an empty list; rows arrive only through getArticleListResult.
        adapter = new CircleListAdapter(new ArrayList<>());
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        // Replays a circle handed to bindSwipeEvent earlier. If presenter is still null at this
        // point, bindSwipeEvent just stores it again.
        if (pendingCircle != null) {
            bindSwipeEvent(pendingCircle);
        }
    }

    /**
     * 获取帖子列表
     */
    private void getData() {
        // The list type is fixed to HOT; index and pageSize pick the page, and the answer lands in
        // getArticleListResult.
        presenter.getArticleList(index, pageSize, postBarId, "HOT");
    }

    /**
     * 置顶
     *
     * @param articleId 圈子信息id
     */
    private void stickData(String articleId) {
        // The progress dialog opened here is closed in stickResult on both success and failure.
        DialogLoadingManager.showProgressDialog(mContext, "正在请求");
        presenter.stick(articleId);
    }

    /**
     * 取消置顶
     *
     * @param articleId 圈子信息id
     */
    private void unStickData(String articleId) {
        // The dialog is closed in unStickResult whatever the outcome.
        DialogLoadingManager.showProgressDialog(mContext, "正在请求");
        presenter.unStick(articleId);
    }

    /**
     * 点赞帖子
     */
    private void thumbsupData(String articleId) {
        // No dialog is shown, because the like state was already changed on the row before this
        // call; thumbsupResult only undoes it on failure.
        presenter.thumbsup(articleId);
    }

    /**
     * 取消点赞帖子
     */
    private void unThumbsupData(String articleId) {
        // As with thumbsupData, the row was already updated; unThumbsupResult undoes it on
        // failure.
        presenter.unThumbsup(articleId);
    }

    /**
     * 屏蔽
     * @param articleId  圈子信息
     */
    private void shieldData(String articleId) {
        // The dialog is closed in articleShieldResult whatever the outcome.
        DialogLoadingManager.showProgressDialog(mContext, "正在请求");
        presenter.articleShield(articleId);
    }

    /**
     * 删除
     * @param articleId  圈子信息
     */
    private void delArticle(String articleId) {
        // The dialog is closed in delArticleResult whatever the outcome.
        DialogLoadingManager.showProgressDialog(mContext, "正在删除");
        presenter.delArticle(articleId);
    }
    /**
     * 私信好友
     * @param friendPin  好友的userId
     */
    private void getSendMessageData(String friendPin) {
        // Sends the post saved in id to the chosen friend. sendArticleMessageResult closes the
        // dialog and, on success, opens a chat with that friend.
        DialogLoadingManager.showProgressDialog(mContext, "正在发送");
        presenter.sendArticleMessage(friendPin, id);
    }
    /**
     * 绑定事件
     */
    @Override
    protected void bindEvent() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // When isFastDoubleClick reports a repeat tap within the 1000 ms window, the tap is
            // ignored so the detail screen does not open twice.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            // The whole row bean goes to the detail screen as a Serializable extra, so the cast
            // fails if the row type stops being Serializable.
            startActivity(new Intent(mContext, PostDetailsActivity.class)
                    .putExtra("detailBean", (Serializable) this.adapter.getData().get(position)));
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            switch (view.getId()) {
                case R.id.tv_more: //更多
                    // Without a logged-in user the menu is not shown, and the app goes to the
                    // login screen instead.
                    if (MyApplication.getApplication().getUser_2() == null) {
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                        return;
                    }
                    showMorePop(position);
                    break;
                case R.id.iv_head://头像
                    // Opens the poster's profile, keyed by their pin.
                    mContext.startActivity(new Intent(mContext, MineCenterActivity.class)
                            .putExtra("pin", this.adapter.getData().get(position).getPin()));
                    break;
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // These flags tell getArticleListResult to append the next page instead of
                // replacing the list.
                isLoadMoreData = true;
                isRefresh = false;
                //结束之前的滑动
                recycleView.dispatchTouchEvent(MotionEvent
                        .obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Schedules the footer to close after 2000 ms even if no response comes.
                // getArticleListResult also closes it when one does.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts over from page 0; the response then sets index to 1 and
                // replaces all rows.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });

        adapter.setOnFileClickListener(new CircleListAdapter.OnFileClickListener() {
            @Override
            public void onItemPicClick(View view, int position, int currentIndex) {
                // Builds one preview entry per resource of the tapped post. Each entry pairs the
                // full url with the on-screen bounds of its thumbnail, so the preview can open
                // from there.
                List<FilesBean> list = new ArrayList<>();
                ViewGroup parentGroup = (ViewGroup) view;
                for (int i = 0; i < adapter.getData().get(position).getResources().size(); i++) {
                    // Expects the clicked view to hold one LinearLayout per resource, with the
                    // RoundedImageView as its first child; the resource count drives the loop.
                    RoundedImageView img = (RoundedImageView) ((LinearLayout) parentGroup.getChildAt(i)).getChildAt(0);
                    Rect bounds = new Rect();
                    img.getGlobalVisibleRect(bounds);
                    FilesBean bean = new FilesBean();
                    // Resource content is a path appended to a fixed host prefix.
                    bean.setUrl("https://upload.circle-app.example" + adapter.getData().get(position).getResources().get(i).getContent());
                    bean.setmBounds(bounds);
                    list.add(bean);
                }


                // getActivity must be non-null here, since requireNonNull throws otherwise. The
                // preview opens at the tapped image, with download allowed and dot indicators.
                GPreviewBuilder.from(Objects.requireNonNull(getActivity()))
                        .setData(list)
                        .setCurrentIndex(currentIndex)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            }

            @Override
            public void onItemLikeClick(View view, int position, boolean addCount) {
                // Only the like button counts; other views passed here are ignored.
                if (view.getId() == R.id.likeButton) {
                    if (MyApplication.getApplication().getUser_2() == null) {
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                        return;
                    }

                    // This check runs after the login check and uses a shorter 500 ms window than
                    // row clicks.
                    if (OnFastClickUtil.isFastDoubleClick(view, 500)) return;

                    PostListBean.ListBean bean = adapter.getData().get(position);
                    // This is an optimistic update: the count and flag change before the request.
                    // For example, a post at 5 likes with YES becomes 4 with NO, and the failure
                    // callback restores 5 and YES. An isLike value other than YES or NO leaves
                    // both the row and the server untouched.
                    if (bean.getIsLike().equals("YES")) {
                        //点赞，取消点赞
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

    /**
     * 显示更多操作
     *
     * @param position item位置
     */
    private void showMorePop(int position) {
        // Options are built as display strings in the order shown: pin or unpin, share, report and
        // shield, delete, then cancel. For example, the owner on their own pinned post (isTop 1)
        // with sharing on gets 取消置顶, 分享, 删除, 取消.
        List<String> list = new ArrayList<>();
        //0 置顶 1取消置顶 2举报 3屏蔽 4刪除 5分享
        PostListBean.ListBean bean = adapter.getData().get(position);
        // Only the circle owner sees a pin option, and only when isTop is 1 (unpin) or 2 (pin);
        // any other value shows neither.
        if (isCircleOwner) {
            if (bean.getIsTop() == 1) {
                //取消置顶
                list.add("取消置顶");
            } else if (bean.getIsTop() == 2) {
                //置顶
                list.add("置顶");
            }
        }
        if (!Common.shieldFunctionShare){
            list.add("分享");
        }
        // Report and shield are offered only on other users' posts.
        if (!bean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            list.add("举报");
            list.add("屏蔽");
        }
        // Delete is offered to the circle owner on any post, and to any user on their own post.
        if (isCircleOwner || bean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            list.add("删除");
        }
        list.add("取消");

        BottomPopup popup = new BottomPopup(mContext);
        // The tapped text is mapped back to the codes listed above and then dispatched. 取消 and any
        // unknown text map to -1 and do nothing.
        popup.showPopupWindow(list, (view, postion1) -> {
            int type;
            switch (list.get(postion1)) {
                case "取消置顶":
                    type = 1;
                    break;
                case "置顶":
                    type = 0;
                    break;
                case "举报":
                    type = 2;
                    break;
                case "屏蔽":
                    type = 3;
                    break;
                case "删除":
                    type = 4;
                    break;
                case "分享":
                    type = 5;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0:
                    //置顶
                    stickData(bean.getId());
                    break;
                case 1:
                    //取消置顶
                    unStickData(bean.getId());
                    break;
                case 2:
                    //举报
                    startActivity(new Intent(mContext, ReportActivity.class)
                            .putExtra("type", "article")
                            .putExtra("toId", bean.getId()));
                    break;
                case 3:
                    //屏蔽
                    shieldData(bean.getId());
                    break;
                case 4:
                    //删除
                    TipsDialog dialog = new TipsDialog(mContext, "删除帖子", "您正在删除帖子，是否确认？");
                    dialog.setOnClickListener(isYes -> {
                        if (isYes) {
                            delArticle(bean.getId());
                        }
                    });
                    dialog.show();

                    break;
                case 5:
                    //分享
                    showSharePop(bean);
                    // Share alone returns false and opens the share popup; every other case
                    // returns true. How the popup reacts to the return value is up to BottomPopup.
                    return false;
            }

            return true;
        });
    }

    /**
     * 分享底部弹窗
     *
     * @param bean 圈子详情
     */
    private void showSharePop(PostListBean.ListBean bean) {
        BottomCommonSharePopup popup = new BottomCommonSharePopup(mContext);
        popup.setOnItemClickListener((view, position, platform) -> {
            // Entry 0 is private message, handled through the friend picker and onActivityResult
            // with request code 1001. Any other entry shares to the given platform.
            if (position == 0) {
                //私信
                id = bean.getId();
                startActivityForResult(new Intent(mContext, SelectFriendActivity.class)
                        .putExtra("type", 5), 1001);
            } else {
                List<String> imgList = new ArrayList<>();
                Scene scene = new Scene();
                // Scene parameters carry the post id, the sharer's pin and scene code 2003 under
                // the path /scene/post.
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("pin", MyApplication.getApplication().getUserPin());
                params.put("scene", 2003);
                scene.setPath("/scene/post");
                scene.setParams(params);

                // The title falls back to an empty alias when the post has no user. The content
                // falls back to a fixed line when the post text is empty.
                String title = String.format("好友：%s", bean.getUser() == null ? "" : bean.getUser().getAlias());
                String content = TextUtils.isEmpty(bean.getContent()) ? "发布优质帖子，火速围观~" : bean.getContent();
                String path = "";

                // Image posts share every resource. Video posts share a cover made from the first
                // resource and pass that resource as path; for example, content v/abc.mp4 splits
                // at the first dot into v/abc, giving cover v/abc.jpeg. Text posts share no image.
                if (bean.getResources() != null && !bean.getResources().isEmpty()) {
                    for (int i = 0; i < bean.getResources().size(); i++) {
                        if (bean.getType().equals("img")) {
                            imgList.add(bean.getResources().get(i).getContent());
                        } else if (bean.getType().equals("video")) {
                            String[] split = bean.getResources().get(i).getContent().split("\\.");
                            imgList.add(split[0] + ".jpeg");

                            path = bean.getResources().get(i).getContent();
                            break;
                        }
                    }
                }


                // The share link identifies the post only by its id.
                String url = "https://api.circle-app.example/invite/#/open?type=post&path=/scene/post&id=" + bean.getId();
                // One platform takes its own share call without the scene; all others go through
                // initNormal with the scene built above.
                if (platform.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance().initDouYin(mContext, platform, title, content, imgList, path, url,
                            true, true);
                } else {
                    OtherShareUtils.getInstance().initNormal(mContext, platform, scene, title, content, imgList, path, url,
                            false, true);
                }
            }
        });
        popup.showPopupWindow();
    }

    /**
     * 根据圈子信息判断是否为圈主并获取帖子
     *
     * @param userBean 圈子管理信息、用户信息
     */
    public void bindSwipeEvent(PostBarListBean.ListBean userBean) {
        // A circle that comes before this page is created is bound once intData has run.
        if (presenter == null) {
            // If called before the presenter exists, the circle is only kept. intData replays it,
            // so the owner check and the first request happen later.
            pendingCircle = userBean;
            return;
        }
        // Ownership is decided by comparing the circle's pin with the logged-in user's pin, and
        // only once the view is bound; otherwise isCircleOwner keeps its earlier value.
        if (userBean.getPin() != null && recycleView != null) {
            isCircleOwner = userBean.getPin().equals(MyApplication.getApplication().getUserPin());
        }
        // A SELF circle whose user level is not 3 loads no posts, so the list keeps whatever rows
        // it had.
        if (userBean.getType().equals("SELF") && userBean.getUserLevel() != 3) {
            //类型为SELF且等级不为3时不获取帖子
            return;
        }
        // An id from newInstance takes priority; the circle's own id is used only when none was
        // given.
        if (TextUtils.isEmpty(postBarId)) postBarId = userBean.getId();
        // Both flags are false here, so the response takes the first-entry branch and replaces the
        // list.
        getData();
    }

    /**
     * 返回文章列表数据
     *
     * @param data     返回参数
     * @param tag      标识
     * @param errorMsg 错误信息
     */
    @Override
    public void getArticleListResult(PostListBean data, Object tag, String errorMsg) {
        // Both indicators close on every response, whichever action started it.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();

        // A null result means the request failed: the empty view and error toast show, but the
        // current rows stay. The flags are cleared before the return, as below.
        if (data == null) {
            ll_empty.setVisibility(View.VISIBLE);
            ToastUtil.showToast(mContext, errorMsg);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        // A null list leaves the rows, index and empty view as they were; only the flags are
        // cleared.
        if (data.getList() != null) {
            // Load more appends rows and raises index only for a non-empty page. For example,
            // index 1 requests page 1 and, if rows come back, becomes 2. An empty page keeps
            // index, so the next pull asks for the same page again.
            if (isLoadMoreData) {
                if (!data.getList().isEmpty()) {
                    index += 1;
                    adapter.addData(conformityData(data.getList()));
                }

            } else if (isRefresh) {
                // Refresh and first entry behave the same: index becomes 1, the empty view follows
                // the page size and the rows are replaced.
                index = 1;
                if (data.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(data.getList()));
            } else {
                //进入
                index = 1;
                if (data.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(data.getList()));

            }
        }
        // Cleared on every non-null response, so a later pin reload or bus-triggered load takes
        // the first-entry branch.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * 给列表数据添加不同类型
     *
     * @param list 列表数据
     * @return 添加类型后的列表数据
     */
    private List<PostListBean.ListBean> conformityData(List<PostListBean.ListBean> list) {
        // Sets itemType from the post type: text 1, image 2, video 3. Posts of any other type are
        // dropped, so a page can add fewer rows than the server returned. The same beans are
        // changed in place and returned.
        List<PostListBean.ListBean> result = new ArrayList<>();
        for (PostListBean.ListBean listBean : list) {
            if (listBean.getType().equals("text")) {
                listBean.itemType = 1;
                result.add(listBean);
            } else if (listBean.getType().equals("img")) {
                listBean.itemType = 2;
                result.add(listBean);
            } else if (listBean.getType().equals("video")) {
                listBean.itemType = 3;
                result.add(listBean);
            }
        }
        return result;
    }

    /**
     * 置顶
     *
     * @param data     返回参数
     * @param tag      标识
     * @param errorMsg 错误信息
     */
    @Override
    public void stickResult(Object data, Object tag, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        // After pinning, the list scrolls to the top and reloads from page 0 so the pinned post
        // shows in its new place. The flags are false, so the response replaces all rows.
        recycleView.smoothScrollToPosition(0);
        index = 0;
        getData();

        // Tells other subscribers of this tag that pin state changed.
        RxBus.get().post("circle_stick_or_not_new", true);
    }

    /**
     * 取消置顶
     *
     * @param data     返回值
     * @param tag      标识
     * @param errorMsg 错误信息
     */
    @Override
    public void unStickResult(Object data, Object tag, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        // Unpinning reloads from page 0 like stickResult, but does not scroll.
        index = 0;
        getData();
        RxBus.get().post("circle_stick_or_not_new", true);
    }

    /**
     * 屏蔽帖子
     *
     * @param data      返回值
     * @param articleId 帖子id
     * @param tag       标识
     * @param errorMsg  错误信息
     */
    @Override
    public void articleShieldResult(Object data, String articleId, Object tag, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        // The row is not removed here. The bus event below reaches subscribers such as shieldItem,
        // which drop the post.
        ToastUtil.showToast(mContext, "屏蔽成功");
        //屏蔽成功，发通知移除该帖子
        RxBus.get().post("circle_shield_post", articleId);
    }

    @Override
    public void thumbsupResult(Object data, String articleId, Object tag, String errorMsg) {
        // Success needs no work, because the row was updated before the request. Failure undoes
        // that change on the first row with the same id and redraws it.
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PostListBean.ListBean bean = adapter.getData().get(i);
                if (bean.getId().equals(articleId)) {
                    bean.setIsLike("NO");
                    bean.setThumbsupCount(bean.getThumbsupCount() - 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            return;
        }
    }

    @Override
    public void unThumbsupResult(Object data, String articleId, Object tag, String errorMsg) {
        // Mirrors thumbsupResult: failure restores YES and adds the count back.
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PostListBean.ListBean bean = adapter.getData().get(i);
                if (bean.getId().equals(articleId)) {
                    bean.setIsLike("YES");
                    bean.setThumbsupCount(bean.getThumbsupCount() + 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            return;
        }
    }

    @Override
    public void delArticleResult(Object data, String articleId, Object tag, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        // Removes the first row with the deleted id and redraws the list, then notifies other
        // screens through three bus tags, the last carrying the id.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(articleId)) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        RxBus.get().post("circle_stick_or_not_new", true);
        RxBus.get().post("circle_stick_or_not_user", true);
        RxBus.get().post("mine_delete_circle", articleId);
    }

    @Override
    public void sendArticleMessageResult(Object data, String userPin, Object tag, String errorMsg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(mContext, errorMsg);
            return;
        }
        // Opens a one-to-one chat whose account id is the friend's pin with the bars_ prefix.
        NimUIKit.startP2PSession(mContext, "bars_" + userPin);
    }

    /**
     * 回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is handled; the picker returns its selection under the
        // data extra.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            ArrayList<FriendBean.ListBean> list = data.getParcelableArrayListExtra("data");
            if (list == null || list.isEmpty()) return;

            // Only the first friend with a non-empty pin receives the post, even when several are
            // selected. If none has a pin, a toast shows instead.
            String friendPin = "";
            for (FriendBean.ListBean bean : list) {
                if (!TextUtils.isEmpty(bean.getPin())) {
                    friendPin = bean.getPin();
                    break;
                }
            }

            if (!TextUtils.isEmpty(friendPin)) {
                getSendMessageData(friendPin);
            } else {
                ToastUtil.showToast(mContext, "选择的好友pin为空");
            }
        }
    }

    @Subscribe(tags = {@Tag("circle_publish_post"), @Tag("circle_stick_or_not_hot")}, thread = EventThread.MAIN_THREAD)
    public void onEventPublishPost(Boolean addOrDel) {
        // Both tags start a full refresh through the refresh listener, which resets index to 0;
        // the Boolean payload is not used.
        layoutRefresh.autoRefresh();
    }

    @Subscribe(tags = {@Tag("circle_refresh_post_item")}, thread = EventThread.MAIN_THREAD)
    public void refreshItem(PostListBean.ListBean info) {
        // Copies the like count, like flag and comment count from a post changed elsewhere onto
        // the matching row, and redraws only that row.
        for (int i = 0; i < adapter.getData().size(); i++) {
            PostListBean.ListBean bean = adapter.getData().get(i);
            if (bean.getId().equals(info.getId())) {
                bean.setThumbsupCount(info.getThumbsupCount());
                bean.setIsLike(info.getIsLike());
                bean.setCommentCount(info.getCommentCount());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Subscribe(tags = {@Tag("circle_shield_post")}, thread = EventThread.MAIN_THREAD)
    public void shieldItem(String id) {
        // Removes the first row with the shielded id. It is fed by articleShieldResult and any
        // other poster of this tag.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }
}
