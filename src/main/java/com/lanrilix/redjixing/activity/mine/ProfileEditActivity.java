/*
 * Shows the signed-in user's profile from a UserSelfBean passed in the intent, and lets the user
 * edit it: nickname, signature, city, birthday, verification rows, car visibility and a draggable
 * four-column photo grid. Each edit is sent through the presenter. Results come back through the
 * PresenterView callbacks, which update userBean and the views and then broadcast the change over
 * RxBus, while RxBus events from other screens update this one. A new photo travels from the
 * picker result to assemblyData, then uploadSinglePhotoSuccess, then an optional real-avatar
 * check. Grid reorders and deletes are gathered by executeSave into one editPhoto request.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.RealVerifyResultBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AddressSelectUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeSelectUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.SquareImageView;
import com.basic.modular.view.widget.SquareRelativeLayout;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.carverify.CarAuthActivity;
import com.lanrilix.redjixing.activity.mine.carverify.CarListActivity;
import com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity;
import com.lanrilix.redjixing.activity.mine.realavatarverify.AvatarAuthActivity;
import com.lanrilix.redjixing.adapter.ProfileAvatarAdapter;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.callback.ItemTouchHelperNoDeleteCallback;
import com.lanrilix.redjixing.callback.OnRecyclerItemClickListener;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.previewlibrary.GPreviewBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.PermissionRequest;

/**
 * Each result callback below treats a null result object as failure and shows the returned message
 * instead of changing state.
 */
