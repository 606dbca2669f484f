/*
 * Collects an avatar image, a name and a description for a new circle, then compresses and uploads
 * the image and asks the presenter to create the circle. Tapping the avatar opens a bottom popup,
 * passes the camera and storage permission check in CreateCircleActivityPermissionsDispatcher, and
 * starts the album picker (request 101) or the camera (request 102). onActivityResult then stores
 * avatarPath and shows a preview. Tapping create validates the inputs and asks for confirmation,
 * then runs compressPic, upLoadFiles, uploadFileSuccess, createPostBar and createPostBarResult,
 * which broadcasts an RxBus event and closes the screen.
 */
package com.lanrilix.redjixing.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.camera.CameraActivity;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateCircleActivity extends BaseActivity<ModelPresenter>implements PresenterView.CreatePostBarView,PresenterView.UploadFileView{
    private final static String TAG="CreateCircleActivity";
    private AutoSplitTextView tvBack,tvCreate;
    private EditText edtName,edtDescription;
    private ImageView ivGroup,ivPlaceholder;
    /**
     * Local path of the chosen image; it stays null until a pick or photo returns, and
     * executeCreate stops while it is empty.
     */
    private String avatarPath;
    /**
     * Trimmed inputs saved by executeCreate; uploadFileSuccess reads them after the upload
     * finishes, so edits made while uploading are not sent.
     */
    private String groupName,groupDescription;
    /**
     * 1 means album and 2 means camera; it is set in the popup before the permission check,
     * because permissionsAllow may run later, after the system permission dialog.
     */
    private int chooseFlag;
    private TipsDialog dialog;
    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_create_circle);
    }
    @Override
    protected void initView() {
        tvBack=(AutoSplitTextView)findViewById(R.id.tv_back);
        tvCreate=(AutoSplitTextView)findViewById(R.id.tv_create);
        edtName=(EditText)findViewById(R.id.edt_name);
        edtDescription=(EditText)findViewById(R.id.edt_description);
        ivGroup=(ImageView)findViewById(R.id.iv_group);
        ivPlaceholder=(ImageView)findViewById(R.id.iv_placeholder);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Results come back to this screen through the CreatePostBarView and UploadFileView
        // callbacks below.
        return new PresenterModel();
    }

    @Override
    protected void intData() {

    }
    @Override
    protected void bindEvent() {
        tvBack.setOnClickListener(this);
        tvCreate.setOnClickListener(this);
        ivGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                closeKeyboard(CreateCircleActivity.this);
                finish();
                break;
            case R.id.tv_create:
                executeCreate();
                break;
            case R.id.iv_group:
                showPopup();
                break;

        }
    }

    /**
     * 开始创建
     */
    private void executeCreate() {
        groupName=edtName.getText().toString().trim();
        groupDescription=edtDescription.getText().toString().trim();
        // The checks run in order (avatar, name, description, description length), and the first
        // failure shows its toast and returns, so the user sees one message at a time.
        if(TextUtils.isEmpty(avatarPath)){
            ToastUtil.showToast(CreateCircleActivity.this,"请上传圈子头像");
            return;
        }
        if(TextUtils.isEmpty(groupName)){
            ToastUtil.showToast(CreateCircleActivity.this,"请输入圈子名称");
            return;
        }
        if(TextUtils.isEmpty(groupDescription)){
            ToastUtil.showToast(CreateCircleActivity.this,"请输入圈子简介");
            return;
        }
        // Length is counted after trimming, so 9 characters are rejected and 10 are accepted.
        if(groupDescription.length()<10){
            ToastUtil.showLongToast(CreateCircleActivity.this,"请多输入些圈子简介吧");
            return;
        }
        dialog=new TipsDialog(CreateCircleActivity.this,"创建圈子","您正在创建圈子，是否确认？");
        // Only a confirmed result shows the loading dialog and starts compression; cancelling
        // leaves the form as it was.
        dialog.setOnClickListener(result -> {
            if(result){
                DialogLoadingManager.showProgressDialog(CreateCircleActivity.this,"正在上传");
                compressPic(Collections.singletonList(new File(avatarPath)));
            }
        });
        dialog.show();
    }

    /**
     * 压缩图片
     */
    private void compressPic(List<File>paths) {
        // Luban writes the output into the compression folder; ignoreBy(300) is its size threshold
        // in KB, below which the source image is used without recompressing.
        Luban.with(this)
                .load(paths)
                .ignoreBy(300)
                .setTargetDir(PathFileManager.getPathPictureCompression(this)).setCompressListener(new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Only one file is loaded, so each upload carries a single-element list holding
                // the compressed file.
                presenter.upLoadFiles(Arrays.asList(file));
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure logs, closes the loading dialog and tells the user, who
                // can tap create again.
                LogUtil.e(TAG,e.toString());
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(CreateCircleActivity.this, "图片处理失败，请重试");

            }
        }).launch();
    }

    @Override
    public void uploadFileSuccess(List<String> list) {
        // A null or empty list counts as failure; the loading dialog from the upload step is still
        // showing, so it is dismissed here.
        if (list == null||list.isEmpty()) {
            DialogLoadingManager.dismissProgressDialog();
            ToastUtil.showToast(CreateCircleActivity.this,"上传失败");
            return;
        }
        // The loading dialog is shown again with new text, and the first returned URL becomes the
        // circle avatar.
        DialogLoadingManager.showProgressDialog(CreateCircleActivity.this,"正在创建");
        presenter.createPostBar(groupName,list.get(0),groupDescription);
    }

    @Override
    public void uploadFileFail(Object desc, String message) {
        // An upload failure ends the chain; the inputs stay in place, so tapping create again
        // retries from compression.
        ToastUtil.showToast(CreateCircleActivity.this,message);
        DialogLoadingManager.dismissProgressDialog();
    }

    @Override
    public void createPostBarResult(Object result, Object tag, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result is treated as failure, and message is shown as the reason.
        if(result==null){
            ToastUtil.showToast(CreateCircleActivity.this,message);
           return;
        }
        // Screens subscribed to this tag are told that a circle was created before this one
        // closes.
        RxBus.get().post("circle_create_post_bar",true);
        ToastUtil.showToast(CreateCircleActivity.this,"创建成功");
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is limited to one image, so only the first path is used; an empty list leaves
        // the current avatar unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            ArrayList<String> images = data.getStringArrayListExtra("photo_list");
            if (images != null&&!images.isEmpty()) {
                ivPlaceholder.setVisibility(View.GONE);
                avatarPath=images.get(0);
                Glide.with(this).load(images.get(0)).into(ivGroup);
            }
        }
        // Only results of type 1 with a non-empty path are accepted as the avatar; any other type
        // is ignored.
        if (resultCode == Activity.RESULT_OK &&requestCode == 102){
            int type = data.getIntExtra("type", 0); //1 图片
            String path = data.getStringExtra("path");

            if (type == 1 && !TextUtils.isEmpty(path)) {
                ivPlaceholder.setVisibility(View.GONE);
                avatarPath=path;
                Glide.with(this).load(path).into(ivGroup);
            }
        }
    }

    /**
     * 弹出选择
     */
    public void showPopup() {
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.photo_album));
        list.add(getResources().getString(R.string.take_my_photo));
        list.add(getResources().getString(R.string.cancel));

        BottomPopup mBottomPopup = new BottomPopup(this);
        mBottomPopup.showPopupWindow(list, (view, position) -> {
            // The tapped item is matched by its label text; the cancel entry matches neither
            // branch, and returning true lets the popup close.
            if (list.get(position).equals(getResources().getString(R.string.photo_album))) {
                chooseFlag=1;
                CreateCircleActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(CreateCircleActivity.this);
            } else if (list.get(position).equals(getResources().getString(R.string.take_my_photo))) {
                chooseFlag=2;
                CreateCircleActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(CreateCircleActivity.this);
            }
            return true;
        });
    }
    /**
     * The dispatcher runs this once all its permissions are held, either at once or after the
     * system request returns.
     */
    void permissionsAllow() {
        if(chooseFlag==1){
            ImagePicker.getInstance()
                    .setTitle("我的相册")
                    .showCamera(false)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(true)
                    .setIsSingleVideo(true)
                    .setIsShowCheck(false)
                    .setIsCrop(false)
                    .setMaxCount(1)
                    .setImageLoader(new GlideLoader())   //设置自定义图片加载器
                    .start(CreateCircleActivity.this, 101);

        }else if(chooseFlag==2){
            // The state extra 257 is passed to CameraActivity unchanged; its reply arrives under
            // request 102.
            startActivityForResult(new Intent(CreateCircleActivity.this, CameraActivity.class).putExtra("state", 257), 102);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher ignores any request code other than its own.
        CreateCircleActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsShow(PermissionRequest request) {
        // No rationale is shown; the permission request is made again straight away.
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    /**
     * Reached when permission is denied and the system will no longer show a rationale, so the
     * user can only grant it from settings.
     */
    void permissionNotAsked() {
        showToast("请前往设置中开启权限");
    }
}
