/*
 * Shows one circle, chosen by the "postBarId" extra, and lets the user act on it according to
 * their role. On start, intData hides every action view and locks the description, then asks the
 * presenter for the details. getPostBarInfoResult stores the result in postBarBean and shows owner
 * actions (save, dissolve) or member actions (complain, exit). It then hides those again if the
 * user has not joined. Each action goes through the presenter and returns in its matching *Result
 * callback, which closes the progress dialog and shows the server message on failure. postBarBean
 * is shared state, read by the notification switch and the avatar click, and updated after the
 * notification flag is saved.
 */
package com.lanrilix.redjixing.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 圈子详情
 */
public class CircleDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.CircleDetailsView, PresenterView.CircleBarDeleteView, View.OnClickListener {

    private ImageView ivBack;
    private AutoSplitTextView tvGroupName;
    private AutoSplitTextView tvComplaint;
    private AutoSplitTextView tvSave;//保存
    private ImageView ivHead;//群主头像
    private AutoSplitTextView tvCreatePeople;//群主昵称
    private AutoSplitTextView tvMemberCount;
    private RelativeLayout rlNotification;
    private EditText edtDescription;
    private SwitchButton switchButton;
    private AutoSplitTextView tvDisable;//解散圈子
    private AutoSplitTextView tvExit;//退出圈子

    /**
     * Read once from the launching intent; every presenter request passes it as the circle
     * identifier.
     */
    private String postBarId;//圈子ID

