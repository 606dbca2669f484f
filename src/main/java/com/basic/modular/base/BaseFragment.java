/*
 * Base fragment for MVP screens on RxFragment. onCreateView inflates the subclass layout and
 * attaches the presenter. onViewCreated finds the status-bar placeholder, registers with RxBus,
 * fits the layout under the status bar, and then calls initView, intData and bindEvent in that
 * order. Visibility and lifecycle events are forwarded to a SimpleImmersionProxy for the immersion
 * bar, and the RxBus registration and disposables are released in onDestroyView.
 */
package com.basic.modular.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.basic.modular.R;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.mvp.view.BaseView;
import com.basic.modular.util.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.hwangjr.rxbus.RxBus;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment<T extends BasePresenter> extends RxFragment implements SimpleImmersionOwner, BaseView {

    protected Activity mContext;

    protected View mRootView;

    /**
     * Plain holder written by setContainerId and read by getContainerId; nothing else here uses
     * it.
     */
    private int containerId;

    protected T presenter;

    private CompositeDisposable compositeDisposable;

    private View mContentView;

    protected ImmersionBar mImmersionBar;

    /**
     * 沉浸式状态栏英文是Immersion bar
     */
    protected View statusBarView;

    protected Toolbar toolbar;

    /**
     * Built with this fragment as its owner, so it can call back into initImmersionBar and
     * immersionBarEnabled.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; mContext is later used for toasts
        // and the keyboard.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the view itself. The presenter is attached
        // before the view is returned, so it is ready for the hooks in onViewCreated.
        mContentView = inflater.inflate(setLayoutResourceID(), container, false);
        initPresenter();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is null when the layout lacks the placeholder ID, and fitsLayoutOverlap then falls
        // back to the toolbar.
        statusBarView = view.findViewById(R.id.immersion_status_bar_view);
        // Registration is tied to the view's lifetime, so it is undone in onDestroyView and
        // repeated if the view is recreated.
        RxBus.get().register(this);
        fitsLayoutOverlap();
        initView(mContentView);
        intData();
        bindEvent();
    }

    protected abstract void bindEvent();

    protected abstract int setLayoutResourceID();

    protected abstract T getMyPresenter();

    protected void initView(View view) {

    }

    protected abstract void intData();

    private void initPresenter() {
        presenter = getMyPresenter();
        if (null != presenter) {
            presenter.attachView(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The proxy needs visibility changes to know when the fragment becomes visible.
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 在此方法里面初始化沉浸式
     */
    @Override
    public void initImmersionBar() {

    }

    /**
     * 是否可以使用沉浸式
     */
    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    public void addDisposable(Disposable... disposable) {
        if (compositeDisposable == null) compositeDisposable = new CompositeDisposable();
        compositeDisposable.addAll(disposable);
    }

    public CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unregister(this);
        // clear is used rather than dispose, so disposables added after the view is recreated are
        // still accepted.
        if (compositeDisposable != null) compositeDisposable.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
        // The layout is fitted again because the status bar height can change with the
        // configuration.
        fitsLayoutOverlap();
    }

    protected boolean isStatusBarDark() {
        return true;
    }

    /**
     * 默认支持键盘弹起
     */
    protected boolean isSupportKeyboard() {
        return true;
    }

    public int getBarColor() {
        return android.R.color.transparent;
    }

    /**
     * 关闭软件盘方法
     */
    protected void closeKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 关闭软件盘方法
     */
    protected void closeKeyboard(Dialog dialog) {
        View view = dialog.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 开关软件盘方法
     *
     * @param show true 打开 false 关闭
     */
    protected void showKeyboard(boolean show) {
        // Uses the host activity's current focus, so mContext must be attached.
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            if (mContext.getCurrentFocus() == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.showSoftInput(mContext.getCurrentFocus(), 0);
            }
        } else {
            if (mContext.getCurrentFocus() != null) {
                inputMethodManager
                        .hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 沉浸状态样式
     */
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.common;
    }

    private void fitsLayoutOverlap() {
        // Sizes the placeholder view to the status bar when the layout has one; otherwise the
        // toolbar field is treated as the title bar.
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        } else {
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    protected <T extends View> T findView(int id) {
        // Looks only inside mContentView, so it is valid only after onCreateView.
        return (T) mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * setState and getState are no-op defaults for subclasses to override.
     */
    public void setState(boolean isText) {

    }

    public boolean getState() {
        return false;
    }

    public void showToast(int id) {
        showToast(getString(id));
    }

    public void showToast(String msg) {
        ToastUtil.showToast(mContext, msg);
    }
}
