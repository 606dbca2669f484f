/*
 * Collects a new account's nickname, gender, birthday and avatar, saves them through the
 * presenter, and then logs the account into the IM service. Loading data requests the default
 * avatars, and that result opens a gender popup; the choice there fills sexType, a random nickname
 * and a default avatar key. An avatar is either a server key held in icon, or a local file held in
 * avatarPath (from the album, the camera or a downloaded shortcut image). On a confirmed submit, a
 * local file is uploaded first and its returned key replaces icon before updateUserBaseInfo is
 * sent. A successful save runs login2IM, which stores the credentials, logs in and closes the
 * screen.
 */
package com.lanrilix.redjixing.activity.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.TimeSelectUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.popup.BottomPopup;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AvatarDefaultBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomSelectAvatarPopup;
import com.lanrilix.redjixing.view.BottomSelectSexyPopup;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.camera.CameraActivity;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.PermissionRequest;

/**
 * Function: 注册信息_昵称
 */
public class RegisterInfoNameActivity extends BaseActivity<ModelPresenter> implements PresenterView.UpdateUserBaseInfoView, PresenterView.UploadFileView, PresenterView.DownloadUrlView, PresenterView.UserHeadPhotoView {
    private RelativeLayout rl_avatar;
    private LinearLayout ll_change_name;
    private TextView tv_submit;
    private EditText edt_name;
    private TextView tv_birthday;
    private TextView tv_wechat_avatar;
    private ImageView ivAvatar;
    private LinearLayout ll_man;
    private LinearLayout ll_woman;
    private TextView tv_man;
    private TextView tv_women;
    private ImageView iv_sex_man;
    private ImageView iv_sex_woman;
    private ImageView iv_man_select;
    private ImageView iv_woman_select;
    private ImageView iv_back;
    /**
     * Confirmation dialog, rebuilt on each submit in executeCreate.
     */
    private TipsDialog dialog;

    //微信登陆需要的数据
    AccountLoginBean loginBean;
    /**
     * Launch mode from the "type" extra, default 0; login2IM opens MainActivity for 0 and posts a
     * bus event for 1.
     */
    int type;
    /**
     * Local file of a custom or downloaded avatar. When non-empty, the confirmed submit uploads it
     * before saving; picking a default avatar clears it.
     */
    String avatarPath;
    /**
     * True once a local image is shown, so that gender switches keep it instead of swapping in the
     * gender's first default avatar.
     */
    boolean changeAvatar;
    /**
     * Set by setName, but executeCreate re-reads it from the edit text, so any later typing by the
     * user wins.
     */
    String nikeName;
    /**
     * 0 means no gender yet, 1 male and 2 female, following the comments in setSex; executeCreate
     * refuses 0.
     */
    int sexType;
    /**
     * Avatar key sent to the server: a default key that the media host prefix is joined to for
     * display, or the first key returned by an upload.
     */
    String icon;
    String nameWechat;
    String iconWechat;
    /**
     * Birthday in yyyy-MM-dd form for the server, kept alongside tv_birthday's display text.
     */
    String birthday;

    //pop选择头像使用
    private int chooseFlag;
    /**
     * Default avatar lists from userHeadPhotoResult; it may be null, so every reader null-checks
     * it and its lists.
     */
    private AvatarDefaultBean avatarBean;