public class ProfileEditActivity extends BaseActivity<ModelPresenter> implements PresenterView.UploadSinglePhotoView,
        PresenterView.UpdateUserBirthdayView, PresenterView.ChangeCityView, PresenterView.EditRealityPhotoView,
        PresenterView.UpdateShowCarView, PresenterView.RealAvatarView {

    private RecyclerView recycleView;
    private GridLayoutManager mGridLayoutManager;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Kept as a field so bindEvent can attach the drag listener that saves the new order when a
     * drag ends.
     */
    private ItemTouchHelperNoDeleteCallback callback;

    private TextView tvBirthday;
    private RelativeLayout rlPrivate;
    private RelativeLayout rlAuthenticity;
    private RelativeLayout rlVehicle;
    private RelativeLayout rl_id;
    private ImageView imgAuthenticity;

    private TextView tvNikeName;
    private TextView tvSex;
    private TextView tvArea;
    private TextView tvSignature;
    private TextView tvAuthenticity;
    private TextView tvVehicle;
    private TextView tv_id;
    private SwitchButton switchButton;

    /**
     * Holds the list the grid displays; after every add, delete, drag or upload result, tempData
     * is reassigned from adapter.getDateSet() so executeSave numbers the list the user sees.
     */
    private ProfileAvatarAdapter adapter;

    /**
     * Read from the intent in intData, then changed in place by callbacks and RxBus handlers, and
     * passed on to other screens as the "userBean" extra.
     */
    private UserSelfBean userBean;


    /**
     * Filled once in intData with the photos present when the screen opened.
     */
    private List<UserSelfBean.PhotosBean> data = new ArrayList<>();
    /**
     * Current photo order; in executeSave, position i gets seq i + 1.
     */
    private List<UserSelfBean.PhotosBean> tempData = new ArrayList<>();
    /**
     * Photos removed since the last successful save; editPhotoResult clears it only when the save
     * succeeds, so after a failure they are resent with the next save.
     */
    List<UserSelfBean.PhotosBean> deleteData = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_edit);
    }

    /**
     * Every presenter call in this screen, such as changeCity or editPhoto, goes to this
     * PresenterModel.
     */
    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        // Binds the views; the rows registered with this route their clicks to onClick.
        recycleView = findViewById(R.id.recycleView);

        tvNikeName = findViewById(R.id.tv_nike_name);

        tvSex = findViewById(R.id.tv_sex);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvArea = findViewById(R.id.tv_area);
        tvSignature = findViewById(R.id.tv_signature);
        tvAuthenticity = findViewById(R.id.tv_authenticity);
        imgAuthenticity = findViewById(R.id.img_authenticity);
        tvVehicle = findViewById(R.id.tv_vehicle);
        tv_id = findViewById(R.id.tv_id);
        rlAuthenticity = findViewById(R.id.rl_authenticity);
        rlPrivate = findViewById(R.id.rl_private);
        rlVehicle = findViewById(R.id.rl_vehicle);
        switchButton = findViewById(R.id.switch_vehicle);
        rl_id = findViewById(R.id.rl_id);

        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_nike_name).setOnClickListener(this);
        findViewById(R.id.rl_birthday).setOnClickListener(this);
        findViewById(R.id.rl_area).setOnClickListener(this);
        findViewById(R.id.rl_signature).setOnClickListener(this);
        rlAuthenticity.setOnClickListener(this);
        rlVehicle.setOnClickListener(this);
        rlPrivate.setOnClickListener(this);
        rl_id.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        // The caller must supply a UserSelfBean under "userBean"; the lines below dereference it
        // without a null check.
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");

        tvNikeName.setText(userBean.getNickName());
        tvArea.setText(userBean.getCity());
        tvSignature.setText(userBean.getSign());
        tv_id.setText(userBean.getAccount());

        // Sex type 1 and 2 map to the two fixed labels; any other value leaves the field empty.
        if (userBean.getSexType() == 1) {
            tvSex.setText("男");
        } else if (userBean.getSexType() == 2) {
            tvSex.setText("女");
        } else {
            tvSex.setText("");
        }

        // The stored birthday string is turned into milliseconds and reformatted to the
        // year-month-day display pattern; a null birthday leaves the label empty, which
        // getSelectTimeStr later reads as "no birthday set".
        if (userBean.getBirthday() != null) {
            tvBirthday.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(userBean.getBirthday()), "yyyy年MM月dd日"));
        }

        // Value 1 means certified: the arrow is hidden and the row stops taking clicks. Value 2
        // shows the uncertified text and the arrow. Other values keep the layout defaults.
        // editPhotoResult switches back to the uncertified state when a verified photo is deleted.
        if (userBean.getIsRealIconVerify() == 1) {
            tvAuthenticity.setText(getResources().getString(R.string.certified));
            imgAuthenticity.setVisibility(View.GONE);
            rlAuthenticity.setClickable(false);
        } else if (userBean.getIsRealIconVerify() == 2) {
            tvAuthenticity.setText(getResources().getString(R.string.uncertified));
            imgAuthenticity.setVisibility(View.VISIBLE);
        }

        // The privacy row only shows for a verified car. A checked switch means the car is hidden,
        // so isShowCar 1 gives an unchecked switch and any other value gives a checked one.
        if (userBean.getIsCarVerify() == 1) {
            rlPrivate.setVisibility(View.VISIBLE);
            tvVehicle.setText(getResources().getString(R.string.certified));
            switchButton.setChecked(userBean.getIsShowCar() != 1);
        } else if (userBean.getIsCarVerify() == 2) {
            rlPrivate.setVisibility(View.GONE);
            tvVehicle.setText(getResources().getString(R.string.uncertified));
        }

        // With no photos, both lists stay empty and the grid shows only its add cell.
        if (userBean.getPhotos() == null) {
            tempData.addAll(new ArrayList<>());
            data.addAll(new ArrayList<>());
        } else {
            tempData.addAll(userBean.getPhotos());
            data.addAll(userBean.getPhotos());
        }

        // Four columns; a tapped cell whose adapter position equals the data size is handled as
        // the add cell in bindEvent.
        mGridLayoutManager = new GridLayoutManager(ProfileEditActivity.this, 4);
        recycleView.setLayoutManager(mGridLayoutManager);

        recycleView.setHasFixedSize(true);
        adapter = new ProfileAvatarAdapter(this);
        adapter.setData(tempData);

        recycleView.setAdapter(adapter);
        // This callback drives drag-to-reorder without swipe deletion; deletes go through the
        // popup menu instead.
        callback = new ItemTouchHelperNoDeleteCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recycleView);
    }

    @Override
    public void onClick(View v) {
        // Every row branch first ignores a repeat tap within 1000 ms on the same view.
        switch (v.getId()) {
            case R.id.tv_back://返回
                closeKeyboard(this);
                finish();
                break;
            case R.id.rl_area://地址
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }

                // The picker opens at the current city text, with "-" as the part separator. The
                // label is updated at once, and changeCityResult later broadcasts that label text.
                new AddressSelectUtil(this).showPickerView(tvArea.getText().toString().trim(), "-", (view, address, parts) -> {
                    tvArea.setText(address);
                    presenter.changeCity(address);//修改城市

                });
                break;
            case R.id.rl_authenticity://真人头像认证
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }

                // idVerify 1 only shows a toast; idVerify 2 opens avatar verification with the
                // current userBean; other values do nothing.
                if (userBean.getIdVerify() == 1) {
                    ToastUtil.showToast(this, "请上传真人头像并认证");
                } else if (userBean.getIdVerify() == 2) {
                    startActivity(new Intent(ProfileEditActivity.this, AvatarAuthActivity.class).putExtra("userBean", userBean));
                }
                break;
            case R.id.rl_birthday://生日
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }

                // The selectable range runs from getYearDistance(-100) to getYearDistance(-18).
                TimeSelectUtil timeSelectUtil = new TimeSelectUtil(
                        this,
                        TimeTransform.getYearDistance(-100),
                        TimeTransform.getYearDistance(-18));
                timeSelectUtil.showPickerView(getSelectTimeStr(), "yyyy年MM月dd日", TimeSelectUtil.Year_Month_Day, (view, time) -> {

                    // Two formats of the same date: the Chinese year-month-day pattern fills the
                    // label, and yyyy-MM-dd is sent, so a pick of 1 May 1990 is sent as
                    // "1990-05-01".
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
                    String select = formatter.format(time);

                    SimpleDateFormat formatterB = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String selectB = formatterB.format(time);

                    tvBirthday.setText(select);
                    presenter.updateUserBirthday(selectB);

                });
                break;
            case R.id.rl_nike_name://设置昵称
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Type 1 edits the nickname and type 2 the signature; the mine_update_nike_name
                // and mine_update_sign handlers below write the new text back into the labels.
                startActivity(new Intent(ProfileEditActivity.this, ProfileSetActivity.class)
                        .putExtra("type", 1).putExtra("intentContent", tvNikeName.getText().toString()));
                break;
            case R.id.rl_signature://个性签名
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(ProfileEditActivity.this, ProfileSetActivity.class)
                        .putExtra("type", 2).putExtra("intentContent", tvSignature.getText().toString()));
                break;
            case R.id.rl_vehicle://车辆相关认证
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }

                // Real-name authentication is required first; the user is sent to
                // AuthenticateActivity, and onEventIdCardUpdate sets the flag to 1 once that is
                // done.
                if (userBean.getIsRealNameAuth() != 1) {
                    startActivity(new Intent(ProfileEditActivity.this, AuthenticateActivity.class).putExtra("isVerify", false));
                    ToastUtil.showToast(this, "请先进行实名认证");
                    return;
                }

                // Only user levels 2 and 3 may use car verification. A verified car opens the car
                // list and an unverified one opens car verification; other isCarVerify values do
                // nothing.
                if (userBean.getUserLevel() == 2 || userBean.getUserLevel() == 3) {
                    if (userBean.getIsCarVerify() == 1) {
                        startActivity(new Intent(ProfileEditActivity.this, CarListActivity.class).putExtra("userBean", userBean));
                    } else if (userBean.getIsCarVerify() == 2) {
                        startActivity(new Intent(ProfileEditActivity.this, CarAuthActivity.class));
                    }
                } else {
                    ToastUtil.showLongToast(this, "车辆认证为会员功能，请先充值会员");
                }
                break;
            case R.id.rl_id://野摊id
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }

                startActivity(new Intent(ProfileEditActivity.this, YeTanIDActivity.class).putExtra("userBean", userBean));
                break;
            default:
                break;
        }
    }

    /**
     * Supplies the picker's starting value in the same pattern the picker is given: the current
     * label, or the date from getYearDistance(-18) when no birthday is set.
     */
    private String getSelectTimeStr() {
        if (TextUtils.isEmpty(tvBirthday.getText().toString())) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            return formatter.format(TimeTransform.getYearDistance(-18));
        } else {
            return tvBirthday.getText().toString();
        }
    }

    /**
     * Deleted items are tagged first. Each kept item then gets its display position as seq, and
     * items without an operation become "update", while new items keep "add". For example, with
     * grid [B, A, C] and D deleted, B gets seq 1, A seq 2 and C seq 3, and D is sent as "delete".
     */
    private void executeSave(boolean isDeleteVerifyIcon) {
        for (UserSelfBean.PhotosBean bean : deleteData) {
            bean.setOperateType("delete");
        }
        for (int i = 0; i < tempData.size(); i++) {
            tempData.get(i).setSeq(i + 1);
            if (TextUtils.isEmpty(tempData.get(i).getOperateType())) {
                tempData.get(i).setOperateType("update");
            }
        }

        // Kept photos go first in display order, followed by the deleted ones; all are sent in one
        // request.
        List<UserSelfBean.PhotosBean> tempOrderedList = new ArrayList<>();
        tempOrderedList.addAll(tempData);
        tempOrderedList.addAll(deleteData);
        presenter.editPhoto(tempOrderedList, isDeleteVerifyIcon);
    }

    /**
     * 修改头像执行的方法
     *
     * @param id
     * @param content
     */
    private void executeEditPhoto(String id, String content) {
        // The prompt only appears when ID verification is 1, the real-avatar mark is not yet set
        // and verification attempts remain. On confirm, the counter is lowered before the server
        // answers and broadcast; realAvatarResult either restores it or replaces it with the
        // server's count.
        if (userBean.getIdVerify() == 1 && userBean.getIsRealIconVerify() != 1 && userBean.getAvatarVerifyLeftNum() > 0) {
            TipsDialog realPersonVerifyDialog = new TipsDialog(ProfileEditActivity.this, "真人头像认证提示", "你愿意对新头像进行真人头像认证吗？认证通过后，新头像上会展示“真人头像”专属标签");
            realPersonVerifyDialog.setButtonText("以后再说", "认证新头像");
            realPersonVerifyDialog.setOnClickListener(isKnow -> {
                if (isKnow) {
                    DialogLoadingManager.showProgressDialog(this, "正在认证");
                    presenter.realAvatar(id, content);
                    userBean.setAvatarVerifyLeftNum(userBean.getAvatarVerifyLeftNum() - 1);
                    RxBus.get().post("mine_add_new_avatar", userBean.getAvatarVerifyLeftNum());
                }
            });
            realPersonVerifyDialog.show();
        }
    }

    @Override
    protected void bindEvent() {
        OnRecyclerItemClickListener onItemTouchListener = new OnRecyclerItemClickListener(recycleView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The cell just past the last photo is the add cell; tapping it runs the
                // permission check that leads to permissionsAllow and the picker.
                if (vh.getAdapterPosition() == adapter.getDateSet().size()) {
                    closeKeyboard(ProfileEditActivity.this);
                    ProfileEditActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(ProfileEditActivity.this);
                } else {
                    List<String> list = new ArrayList<>();
                    list.add("查看");
                    // Delete is offered only when more than one photo exists, so the last photo
                    // cannot be removed; the size check at delete time repeats this rule.
                    if (adapter.getDateSet().size() > 1) {
                        list.add("删除");
                    }
                    DialogPopwin.OnItemClickListener onItemClickListener = (view, position) -> {
                        // The position is read again when an option is chosen, since the grid may
                        // have changed since the tap.
                        int pos = vh.getAdapterPosition();
                        if (list.get(position).equals("查看")) {
                            List<FilesBean> urls = new ArrayList<>();
                            // The preview list carries each cell's on-screen bounds so the viewer
                            // can animate from the thumbnail.
                            for (int i = 0; i < adapter.getDateSet().size(); i++) {
                                UserSelfBean.PhotosBean bean = adapter.getDateSet().get(i);
                                SquareRelativeLayout view1 = (SquareRelativeLayout) mGridLayoutManager.findViewByPosition(i);
                                Rect bounds = new Rect();
                                SquareImageView thumbView = (SquareImageView) view1.getChildAt(0);
                                thumbView.getGlobalVisibleRect(bounds);
                                FilesBean files = new FilesBean();
                                // Items still tagged "add" hold a local file path and are shown as
                                // is; uploaded items hold a relative path that is joined to a
                                // fixed host prefix.
                                files.setUrl(bean.getOperateType() != null && bean.getOperateType().equals("add") ? bean.getContent() : "https://upload.photos.example" + bean.getContent());
                                files.setmBounds(bounds);
                                urls.add(files);
                            }

                            GPreviewBuilder.from(ProfileEditActivity.this)
                                    .setData(urls)
                                    .setCurrentIndex(pos)
                                    .setUserFragment(PhotoFragment.class)
                                    .setDrag(false, 0.3f)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .setIsScale(true)
                                    .start();//启动
                        } else if (list.get(position).equals("设为头像")) {

                        } else if (list.get(position).equals("删除")) {
                            if (adapter.getDateSet().size() == 1) {
                                ToastUtil.showToast(ProfileEditActivity.this, "无法继续删除，至少保存一张图片作为头像");
                                return;
                            }

                            // Verify 1 marks the real-person verified photo. Deleting it needs
                            // confirmation and saves with isDeleteVerifyIcon true, so
                            // editPhotoResult then resets the verification state.
                            if (adapter.getDateSet().get(pos).getVerify() != null && adapter.getDateSet().get(pos).getVerify() == 1) {

                                TipsDialog realPersonVerifyDialog = new TipsDialog(ProfileEditActivity.this, "删除真人头像提示", "若删除真人认证头像，真人认证将失效，真人认证专属标签将消失！");
                                realPersonVerifyDialog.setOnClickListener(confirm -> {
                                    if (confirm) {
                                        // The item is recorded before it is removed, so
                                        // executeSave can still send it with the "delete"
                                        // operation.
                                        deleteData.add(adapter.getDateSet().get(pos));
                                        adapter.getDateSet().remove(pos);//删除选中的图片
                                        adapter.notifyDataSetChanged();
                                        tempData = adapter.getDateSet();//更新图片的集合
                                        executeSave(true);//删除后保存
                                    }
                                });
                                realPersonVerifyDialog.show();
                            } else {
                                deleteData.add(adapter.getDateSet().get(pos));
                                adapter.getDateSet().remove(pos);//删除选中的图片
                                adapter.notifyDataSetChanged();
                                tempData = adapter.getDateSet();//更新图片的集合
                                executeSave(false);//删除后保存
                            }
                        }
                    };
                    DialogPopwin popWin = new DialogPopwin(ProfileEditActivity.this, list, onItemClickListener);
                    popWin.showTitle("编辑或查看");
                    popWin.show();
                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // A long press starts a drag on any cell except the add cell.
                if (vh.getAdapterPosition() != adapter.getDateSet().size()) {
                    closeKeyboard(ProfileEditActivity.this);
                    itemTouchHelper.startDrag(vh);
                }
            }

            @Override
            public void onOtherClick(MotionEvent e) {

            }
        };
        recycleView.addOnItemTouchListener(onItemTouchListener);

        // dragState only re-points tempData at the adapter's list; clearView runs when the drop
        // ends and saves the new order without touching verification.
        callback.setDragListener(new ItemTouchHelperNoDeleteCallback.DragListener() {
            @Override
            public void dragState(boolean isStart) {
                tempData = adapter.getDateSet();
            }

            @Override
            public void clearView() {
                executeSave(false);
            }
        });

        // A tap disables the switch for two seconds and sends the current state: checked (hidden)
        // sends "YES". updateShowCarResult then sets isShowCar to 1 and unchecks the switch, so
        // each successful tap flips the visibility.
        switchButton.setClickIntercept(true);
        switchButton.setOnTouchListener(v -> {
            preventQuickClicks(switchButton);//设置延迟时间内只允许切换一次
            DialogLoadingManager.showProgressDialog(this, "正在提交请求");
            presenter.updateShowCar(switchButton.isChecked() ? "YES" : "NO");//车辆可见
        });
    }

    /**
     * 设置延时时间内只允许一次点击
     * @param view
     */
    private void preventQuickClicks(View view) {
        // The view is re-enabled on the main thread after 2000 ms; the timer is registered through
        // addDisposable, and a successful updateShowCarResult also re-enables the switch.
        view.setEnabled(false);
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            view.setEnabled(true);
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 matches the one goToCamera starts the picker with; a null or empty
        // "photo_list" is ignored.
        if (resultCode == RESULT_OK && requestCode == 101) {
            ArrayList<String> result = data.getStringArrayListExtra("photo_list");
            if (result != null && !result.isEmpty()) {
                assemblyData(result);
            }
        }
    }

    /**
     * New photos are appended with type 1, the local path as content and the "add" operation. They
     * go at the end because the upload callbacks rework the last item.
     */
    private void assemblyData(List<String> images) {
        List<UserSelfBean.PhotosBean> newPhotos = new ArrayList<>();
        for (String path : images) {
            UserSelfBean.PhotosBean bean = new UserSelfBean.PhotosBean();
            bean.setContent(path);
            bean.setType(1);
            bean.setOperateType("add");
            newPhotos.add(bean);
        }
        adapter.getDateSet().addAll(newPhotos);//添加新的图片
        adapter.notifyDataSetChanged();
        tempData = adapter.getDateSet();//更新图片的集合

        List<File> files = new ArrayList<>();
        for (String path : images) {
            files.add(new File(path));
        }


        // The upload starts after 500 ms on the main thread, which also shows the loading dialog
        // that the upload result dismisses.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) {
                        DialogLoadingManager.showProgressDialog(ProfileEditActivity.this, "正在上传");
                        presenter.uploadSinglePhoto(files);
                    }
                }));
    }

    /////////////////////////////动态权限代码块////////////////////////////////////

    void permissionsAllow() {
        // With ID verification 1 the picker opens directly. Otherwise the user is asked first:
        // confirming opens avatar verification, and declining opens the picker.
        if (userBean.getIdVerify() == 1) {
            goToCamera();
        } else {

            TipsDialog realPersonVerifyDialog = new TipsDialog(ProfileEditActivity.this, "真人头像认证提示", "完成真人认证，可解锁更多功能！");
            realPersonVerifyDialog.setButtonText("以后再说", "进行真人认证");
            realPersonVerifyDialog.setOnClickListener(isConfirm -> {
                if (isConfirm) {//进行真人认证
                    startActivity(new Intent(ProfileEditActivity.this, AvatarAuthActivity.class).putExtra("userBean", userBean));
                } else {//不说
                    goToCamera();
                }
            });
            realPersonVerifyDialog.show();
        }
    }

    private void goToCamera() {
        // Picks one image, cropped to 2160 by 2160; the result comes back to onActivityResult
        // under code 101.
        ImagePicker.getInstance()
                .setTitle("我的相册")//设置标题
                .showCamera(true)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setIsSingleVideo(true)//设置视频单选
                .setIsShowCheck(false)//设置图片是否显示选择框
                .setIsCrop(true)//设置图片是否剪裁
                .outputX(2160)//设置剪切图片的宽
                .outputY(2160)//设置剪切图片的高
                .setMaxCount(1)//设置最多选择数量
                .setImageLoader(new GlideLoader())//设置的图片加载模式
                .start(this, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to the dispatcher, which handles the grant or denial.
        ProfileEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsShow(final PermissionRequest request) {
        // Continues the permission request at once, without showing an explanation first.
        request.proceed();
    }

    void permissionDenied() {
        showToast("权限被拒绝");
    }

    void permissionNotAsked() {
        showToast("请前往设置中开启权限");
    }

    @Override
    public int getBarColor() {
        // Status bar color used by the base activity for this screen.
        return R.color.color_f7f7f7;
    }

////////////////////////////////////////////////P层的数据回调方法块////////////////////////////////////////////////

    @Override
    public void updateUserBirthdayResult(Object o, Object extra, String msg) {
        // On success, other screens are told the birthday changed; the label already holds the
        // picked date.
        if (o == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        RxBus.get().post("mine_update_birthday", true);
    }

    @Override
    public void changeCityResult(Object o, Object extra, String msg) {
        if (o == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Broadcasts the trimmed label text that the city picker callback wrote.
        RxBus.get().post("mine_update_city", tvArea.getText().toString().trim());
    }

    @Override
    public void editPhotoResult(Object o, boolean isDeleteVerifyIcon, Object extra, String msg) {
        // Dismisses the progress dialog shown for a photo edit; on failure, deleteData keeps the
        // removed items for the next save.
        DialogLoadingManager.dismissProgressDialog();//取消修改单张图片显示的加载框
        if (o == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // After a verified photo is deleted, the screen and userBean return to the uncertified
        // state (2), and the row can be tapped again to start a new verification.
        if (isDeleteVerifyIcon) {//如果是真人头像认证改数值
            userBean.setIsRealIconVerify(2);
            tvAuthenticity.setText(getResources().getString(R.string.uncertified));
            imgAuthenticity.setVisibility(View.VISIBLE);
            rlAuthenticity.setClickable(true);
        }

        deleteData.clear();
        RxBus.get().post("mine_update_avatar", true);
    }

    @Override
    public void realAvatarResult(RealVerifyResultBean realVerifyBean, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result means the request failed, so the attempt taken in executeEditPhoto is
        // given back and the count broadcast again.
        if (realVerifyBean == null) {
            userBean.setAvatarVerifyLeftNum(userBean.getAvatarVerifyLeftNum() + 1);
            RxBus.get().post("mine_add_new_avatar", userBean.getAvatarVerifyLeftNum());
            ToastUtil.showToast(this, msg);
            return;
        }

        // Otherwise the server's remaining count replaces the local one.
        userBean.setAvatarVerifyLeftNum(realVerifyBean.getAvatarVerifyLeftNum());

        if (realVerifyBean.isSuccess()) {
            userBean.setIsRealIconVerify(1);//更新数值
            // The last photo is the one just uploaded and submitted for verification, so it gets
            // the verified mark.
            adapter.getDateSet().get(adapter.getDateSet().size() - 1).setVerify(1);//更新图片的集合
            tempData = adapter.getDateSet();
            adapter.notifyDataSetChanged();

            ToastUtil.showToast(this, "真人认证成功，本月剩余认证次数" + realVerifyBean.getAvatarVerifyLeftNum() + "次");
            RxBus.get().post("mine_update_avatar", true);
        } else {
            ToastUtil.showToast(this, realVerifyBean.getFailMsg() + "，本月剩余认证次数" + realVerifyBean.getAvatarVerifyLeftNum() + "次");
        }
    }

    @Override
    public void uploadSinglePhotoSuccess(UserSelfBean.PhotosBean resultBean, Object extra, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // Failure drops the placeholder that assemblyData appended at the end of the list.
        if (resultBean == null) {
            adapter.getDateSet().remove(adapter.getDateSet().size() - 1);
            tempData = adapter.getDateSet();
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(this, msg);
            return;
        }

        // The placeholder is filled in place with the server's data; clearing operateType makes
        // the next executeSave send it as "update", and the preview then loads it by its relative
        // path.
        UserSelfBean.PhotosBean bean = adapter.getDateSet().get(adapter.getDateSet().size() - 1);

        bean.setId(resultBean.getId());
        bean.setOperateType(null);
        bean.setPin(resultBean.getPin());
        bean.setContent(resultBean.getContent());
        bean.setSeq(resultBean.getSeq());
        bean.setVerify(resultBean.getVerify());
        bean.setType(resultBean.getType());

        tempData = adapter.getDateSet();
        adapter.notifyDataSetChanged();

        // Runs after the list update, so verification refers to the photo the server just saved.
        executeEditPhoto(resultBean.getId(), resultBean.getContent());

        RxBus.get().post("mine_update_avatar", true);
    }

    @Override
    public void updateShowCarResult(Object o, String action, Object extra, String msg) {

        DialogLoadingManager.dismissProgressDialog();

        if (o == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        userBean.setIsShowCar(action.equals("YES") ? 1 : 2);

        switchButton.setEnabled(true);
        switchButton.setChecked(!action.equals("YES"));
        RxBus.get().post("mine_update_show_car", action.equals("YES"));
    }

    @Subscribe(tags = {@Tag("mine_update_nike_name")}, thread = EventThread.MAIN_THREAD)
    public void onEventNikeNamePost(String nikeName) {
        tvNikeName.setText(nikeName);
    }

    @Subscribe(tags = {@Tag("mine_update_sign")}, thread = EventThread.MAIN_THREAD)
    public void onEventSignPost(String sign) {
        tvSignature.setText(sign);
    }

    @Subscribe(tags = {@Tag("mine_car_verify")}, thread = EventThread.MAIN_THREAD)
    public void onEventCarVerify(String carVerify) {
        tvVehicle.setText(getResources().getString(R.string.certified));
        userBean.setIsCarVerify(1);
        userBean.setIsShowCar(1);

        rlPrivate.setVisibility(View.VISIBLE);
    }

    @Subscribe(tags = {@Tag("mine_car_verify_not")}, thread = EventThread.MAIN_THREAD)
    public void onEventCarVerifyNot(Integer isCarVerify) {
        // Only a value of 0 resets the car state to unverified and hides the privacy row.
        if (isCarVerify == 0) {
            tvVehicle.setText(getResources().getString(R.string.uncertified));
            userBean.setIsCarVerify(2);

            rlPrivate.setVisibility(View.GONE);
        }
    }

    @Subscribe(tags = {@Tag("mine_id_card_verify")}, thread = EventThread.MAIN_THREAD)
    public void onEventIdCardUpdate(Boolean isPost) {
        // Lets the vehicle row get past its real-name check on the next tap.
        userBean.setIsRealNameAuth(1);
    }

    @Subscribe(tags = {@Tag("mine_real_person_verify")}, thread = EventThread.MAIN_THREAD)
    public void onEventAvatarVerify(Boolean isPass) {
        // Closes this screen whenever the verification event arrives, whatever isPass holds.
        finish();
    }

    @Subscribe(tags = {@Tag("mine_yetan_id_modify")}, thread = EventThread.MAIN_THREAD)
    public void onEventAccountModify(String yetanId) {
        // Stores the new ID and uses up one of the remaining ID changes.
        userBean.setAccount(yetanId);
        userBean.setRemainModifyAccountNum(userBean.getRemainModifyAccountNum() - 1);
        tv_id.setText(yetanId);
    }

}
