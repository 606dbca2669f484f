/*
 * Base RxJava observer that turns failures into calls to the abstract AnalysisWringTips, leaving
 * onNext to subclasses. onError passes an AnalysisException through and wraps an ApiException
 * according to its code. Numeric codes keep their message except three network codes. The String
 * codes "login.error" and "pass.init" also log the user out or open a password screen.
 */
package com.basic.modular.http;

import android.content.Intent;

import com.basic.modular.BaseApplication;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.ToastUtil;
import com.hwangjr.rxbus.RxBus;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResultObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(final Disposable d) {

    }

    @Override
    public void onError(final Throwable e) {
        // Any Throwable that is neither type falls through every branch, so no tip is shown.
        if (e instanceof AnalysisException) {
            AnalysisWringTips((AnalysisException) e);
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            if (apiException.getCode() instanceof Integer) {
                int code = (int) apiException.getCode();
                // These three codes swap the server message for fixed network-check text.
                if (code == 1000 || code == 1009 || code == 1010) {
                    AnalysisWringTips(new AnalysisException(apiException.getCode(), "请检查网络"));
                } else {
                    AnalysisWringTips(new AnalysisException(apiException.getCode(), apiException.getMessage()));
                }
            } else {
                if ("login.error".equals(apiException.getCode())) {
                    // login.error never calls AnalysisWringTips, and when there is no current user
                    // it does nothing at all.
                    if (BaseApplication.getApplication().getUser_2() != null) {
                        BaseApplication.getApplication().clearUser();
                        ToastUtil.showToast(BaseApplication.getApplication(), "登录失效，请重新登录");
                        try {
                            // A missing class is only logged, and the logout event below is still
                            // posted.
                            Class<?> aClass = Class.forName("com.lanrilix.redjixing.MainActivity");
                            AppActivityManager.getAppManager().finishActivityWithoutActivity(aClass);
                        } catch (ClassNotFoundException notFound) {
                            notFound.printStackTrace();
                        }
                        RxBus.get().post("logout_success_update", true);
                    }
                } else if ("pass.init".equals(apiException.getCode())) {
                    //跳转设置支付界面
                    Intent intent = new Intent("com.lanrilix.redjixing.activity.mine.password.SetPayPasswordActivity");
                    intent.putExtra("type", 1);
                    // setAction replaces the action given to the constructor. NEW_TASK is required
                    // because the Application context, not an Activity, starts the screen.
                    intent.setAction("setPayPass");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getApplication().startActivity(intent);
                    AnalysisWringTips(new AnalysisException(apiException.getCode(), apiException.getMessage()));
                } else {
                    AnalysisWringTips(new AnalysisException(apiException.getCode(), apiException.getMessage()));
                }
            }
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void AnalysisWringTips(AnalysisException e);
}
