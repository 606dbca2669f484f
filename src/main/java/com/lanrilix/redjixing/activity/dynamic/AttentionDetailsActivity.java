/*
 * Shows one feed post with its author, text, images or video, like and comment counts, and a paged
 * comment list under a header view, and lets the user like, comment, reply, delete, report, share
 * or shield it. intData reads the post id and an optional prefilled AttentionItemBean from the
 * intent, draws the header from that bean, then asks the presenter for the first comment page and
 * for the full post. Results come back through the PresenterView callbacks, which update
 * detailBean, the adapter and the header widgets and broadcast detailBean over RxBus. Click
 * handlers store their target in shared fields (itemBean, commentType, commentPosition,
 * childCommentPosition, commentAdapter, commentView) before they open the input dialog or a popup,
 * and the later callbacks read those same fields. Adapter rows sit one slot past their data index
 * because the header occupies slot 0.
 */
package com.lanrilix.redjixing.activity.dynamic;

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
import com.basic.modular.util.LocationUtil;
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
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.CommentAdapter;
import com.lanrilix.redjixing.adapter.DetailsAdapter;
import com.lanrilix.redjixing.adapter.PicAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.CommentItemBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.utils.OtherShareUtils;
import com.lanrilix.redjixing.view.BottomCommonSharePopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态详情
 */
public class AttentionDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.CommentView, PresenterView.PraiseView, PresenterView.CommentPraiseView, PresenterView.SendDynamicMessageView, PresenterView.DynamicShieldView, IEmoticonSelectedListener, OnLoadMoreListener, SceneRestorable {

    /**
     * 头部布局
     **/
    private View headerView;

    /**
     * 头像
     **/
    private RoundedImageView iv_head;

    /**
     * 实名认证图标
     **/
    private ImageView iv_level;

    /**
     * 头部名称
     **/
    private TextView tv_title;

    /**
     * 动态内容
     **/
    private TextView tv_content;

    /**
     * 发布时间
     **/
    private TextView tv_time;

    /**
     * 商圈
     **/
    private TextView tv_address;

    /**
     * 评论输入布局
     **/
    private LinearLayout llCommentInput;

    /**
     * 0 聊聊 / 1 拉缰
     **/
    private int type;

    /**
     * 点赞数量控件
     **/
    private RollingTextView rollingTextView;

    /**
     * 动态id
     **/
    private String id;

    /**
     * 评论数量
     **/
    private TextView tv_comment;

    /**
     * 评论菜单
     **/
    private RelativeLayout rl_write_comment;

    /**
     * 点赞布局
     **/
    private LikeButton likeButton;

    /**
     * 动态详情bean
     *
     */
    private AttentionItemBean detailBean;

    /**
     * 发送评论
     **/
    private TextView buttonSendComment;

    /**
     * 子评论适配器
     **/
    private CommentAdapter commentAdapter;

    /**
     * 评论类型 0 评论 / 1 回复 / 2 精确回复
     **/
    private int commentType;

    /**
     * 更多
     **/
    private ImageView iv_more;

    /**
     * ItemBean
     *
     */
    private CommentItemBean itemBean;

    /**
     * 详情适配器
     **/
    private DetailsAdapter adapter;

    /**
     * 评论数据
     **/
    private List<CommentItemBean> itemBeanList = new ArrayList<>();

    /**
     * 全部评论
     **/
    private TextView tv_all_count;

    /**
     * 展开/收起
     **/
    private TextView tv_expand;

    /**
     * 聊聊/拉缰
     **/
    private TextView tv_stir_up;

    /**
     * 评论输入框
     **/
    private EditText editTextComment;

    /**
     * 评论弹窗
     **/
    private BottomDialog dialog;

    /**
     * 点击底部Item距离顶部的距离
     **/
    private int itemBottomY;

    /**
     * 表情
     **/
    private ImageView iv_expression;

    /**
     * 评论View
     **/
    private View commentView;

    /**
     * 表情选择控件
     **/
    private CommentPickerView emoticonPickerView;

    /**
     * 返回
     *
     */
    private ImageView iv_back;

    /**
     * SmartRefreshLayout
     *
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * RecyclerView
     *
     */
    private RecyclerView recycleView;

    /**
     * comment
     **/
    private String comment;

    /**
     * 页码
     **/
    private int page = 0;

    /**
     * 条数
     **/
    private int size = 10;

    /**
     * Scroll container inside the comment input dialog. It is looked up again on every
     * showInputDialog call, and touching it hides the keyboard and dismisses the dialog.
     */
    private ScrollView scrollView;

    /**
     * 评论位置
     **/
    private int commentPosition;

    /**
     * 子评论位置
     **/
    private int childCommentPosition;

    /**
     * linear_sex
     **/
    public LinearLayout linear_sex;

    /**
     * iv_sex
     **/
    private ImageView iv_sex;

    /**
     * tv_age
     **/
    private TextView tv_age;

    /**
     * tv_vip
     **/
    private TextView tv_vip;

    /**
     * tv_certification
     **/
    private TextView tv_certification;

    /**
     * 视频封面地址
     **/
    private String url;