    private TipsDialog dialog;
    /**
     * Null until getPostBarInfoResult gets a non-null bean; setInformResult later keeps its
     * notification flag in step with the server.
     */
    PostBarListBean.ListBean postBarBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_circle_details);
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvGroupName = findViewById(R.id.tv_group_name);
        tvComplaint = findViewById(R.id.tv_complaint);
        tvSave = findViewById(R.id.tv_save);
        ivHead = findViewById(R.id.iv_head);
        tvCreatePeople = findViewById(R.id.tv_create_people);
        tvMemberCount = findViewById(R.id.tv_member_count);
        rlNotification = findViewById(R.id.rl_notification);
        edtDescription = findViewById(R.id.edt_description);
        switchButton = findViewById(R.id.switch_button);
        tvDisable = findViewById(R.id.tv_disable);
        tvExit = findViewById(R.id.tv_exit);
    }

    @Override
    protected void intData() {
        postBarId = getIntent().getStringExtra("postBarId");
        // Every role-specific control starts hidden and the description locked, so nothing can be
        // used before the role is known; getPostBarInfoResult reveals the right ones.
        tvSave.setVisibility(View.GONE);
        tvDisable.setVisibility(View.GONE);
        tvComplaint.setVisibility(View.GONE);
        tvExit.setVisibility(View.GONE);
        edtDescription.setEnabled(false);
        SvgDialogLoadingManager.showProgressDialog(this);
        getPostBarInfo();
    }

    /**
     * 圈子详情
     */
    private void getPostBarInfo() {
        presenter.getPostBarInfo(postBarId);
    }

    /**
     * 圈子消息推送开关
     * @param isNewArticleNotify YES  NO
     */
    private void setInform(String isNewArticleNotify) {
        presenter.setInform(postBarId,isNewArticleNotify);
    }

    /**
     * 退出圈子
     */
    private void quitPostBar(){
        presenter.quitPostBar(postBarId);
    }

    /**
     * 删除圈子
     */
    private void deletePostBar(){
        presenter.deletePostBar(postBarId);
    }

    /**
     * 	编辑圈子简介
     * @param introduce
     */
    private void compilePostBar(String introduce){
        presenter.compilePostBar(postBarId, introduce);
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvComplaint.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvDisable.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        switchButton.setClickIntercept(true);
        // The toggle only sends a request here; the switch's checked state is set in
        // setInformResult after the server answers.
        switchButton.setOnTouchListener(button -> {
            // A user who is not logged in (getUser_2 null) is sent to login, and no request is
            // made.
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return ;
            }
            preventQuickClicks(switchButton);
            DialogLoadingManager.showProgressDialog(this,"正在提交", false);
            // Requests the opposite of the stored flag: a stored 1 sends "NO", and any other
            // value, such as 2, sends "YES".
            setInform(postBarBean.getIsNewArticleNotify() == 1 ? "NO":"YES");
        });
    }
    //预防快速点击
    private void preventQuickClicks(View v) {
        v.setEnabled(false);
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> v.setEnabled(true)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                closeKeyboard(this);
                finish();
                break;
            case R.id.iv_head://群主主页
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                // Ignores taps until details have loaded with an owner user, then opens that
                // owner's page by pin.
                if (postBarBean != null && postBarBean.getUser() != null) {
                    closeKeyboard(this);
                    startActivity(new Intent(this, MineCenterActivity.class)
                            .putExtra("pin", postBarBean.getPin()));
                }
                break;
            case R.id.tv_complaint://投诉圈子
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(this);
                    return ;
                }
                startActivity(new Intent(this, ReportActivity.class)
                        .putExtra("type", "postBar").putExtra("toId",postBarId));
                break;
            case R.id.tv_save://保存圈子信息
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                // Saving needs confirmation; executeSave runs only when the dialog reports OK.
                dialog = new TipsDialog(this, "确认保存", "您正在修改圈子信息，是否保存修改？");
                dialog.setOnClickListener(isOK -> {
                    if (isOK) {
                        executeSave();
                    }
                });
                dialog.show();
                break;
            case R.id.tv_disable://解散圈子
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                dialog = new TipsDialog(this, "解散圈子", "您正在解散圈子，是否确认？");
                dialog.setOnClickListener(isOK -> {
                    if (isOK) {
                        // The request goes out first; the progress dialog shown next is closed in
                        // deletePostBarResult.
                        deletePostBar();
                        DialogLoadingManager.showProgressDialog(CircleDetailsActivity.this,"正在提交");
                    }
                });
                dialog.show();
                break;
            case R.id.tv_exit://退出圈子
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                dialog = new TipsDialog(this, "退出圈子", "您正在退出圈子，是否确认？");
                dialog.setOnClickListener(isOK -> {
                    if (isOK) {
                        // Its progress dialog is closed in quitPostBarResult, which also finishes
                        // the activity on success.
                        quitPostBar();
                        DialogLoadingManager.showProgressDialog(CircleDetailsActivity.this,"正在提交");
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the trimmed description before sending it: empty text shows a prompt, and fewer than
     * 10 characters asks for more. For example, "  short  " trims to 5 characters and is rejected.
     * Only the trimmed text is sent.
     */
    private void executeSave() {
        String trim = edtDescription.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.showToast(this,"请输入圈子简介");
            return ;
        }
        if (trim.length() < 10) {
            ToastUtil.showLongToast(this,"请多输入些圈子简介吧");
            return ;
        }
        DialogLoadingManager.showProgressDialog(CircleDetailsActivity.this,"正在提交");
        compilePostBar(trim);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void getPostBarInfoResult(PostBarListBean.ListBean bean, Object response, String message) {
        // Closes the loading dialog opened in intData whatever the outcome; a null bean means
        // failure, and message says why.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this,message);
            return ;
        }
        this.postBarBean = bean;
        // Ownership is decided by comparing the circle's pin with the current user's pin. The
        // owner gets save and dissolve and an editable description; others get complain and exit.
        if (bean.getPin().equals(MyApplication.getApplication().getUserPin())) {//如果是圈主
            tvSave.setVisibility(View.VISIBLE);
            tvDisable.setVisibility(View.VISIBLE);
            edtDescription.setEnabled(true);
        } else {
            tvComplaint.setVisibility(View.VISIBLE);
            tvExit.setVisibility(View.VISIBLE);
            edtDescription.setEnabled(false);
        }
        // Only "YES" counts as joined, and then the switch shows checked when the flag is 1. The
        // else branch overrides the owner branch above: a non-member owner also loses save,
        // dissolve and editing and sees complain instead.
        if (bean.getIsJoin().equals("YES")) {
            rlNotification.setVisibility(View.VISIBLE);
            switchButton.setChecked(bean.getIsNewArticleNotify() == 1);
        } else {
            //未加入圈子
            rlNotification.setVisibility(View.GONE);
            tvSave.setVisibility(View.GONE);
            tvDisable.setVisibility(View.GONE);
            tvExit.setVisibility(View.GONE);
            edtDescription.setEnabled(false);
            tvComplaint.setVisibility(View.VISIBLE);
        }
        tvGroupName.setText(bean.getName());
        // A join count of 12, for example, shows as "12人".
        tvMemberCount.setText(bean.getJoinCount()+"人");
        edtDescription.setText(bean.getIntroduce());
        // Without a user object, the name, count and introduction are still shown, but the owner's
        // nickname, colour and avatar are left as they are.
        if (bean.getUser() == null) {
            return ;
        }
        tvCreatePeople.setText(bean.getUser().getNickName());
        // Owners with user level 2 or 3 get the color_fd033a nickname colour; every other level
        // gets color_999999.
        if (bean.getUser().getUserLevel() != 2 && bean.getUser().getUserLevel() != 3) {
            tvCreatePeople.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            tvCreatePeople.setTextColor(getResources().getColor(R.color.color_fd033a));
        }
        // The avatar URL is the icon value appended to a fixed prefix; color_eeeeee fills in while
        // it loads and if it fails.
        Glide.with(this).load("https://upload.example/400x400" + bean.getUser().getIcon())
                .placeholder(R.color.color_eeeeee).error(R.color.color_eeeeee).into(ivHead);
    }

    /**
     *
     * @param response 修改结果
     */
    @Override
    public void compilePostBarResult(Object response, Object data, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null response means the save failed; message carries the server's reason.
        if (response == null) {
            ToastUtil.showToast(this,message);
            return ;
        }
        ToastUtil.showToast(this, "保存成功");
    }

    @Override
    public void quitPostBarResult(Object response, Object data, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (response == null) {
            ToastUtil.showToast(this,message);
            return ;
        }
        ToastUtil.showToast(CircleDetailsActivity.this, "退出圈子成功");
        // Announces the quit on RxBus under "circle_quit_post_bar" so subscribers can react, then
        // closes this screen.
        RxBus.get().post("circle_quit_post_bar", true);
        finish();
    }

    @Override
    public void deletePostBarResult(Object response, Object data, String message) {
        DialogLoadingManager.dismissProgressDialog();
        if (response == null) {
            ToastUtil.showToast(this,message);
            return ;
        }
        ToastUtil.showToast(CircleDetailsActivity.this, "解散圈子成功");
        // Announces the dissolve on RxBus under "circle_dismiss_post_bar", then closes this
        // screen.
        RxBus.get().post("circle_dismiss_post_bar", true);
        finish();
    }

    @Override
    public void setInformResult(Object response, String isNewArticleNotify, Object data, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the switch stays unchecked-or-checked as before and is re-enabled only by the
        // 2000 ms timer.
        if (response == null) {
            ToastUtil.showToast(this,message);
            return ;
        }
        // Stores "YES" as 1 and anything else as 2, the same encoding the switch handler tests
        // with == 1, so the next tap asks for the opposite. The switch is re-enabled at once
        // rather than waiting for the timer.
        postBarBean.setIsNewArticleNotify(isNewArticleNotify.equals("YES") ? 1:2);
        switchButton.setEnabled(true);
        switchButton.setChecked(isNewArticleNotify.equals("YES"));
    }
}
