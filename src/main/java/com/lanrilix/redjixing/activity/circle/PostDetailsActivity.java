/*
 * Shows one post (author, text, images or video, like and comment counts) above a paged list of
 * comments with nested replies, and lets a signed-in user like, comment, reply, delete, share,
 * report or shield it. Requests go out through the presenter and come back through the
 * PresenterView callbacks near the end, which patch the detail bean and the adapter in place.
 * Click handlers store their target in shared fields (commentBean, commentType, commentPosition,
 * childCommentPosition, commentAdapter) that the send button and result callbacks read later, so
 * those fields must be set before a request. Changes to the post are broadcast on RxBus for other
 * screens.
 */
package com.lanrilix.redjixing.activity.circle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.douyin.Douyin;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.yetan.SoftKeyBoardListener;
import com.basic.modular.view.dialog.BottomDialog;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.likebutton.LikeButton;
import com.basic.modular.view.likebutton.OnLikeListener;
import com.basic.modular.view.ninelayout.MultiView;
import com.basic.modular.view.popup.BottomPopup;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.PicAdapter;
import com.lanrilix.redjixing.adapter.PostCommentAdapter;
import com.lanrilix.redjixing.adapter.PostDetailsAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomCommonSharePopup;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.emoji.CommentPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements several presenter view interfaces so this one activity receives the detail, like,
 * comment, praise, message and shield results; IEmoticonSelectedListener receives picks from the
 * emoji panel, and SceneRestorable lets MobLink hand back the post id carried by a shared link.
 */
