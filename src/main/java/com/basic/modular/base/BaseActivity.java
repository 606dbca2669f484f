/*
 * Base activity for MVP screens. onCreate registers with RxBus and the activity manager, then
 * calls subclass hooks in a fixed order: layout, status bar, presenter, views, data and listeners.
 * It wraps AMap location: each fix with a city is written into Common's current* fields, and the
 * overridable hooks locationCityChange and locationSuccess are called. It keeps a lazily made
 * CompositeDisposable that is cleared on destroy, styles the system bars through ImmersionBar
 * according to ImmersionBarStates, and offers helpers that show or hide the soft keyboard.
 */
package com.basic.modular.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.basic.modular.Common;
import com.basic.modular.R;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.mvp.view.BaseView;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity<T extends BasePresenter> extends UI implements BaseView, View.OnClickListener {

    /**
     * Set from getMyPresenter in initPresenter; it stays null for screens that return no
     * presenter.
     */
    public T presenter;

    protected ImmersionBar mImmersionBar;

    /**
     * Null until the first addDisposable call, so getDisposable can return null.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Created on the first setLocation call and destroyed and nulled in onDestroy.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.get().register(this);
        // The layout is set before the bar styling and initView. The presenter is attached before
        // initView, intData and bindEvent, so those hooks can use it.
        initLayout(savedInstanceState);
        initImmersionBar();
        AppActivityManager.getAppManager().addActivity(this);
        initPresenter();
        initView();
        intData();
        bindEvent();
    }

    /**
     * 定位
     *
     * @param continuous 是否是持续定位
     */
    public void setLocation(boolean continuous) {
        // The client, its listener and the option are built once. Later calls only switch between
        // single and continuous mode and restart locating.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // A fix with no city or city code leaves Common untouched, but locationSuccess
                    // is still called below.
                    if (!TextUtils.isEmpty(aMapLocation.getCity()) && !TextUtils.isEmpty(aMapLocation.getCityCode())) {// 定位城市不为空
                        // locationCityChange fires only when a fix was already recorded, the
                        // stored city name and code are both non-empty and both differ from the
                        // new fix, and switching has not been rejected. It runs before Common is
                        // overwritten, so the hook can still read the old city.
                        if (Common.currentIsLocation && (!TextUtils.isEmpty(Common.currentCity) && !Common.currentCity.equals(aMapLocation.getCity()) && (!TextUtils.isEmpty(Common.currentCityCode) && !Common.currentCityCode.equals(aMapLocation.getCityCode())) && !Common.isRejectSwitchLocation)) {// 定位城市和当前选择城市不符合
                            locationCityChange();
                        }
                        Common.currentIsLocation = true;
                        Common.currentLatitude = aMapLocation.getLatitude();
                        Common.currentLongitude = aMapLocation.getLongitude();
                        Common.currentCity = aMapLocation.getCity();
                        Common.currentCityCode = aMapLocation.getCityCode();
                        Common.currentAoiName = aMapLocation.getAoiName();
                        Common.currentPoiName = aMapLocation.getPoiName();
                        Common.currentStreet = aMapLocation.getStreet();
                        Common.currentDistrict = aMapLocation.getDistrict();
                    }
                    locationSuccess();
                }
            });
            mLocationOption = new AMapLocationClientOption();
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
        }
        // Continuous mode asks for a fix every 300000 ms (five minutes); single mode asks for one
        // fix, with a 2000 ms interval.
        if (continuous) {
            mLocationOption.setOnceLocation(false);
            mLocationOption.setInterval(300000);
        } else {
            mLocationOption.setOnceLocation(true);
            mLocationOption.setInterval(2000);
        }
        // The option is reapplied on every call so that the change of mode takes effect before
        // locating restarts.
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public void locationCityChange() {

    }

    public void locationSuccess() {

    }

    @Override
    public Resources getResources() {
        // runOnUiThread runs the density conversion at once when called on the UI thread, and
        // otherwise posts it and returns without waiting.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls super.getResources so that it does not re-enter this override.
                AutoSizeCompat.autoConvertDensityOfGlobal(BaseActivity.super.getResources());
            }
        });
        return super.getResources();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The bar style is reapplied after each configuration change, and density is converted
        // again for landscape.
        initImmersionBar();
        // 横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            AutoSize.autoConvertDensityOfGlobal(this);
    }

    protected abstract void bindEvent();

    protected abstract void initLayout(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void intData();

    protected abstract T getMyPresenter();

    private void initPresenter() {
        presenter = getMyPresenter();
        // A null presenter is allowed; attachView is simply skipped.
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void showToast(int id) {
        showToast(getString(id));
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    protected <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public void addDisposable(Disposable... disposable) {
        // Accepts any number of disposables and creates the container on first use.
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        compositeDisposable.addAll(disposable);
    }

    public CompositeDisposable getDisposable() {
        return compositeDisposable;
    }

    public Context getContext() {
        return this;
    }

    protected void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        AppActivityManager.getAppManager().finishActivity(this);
        // The client is destroyed and nulled so that a later setLocation would build a fresh one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // clear disposes every added Disposable and leaves the container usable.
        if (compositeDisposable != null) compositeDisposable.clear();
        stopLocation();
    }

    /**
     * 初始化沉浸状态栏
     */
    protected void initImmersionBar() {
        // The ImmersionBar instance is made once and reused on configuration changes.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        // The base colors are applied first; the switch then layers the style for the state that
        // ImmersionBarStates returns.
        mImmersionBar.navigationBarColor(getNavigationBarColor()).statusBarDarkFont(isStatusBarDark(), 0.2f).statusBarColor(getBarColor()).init();
        switch (ImmersionBarStates()) {
            case common:
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    mImmersionBar.statusBarDarkFont(isStatusBarDark()).statusBarColor(getBarColor()).navigationBarColor(getNavigationBarColor()).init();
                } else {
                    mImmersionBar.statusBarDarkFont(isStatusBarDark()).statusBarColor(getBarColor()).navigationBarColor(getNavigationBarColor()).init();
                }
                break;
            case transparentBar:
                //透明状态栏
                mImmersionBar.transparentStatusBar().statusBarDarkFont(isStatusBarDark()).autoDarkModeEnable(true).init();
                break;
            case full:
                //隐藏状态栏或者导航栏
                if (ImmersionBar.hasNavigationBar(this)) {
                    mImmersionBar.transparentBar()
                            .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏和导航栏
                            .init();
                } else {
                    mImmersionBar.transparentBar().hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
                }
                break;
            case cover:
                //透明导航栏
                mImmersionBar.transparentStatusBar()
                        .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
                break;
            case chat:
                if (ImmersionBar.isSupportStatusBarDarkFont()) {
                    mImmersionBar.statusBarDarkFont(isStatusBarDark()).statusBarColor(getBarColor()).keyboardEnable(true).init();
                } else {
                    mImmersionBar.statusBarDarkFont(isStatusBarDark()).statusBarColor(getBarColor()).keyboardEnable(true).init();
                }
                break;
        }
    }

    /**
     * 默认沉浸状态栏黑色模式
     */
    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * 默认不支持键盘弹起
     */
    protected boolean isSupportKeyboard() {
        return false;
    }

    /**
     * 沉浸状态样式
     */
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.common;
    }

    /**
     * 默认导航栏颜色
     */
    public int getNavigationBarColor() {
        // Returns a color resource ID, not a color value; ImmersionBar resolves it.
        return R.color.white;
    }

    /**
     * 默认标题栏颜色
     */
    public int getBarColor() {
        return android.R.color.transparent;
    }

    /**
     * 关闭软件盘方法
     */
    @Override
    protected void closeKeyboard(Activity activity) {
        // peekDecorView is null before the window's decor exists, and in that case nothing is
        // hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 关闭软件盘方法
     */
    @Override
    protected void closeKeyboard(android.app.Dialog dialog) {
        View view = dialog.getWindow().peekDecorView();
        if (view != null) {
            // Uses the dialog's own context to reach the input method service.
            InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 开关软件盘方法
     *
     * @param show true 打开 false 关闭
     */
    @Override
    protected void showKeyboard(boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            // With no focused view, a SHOW_FORCED toggle opens the keyboard; otherwise it is shown
            // for the focused view.
            if (getCurrentFocus() == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a focused view's window token, so without focus nothing happens.
            // HIDE_NOT_ALWAYS does not hide a keyboard that was opened with SHOW_FORCED.
            if (getCurrentFocus() != null) {
                inputMethodManager
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
