/*
 * Collects a feedback message, a contact string and up to four picture attachments, then submits
 * them through the presenter. Pictures come from an album picker or the camera, after a camera and
 * storage permission check handled by FeedBackActivityPermissionsDispatcher. Each picture's path
 * is kept twice, in the adapter's data set and in the list of path strings, always at the same
 * index. On submit, any pictures are compressed with Luban, uploaded, and the returned addresses
 * are put into a JSON body with device and location details. With no pictures, that JSON is posted
 * at once. The presenter's success and failure callbacks close the progress dialog.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.SendFeedBackAdapter;
import com.lanrilix.redjixing.bean.FeedBackResourceBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.netease.nim.uikit.camera.CameraActivity;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.previewlibrary.GPreviewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FeedBackActivity extends BaseActivity<ModelPresenter> implements PresenterView.UploadFileView, PresenterView.FeedBackView {

    private ImageView ivBack;
    private TextView tv_submit;

    private EditText edit_contact;
    private EditText edit_text;

    private SendFeedBackAdapter adapter;
    private GridLayoutManager mGridLayoutManager;

    private RecyclerView recycler_view;

    private PopupWindow popupWindow;
    private View view;
    /**
     * Lazily created inside showPopup; they act as the chooser's album entry, camera entry and
     * cancel entry.
     */
    private TextView tv_photo,tv_video,tv_cancel;

    /**
     * Screen position of the popup content view, recorded once when the popup is built and reused
     * as the vertical offset every time it is shown.
     */
    private int[] location;
    /**
     * Filled in executePublish and read later by getResourcesJson, so the JSON holds the values as
     * they were at submit time.
     */
    private String contactStr,content;

    private int chooseFlag;//1相册 2 相机

    /**
     * Local paths of the attached pictures, index-aligned with adapter.getDateSet(); the add,
     * delete and submit paths all depend on the two lists staying in step.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Compressed files for the current submission; compressPic appends to it and compares its size
     * with list to know when every picture is ready.
     */
    private List<File> fileList = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        edit_contact = findViewById(R.id.edit_contact);
        edit_text = findViewById(R.id.edit_text);
        recycler_view = findViewById(R.id.recycler_view);
        tv_submit = findViewById(R.id.tv_submit);

    }

    @Override
    protected void intData() {
        // Four columns, matching the four-picture limit that chooseVideoAndPic enforces.
        mGridLayoutManager = new GridLayoutManager(this, 4);
        recycler_view.setLayoutManager(mGridLayoutManager);

        adapter = new SendFeedBackAdapter(this);

        recycler_view.setAdapter(adapter);

    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        adapter.setOnItemClickListener(new SendFeedBackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the data size is the slot after the last attachment, so it
                // opens the chooser instead of a preview; the keyboard is closed first so the
                // popup is not covered.
                if (position == adapter.getDateSet().size()) {
                    closeKeyboard(FeedBackActivity.this);
                    showPopup();
                } else {
                    List<FilesBean> filesBeans = new ArrayList<>();
                    View itemViewTemp;
                    SquareImageView imageViewTemp;
                    Rect mBounds;
                    // Gathers the on-screen bounds of every attachment's image so the preview can
                    // animate from each thumbnail; the cast expects every item view to be a
                    // SquareRelativeLayout whose first child is the image.
                    for (int i = 0; i < adapter.getDateSet().size(); i++) {
                        itemViewTemp = mGridLayoutManager.findViewByPosition(i);
                        mBounds = new Rect();
                        imageViewTemp = (SquareImageView) ((SquareRelativeLayout) itemViewTemp).getChildAt(0);
                        imageViewTemp.getGlobalVisibleRect(mBounds);
                        FilesBean filesBean = new FilesBean();
                        filesBean.setUrl(adapter.getDateSet().get(i).getPath());
                        filesBean.setmBounds(mBounds);
                        filesBeans.add(filesBean);
                    }

                    GPreviewBuilder.from(FeedBackActivity.this)
                            .setData(filesBeans)
                            .setCurrentIndex(position)
                            .setUserFragment(PhotoFragment.class)
                            .setDrag(false, 0.3f)
                            .setType(GPreviewBuilder.IndicatorType.Dot)

                            .setIsScale(true)
                            .start();
                }

            }

            @Override
            public void onItemDelete(View v, int position) {
                // Removes the same index from both lists so that the adapter data and the path
                // list stay aligned for the next submit.
                adapter.getDateSet().remove(position);
                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        });

        edit_contact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeState();
            }
        });

        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeState();
            }
        });
    }


    /**
     * Enables submit only when the contact is non-empty and the trimmed feedback is longer than
     * five characters; for example "hello" (5) keeps it disabled and "hello!" (6) enables it.
     */
    private void changeState() {
        if (!TextUtils.isEmpty(edit_contact.getText().toString().trim())
                && !TextUtils.isEmpty(edit_text.getText().toString().trim())
                && edit_text.getText().toString().trim().length() > 5) {
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.shape_solid_r277f99e8);
            tv_submit.setTextColor(getResources().getColor(R.color.white));
        } else {
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.shape_solid_r27f4f4f4);
            tv_submit.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        }
    }


    /**
     * Builds the chooser popup once and then reuses it; each show dims the activity window to half
     * opacity, and the dismiss listener set at build time restores full opacity.
     */
    public void showPopup() {
        if (null == popupWindow) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(this).inflate(R.layout.send_dynamic_pop, null);

            tv_photo = view.findViewById(R.id.tv_photo);
            tv_video = view.findViewById(R.id.tv_video);
            tv_cancel = view.findViewById(R.id.tv_cancel);

            tv_photo.setOnClickListener(this);
            tv_video.setOnClickListener(this);
            // The layout's second entry is reused here as the camera option.
            tv_video.setText("拍照");
            tv_cancel.setOnClickListener(this);

            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);//获取焦点
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            location = new int[2];
            view.getLocationOnScreen(location);
            //更改遮罩层
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            });
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_photo:
                if (OnFastClickUtil.isFastDoubleClick(v, 1 * 1000)) {
                    return;
                }
                // chooseFlag is set before the permission check because permissionsAllow calls
                // chooseVideoAndPic, which branches on it.
                chooseFlag = 1;
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                // Grants may arrive later through onRequestPermissionsResult, so the chooser can
                // open either here or from that callback.
                FeedBackActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
                break;
            case R.id.tv_video:
                if (OnFastClickUtil.isFastDoubleClick(v, 1 * 1000)) {
                    return;
                }
                chooseFlag = 2;
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                FeedBackActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
                break;
            case R.id.tv_cancel:
                if (null != popupWindow) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_submit:
                // Repeated taps within one second are ignored so one tap does not submit twice.
                if (OnFastClickUtil.isFastDoubleClick(v, 1 * 1000)) {
                    return;
                }
                executePublish();
                break;
            default:
                break;
        }
    }

    private void executePublish() {

        contactStr = edit_contact.getText().toString().trim();
        // The contact is accepted if any one of the three StringUtils checks passes; the toast
        // asks for a phone number, QQ number or email.
        if (!StringUtils.checkPhoneNo(contactStr)
                && !StringUtils.isMobileEM(contactStr)
                && !StringUtils.isQQCorrect(contactStr)
        ) {
            ToastUtil.showToast(this, "请输入正确的手机、QQ、邮箱");
            return;
        }
        content = edit_text.getText().toString().trim();

        DialogLoadingManager.showProgressDialog(this, "正在提交");
        // With attachments, the post happens only after compression and upload finish, in
        // uploadFileSuccess; without them, the JSON is posted at once with no resources array.
        if (list.size() > 0) {
            //有资源文件

            List<File> list1 = new ArrayList<>();
            for (String fileUrl : list) {
                File file = new File(fileUrl);
                list1.add(file);
            }
            // Cleared so that files left from an earlier failed attempt do not count toward the
            // completion check in onSuccess.
            fileList.clear();
            compressPic(list1);

        } else {
            executePost(null);
        }
    }

    /**
     * Luban calls onSuccess once per compressed file; when the count in fileList reaches the
     * number of attached paths, the whole batch is uploaded. For example, with three pictures the
     * upload starts on the third success. If any file fails, onError closes the dialog and the
     * upload for that attempt never starts.
     */
    private void compressPic(List<File> list) {
        // 压缩
        Luban.with(this)
                .load(list)
                .ignoreBy(300)// 小于300K的图片不压缩
                .setTargetDir(PathFileManager.getPathPictureCompression(this))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        fileList.add(file);

                        if (fileList.size() == FeedBackActivity.this.list.size()) {
                            //上传文件
                            presenter.upLoadFiles(fileList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        DialogLoadingManager.dismissProgressDialog();
                        showToast("提交失败");
                    }
                }).launch();
    }

    //反馈内容 json
    private String getResourcesJson(List<String> strings) {
        // Puts fields one by one; if a put throws, the exception is only printed and the object is
        // returned with the fields added before the failure.
        JSONObject object = new JSONObject();
        try {
            //经纬度
            object.put("center", Common.currentLongitude + "," + Common.currentLatitude);
            //城市code
            object.put("cityCode", Common.currentCityCode);
            //联系方式
            object.put("contact", contactStr);
            //反馈内容
            object.put("content", content);
            //设备型号
            object.put("deviceModel", android.os.Build.MODEL);
            //设备类型
            object.put("deviceType", "android");
            object.put("imei", DeviceInfoUtils.getIMEI(this));
            object.put("loginIp", DeviceInfoUtils.getIPAddress(this));
            object.put("loginType", Common.LOGIN_TYPE);
            object.put("mac", MacAddressUtil.getMacAddress());
            //ROM 类型及版本
            object.put("machineVersion", OSUtils.getRomType().name() + OSUtils.getRomType().getVersion());
            // Only the second element of the array returned by getNetworkType is sent.
            object.put("netType", "" + NetworkUtil.getNetworkType(this)[1]);
            object.put("softwareVersion", android.os.Build.VERSION.RELEASE);

            // Each uploaded address becomes an object with its address under "content" and a type
            // of 1; two addresses give a two-element array. When strings is null, no "resources"
            // key is written at all.
            JSONArray jsonArray = new JSONArray();
            //上传后的图片地址
            if (null != strings) {
                for (int i = 0; i < strings.size(); i++) {
                    JSONObject resource = new JSONObject();
                    resource.put("content", strings.get(i));
                    resource.put("type", 1);
                    jsonArray.put(resource);
                }
                object.put("resources", jsonArray);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * Runs once the camera and storage permissions are all held, either at once or after the user
     * grants them.
     */
    void permissionsAllow() {
        chooseVideoAndPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 1002 runs the chooser again with the current chooseFlag.
        if (requestCode == 1002) {
            chooseVideoAndPic();
        }

        // Album result: every returned path is appended to both the adapter data and list, in the
        // same order, keeping the two aligned.
        if (resultCode == RESULT_OK && requestCode == 101) {
            List<String> photos = data.getStringArrayListExtra("photo_list");
            if (photos != null) {
                for (String path : photos
                ) {
                    FeedBackResourceBean resourceBean = new FeedBackResourceBean();
                    resourceBean.setPath(path);
                    adapter.getDateSet().add(resourceBean);
                    list.add(path);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Camera result: only a result whose type is 1 is attached; any other type is ignored.
        if (resultCode == RESULT_OK && requestCode == 102) {
            int type = data.getIntExtra("type", 0);
            String path = data.getStringExtra("path");
            if (type == 1) {
                FeedBackResourceBean resourceBean = new FeedBackResourceBean();
                resourceBean.setPath(path);
                adapter.getDateSet().add(resourceBean);
                list.add(path);
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void chooseVideoAndPic() {
        // The picker's limit is the space left of four; for example, with three attachments it
        // allows one more pick, so the total never goes above four through this path.
        if (chooseFlag == 1) {
            ImagePicker.getInstance()
                    .setTitle("我的相册")
                    .showCamera(false)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(true)
                    .setIsSingleVideo(true)
                    .setIsShowCheck(true)
                    .setIsCrop(false)
                    .setMaxCount(4 - adapter.getDateSet().size())
                    .setImageLoader(new GlideLoader())
                    .start(this, 101);
        } else if (chooseFlag == 2) {
            startActivityForResult(new Intent(this, CameraActivity.class).putExtra("state", 257), 102);
        }
    }

    /**
     * 权限请求结果交给 PermissionsDispatcher 处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the dispatcher can call permissionsAllow, permissionDenied or
        // permissionNotAsked.
        FeedBackActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Asks again at once, with no rationale shown first.
     */
    void permissionsShow(final PermissionRequest request) {
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    /**
     * Reached when the permissions were refused and the system will no longer show the request, so
     * a tip dialog is shown instead.
     */
    void permissionNotAsked() {
        DeviceInfoUtils.showCameraPermissionTipDialog(this);
    }

    @Override
    public void uploadFileSuccess(List<String> filePaths) {
        executePost(filePaths);
    }

    @Override
    public void uploadFileFail(Object object, String msg) {
        // Closes the progress dialog, leaving the attachments in place so the user can submit
        // again.
        DialogLoadingManager.dismissProgressDialog();
    }

    private void executePost(List<String> filePaths) {
        presenter.submitFeedBack(getResourcesJson(filePaths));
    }

    @Override
    public void submitFeedBackSuccess(Object object) {
        // Shows a centered custom toast, closes the progress dialog and then finishes the screen.
        Toast toast = new Toast(this);
        toast.setDuration(Toast.LENGTH_SHORT);
        View view = View.inflate(this, R.layout.custom_toast, null);
        TextView tv = view.findViewById(R.id.tv_msg);
        tv.setText("感谢您的反馈！");
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

        DialogLoadingManager.dismissProgressDialog();
        finish();
    }

    @Override
    public void submitFeedBackFail(Object object, String msg) {
        showToast("提交失败");
        DialogLoadingManager.dismissProgressDialog();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