public class PostDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.ArticleDetailView, PresenterView.ArticleThumbsupView, PresenterView.SendArticleMessageView,
        PresenterView.CommentPraiseView, PresenterView.ArticleShieldView, IEmoticonSelectedListener, SceneRestorable {

    /**
     * Post id used by the detail, comment page, like, share, report and message requests; the
     * detail and comment page requests are skipped while it is empty. It can come from a restored
     * MobLink scene, the "id" extra or the passed detail bean, and the bean's id wins in intData.
     */
    private String id;

    private RecyclerView recyclerView;

    private TextView buttonSendComment;

    /**
     * Zero-based comment page index; page 0 replaces the list in getCommentPageResult and later
     * pages append to it.
     */
    private int page = 0;

    /**
     * Comments requested per page; a page shorter than this marks the list as fully loaded, e.g. 7
     * items returned for a size of 10 turns off further load-more.
     */
    private int size = 10;

    private SmartRefreshLayout refreshLayout;

    /**
     * Top-level comments gathered across all loaded pages; the whole list is handed to the adapter
     * after each page arrives.
     */
    private List<PostCommentBean> itemBeanList = new ArrayList<>();
    /**
     * The comment or reply the user last acted on; set by the adapter click handlers and read by
     * the send button and by the praise, reply, reply-page and delete callbacks.
     */
    private PostCommentBean commentBean;
    /**
     * Post being shown; it may arrive with the intent, or stay null until getArticleDetailResult
     * supplies it. Like and comment counts are kept on it, and it is the payload that senNotice
     * broadcasts.
     */
    private PostListBean.ListBean detailBean;

    private AutoSplitTextView tvExpand, tvContent, tvTitle, tvTime;

    private AutoSplitTextView tv_allCount;

    private RollingTextView rollingTextView;

    private LikeButton likeButton;

    private RoundedImageView ivHead;

    private AutoSplitTextView tvComment;

    private LinearLayout llCommentInput;

    private PostDetailsAdapter adapter;

    /**
     * Current comment input dialog; showInputDialog builds a new one on every call.
     */
    private BottomDialog dialog;

    private AutoSplitTextView tvStirUp;

    /**
     * Selects what the send button posts: 0 a comment on the post, 1 a reply to a top-level
     * comment, 2 a reply to a reply. replyResult branches on the same value.
     */
    private int commentType;

    private RelativeLayout rlWriteComment;

    private EditText editTextComment;

    /**
     * Text of the last sent comment, copied into the returned bean by commentResult and
     * replyResult.
     */
    private String comment;

    /**
     * Screen Y of the bottom edge of the tapped comment item, measured when the input dialog
     * opens; the keyboard listener scrolls the list so this edge meets the top of the input bar.
     */
    private int itemBottomY;

    private ScrollView scrollView;

    //表情
    private ImageView iv_expression;
    private CommentPickerView emoticonPickerView;

    /**
     * Reply-list adapter inside the comment row last touched; replyResult inserts a new
     * reply-to-reply straight into it.
     */
    private PostCommentAdapter commentAdapter;

    private RelativeLayout rlVideo;

    private ImageView videoThumb, ivBack, ivMore, iv_level;

    private MultiView multiView;

    private View headerView;

    /**
     * Relative path of the video thumbnail, derived from the first resource in initHeaderView and
     * reused as the picUrl extra when the video is opened.
     */
    private String url;

    /**
     * Item view being replied to; it is null for a comment on the post itself, which also turns
     * off the keyboard scroll alignment.
     */
    private View commentView;

    /**
     * Index in the adapter's data set of the top-level comment being acted on. Row 0 of the
     * RecyclerView is the header, so the matching adapter row is commentPosition + 1, e.g. data
     * index 2 is row 3.
     */
    private int commentPosition;
    /**
     * Index of the reply inside that comment's reply list; only read when a reply is deleted.
     */
    private int childCommentPosition;
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post_details_layout);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Supplies the presenter that every request method below calls; its answers arrive in the
        // PresenterView callbacks of this class.
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        // The header is inflated without a parent because the adapter hosts it as row 0; its views
        // are looked up here so initHeaderView can fill them before setHeaderView attaches it.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_post_details_header, null);
        ivHead = headerView.findViewById(R.id.iv_head);
        tvTitle = headerView.findViewById(R.id.tv_title);
        iv_level = headerView.findViewById(R.id.iv_level);
        tvTime = headerView.findViewById(R.id.tv_time);
        tvContent = headerView.findViewById(R.id.tv_content);
        likeButton = headerView.findViewById(R.id.likeButton);

        rollingTextView = headerView.findViewById(R.id.rollingTextView);
        tvComment = headerView.findViewById(R.id.tv_comment);
        rlVideo = headerView.findViewById(R.id.rl_video);
        videoThumb = headerView.findViewById(R.id.video_thumb);
        multiView = headerView.findViewById(R.id.multiView);
        tv_allCount = headerView.findViewById(R.id.tv_all_count);
        tvExpand = headerView.findViewById(R.id.tv_expand);

        ivBack = findViewById(R.id.iv_back);
        ivMore = findViewById(R.id.iv_more);
        recyclerView = findView(R.id.recyclerView);
        rlWriteComment = findViewById(R.id.rl_write_comment);
        tvStirUp = findViewById(R.id.tv_stir_up);
        refreshLayout = findView(R.id.refreshLayout);
        // Pull-to-refresh is off; comment paging uses only load-more.
        refreshLayout.setEnableRefresh(false);
        tvStirUp.setVisibility(View.GONE);
        // After a 100 ms timer, this class is passed to the activity manager's
        // finishActivityWithoutCurrent.
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain()).subscribe(aLong -> AppActivityManager.getAppManager().finishActivityWithoutCurrent(PostDetailsActivity.class)));
    }

    @Override
    protected void intData() {
        // The "id" extra is read only while id is still empty, so an id set earlier by
        // onReturnSceneData is kept unless a detail bean with an id is passed.
        if (TextUtils.isEmpty(id)) {
            id = getIntent().getStringExtra("id");
        }
        // When the caller passes the whole bean, the header can be drawn at once instead of
        // waiting for the detail request.
        detailBean = (PostListBean.ListBean) getIntent().getSerializableExtra("detailBean");
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getId())) {
            id = detailBean.getId();
        }
        // Runs before setHeaderView so the header is already filled when attached; with no bean it
        // only shows the loading dialog.
        initHeaderView();

        adapter = new PostDetailsAdapter(this);

        adapter.setHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Both requests start together: the comment page result dismisses the loading dialog shown
        // by initHeaderView, and the detail result fills or refreshes the header.
        getCommentPageData();
        getArticleDetailsData();
    }

    private void getArticleDetailsData() {
        if (!TextUtils.isEmpty(id))
            presenter.getArticleDetail(id);
    }

    private void getCommentPageData() {
        if (!TextUtils.isEmpty(id))
            presenter.getCommentPage(id, page, size);
    }

    /**
     * Asks for the next batch of replies to one comment using the page and size stored on its
     * reply page; getReplyPageResult advances that page after a success.
     */
    private void getReplyCommentPageData(PostCommentBean bean) {
        presenter.getReplyPage(bean.getId(), bean.getReplyPage().getPage(), bean.getReplyPage().getSize());
    }

    private void thumbsupData(String articleId) {
        presenter.thumbsup(articleId);
    }

    private void unThumbsupData(String articleId) {
        presenter.unThumbsup(articleId);
    }

    /**
     * The progress dialog stays up until articleShieldResult dismisses it.
     */
    private void shieldData(String articleId) {
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.articleShield(articleId);
    }

    /**
     * Sends this post to the chosen friend as a message; sendArticleMessageResult dismisses the
     * dialog and opens the chat.
     */
    private void getSendMessageData(String targetId) {
        DialogLoadingManager.showProgressDialog(this, "正在发送");
        presenter.sendArticleMessage(targetId, id);
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        tvComment.setOnClickListener(this);
        rlWriteComment.setOnClickListener(this);


        // When the keyboard opens during a reply, the tapped item is lined up with the input bar.
        // Example: item bottom at 1500 and input bar top at 1100 gives 400, so bottom padding
        // equal to the keyboard height is added to leave room to scroll, then the list scrolls up
        // by 400 px.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (null != commentView) {
                    // Measuring waits 200 ms after the keyboard appears, so the input bar's screen
                    // position is read after the dialog has moved.
                    commentView.postDelayed(() -> {

                        int y = getCoordinateY(llCommentInput);

                        if ((itemBottomY - y) > 0) {
                            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, height);
                        }
                        // A negative difference scrolls the other way, moving the content down
                        // toward the bar without adding padding.
                        recyclerView.smoothScrollBy(0, itemBottomY - y);
                    }, 200);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                // When the keyboard hides while the dialog is open, the dialog is closed 200 ms
                // later unless the emoji panel is visible by then, so switching to the emoji panel
                // keeps the dialog open.
                if (dialog != null && dialog.isShowing()) {
                    getHandler().postDelayed(() -> {
                        if (emoticonPickerView.getVisibility() == View.GONE) {
                            dialog.dismiss();
                        }
                    }, 200);

                }

            }
        });

        // Signed-out users are sent to login before any request. The counter rolls up at once on
        // tap, while thumbsupResult later updates detailBean's count and broadcasts it.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                if (detailBean == null)
                    return;
                if (!TextUtils.isEmpty(id))
                    thumbsupData(id);
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                // The listener removes itself when the animation ends, so listeners do not pile up
                // across repeated taps.
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });

                // The counter text is always set from an int, so parsing it gives the current
                // count; the new value is clamped at zero.
                int num = Integer.parseInt(rollingTextView.getText().toString());

                rollingTextView.setText(String.valueOf(Math.max((num + 1), 0)));
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                if (detailBean == null)
                    return;
                if (!TextUtils.isEmpty(id))
                    unThumbsupData(id);
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rollingTextView.removeAnimatorListener(this);
                    }
                });

                int num = Integer.parseInt(rollingTextView.getText().toString());

                // The clamp keeps the counter from going negative, e.g. unliking at 0 still shows
                // 0.
                rollingTextView.setText(String.valueOf(Math.max((num - 1), 0)));
            }
        });

        // Positions given to these handlers are data indices, matching adapter.getItem and the +1
        // row offset used by the result callbacks.
        adapter.setCommentListener(new PostDetailsAdapter.PostCommentListener() {
            @Override
            public void avatarClick(View itemView, int position) {
                // Taps on the same view within 500 ms are ignored.
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                startActivity(new Intent(PostDetailsActivity.this, MineCenterActivity.class)
                        .putExtra("pin", adapter.getItem(position).getPin()));
            }

            @Override
            public void contentItemClick(View itemView, int position) {
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                commentPosition = position;
                commentView = itemView;

                commentType = 1;

                commentBean = adapter.getItem(position);

                // Tapping one's own comment opens the delete menu instead of the reply box;
                // another user's comment opens the input dialog in reply mode (type 1).
                if (commentBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
                    showCommentLongClickPop(1);
                } else {
                    showInputDialog();
                }
            }

            @Override
            public void contentItemLongClick(View itemView, int position) {
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                commentBean = adapter.getItem(position);
                commentPosition = position;
                showCommentLongClickPop(1);
            }

            @Override
            public void loadMoreReplyClick(PostCommentAdapter commentAdapter, View itemView, int position) {
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                // Remembers which reply adapter and parent comment asked for more, so
                // getReplyPageResult updates the right reply page.
                PostDetailsActivity.this.commentAdapter = commentAdapter;
                commentBean = adapter.getItem(position);
                getReplyCommentPageData(commentBean);
            }

            @Override
            public void onChildCommentClickListener(PostCommentAdapter commentAdapter, PostCommentBean bean, View itemView, int position, int posIndex) {
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                // For a reply to a reply, commentBean is the child reply while commentPosition is
                // its parent's index posIndex, so replyResult and delCommentResult update the
                // parent's reply page; position is the child's index inside that reply list.
                PostDetailsActivity.this.commentAdapter = commentAdapter;
                commentBean = bean;
                commentPosition = posIndex;
                commentView = itemView;

                commentType = 2;
                if (commentBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
                    childCommentPosition = position;
                    showCommentLongClickPop(2);
                } else {
                    showInputDialog();
                }


            }

            @Override
            public void onChildCommentLongClickListener(PostCommentAdapter commentAdapter,PostCommentBean bean, View itemView, int position, int posIndex) {
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                PostDetailsActivity.this.commentAdapter = commentAdapter;
                commentBean = bean;
                commentPosition = posIndex;
                childCommentPosition = position;
                showCommentLongClickPop(2);
            }

            @Override
            public void scroll(int position) {
                // Scrolls to the requested row after a 10 ms timer.
                addDisposable(Observable.timer(10, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioMain()).subscribe(aLong -> recyclerView.smoothScrollToPosition(position)));
            }

            @Override
            public void commentPraise(View itemView, int position) {
                if (OnFastClickUtil.isFastDoubleClick(itemView, 500))
                    return;
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }

                commentPosition = position;

                commentBean = adapter.getItem(position);

                // The current like state picks the request: a liked comment is un-praised, any
                // other is praised; commentPraiseSuccess or commentCancelPraiseSuccess then
                // updates the stored bean.
                if (commentBean.getIsLike().equals("YES")) {
                    presenter.commentCancelPraise(commentBean.getId());
                } else {
                    presenter.commentPraise(commentBean.getId());
                }
            }
        });

        // The page number goes up before the request is made and is rolled back in
        // getCommentPageResult if the request fails.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getCommentPageData();
        });

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (null != commentView) {
                    commentView.postDelayed(() -> {

                        int y = getCoordinateY(llCommentInput);

                        if ((itemBottomY - y) > 0) {
                            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, height);
                        }
                        recyclerView.smoothScrollBy(0, itemBottomY - y);
                    }, 200);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing()) {
                    getHandler().postDelayed(() -> {
                        if (emoticonPickerView.getVisibility() == View.GONE) {
                            dialog.dismiss();
                        }
                    }, 200);

                }

            }
        });
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        LogUtil.e("aaa","PostDetailsActivity onReturnSceneData");
        // MobLink returns the scene built in showSharePop; its "id" param becomes the post id,
        // which intData keeps unless a passed detail bean supplies another.
        id = (String) scene.getParams().get("id");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, which is then passed to
        // MobLink so a scene it carries can be restored.
        setIntent(intent);
        MobLink.updateNewIntent(getIntent(), this);
        LogUtil.e("aaa","PostDetailsActivity onNewIntent");
    }

    private void initHeaderView() {
        // Without a bean only the loading dialog is shown; getArticleDetailResult calls this
        // method again once the post arrives.
        if (detailBean == null) {
            SvgDialogLoadingManager.showProgressDialog(this);
            return;
        }

        // The post type picks the media area: "text" hides both, "img" shows the picture grid, and
        // any other value is treated as a video.
        if (detailBean.getType().equals("text")) {
            multiView.setVisibility(View.GONE);
            rlVideo.setVisibility(View.GONE);
        } else if (detailBean.getType().equals("img")) {
            multiView.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            PicAdapter picAdapter = new PicAdapter(this);
            picAdapter.setOnPicClickListener((view, position) -> {
                List<FilesBean> files = new ArrayList<>();

                // Every preview entry takes its on-screen bounds from the first child of the
                // clicked view, and the viewer opens at the tapped index.
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < detailBean.getResources().size(); i++) {

                    RoundedImageView iv = (RoundedImageView) viewGroup.getChildAt(0);

                    Rect rect = new Rect();

                    iv.getGlobalVisibleRect(rect);

                    FilesBean filesBean = new FilesBean();

                    // Resource content is a relative path joined to the upload host.
                    filesBean.setUrl("https://upload.app.example" + detailBean.getResources().get(i).getContent());

                    filesBean.setmBounds(rect);

                    files.add(filesBean);
                }

                GPreviewBuilder.from(PostDetailsActivity.this)
                        .setData(files)
                        .setCurrentIndex(position)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            });
            multiView.setAdapter(picAdapter);
            // The string list only checks that at least one resource exists; the resource beans
            // themselves are given to the grid.
            if (detailBean.getResources() != null) {
                List<String> stringList = new ArrayList<>();
                for (int i = 0; i < detailBean.getResources().size(); i++) {
                    stringList.add(detailBean.getResources().get(i).getContent());
                }
                if (!stringList.isEmpty())
                    picAdapter.addAll(detailBean.getResources());
            }

        } else {
            multiView.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
            if (detailBean.getResources() != null && !detailBean.getResources().isEmpty()) {
                // The thumbnail path keeps everything before the first dot and appends .jpeg, e.g.
                // /v/clip.mp4 becomes /v/clip.jpeg.
                url = detailBean.getResources().get(0).getContent().split("\\.")[0] + ".jpeg";
                Glide.with(this)
                        .load("https://upload.app.example" + url)
                        .placeholder(R.color.color_eeeeee)
                        .error(R.color.color_eeeeee)
                        .into(videoThumb);
            }
            // Opens the player with the full video URL and the derived thumbnail; nothing happens
            // when the post has no resources.
            rlVideo.setOnClickListener(v -> {
                if (detailBean.getResources() == null || detailBean.getResources().isEmpty()) return;
                startActivity(new Intent(this, WatchFriendCircleVideoActivity.class)
                        .putExtra("url", "https://upload.app.example" + detailBean.getResources().get(0).getContent())
                        .putExtra("isShowCommit", false)
                        .putExtra("picUrl", "https://upload.app.example" + url));
            });
        }

        if (!TextUtils.isEmpty(detailBean.getContent())) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(detailBean.getContent());
            // The height is fixed after layout so the expand toggle can animate it.
            setExpandView();
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // The false flag sets the count without the rolling animation; a negative count from the
        // server shows as 0.
        rollingTextView.setText(String.valueOf(Math.max(detailBean.getThumbsupCount(), 0)), false);
        tvComment.setText(String.valueOf(detailBean.getCommentCount()));

        tvTime.setText(TimeTransform.formatTime(this, TimeTransform.stringToTimeMsg(detailBean.getCreateTime()), true));

        // isLike is a "YES"/"NO" string, and anything other than "YES" shows as not liked.
        likeButton.setLiked(detailBean.getIsLike().equals("YES"));
        tv_allCount.setText("全部评论(" + detailBean.getCommentCount() + ")");
        initUserView();
    }
    private void initUserView() {
        // Does nothing when the bean has no user. The more menu is hidden when the signed-in user
        // is the author of the post.
        if (detailBean.getUser() != null) {
            if (MyApplication.getApplication().getUser_2() != null && MyApplication.getApplication().getUserPin().equals(detailBean.getPin())) {
                ivMore.setVisibility(View.GONE);
            }

            Glide.with(this)
                    .load("https://upload.app.example/400x400" + detailBean.getUser().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(ivHead);
            tvTitle.setText(detailBean.getUser().getNickName());
            // User levels 2 and 3 get the color_fd033a title color; every other level uses
            // color_333333.
            if (detailBean.getUser().getUserLevel() == 2 || detailBean.getUser().getUserLevel() == 3) {
                tvTitle.setTextColor(getResources().getColor(R.color.color_fd033a));
            } else {
                tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }
    private void setExpandView() {
        // Runs in post() because getLineCount is only meaningful after the TextView has been laid
        // out. Example with 40 px lines: 8 lines give a collapsed height of 200 and show the
        // expand button, while 3 lines give exactly 120 and hide it.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                //如果大于5行就是5行的高度，否则就是行数*每一行的高度
                if (tvContent.getLineCount() > 5) {
                    tvContent.setHeight(tvContent.getLineHeight() * 5);
                    tvExpand.setVisibility(View.VISIBLE);
                } else {
                    tvContent.setHeight(tvContent.getLineHeight() * tvContent.getLineCount());
                    tvExpand.setVisibility(View.GONE);
                }
            }
        });

        tvExpand.setOnClickListener(new View.OnClickListener() {
            // The toggle state lives in this listener and starts collapsed.
            boolean isExpand;

            @Override
            public void onClick(View v) {
                isExpand = !isExpand;
                tvContent.clearAnimation();
                final int tempHeight;
                // The change is measured from the current height, so a tap mid-animation continues
                // from where it is. Example with 8 lines of 40 px: expanding from 200 gives +120
                // to reach 320, and collapsing from 320 gives -120.
                final int startHeight = tvContent.getHeight();
                if (isExpand) {
                    //高度变化量：全部展开的高度减去当前高度
                    tempHeight = tvContent.getLineHeight() * tvContent.getLineCount() - startHeight;
                    tvExpand.setText(R.string.collapse_text);
                } else {
                    tempHeight = tvContent.getLineHeight() * 5 - startHeight;
                    tvExpand.setText(R.string.expand_text);
                }
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Each frame sets the height to the start plus the change scaled by the
                        // interpolated time.
                        tvContent.setHeight((int) (startHeight + tempHeight * interpolatedTime));
                    }
                };
                animation.setDuration(200);
                //执行动画
                tvContent.startAnimation(animation);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.iv_more:
                // A 1000 ms double-tap guard stops the menu from opening twice.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                showMorePop();
                break;
            case R.id.iv_head:
                startActivity(new Intent(this, MineCenterActivity.class)
                        .putExtra("pin", detailBean.getPin()));
                break;
            case R.id.rl_write_comment:
            case R.id.tv_comment:
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(PostDetailsActivity.this);
                    return;
                }
                // Type 0 with no item view posts a top-level comment and skips the keyboard scroll
                // alignment.
                commentType = 0;
                commentView = null;
                showInputDialog();
                break;
        }
    }

    private void showMorePop() {
        // Entries depend on flags: share is left out when Common.shieldFunctionShare is set,
        // report and shield appear only on someone else's post, and cancel is always last. The
        // click handler matches items by text, not position, because the list length varies.
        List<String> list = new ArrayList<>();
        if (!Common.shieldFunctionShare) {
            list.add("分享");
        }
        if (detailBean != null && !detailBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            list.add("举报");
            list.add("屏蔽");
        }
        list.add("取消");
        new BottomPopup(this).showPopupWindow(list, (view, position) -> {
            String item = list.get(position);

            if (item.equals("分享")) {
                showSharePop();
                return false;
            }
            if (item.equals("举报")) {
                // Report opens ReportActivity with type "article" and this post's id.
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("type", "article")
                        .putExtra("toId", id));
            } else if (item.equals("屏蔽")) {
                shieldData(id);
            }
            return true;
        });
    }

    /**
     * 分享
     */
    private void showSharePop() {

        // Position 0 picks an in-app friend and is finished in onActivityResult with request code
        // 1001; every other position shares to an outside platform through OtherShareUtils.
        BottomCommonSharePopup popup = new BottomCommonSharePopup(this);

        popup.setOnItemClickListener((item, position, platform) -> {
            if (position == 0) {
                startActivityForResult(new Intent(this, SelectFriendActivity.class)
                                .putExtra("type", 5),
                        1001);
            } else {
                List<String> imgList = new ArrayList<>();

                // The scene carries the post id, so a shared link can bring a user back here
                // through onReturnSceneData.
                Scene scene = new Scene();
                HashMap<String, Object> params = new HashMap<>();
                params.put("id",id);
                params.put("scene", 2003);
                scene.setPath("/scene/post");
                scene.setParams(params);

                String title = String.format("好友：%s", detailBean.getUser().getAlias());

                String content = TextUtils.isEmpty(detailBean.getContent()) ? "发布优质帖子，火速围观~" : detailBean.getContent();

                String videoUrl = "";

                // Image posts share every picture; video posts share the first resource as the
                // video plus its derived .jpeg thumbnail, then stop. Text posts share no media.
                if (detailBean.getResources() != null && !detailBean.getResources().isEmpty()) {
                    for (int i = 0; i < detailBean.getResources().size(); i++) {
                        if (detailBean.getType().equals("img")) {
                            imgList.add(detailBean.getResources().get(i).getContent());
                        } else if (detailBean.getType().equals("video")) {
                            videoUrl = detailBean.getResources().get(i).getContent();
                            String urlThumb = detailBean.getResources().get(i).getContent().split("\\.")[0] + ".jpeg";
                            imgList.add(urlThumb);
                            break;
                        }

                    }
                }

                String url = "https://api.app.example/invite/#/open?type=post&path=/scene/post&id=" + id;

                // The platform whose name is Douyin.NAME goes through initDouYin; all others use
                // initNormal, which also receives the scene.
                if (platform.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance()
                            .initDouYin(this, platform, title, content, imgList, videoUrl, url, true, true);
                } else {
                    OtherShareUtils.getInstance()
                            .initNormal(this, platform, scene, title, content, imgList, videoUrl, url, false, true);
                }
            }

        });
        popup.showPopupWindow();
    }

    /**
     * 删除/举报
     *
     * @param type:1 评论 2子评论
     */
    private void showCommentLongClickPop(int type) {
        // Own comments get a delete entry, anyone else's a report entry, then cancel. Delete shows
        // a progress dialog and passes type on to delCommentResult, which uses it to choose
        // between removing a top-level comment and a reply.
        List<String> list = new ArrayList<>();
        if (commentBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            list.add(getResources().getString(R.string.mark_item_del));
        } else {
            list.add(getResources().getString(R.string.to_report));
        }
        list.add("取消");
        new BottomPopup(this).showPopupWindow(list, (view, position) -> {
            String item = list.get(position);

            if (item.equals(getResources().getString(R.string.mark_item_del))) {
                DialogLoadingManager.showProgressDialog(this, "正在删除");
                presenter.delComment(type, commentBean.getId());
            } else if (item.equals(getResources().getString(R.string.to_report))) {

            }
            return true;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected friend with a non-empty pin receives the post; if none has one,
        // a toast is shown instead.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String pin = "";
            List<FriendBean.ListBean> list = data.getParcelableArrayListExtra("data");
            if (list != null && !list.isEmpty()) {
                for (FriendBean.ListBean listBean : list) {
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
    }

    /**
     * Builds a fresh dialog on each call and rebinds the editor fields to its views, so the emoji
     * and send methods always act on the latest dialog.
     */
    public void showInputDialog() {

        // The tapped item is disabled while the dialog is open and re-enabled on dismiss; its
        // bottom edge is recorded for the keyboard alignment.
        if (null != commentView) {
            commentView.setEnabled(false);
            itemBottomY = getCoordinateY(commentView) + commentView.getHeight();
        }

        dialog = new BottomDialog(this, android.R.style.Theme_Translucent_NoTitleBar);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);

        editTextComment = view.findViewById(R.id.editTextComment);
        llCommentInput = view.findViewById(R.id.commentBottomLayout);
        // Replies show the target author's nickname as the hint.
        if ((commentType ==1 ||commentType ==2) && commentBean != null && commentBean.getUser() != null)
            editTextComment.setHint("回复 : "+ commentBean.getUser().getNickName());
        scrollView = view.findViewById(R.id.scrollView);
        buttonSendComment = view.findViewById(R.id.buttonSendComment);
        emoticonPickerView = view.findViewById(R.id.emoticon_picker_view);
        emoticonPickerView.setWithSticker(true);
        iv_expression = view.findViewById(R.id.iv_expression);

        dialog.setContentView(view);

        // A touch on the scroll view hides the keyboard and closes the dialog; returning true
        // consumes the touch.
        scrollView.setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
            dialog.dismiss();
            return true;
        });

        dialog.show();

        // The keyboard is requested 200 ms after the dialog is shown, once its editor is on
        // screen.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain()).subscribe(aLong -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextComment, 0);
                }));

        dialog.setOnDismissListener(dialog -> {

            if (null != commentView) {
                commentView.setEnabled(true);
            }

            // Removes the bottom padding that the keyboard alignment may have added.
            recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, 0);
        });

        buttonSendComment.setOnClickListener(v -> {

            String content = editTextComment.getText().toString();

            // Blank or whitespace-only text is rejected and the dialog stays open.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.showToast(this, "请输入内容");
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0); //强制隐藏键盘
            dialog.dismiss();

            // Saved so the result callbacks can fill in the content of the returned bean.
            comment = content;

            // commentType picks the request; types 1 and 2 send nothing when no target comment is
            // set.
            if (commentType == 0) {
                presenter.comment(id, content);
            } else if (commentType == 1){
                if (commentBean != null)
                    presenter.reply(commentBean.getId(), content);
            }else if(commentType ==2){
                if (commentBean != null)
                    presenter.replyAgain(commentBean.getId(), content);
            }


        });

        editTextComment.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideEmojiLayout();
                iv_expression.setBackgroundResource(R.drawable.nim_message_input_emotion);
            }
            // Returning false lets the editor still handle the touch for focus and cursor
            // placement.
            return false;
        });

        //编辑监听
        editTextComment.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The changed range is kept for afterTextChanged, where only that range is scanned
                // for emoji codes.
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                MoonUtil.replaceEmoticons(PostDetailsActivity.this, editable, start, count);

                int curPos = editTextComment.getSelectionEnd();

                // The watcher is removed while deleting so these edits do not re-enter
                // afterTextChanged, and it is added back at the end. Example: with a limit of 100
                // and 103 counted chars, three characters before the cursor are removed.
                editTextComment.removeTextChangedListener(this);
                // 超出最大输入长度时，从光标处向前逐字删除
                while (StringUtil.counterChars(editable.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && curPos > 0) {
                    int step = 1;
                    editable.delete(curPos - step, curPos);
                    curPos -= step;
                }
                editTextComment.setSelection(curPos);
                editTextComment.addTextChangedListener(this);
            }
        });
        //控制表情面板的显示和隐藏
        iv_expression.setOnClickListener(v -> toggleEmojiLayout());
    }

    /**
     * The keyboard is hidden first and showEmojiRunnable makes the panel visible 200 ms later, so
     * the panel does not appear while the keyboard is still up.
     */
    private void showEmojiLayout() {
        // hide keyboard, but not hide emojilayout
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
        getHandler().postDelayed(showEmojiRunnable, 200);
        emoticonPickerView.show(this);
    }

    private void hideEmojiLayout() {
        // Cancelling the pending show keeps a quick switch back to the keyboard from reopening the
        // panel.
        getHandler().removeCallbacks(showEmojiRunnable);
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
        // show keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextComment, 0);
    }

    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    private void toggleEmojiLayout() {
        // Any visibility other than GONE counts as open.
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() != View.GONE) {
            hideEmojiLayout();
            iv_expression.setBackgroundResource(R.drawable.nim_message_input_emotion);
        } else {
            showEmojiLayout();
            iv_expression.setBackgroundResource(R.drawable.nim_message_input_keyboard);
        }
    }

    /**
     * 获取 view 在屏幕中的 Y 坐标
     *
     * @param view item
     * @return int
     */
    private int getCoordinateY(View view) {
        //获取view在屏幕中的坐标
        int[] location = new int[2];
        // location[1] is the Y of the view's top edge on the whole screen, not relative to its
        // parent.
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void onAddClickListener() {

    }
    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = editTextComment.getText();
        // The picker's "/DEL" key is sent as a delete key press, so the editor removes text as it
        // would for the delete key.
        if (key.equals("/DEL")) {
            editTextComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = editTextComment.getSelectionStart();
            int end = editTextComment.getSelectionEnd();

            // A selection of -1 (no cursor) is clamped to 0, so the emoji goes in at the start; a
            // selected range is replaced by the emoji.
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }

    @Override
    public void getArticleDetailResult(PostListBean.ListBean data, Object statusCode, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, msg);
            // A "no.data" status closes the screen; any other failure only shows the message.
            if(statusCode.equals("no.data")){
                finish();
            }
            return;
        }
        // When a bean came with the intent, only the fields that can change are copied and
        // redrawn, leaving the media views as built; otherwise the server bean becomes detailBean
        // and the header is built now.
        if (detailBean != null && detailBean.getUser() != null) {
            detailBean.setUser(data.getUser());
            initUserView();
            detailBean.setIsLike(data.getIsLike());
            detailBean.setCommentCount(data.getCommentCount());
            detailBean.setThumbsupCount(data.getThumbsupCount());

            rollingTextView.setText(String.valueOf(Math.max(data.getThumbsupCount(), 0)), false);

            tvComment.setText(String.valueOf(data.getCommentCount()));

            tvTime.setText(TimeTransform.formatTime(this, TimeTransform.stringToTimeMsg(data.getCreateTime()), true));

            likeButton.setLiked(data.getIsLike().equals("YES"));
            tv_allCount.setText("全部评论(" + data.getCommentCount() + ")");

        } else {
            detailBean = data;
            initHeaderView();
        }
        senNotice();
    }

    @Override
    public void getCommentPageResult(List<PostCommentBean> data, Object statusCode, String msg) {
        // Dismisses the loading dialog that initHeaderView shows when no bean was passed.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, msg);
            // Undoes the increment made by the load-more listener, so a retry asks for the same
            // page.
            if (page > 0) {
                page--;
            }
            refreshLayout.finishLoadMore();
            return;
        }

        if (page == 0) {
            // A first page clears old items and turns load-more back on.
            refreshLayout.setNoMoreData(false);
            itemBeanList.clear();
        }

        if (data.size() < size) {
            refreshLayout.setNoMoreData(true);
        }

        refreshLayout.finishLoadMore();

        itemBeanList.addAll(data);
        adapter.setData(itemBeanList);
    }

    @Override
    public void getReplyPageResult(List<PostCommentBean> data, Object statusCode, String msg) {
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // On success this comment's reply page moves forward and the new replies are appended to
        // its load-more list in place.
        commentBean.getReplyPage().setPage(commentBean.getReplyPage().getPage() + 1);
        commentBean.getReplyPage().getLoadMoreList().addAll(data);

    }

    @Override
    public void commentResult(PostCommentBean data, Object statusCode, String msg) {
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // The returned bean is completed locally with the sent text and the signed-in user's
        // profile, marked not liked and put first; row 1 is the first row below the header.
        data.setContent(comment);
        UserSelfBean userSelfBean = new UserSelfBean();
        userSelfBean.setIcon(MyApplication.getApplication().getUser_2().getIcon());
        userSelfBean.setNickName(MyApplication.getApplication().getUser_2().getNickName());
        data.setPin(MyApplication.getApplication().getUser_2().getPin());
        userSelfBean.setSexType(MyApplication.getApplication().getUser_2().getSexType());
        userSelfBean.setUserLevel(MyApplication.getApplication().getUser_2().getUserLevel());
        data.setUser(userSelfBean);
        data.setIsLike("NO");
        adapter.getDateSet().add(0, data);
        adapter.notifyItemInserted(1);

        // The like counter is redrawn from detailBean without animation.
        rollingTextView.setText(String.valueOf(Math.max(detailBean.getThumbsupCount(), 0)), false);

        // The comment count is raised locally instead of fetching the post again.
        detailBean.setCommentCount(detailBean.getCommentCount() + 1);

        tvComment.setText(String.valueOf(detailBean.getCommentCount()));

        tv_allCount.setText(String.format("全部评论(%s)", String.valueOf(detailBean.getCommentCount())));

        senNotice();
    }

    @Override
    public void replyResult(PostCommentBean data, Object statusCode, String msg) {
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        data.setContent(comment);
        UserSelfBean userSelfBean = new UserSelfBean();
        userSelfBean.setIcon(MyApplication.getApplication().getUser_2().getIcon());
        userSelfBean.setNickName(MyApplication.getApplication().getUser_2().getNickName());
        userSelfBean.setSexType(MyApplication.getApplication().getUser_2().getSexType());
        userSelfBean.setUserLevel(MyApplication.getApplication().getUser_2().getUserLevel());
        data.setPin(MyApplication.getApplication().getUser_2().getPin());
        data.setUser(userSelfBean);
        // Type 1 puts the reply at the head of the parent comment's reply list, raises its reply
        // total and redraws the parent row (commentPosition + 1 because of the header).
        if(commentType ==1){
            data.setDataType("reply");
            commentBean.getReplyPage().getContent().add(0, data);
            adapter.getDateSet().get(commentPosition).getReplyPage().setReplyTotalCount(adapter.getDateSet().get(commentPosition).getReplyPage().getReplyTotalCount() + 1);
            adapter.notifyItemChanged(commentPosition + 1);
        }else if(commentType ==2){
            data.setDataType("replyAgain");
            UserSelfBean toUser = new UserSelfBean();
            toUser.setIcon(commentBean.getUser().getIcon());
            toUser.setNickName(commentBean.getUser().getNickName());
            toUser.setSexType(commentBean.getUser().getSexType());
            data.setToUser(toUser);
            commentAdapter.getDateSet().add(0, data);
            adapter.getDateSet().get(commentPosition).getReplyPage().getContent().add(0, data);
            adapter.getDateSet().get(commentPosition).getReplyPage().setReplyTotalCount(adapter.getDateSet().get(commentPosition).getReplyPage().getReplyTotalCount() + 1);
            commentAdapter.notifyItemInserted(0);
        }

    }

    @Override
    public void articleShieldResult(Object data, String articleId, Object statusCode, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // The shielded id is posted on circle_shield_post for other screens, then this screen
        // closes.
        RxBus.get().post("circle_shield_post", articleId);
        ToastUtil.showToast(this, "屏蔽成功");
        finish();
    }

    @Override
    public void commentThumbsupResult(Boolean data, Object statusCode, String msg) {
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // data tells whether the comment is now liked; the count moves by one to match and the row
        // is redrawn after 500 ms.
        if (data) {
            commentBean.setIsLike("YES");
        } else {
            commentBean.setIsLike("NO");
        }

        commentBean.setLikeCount(data ? commentBean.getLikeCount() + 1 : commentBean.getLikeCount() - 1);

        getHandler().postDelayed(() -> adapter.notifyItemChanged(commentPosition + 1), 500);
    }

    @Override
    public void commentPraiseFail(Object statusCode, String msg) {

    }

    @Override
    public void commentPraiseSuccess() {
        // Updates the comment stored by the commentPraise handler and redraws its row (data index
        // + 1) after 500 ms.
        commentBean.setIsLike("YES");
        commentBean.setLikeCount(commentBean.getLikeCount() + 1);
        getHandler().postDelayed(() -> adapter.notifyItemChanged(commentPosition + 1), 500);
    }

    @Override
    public void commentCancelPraiseSuccess() {
        commentBean.setIsLike("NO");
        commentBean.setLikeCount(commentBean.getLikeCount() - 1);
        getHandler().postDelayed(() -> adapter.notifyItemChanged(commentPosition + 1), 500);
    }

    @Override
    public void commentCancelPraiseFail(Object statusCode, String msg) {

    }

    @Override
    public void sendArticleMessageResult(Object data, String targetId, Object statusCode, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // Opens a one-to-one chat using "bars_" followed by targetId as the session id, then
        // closes this screen.
        NimUIKit.startP2PSession(this, "bars_"+targetId);
        finish();

    }

    @Override
    public void delCommentResult(Object data, int type, String commentId, Object statusCode, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Type 1 removes a top-level comment and lowers the post's comment count; type 2 removes a
        // reply from its parent's list, lowers that parent's reply total and redraws it, leaving
        // the post count unchanged. Example: deleting data index 2 removes adapter row 3.
        if(type ==1){
            detailBean.setCommentCount(detailBean.getCommentCount() - 1);
            adapter.getDateSet().remove(commentPosition);
            adapter.notifyItemRemoved(commentPosition + 1);
        }else if(type ==2){
            adapter.getDateSet().get(commentPosition).getReplyPage().getContent().remove(childCommentPosition);
            adapter.getDateSet().get(commentPosition).getReplyPage().setReplyTotalCount(adapter.getDateSet().get(commentPosition).getReplyPage().getReplyTotalCount() - 1);
            adapter.notifyItemChanged(commentPosition + 1);
        }

        tvComment.setText(String.valueOf(detailBean.getCommentCount()));

        tv_allCount.setText(String.format("全部评论(%s)", String.valueOf(detailBean.getCommentCount())));

        senNotice();
    }

    @Override
    public void delArticleResult(Object data, String articleId, Object statusCode, String msg) {

    }

    @Override
    public void thumbsupResult(Object data, String articleId, Object statusCode, String msg) {

        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // The counter was already animated on tap; here only detailBean is updated and broadcast.
        detailBean.setIsLike("YES");
        detailBean.setThumbsupCount(detailBean.getThumbsupCount() + 1);
        senNotice();
    }

    @Override
    public void unThumbsupResult(Object data, String articleId, Object statusCode, String msg) {

        if (data == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        detailBean.setIsLike("NO");
        detailBean.setThumbsupCount(detailBean.getThumbsupCount() - 1);
        senNotice();
    }

    private void senNotice() {
        // Posts the whole detailBean on circle_refresh_post_item after likes, comments, deletions
        // and detail loads, so subscribers can mirror the new state.
        RxBus.get().post("circle_refresh_post_item", detailBean);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Subscribe(tags = {@Tag("mine_delete_circle")}, thread = EventThread.MAIN_THREAD)
    public void onReceiveFinish(String codeId) {
        // Closes this screen when the deleted post's id matches the one shown.
        if (!TextUtils.isEmpty(id) && id.equals(codeId)) {
            finish();
        }
    }

    @Subscribe(tags = {@Tag("login_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean success) {
        // After a login, hides the more menu if the newly signed-in user wrote this post.
        if (MyApplication.getApplication().getUser_2() != null && detailBean != null && MyApplication.getApplication().getUserPin().equals(detailBean.getPin())) {
            ivMore.setVisibility(View.GONE);
        }
    }
}