    /**
     * setName draws from this pool for males and from womanName for females.
     */
    private String[] manName = new String[]{"先驱者","莫来忧伤","时光旅行者","来生再见吧","跨年的节奏","八度心","再后来者","七上八下","我巨坚强","Liar","死后重生","好久好友","满身傲气败一人","出演结尾","白衬衫"};
    private String[] womanName = new String[]{"可萌可猛","想穿婚纱的姑娘","听墙角的小二","天天哥哥啵啵啵","萌神女汉子","高冷萌","乳娃娃","长裙美笔蹦擦擦","野蛮小可爱","吃貨一枚","花环少女","爱赖床的菇凉","安妮萌萌哒","暴走小正太","激萌少女","天真可爱叫卖萌","嘟嘴姑娘","注定是配角"};



    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_name);
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        rl_avatar = findViewById(R.id.rl_avatar);
        ll_change_name = findViewById(R.id.ll_change_name);
        tv_submit = findViewById(R.id.tv_submit);
        edt_name = findViewById(R.id.edt_name);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_wechat_avatar = findViewById(R.id.tv_wechat_avatar);
        ivAvatar = findViewById(R.id.iv_avatar);
        tv_man = findViewById(R.id.tv_man);
        tv_women = findViewById(R.id.tv_women);
        tv_women = findViewById(R.id.tv_women);
        iv_sex_man = findViewById(R.id.iv_sex_man);
        iv_sex_woman = findViewById(R.id.iv_sex_woman);
        iv_man_select = findViewById(R.id.iv_man_select);
        iv_woman_select = findViewById(R.id.iv_woman_select);
        ll_man = findViewById(R.id.ll_man);
        ll_woman = findViewById(R.id.ll_woman);

    }

    @Override
    protected void intData() {
        // login2IM dereferences loginBean, so the launching intent must pass a "data" extra.
        type = getIntent().getIntExtra("type",0);
        loginBean = (AccountLoginBean) getIntent().getSerializableExtra("data");
        nameWechat = getIntent().getStringExtra("nikeName");
        iconWechat = getIntent().getStringExtra("icon");
        // The shortcut is hidden when no icon URL was passed, so its click handler only ever runs
        // with an icon available.
        if(TextUtils.isEmpty(iconWechat) || TextUtils.isEmpty(iconWechat)){
            tv_wechat_avatar.setVisibility(View.GONE);

        }

        // The same default date is written in two formats, the display label and the server value,
        // so the shown and submitted dates start out equal; for example, 5 March 2000 gives
        // "2000年03月05日" and "2000-03-05".
        SimpleDateFormat formatBirth = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        tv_birthday.setText(formatBirth.format(TimeTransform.getYearDistance(-24)));
        SimpleDateFormat formatBirth2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        birthday = formatBirth2.format(TimeTransform.getYearDistance(-24));
        // Puts the cursor after any existing text.
        edt_name.setSelection(edt_name.getText().toString().length());


        // Its result callback opens the gender popup, so the gender choice comes right after
        // loading.
        userHeadPhoto();
    }

    //获取默认头像
    private void userHeadPhoto() {
        presenter.userHeadPhoto();
    }

    //上传自选头像
    private void uploadAvatarData(File file) {
        // Wraps the single file in a one-element list; the result arrives in uploadFileSuccess or
        // uploadFileFail.
        presenter.upLoadFiles(Collections.singletonList(file));
    }

    private void downloadUrlData(String url) {
        // Saves into the app temp directory under a fixed name, so repeated downloads reuse one
        // file; downloadUrlResult records the path.
        presenter.downloadUrl(url, PathFileManager.getPathTemp(this), "wxIcon.jpg");
    }

    private void updateUserBaseInfoData() {
        // Picks the most specific non-empty place name in the order AOI, POI, street, district,
        // city, or leaves it empty if none is set; for example, with an empty AOI and a POI set,
        // the POI is used.
        String address = "";
        if (!TextUtils.isEmpty(Common.currentAoiName)) {
            address = Common.currentAoiName;
        } else if (!TextUtils.isEmpty(Common.currentPoiName)) {
            address = Common.currentPoiName;
        } else if (!TextUtils.isEmpty(Common.currentStreet)) {
            address = Common.currentStreet;
        } else if (!TextUtils.isEmpty(Common.currentDistrict)) {
            address = Common.currentDistrict;
        } else if (!TextUtils.isEmpty(Common.currentCity)) {
            address = Common.currentCity;
        }

        // Dismissed in updateUserBaseInfoResult.
        DialogLoadingManager.showProgressDialog(this, "正在创建");


        // Coordinates go as "latitude,longitude". The three location fields are sent as empty
        // strings unless Common.currentIsLocation is true.
        presenter.updateUserBaseInfo(nikeName,sexType,icon,birthday,
                Common.currentIsLocation ? (Common.currentLatitude + "," + Common.currentLongitude) : "",
                Common.currentIsLocation ? Common.currentCityCode : "",
                Common.currentIsLocation ? address : "");


    }

    private void setAvatar(String url) {
        // Accepts a remote URL or a local path; a grey colour fills the view while loading and on
        // failure.
        Glide.with(this).load(url)
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(ivAvatar);
    }

    private void setName(){
        // With sexType 0 the name stays empty, and the text watcher then disables submit.
        String name = "";
        if(sexType == 1){
            // Uniform index in the range 0 to length minus 1.
            name = manName[new Random().nextInt(manName.length)];
        }else if(sexType == 2){
            name = womanName[new Random().nextInt(womanName.length)];
        }
        edt_name.setText(name);
        edt_name.setSelection(edt_name.getText().toString().length());
        this.nikeName = name;
    }

    private void setSex(){
        // Swaps the icons, check marks and text colours; a sexType other than 1 or 2 leaves the
        // views as they are.
        if(sexType == 1){ //男
            iv_sex_man.setImageResource(R.mipmap.icon_register_select_men);
            iv_man_select.setVisibility(View.VISIBLE);
            iv_sex_woman.setImageResource(R.mipmap.icon_register_unselect_women);
            iv_woman_select.setVisibility(View.INVISIBLE);
            tv_man.setTextColor(getResources().getColor(R.color.color_333333));
            tv_women.setTextColor(getResources().getColor(R.color.color_999999));
        }else if(sexType == 2){ //女
            iv_sex_man.setImageResource(R.mipmap.icon_register_unselect_men);
            iv_man_select.setVisibility(View.INVISIBLE);
            iv_sex_woman.setImageResource(R.mipmap.icon_register_select_women);
            iv_woman_select.setVisibility(View.VISIBLE);
            tv_man.setTextColor(getResources().getColor(R.color.color_999999));
            tv_women.setTextColor(getResources().getColor(R.color.color_333333));

        }
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Presenter that serves the four result callbacks implemented below.
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void bindEvent() {
        // Every click is routed to onClick.
        iv_back.setOnClickListener(this);
        rl_avatar.setOnClickListener(this);
        ll_change_name.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_birthday.setOnClickListener(this);
        tv_wechat_avatar.setOnClickListener(this);
        tv_wechat_avatar.setOnClickListener(this);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);


        // Also fires for text set in code (setName, the shortcut), so submit is enabled exactly
        // when the field is non-empty, with bold text while filled.
        edt_name.addTextChangedListener(new TextWatcher() {

            int count = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    tv_submit.setEnabled(false);
                    edt_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else{
                    tv_submit.setEnabled(true);
                    edt_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

            }
        });

        // Bold when a date is shown, normal when empty.
        tv_birthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    tv_birthday.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else{
                    tv_birthday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_change_name:
                setName();
                break;
            case R.id.ll_man:
                // Choosing the current gender again returns early, keeping the current random name
                // and avatar.
                if(sexType == 1){
                    return;
                }
                sexType = 1;
                setSex();
                setName();

                // Only without a local image: the first male default becomes the icon key and is
                // displayed with the host prefix.
                if(!changeAvatar){//自定义头像不用改变

                    if(avatarBean != null && avatarBean.getMan()!=null && !avatarBean.getMan().isEmpty() && avatarBean.getMan().get(0)!= null){
                        //设置默认头像
                        icon = avatarBean.getMan().get(0);
                        String avartsUrl = "https://upload.media.example" + avatarBean.getMan().get(0);

                        setAvatar(avartsUrl);
                    }

                }


                break;
            case R.id.ll_woman:
                // The female branch mirrors the male one, using the girl list.
                if(sexType == 2){
                    return;
                }
                sexType = 2;
                setSex();
                setName();

                if(!changeAvatar) {//自定义头像不用改变
                    if (avatarBean != null && avatarBean.getGirl() != null && !avatarBean.getGirl().isEmpty() && avatarBean.getGirl().get(0)!= null) {
                        //设置默认头像
                        icon = avatarBean.getGirl().get(0);
                        String avartsUrl = "https://upload.media.example" + avatarBean.getGirl().get(0);
                        setAvatar(avartsUrl);
                    }

                }

                break;
                case R.id.rl_avatar:
                    // Lists the defaults for the current gender; the list stays empty when no
                    // gender is chosen or none was loaded.
                    List<String> diaLogData = new ArrayList<>();
                    if (sexType == 1) {
                        if (avatarBean != null && avatarBean.getMan() != null) {
                            diaLogData.addAll(avatarBean.getMan());
                        }
                    } else if (sexType == 2) {
                        if (avatarBean != null && avatarBean.getGirl() != null) {
                            diaLogData.addAll(avatarBean.getGirl());
                        }
                    }

                   BottomSelectAvatarPopup popupWindow = new BottomSelectAvatarPopup(this, diaLogData);

                   popupWindow.showPopupWindow((position, data) -> {
                       // An empty selection opens the album or camera chooser after a 50 ms timer
                       // delivered through ioMain; addDisposable tracks the subscription.
                       if(TextUtils.isEmpty(data)){
                           addDisposable(Observable.timer(50, TimeUnit.MILLISECONDS)
                                   .compose(RxSchedulers.ioMain())
                                   .subscribe(aLong -> showPopup()));

                       }else{
                           // A default key was chosen: clearing avatarPath and changeAvatar means
                           // submit skips the upload, and later gender switches may replace this
                           // avatar again.
                           changeAvatar = false;
                           avatarPath = "";
                           icon = data;
                           setAvatar("https://upload.media.example" + data);
                       }

                   });

                    break;
            case R.id.tv_birthday:
                // The picker spans from 100 to 18 years back and starts at getSelectTimeStr's
                // value.
                TimeSelectUtil timeSelectUtil = new TimeSelectUtil(RegisterInfoNameActivity.this, TimeTransform.getYearDistance(-100), TimeTransform.getYearDistance(-18));

                timeSelectUtil.showPickerView(getSelectTimeStr(), "yyyy年MM月dd日", TimeSelectUtil.Year_Month_Day, (optionsPickerView, date) -> {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    String str = format.format(date);

                    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    // Both formats are updated together, as in intData.
                    birthday = format2.format(date);
                    tv_birthday.setText(str);
                });

                break;
            case R.id.tv_submit:
                closeKeyboard(this);
                // Runs validation and the confirmation step.
                executeCreate();
                break;
            case R.id.tv_wechat_avatar:

                // Copies the passed nickname, shows the icon URL at once and starts a download;
                // avatarPath is set only once downloadUrlResult succeeds, so the upload path
                // applies only after that.
                if (!TextUtils.isEmpty(nameWechat)) {
                    edt_name.setText(nameWechat);
                    edt_name.setSelection(edt_name.getText().toString().length());
                }
                if (!TextUtils.isEmpty(iconWechat)) {
                    Glide.with(RegisterInfoNameActivity.this).load(iconWechat)
                            .placeholder(R.color.color_eeeeee)
                            .error(R.color.color_eeeeee)
                            .into(ivAvatar);

                    downloadUrlData(iconWechat);

                }

                break;
        }
    }


    /**
     * Starts from the current label, or, when it is empty, from 18 years back in the same display
     * format.
     */
    private String getSelectTimeStr() {
        if (TextUtils.isEmpty(tv_birthday.getText().toString())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            String str = format.format(TimeTransform.getYearDistance(-18));
            return str;
        }
        return tv_birthday.getText().toString();
    }


    private void executeCreate() {
        // Trimming makes a whitespace-only name fail here even though the watcher enabled submit.
        // Checks run in the order name, gender, birthday, and the first failure shows a toast and
        // stops.
        nikeName = edt_name.getText().toString().trim();

        if (TextUtils.isEmpty(nikeName)) {
            ToastUtil.showToast(this, "请输入昵称");
            return;
        }

        if (sexType == 0) {
            ToastUtil.showToast(this, "请选择性别");
            return;
        }

        if(TextUtils.isEmpty(birthday)){
            ToastUtil.showToast(this, "请选择出生日期");
            return;
        }

        dialog = new TipsDialog(RegisterInfoNameActivity.this, "提交", "您正在提交个人信息，是否确认？");
        dialog.setOnClickListener(data -> {
            // On confirm, a local avatar is uploaded first and the save follows in
            // uploadFileSuccess; otherwise the save is sent directly.
            if (data) {

                if (TextUtils.isEmpty(avatarPath)) {
                    updateUserBaseInfoData();
                } else {
                    DialogLoadingManager.showProgressDialog(RegisterInfoNameActivity.this, "正在上传");
                    uploadAvatarData(new File(avatarPath));
                }
            }
        });
        dialog.show();

    }

    @Override
    public void downloadUrlResult(String parentPath, String fileName, Object originParams, String errMsg) {

        // Both parts are required. They are joined with "/", for example parent "/tmp" and
        // "wxIcon.jpg" give "/tmp/wxIcon.jpg", and changeAvatar protects the image from gender
        // switches.
        if (!TextUtils.isEmpty(parentPath) && !TextUtils.isEmpty(fileName)) {
            changeAvatar = true;
            avatarPath = parentPath + "/" + fileName;


        } else {
            ToastUtil.showToast(this, errMsg);
        }
    }

    @Override
    public void userHeadPhotoResult(AvatarDefaultBean bean, Object originParams, String errMsg) {
        // The first entry of each list becomes that gender's preview, or stays empty when the list
        // is empty.
        String manIcon = "";
        String girlIcon = "";
        avatarBean = bean;
        // Both lists must be present; otherwise the error is shown, but the popup still opens with
        // empty previews.
        if (bean != null && bean.getMan() != null && bean.getGirl() != null) {
            if (!bean.getMan().isEmpty()) {
                manIcon = bean.getMan().get(0);
            }
            if (!bean.getGirl().isEmpty()) {
                girlIcon = bean.getGirl().get(0);
            }
        } else {
            ToastUtil.showToast(this, errMsg);
        }

        // The choice sets the gender, the default icon key, a random name, the gender views and
        // the displayed avatar.
        BottomSelectSexyPopup selectSex = new BottomSelectSexyPopup(this, manIcon, girlIcon,
                (position, sex, iconUrl) -> {
                    //选择性别
                    sexType = sex;
                    icon = iconUrl;
                    setName();
                    setSex();
                    //设置默认头像
                    setAvatar("https://upload.media.example" + iconUrl);

                });
        selectSex.showPop();
    }

    @Override
    public void uploadFileSuccess(List<String> response) {
        // The first returned key becomes the icon before the save request; an empty response
        // closes the upload dialog and stops.
        if (response != null && !response.isEmpty()) {
            this.icon = response.get(0);
            updateUserBaseInfoData();
        } else {
            DialogLoadingManager.dismissProgressDialog();
            ToastUtil.showToast(this, "上传失败");
        }
    }

    @Override
    public void uploadFileFail(Object originParams, String errMsg) {
        // No save is attempted after a failed upload.
        ToastUtil.showToast(this, errMsg);
        DialogLoadingManager.dismissProgressDialog();
    }

    @Override
    public void updateUserBaseInfoResult(Object response, Object originParams, String errMsg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null response counts as failure; anything else goes on to the IM login.
        if (response == null) {
            ToastUtil.showToast(this, errMsg);

        } else {
            login2IM();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the album picker: its first "photo_list" path becomes the local avatar.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<String> list = data.getStringArrayListExtra("photo_list");
            if (list != null && !list.isEmpty()) {
                avatarPath = list.get(0);
                changeAvatar = true;
                setAvatar(list.get(0));
            }
        }

        if (resultCode == RESULT_OK && requestCode == 102) {
            // Request 102 is the camera; this local type shadows the field, and only a returned
            // type of 1 with a non-empty path is accepted.
            int type = data.getIntExtra("type", 0);
            String avatar = data.getStringExtra("path");
            if (type == 1 && !TextUtils.isEmpty(avatar)) {
                avatarPath = avatar;
                changeAvatar = true;
                setAvatar(avatar);
            }
        }
    }


    public void showPopup() {
        List<String> diaLogData = new ArrayList<>();
        diaLogData.add(getResources().getString(R.string.photo_album));//相册
        diaLogData.add(getResources().getString(R.string.take_my_photo));//拍照
        diaLogData.add(getResources().getString(R.string.cancel));//取消
        BottomPopup popup = new BottomPopup(this);

        popup.showPopupWindow(diaLogData, (view, position) -> {

            // Entries are matched by label rather than position; Cancel matches neither branch, so
            // it only closes the popup.
            if (diaLogData.get(position).equals(getResources().getString(R.string.photo_album))) {
                chooseFlag = 1;
                // The permission helper calls permissionsAllow once access is granted.
                RegisterInfoNameActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
            } else if (diaLogData.get(position).equals(getResources().getString(R.string.take_my_photo))) {
                chooseFlag = 2;
                //拍照
                RegisterInfoNameActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
            }

            return true;
        });
    }

    /**
     * chooseFlag 1 opens a single-image cropping album picker with result code 101; 2 opens the
     * camera with 102; any other value does nothing.
     */
    void permissionsAllow() {
        if (chooseFlag == 1) {
            ImagePicker imagePicker = ImagePicker.getInstance();

            imagePicker.setTitle("我的相册")    // 设置标题
                    .showCamera(false)                        // 设置是否显示拍照按钮
                    .showImage(true)                        // 设置是否展示图片
                    .showVideo(false)                       // 设置是否展示视频
                    .setSingleType(true)                   // 设置图片视频不能同时选择
                    .setIsSingleVideo(true)
                    .setIsShowCheck(false)
                    .setIsCrop(true)
                    .outputX(2160)
                    .outputY(2160)
                    .setMaxCount(1)
                    .setImageLoader(new GlideLoader())                         // 设置自定义图片加载器
                    .start(RegisterInfoNameActivity.this, 101);
        } else if (chooseFlag == 2) {
            startActivityForResult(new Intent(this, CameraActivity.class).putExtra("state", 257), 102);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can call permissionsAllow, permissionDenied or
        // permissionNotAsked.
        RegisterInfoNameActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsShow(PermissionRequest request) {
        // Continues the request immediately, without showing an explanation first.
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    void permissionNotAsked() {
        // Runs when the user has blocked any further request, so the toast points to the system
        // settings.
        showToast("请前往设置中开启权限");
    }

    //登陆
    private void login2IM() {
        // The user, token, account and role "client" are stored before the login call.
        MyApplication.getApplication().setUser(loginBean);
        Preferences.saveUserImToken(loginBean.getImToken());
        Preferences.saveUserAccount(loginBean.getAccid());
        Preferences.saveUserRole("client");
        MyApplication.getMyApplication().getLoginInfo();

        DialogLoadingManager.showProgressDialog(this, "正在请求");

        // Logs in with the account id and IM token; every callback closes the progress dialog.
        LoginInfo info = new LoginInfo(loginBean.getAccid(), loginBean.getImToken());
        NIMClient.getService(AuthService.class).login(info)
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        DialogLoadingManager.dismissProgressDialog();
                        // Launch type 0 closes the other activities and opens MainActivity; type 1
                        // notifies listeners through RxBus; other values do neither.
                        if (type == 0) {
                            AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();
                            startActivity(new Intent(RegisterInfoNameActivity.this, MainActivity.class));
                        } else if (type == 1) {
                            RxBus.get().post("login_success_update", true);
                        }

                        // Finishes one second after a successful login, whatever the type.
                        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                                .compose(RxSchedulers.ioMain())
                                .subscribe(aLong -> finish()));
                    }

                    @Override
                    public void onFailed(int code) {
                        DialogLoadingManager.dismissProgressDialog();
                        // Shows the raw failure code.
                        ToastUtil.showToast(RegisterInfoNameActivity.this, "code = " + code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(RegisterInfoNameActivity.this, "exception = " + exception.getMessage());
                    }
                });
    }


}
