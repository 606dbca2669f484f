/*
 * Privacy settings screen with a stealth switch, a switch for being found by phone number, and a
 * link to the black list. The stealth switch is an online status stored in Preferences as "hide"
 * or "on". The phone switch mirrors the UserSelfBean passed in the intent. Touching either switch
 * shows a loading dialog, disables the switch for two seconds and sends the opposite value through
 * the presenter. The result callbacks then set the switch and the stored state.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 隐私设置
 */
public class PrivateSetActivity extends BaseActivity<ModelPresenter> implements PresenterView.OnlineStatusView, PresenterView.PhoneSearchView {

    private ImageView ivBack;
    private SwitchButton switchStealth, switch_phone;
    private RelativeLayout rlBlackList;

    /**
     * Read from the "userBean" intent extra and dereferenced without a null check, so the
     * launching intent must carry it.
     */
    UserSelfBean userBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_private_set);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        switchStealth = findViewById(R.id.switch_stealth);
        switch_phone = findViewById(R.id.switch_phone);
        rlBlackList = findViewById(R.id.rl_black_list);
    }

    @Override
    protected void intData() {
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
        // An empty stored status counts as "on", so the stealth switch starts unchecked when
        // nothing has been saved yet.
        String onlineStatus = TextUtils.isEmpty(Preferences.getOnlineStatus()) ? "on" : Preferences.getOnlineStatus();
        switchStealth.setChecked(onlineStatus.equals("hide"));
        switch_phone.setChecked(userBean.isPhoneSearch());
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        rlBlackList.setOnClickListener(this);
        // The checked state is set only in intData and in the result callbacks below, after the
        // server answers.
        switchStealth.setClickIntercept(true);
        switch_phone.setClickIntercept(true);
        switchStealth.setOnTouchListener(it -> {
            // The touch does nothing while MyApplication's getUser_2 returns null.
            if (MyApplication.getApplication().getUser_2() != null) {
                preventQuickClicks(switchStealth);
                DialogLoadingManager.showProgressDialog(this, "正在请求", false);

                String onlineStatus = TextUtils.isEmpty(Preferences.getOnlineStatus()) ? "on" : Preferences.getOnlineStatus();
                // Requests the opposite of the stored status. For example, a stored "hide" sends
                // "on", while a stored "on" or an empty value sends "hide".
                presenter.online(onlineStatus.equals("hide") ? "on" : "hide");
            }
        });
        switch_phone.setOnTouchListener(it -> {
            if (MyApplication.getApplication().getUser_2() != null) {
                preventQuickClicks(switch_phone);
                DialogLoadingManager.showProgressDialog(this, "正在请求", false);

                // The toggle is computed from userBean rather than from the switch, and userBean
                // changes only when the server confirms.
                presenter.phoneSearch(!userBean.isPhoneSearch());
            }
        });
    }

    /**
     * Disables the view and re-enables it when a 2000 ms timer fires. The timer is registered
     * through addDisposable. A successful result re-enables the switch sooner.
     */
    private void preventQuickClicks(View view) {
        view.setEnabled(false);
        addDisposable(Observable.timer(2000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> view.setEnabled(true)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_black_list:
                // A second tap within 1000 ms is ignored, so only one black list screen opens.
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) {
                    return;
                }

                startActivity(new Intent(this, BlackListActivity.class));
                break;
        }
    }

    @Override
    public void updateOnlineStatusResult(Object result, String type, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure (null result) only the dialog is dismissed; the switch keeps its old state
        // and the timer re-enables it.
        if (result == null) {
            return;
        }

        // Saving the new status makes the next toggle and the next visit read the confirmed value.
        Preferences.saveOnlineStatus(type);
        switchStealth.setEnabled(true);
        switchStealth.setChecked(type.equals("hide"));
    }

    @Override
    public void phoneSearchResult(Object result, boolean isAllow, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            return;
        }

        switch_phone.setEnabled(true);
        switch_phone.setChecked(isAllow);
        userBean.setPhoneSearch(isAllow);
        // Broadcasts the confirmed value on "mine_phone_search" so other screens holding this user
        // can update.
        RxBus.get().post("mine_phone_search", isAllow);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
