/*
 * "More" screen for another user's profile, driven by the UserSelfBean passed in the intent. It
 * has switches to stop seeing their circle, to hide from them and to black list them, plus entries
 * to report and to unfollow them. Each switch touch comes in through onTouch, which skips double
 * taps, disables the switch for two seconds and sends a presenter request behind a loading dialog.
 * The matching result callback writes the confirmed value into userBean, sets the switch and posts
 * RxBus events, above all "mine_update_more" with the whole bean, so other screens stay in step. A
 * "mine_update_remark" event updates the displayed note name.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.ReportActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ProfileMoreActivity extends BaseActivity<ModelPresenter> implements PresenterView.UserUnAttentionView,
        PresenterView.UserAddBlackLisView, PresenterView.UserUpdateCircleAuthView, PresenterView.UserUpdateUserAutoView,
        SwitchButton.OnTouchListener {

    private ImageView ivBack;
    private RelativeLayout rlNoteName, rlDynamic, rlHide, rlPullBlack, rlReport;
    private TextView tvNoteName, tvUnsubscribe;
    private SwitchButton switchDynamic, switchHide, switchPullBlack;
    private UserSelfBean userBean;
    /**
     * One dialog field is shared by the black list confirmation and the unfollow confirmation, so
     * it holds only the most recently built one.
     */
    private TipsDialog dialog;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_more);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvNoteName = findViewById(R.id.tv_note_name);
        rlNoteName = findViewById(R.id.rl_note_name);
        switchDynamic = findViewById(R.id.switch_dynamic);
        switchHide = findViewById(R.id.switch_hide);
        switchPullBlack = findViewById(R.id.switch_pull_black);
        rlDynamic = findViewById(R.id.rl_dynamic);
        rlHide = findViewById(R.id.rl_hide);
        rlPullBlack = findViewById(R.id.rl_pull_black);
        rlReport = findViewById(R.id.rl_report);
        tvUnsubscribe = findViewById(R.id.tv_unsubscribe);

        // The note-name row is hidden here for every profile, whatever follow state intData finds
        // later.
        rlNoteName.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
        // Any value other than "YES" counts as not followed and leaves only the black list and
        // report rows visible.
        if (!userBean.getIsConcern().equals("YES")) {
            //如果没有关注，只显示拉黑和举报
            rlNoteName.setVisibility(View.GONE);
            rlDynamic.setVisibility(View.GONE);
            rlHide.setVisibility(View.GONE);
            tvUnsubscribe.setVisibility(View.GONE);
        }
        tvNoteName.setText(userBean.getNickName());
        // Inverted mapping: the switch is checked when isSeeCircle is not "YES", meaning their
        // circle is not seen.
        switchDynamic.setChecked(!userBean.getIsSeeCircle().equals("YES"));
        switchHide.setChecked(userBean.getIsHide().equals("YES"));
        switchPullBlack.setChecked(userBean.getIsBlack().equals("YES"));
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        rlNoteName.setOnClickListener(this);
        rlPullBlack.setOnClickListener(this);
        rlReport.setOnClickListener(this);
        tvUnsubscribe.setOnClickListener(this);
        switchDynamic.setOnTouchListener(this);
        switchHide.setOnTouchListener(this);
        switchPullBlack.setOnTouchListener(this);
        switchDynamic.setClickIntercept(true);
        switchHide.setClickIntercept(true);
        switchPullBlack.setClickIntercept(true);
    }

    private void preventQuickClicks(View view) {
        view.setEnabled(false);
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> view.setEnabled(true)));
    }

    /**
     * The request is sent before the loading dialog is shown, and the dialog is dismissed in
     * updateCircleAuthResult on both success and failure; updateUserAutoData follows the same
     * order.
     */
    private void updateCircleAuthData(String type) {
        presenter.updateCircleAuth(userBean.getPin(), type);
        DialogLoadingManager.showProgressDialog(this, "正在提交请求", false);
    }

    private void updateUserAutoData(String type) {
        presenter.updateUserAuto(userBean.getPin(), type);
        DialogLoadingManager.showProgressDialog(this, "正在提交请求", false);
    }

    //将用户拉入黑名单
    private void addBlackListRequest() {
        presenter.addBlackList(userBean.getPin());
        DialogLoadingManager.showProgressDialog(this, "正在提交请求", false);
    }

    //移出黑名单
    private void removeBlackListRequest() {
        presenter.removeBlackList(userBean.getPin());
        DialogLoadingManager.showProgressDialog(this, "正在提交请求", false);
    }

    @Override
    public void onTouch(SwitchButton button) {
        switch (button.getId()) {
            case R.id.switch_dynamic:
                if (OnFastClickUtil.isFastDoubleClick(button, 1000L)) {
                    return;
                }

                preventQuickClicks(switchDynamic);
                // The value sent is the opposite of the current state. For example, a checked
                // switch with isSeeCircle "NO" sends "YES", and updateCircleAuthResult then stores
                // "YES" and unchecks the switch.
                if (switchDynamic.isChecked()) {
                    updateCircleAuthData("YES");
                } else {
                    updateCircleAuthData("NO");
                }

                break;
            case R.id.switch_hide:
                if (OnFastClickUtil.isFastDoubleClick(button, 1000L)) {
                    return;
                }

                preventQuickClicks(switchHide);
                // A checked switch, meaning isHide "YES", sends "NO", and an unchecked one sends
                // "YES"; updateUserAutoResult then checks the switch only for "YES".
                if (switchHide.isChecked()) {
                    updateUserAutoData("NO");
                } else {
                    updateUserAutoData("YES");
                }

                break;
            case R.id.switch_pull_black:
                if (OnFastClickUtil.isFastDoubleClick(button, 1000L)) {
                    return;
                }

                preventQuickClicks(switchPullBlack);
                // Unblocking is sent at once, but blocking first needs the confirm dialog to
                // return true. If the user declines, no request is made and the two-second timer
                // simply re-enables the switch.
                if (switchPullBlack.isChecked()) {
                    removeBlackListRequest();
                } else {
                    dialog = new TipsDialog(this, "拉黑对方", "你将收不到对方的消息！我的-设置-隐私-黑名单 解除拉黑");
                    dialog.setOnClickListener(it -> {
                        if (it) {
                            addBlackListRequest();
                        }
                    });
                    dialog.show();
                }

                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_note_name:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                    return;
                }

                // Opens ProfileSetActivity with type 0 and the note name currently shown, keyed by
                // the user's pin.
                startActivity(new Intent(this, ProfileSetActivity.class).putExtra("pin", userBean.getPin())
                        .putExtra("type", 0).putExtra("intentContent", tvNoteName.getText().toString()));
                break;
            case R.id.rl_report:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                    return;
                }

                // Reports the user with type "user" and their pin as "toId".
                startActivity(new Intent(this, ReportActivity.class).putExtra("type", "user").putExtra("toId", userBean.getPin()));
                break;
            case R.id.tv_unsubscribe:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                    return;
                }

                dialog = new TipsDialog(this, "取消关注", "确认要取消关注对方吗？");
                dialog.setOnClickListener(it -> {
                    if (it) {
                        // The loading dialog appears only after the user confirms, just before the
                        // unfollow request.
                        DialogLoadingManager.showProgressDialog(this, "正在提交请求");
                        presenter.unAttention(userBean.getPin());
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void unAttentionResult(Object result, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // Failure shows the server message and keeps the screen open. Success toasts, posts true
        // on "mine_un_attention" and closes the screen.
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        ToastUtil.showToast(this, "取消关注成功");
        RxBus.get().post("mine_un_attention", true);
        finish();
    }

    @Override
    public void addBlackListResult(Object result, String type, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Only after the server confirms are the bean, the switch and its enabled state updated.
        // The pin is then posted on "mine_pull_black" as well as the full bean.
        userBean.setIsBlack("YES");
        switchPullBlack.setEnabled(true);
        switchPullBlack.setChecked(true);
        updateUserBean();
        RxBus.get().post("mine_pull_black", userBean.getPin());
    }

    @Override
    public void removeBlackListResult(Object result, String type, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Mirrors the block result: the bean goes back to "NO" and the pin is posted on
        // "mine_no_pull_black".
        userBean.setIsBlack("NO");
        switchPullBlack.setEnabled(true);
        switchPullBlack.setChecked(false);
        updateUserBean();
        RxBus.get().post("mine_no_pull_black", userBean.getPin());
    }

    @Override
    public void updateUserAutoResult(Object result, String type, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        // The stored isHide takes the exact type that was sent, so the bean and the switch agree
        // with the server.
        userBean.setIsHide(type);
        switchHide.setEnabled(true);
        switchHide.setChecked(type.equals("YES"));
        updateUserBean();
    }

    @Override
    public void updateCircleAuthResult(Object result, String type, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        userBean.setIsSeeCircle(type);
        switchDynamic.setEnabled(true);
        // The same inverted mapping as in intData keeps the switch checked when circle viewing is
        // off.
        switchDynamic.setChecked(!type.equals("YES"));
        updateUserBean();
        RxBus.get().post("mine_see_circle", userBean.getPin());
    }

    /**
     * Posts the whole updated bean on "mine_update_more" after each confirmed switch change, so a
     * screen holding its own copy can replace it.
     */
    private void updateUserBean() {
        RxBus.get().post("mine_update_more", userBean);
    }

    /**
     * Receives a new remark on the main thread and shows it as the note name.
     */
    @Subscribe(tags = {@Tag("mine_update_remark")}, thread = EventThread.MAIN_THREAD)
    public void onEventRemarkPost(String remark) {
        tvNoteName.setText(remark);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
