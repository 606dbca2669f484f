/*
 * Shows three switches for message notification, sound and vibration, and saves each change. They
 * are loaded from UserPreferences when the screen opens. A tap changes the preference first, then
 * applies it to the NIM SDK, then flips the switch itself. After a tap, the switch is disabled for
 * half a second.
 */
package com.lanrilix.redjixing.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.config.preference.UserPreferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class MessageSetActivity extends BaseActivity<ModelPresenter> implements SwitchButton.OnTouchListener {

    private ImageView ivBack;

    private SwitchButton switchNotification,switchSound,switchShock;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_set);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);

        switchNotification = findViewById(R.id.switch_notification);
        switchSound = findViewById(R.id.switch_sound);
        switchShock = findViewById(R.id.switch_shock);
    }

    @Override
    protected void intData() {
        // Starts each switch from the saved preference, so the UI matches what was last stored.
        switchNotification.setChecked(UserPreferences.getNotificationToggle());
        switchSound.setChecked(UserPreferences.getRingToggle());
        switchShock.setChecked(UserPreferences.getVibrateToggle());

    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);

        switchNotification.setOnTouchListener(this);
        switchSound.setOnTouchListener(this);
        switchShock.setOnTouchListener(this);

        // With click intercept on, onTouch sets the checked state itself, after the new value has
        // been saved.
        switchNotification.setClickIntercept(true);
        switchSound.setClickIntercept(true);
        switchShock.setClickIntercept(true);

    }

    /**
     * In each case the new value is computed as the negation of the current checked state, so
     * saving must come before setChecked; flipping first would store the old value. Sound and
     * vibration also copy the new value into the stored status bar config, save it and push it to
     * NIMClient.
     */
    @Override
    public void onTouch(SwitchButton switchButton) {
        switch (switchButton.getId()) {
            case R.id.switch_notification:
                setMessageNotify(!switchNotification.isChecked());
                switchNotification.setChecked(!switchNotification.isChecked());
                preventQuickClicks(switchNotification);
                break;
            case R.id.switch_sound:
                UserPreferences.setRingToggle(!switchSound.isChecked());
                StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
                statusBarNotificationConfig.ring = !switchSound.isChecked();
                UserPreferences.setStatusConfig(statusBarNotificationConfig);
                NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);

                switchSound.setChecked(!switchSound.isChecked());
                preventQuickClicks(switchSound);
                break;

            case R.id.switch_shock:
                UserPreferences.setVibrateToggle(!switchShock.isChecked());
                StatusBarNotificationConfig statusBarNotificationConfig1 = UserPreferences.getStatusConfig();
                statusBarNotificationConfig1.vibrate = !switchShock.isChecked();
                UserPreferences.setStatusConfig(statusBarNotificationConfig1);
                NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig1);

                switchShock.setChecked(!switchShock.isChecked());
                preventQuickClicks(switchShock);
                break;
        }
    }

    /**
     * 消息提醒
     */
    private void setMessageNotify(final boolean checkState) {
        // Turns NIM notifications on or off, then keeps the choice in UserPreferences.
        NIMClient.toggleNotification(checkState);
        // 保存设置
        UserPreferences.setNotificationToggle(checkState);
    }
    /**
     * 防止过快点击
     */
    private void preventQuickClicks(View v) {
        // The switch stays disabled for 500 ms; the timer result is delivered on the main thread
        // by ioMain before re-enabling it, and the subscription is handed to addDisposable.
        v.setEnabled(false);
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    v.setEnabled(true);
                }));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

}
