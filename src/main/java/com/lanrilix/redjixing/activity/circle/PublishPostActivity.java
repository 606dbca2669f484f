/*
 * Composes and publishes a post made of text plus either images or a single video. Picked media
 * paths live in `list`; `delLayout` reads them to set `type` and choose between the image grid and
 * the video thumbnail, and `fixBottom` moves the settings bar below the grid whenever the item
 * count changes. Sending asks for confirmation, compresses images with Luban or uploads the video
 * as is, and the presenter calls back `uploadFileSuccess` with the uploaded paths. That callback
 * then calls `executePost`, and `publishCircleResult` closes the screen on success. The visibility
 * setting is chosen in a fragment that reports back through `dismissFragment(String, String)`.
 */
package com.lanrilix.redjixing.activity.circle;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ScreenUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.SendDynamicAdapter;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.callback.ItemTouchHelperCallback;
import com.lanrilix.redjixing.callback.OnRecyclerItemClickListener;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.fragment.community.circle.PublishCircleSettingFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.camera.CameraActivity;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@SuppressWarnings("all")
public class PublishPostActivity extends BaseActivity<ModelPresenter> implements PresenterView.PublishCircleView, PresenterView.UploadFileView {

    private AutoSplitTextView tv_back;
    private AutoSplitTextView tv_send;
    private EditText edit_text;
    private NestedScrollView scrollView;
    private RecyclerView recycleView;
    private SendDynamicAdapter adapter;
    private RelativeLayout video_rl;
    private ImageView video_thumb;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Media paths for the post. `delLayout` treats a single entry ending in "mp4" as a video.
     * After a pick or a photo it is rebound to the adapter's data set.
     */
    private List<String> list = new ArrayList<>();
    private ArrayList<String> dragImages = new ArrayList<>();
    private int lineSpace;//间距
    private int bottomItemHeight;//底部item的高
    private AutoSplitTextView tv_del;
    private ItemTouchHelperCallback callback;
    private ItemTouchHelper itemTouchHelper;
    private AutoSplitTextView tv_label;
    private LinearLayout linear_container;
    /**
     * Y offset in RecyclerView touch coordinates where the rows under the grid begin. It is
     * recomputed in `fixBottom` and used by `onOtherClick` to find which row was tapped.
     */
    private int judgeClickMargin;
    /**
     * 1 means album and 2 means camera. It is set in `showPopup` and read later by
     * `chooseVideoAndPic`, once permission is granted or on return from request 1002.
     */
    private int chooseFlag;
    private RelativeLayout rl_person;
    private PublishCircleSettingFragment circleFragment;
    private FragmentManager ft;
    private AutoSplitTextView tv_group_name;
    /**
     * One of "text", "img" or "video", set by `delLayout`. It chooses the upload path in
     * `executePublish` and the media type in `uploadFileSuccess`.
     */
    private String type = "text";
    /**
     * Visibility value sent with the post. It is handed to the settings fragment and replaced
     * through `dismissFragment(String, String)`.
     */
    private String openType = "PUBLIC";
    private TipsDialog dialog;
    private List<File> fileList = new ArrayList<>();
    String postBarId;
    String postBarName;
    String content;
    private static final String TAG = "PublishPostActivity";

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_post);
    }

    @Override
    protected void initView() {
        tv_back = findView(R.id.tv_back);
        tv_send = findView(R.id.tv_send);
        scrollView = findView(R.id.scrollView);
        edit_text = findView(R.id.edit_text);
        video_rl = findView(R.id.video_rl);
        video_thumb = findView(R.id.video_thumb);
        recycleView = findView(R.id.recycleView);
        tv_del = findView(R.id.tv_del);
        tv_label = findView(R.id.tv_label);
        tv_group_name = findView(R.id.tv_group_name);
        linear_container = findView(R.id.linear_container);
        rl_person = findView(R.id.rl_person);
    }

    @Override
    protected void intData() {
        // `postBarId` is later sent as the target id in `executePost`.
        postBarId = getIntent().getStringExtra("postBarId");
        postBarName = getIntent().getStringExtra("postBarName");
        tv_group_name.setText(postBarName);
        bottomItemHeight = getResources().getDimensionPixelSize(R.dimen.mm_60);
        lineSpace = (int) getResources().getDimension(R.dimen.mm_0_5);
        video_rl.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);

        initPicLayout();
    }

    @Override
    protected void bindEvent() {
        tv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        //处理scrollView 和 editText 的冲突
        edit_text.setOnTouchListener((v, event) -> {
            // While a finger is down on the text field, the scroll view is told not to steal the
            // gesture, so long text can scroll inside the field. The flag is released on
            // ACTION_UP, and returning false still lets the EditText handle the event.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });

        //recycle item 的点击事件
        recycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(recycleView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vHolder) {
                // The position one past the last path is treated as the add cell. It opens the
                // album/camera popup instead of the preview.
                if (vHolder.getAdapterPosition() == adapter.getDateSet().size()) {
                    closeKeyboard(PublishPostActivity.this);
                    showPopup();
                } else {
                    List<FilesBean> filesBeanList = new ArrayList<>();
                    // Each thumbnail's on-screen bounds are captured with its path, so the preview
                    // can start from where each image sits in the grid.
                    for (int i = 0; i < adapter.getDateSet().size(); i++) {
                        //获取每个缩略图的可见区域和图片地址
                        SquareRelativeLayout relativeLayout = (SquareRelativeLayout) mGridLayoutManager.findViewByPosition(i);
                        Rect bounds = new Rect();
                        SquareImageView thumbView = (SquareImageView) relativeLayout.getChildAt(0);
                        thumbView.getGlobalVisibleRect(bounds);
                        FilesBean fb = new FilesBean();
                        fb.setUrl(adapter.getDateSet().get(i));
                        fb.setmBounds(bounds);
                        filesBeanList.add(fb);
                    }
                    GPreviewBuilder.from(PublishPostActivity.this)
                            .setData(filesBeanList)
                            .setCurrentIndex(vHolder.getAdapterPosition())
                            .setUserFragment(PhotoFragment.class)
                            .setDrag(false,0.3f)
                            .setType(GPreviewBuilder.IndicatorType.Dot)//小圆点
                            .setIsScale(true)
                            .start();//启动
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vHolder) {
                // The add cell cannot be dragged. Only real media items start a drag.
                if (vHolder.getAdapterPosition() != adapter.getDateSet().size()) {
                    closeKeyboard(PublishPostActivity.this);
                    itemTouchHelper.startDrag(vHolder);
                }
            }

            @Override
            public void onOtherClick(MotionEvent motionEvent) {

                // Handles taps that hit no item. `y` is measured from the top of the rows under
                // the grid. If `bottomItemHeight` were 60 px and `lineSpace` 1 px, then `sizePic`
                // is 61: y = 30 falls in the first row and only logs, y = 90 falls in the second
                // row and opens the visibility settings, and y = 150 is ignored.
                if (motionEvent.getY() > judgeClickMargin) {
                    int y = (int) motionEvent.getY() - judgeClickMargin;
                    int sizePic = bottomItemHeight + lineSpace;

                    if (y > 0 && y <= sizePic) {
                        LogUtil.e("aaa", "   between   ");
                    } else if (y > sizePic && y <= sizePic * 2) {
                        // The fragment is added into R.id.container and given the current
                        // `openType` as its argument.
                        circleFragment = new PublishCircleSettingFragment();
                        ft = getSupportFragmentManager();
                        ft.beginTransaction().add(R.id.container, circleFragment).commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("openType", openType);
                        circleFragment.setArguments(bundle);
                        ft.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).show(circleFragment).commit();
                    }
                }

            }
        });

        //拖拽监听
        callback.setDragListener(new ItemTouchHelperCallback.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // The drag callback reports whether the dragged item is over the delete area, and
                // the label's text and opacity change to match.
                if (delete) {
                    tv_del.setAlpha(0.8f);
                    tv_del.setText("松手即可删除");
                } else {
                    tv_del.setAlpha(0.5f);
                    tv_del.setText("拖到此处删除");
                }
            }

            @Override
            public void dragState(boolean isStart) {
                if (isStart) {
                    tv_del.setVisibility(View.VISIBLE);
                } else {
                    tv_del.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
                // A drag may have deleted an item and changed the row count, so the bar under the
                // grid is positioned again.
                fixBottom();
            }

            @Override
            public void deleteOk() {

            }
        });

        // Tapping the visibility row opens the same settings fragment as a tap on the second row
        // under the grid.
        rl_person.setOnClickListener(v -> {
            circleFragment = new PublishCircleSettingFragment();
            ft = getSupportFragmentManager();
            ft.beginTransaction().add(R.id.container, circleFragment).commit();
            Bundle bundle = new Bundle();
            bundle.putString("openType", openType);
            circleFragment.setArguments(bundle);
            ft.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).show(circleFragment).commit();
        });

        video_rl.setOnClickListener(v -> {
            // Repeated taps within 1000 ms are ignored. The viewer returns under request 103, and
            // its "isDelete" extra removes the video.
            if (OnFastClickUtil.isFastDoubleClick(v, 1000))
                return;
            Intent intent = new Intent(this, WatchFriendCircleVideoActivity.class);
            intent.putExtra("url", list.get(0));
            intent.putExtra("isDelete", true);
            startActivityForResult(intent, 103);
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                closeKeyboard(PublishPostActivity.this);
                finish();
                break;
            case R.id.tv_send:
                executePublish();
                break;
        }
    }

    private void executePublish() {
        // Publishing is refused only when the trimmed text and the media list are both empty.
        content = edit_text.getText().toString().trim();
        if (TextUtils.isEmpty(content) && list.isEmpty()) {
            ToastUtil.showToast(this, "想法呢？被僵尸吃了吗？");
            return;
        }
        dialog = new TipsDialog(this, "发布帖子", "您正在发布帖子，是否确认？");
        dialog.setOnClickListener(b -> {
            if (b) {
                if (list.isEmpty()) {
                    // Text-only posts skip uploading and go straight to `executePost`.
                    executePost("text", -1, null);
                } else {
                    DialogLoadingManager.showProgressDialog(this, "正在上传", false);
                    if (type.equals("img")) {
                        List<File> selectList = new ArrayList<>();
                        for (String url : list) {
                            selectList.add(new File(url));
                        }
                        // Cleared so that the count check in `onSuccess` starts from zero for this
                        // attempt.
                        fileList.clear();
                        compressPic(selectList);

                    } else if (type.equals("video")) {
                        // The video is uploaded without compression, and the flow continues in
                        // `uploadFileSuccess`.
                        presenter.upLoadFiles(Arrays.asList(new File(list.get(0))));
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * `mediaType` is -1 for text, 1 for images and 3 for video, as chosen in `uploadFileSuccess`.
     * `filesUrls` is null for text posts.
     */
    private void executePost(String type, int mediaType, List<String> filesUrls) {
        DialogLoadingManager.showProgressDialog(this, "正在发布", false);
        presenter.publishCircle(content, String.valueOf(postBarId), openType, type, mediaType, filesUrls);
    }

    private void compressPic(List<File> files) {
        // Luban leaves files under 300 KB as they are and writes the compressed copies to the
        // app's compression folder. `onSuccess` fires once per file, and the upload starts only
        // when the compressed count reaches the number of picked paths: with 3 images, the third
        // `onSuccess` triggers `upLoadFiles`.
        Luban.with(this)
                .load(files)
                .ignoreBy(300)
                .setTargetDir(PathFileManager.getPathPictureCompression(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        fileList.add(file);
                        if (fileList.size() == list.size()) {
                            presenter.upLoadFiles(fileList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a compression error the progress dialog is closed so the user can try
                        // again.
                        LogUtil.e(TAG, e.toString());
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(PublishPostActivity.this, "图片处理失败，请重试");
                    }
                }).launch();
    }

    /**
     * 初始化图片、视频的容器
     */
    private void initPicLayout() {
        // The first call builds a 3-column grid, the adapter and the drag helper. The drag
        // callback gets `list`, the scroll view and the mm_215 offset. Later calls only re-run
        // `fixBottom`. This must run before `bindEvent`, which calls `callback.setDragListener`.
        if (adapter == null) {
            dragImages.addAll(list);
            mGridLayoutManager = new GridLayoutManager(this, 3);

            recycleView.setLayoutManager(mGridLayoutManager);
            recycleView.setHasFixedSize(true);
            adapter = new SendDynamicAdapter(this);
            adapter.setData(list);//设置数据源
            recycleView.setAdapter(adapter);
            fixBottom();
            callback = new ItemTouchHelperCallback(adapter, list, scrollView, getResources().getDimensionPixelSize(R.dimen.mm_215));
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recycleView);
        } else {
            fixBottom();
        }

    }

    /**
     * 底部的固定栏的位置处理
     */
    private void fixBottom() {
        // The row count is the item count divided by 3, rounded up: 4 items give 4/3 = 1 with a
        // remainder, so 2 rows. Four rows, which 10 to 12 items produce, are capped at 3.
        int line = adapter.getItemCount() / 3;
        if (adapter.getItemCount() % 3 != 0) {
            line++;
        }
        if (line == 4) {
            line = 3;
        }
        int screenWidth = ScreenUtils.getScreenSize(this)[0];
        // Cell width is the screen width minus the mm_44 padding, split three ways. For a 1080 px
        // screen and 44 px of padding, that is 345 px.
        int picSize = (screenWidth - getResources().getDimensionPixelSize(R.dimen.mm_44)) / 3;

        int viewLine = (int) getResources().getDimension(R.dimen.mm_1);

        // The bar's top margin is the grid height (cells plus dividers between rows) plus fixed
        // offsets. `judgeClickMargin` then removes the mm_215 and mm_25 parts to get the tap
        // origin used by `onOtherClick`.
        int childMargin = picSize * line + getResources().getDimensionPixelSize(R.dimen.mm_215) + viewLine * (line - 1) +
                getResources().getDimensionPixelSize(R.dimen.mm_18) + getResources().getDimensionPixelSize(R.dimen.mm_25);

        judgeClickMargin = childMargin - getResources().getDimensionPixelSize(R.dimen.mm_215) - getResources().getDimensionPixelSize(R.dimen.mm_25);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_container.getLayoutParams();
        layoutParams.setMargins(0, childMargin, 0, 0);
        linear_container.setLayoutParams(layoutParams);
    }

    /**
     * 显示弹出窗
     */
    public void showPopup() {
        // Options are matched by their string text. Album sets `chooseFlag` to 1 and video sets it
        // to 2, and both then go through the permission check. Cancel does nothing.
        List<String> showList = new ArrayList<>();
        showList.add(getResources().getString(R.string.photo_album));
        showList.add(getResources().getString(R.string.video));
        showList.add(getResources().getString(R.string.cancel));
        new BottomPopup(this)
                .showPopupWindow(showList, (view, position) -> {
                    if (showList.get(position).equals(getResources().getString(R.string.photo_album))) {
                        chooseFlag = 1;
                        PublishPostActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(PublishPostActivity.this);
                    } else if (showList.get(position).equals(getResources().getString(R.string.video))) {
                        chooseFlag = 2;
                        PublishPostActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(PublishPostActivity.this);
                    }
                    return true;
                });
    }

    public void dismissFragment(String openType, String openTypeName) {
        // Stores the chosen visibility and shows its label before hiding the fragment.
        this.openType = openType;
        tv_label.setText(openTypeName);
        dismissFragment();
    }

    public void dismissFragment() {
        // The fragment is hidden, not removed, so `onBackPressed` can keep checking
        // `circleFragment.isVisible()`.
        ft.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).hide(circleFragment).commit();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void uploadFileSuccess(List<String> paths) {
        // Maps the current `type` to the post type and media type, then publishes with the paths
        // returned by the upload.
        DialogLoadingManager.dismissProgressDialog();
        String postType = "text";
        int mediaType = -1;
        if (type.equals("img")) {
            postType = "img";
            mediaType = 1;
        } else if (type.equals("video")) {
            postType = "video";
            mediaType = 3;
        }
        executePost(postType, mediaType, paths);
    }

    @Override
    public void uploadFileFail(Object result, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void publishCircleResult(Object result, Object o1, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result means failure and shows the message. On success an RxBus
        // "circle_publish_post" event goes out before the screen closes.
        if (result == null) {
            ToastUtil.showLongToast(this, msg);
        } else {
            RxBus.get().post("circle_publish_post", true);
            ToastUtil.showToast(PublishPostActivity.this, "发布成功");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return for request 1002 re-runs the picker with the stored `chooseFlag`, whatever
        // the result code.
        if (requestCode == 1002) {
            chooseVideoAndPic();
        }
        if (resultCode == RESULT_OK && requestCode == 103) {
            boolean isDelete = data.getBooleanExtra("isDelete", false);
            if (isDelete) {
                // The video viewer asked for deletion, so the only entry, the video, is removed
                // and the layout drops back.
                list.remove(0);
                delLayout();
            }
        }
        if (resultCode == RESULT_OK && requestCode == 101) {
            // Album picks are appended to the adapter's data, and `list` is then pointed at that
            // same data set before the layout is refreshed.
            adapter.getDateSet().addAll(Objects.requireNonNull(data.getStringArrayListExtra("photo_list")));
            adapter.notifyDataSetChanged();
            list = adapter.getDateSet();
            delLayout();
        }

        if (resultCode == RESULT_OK && requestCode == 102) {
            // The camera returns type 1 for a photo, which is appended to the grid, or type 2 for
            // a video, which replaces everything picked so far.
            int resultType = data.getIntExtra("type", 0);
            String path = data.getStringExtra("path");
            // 1：拍照，2：录像
            if (resultType == 1) {
                adapter.getDateSet().add(path);
                adapter.notifyDataSetChanged();
                delLayout();
                list = adapter.getDateSet();
            } else if (resultType == 2) {
                list.clear();
                list.add(path);
                delLayout();
            }
        }

    }

    /**
     * A single path ending in "mp4" switches to video mode, with its first frame loaded by Glide
     * as the thumbnail. Any other non-null list, including an empty one, is image mode. Only a
     * null list gives "text". Every branch ends by refreshing the grid layout.
     */
    private void delLayout() {
        if (list != null) {
            if (list.size() == 1) {
                if (list.get(0).endsWith("mp4")) {
                    type = "video";
                    video_rl.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                    //播放视频的第一帧
                    Glide.with(this).load(list.get(0)).into(video_thumb);
                } else {
                    type = "img";
                    video_rl.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                }
            } else {
                type = "img";
                video_rl.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            }
        } else {
            type = "text";
            video_rl.setVisibility(View.GONE);
        }
        initPicLayout();
    }

    void permissionsAllow() {
        chooseVideoAndPic();
    }

    private void chooseVideoAndPic() {
        if (chooseFlag == 1) {
            // Videos are offered in the album only when nothing is picked yet. The max count keeps
            // the total at 9: with 4 already chosen, 5 more are allowed.
            boolean isShowVideo = adapter.getDateSet().size() == 0;
            ImagePicker.getInstance()
                    .setTitle("我的相册")
                    .showCamera(false)
                    .showImage(true)
                    .showVideo(isShowVideo/*相册中是否显示视频"false"：不显示"true"：显示*/)
                    .setSingleType(true)//设置图片，视频不能同时选择
                    .setIsSingleVideo(true)//设置视频单选
                    .setIsShowCheck(true)
                    .setIsCrop(false)
                    .setMaxCount(9 - adapter.getDateSet().size())
                    .setImageLoader(new GlideLoader())
                    .start(this, 101);
        } else if (chooseFlag == 2) {

            // A state flag is passed to CameraActivity: one value when nothing is picked, another
            // when images already exist, and 0 otherwise.
            int flag = 0;
            if (adapter.getDateSet().size() == 0) {
                flag = 259;
            } else {
                if (type == "img") {
                    flag = 257;
                }
            }
            Intent intent = new Intent(this, CameraActivity.class).putExtra("state", flag);
            startActivityForResult(intent, 102);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open settings fragment before leaving the screen.
        if (circleFragment != null && circleFragment.isVisible()) {
            dismissFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the dispatcher can route the grant results to `permissionsAllow`,
        // `permissionDenied` or `permissionNotAsked`.
        PublishPostActivityPermissionsDispatcher.onRequestPermissionsResult(PublishPostActivity.this, requestCode, grantResults);
    }

    void permissionsShow(PermissionRequest request) {
        // Continues to the system request right away without showing any rationale first.
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    void permissionNotAsked() {
        // Reached when permission is denied and no rationale is due, so a tip dialog is shown
        // instead of a toast.
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

}
