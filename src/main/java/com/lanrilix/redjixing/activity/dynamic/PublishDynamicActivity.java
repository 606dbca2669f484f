/*
 * A screen for writing a post of text plus either pictures or one video, with an optional city and
 * a visibility setting, which it then publishes. Media paths come back through onActivityResult
 * from the image picker (101) or the camera (102) into list. delLayout then sets type and switches
 * between the grid and the video thumbnail, and fixBottom moves the option rows below the grid.
 * Publishing runs executePublish, an optional location prompt, showPublishTips, then Luban
 * compression for pictures, presenter.upLoadFiles, uploadFileSuccess, executePost and
 * publishDynamic. sendDynamicSuccess broadcasts "refresh_dynamic" on RxBus and closes. Camera and
 * location checks go through the PermissionsDispatcher-generated class, which calls back into the
 * annotated methods.
 */
package com.lanrilix.redjixing.activity.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.DataCleanManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ScreenUtils;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.MyLocationListActivity;
import com.lanrilix.redjixing.adapter.SendDynamicAdapter;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.callback.ItemTouchHelperCallback;
import com.lanrilix.redjixing.callback.OnRecyclerItemClickListener;
import com.lanrilix.redjixing.fragment.PhotoFragment;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@RuntimePermissions
public class PublishDynamicActivity extends BaseActivity<ModelPresenter> implements PresenterView.SendDynamicView,
        PresenterView.UploadFileView {
    private static final String TAG = "PublishDynamicActivity";
    private SendDynamicAdapter adapter;
    private ItemTouchHelperCallback callback;
    private ItemTouchHelper itemTouchHelper;
    /**
     * bottomItemHeight and lineSpace are the height of one option row and its divider;
     * onOtherClick uses them to map a tap below the grid to a row.
     */
    private int bottomItemHeight, lineSpace;
    private TextView tv_back,tv_label, tv_photo, tv_video, tv_cancel, tv_del, tv_city, tv_send;
    private ImageView video_thumb;
    private LinearLayout linear_container;
    private NestedScrollView scrollView;
    private RelativeLayout video_rl, rl_location, rl_person;
    private RecyclerView recycleView;
    private EditText edit_text;
    /**
     * Selected media paths. One entry ending in "mp4" means video mode; it is reassigned to
     * adapter.getDateSet() after picker and camera results.
     */
    private List<String> list = new ArrayList<>();
    private ArrayList<String> dragImages = new ArrayList<>();
    /**
     * type is "text", "img" or "video", set by delLayout; it is sent as the post type and picks
     * each resource's type code.
     */
    private String type = "text", currentLocation = "", selectCity = "";
    /**
     * One-based visibility choice from the settings screen; it indexes label as openType - 1, so
     * only 1 to 5 are valid, and it is sent as seeAuthType.
     */
    private int openType = 1;
    /**
     * Y offset where the option rows start, relative to the grid; recomputed by fixBottom whenever
     * the row count may change.
     */
    private int judgeClickMargin;
    /**
     * Trimmed text captured by executePublish and read later by getResourcesJson, after dialogs
     * and uploads have finished.
     */
    String content;
    private TipsDialog dialog;
    private PopupWindow popupWindow;
    private View view;
    /**
     * Screen position of the popup content, measured once when the popup is built and reused as
     * the y offset on every show.
     */
    private int[] location;
    private GridLayoutManager mGridLayoutManager;
    private double latitude, longitude;
    private String regionNo;
    private String[] label = {"公开", "私密", "部分可见", "部分可见", "部分可见"};
    /**
     * Compressed files collected across Luban callbacks; cleared before each compression run so
     * the count check in onSuccess starts from zero.
     */
    private List<File> fileList = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedinstancestate) {
        setContentView(R.layout.activity_publish_dynamic);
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
        tv_city = findView(R.id.tv_city);
        tv_label = findView(R.id.tv_label);
        linear_container = findView(R.id.linear_container);
        rl_location = findView(R.id.rl_location);
        rl_person = findView(R.id.rl_person);
    }

    @Override
    protected void intData() {
        // Pixel sizes of an option row and divider, read once for the tap mapping in onOtherClick.
        bottomItemHeight = getResources().getDimensionPixelSize(R.dimen.mm_60);
        lineSpace = (int) getResources().getDimension(R.dimen.mm_0_5);
        // The screen starts with nothing selected, so the grid shows and the video thumbnail is
        // hidden.
        video_rl.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);
        initPicLayout();
    }

    @Override
    protected void bindEvent() {
        tv_back.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        // While a finger is down on the text box, the parent is told not to intercept, so the text
        // box scrolls instead of the outer view; ACTION_UP hands scrolling back. Returning false
        // still lets the EditText handle the event.
        edit_text.setOnTouchListener((view, event) -> {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return false;
        });

        recycleView.addOnItemTouchListener(new OnRecyclerItemClickListener(recycleView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A position equal to the data set size is the cell after the last picture;
                // tapping it hides the keyboard and opens the photo/video popup.
                if (vh.getAdapterPosition() == adapter.getDateSet().size()) {
                    closeKeyboard(PublishDynamicActivity.this);
                    showPopup();
                } else {
                    // The preview gets each thumbnail's on-screen bounds along with its path, so
                    // it can start from where each picture sits in the grid.
                    List<FilesBean> list = new ArrayList<>();
                    for (int i = 0; i < adapter.getDateSet().size(); i++) {
                        SquareRelativeLayout gridLayout = (SquareRelativeLayout) mGridLayoutManager.findViewByPosition(i);
                        Rect mBounds = new Rect();
                        ((SquareImageView) gridLayout.getChildAt(0)).getGlobalVisibleRect(mBounds);
                        FilesBean itemInfo = new FilesBean();
                        itemInfo.setUrl(adapter.getDateSet().get(i));
                        itemInfo.setmBounds(mBounds);
                        list.add(itemInfo);
                    }
                    GPreviewBuilder.from(PublishDynamicActivity.this).setData(list)
                            .setCurrentIndex(vh.getAdapterPosition())
                            .setUserFragment(PhotoFragment.class)
                            .setDrag(false, 0.3f)
                            .setType(GPreviewBuilder.IndicatorType.Dot)
                            .setIsScale(true)
                            .start();
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // The cell after the last picture cannot be dragged; only real pictures start a
                // drag.
                if (vh.getAdapterPosition() != adapter.getDateSet().size()) {
                    closeKeyboard(PublishDynamicActivity.this);
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onOtherClick(MotionEvent event) {
                // 底部添加选项的点击回调
                if (event.getY() > judgeClickMargin) {
                    int topHeight = (int) event.getY() - judgeClickMargin;
                    int bottomTotalHeight = (bottomItemHeight + lineSpace);
                    if (topHeight > 0 && topHeight <= bottomTotalHeight) {
                        PublishDynamicActivityPermissionsDispatcher.permissionsLocationAllowWithPermissionCheck(PublishDynamicActivity.this);
                    } else if (topHeight > bottomTotalHeight && topHeight <= bottomTotalHeight * 2) {
                        // Request code 103 is shared with the video viewer; onActivityResult tells
                        // them apart by the isDelete extra.
                        startActivityForResult(new Intent(PublishDynamicActivity.this, PublishSettingActivity.class).putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectFriendData).putExtra("openType", openType), 103);
                    }
                }
            }
        });

        callback.setDragListener(new ItemTouchHelperCallback.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                if (isDelete) {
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
                // A drag can delete a picture, which can change the row count, so the layout below
                // the grid is recalculated once the drag ends.
                fixBottom();
            }

            @Override
            public void deleteOk() {

            }
        });

        rl_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location row goes through the generated check; permissionsLocationAllow runs
                // only once both location permissions are granted.
                PublishDynamicActivityPermissionsDispatcher.permissionsLocationAllowWithPermissionCheck(PublishDynamicActivity.this);
            }
        });

        rl_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PublishDynamicActivity.this, PublishSettingActivity.class).putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectFriendData).putExtra("openType", openType), 103);
            }
        });

        video_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap within 1000 ms is ignored, so the viewer is not opened twice.
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                Intent videoIntent = new Intent(PublishDynamicActivity.this, WatchFriendCircleVideoActivity.class);
                // In video mode list holds a single path. isDelete true lets the viewer offer
                // removal, and that answer comes back on request 103.
                videoIntent.putExtra("url", list.get(0));
                videoIntent.putExtra("isDelete", true);
                startActivityForResult(videoIntent, 103);
            }
        });
    }

    private void initPicLayout() {
        // The first call builds a three-column grid, the adapter and the drag helper; later calls
        // only re-run fixBottom, because the adapter already exists.
        if (adapter == null) {
            dragImages.addAll(list);
            mGridLayoutManager = new GridLayoutManager(this, 3);
            recycleView.setLayoutManager(mGridLayoutManager);
            recycleView.setHasFixedSize(true);
            adapter = new SendDynamicAdapter(this);
            adapter.setData(list);
            recycleView.setAdapter(adapter);
            fixBottom(); // 根据图片行数修改 linear_container 的margin
            callback = new ItemTouchHelperCallback(adapter, list, scrollView, getResources().getDimensionPixelSize(R.dimen.mm_163));
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(recycleView);
        } else {
            fixBottom();
        }
    }

    private void fixBottom() {
        // Rows are the item count divided by 3, rounded up: 7 items give 2 rows plus 1 for the
        // remainder, so 3. Only a result of exactly 4 is lowered to 3.
        int imageNum = 3, rowNum = adapter.getItemCount() / imageNum;
        if (adapter.getItemCount() % imageNum != 0) {
            rowNum += 1;
        }
        // 最多按三行计算
        if (4 == rowNum) {
            rowNum = 3;
        }
        // Cell size is the screen width minus mm_44, divided by 3 with integer division. Example:
        // with actualWidth 1036 and 2 rows, the grid part is 345 × 2 = 690 px, plus mm_163, one
        // mm_1 gap and mm_18.
        int actualWidth = ScreenUtils.getScreenSize(this)[0] - getResources().getDimensionPixelSize(R.dimen.mm_44),
                topH = actualWidth / imageNum * rowNum + getResources().getDimensionPixelSize(R.dimen.mm_163) + (int) getResources().getDimension(R.dimen.mm_1) * (rowNum - 1) + getResources().getDimensionPixelSize(R.dimen.mm_18);
        // Subtracting mm_163 back out leaves the grid height plus gaps and mm_18, which
        // onOtherClick treats as the start of the option rows.
        judgeClickMargin = topH - getResources().getDimensionPixelSize(R.dimen.mm_163);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear_container.getLayoutParams();
        layoutParams.setMargins(0, topH, 0, 0);
        linear_container.setLayoutParams(layoutParams);
    }

    public void showPopup() {
        // The popup is built once and reused, so listeners and the dismiss handler are attached
        // only once.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(this).inflate(R.layout.send_dynamic_pop, null);
            tv_photo = view.findViewById(R.id.tv_photo);
            tv_video = view.findViewById(R.id.tv_video);
            tv_cancel = view.findViewById(R.id.tv_cancel);
            tv_photo.setOnClickListener(this);
            tv_video.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            // A background drawable together with setFocusable lets the popup close when the user
            // touches outside it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            view.getLocationOnScreen(location);
            // Dismissing restores full window opacity, undoing the dimming applied before each
            // show.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                lp1.alpha = 1f;
                getWindow().setAttributes(lp1);
            });
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window behind the popup is dimmed to half opacity while it is shown.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_cancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_photo:
                // chooseFlag is set before the permission check because chooseVideoAndPic reads it
                // only after permission is granted, which may be in a later callback.
                chooseFlag = 1;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                PublishDynamicActivityPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
                break;
            case R.id.tv_video:
                chooseFlag = 2;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                PublishDynamicActivityPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
                break;
            case R.id.tv_send:
                // Taps on send within 1000 ms of the previous one are ignored, so one post is not
                // published twice.
                if (OnFastClickUtil.isFastDoubleClick(tv_send, 1000)) {
                    return;
                }
                executePublish();
                break;
        }
    }

    private void executePublish() {
        // A post needs pictures, a video or non-blank text; otherwise only a toast is shown.
        content = edit_text.getText().toString().trim();
        if (!list.isEmpty() || !TextUtils.isEmpty(content)) {
            // With no city, the user is offered the location list first. Picking it opens request
            // 104 without publishing, and declining goes straight to the confirmation.
            if (TextUtils.isEmpty(selectCity)) {
                TipsDialog dialog = new TipsDialog(this, "选择发布位置", "让附近的人对你主动一点？");
                dialog.setOnClickListener(new TipsDialog.OnClickListener() {
                    @Override
                    public void sure(boolean isClick) {
                        if (isClick) {
                            startActivityForResult(new Intent(PublishDynamicActivity.this, MyLocationListActivity.class).putExtra("city", selectCity).putExtra("currentLocation", currentLocation), 104);
                        } else {
                            showPublishTips();
                        }
                    }
                });
                dialog.show();
            } else {
                showPublishTips();
            }
        } else {
            showToast("想法呢？被僵尸吃了吗？");
        }
    }

    private void showPublishTips() {
        dialog = new TipsDialog(this, "发布动态", "您正在发布动态，是否确认？");
        dialog.setOnClickListener(sure -> {
            if (sure) {
                // With no media the post is sent at once with no resources. Pictures are
                // compressed before upload, and a video is uploaded as its single file.
                if (list.isEmpty()) {
                    executePost(null);
                } else {
                    DialogLoadingManager.showProgressDialog(this, "正在上传", false);
                    if (type.equals("img")) {
                        // This local list shadows the field: it holds the original picture files,
                        // while the field collects the compressed results.
                        List<File> fileList = new ArrayList<>();
                        for (String url : list) {
                            fileList.add(new File(url));
                        }
                        // The field is emptied before compressing because onSuccess starts the
                        // upload when its size reaches the number of selected paths.
                        this.fileList.clear();
                        compressPic(fileList);
                    } else if (type.equals("video")) {
                        presenter.upLoadFiles(Arrays.asList(new File(list.get(0))));
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * type follows the list: exactly one entry ending in "mp4" is a video shown as a thumbnail;
     * any other non-empty list is "img". "text" is used when the list is null or empty.
     */
    private void delLayout() {
        if (list != null) {
            if (list.size() == 1) {
                if (list.get(0).endsWith("mp4")) {
                    type = "video";
                    video_rl.setVisibility(View.VISIBLE);
                    recycleView.setVisibility(View.GONE);
                    // Glide loads the video path directly into the thumbnail view.
                    Glide.with(this).load(list.get(0)).into(video_thumb);
                } else {
                    type = "img";
                    video_rl.setVisibility(View.GONE);
                    recycleView.setVisibility(View.VISIBLE);
                }
            } else {
                type = list.isEmpty() ? "text" : "img";
                video_rl.setVisibility(View.GONE);
                recycleView.setVisibility(View.VISIBLE);
            }
        } else {
            type = "text";
            video_rl.setVisibility(View.GONE);
        }
        // Re-running initPicLayout refreshes the bottom margin for the new item count.
        initPicLayout();
    }

    private void compressPic(List<File> pic) {
        // Luban leaves files at or below 300 KB as they are and writes compressed copies to the
        // picture-compression directory.
        Luban.with(this).load(pic).ignoreBy(300)
                .setTargetDir(PathFileManager.getPathPictureCompression(this)).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // onSuccess is called once per file; the upload starts only when as many
                // compressed files have arrived as list holds.
                fileList.add(file);
                if (fileList.size() == list.size()) {
                    presenter.upLoadFiles(fileList);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a compression failure the progress dialog closes and the user can send again;
                // the next run clears the collected files.
                LogUtil.e(TAG, e.toString());
                DialogLoadingManager.dismissProgressDialog();
                showToast("图片处理失败，请重试");
            }
        }).launch();
    }

    private void executePost(List<String> url) {
        // url is null for text-only posts, so the JSON then has no resources key.
        DialogLoadingManager.showProgressDialog(this, "正在发布", false);
        presenter.publishDynamic(getResourcesJson(url));
    }

    private String getResourcesJson(List<String> url) {
        JSONObject object = new JSONObject();
        try {
            // Address, coordinates and regionNo are added only when a city was chosen. Coordinates
            // go as one "lat,lng" string: 31.2 and 121.5 become "31.2,121.5".
            if (!TextUtils.isEmpty(selectCity)) {
                object.put("address", selectCity);
                object.put("location", latitude + "," + longitude);
                object.put("regionNo", regionNo);
            }
            object.put("content", content);
            object.put("seeAuthType", openType);
            object.put("type", type);
            JSONArray permission = new JSONArray();
            // pins lists each selected friend's pin in selection order; a null selection gives an
            // empty array.
            if (selectFriendData != null) {
                for (int i = 0; i < selectFriendData.size(); i++) {
                    permission.put(i, selectFriendData.get(i).getPin());
                }
            }
            object.put("pins", permission);
            JSONArray resources = new JSONArray();
            if (url != null) {
                for (int i = 0; i < url.size(); i++) {
                    JSONObject ob = new JSONObject();
                    ob.put("content", url.get(i));
                    // Each uploaded URL becomes a resource with type 1 for pictures or 3 for a
                    // video, taken from the current type.
                    if (type.equals("img")) {
                        ob.put("type", 1);
                    } else if (type.equals("video")) {
                        ob.put("type", 3);
                    }
                    resources.put(ob);
                }
                object.put("resources", resources);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void uploadFileFail(Object o, String errMsg) {
        showToast(errMsg);
        DialogLoadingManager.dismissProgressDialog();
    }

    @Override
    public void sendDynamicSuccess() {
        // Subscribers to the "refresh_dynamic" tag receive true so they can reload; the progress
        // dialog closes and the screen finishes.
        RxBus.get().post("refresh_dynamic", true);
        DialogLoadingManager.dismissProgressDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Files under the video path from PathFileManager are deleted whenever this screen is
        // destroyed.
        DataCleanManager.deleteDir(new File(PathFileManager.getInterVideoPath(this)));
    }

    /**
     * Friends chosen on the settings screen. They are sent back there on each visit and their pins
     * go into the post; a result can set this to null, which getResourcesJson allows.
     */
    List<FriendBean.ListBean> selectFriendData = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1000, 1001 and 1002 are handled whatever the resultCode. 1000 re-checks GPS before
        // opening the location list, 1001 opens it directly, and 1002 re-runs the media chooser
        // with the current chooseFlag.
        if (requestCode == 1000) {
            if (!DeviceInfoUtils.gPSIsOPen(this)) {
                DeviceInfoUtils.showGpsPermissionTipDialog(this);
            } else {
                startActivityForResult(new Intent(this, MyLocationListActivity.class).putExtra("city", selectCity).putExtra("currentLocation", currentLocation), 104);
            }
        }
        if (requestCode == 1001) {
            startActivityForResult(new Intent(this, MyLocationListActivity.class).putExtra("city", selectCity).putExtra("currentLocation", currentLocation), 104);
        }
        if (requestCode == 1002) {
            chooseVideoAndPic();
        }
        // Request code 103 is used both by the video viewer and by the visibility settings screen,
        // so the settings block below skips results that carry the viewer's "isDelete" flag.
        if (resultCode == Activity.RESULT_OK && requestCode == 103 && data.getBooleanExtra("isDelete", false)) {
            // Removes the only entry, the video, and delLayout then returns the screen to text
            // mode.
            list.remove(0);
            delLayout();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // Picker paths are appended to the adapter's data set, list then refers to that set,
            // and delLayout recomputes type. A missing "photo_list" extra throws here.
            adapter.getDateSet().addAll(Objects.requireNonNull(data.getStringArrayListExtra("photo_list")));
            adapter.notifyDataSetChanged();
            list = adapter.getDateSet();
            delLayout();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            // The camera result's type 1 is a photo appended to the grid; type 2 is a video that
            // replaces everything selected.
            int type = data.getIntExtra("type", 0);
            String destinationPath = data.getStringExtra("path");
            if (type == 1) {
                adapter.getDateSet().add(destinationPath);
                adapter.notifyDataSetChanged();
                delLayout();
                list = adapter.getDateSet();
            } else if (type == 2) {
                list.clear();
                list.add(destinationPath);
                delLayout();
            }
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 103 && !data.getBooleanExtra("isDelete", false)) {
            // Visibility result: selected friends and openType come back, and the label shows
            // label[openType - 1].
            selectFriendData = data.getParcelableArrayListExtra("data");
            openType = data.getIntExtra("openType", 1);
            tv_label.setText(label[openType - 1]);
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            // A location result with an empty city switches the row back to the grey hint text;
            // otherwise the city is shown in the accent color.
            selectCity = data.getStringExtra("city");
            currentLocation = data.getStringExtra("selectLocation");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
            regionNo = data.getStringExtra("regionNo");
            if (TextUtils.isEmpty(selectCity)) {
                tv_city.setTextColor(getResources().getColor(R.color.color_999999));
                tv_city.setText(R.string.make_somebody_initiative);
            } else {
                tv_city.setTextColor(getResources().getColor(R.color.color_7b8cbe));
                tv_city.setText(selectCity);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the generated dispatcher is what calls the @NeedsPermission, denied and
        // never-ask methods below.
        PublishDynamicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 1 means choose from the album and 2 means the camera; set in onClick before the camera
     * permission check.
     */
    private int chooseFlag;

    @NeedsPermission(Manifest.permission.CAMERA)
    void permissionsCameraAllow() {
        chooseVideoAndPic();
    }

    private void chooseVideoAndPic() {
        if (chooseFlag == 1) {
            // Video is offered only when nothing is selected yet, and the picker limit is 9 minus
            // what is already chosen, so 4 selected pictures allow 5 more.
            boolean isShowVideo = adapter.getDateSet().size() == 0;
            ImagePicker.getInstance().setTitle("我的相册").showCamera(false).showImage(true).showVideo(isShowVideo).setSingleType(true).setIsSingleVideo(true).setIsShowCheck(true).setIsCrop(false)
                    .setMaxCount(9 - adapter.getDateSet().size()).setImageLoader(new GlideLoader()).start(this, 101);
        } else if (chooseFlag == 2) {
            // The camera state is 259 when nothing is selected, 257 when pictures are selected,
            // and 0 otherwise.
            int vType = 0;
            if (adapter.getDateSet().size() == 0) {
                vType = 259;
            } else if (type.equals("img")) {
                vType = 257;
            }
            startActivityForResult(new Intent(this, CameraActivity.class).putExtra("state", vType), 102);
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void permissionsCameraShow(PermissionRequest request) {
        // The rationale step continues the permission request at once, without showing the user an
        // explanation.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void permissionCameraDenied() {
        showToast("权限被拒绝");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void permissionCameraNotAsked() {
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionsLocationAllow() {
        if (!DeviceInfoUtils.gPSIsOPen(this)) {
            DeviceInfoUtils.showGpsPermissionTipDialog(this);
        } else {
            startActivityForResult(new Intent(this, MyLocationListActivity.class).putExtra("city", selectCity).putExtra("currentLocation", currentLocation), 104);
        }
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionsLocationShow(PermissionRequest request) {

    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionLocationDenied() {

    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void permissionLocationNotAsked() {
        // After a permanent denial, a dialog explains how to grant location permission.
        DeviceInfoUtils.showLocationPermissionTipDialog(this);
    }


    @Override
    public void uploadFileSuccess(List<String> url) {
        // The server URLs from the upload are turned into the post's resources list.
        executePost(url);
    }

    @Override
    public void sendDynamicFail(Object o, String errMsg) {
        DialogLoadingManager.dismissProgressDialog();
        showToast(errMsg);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