    /**
     * Supplies the presenter behind every presenter call in this activity. Its results come back
     * through the CommentView, PraiseView, CommentPraiseView, SendDynamicMessageView and
     * DynamicShieldView callbacks implemented further down.
     */
    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attention_detail_layout);
    }

    /**
     * Returns a color resource id rather than a color value; the base class decides how it is
     * applied.
     */
    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    /**
     * Distance label in the header. It is declared here but looked up in initView with the other
     * header widgets. initHearData shows it only for another user's post opened with type 1.
     */
    private TextView tv_distance;

    /**
     * Header widgets are looked up on the separately inflated headerView, because that view is not
     * part of the activity layout until intData hands it to DetailsAdapter. tv_stir_up, iv_back,
     * iv_more, refreshLayout, recycleView and rl_write_comment come from the activity's own
     * layout.
     */
    @Override
    protected void initView() {
        // Inflated with a null parent because the adapter attaches it later as the list header.
        // Any layout params on the layout's root are therefore not applied at inflation time.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_attention_detail_header, null);
        iv_head = headerView.findViewById(R.id.iv_head);
        iv_level = headerView.findViewById(R.id.iv_level);
        tv_title = headerView.findViewById(R.id.tv_title);
        tv_content = headerView.findViewById(R.id.tv_content);
        tv_time = headerView.findViewById(R.id.tv_time);
        tv_distance = headerView.findViewById(R.id.tv_distance);
        tv_address = headerView.findViewById(R.id.tv_address);
        likeButton = headerView.findViewById(R.id.likeButton);
        rollingTextView = headerView.findViewById(R.id.rollingTextView);
        tv_comment = headerView.findViewById(R.id.tv_comment);

        iv_sex = headerView.findViewById(R.id.iv_sex);
        tv_age = headerView.findViewById(R.id.tv_age);
        tv_vip = headerView.findViewById(R.id.tv_vip);
        tv_certification = headerView.findViewById(R.id.tv_certification);
        linear_sex = headerView.findViewById(R.id.linear_sex);

        rl_video = headerView.findViewById(R.id.rl_video);
        video_thumb = headerView.findViewById(R.id.video_thumb);
        multiView = headerView.findViewById(R.id.multiView);

        tv_all_count = headerView.findViewById(R.id.tv_all_count);
        tv_expand = headerView.findViewById(R.id.tv_expand);

        // The chat/pull button sits in the activity layout, outside the header, so it stays fixed
        // while the comment list scrolls.
        tv_stir_up = findViewById(R.id.tv_stir_up);

        iv_back = (ImageView) findView(R.id.iv_back);

        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        // Only load-more is enabled and pull-to-refresh is disabled. Paging is driven by
        // onLoadMore, which advances page and requests the next comment page.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        recycleView = (RecyclerView) findView(R.id.recycleView);

        iv_more = (ImageView) findView(R.id.iv_more);

        rl_write_comment = findViewById(R.id.rl_write_comment);

        // After a 100 ms timer, calls finishActivityWithoutCurrent for this class. The
        // subscription goes through addDisposable so it is tracked with the activity's other
        // subscriptions.
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            AppActivityManager.getAppManager().finishActivityWithoutCurrent(AttentionDetailsActivity.class);
        }));
    }

    @Override
    protected void intData() {
        // type picks the header button: 0 shows the chat label and 1 shows the pull label plus the
        // distance. It defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
        // id is read from the intent only when it is still empty. onReturnSceneData may already
        // have filled it from a restored link scene.
        if (TextUtils.isEmpty(id)) {
            id = getIntent().getStringExtra("id");
        }
        detailBean = (AttentionItemBean) getIntent().getSerializableExtra("detailBean");
        // A prefilled bean that carries an id overrides both the intent id and any scene id. Every
        // later request uses this value.
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getId())) {
            id = detailBean.getId();
        }
        // 处理头部数据
        initHearData();
        adapter = new DetailsAdapter(this);
        // The header view takes adapter position 0. That is why every notifyItem call on a comment
        // uses its data index plus one.
        adapter.setHeaderView(headerView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);

        // 获取评论数据
        getCommentData();

        //获取动态详情
        getAttentionDetailsData();
    }

    /**
     * Called by MobLink when the activity is opened from a shared link scene. Only the "id" param
     * is read, and it is cast to String. intData keeps this id unless a prefilled bean supplies
     * its own.
     */
    @Override
    public void onReturnSceneData(Scene scene) {
        LogUtil.e("aaa", "AttentionDetailsActivity onReturnSceneData");
        // 获取动态ID
        id = (String) scene.getParams().get("id");
    }

    /**
     * The new intent replaces the old one so that getIntent returns it, and it is handed to
     * MobLink so a scene carried by it can be restored through onReturnSceneData. intData is not
     * called again here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MobLink.updateNewIntent(getIntent(), this);
        LogUtil.e("aaa", "AttentionDetailsActivity onNewIntent");
    }

    /**
     * 处理头部数据
     *
     */
    private void initHearData() {
        // Both are hidden first, so the early return for a missing bean leaves them hidden until
        // getDynamicDetailResult supplies a bean and calls this method again.
        tv_stir_up.setVisibility(View.GONE);
        tv_distance.setVisibility(View.GONE);
        // With no bean yet, the header stays mostly empty and a loading dialog is shown.
        // getCommentSuccess or getCommentFail dismisses it through the same
        // SvgDialogLoadingManager.
        if (detailBean == null) {
            SvgDialogLoadingManager.showProgressDialog(this);
            return;
        }
        //本人的动态不显示聊聊/拉缰
        if (detailBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            tv_stir_up.setVisibility(View.GONE);
        } else {
            tv_stir_up.setVisibility(View.VISIBLE);
            //聊聊
            if (type == 0) {
                tv_stir_up.setText(getResources().getString(R.string.a_chat));
                tv_distance.setVisibility(View.GONE);
            } else if (type == 1) {
                //拉缰
                tv_stir_up.setText(getResources().getString(R.string.pulled_the));
                tv_distance.setVisibility(View.VISIBLE);
            }
        }

        //设置预览内容
        if (detailBean.getType().equals("text")) {
            //文字动态
            multiView.setVisibility(View.GONE);
            rl_video.setVisibility(View.GONE);
        } else if (detailBean.getType().equals("img")) {
            //图片动态
            multiView.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.GONE);
            // A fresh PicAdapter is built on every header redraw. Its click listener opens the
            // full-screen preview at the tapped index.
            PicAdapter picAdapter = new PicAdapter(this);
            picAdapter.setOnPicClickListener(new PicAdapter.onPicClickListener() {
                @Override
                public void onPicClicked(View view, int position) {
                    // Builds one preview entry per resource. Each entry takes its bounds from the
                    // first child of the tapped view, so all entries share the tapped image's
                    // on-screen rectangle as their transition origin.
                    List<FilesBean> infos = new ArrayList<>();
                    for (int i = 0; i < detailBean.getResources().size(); i++) {
                        RoundedImageView roundedImageView = (RoundedImageView) ((ViewGroup) view).getChildAt(0);
                        Rect bounds = new Rect();
                        roundedImageView.getGlobalVisibleRect(bounds);
                        FilesBean photoInfo = new FilesBean();
                        // Resource content holds a relative path, which is joined to the fixed
                        // media host prefix to form the full image address.
                        photoInfo.setUrl("https://upload.media-host.example" + detailBean.getResources().get(i).getContent());
                        photoInfo.setmBounds(bounds);
                        infos.add(photoInfo);
                    }
                    // Opens the preview gallery at the tapped position with PhotoFragment pages,
                    // downloads enabled, dot indicator and scaling on.
                    GPreviewBuilder.from(AttentionDetailsActivity.this)
                            .setData(infos)
                            .setCurrentIndex(position)
                            .setUserFragment(PhotoFragment.class)
                            .setCanDownload(true)
                            .setDrag(false, 0.3f)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setIsScale(true)
                            .start();
                }
            });
            multiView.setAdapter(picAdapter);

            // Items are added after setAdapter, so the grid is filled through the adapter it is
            // already bound to.
            picAdapter.addAll(detailBean.getResources());
        } else {
            //视频动态
            multiView.setVisibility(View.GONE);
            rl_video.setVisibility(View.VISIBLE);
            if (detailBean.getResources() != null && !detailBean.getResources().isEmpty()) {
                // The cover path is the first resource's path up to its first dot, followed by
                // ".jpeg". For example, "v/abc.mp4" gives "v/abc.jpeg", and "v/a.b.mp4" gives
                // "v/a.jpeg". The result is stored in url for reuse by the click handler.
                url = detailBean.getResources().get(0).getContent().split("\\.")[0] + ".jpeg";
                // If the cover fails to load, the thumbnail falls back to a plain color.
                Glide.with(AttentionDetailsActivity.this)
                        .load("https://upload.media-host.example" + url)
                        .apply(RequestOptions.errorOf(R.color.color_ededed))
                        .into(video_thumb);
            }
            // Opens the video player with the full video address and the cover address. Without
            // resources the tap does nothing. The listener reads detailBean when tapped, so a bean
            // replaced later by getDynamicDetailResult is the one used.
            rl_video.setOnClickListener(v -> {
                if (detailBean.getResources() == null || detailBean.getResources().isEmpty()) return;
                startActivity(new Intent(AttentionDetailsActivity.this, WatchFriendCircleVideoActivity.class)
                        .putExtra("url", "https://upload.media-host.example" + detailBean.getResources().get(0).getContent())
                        .putExtra("isShowCommit", false)
                        .putExtra("picUrl", "https://upload.media-host.example" + url));
            });
        }

        //动态内容
        if (!TextUtils.isEmpty(detailBean.getContent())) {
            // setExpandView runs only for non-empty text. An empty post hides the text view and
            // leaves the expand toggle in whatever state the layout gives it.
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(detailBean.getContent());
            // 更多设置
            setExpandView();
        } else {
            tv_content.setVisibility(View.GONE);
        }

        //距离
        tv_distance.setText(LocationUtil.distanceKMFormat(detailBean.getDistance()));
        //地址
        tv_address.setText(detailBean.getAddress());
        //点赞数
        rollingTextView.setText(String.valueOf(Math.max(detailBean.getThumbsupCount(), 0)), false);

        //评论
        tv_comment.setText(String.valueOf(detailBean.getCommentCount()));

        //发布时间
        tv_time.setText(TimeTransform.formatTime(this, TimeTransform.stringToTimeMsg(detailBean.getCreateTime()), true));

        //点赞
        if (detailBean.getIsLike().equals("YES")) {
            //已点赞
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }

        //全部评论
        tv_all_count.setText("全部评论("+detailBean.getCommentCount()+")");

        // 初始化用户
        initUserView();
    }

    /**
     * 初始化用户内容
     */
    private void initUserView() {
        // Called from initHearData and again from getDynamicDetailResult when only the user part
        // is refreshed. Without a user object nothing in the author area changes.
        if (detailBean.getUser() == null) return;
        // 动态管理
        if (MyApplication.getApplication().getUser_2() != null) {
            // Hides the more menu for the logged-in author. No branch here makes it visible again,
            // so the layout's default visibility applies to everyone else.
            if (MyApplication.getApplication().getUserPin().equals(detailBean.getPin())) {
                // 本人
                iv_more.setVisibility(View.GONE);
            }
        }
        // The verified badge is shown only when the flag equals 1, though its image is loaded
        // either way.
        iv_level.setVisibility(detailBean.getUser().getIsRealIconVerify() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(AttentionDetailsActivity.this).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(iv_level);
        // Sex type 1 gets the male badge and colors; every other value, including unknown ones,
        // gets the female badge.
        if (detailBean.getUser().getSexType() == 1) {
            linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            iv_sex.setImageResource(R.mipmap.icon_male);
        } else {
            linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
            iv_sex.setImageResource(R.mipmap.icon_female);
        }
        if (detailBean.getUser() != null) {
            //头像
            Glide.with(AttentionDetailsActivity.this)
                    .load("https://upload.media-host.example" + detailBean.getUser().getIcon())
                    .apply(RequestOptions.errorOf(R.color.color_ededed))
                    .into(iv_head);
            //名称
            tv_title.setText(detailBean.getUser().getNickName());

            //VIP和svip
            if (detailBean.getUser().getUserLevel() == 2 || detailBean.getUser().getUserLevel() == 3) {
                tv_title.setTextColor(getResources().getColor(R.color.color_fd033a));
            } else {
                tv_title.setTextColor(getResources().getColor(R.color.color_333333));
            }

            //性别
            if (detailBean.getUser().getSexType() == 1) {
                linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
                iv_sex.setImageResource(R.mipmap.icon_male);
            } else {
                linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff3ec9);
                iv_sex.setImageResource(R.mipmap.icon_female);
            }

            //年龄
            if (detailBean.getUser().getAge() != 0) {
                tv_age.setVisibility(View.VISIBLE);
                tv_age.setText(String.valueOf(detailBean.getUser().getAge()));
            } else {
                tv_age.setVisibility(View.GONE);
            }

            //会员
            if (detailBean.getUser().getUserLevel() == 2) {
                tv_vip.setVisibility(View.VISIBLE);
                tv_vip.setText(getResources().getString(R.string.vip));
                tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
            } else if (detailBean.getUser().getUserLevel() == 3) {
                tv_vip.setVisibility(View.VISIBLE);
                tv_vip.setText(getResources().getString(R.string.svip));
                tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
            } else {
                tv_vip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取动态详情
     *
     */
    private void getAttentionDetailsData() {
        //请求动态详情
        if (!TextUtils.isEmpty(id)) {
            // The full post returns in getDynamicDetailResult. With an empty id, no request is
            // made and the header keeps whatever the intent supplied.
            presenter.findCircleDetail(id);
        }
    }

    /**
     * 评论数据
     *
     */
    private void getCommentData() {
        //请求评论详情
        if (!TextUtils.isEmpty(id)) {
            // 获取评论
            presenter.getCommentList(getJsonParams(page));
        }
    }

    /**
     * 子评论数据
     *
     */
    private void getChildCommentData(CommentItemBean item) {
        // Page and size come from the comment's own reply page, so each top-level comment pages
        // its replies independently. getChildCommentSuccess later advances the page on whatever
        // itemBean holds at that time.
        presenter.getChildCommentList(getChildCommentParams(item));
    }

    /**
     * 拼接评论参数
     *
     */
    private String getJsonParams(int pageIndex) {
        // Builds the comment list request body. For example, page 2 of post "abc" becomes
        // {"page":2,"size":10,"circleId":"abc"}. If id is null, org.json's put drops the key, so
        // circleId is left out. On a JSONException the method returns an empty string.
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", pageIndex);
            obj.put("size", size);
            obj.put("circleId", id);
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 拼接子评论参数
     *
     */
    private String getChildCommentParams(CommentItemBean item) {
        // Builds the reply page request from the comment's reply page state and the comment id,
        // with no reference to the post id.
        JSONObject obj = new JSONObject();
        try {
            obj.put("page", item.getReplyPage().getPage());
            obj.put("size", item.getReplyPage().getSize());
            obj.put("commentId", item.getId());
            return obj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 屏蔽数据
     *
     */
    private void shieldData() {
        // The progress dialog shown here is dismissed in dynamicShieldResult, whether the call
        // succeeds or fails.
        DialogLoadingManager.showProgressDialog(this, "正在请求");
        presenter.dynamicShield(id);
    }

    /**
     * Sends the post to the chosen friend. The dialog is dismissed in sendDynamicMessageResult,
     * which opens the chat on success.
     */
    private void getSendMessageData(String pin) {
        DialogLoadingManager.showProgressDialog(this, "正在发送");
        presenter.sendDynamicMessage(pin, id);
    }

    /**
     * Wires every tap and keyboard listener. It calls adapter.setCommentListener, so intData must
     * have created the adapter before this runs.
     */
    @Override
    protected void bindEvent() {

        //头像
        iv_head.setOnClickListener(v -> {
            // Opens the author's profile by pin. It reads detailBean when tapped, so it needs a
            // bean by then.
            startActivity(new Intent(AttentionDetailsActivity.this, MineCenterActivity.class)
                    .putExtra("pin", detailBean.getPin()));
        });

        //返回
        iv_back.setOnClickListener(v -> {
            // The keyboard is closed before finishing so it does not stay up over the previous
            // screen.
            closeKeyboard(this);
            finish();
        });

        //监听软键盘
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //软键盘显示:
                if (commentView != null) {
                    // Runs only when the dialog targets a specific row. The 200 ms delay lets the
                    // dialog reposition above the keyboard before the bar is measured.
                    commentView.postDelayed(() -> {
                        int llCommentInputY = getCoordinateY(llCommentInput);
                        // distance is the tapped row's bottom minus the bar's top, both in screen
                        // pixels. For example, a row bottom at 1500 and a bar top at 1100 give
                        // 400, so bottom padding equal to the keyboard height is added and the
                        // list scrolls 400 px.
                        int distance = itemBottomY - llCommentInputY;
                        if (distance > 0) {
                            recycleView.setPadding(0, recycleView.getPaddingTop(), 0, height);
                        }
                        // A negative distance means the row is already above the bar. The list
                        // then scrolls back by that amount without extra padding.
                        recycleView.smoothScrollBy(0, distance);
                    }, 200);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //软键盘隐藏:
                if (dialog != null && dialog.isShowing()) {
                    // Waits 200 ms and closes the dialog only if the emoji picker is still hidden.
                    // A keyboard hidden to make room for the picker keeps the dialog open.
                    getHandler().postDelayed(() -> {
                        if (emoticonPickerView.getVisibility() == View.GONE) {
                            dialog.dismiss();
                        }
                    }, 200);
                }
            }
        });

        //动态管理
        iv_more.setOnClickListener(view -> {
            // Taps within 1000 ms of the previous one are ignored.
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                return;
            }

            //判断登录,
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return;
            }

            showMorePop();
        });

        // The like count is changed on screen right away, while the server result arrives in
        // praiseSuccess or cancelPraiseSuccess, which update detailBean.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                // The button is disabled until the rolling animation ends, so one tap cannot start
                // a second request mid-animation.
                likeButton.setEnabled(false);
                //赞
                if (!TextUtils.isEmpty(id)) {
                    presenter.praise(id);
                }
                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_UP));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                // The listener removes itself on end. Without that, each tap would add another
                // listener that re-enables the button.
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        likeButton.setEnabled(true);
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // The new value is the number currently shown plus one. It is parsed from the
                // view's text, so that text must be a plain integer. The clamp keeps it at or
                // above 0.
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView.getText().toString()) + 1, 0)));
            }

            @Override
            public void unLiked(final LikeButton likeButton) {
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                // Guests return above without the button being disabled. A logged-in tap disables
                // it until the count animation ends.
                likeButton.setEnabled(false);
                //取消赞
                if (!TextUtils.isEmpty(id)) {
                    // An empty id skips the request while the count still animates down.
                    presenter.cancelPraise(id);
                }

                rollingTextView.setAnimationDuration(300L);
                rollingTextView.setCharStrategy(Strategy.SameDirectionAnimation(Direction.SCROLL_DOWN));
                rollingTextView.addCharOrder("0123456789");
                rollingTextView.setAnimationInterpolator(new AccelerateDecelerateInterpolator());
                rollingTextView.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        likeButton.setEnabled(true);
                        rollingTextView.removeAnimatorListener(this);
                    }
                });
                // Shown count minus one, clamped at 0. For example, "0" becomes max(-1, 0) = 0,
                // and "5" becomes 4.
                rollingTextView.setText(String.valueOf(Math.max(Integer.parseInt(rollingTextView.getText().toString()) - 1, 0)));
            }
        });
        // These three views are handled in the activity's onClick below. The activity is
        // registered as their click listener here.
        rl_write_comment.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_stir_up.setOnClickListener(this);

        // Positions passed into these callbacks are data indexes into the adapter's list; the
        // header offset is added only when notifying.
        adapter.setCommentListener(new DetailsAdapter.CommentListener() {

            //点击头像
            @Override
            public void avatarClick(View v, int position) {
                // Opens the profile of the tapped comment's author, ignoring repeat taps within
                // 500 ms.
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                startActivity(new Intent(AttentionDetailsActivity.this, MineCenterActivity.class)
                        .putExtra("pin", adapter.getItem(position).getPin()));
            }

            //点击评论内容条目
            @Override
            public void contentItemClick(View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                // Records the target for a top-level reply: commentType 1, its data index and its
                // view for scroll alignment. commentReplySuccess reads all of these.
                commentPosition = position;
                commentView = view;
                commentType = 1;
                itemBean = adapter.getItem(position);
                // Tapping one's own comment offers delete instead of reply. Tapping someone else's
                // opens the reply box with heightDifference 0.
                if (itemBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
                    showCommentLongClickPop(1);
                } else {
                    showInputDialog(0);
                }
            }

            //长按点击评论内容条目
            @Override
            public void contentItemLongClick(View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                // A comment without an id is not acted on. The long press leaves commentType
                // unchanged and goes straight to the delete/report popup as a top-level comment.
                itemBean = adapter.getItem(position);
                if (TextUtils.isEmpty(itemBean.getId())) {
                    return;
                }
                commentPosition = position;
                showCommentLongClickPop(1);
            }

            //点击加载更多回复
            @Override
            public void loadMoreReplyClick(CommentAdapter adapter, View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                // Stores the nested adapter and the parent comment before requesting its next
                // reply page. getChildCommentSuccess advances the page and appends to this same
                // itemBean's load-more list, so itemBean must still point here when the result
                // arrives.
                commentAdapter = adapter;
                itemBean = AttentionDetailsActivity.this.adapter.getItem(position);
                if (TextUtils.isEmpty(itemBean.getId())) {
                    return;
                }
                getChildCommentData(itemBean);
            }


            //点击评论条目
            @Override
            public void onChildCommentClickListener(CommentAdapter childAdapter, CommentItemBean childItem, View view, int childCommentPosition, int commentPosition) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                if (TextUtils.isEmpty(childItem.getId())) {
                    return;
                }
                // A nested target stores the nested adapter, the reply itself as itemBean and the
                // parent's data index, then sets commentType 2.
                commentAdapter = childAdapter;
                itemBean = childItem;
                AttentionDetailsActivity.this.commentPosition = commentPosition;
                commentView = view;
                commentType = 2;
                //如果是自己的
                if (childItem.getPin().equals(MyApplication.getApplication().getUserPin())) {
                    AttentionDetailsActivity.this.childCommentPosition = childCommentPosition;
                    showCommentLongClickPop(2);
                } else {
                    showInputDialog(0);
                }
            }

            @Override
            public void onChildCommentLongClickListener(CommentAdapter childAdapter, CommentItemBean childItem, View view, int childCommentPosition, int commentPosition) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                if (TextUtils.isEmpty(childItem.getId())) {
                    return;
                }
                // Same target fields as a tap, but always opens the delete/report popup for a
                // nested reply, with no input dialog.
                commentAdapter = childAdapter;
                itemBean = childItem;
                AttentionDetailsActivity.this.commentPosition = commentPosition;
                AttentionDetailsActivity.this.childCommentPosition = childCommentPosition;
                showCommentLongClickPop(2);
            }

            @Override
            public void scroll(int position) {
                // The 10 ms timer defers the scroll past the current pass, so it runs after the
                // adapter's pending layout work.
                addDisposable(Observable.timer(10, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
                    recycleView.smoothScrollToPosition(position);
                }));
            }

            //评论点赞
            @Override
            public void commentPraise(View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                // Sets commentPosition and itemBean before choosing the request.
                // commentPraiseSuccess and commentCancelPraiseSuccess update and redraw that same
                // comment.
                commentPosition = position;
                itemBean = adapter.getItem(position);
                if (TextUtils.isEmpty(itemBean.getId())) {
                    return;
                }
                // The current like flag decides the direction: "YES" sends an unlike and any other
                // value sends a like.
                if (itemBean.getIsLike().equals("YES")) {
                    presenter.commentCancelPraise(itemBean.getId());
                } else {
                    presenter.commentPraise(itemBean.getId());
                }
            }
        });
    }

    /**
     * 显示更多选项
     *
     */
    private void showMorePop() {
        // Builds the option list on each open. Share is left out when Common.shieldFunctionShare
        // is set, and report and shield appear only for other users' posts. The cancel entry is
        // always last.
        List<String> stringList = new ArrayList<>();
        if (!Common.shieldFunctionShare) {
            stringList.add("分享");
        }
        if (detailBean != null) {
            if (!detailBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
                stringList.add("举报");
                stringList.add("屏蔽");
            }
        }
        stringList.add("取消");
        BottomPopup bottomPopup = new BottomPopup(this);
        // Choices are matched by their label text, so labels added above must match these
        // comparisons exactly. The share entry returns false and every other entry returns true.
        bottomPopup.showPopupWindow(stringList, (view, position) -> {
            if (stringList.get(position).equals("分享")) {
                showSharePop();
                return false;
            } else if (stringList.get(position).equals("举报")) {
                // Reports the post itself, passing the post id with the "circle" type.
                startActivity(new Intent(AttentionDetailsActivity.this, ReportActivity.class)
                        .putExtra("type", "circle")
                        .putExtra("toId", id));
            } else if (stringList.get(position).equals("屏蔽")) {
                shieldData();
            }
            return true;
        });
    }

    /**
     * 显示分享
     *
     */
    private void showSharePop() {
        // The first share target picks a friend and returns through onActivityResult with request
        // code 1001. Every other target builds an external share from detailBean.
        BottomCommonSharePopup commonSharePopup = new BottomCommonSharePopup(this);
        commonSharePopup.setOnItemClickListener((view, position, platformBean) -> {
            if (position == 0) {
                startActivityForResult(new Intent(AttentionDetailsActivity.this, SelectFriendActivity.class).putExtra("type", 5), 1001);
            } else {
                List<String> imageList = new ArrayList<>();

                // 场景
                Scene scene = new Scene();
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", id);
                params.put("pin", MyApplication.getApplication().getUserPin());
                params.put("scene", 2002);
                scene.setPath("/scene/dynamic");
                scene.setParams(params);

                // The title uses the author's alias, with an empty string when there is no user.
                // The text falls back to a fixed invitation line when the post has no text.
                String shareTitle = String.format("好友：%s", detailBean.getUser() == null ? "" : detailBean.getUser().getAlias());
                String shareText = TextUtils.isEmpty(detailBean.getContent()) ? "发布优质动态，火速围观~" : detailBean.getContent();
                String videoPath = "";

                //处理文字，视频，图片
                if (detailBean.getResources() != null && !detailBean.getResources().isEmpty()) {
                    // For image posts, every resource path is added. For video posts, each video
                    // adds its derived ".jpeg" cover path and overwrites videoPath, so the last
                    // video wins. Paths stay relative, with no host prefix.
                    for (int i = 0; i < detailBean.getResources().size(); i++) {
                        if (detailBean.getType().equals("img")) {
                            //如果是图片，获取地址
                            imageList.add(detailBean.getResources().get(i).getContent());
                        } else if (detailBean.getType().equals("video")) {
                            //如果是视频
                            String[] split = detailBean.getResources().get(i).getContent().split("\\.");
                            String videoImage = split[0].concat(".jpeg");
                            imageList.add(videoImage);
                            //video
                            videoPath = detailBean.getResources().get(i).getContent();
                        }
                    }
                }

                // The share link is a fixed prefix followed by the post id.
                String shareDynamic = "https://api.media-host.example/invite/#/open?type=dynamic&path=/scene/dynamic&id=" + id;
                // The platform matched by Douyin.NAME goes through initDouYin; every other
                // platform goes through initNormal together with the link scene.
                if (platformBean.getName().equals(Douyin.NAME)) {
                    OtherShareUtils.getInstance().initDouYin(this, platformBean, shareTitle, shareText, imageList, videoPath, shareDynamic, true, true);
                } else {
                    OtherShareUtils.getInstance().initNormal(this, platformBean, scene, shareTitle, shareText, imageList, videoPath, shareDynamic, false, true);
                }

            }
        });
        commonSharePopup.showPopupWindow();
    }

    /**
     * 是否是自己,显示底部菜单
     * type = 1 主评论
     * type = 2 子评论
     */
    private void showCommentLongClickPop(int type) {
        List<String> stringList = new ArrayList<>();
        if (itemBean.getPin().equals(MyApplication.getApplication().getUserPin())) {
            stringList.add(getResources().getString(R.string.mark_item_del));
        } else {
            stringList.add(getResources().getString(R.string.to_report));
        }
        stringList.add("取消");
        BottomPopup bottomPopup = new BottomPopup(this);
        bottomPopup.showPopupWindow(stringList, (view, position) -> {
            // Labels are compared with the same string resources used to build the list, so both
            // stay in step if the resources change.
            if (stringList.get(position).equals(getResources().getString(R.string.mark_item_del))) {
                DialogLoadingManager.showProgressDialog(AttentionDetailsActivity.this, "正在删除");
                presenter.delCommentAndReply(type, itemBean.getId());
            } else if (stringList.get(position).equals(getResources().getString(R.string.to_report))) {
                // Reports the comment author by pin under the "user" type, not the comment itself.
                startActivity(new Intent(AttentionDetailsActivity.this, ReportActivity.class)
                        .putExtra("type", "user")
                        .putExtra("toId", itemBean.getPin()));
            }
            return true;
        });
    }

    /**
     * 正文扩展
     */
    private void setExpandView() {
        // Posted so the line count is read after the text has been laid out. Text over five lines
        // is clipped to five line heights and the toggle is shown. For example, 8 lines at 40 px
        // gives a 200 px height.
        tv_content.post(new Runnable() {
            @Override
            public void run() {
                if (tv_content.getLineCount() > 5) {
                    tv_content.setHeight(tv_content.getLineHeight() * 5);
                    tv_expand.setVisibility(View.VISIBLE);
                } else {
                    tv_content.setHeight(tv_content.getLineHeight() * tv_content.getLineCount());
                    tv_expand.setVisibility(View.GONE);
                }
            }
        });
        // A new listener is set on each call, so its expand state starts collapsed whenever the
        // header is redrawn.
        tv_expand.setOnClickListener(new View.OnClickListener() {

            boolean isExpand;

            @Override
            public void onClick(View view) {
                isExpand = !isExpand;
                // Stops a running height animation first, so startHeight is the height on screen
                // now rather than the height it was heading for.
                tv_content.clearAnimation();
                final int startHeight = tv_content.getHeight();
                final int tempHeight;
                if (isExpand) {
                    // tempHeight is the change from the current height. Expanding 8 lines of 40 px
                    // from 200 px gives 320 - 200 = 120; collapsing from 320 px gives 200 - 320 =
                    // -120.
                    tempHeight = tv_content.getLineHeight() * tv_content.getLineCount() - startHeight;
                    tv_expand.setText(R.string.collapse_text);
                } else {
                    tempHeight = tv_content.getLineHeight() * 5 - startHeight;
                    tv_expand.setText(R.string.expand_text);
                }
                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // Height moves linearly in time from startHeight toward startHeight plus
                        // tempHeight over the 200 ms set below.
                        tv_content.setHeight((int) (startHeight + tempHeight * interpolatedTime));
                    }
                };
                animation.setDuration(200);
                tv_content.startAnimation(animation);
            }
        });
    }

    private ImageView video_thumb;

    private MultiView multiView;

    private RelativeLayout rl_video;

    /**
     * The write-comment bar falls through into the comment-count case, so both open a top-level
     * comment with no target row and no scroll alignment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_write_comment:
                //写评论
            case R.id.tv_comment:
                //评论
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }
                // commentType 0 makes the send button post to the post id. A null commentView
                // skips row measurement and the keyboard scroll step.
                commentType = 0;
                commentView = null;
                showInputDialog(0);
                break;

            case R.id.tv_stir_up:
                //判断登录,
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(AttentionDetailsActivity.this);
                    return;
                }

                // 跳转动态会话
                NimUIKit.startP2PSession(this, "bars_" + detailBean.getPin());
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001, the friend picker opened from sharing, is handled here.
        switch (requestCode) {
            //分享
            case 1001:
                if (resultCode == RESULT_OK) {
                    final List<FriendBean.ListBean> list = data.getParcelableArrayListExtra("data");
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    String pin = "";
                    // Only the first friend with a non-empty pin receives the post. Other
                    // selections are ignored.
                    for (FriendBean.ListBean item : list) {
                        if (!TextUtils.isEmpty(item.getPin())) {
                            pin = item.getPin();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(pin)) {
                        getSendMessageData(pin);
                    } else {
                        ToastUtil.showToast(AttentionDetailsActivity.this, "选择的好友pin为空");
                    }
                }
                break;
        }
    }

    /**
     * 展示评论输入弹窗
     *
     */
    public void showInputDialog(int heightDifference) {
        // The target row is disabled until the dialog closes. itemBottomY is its bottom edge in
        // screen pixels plus heightDifference; keyBoardShow compares it with the input bar.
        if (commentView != null) {
            commentView.setEnabled(false);
            itemBottomY = getCoordinateY(commentView) + commentView.getHeight() + heightDifference;
        }

        // The dialog object is created once and reused, but its content is inflated fresh each
        // time. editTextComment, llCommentInput and emoticonPickerView therefore always point at
        // the newest dialog's views.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (dialog == null) {
            dialog = new BottomDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        editTextComment = contentView.findViewById(R.id.editTextComment);
        llCommentInput = contentView.findViewById(R.id.commentBottomLayout);
        //回复时提示回复对象
        if ((commentType == 1 || commentType == 2) && itemBean != null) {
            // Replies show the target's nickname as the hint; top-level comments keep the layout's
            // hint.
            editTextComment.setHint(String.format("回复 : %s", itemBean.getUser().getNickName()));
        }
        scrollView = contentView.findViewById(R.id.scrollView);
        buttonSendComment = contentView.findViewById(R.id.buttonSendComment);
        emoticonPickerView = contentView.findViewById(R.id.emoticon_picker_view);
        emoticonPickerView.setWithSticker(true);
        iv_expression = contentView.findViewById(R.id.iv_expression);

        dialog.setContentView(contentView);

        // Touching the area around the input hides the keyboard and closes the dialog. Returning
        // true consumes the touch.
        scrollView.setOnTouchListener((v, event) -> {
            //显示软键盘时，点击屏幕其他区域，隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(contentView, InputMethodManager.HIDE_NOT_ALWAYS);
            //隐藏软件盘，基于本activity所拥有的View，任何一个view都可以
            inputMethodManager.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
            dialog.dismiss();
            return true;
        });

        dialog.show();
        // The keyboard is requested 200 ms after the dialog shows, once the input field is on
        // screen.
        addDisposable(Observable.timer(200, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editTextComment, 0);
        }));

        // Undoes the setup done while typing: the target row is re-enabled and the extra bottom
        // padding from keyBoardShow is removed.
        dialog.setOnDismissListener(dialogInterface -> {
            if (commentView != null) {
                commentView.setEnabled(true);
            }
            recycleView.setPadding(0, recycleView.getPaddingTop(), 0, 0);
        });

        buttonSendComment.setOnClickListener(view -> {
            String content = editTextComment.getText().toString();

            // Input that is empty after trimming shows a prompt and sends nothing, keeping the
            // dialog open.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.showToast(AttentionDetailsActivity.this, "请输入内容");
                return;
            }

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
            inputMethodManager.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
            dialog.dismiss();
            // The typed text is kept because the success callbacks copy it into the returned bean
            // before showing it.
            comment = content;
            //评论
            if (commentType == 0) {
                presenter.sendComment(id, content);
            } else if (commentType == 1) {
                //正常回复
                if (itemBean != null) {
                    presenter.sendCommentReply(itemBean.getId(), content);
                }
            } else if (commentType == 2) {
                //精确回复
                if (itemBean != null) {
                    presenter.sendChildCommentReply(itemBean.getId(), content);
                }
            }
        });
        editTextComment.setOnTouchListener((v, event) -> {
            // Touching the field closes the emoji picker and restores the emoji icon. Returning
            // false lets the EditText still take the touch for cursor placement.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideEmojiLayout();
                iv_expression.setBackgroundResource(R.drawable.nim_message_input_emotion);
            }
            return false;
        });

        editTextComment.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the range just changed, as recorded in onTextChanged, is scanned for
                // emoticon text to turn into images.
                MoonUtil.replaceEmoticons(AttentionDetailsActivity.this, editable, start, count);

                int editEnd = editTextComment.getSelectionEnd();
                // The listener is removed while it trims, so its own deletions do not call it
                // again.
                editTextComment.removeTextChangedListener(this);
                // Deletes one character before the cursor until StringUtil.counterChars is within
                // the configured maximum or the cursor reaches 0. For example, with a limit of 5
                // and "abcdefg" with the cursor at 7, it removes g and f and leaves the cursor at
                // 5.
                while (StringUtil.counterChars(editable.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    editable.delete(editEnd - 1, editEnd);
                    --editEnd;
                }
                editTextComment.setSelection(editEnd);
                editTextComment.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        iv_expression.setOnClickListener(view -> {
            toggleEmojiLayout();
        });
    }

    /**
     * Returns the view's top edge in screen coordinates, which is the same frame for list rows and
     * for the dialog's input bar.
     */
    private int getCoordinateY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void getDynamicDetailResult(AttentionItemBean itemBean, Object result, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // With no bean, the message is shown, and the screen closes only when result equals
        // "no.data".
        if (itemBean == null) {
            ToastUtil.showToast(AttentionDetailsActivity.this, message);
            if (result.equals("no.data")) {
                //已删除，则关闭
                finish();
            }
            return;
        }
        // With no prefilled bean, or one without a user, the server bean replaces it and the whole
        // header is redrawn.
        if (detailBean == null || detailBean.getUser() == null) {
            detailBean = itemBean;
            // 处理头部数据
            initHearData();
        } else {
            // Otherwise only the user, like state, counts and time are merged into the existing
            // bean, and the prefilled text and media stay as drawn.
            detailBean.setUser(itemBean.getUser());
            initUserView();
            detailBean.setIsLike(itemBean.getIsLike());
            detailBean.setCommentCount(itemBean.getCommentCount());
            detailBean.setThumbsupCount(itemBean.getThumbsupCount());

            //点赞数
            rollingTextView.setText(String.valueOf(Math.max(itemBean.getThumbsupCount(), 0)), false);

            //评论
            tv_comment.setText(String.valueOf(itemBean.getCommentCount()));

            //发布时间
            tv_time.setText(TimeTransform.formatTime(this, TimeTransform.stringToTimeMsg(itemBean.getCreateTime()), true));

            //点赞
            if (itemBean.getIsLike().equals("YES")) {
                //已点赞
                likeButton.setLiked(true);
            } else {
                likeButton.setLiked(false);
            }

            //全部评论
            tv_all_count.setText("全部评论(" + itemBean.getCommentCount() + ")");
        }
        // Broadcasts the merged bean so other lists can refresh their copy of this post.
        senNotice();
    }

    /**
     * 评论接口返回
     *
     */
    @Override
    public void commentSuccess(CommentItemBean bean) {
        //添加评论
        bean.setContent(comment);
        // The server bean gets the typed text and a user built from the logged-in profile, so it
        // can be shown without refetching the list.
        UserSelfBean userBean = new UserSelfBean();
        userBean.setIcon(MyApplication.getApplication().getUser_2().getIcon());
        userBean.setNickName(MyApplication.getApplication().getUser_2().getNickName());
        bean.setPin(MyApplication.getApplication().getUser_2().getPin());
        userBean.setSexType(MyApplication.getApplication().getUser_2().getSexType());
        userBean.setUserLevel(MyApplication.getApplication().getUser_2().getUserLevel());
        bean.setUser(userBean);
        bean.setIsLike("NO");
        // Inserted at data index 0, which is adapter position 1 just below the header.
        adapter.getDateSet().add(0, bean);
        adapter.notifyItemInserted(1);
        // Re-sets the like number without animation from the bean's stored count.
        rollingTextView.setText(String.valueOf(Math.max(detailBean.getThumbsupCount(), 0)), false);
        // The comment count is raised locally, and the labels and broadcast below use the new
        // value.
        detailBean.setCommentCount(detailBean.getCommentCount() + 1);

        //改变控件等数据
        tv_comment.setText(String.valueOf(detailBean.getCommentCount()));
        tv_all_count.setText(String.format("全部评论(%s)", String.valueOf(detailBean.getCommentCount())));
        //发送数据
        senNotice();
    }

    /**
     * 评论失败接口返回
     *
     */
    @Override
    public void commentFail(Object result, String message) {
        ToastUtil.showToast(AttentionDetailsActivity.this, message);
    }

    /**
     * 评论列表接口返回
     *
     */
    @Override
    public void getCommentSuccess(List<CommentItemBean> beanList) {
        // Also dismisses the loading dialog from initHearData. Page 0 resets the no-more flag and
        // clears old data, so a first page replaces the list while later pages append.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (page == 0) {
            refreshLayout.setNoMoreData(false);
            itemBeanList.clear();
        }
        // 不足一页则没有更多数据
        if (beanList.size() < size) {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishLoadMore();
        itemBeanList.addAll(beanList);
        adapter.setData(itemBeanList);
    }

    /**
     * 评论列表失败接口返回
     *
     */
    @Override
    public void getCommentFail(Object result, String message) {
        // The page number is rolled back so the next load-more asks for the same page again; page
        // 0 stays at 0.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (page > 0) {
            page--;
        }
        refreshLayout.finishLoadMore();
        ToastUtil.showToast(AttentionDetailsActivity.this, message);
    }

    /**
     * 回复、精确回复 接口返回
     *
     */
    @Override
    public void commentReplySuccess(CommentItemBean bean) {
        //添加精确回复
        bean.setContent(comment);
        // The reply is shown using the logged-in user's profile and the typed text stored in
        // comment.
        UserSelfBean userBean = new UserSelfBean();
        userBean.setIcon(MyApplication.getApplication().getUser_2().getIcon());
        bean.setPin(MyApplication.getApplication().getUser_2().getPin());
        userBean.setNickName(MyApplication.getApplication().getUser_2().getNickName());
        userBean.setSexType(MyApplication.getApplication().getUser_2().getSexType());
        userBean.setUserLevel(MyApplication.getApplication().getUser_2().getUserLevel());
        bean.setUser(userBean);
        // For a top-level reply, itemBean is the row set by contentItemClick. The reply is added
        // first in its reply list, the row's reply total at commentPosition rises by one, and the
        // whole row is redrawn.
        if (commentType == 1) {
            bean.setDataType("reply");
            itemBean.getReplyPage().getContent().add(0, bean);
            adapter.getDateSet().get(commentPosition).getReplyPage().setReplyTotalCount(adapter.getDateSet().get(commentPosition).getReplyPage().getReplyTotalCount() + 1);
            //刷新主体
            adapter.notifyItemChanged(commentPosition + 1);
        } else if (commentType == 2) {
            // For a nested reply, the bean records who was replied to, taken from the tapped
            // reply's user.
            bean.setDataType("replyAgain");
            UserSelfBean toUserBean = new UserSelfBean();
            toUserBean.setIcon(itemBean.getUser().getIcon());
            toUserBean.setNickName(itemBean.getUser().getNickName());
            toUserBean.setSexType(itemBean.getUser().getSexType());
            bean.setToUser(toUserBean);
            // Added at index 0 of the nested adapter's list and of the parent row's reply list.
            // The parent's total rises by one, and only the nested list is notified of the insert.
            commentAdapter.getDateSet().add(0, bean);
            adapter.getDateSet().get(commentPosition).getReplyPage().getContent().add(0, bean);
            adapter.getDateSet().get(commentPosition).getReplyPage().setReplyTotalCount(adapter.getDateSet().get(commentPosition).getReplyPage().getReplyTotalCount() + 1);
            //刷新子布局
            commentAdapter.notifyItemInserted(0);
        }
    }

    /**
     * 回复、精确回复 接口返回
     *
     */
    @Override
    public void commentReplyFail(Object result, String message) {
        ToastUtil.showToast(AttentionDetailsActivity.this, message);
    }

    /**
     * 子评论接口返回
     *
     */
    @Override
    public void getChildCommentSuccess(List<CommentItemBean> beanList) {
        // 设置页码
        itemBean.getReplyPage().setPage(itemBean.getReplyPage().getPage() + 1);
        // 添加数据
        itemBean.getReplyPage().getLoadMoreList().addAll(beanList);
    }

    /**
     * 子评论失败接口返回
     *
     */
    @Override
    public void getChildCommentFail(Object result, String message) {
        ToastUtil.showToast(AttentionDetailsActivity.this, message);
    }

    /**
     * 删除评论---接口返回/删除回复---接口返回
     *
     */
    @Override
    public void delReviewResult(Object result, int deleteType, String commentId, Object tag, String errorMessage) {
        // A null result means failure: the message is shown and nothing changes.
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(AttentionDetailsActivity.this, errorMessage);
            return;
        }
        //删除主评论
        if (deleteType == 1) {
            // A top-level delete lowers the post's comment count, then removes the row at its data
            // index and notifies one position later because of the header.
            detailBean.setCommentCount(detailBean.getCommentCount() - 1);
            adapter.getDateSet().remove(commentPosition);
            adapter.notifyItemRemoved(commentPosition + 1);
        }
        //删除子评论
        else if (deleteType == 2) {
            // A nested delete removes the reply at childCommentPosition from the parent's list and
            // lowers the parent's reply total. The post's comment count is left unchanged in this
            // case.
            adapter.getDateSet().get(commentPosition).getReplyPage().getContent().remove(childCommentPosition);
            adapter.getDateSet().get(commentPosition).getReplyPage().setReplyTotalCount(adapter.getDateSet().get(commentPosition).getReplyPage().getReplyTotalCount() - 1);
            adapter.notifyItemChanged(commentPosition + 1);
        }
        //改变控件等数据
        tv_comment.setText(String.valueOf(detailBean.getCommentCount()));
        tv_all_count.setText(String.format("全部评论(%s)", String.valueOf(detailBean.getCommentCount())));
        senNotice();
    }

    @Override
    public void onEmojiSelected(String key) {
        // "/DEL" from the picker sends a backspace key event to the field, so emoticon spans are
        // removed the way the keyboard would remove them.
        Editable editable = editTextComment.getText();
        if (key.equals("/DEL")) {
            editTextComment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL));
        } else {
            // 获取当前光标位置，在指定位置上添加表情图片文本
            int curPosition = editTextComment.getSelectionStart();
            int endPosition = editTextComment.getSelectionEnd();
            // A negative selection start is clamped to 0. The key then replaces the range up to
            // the selection end, so a selection is overwritten and a bare cursor inserts in place.
            curPosition = curPosition >= 0 ? curPosition : 0;
            editable.replace(curPosition, curPosition >= 0 ? endPosition : 0, key);
        }
    }

    /**
     * Sticker picks and the add button do nothing on this screen.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
    }

    @Override
    public void onAddClickListener() {
    }

    /**
     * 切换表情输入布局
     *
     */
    private void toggleEmojiLayout() {
        // A visible picker is swapped for the keyboard and the emoji icon; otherwise the keyboard
        // is swapped for the picker and the keyboard icon.
        if (null != emoticonPickerView && emoticonPickerView.getVisibility() != View.GONE) {
            hideEmojiLayout();
            iv_expression.setBackgroundResource(R.drawable.nim_message_input_emotion);
        } else {
            showEmojiLayout();
            iv_expression.setBackgroundResource(R.drawable.nim_message_input_keyboard);
        }
    }

    /**
     * 显示表情输入布局
     *
     */
    private void showEmojiLayout() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editTextComment.getWindowToken(), 0);
        // The picker appears 200 ms after the keyboard is asked to hide, so the two do not share
        // the space at once.
        getHandler().postDelayed(showEmojiRunnable, 200);
        emoticonPickerView.show(this);
    }

    /**
     * Held in a field so hideEmojiLayout can cancel a pending show.
     */
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 关闭表情输入布局
     *
     */
    private void hideEmojiLayout() {
        // Cancels a pending show first; otherwise a quick toggle could reopen the picker after it
        // was closed.
        getHandler().removeCallbacks(showEmojiRunnable);
        if (null != emoticonPickerView) {
            emoticonPickerView.setVisibility(View.GONE);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editTextComment, 0);
    }

    @Override
    public void fail(Object result, String message) {

    }

    /**
     * Advances page before requesting; getCommentFail steps it back if the request fails.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        //每页10条数据，当加载数据之后，上拉加载
        page++;
        //获取评论
        getCommentData();
    }

    /**
     * 通知列表刷新
     *
     */
    private void senNotice() {
        // Posts the current detailBean under this tag after like, comment, delete and detail
        // refresh.
        RxBus.get().post("refresh_dynamic_and_near_item", detailBean);
    }

    @Override
    public void commentPraiseSuccess() {
        // Marks itemBean liked and raises its count, then redraws its row, at commentPosition plus
        // the header offset, after 500 ms.
        itemBean.setIsLike("YES");
        itemBean.setLikeCount(itemBean.getLikeCount() + 1);
        getHandler().postDelayed(() -> adapter.notifyItemChanged(commentPosition + 1), 500);
    }

    @Override
    public void commentPraiseFail(Object result, String message) {

    }

    @Override
    public void commentCancelPraiseSuccess() {
        // The reverse of the like path: clears the flag, lowers the count by one and redraws the
        // same row after 500 ms.
        itemBean.setIsLike("NO");
        itemBean.setLikeCount(itemBean.getLikeCount() - 1);
        getHandler().postDelayed(() -> adapter.notifyItemChanged(commentPosition + 1), 500);
    }

    @Override
    public void commentCancelPraiseFail(Object result, String message) {

    }

    /**
     * 动态屏蔽
     *
     */
    @Override
    public void dynamicShieldResult(Object result, String dynamicId, Object info, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the message is shown and the screen stays open.
        if (result == null) {
            ToastUtil.showToast(AttentionDetailsActivity.this, message);
            return;
        }
        // On success, the hidden post's id is broadcast, a toast is shown and the screen closes.
        RxBus.get().post("circle_shield_dynamic", dynamicId);
        ToastUtil.showToast(AttentionDetailsActivity.this, "屏蔽成功");
        finish();
    }

    /**
     * 发送动态消息
     *
     */
    @Override
    public void sendDynamicMessageResult(Object result, String pin, Object info, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(AttentionDetailsActivity.this, message);
            return;
        }
        // Opens the chat with the chosen friend, using the same prefixed account form as the
        // author chat, then closes this screen.
        NimUIKit.startP2PSession(this, "bars_" + pin);
        finish();
    }

    /**
     * 动态点赞
     *
     */
    @Override
    public void praiseSuccess() {
        // The shown number was already raised by the like animation, so only the button, the
        // bean's count and like flag are updated here, followed by a broadcast.
        likeButton.setLiked(true);
        detailBean.setThumbsupCount(detailBean.getThumbsupCount() + 1);
        detailBean.setIsLike("YES");
        senNotice();
    }

    /**
     * 动态取消点赞
     *
     */
    @Override
    public void cancelPraiseSuccess() {
        // Mirrors praiseSuccess: the bean's count drops by one and the flag becomes "NO".
        likeButton.setLiked(false);
        detailBean.setThumbsupCount(detailBean.getThumbsupCount() - 1);
        detailBean.setIsLike("NO");
        senNotice();
    }

    /**
     * 删除动态
     *
     */
    @Subscribe(tags = @Tag("mine_delete_dynamic"), thread = EventThread.MAIN_THREAD)
    public void onReceiveFinish(String deleteId) {
        // Closes the screen when the deleted post id matches this one; an empty id never matches.
        if (!TextUtils.isEmpty(id)) {
            if (id.equals(deleteId)) {
                finish();
            }
        }
    }

    /**
     * 登录更新
     *
     */
    @Subscribe(tags = @Tag("login_success_update"), thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean isLogin) {
        //动态管理
        if (MyApplication.getApplication().getUser_2() != null) {
            // After a login event, hides the more menu if the new user wrote this post.
            if (detailBean != null) {
                if (MyApplication.getApplication().getUserPin().equals(detailBean.getPin())) {
                    // 本人
                    iv_more.setVisibility(View.GONE);
                }
            }
        }
    }
}
