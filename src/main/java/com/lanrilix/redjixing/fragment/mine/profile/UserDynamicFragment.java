/*
 * Shows the timeline posts of one profile, identified by the pin argument, in a pull-to-refresh
 * list and handles the actions on each post: opening its details, image preview, liking, pinning
 * to top, switching visibility, deleting and sharing. getDataByType asks the presenter for a page,
 * either the signed-in user's own posts or another user's posts, and the presenter answers through
 * selfCirclePageResult or circlePageByPinResult, which fill or extend the adapter. The index
 * counter and the isLoadMoreData and isRefresh flags tie each answer to the request that caused
 * it. Other actions also work in two steps: a presenter call, then a result callback that updates
 * adapter items found by post id. Changes are announced to other screens over RxBus, and RxBus
 * events update this list.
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
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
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
 * 用户资料-动态fragment
 */
public class UserDynamicFragment extends BaseFragment<ModelPresenter> implements PresenterView.UserDynamicView,
        PresenterView.PraiseView, PresenterView.UserDynamicAuthStickView, PresenterView.SendDynamicMessageView {

    private RecyclerView recycleView;
    private SmartRefreshLayout layoutRefresh;
    /**
     * Empty-state container and its message label, shown when a page result has no list or an
     * empty list.
     */
    private LinearLayout ll_empty;
    private TextView tv_tip;

    /**
     * Pin of the profile owner, read from the arguments in intData; comparing it with the
     * signed-in user's pin chooses which presenter query runs.
     */
    private String pin;
    private UserDynamicAdapter adapter;
    /**
     * Next page number to request. A first load or a refresh ends with it set to 1, and each
     * non-empty load-more page adds one, so load-more after a first page asks for page 1, then
     * page 2.
     */
    private int index = 0;
    private int pageSize = 20;

    /**
     * Only way the pin argument is supplied; intData reads it back from the arguments.
     */
    public static UserDynamicFragment newInstance(String pin) {
        Bundle args = new Bundle();
        args.putString("pin", pin);
        UserDynamicFragment fragment = new UserDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void bindEvent() {
        // Passes the whole clicked post to the details screen as a Serializable extra; repeat
        // clicks within 1000 ms are ignored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            startActivity(new Intent(mContext, AttentionDetailsActivity.class).putExtra("detailBean", (Serializable) UserDynamicFragment.this.adapter.getData().get(position)));
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }
            if (view.getId() == R.id.tv_more) {
                // A missing logged-in user sends the user to the login screen instead of showing
                // the more-actions menu.
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
                showMorePop(position);
            }
        });
        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marks the coming page result as an append, so the result handler adds items
                // instead of replacing them.
                isLoadMoreData = true;
                isRefresh = false;

                // Sends a synthetic ACTION_CANCEL to the list so that any touch gesture in
                // progress is ended before new rows arrive.
                recycleView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the loading footer after at most 2000 ms even if no result comes back;
                // the result handlers close it earlier.
                layoutRefresh.finishLoadMore(2000);
                getDataByType();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again from page 0, and the result handler then sets index to 1
                // for the next load-more.
                index = 0;

                isLoadMoreData = false;
                isRefresh = true;

                layoutRefresh.finishRefresh(2000);
                getDataByType();
            }
        });
        adapter.setOnFileClickListener(new UserDynamicAdapter.OnFileClickListener() {
            @Override
            public void onItemPicClick(View view, int position, int picPosition) {
                // Builds one preview entry per resource of the tapped post, each with its full URL
                // and the on-screen bounds of its thumbnail.
                List<FilesBean> urls = new ArrayList<>();
                ViewGroup parent = (ViewGroup) view;
                // Assumes the clicked view holds one LinearLayout per resource, in resource order,
                // whose first child is the thumbnail image.
                for (int i = 0; i < adapter.getData().get(position).getResources().size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                    RoundedImageView imageView = (RoundedImageView) linearLayout.getChildAt(0);
                    Rect rect = new Rect();
                    // Global visible bounds let the preview open from the thumbnail's position on
                    // screen.
                    imageView.getGlobalVisibleRect(rect);

                    FilesBean filesBean = new FilesBean();
                    // The stored resource content is a path, so the upload host is put in front of
                    // it.
                    filesBean.setUrl("https://upload.app.example" + adapter.getData().get(position).getResources().get(i).getContent());
                    filesBean.setmBounds(rect);
                    urls.add(filesBean);
                }
                // Opens the preview at the image that was tapped, with dot indicators, scaling and
                // download enabled.
                GPreviewBuilder.from(Objects.requireNonNull(getActivity()))
                        .setData(urls)
                        .setCurrentIndex(picPosition)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            }

            @Override
            public void onItemLikeClick(View view, int position, boolean isLike) {
                switch (view.getId()) {
                    case R.id.likeButton:
                        if (MyApplication.getApplication().getUser_2() == null) {
                            AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                            return;
                        }
                        if (OnFastClickUtil.isFastDoubleClick(view, 500))
                            return;
                        // Remembers which row was liked; praiseSuccess and cancelPraiseSuccess
                        // read this field to update that row, so it must be set before the
                        // request.
                        currentPosition = position;
                        // A post already liked ("YES") is un-liked; any other value sends a like.
                        if (adapter.getData().get(position).getIsLike().equals("YES")) {
                            cancelPraiseData(adapter.getData().get(position).getId());
                        } else {
                            praiseData(adapter.getData().get(position).getId());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Updates the like flag, like count and comment count of the post with the same id after
     * another screen changed them; only the first match is updated.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("refresh_dynamic_and_near_item")})
    public void refreshItem(AttentionItemBean item) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            AttentionItemBean thisItem = adapter.getData().get(i);
            if (thisItem.getId().equals(item.getId())) {
                thisItem.setThumbsupCount(item.getThumbsupCount());
                thisItem.setIsLike(item.getIsLike());
                thisItem.setCommentCount(item.getCommentCount());
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the post with the given id after it has been blocked elsewhere, animating only that
     * row.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("circle_shield_dynamic")})
    public void shieldItem(String itemId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            AttentionItemBean thisItem = adapter.getData().get(i);
            if (thisItem.getId().equals(itemId)) {
                adapter.getData().remove(i);
                adapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * The user's own profile uses the self-page query; any other pin uses the by-pin query. The
     * two answers arrive in different callbacks.
     */
    private void getDataByType() {
        if (pin.equals(MyApplication.getApplication().getUserPin() )) {
            presenter.selfCirclePage(index, pageSize);
        } else {
            presenter.circlePage(index, pageSize, pin);
        }
    }

    /**
     * A loading dialog stays up until stickSelfDynamicResult or unStickSelfDynamicResult closes
     * it.
     */
    private void stickData(String circleId) {
        SvgDialogLoadingManager.showProgressDialog(mContext);
        presenter.stickCircle(circleId);
    }

    private void unStickData(String circleId) {
        SvgDialogLoadingManager.showProgressDialog(mContext);
        presenter.unStickCircle(circleId);
    }

    /**
     * The dialog opened here is closed in delCircleResult.
     */
    private void delCircle(String circleId) {
        DialogLoadingManager.showProgressDialog(mContext, "正在删除");
        presenter.delCircle(circleId);
    }

    private void setCircleAuthData(String circleId, String circleAuth) {
        presenter.setCircleAuth(circleId, circleAuth);
    }

    private void praiseData(String circleId) {
        presenter.praise(circleId);
    }

    private void cancelPraiseData(String circleId) {
        presenter.cancelPraise(circleId);
    }

    /**
     * Sends the post whose id was saved in the id field by showSharePop, so that field must be set
     * before the friend picker returns.
     */
    private void getSendMessageData(String farriendPin) {
        DialogLoadingManager.showProgressDialog(mContext, "正在发送");
        presenter.sendDynamicMessage(farriendPin, id);
    }

    /**
     * Profile data pushed in by the owner through getUserInfoData; it decides whether the
     * pin-to-top option appears and gives the share title its nickname.
     */
    UserSelfBean userBean;

    public void getUserInfoData(UserSelfBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Builds the action menu for one post from its state, then maps the chosen label to an action
     * number and runs it.
     */
    private void showMorePop(int position) {
        List<String> mList = new ArrayList<>();
        AttentionItemBean article = adapter.getData().get(position);

        // The pin or unpin entry appears only when profile data is known and the user level is not
        // 1; posts with isTop 1 get the unpin label.
        if (userBean != null && userBean.getUserLevel() != 1) {
            mList.add(article.getIsTop() == 1 ? "取消置顶" : "置顶");
        }
        // Visibility type 1 offers share (unless sharing is switched off globally), delete and
        // make-private; any other type offers delete and make-public.
        if (article.getSeeAuthType() == 1) {
            if (!Common.shieldFunctionShare) {
                mList.add("分享");
            }
            mList.add("删除");
            mList.add("私密");
        } else {
            mList.add("删除");
            mList.add("公开");
        }
        mList.add("取消");
        new BottomPopup(mContext).showPopupWindow(mList, (view, which) -> {
            String item = mList.get(which);
            // Converts the menu label into an action number (0 pin, 1 unpin, 2 private, 3 public,
            // 4 delete, 5 share); the cancel entry stays -1 and does nothing.
            int flag = -1;
            switch (item) {
                case "置顶":
                    flag = 0;
                    break;
                case "取消置顶":
                    flag = 1;
                    break;
                case "私密":
                    flag = 2;
                    break;
                case "公开":
                    flag = 3;
                    break;
                case "删除":
                    flag = 4;
                    break;
                case "分享":
                    flag = 5;
                    break;
            }
            switch (flag) {
                case 0:
                    // Pinning is refused with a toast unless the post has visibility type 1.
                    if (article.getSeeAuthType() != 1) {
                        ToastUtil.showToast(mContext, "已设为隐私的帖子不能设为置顶");
                    } else {
                        stickData(article.getId());
                    }
                    break;
                case 1:
                    unStickData(article.getId());
                    break;
                case 2:
                case 3:
                    // Making a post private is refused while it is pinned (isTop 1); making it
                    // public has no such check.
                    if (flag == 2) {
                        if (article.getIsTop() == 1) {
                            ToastUtil.showToast(mContext,"已设为置顶的帖子不能设为私密");
                            break;
                        }
                    }
                    setCircleAuth(position);
                    break;
                case 4:
                    // Deletion runs only after the user confirms in the tips dialog.
                    TipsDialog dialog = new TipsDialog(mContext, "删除动态", "您正在删除动态，是否确认？");
                    dialog.setOnClickListener(value -> {
                        if (value)
                            delCircle(article.getId());
                    });
                    dialog.show();
                    break;
                case 5:
                    showSharePop(article);
                    // The share action is the only one where the menu callback returns false;
                    // every other choice returns true.
                    return false;
            }
            return true;
        });
    }

    /**
     * Id of the post being forwarded to a friend, kept between the friend picker launch and its
     * result.
     */
    private String id;

    private void showSharePop(AttentionItemBean bean) {
        BottomCommonSharePopup popup = new BottomCommonSharePopup(mContext);
        // The first share target forwards the post to a chat friend through the picker (request
        // 1001); the other targets share to outside platforms.
        popup.setOnItemClickListener((view, position, platform) -> {
            if (position == 0) {
                id = bean.getId();
                startActivityForResult(new Intent(mContext, SelectFriendActivity.class).putExtra("type", 5), 1001);
            } else {
                List<String> imageList = new ArrayList<>();
                Scene scene = new Scene();
                HashMap<String, Object> params = new HashMap();
                params.put("id", bean.getId());
                params.put("pin", MyApplication.getApplication().getUserPin());
                // Deep-link scene for the post, carrying the post id, the sharer's pin and scene
                // code 2002.
                params.put("scene", 2002);
                scene.setPath("/scene/dynamic");
                scene.setParams(params);

                // When profile data is missing the nickname part of the title is empty; an empty
                // post text is replaced by a default teaser line.
                String title = String.format("好友：%s", userBean == null ? "" : userBean.getNickName());
                String context = TextUtils.isEmpty(bean.getContent()) ? "发布优质动态，火速围观~" : bean.getContent();
                String imageUrl = "";
                if (bean.getResources() != null && !bean.getResources().isEmpty()) {
                    for (int j = 0; j < bean.getResources().size(); j++) {
                        if (bean.getType().equals("img")) {
                            imageList.add(bean.getResources().get(j).getContent());
                        } else if (bean.getType().equals("video")) {
                            // For video posts the thumbnail path comes from the text before the
                            // first dot plus ".jpeg", for example "v/abc.mp4" gives "v/abc.jpeg";
                            // imageUrl keeps the last video path.
                            imageList.add(bean.getResources().get(j).getContent().split("\\.")[0] + ".jpeg");
                            imageUrl = bean.getResources().get(j).getContent();
                        }
                    }
                }

                // Web link that opens this post by id through the invite page.
                String shareUrl = String.format("https://api.app.example/invite/#/open?type=dynamic&path=/scene/dynamic&id=%s", bean.getId());
                // Douyin goes through its own share setup; all other platforms use the normal
                // setup, which also gets the deep-link scene.
                if (platform.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance().initDouYin(mContext, platform, title, context, imageList, imageUrl, shareUrl, true, true);
                } else {
                    OtherShareUtils.getInstance().initNormal(mContext, platform, scene, title, context, imageList, imageUrl, shareUrl, false, true);
                }
            }
        });
        popup.showPopupWindow();
    }

    /**
     * Switches visibility locally first (1 becomes 2 with "NO", otherwise becomes 1 with "YES")
     * and redraws the row; setDynamicAuthResult undoes this if the request fails.
     */
    private void setCircleAuth(int position) {
        AttentionItemBean article = adapter.getData().get(position);
        if (article.getSeeAuthType() == 1) {
            article.setSeeAuthType(2);
            setCircleAuthData(article.getId(), "NO");
        } else {
            article.setSeeAuthType(1);
            setCircleAuthData(article.getId(), "YES");
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                // Handles only a successful return from the friend picker started in showSharePop;
                // an empty or missing list does nothing.
                List<FriendBean.ListBean> list = data.getParcelableArrayListExtra(("data"));
                if (list == null || list.isEmpty()) return;

                String pin = "";
                // Uses the first selected friend with a non-empty pin; if none has one, a toast is
                // shown and nothing is sent.
                for (FriendBean.ListBean mList : list) {
                    if (!TextUtils.isEmpty(mList.getPin())) {
                        pin = mList.getPin();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(pin)) {
                    getSendMessageData(pin);
                } else {
                    ToastUtil.showToast(mContext, "选择的好友pin为空");
                }
            }
        }
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_user_circle_layout;
    }

    @Override
    protected void initView(View findView) {
        recycleView = (RecyclerView) findView(R.id.recycleView);
        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        // Builds an empty adapter and starts the first page load; bindEvent uses this adapter, so
        // it must exist before events are bound.
        pin = getArguments().getString("pin");
        adapter = new UserDynamicAdapter(new ArrayList<>());
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        getDataByType();
    }

    private boolean isLoadMoreData = false;
    private boolean isRefresh = false;
    private int currentPosition;

    /**
     * Sets each post's view type from its type text: text 1, img 2, video 3. Other types keep the
     * itemType they had, and the same list is returned.
     */
    private List<AttentionItemBean> conformityData(List<AttentionItemBean> datas) {
        for (AttentionItemBean article : datas) {
            if (article.getType().equals("text")) {
                article.itemType = 1;
            } else if (article.getType().equals("img")) {
                article.itemType = 2;
            } else if (article.getType().equals("video")) {
                article.itemType = 3;
            }
        }
        return datas;
    }

    @Override
    public void selfCirclePageResult(AttentionBean resultEntity, Object object, String msg) {
        // Closes both indicators at once, whichever of them started the request.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null result means the request failed: the empty view and the server message are shown,
        // and the mode flags are left as they were.
        if (resultEntity == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("来发布第一条动态吧～");
            ToastUtil.showToast(mContext, msg);
            return;
        }

        if (resultEntity.getList() == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("来发布第一条动态吧～");
        } else {
            // Load-more appends and moves the page counter only when the page has items, so an
            // empty page asks for the same page number again next time.
            if (isLoadMoreData){
                if (!resultEntity.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(resultEntity.getList()));
                }
            } else if (isRefresh) {
                // A refresh replaces all rows and resets the counter to 1, because the page just
                // shown was page 0.
                index = 1;
                if (resultEntity.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("来发布第一条动态吧～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(resultEntity.getList()));
            } else {
                // First load from intData, with neither flag set; it is handled the same way as a
                // refresh.
                index = 1;
                if (resultEntity.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("来发布第一条动态吧～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(resultEntity.getList()));
            }
        }

        // Clears both mode flags so the next result is treated as a first load unless a new
        // gesture sets them again.
        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    public void circlePageByPinResult(AttentionBean resultEntity, Object object, String msg) {
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        if (resultEntity == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
            ToastUtil.showToast(mContext, msg);
            return;
        }

        if (resultEntity.getList() == null) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("此处空空如也～");
        } else {
            if (isLoadMoreData){
                if (!resultEntity.getList().isEmpty()) {
                    index++;
                    adapter.addData(conformityData(resultEntity.getList()));
                }
            } else if (isRefresh) {
                index = 1;
                if (resultEntity.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(resultEntity.getList()));
            } else {
                index = 1;
                if (resultEntity.getList().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                adapter.setNewData(conformityData(resultEntity.getList()));
            }
        }

        isLoadMoreData = false;
        isRefresh = false;
    }

    @Override
    public void setDynamicAuthResult(Object object, String id, String type, Object tag, String msg) {
        // A null result means the visibility change failed, so the local switch made by
        // setCircleAuth is reversed: "YES" had set 1 and goes back to 2, anything else goes back
        // to 1.
        if (object == null) {
            ToastUtil.showToast(mContext, msg);
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (adapter.getData().get(i).getId().equals(id)) {
                    if (type.equals("YES")) {
                        adapter.getData().get(i).setSeeAuthType(2);
                    } else {
                        adapter.getData().get(i).setSeeAuthType(1);
                    }
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            return;
        } else {
            //通知其它界面刷新
            RxBus.get().post("mine_refresh_dynamic_list", true);
        }
    }

    @Override
    public void stickSelfDynamicResult(Object object, String id, Object tag, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(mContext, msg);
            return;
        }
        RxBus.get().post("mine_refresh_dynamic_list", false);
        stickSelfArticle(id, true);
    }

    private void stickSelfArticle(String articleId, boolean isToTop) {
        List<AttentionItemBean> articleList = adapter.getData();
        // Finds the matching post by id; if several match, the last one wins.
        int selectPosition = -1;
        for (int i = 0; i < articleList.size(); i++) {
            if (articleList.get(i).getId().equals(articleId)) {
                selectPosition = i;
            }
        }
        AttentionItemBean select = articleList.get(selectPosition);
        if (isToTop) {
            // Moves the pin from the current first row to the chosen post (isTop 2 on the old
            // first row, 1 on the chosen one) and puts the chosen post at position 0.
            articleList.get(0).setIsTop(2);
            select.setIsTop(1);
            articleList.remove(selectPosition);
            articleList.add(0, select);
        } else {
            select.setIsTop(2);
        }
        adapter.notifyDataSetChanged();

        // Scrolls to the top so that the newly pinned post is visible.
        recycleView.smoothScrollToPosition(0);
    }

    @Override
    public void unStickSelfDynamicResult(Object object, String id, Object tag, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(mContext, msg);
            return;
        }
        stickSelfArticle(id, false);
        RxBus.get().post("mine_refresh_dynamic_list", false);
    }

    @Override
    public void delCircleResult(Object object, String id, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(mContext, msg);
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).getId().equals(id)) {
                adapter.getData().remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        //通知其它界面删除
        RxBus.get().post("mine_refresh_dynamic_list", true);
        RxBus.get().post("mine_delete_dynamic", id);
    }

    @Override
    public void praiseSuccess() {
        AttentionItemBean attention = adapter.getData().get(currentPosition);
        attention.setIsLike("YES");
        int praiseCount = attention.getThumbsupCount();
        attention.setThumbsupCount(praiseCount + 1);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void cancelPraiseSuccess() {
        AttentionItemBean attention = adapter.getData().get(currentPosition);
        attention.setIsLike("NO");
        int praiseCount = attention.getThumbsupCount();
        attention.setThumbsupCount(praiseCount - 1);
        adapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void sendDynamicMessageResult(Object object, String friendPin, Object tag, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (object == null) {
            ToastUtil.showToast(mContext, msg);
            return;
        }

        //进入聊天页
        NimUIKit.startP2PSession(mContext, "bars_" + friendPin);
    }

    @Override
    public void fail(Object tag, String msg) {
    }
}
