/*
 * Lets the user pick or shoot one photo of a vehicle licence, compresses it, uploads it and asks
 * the server to verify it, then opens CarAuthResultActivity with the outcome. Tapping the image
 * opens a bottom popup that stores the chosen source in chooseFlag and goes through
 * CarAuthActivityPermissionsDispatcher, which calls permissionsAllow only once camera and storage
 * permissions are held. The picked path arrives in onActivityResult and is kept in avatarPath.
 * Submitting runs compressPic, presenter.upLoadFiles, uploadFileSuccess, presenter.verifyVehicle
 * and verifyVehicleResult in that order, with a loading dialog opened at the start and dismissed
 * on each path that ends the chain. A successful verification is also posted on RxBus under the
 * mine_car_verify tag.
 */
package com.lanrilix.redjixing.activity.mine.carverify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.popup.BottomPopup;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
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

/**
 * 上传证件照片
 */
public class CarAuthActivity extends BaseActivity<ModelPresenter> implements PresenterView.UploadFileView, PresenterView.VerifyVehicleView {

    /**
     * Log tag, used when image compression fails.
     */
    private static final String TAG = "CarAuthActivity";
    //相册选图请求码
    private static final int REQUEST_SELECT_IMAGE = 101;
    //相机拍照请求码
    private static final int REQUEST_CAMERA = 102;
    private TextView tvBack;
    private TextView tvAuth;
    private ImageView imgCar;
    private ImageView imgPlaceholder;
    //0、初始化 1、从相册获取图片 2、从相机获取图片
    private int chooseFlag;
    /**
     * Local path of the picked or shot image. Empty means nothing has been chosen, and
     * executeSubmit then refuses to start. Each new pick overwrites it.
     */
    private String avatarPath;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_auth);
    }

    /**
     * The same presenter serves both the upload and the verify calls; their results come back
     * through the UploadFileView and VerifyVehicleView callbacks below.
     */
    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvAuth = (TextView) findViewById(R.id.tv_auth);
        imgCar = (ImageView) findViewById(R.id.img_car);
        imgPlaceholder = (ImageView) findViewById(R.id.img_placeholder);
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void bindEvent() {
        // Only these three views react to clicks; onClick routes them by view id.
        tvBack.setOnClickListener(this);
        tvAuth.setOnClickListener(this);
        imgCar.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_auth:
                executeSubmit();
                break;
            case R.id.img_car:
                showPopup();
                break;
        }
    }

    /**
     * Needs a chosen photo, otherwise it shows a toast and returns before any dialog is opened.
     * The single path is wrapped in a one-item list because compressPic takes a list.
     */
    private void executeSubmit() {
        if (TextUtils.isEmpty(avatarPath)) {
            ToastUtil.showToast(this, "请上传行驶证照片");
            return;
        }

        DialogLoadingManager.showProgressDialog(this, "正在上传");
        compressPic(Arrays.asList(new File(avatarPath)));
    }

    /**
     * 显示popup
     */
    @SuppressWarnings("unchecked")
    public void showPopup() {
        // Options are matched by their resource text rather than by position. The cancel entry
        // matches neither branch, so choosing it sets no flag and starts nothing.
        BottomPopup popup = new BottomPopup(this);
        List<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.photo_album));
        list.add(getResources().getString(R.string.take_my_photo));
        list.add(getResources().getString(R.string.cancel));
        popup.showPopupWindow(list, (view, position) -> {
            if (list.get(position).equals(getResources().getString(R.string.photo_album))) {
                chooseFlag = 1;
                CarAuthActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
            } else if (list.get(position).equals(getResources().getString(R.string.take_my_photo))) {
                chooseFlag = 2;
                CarAuthActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
            }
            return true;
        });
    }

    /**
     * 压缩图片
     */
    private void compressPic(List<File> mUpLoadImageList) {
        // Luban writes the compressed copy into the app's compression folder and passes files
        // under 300 KB through unchanged. onSuccess starts one upload per compressed file, each as
        // a single-item list.
        Luban.with(this)
                .load(mUpLoadImageList)
                .ignoreBy(300)
                .setTargetDir(PathFileManager.getPathPictureCompression(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        presenter.upLoadFiles(Collections.singletonList(file));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure closes the dialog and tells the user.
                        LogUtil.e(TAG, e.toString());
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(CarAuthActivity.this, "图片处理失败，请重试");
                    }
                }).launch();
    }

    @Override
    public void verifyVehicleResult(VerifyVehicleBean res, Object response, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // Only verifyStatus 1 counts as success. On success the vehicle model is posted on RxBus,
        // where CarListActivity subscribes and finishes itself. The result screen gets the full
        // bean, and this screen closes.
        if (res != null && res.getVerifyStatus() == 1) {
            RxBus.get().post("mine_car_verify", res.getModel());
            // isVerifySuccess is always true here, because the branch has already checked the
            // status.
            startActivity(new Intent(this, CarAuthResultActivity.class)
                    .putExtra("vehicleBean", res)
                    .putExtra("isVerifySuccess", res.getVerifyStatus() == 1)
            );
            finish();
            return;
        }
        //验证失败也跳转 只是提示信息不同
        startActivity(new Intent(this, CarAuthResultActivity.class)
                .putExtra("vehicleBean", new VerifyVehicleBean())
                .putExtra("isVerifySuccess", false)
                .putExtra("verifyMsg", message)
        );
    }

    @Override
    public void uploadFileSuccess(List<String> list) {

        // Only the first returned string is sent to verifyVehicle. A null or empty list is treated
        // as a failed upload and ends the chain.
        if (list != null && !list.isEmpty()) {
            DialogLoadingManager.showProgressDialog(this, "正在认证");
            presenter.verifyVehicle(list.get(0));
        } else {
            DialogLoadingManager.dismissProgressDialog();
            ToastUtil.showToast(this, "上传失败");
        }


    }

    @Override
    public void uploadFileFail(Object response, String message) {
        // Shows the presenter's message, then closes the dialog opened in executeSubmit.
        ToastUtil.showToast(this, message);
        DialogLoadingManager.dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the picker returns paths under photo_list. Because the picker is limited
        // to one image, only the first entry is used, and the placeholder is hidden once the
        // preview loads.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_IMAGE) {
            ArrayList<String> images = data.getStringArrayListExtra("photo_list");
            if (images != null && !images.isEmpty()) {
                imgPlaceholder.setVisibility(View.GONE);
                avatarPath = images.get(0);
                Glide.with(this).load(images.get(0)).into(imgCar);
            }
        }
        // Camera result: only type 1 with a non-empty path is accepted. Any other result leaves
        // the previous choice in place.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            int type = data.getIntExtra("type", 0);
            String path = data.getStringExtra("path");
            if (type == 1 && !TextUtils.isEmpty(path)) {
                imgPlaceholder.setVisibility(View.GONE);
                avatarPath = path;
                Glide.with(this).load(path).into(imgCar);
            }
        }
    }


    //调用打开相机
    void permissionsAllow() {
        //相册
        if (chooseFlag == 1) {
            // Configured for a single image with no camera tile, no video and no cropping. The
            // result comes back to onActivityResult under REQUEST_SELECT_IMAGE.
            ImagePicker.getInstance()
                    .setTitle("我的相册")//设置标题
                    .showCamera(false)//设置是否显示拍照按钮
                    .showImage(true)//设置是否展示图片
                    .showVideo(false)//设置是否展示视频
                    .setSingleType(true)//设置图片视频不能同时选择
                    .setIsSingleVideo(true)//设置视频单选
                    .setIsShowCheck(false)
                    .setIsCrop(false)
                    .setMaxCount(1)
                    .setImageLoader(new GlideLoader())//设置自定义图片加载器
                    .start(this, REQUEST_SELECT_IMAGE);
        }
        //相机
        else if (chooseFlag == 2) {
            // The camera screen's result comes back under REQUEST_CAMERA and is read from its type
            // and path extras.
            startActivityForResult(new Intent(this, CameraActivity.class)
                            .putExtra("state", 257),
                    REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // The dispatcher must see the system answer so it can go on to permissionsAllow,
        // permissionDenied or permissionNotAsked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 这里实现权限的回调
         */
        CarAuthActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //弹框提示用户给予权限 输入参数一为请求，输入参数二为取消请求
    void permissionsShow(PermissionRequest permissionRequest) {
        //如果再次申请被拒绝，第二次申请前回调此方法，使用PermissionRequest执行或者取消操作
        permissionRequest.proceed();
        //在此处可以弹出自定义对话框
        //调用cancel方法可以取消开启权限的过程
    }

    //第一次请求权限和弹出的对话框第一次被拒绝会回调此方法
    void permissionDenied() {
        showToast("权限被拒绝");
    }

    //当用户第一次被拒绝后又选中了不再提醒，下次再请求权限时回调此方法
    void permissionNotAsked() {
        // At this point the system no longer prompts, so opening the app settings is the only
        // route left.
        showToast("请前往设置中开启权限");
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
