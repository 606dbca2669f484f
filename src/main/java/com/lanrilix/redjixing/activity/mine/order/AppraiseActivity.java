/*
 * Screen for reviewing an order: the user picks a 1–5 star rating, writes at least 15 characters,
 * enters a positive per-person spend, can toggle anonymity, and can attach up to 9 pictures or one
 * kind of video. The attached local paths live in the adapter's list, and tempData is reassigned
 * from it after every change, while type records what kind of media it holds. Adding media goes
 * showPopup, then the permission dispatcher, then permissionsAllow, then chooseVideoAndPic, then
 * onActivityResult. Publishing goes publishPost and a confirm dialog, then compressPic for images
 * or a direct upload for video, then uploadFileSuccess, then executePost, then saveAppraiseResult.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.AppraiseAdapter;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.callback.ItemTouchHelperNoDeleteCallback;
import com.lanrilix.redjixing.callback.OnRecyclerItemClickListener;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.camera.CameraActivity;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @desc：发表点评
 */
public class AppraiseActivity extends BaseActivity<ModelPresenter> implements PresenterView.UploadFileView, PresenterView.SaveAppraiseView {
    private static final String TAG = "AppraiseActivity";
    private RecyclerView recyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Handed to the adapter in intData, then reassigned from adapter.getDateSet() after each add,
     * delete or drag, so reads here see the adapter's current order and contents.
     */
    List<String> tempData = new ArrayList<>();
    private ItemTouchHelperNoDeleteCallback callback;
    private AppraiseAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private TextView tvTitle;
    private EditText edtPerMoney;
    private EditText edtContent;
    /**
     * 0 means nothing is attached, 1 means images and 3 means video; it decides the picker
     * filters, the camera state extra and which upload path publishPost takes.
     */
    int type;//上传类型
    /**
     * Compressed image files gathered by the Luban callbacks; cleared before each compression run,
     * and the upload starts once its size reaches tempData's size.
     */
    List<File> fileList = new ArrayList<>();
    String barName, barId, id;
    /**
     * Stays 0 until a star is tapped, and publishPost refuses to continue while it is 0.
     */
    int evaluationLevel = 0;//评分0 - 5分
    /**
     * Indexed by the tapped star's index 0 to 4, not by evaluationLevel.
     */
    String[] ratingStr = {"非常差", "差", "一般", "满意", "超赞!"};
    List<ImageView> ratings = new ArrayList<>();
    private TextView tvDescription;
    private ImageView ivAnonymousSelect;
    boolean isAnonymous;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appraise);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        tvTitle = findViewById(R.id.tv_title);
        edtPerMoney = findViewById(R.id.edt_per_money);
        tvDescription = findViewById(R.id.tv_description);
        edtContent = findViewById(R.id.edt_content);
        ivAnonymousSelect = findViewById(R.id.iv_anonymous_select);
        ImageView ivOne = findViewById(R.id.iv_one);
        ImageView ivTwo = findViewById(R.id.iv_two);
        ImageView ivThree = findViewById(R.id.iv_three);
        ImageView ivFour = findViewById(R.id.iv_four);
        ImageView ivFive = findViewById(R.id.iv_five);
        TextView tvBack = findViewById(R.id.tv_back);
        TextView tvPublish = findViewById(R.id.tv_publish);
        ivOne.setOnClickListener(this);
        ivTwo.setOnClickListener(this);
        ivThree.setOnClickListener(this);
        ivFour.setOnClickListener(this);
        ivFive.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        ivAnonymousSelect.setOnClickListener(this);
        // Added in star order so a list index equals the argument onClick passes to
        // setRatingChange.
        ratings.add(ivOne);
        ratings.add(ivTwo);
        ratings.add(ivThree);
        ratings.add(ivFour);
        ratings.add(ivFive);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        barName = getIntent().getStringExtra("barName");
        barId = getIntent().getStringExtra("barId");
        id = getIntent().getStringExtra("id");
        tvTitle.setText(barName);
        // Three thumbnails per row.
        mGridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(mGridLayoutManager);
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        adapter = new AppraiseAdapter(this);
        adapter.setData(tempData);
        recyclerView.setAdapter(adapter);
        // The touch helper lets a long-pressed item be dragged to a new position; the drag
        // listener set in bindEvent refreshes tempData afterwards.
        callback = new ItemTouchHelperNoDeleteCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * piclist is null when nothing is attached and server paths otherwise. parseDouble cannot fail
     * here because publishPost has already checked the amount is a positive number.
     */
    private void executePost(List<String> piclist) {
        DialogLoadingManager.showProgressDialog(this, "正在发布", false);
        String anonymousFlag = isAnonymous ? "YES" : "NO";
        presenter.save(anonymousFlag,
                barId, edtContent.getText().toString().trim(),
                Double.parseDouble(edtPerMoney.getText().toString().trim()),
                evaluationLevel, id, "ORDER", piclist, String.valueOf(type));
    }

    @Override
    protected void bindEvent() {
        /*解决滑动嵌套问题*/
        edtContent.setOnTouchListener((v, event) -> {
            if (edtContent.getLineCount() > 5) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // A position equal to the list size is one past the last path, which this code
                // treats as the add-media cell; any other position is an existing attachment.
                if (vh.getAdapterPosition() == adapter.getDateSet().size()) {
                    //点击之前先隐藏键盘
                    closeKeyboard(AppraiseActivity.this);
                    showPopup();
                } else {
                    List<String> data = new ArrayList<>();
                    data.add("查看");
                    data.add("删除");
                    DialogPopwin.OnItemClickListener listener = (view, postion) -> {
                        // The position is read again when the menu item is chosen, because the
                        // list may have changed since the dialog opened.
                        int p = vh.getAdapterPosition();
                        if (data.get(postion).equals("查看")) {
                            // Video is told apart from images by the file extension alone.
                            if (tempData.get(p).endsWith(".mp4") || tempData.get(p).endsWith(".MP4")) {
                                //解决快速点击的问题
                                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                                    return;
                                }
                                Intent intent = new Intent(AppraiseActivity.this, WatchFriendCircleVideoActivity.class);
                                intent.putExtra("url", tempData.get(p));
                                startActivity(intent);
                            } else {
                                List<FilesBean> fullScreenList = new ArrayList<>();
                                // Builds the preview list with each thumbnail's on-screen bounds
                                // for the zoom animation, taking each grid cell's first child as
                                // the image view.
                                for (int i = 0; i < adapter.getDateSet().size(); i++) {
                                    SquareRelativeLayout relativeLayout = (SquareRelativeLayout) mGridLayoutManager.findViewByPosition(i);
                                    Rect frameAnim = new Rect();
                                    ((SquareImageView) relativeLayout.getChildAt(0))
                                            .getGlobalVisibleRect(frameAnim);
                                    FilesBean filesBean = new FilesBean();
                                    filesBean.setUrl(adapter.getDateSet().get(i));
                                    filesBean.setmBounds(frameAnim);
                                    fullScreenList.add(filesBean);
                                }
                                //原图查看
                                GPreviewBuilder.from(AppraiseActivity.this)
                                        .setData(fullScreenList)
                                        .setCurrentIndex(p)
                                        .setUserFragment(PhotoFragment.class)
                                        .setDrag(false, 0.3f)// 不进行拖拽关闭，缩小比例
                                        .setType(GPreviewBuilder.IndicatorType.Dot)
                                        .setIsScale(true)
                                        .start();
                            }
                        } else if (data.get(postion).equals("删除")) {
                            // The path is removed from the adapter's list. Once the list is empty,
                            // type returns to 0, so the next pick offers both images and video
                            // again.
                            adapter.getDateSet().remove(p);
                            adapter.notifyDataSetChanged();
                            tempData = adapter.getDateSet();
                            if (tempData.isEmpty()) {
                                type = 0;
                            }
                        }
                    };

                    DialogPopwin dialogPopwin = new DialogPopwin(AppraiseActivity.this, data, listener);
                    dialogPopwin.showTitle("编辑或查看");
                    dialogPopwin.show();
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Dragging starts only for real attachments, never for the add cell.
                if (vh.getAdapterPosition() != adapter.getDateSet().size()) {
                    //点击之前先隐藏键盘
                    closeKeyboard(AppraiseActivity.this);
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onOtherClick(MotionEvent e) {

            }

        });
        callback.setDragListener(new ItemTouchHelperNoDeleteCallback.DragListener() {
            @Override
            public void clearView() {
            }

            @Override
            public void dragState(boolean isStartDrag) {
                // Drag reorders the adapter list, so tempData is re-read to keep the upload order
                // the same as the on-screen order.
                tempData = adapter.getDateSet();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_anonymous_select://匿名
                // executePost turns this flag into "YES" or "NO".
                isAnonymous = !isAnonymous;
                ivAnonymousSelect.setImageResource(isAnonymous ? R.mipmap.order_refund_select : R.drawable.shape_stroke_bbbbbb);
                break;
            case R.id.tv_back://返回
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_publish://发表评价
                // Ignores a second publish tap within 1000 ms so the review is not submitted
                // twice.
                if (!OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    publishPost();
                }
                break;
            case R.id.iv_one://非常差
                // Stars pass indexes 0 to 4; setRatingChange turns them into scores 1 to 5.
                setRatingChange(0);
                break;
            case R.id.iv_two:
                setRatingChange(1);
                break;
            case R.id.iv_three:
                setRatingChange(2);
                break;
            case R.id.iv_four:
                setRatingChange(3);
                break;
            case R.id.iv_five://超赞
                setRatingChange(4);
                break;
        }
    }

    private void publishPost() {
        // Checks run in order: a rating first, then at least 15 trimmed characters, then a
        // positive spend. For example "12.5" passes, while "0" or "abc" fails.
        if (evaluationLevel == 0) {
            ToastUtil.showToast(this, "请选择评价星级");
            return;
        }
        if (TextUtils.isEmpty(edtContent.getText().toString().trim()) || edtContent.getText().toString().trim().length() < 15) {
            ToastUtil.showToast(this, "请至少填写15字评价");
            return;
        }
        if (TextUtils.isEmpty(edtPerMoney.getText().toString().trim()) || !isPositiveAmount(edtPerMoney.getText().toString().trim())) {
            ToastUtil.showToast(this, "请填写人均消费");
            return;
        }
        //关闭键盘
        closeKeyboard(this);
        TipsDialog dialog = new TipsDialog(this, "发布评论", "是否发布评论，请确认？");
        dialog.setOnClickListener(isConfirm -> {
            if (isConfirm) {
                // With type 0 nothing is uploaded. With type 1 the images are compressed before
                // upload, and with type 3 the original video file is uploaded as is. The local
                // fileList holds the original files and hides the field of the same name.
                if (type == 0) {
                    executePost(null);
                } else {
                    DialogLoadingManager.showProgressDialog(this, "正在上传");
                    //创建临时文件集合，用于存放压缩前的文件地址
                    List<File> fileList = new ArrayList<>();
                    for (String i : tempData) {
                        fileList.add(new File(i));
                    }
                    if (type == 1) {//纯图片
                        // The field is emptied first because onSuccess counts its entries to
                        // decide when every image has been compressed.
                        this.fileList.clear();
                        compressPic(fileList);
                    } else if (type == 3) {//视频
                        presenter.upLoadFiles(fileList);
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * For example "-3" gives false, and "abc" throws NumberFormatException, which is caught and
     * gives false.
     */
    private boolean isPositiveAmount(String text) {
        try {
            return Double.parseDouble(text) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 压缩图片
     */
    private void compressPic(List<File> fileList) {
        // ignoreBy(300) sets Luban's size threshold below which a file is left uncompressed.
        // onSuccess runs once per file. With 3 images the upload fires on the third callback, when
        // the field's size equals tempData's size of 3.
        Luban.with(this).load(fileList).ignoreBy(300).setTargetDir(PathFileManager.getPathPictureCompression(this))
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        AppraiseActivity.this.fileList.add(file);
                        if (AppraiseActivity.this.fileList.size() == tempData.size()) {
                            presenter.upLoadFiles(AppraiseActivity.this.fileList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading dialog is closed and no upload happens; files
                        // already compressed stay in the field until the next publish clears it.
                        LogUtil.e(TAG, e.toString());
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(AppraiseActivity.this, "图片压缩失败，请重试");
                    }
                }).launch();
    }

    /**
     * 评分变化
     */
    private void setRatingChange(int i) {
        // For example, tapping iv_three gives i = 2. That sets the score to 3, shows ratingStr[2]
        // and lights stars 0 to 2 while dimming stars 3 and 4.
        evaluationLevel = i + 1;
        for (int pos = 0; pos < ratings.size(); pos++) {
            View view = ratings.get(pos);
            tvDescription.setText(ratingStr[i]);
            tvDescription.setTextColor(getResources().getColor(R.color.color_333333));
            if (pos <= i) {
                ((ImageView) view).setImageResource(R.mipmap.order_rating_select);
            } else {
                ((ImageView) view).setImageResource(R.mipmap.order_rating_unselect);
            }
        }
    }

    /**
     * chooseFlag is set before the permission check so that permissionsAllow, called now or after
     * the grant, knows whether to open the album or the camera. Choosing cancel sets nothing and
     * starts no request.
     */
    public void showPopup() {
        List<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.photo_album));
        data.add(getResources().getString(R.string.take_my_photo));
        data.add(getResources().getString(R.string.cancel));
        new BottomPopup(this)
                .showPopupWindow(data, (view, pos) -> {
                    if (data.get(pos).equals(getResources().getString(R.string.photo_album))) {
                        chooseFlag = 1;
                        AppraiseActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
                    } else if (data.get(pos).equals(getResources().getString(R.string.take_my_photo))) {
                        chooseFlag = 2;
                        AppraiseActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
                    }
                    return true;
                });
    }

    /**
     * 权限已授予，选择照片或视频
     */
    void permissionsAllow() {
        chooseVideoAndPic();
    }

    /**
     * Read by chooseVideoAndPic; any value other than 1 or 2 makes it do nothing.
     */
    int chooseFlag;//选择类型,1:选择相册,2:拍照

    /**
     * 选择照片或视频
     */
    private void chooseVideoAndPic() {
        // The picker's limit is what is left of 9 and is filtered by what is already attached. For
        // example, with 4 images it allows 5 more and hides videos; with nothing attached both
        // kinds are shown, but setSingleType keeps them from being mixed.
        if (chooseFlag == 1) {
            ImagePicker.getInstance()
                    .setTitle("我的相册")//设置标题
                    .showCamera(false)//设置是否显示拍照按钮
                    .showImage(type != 3)//设置是否展示图片
                    .showVideo(type != 1)//设置是否展示视频
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setIsSingleVideo(true)//设置视频单选
                    .setIsShowCheck(true)//是否显示选中勾号
                    .setIsCrop(false)
                    .setMaxCount(9 - adapter.getDateSet().size())//设置最大选择数量
                    .setImageLoader(new GlideLoader())//设置自定义ImageLoader
                    .start(this, 101);
        } else if (chooseFlag == 2) {
            // This local hides the field. The camera's state extra is 259 when nothing is
            // attached, 257 when images are attached and 258 when a video is attached.
            int type = 0;
            if (adapter.getDateSet().size() == 0) {
                type = 259;
            } else if (this.type == 1) {
                type = 257;
            } else if (this.type == 3) {
                type = 258;
            }
            this.startActivityForResult(new Intent(this, CameraActivity.class)
                    .putExtra("state", type), 102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1002 reruns the chooser with the current chooseFlag, whatever
        // the result code.
        if (requestCode == 1002) {
            chooseVideoAndPic();
        }
        // Picked paths are appended, then type is set from the first path's extension: .mp4 or
        // .MP4 gives 3, anything else gives 1. requireNonNull throws if the picker returned no
        // "photo_list" extra.
        if (resultCode == RESULT_OK && requestCode == 101) {//图片选择返回
            adapter.getDateSet().addAll(Objects.requireNonNull(data.getStringArrayListExtra("photo_list")));
            adapter.notifyDataSetChanged();
            tempData = adapter.getDateSet();
            if (tempData != null && !tempData.isEmpty()) {
                if (tempData.get(0).endsWith(".mp4") || tempData.get(0).endsWith(".MP4")) {
                    type = 3;
                } else {
                    type = 1;
                }
            }
        }
        // A camera "type" of 1 marks images and 2 marks video; any other value leaves type as it
        // was. The path is appended either way.
        if (resultCode == RESULT_OK && requestCode == 102) {//相机事件回调
            int cameraType = data.getIntExtra("type", 0);
            String cameraPath = data.getStringExtra("path");
            if (cameraType == 1) {
                type = 1;
            } else if (cameraType == 2) {
                type = 3;
            }
            adapter.getDateSet().add(cameraPath);
            adapter.notifyDataSetChanged();
            tempData = adapter.getDateSet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result to the dispatcher, which then calls permissionsAllow,
        // permissionDenied or permissionNotAsked.
        AppraiseActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 提示用户授权窗口
     */
    void permissionsShow(PermissionRequest request) {
        // Goes straight on to the system permission request without showing any explanation of its
        // own.
        request.proceed();
    }

    /**
     * 权限被拒绝之后回调
     */
    void permissionDenied() {
        showToast("权限被拒绝");
    }

    /**
     * 不再询问
     */
    void permissionNotAsked() {
        // Reached when a denial comes with no rationale to show, which the dispatcher treats as
        // "don't ask again".
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

    @Override
    public void uploadFileSuccess(List<String> pathList) {
        DialogLoadingManager.dismissProgressDialog();
        executePost(pathList);
    }

    @Override
    public void uploadFileFail(Object success, String message) {
        // The review is not saved; the user stays on the screen and can publish again.
        DialogLoadingManager.dismissProgressDialog();
        ToastUtil.showToast(this, message);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void saveAppraiseResult(Object success, Object code, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (null == success) {
            ToastUtil.showToast(this, message);
            return;
        }
        ToastUtil.showToast(this, "评价成功");
        startActivity(new Intent(this, AppraiseResultActivity.class).putExtra("score", "" + success));
        finish();
        RxBus.get().post("mine_order_appraise", id);
    }
}
