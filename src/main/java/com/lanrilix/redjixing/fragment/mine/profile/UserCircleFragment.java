/*
 * Shows one user's posts as a paged list, chosen by the pin argument, and lets the viewer open,
 * like, stick, hide, publish, delete and share them. Each action calls the presenter, and the
 * result comes back through the view callbacks further down, which update the adapter's list in
 * place. The index field and the isRefresh and isLoadMoreData flags are shared state: the refresh
 * and load-more listeners set them before requesting a page, and the page-result handlers read
 * them to choose between replacing and appending, then clear them. Likes and visibility changes
 * are applied to the item before the request and undone by the result handler when the request
 * fails. RxBus events are posted after a stick change, a successful visibility change or a delete,
 * and three subscribed handlers react to events from other screens.
 */
package com.lanrilix.redjixing.fragment.mine.profile;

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
import android.widget.TextView;

import cn.sharesdk.douyin.Douyin;

import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.CircleCenterActivity;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.adapter.UserCircleAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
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
 * 自己或别人发布的帖子
 */
public class UserCircleFragment extends BaseFragment<ModelPresenter> implements PresenterView.UserArticalPageView,
        PresenterView.UserArticleAuthStickView, PresenterView.ArticleThumbsupView, PresenterView.SendArticleMessageView {
    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    /**
     * Set only through getUserInfoData and may still be null; showMorePop then omits the stick
     * option, and the share title gets an empty nickname.
     */
    UserSelfBean userBean;
    /**
     * Page number for the next request. Starts at 0, becomes 1 after any first-page result, and
     * grows by one for each non-empty load-more page.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * True only while a pull-to-refresh request is pending; the page-result handlers reset it.
     */
    private boolean isRefresh = false;
    /**
     * True only while a load-more request is pending; when both flags are false, a result is
     * treated as a first-page load and replaces the list.
     */
    private boolean isLoadMoreData = false;
    private UserCircleAdapter adapter;
    /**
     * Owner of the listed posts, read from the arguments in intData; it is compared with the
     * logged-in user's pin to pick the request.
     */
    private String pin;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    /**
     * Post being sent to a friend. It is stored when the friend picker opens and read by
     * getSendMessageData after the picker returns.
     */
    private String id;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_user_circle_layout;
    }

    /**
     * The only place the pin argument is set; creating the fragment another way leaves
     * getArguments null and intData fails.
     */
    public static UserCircleFragment newInstance(String pin) {
        Bundle args = new Bundle();
        args.putString("pin", pin);
        UserCircleFragment fragment = new UserCircleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View parentView) {
        recycleView = findView(R.id.recycleView);
        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        pin = getArguments().getString("pin");
        adapter = new UserCircleAdapter(new ArrayList<>());
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);

        // First request: index is 0 and both flags are false, so the result takes the first-load
        // branch.
        getDataByType();
    }

    /**
     * 获取自己或别人的帖子数据
     */
    private void getDataByType() {
        // Own profile uses selfArticlePage, any other pin uses articlePageByPin; both send the
        // current index and a page size of 20.
        if (pin.equals(MyApplication.getApplication().getUserPin())) {//个人主页
            presenter.selfArticlePage(index, pageSize);
        } else {//其他人主页
            presenter.articlePageByPin(index, pageSize, pin);
        }
    }

    /**
     * 获取个人置顶接口
     */
    private void stickData(String id) {
        presenter.stickSelfArticle(id);
    }

    /**
     * 个人取消置顶帖子
     */
    private void unStickData(String id) {
        presenter.unStickSelfArticle(id);
    }

    /**
     * 设置帖子可见性，隐私或公开
     */
    private void setArticleAuthData(String id, String open) {
        presenter.setArticleAuth(id, open);
    }

    /**
     * 帖子点赞
     */
    private void thumbsupData(String articleId) {
        presenter.thumbsup(articleId);
    }

    /**
     * 取消点赞
     */
    private void unThumbsupData(String articleId) {
        presenter.unThumbsup(articleId);
    }

    /**
     * 发送消息
     */
    private void getSendMessageData(String friendPin) {
        // The progress dialog is dismissed in sendArticleMessageResult; the post id comes from the
        // id field set in showSharePop.
        DialogLoadingManager.showProgressDialog(mContext, "正在发送");
        presenter.sendArticleMessage(friendPin,id);
    }


    /**
     * 用户个人信息接口返回数据
     */
    public void getUserInfoData(UserSelfBean userSelfBean) {
        this.userBean = userSelfBean;
    }

    @Override
    protected void bindEvent() {
        // Opening details passes the tapped item itself as a Serializable extra under the key
        // detailBean.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Clicks on the same view within 1000 ms are ignored.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            //跳转详情
            startActivity(new Intent(mContext, PostDetailsActivity.class).putExtra("detailBean", (Serializable) adapter.getData().get(position)));
        });

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            switch (view.getId()) {
                // A null user means the viewer is not logged in, so they are sent to login instead
                // of getting the menu.
                case R.id.tv_more:
                    //判断是否登录
                    if (MyApplication.getApplication().getUser_2() == null) {
                        //跳转登录页面
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                        return;
                    }
                    showMorePop(position);
                    break;
                case R.id.tv_circle_name: //圈子相关
                    startActivity(new Intent(mContext, CircleCenterActivity.class).putExtra("postBarId", adapter.getData().get(position).getPostBarId()));
                    break;
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more: the flags are set before the request so that selfArticlePageResult or
                // articlePageByPinResult appends the returned page.
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL to the list so that any touch gesture in
                // progress ends before the items change.
                MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                recycleView.dispatchTouchEvent(e);
                // Schedules the footer to close after 2000 ms; the result handlers also close it
                // as soon as data arrives.
                layoutRefresh.finishLoadMore(2000);
                getDataByType();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh asks for page 0 again; the result handler then sets index to 1 and
                // replaces the whole list.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getDataByType();
            }
        });

        adapter.setOnFileClickListener(new UserCircleAdapter.OnFileClickListener() {

            @Override
            public void onItemPicClick(View view, int parentPos, int childPos) {
                // Builds one preview entry per resource of the tapped post, reading each image's
                // current screen bounds for the opening animation.
                List<FilesBean> tempList = new ArrayList<>();
                ViewGroup mImgLayout = (ViewGroup) view;
                // Assumes the tapped container holds at least one child per resource, each a
                // LinearLayout whose first child is the RoundedImageView.
                for (int i1 = 0; i1 < adapter.getData().get(parentPos).getResources().size(); i1++) {
                    LinearLayout groupBg = (LinearLayout) mImgLayout.getChildAt(i1);
                    RoundedImageView iv = (RoundedImageView) groupBg.getChildAt(0);
                    Rect rect = new Rect();
                    iv.getGlobalVisibleRect(rect);
                    FilesBean bean = new FilesBean();
                    // The resource content is joined to a fixed host prefix to make the full image
                    // URL.
                    bean.setUrl("https://upload.company.example" + adapter.getData().get(parentPos).getResources().get(i1).getContent());
                    bean.setmBounds(rect);//设置图片显示的起始位置和大小
                    tempList.add(bean);
                }

                // Opens the preview at childPos, the image that was tapped.
                GPreviewBuilder.from(Objects.requireNonNull(getActivity()))
                        .setData(tempList)
                        .setCurrentIndex(childPos)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true) //是否可下载
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)// 设置图片过大时，是否需要用户用户缩小后才能下载
                        .start();//启动
            }

            @Override
            public void onItemLikeClick(View view, int parentPos, boolean isLiked) {
                // Only the like button is handled. The login check comes before the 500 ms
                // double-click guard, so a logged-out tap always goes to login.
                if (view.getId() == R.id.likeButton) {
                    //判断是否登录
                    if (MyApplication.getApplication().getUser_2() == null) {
                        //跳转登录页面
                        AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                        return;
                    }
                    if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                        return;
                    }
                    // Optimistic update: the count and flag change now, and thumbsupResult or
                    // unThumbsupResult undoes them if the request fails. For example, a post with
                    // 5 likes and isLike NO becomes 6 and YES before the request is sent.
                    PostListBean.ListBean bean = adapter.getData().get(parentPos);
                    // Any isLike value other than YES or NO leaves the post unchanged and sends
                    // nothing.
                    if (bean.getIsLike().equals("YES")) {//已经点赞了
                        bean.setThumbsupCount(bean.getThumbsupCount() - 1);
                        bean.setIsLike("NO");
                        unThumbsupData(bean.getId());
                    } else if (bean.getIsLike().equals("NO")) {//还没点赞
                        bean.setThumbsupCount(bean.getThumbsupCount() + 1);
                        bean.setIsLike("YES");
                        thumbsupData(bean.getId());
                    }
                }
            }
        });
    }

    /**
     * 弹出更多对话框
     */
    private void showMorePop(int parent) {
        List<String> strings = new ArrayList<>();

        PostListBean.ListBean bean = adapter.getData().get(parent);
        // The stick option is offered only when the user info is loaded and the level is not 1;
        // the label depends on whether the post is already stuck.
        if (userBean != null && userBean.getUserLevel() != 1) {
            strings.add(bean.getIsTop() == 1 ? "取消置顶" : "置顶");
        }

        // A private post offers delete and publish; any other post offers share (unless sharing is
        // switched off globally), delete and make-private. Cancel is always last.
        if (bean.getOpenType().equals("PRIVATE")) {
            strings.add("删除");
            strings.add("公开");
        } else {
            if (!Common.shieldFunctionShare) {
                strings.add("分享");
            }
            strings.add("删除");
            strings.add("私密");

        }

        strings.add("取消");

        new BottomPopup(mContext).showPopupWindow(strings, (parent1, pos) -> {
            // The chosen label selects the action, so each case string must match a label added
            // above.
            switch (strings.get(pos)) {
                case "置顶":
                    // Sticking a private post is refused with a toast, and no request is sent.
                    if (bean.getOpenType().equals("PRIVATE")) {//已经设置隐私的无法设置置顶
                        ToastUtil.showToast(mContext, "已设为隐私的帖子不能设为置顶");
                        return true;
                    }
                    stickData(bean.getId());
                    break;
                case "取消置顶":
                    unStickData(bean.getId());
                    break;
                case "私密":
                    // Making a stuck post private is refused. Otherwise the case falls through to
                    // the publish case, because setArticleAuth flips the visibility whichever way
                    // it currently is.
                    if (bean.getIsTop() == 1) {//已经设置置顶的无法设置隐私
                        ToastUtil.showToast(mContext, "已设为置顶的帖子不能设为私密");
                        return true;
                    }
                case "公开":
                    setArticleAuth(parent);
                    break;
                case "删除":
                    // Deletion asks for confirmation first; the progress dialog shown after the
                    // request is dismissed in delArticleResult.
                    TipsDialog dialog = new TipsDialog(mContext, "删除帖子", "您正在删除帖子，是否确认？");
                    dialog.setOnClickListener(isSure -> {
                        if (isSure) {
                            presenter.delArticle(bean.getId());
                            DialogLoadingManager.showProgressDialog(mContext, "正在删除");
                        }
                    });
                    dialog.show();
                    break;
                case "分享":
                    showSharePop(bean);
                    // Share is the only path that returns false to the popup; every other label
                    // returns true.
                    return false;
            }
            return true;
        });
    }

    private void showSharePop(PostListBean.ListBean listBean) {
        BottomCommonSharePopup bottomCommonSharePopup = new BottomCommonSharePopup(mContext);
        bottomCommonSharePopup.setOnItemClickListener((parent1, pos, item) -> {
            // The first share item sends the post to an in-app friend. The id is saved for
            // onActivityResult, and request code 1001 ties the picker result back to it.
            if (pos == 0) {
                id = listBean.getId();
                startActivityForResult(new Intent(mContext, SelectFriendActivity.class).putExtra("type", 5), 1001);
            } else {
                List<String> urls = new ArrayList<>();
                Scene scene = new Scene();
                // Link parameters for the scene: the post id, the sharer's own pin and a fixed
                // scene number.
                HashMap<String, Object> params = new HashMap<>();
                params.put("id",  listBean.getId());
                params.put("pin", MyApplication.getApplication().getUserPin());
                params.put("scene", 2003);

                scene.setPath("/scene/post");
                scene.setParams(params);

                // The title shows the profile owner's nickname, or nothing after the label when
                // the user info has not been loaded.
                String title = String.format("好友：%s", userBean == null ? "" : userBean.getNickName());
                // An empty post text is replaced by a fixed promotional line.
                String content = TextUtils.isEmpty(listBean.getContent()) ? "发布优质帖子，火速围观~" : listBean.getContent();

                String videoUrl = "";
                // Image posts add every resource as a share image. Video posts take only the first
                // resource as the video and stop.
                if ((listBean.getResources() != null && !listBean.getResources().isEmpty())) {
                    for (int i = 0; i < listBean.getResources().size(); i++) {
                        if (listBean.getType().equals("img")) {//图集合
                            urls.add(listBean.getResources().get(i).getContent());
                        } else if (listBean.getType().equals("video")) {
                            videoUrl = listBean.getResources().get(i).getContent();
                            // The cover URL keeps everything before the first dot and appends
                            // .jpeg; for example, media/clip.mp4 becomes media/clip.jpeg.
                            String url = videoUrl.split("\\.")[0] + ".jpeg";
                            urls.add(url);
                            break;
                        }
                    }
                }

                String url = "https://api.company.example/invite/#/open?type=post&path=/scene/post&id=" + listBean.getId();

                // The Douyin target uses a separate share call with different flags; every other
                // platform goes through initNormal with the scene.
                if (item.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance().initDouYin(mContext, item, title, content, urls, videoUrl, url, true, true);
                }else {
                    OtherShareUtils.getInstance().initNormal(mContext, item, scene, title, content, urls, videoUrl, url, false, true);
                }
            }
        });
        bottomCommonSharePopup.showPopupWindow();
    }

    /**
     * 帖子设置仅自己可见或所有人可见
     * position 元素位置
     */
    private void setArticleAuth(int position) {
        // Flips visibility locally before the request. PUBLIC becomes PRIVATE and sends NO,
        // PRIVATE becomes PUBLIC and sends YES, and any other value sends nothing but still
        // redraws the row.
        PostListBean.ListBean itemBean = adapter.getData().get(position);
        if (itemBean.getOpenType().equals("PUBLIC")) {//公开改为私密
            itemBean.setOpenType("PRIVATE");
            setArticleAuthData(itemBean.getId(), "NO");
        } else if (itemBean.getOpenType().equals("PRIVATE")) {
            itemBean.setOpenType("PUBLIC");
            setArticleAuthData(itemBean.getId(), "YES");
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the friend picker opened from the share popup with request code 1001 and a
        // successful result.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            List<FriendBean.ListBean> list = data.getParcelableArrayListExtra("data");
            if (list != null && !list.isEmpty()) {
                //选中的好友pin
                String pin = "";
                // Only the first selected friend with a non-empty pin gets the message; any other
                // selected friends are ignored.
                for (FriendBean.ListBean listBean : list) {
                    if (!TextUtils.isEmpty(listBean.getPin())) {
                        pin = listBean.getPin();
                        break;
                    }
                }
                if (TextUtils.isEmpty(pin)) {
                    ToastUtil.showToast(mContext, "选择的好友pin为空");
                    return;
                }
                getSendMessageData(pin);
            }
        }
    }

    @Override
    public void articlePageByPinResult(PostListBean bean, Object o, String desc) {
        // Both the header and the footer are closed at once, whichever action started the request.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean means the request failed: the empty view and the error text are shown, both
        // flags are cleared, and the current list is left as it is.
        if (bean == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, desc);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        // A null list shows the empty view but keeps any items already shown.
        if (bean.getList() != null) {
            if (isLoadMoreData) {//加载更多
                if (!bean.getList().isEmpty()) {
                    // An empty load-more page leaves index unchanged, so the next load-more asks
                    // for the same page again.
                    index += 1;
                    adapter.addData(conformityData(bean.getList()));
                }
            } else if (isRefresh) {//刷新数据重置页码
                // After a refresh the next page to request is page 1, since page 0 has just been
                // loaded.
                index = 1;
                if (bean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(bean.getList()));
            } else {//初次加载数据
                // First load, or a reload started by a stick change. It behaves like a refresh and
                // replaces the list.
                index = 1;
                if (bean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(bean.getList()));
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        }

        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    public void selfArticlePageResult(PostListBean bean, Object o, String desc) {
        // Same paging rules as articlePageByPinResult; only the empty-state text for one's own
        // profile differs.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (bean == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("赶紧去关注有趣的圈子吧～");
            ToastUtil.showToast(mContext, desc);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }
        if (bean.getList() != null) {
            if (isLoadMoreData) {//加载更多
                if (!bean.getList().isEmpty()) {
                    index += 1;
                    adapter.addData(conformityData(bean.getList()));
                }
            } else if (isRefresh) {//刷新数据重置页码
                index = 1;
                if (bean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("赶紧去关注有趣的圈子吧～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(bean.getList()));
            } else {//初次加载数据
                index = 1;
                if (bean.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("赶紧去关注有趣的圈子吧～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(bean.getList()));
            }
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("赶紧去关注有趣的圈子吧～");
        }

        isLoadMoreData = false;
        isRefresh = false;
    }

    /**
     * 重新整理圈子列表数据
     */
    private List<PostListBean.ListBean> conformityData(List<PostListBean.ListBean> list) {
        // Maps the type text to the adapter's item view type: text is 1, img is 2, video is 3.
        // Other types keep their previous itemType. The list is changed in place and returned.
        for (PostListBean.ListBean bean : list) {
            if (bean.getType().equals("text")) {
                bean.itemType = 1;
            } else if (bean.getType().equals("img")) {
                bean.itemType = 2;
            } else if (bean.getType().equals("video")) {
                bean.itemType = 3;
            }
        }
        return list;
    }

    @Override
    public void setArticleAuthResult(Object object, String id, String type, Object o, String desc) {
        // A null result means the change failed. The local flip made in setArticleAuth is undone:
        // a request sent with YES (set public) reverts the post to PRIVATE, and NO reverts it to
        // PUBLIC.
        if (object == null) {
            ToastUtil.showToast(mContext, desc);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getId().equals(id)) {
                    if (type.equals("YES")) {
                        adapter.getData().get(i).setOpenType("PRIVATE");
                    } else {
                        adapter.getData().get(i).setOpenType("PUBLIC");
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } else {
            // On success, the hot and new circle lists are told to reload; this list already shows
            // the new state.
            RxBus.get().post("circle_stick_or_not_hot", true);
            RxBus.get().post("circle_stick_or_not_new", true);
        }
    }

    /**
     * 置顶自己的帖子结果
     */
    @Override
    public void stickSelfArticleResult(Object result, String id, Object tag, String desc) {
        // A failed stick only shows a toast, because nothing changed locally.
        if (result == null) {
            ToastUtil.showToast(mContext, desc);
        } else {
            // Reloads from page 0 with both flags false, so the result replaces the list with the
            // stuck post in its new place.
            index = 0;
            recycleView.smoothScrollToPosition(0);//滚动到置顶
            getDataByType();
            // The hot and new lists are notified only when the post is still present in this list.
            for (PostListBean.ListBean listBean : adapter.getData()) {
                if (listBean.getId().equals(id)) {
                    RxBus.get().post("circle_stick_or_not_hot", true);
                    RxBus.get().post("circle_stick_or_not_new", true);
                    break;
                }
            }
        }
    }

    /**
     * 取消自己置顶的帖子
     */
    @Override
    public void unStickSelfArticleResult(Object result, String id, Object tag, String desc) {
        if (result == null) {
            ToastUtil.showToast(mContext, desc);
        } else {
            // Same as stickSelfArticleResult, but without scrolling to the top.
            index = 0;
            getDataByType();
            for (PostListBean.ListBean listBean : adapter.getData()) {
                if (listBean.getId().equals(id)) {
                    RxBus.get().post("circle_stick_or_not_hot", true);
                    RxBus.get().post("circle_stick_or_not_new", true);
                    break;
                }
            }
        }
    }

    /**
     * 帖子点赞
     */
    @Override
    public void thumbsupResult(Object o, String articleId, Object obj, String desc) {
        // A failed like reverts the optimistic change from onItemLikeClick: the flag goes back to
        // NO and one is subtracted from the count.
        if (o == null) {
            ToastUtil.showToast(mContext, desc);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PostListBean.ListBean bean = adapter.getData().get(i);
                if (bean.getId().equals(articleId)) {
                    bean.setIsLike("NO");
                    bean.setThumbsupCount(bean.getThumbsupCount() - 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 取消点赞
     */
    @Override
    public void unThumbsupResult(Object o, String articleId, Object obj, String desc) {
        // A failed unlike restores the flag to YES and adds one back to the count.
        if (o == null) {
            ToastUtil.showToast(mContext, desc);
            for (int i = 0; i < adapter.getData().size(); i++) {
                PostListBean.ListBean bean = adapter.getData().get(i);
                if (bean.getId().equals(articleId)) {
                    bean.setIsLike("YES");
                    bean.setThumbsupCount(bean.getThumbsupCount() + 1);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void delArticleResult(Object o, String articleId, Object tag, String desc) {
        // Dismisses the dialog opened after the delete confirmation, whether the request succeeded
        // or failed.
        DialogLoadingManager.dismissProgressDialog();
        if (o == null) {
            ToastUtil.showToast(mContext, desc);
        } else {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getId().equals(articleId)) {
                    // The item is removed from the adapter's own data list, and the whole list is
                    // redrawn. Only the first match is removed.
                    adapter.getData().remove(i);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            // Other circle lists reload, and the deleted id is broadcast for screens that need to
            // drop it.
            RxBus.get().post("circle_stick_or_not_hot", true);
            RxBus.get().post("circle_stick_or_not_new", true);
            RxBus.get().post("mine_delete_circle", articleId);
        }
    }

    @Override
    public void sendArticleMessageResult(Object data, String friendPin, Object tag, String desc) {
        DialogLoadingManager.dismissProgressDialog();
        // On success, a one-to-one chat opens with the friend, whose chat account is the bars_
        // prefix plus the friend's pin.
        if (data == null) {
            ToastUtil.showToast(mContext, desc);
        } else {
            //开启会话页面
            NimUIKit.startP2PSession(mContext, "bars_" + friendPin);
        }
    }

    /**
     * Another screen asks this list to refresh; autoRefresh triggers onRefresh, which reloads page
     * 0.
     */
    @Subscribe(tags = {@Tag("circle_stick_or_not_user")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean o) {
        layoutRefresh.autoRefresh();
    }

    /**
     * Copies the like state, like count and comment count from a changed post into the matching
     * row, so counts changed on another screen show here too.
     */
    @Subscribe(tags = {@Tag("circle_refresh_post_item")}, thread = EventThread.MAIN_THREAD)
    public void refreshItem(PostListBean.ListBean listBean) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            PostListBean.ListBean bean = adapter.getData().get(i);
            if (bean.getId().equals(listBean.getId())) {
                bean.setThumbsupCount(listBean.getThumbsupCount());
                bean.setIsLike(listBean.getIsLike());
                bean.setCommentCount(listBean.getCommentCount());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes a post blocked elsewhere from this list by id; only the first match is removed.
     */
    @Subscribe(tags = {@Tag("circle_shield_post")}, thread = EventThread.MAIN_THREAD)
    public void shieldItem(String id) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            PostListBean.ListBean bean = adapter.getData().get(i);
            if (bean.getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }
}
