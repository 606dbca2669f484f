/*
 * Runs the user-side settings screen. initView looks up the rows, bindEvent sends every tap to
 * onClick, and onClick opens sub-screens, clears caches, logs out or switches to the merchant
 * identity. Presenter callbacks carry the server results back into this activity. RxBus events
 * tagged mine_* keep the userBean from the launching Intent up to date with changes made on child
 * screens. The customer-service row depends on the shared Common.customerID, which intData either
 * reads or asks the presenter to fill. An identity switch runs switchIn, then loginSwitchInResult,
 * logoutIM and login2IM, and ends at either the merchant center or the merchant login screen.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.Common;
import com.basic.modular.NetworkUtil;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DataCleanManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.MacAddressUtil;
import com.basic.modular.util.OSUtils;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.login.LoginBusinessActivity;
import com.lanrilix.redjixing.activity.merchant.MerchantsCenterActivity;
import com.lanrilix.redjixing.activity.mine.wallet.CommonProblemActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.CustomerBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements three presenter view interfaces so PresenterModel can call back here with the logout,
 * customer-service lookup and identity-switch results.
 */
public class SetActivity extends BaseActivity<ModelPresenter> implements PresenterView.LoginOutView, PresenterView.SettingView, PresenterView.MerchantSwitchView {

    private ImageView ivBack;
    private RelativeLayout rlAccount;
    private RelativeLayout rlMessage;
    private RelativeLayout rlPrivate;
    private RelativeLayout rlPrivatePolicy;
    private RelativeLayout rlContact;
    private RelativeLayout rlAgreement;
    private RelativeLayout rlCache;
    private TextView tvLogout;
    private RelativeLayout rl_merchant;
    private RelativeLayout rl_feedback;

    /**
     * Profile passed in under the userBean extra. While it is null, every row except back and
     * logout ignores taps. The RxBus handlers below patch its flags so that screens opened later
     * receive current values.
     */
    UserSelfBean userBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        // initView's lookups depend on the ids in this layout.
        setContentView(R.layout.activity_set);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Each activity gets its own PresenterModel, and every presenter call below goes through
        // it.
        return new PresenterModel();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected void initView() {
        // Every view bound in bindEvent is found here, so each of these ids must exist in
        // activity_set.
        ivBack = findViewById(R.id.iv_back);
        rl_merchant = findViewById(R.id.rl_merchant);
        rlAccount = findViewById(R.id.rl_account);
        rlMessage = findViewById(R.id.rl_message);
        rlPrivate = findViewById(R.id.rl_private);
        rl_feedback = findViewById(R.id.rl_feedback);
        rlContact = findViewById(R.id.rl_contact);
        rlAgreement = findViewById(R.id.rl_agreement);
        rlPrivatePolicy = findViewById(R.id.rl_private_policy);
        rlCache = findViewById(R.id.rl_cache);
        tvLogout = findViewById(R.id.tv_logout);
    }

    @Override
    protected void intData() {
        Intent intent = getIntent();
        // Stays null when the launcher supplied no userBean extra, which disables most rows in
        // onClick.
        userBean = (UserSelfBean) intent.getSerializableExtra("userBean");

        // With no cached customer-service id, the row is shown and a lookup starts;
        // getCustomerServiceSuccess stores the answer in Common.customerID for later clicks. When
        // an id is already known, the row is hidden only if it equals the signed-in user's own
        // accid.
        if (TextUtils.isEmpty(Common.customerID)) {
            rlContact.setVisibility(View.VISIBLE);
            getCustomerService();
        } else {
            if (Common.customerID.equals(BaseApplication.getApplication().getUser_2().getAccid())) {
                rlContact.setVisibility(View.GONE);
            } else {
                rlContact.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getCustomerService() {
        presenter.getCustomerService();
    }

    private void loginOut() {
        // Sends the logout request only when the application still holds a user; otherwise nothing
        // happens.
        if (MyApplication.getApplication().getUser_2() != null) {
            presenter.loginOut();
        }
    }

    private void switchIn() {
        // The spinner shown here is dismissed at the start of loginSwitchInResult.
        SvgDialogLoadingManager.showProgressDialog(this);

        // Sends the phone number plus device details in this order: model, MAC address, IMEI, and
        // location as longitude,latitude when known (for example 113.2 and 23.1 give
        // "113.2,23.1"), otherwise empty. Then come the OS release, the ROM type name joined to
        // its version, element 1 of the network type array as text, the city code when located,
        // the app version name, the SmAntiFraud device id and "android".
        presenter.switchIn(MyApplication.getApplication().getUser_2().getPhone(),
                Build.MODEL, MacAddressUtil.getMacAddress(), DeviceInfoUtils.getIMEI(this),
                Common.currentIsLocation ? (Common.currentLongitude + "," + Common.currentLatitude) : "",
                Build.VERSION.RELEASE, OSUtils.getRomType().name() + OSUtils.getRomType().getVersion(),
                NetworkUtil.getNetworkType(this)[1] + "", Common.currentIsLocation ? Common.currentCityCode : "",
                AppActivityManager.getAppVersionName(this),
                SmAntiFraud.getDeviceId(), "android");
    }

    @Override
    protected void bindEvent() {
        // Every listener is the activity itself, so all taps land in onClick and are told apart by
        // view id.
        ivBack.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rlPrivate.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlAgreement.setOnClickListener(this);
        rlPrivatePolicy.setOnClickListener(this);
        rlCache.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        rl_merchant.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Most rows first require userBean, then drop a repeat tap on the same view within 1000
        // ms. Logout applies only the tap filter, so it works even without a profile.
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.rl_account:
                //账号安全
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Passes the same userBean instance on, so account screens start from the flags
                // kept current by the RxBus handlers.
                startActivity(new Intent(this, AccountSafeActivity.class).putExtra("userBean", userBean));
                break;
            case R.id.rl_agreement:
                //服务协议
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Opens the shared web screen with a document address in the url extra; the
                // privacy-policy row reuses this screen with another address.
                startActivity(new Intent(this, CommonProblemActivity.class).putExtra("url", "https://api.docs.example/doc/#/service?type=android"));
                break;
            case R.id.rl_cache:
                //清理缓存
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                clearCache();
                break;
            case R.id.rl_contact:
                //联系客服
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Falls back to a fixed session account when the lookup has not filled
                // Common.customerID yet.
                if (TextUtils.isEmpty(Common.customerID)) {
                    NimUIKit.startCustomerServiceSession(this, "bars_user");
                } else {
                    NimUIKit.startCustomerServiceSession(this, Common.customerID);
                }
                break;
            case R.id.rl_private:
                //隐私设置
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, PrivateSetActivity.class).putExtra("userBean", userBean));
                break;
            case R.id.rl_feedback:
                //意见反馈
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, FeedBackActivity.class));
                break;

            case R.id.rl_merchant:
                //登录商家版 切换身份
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Nothing happens unless the user confirms; cancelling leaves the current session
                // untouched.
                TipsDialog dialogSW = new TipsDialog(this, "登录商家版", "您正在登录吉信商家版，是否确认？");
                dialogSW.setOnClickListener(confirm -> {
                    if (confirm) {
                        // Neither call waits for the other. The logout request goes out if a user
                        // exists, the switch request follows at once, and its answer arrives in
                        // loginSwitchInResult.
                        loginOut();
                        switchIn();
                    }
                });
                dialogSW.show();
                break;

            case R.id.rl_message:
                //消息设置
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, MessageSetActivity.class));
                break;
            case R.id.rl_private_policy:
                //隐私政策
                if (userBean == null) {
                    return;
                }
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                startActivity(new Intent(this, CommonProblemActivity.class).putExtra("url", "https://api.docs.example/doc/#/privacypolicy?type=android"));
                break;
            case R.id.tv_logout:
                //退出登录
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                TipsDialog dialog = new TipsDialog(this, "退出登录", "您正在退出吉信，是否确认？");
                dialog.setOnClickListener(confirm -> {
                    if (confirm) {
                        loginOut();
                        // Shows a spinner and starts a 500 ms timer delivered on the main thread.
                        // When it fires, the spinner closes and goUserLogin runs. The subscription
                        // is handed to addDisposable.
                        SvgDialogLoadingManager.showProgressDialog(this);
                        addDisposable(Observable
                                .timer(500, TimeUnit.MILLISECONDS)
                                .compose(RxSchedulers.ioMain())
                                .subscribe(t -> {
                                    SvgDialogLoadingManager.dismissProgressDialog();
                                    goUserLogin();
                                }));
                    }
                });
                dialog.show();
                break;

        }
    }

    private void goUserLogin() {
        AppActivityManager.getAppManager().finishActivityWithoutActivity(MainActivity.class);
        // The intent is built from an action string, then setAction overwrites that action with
        // relogin, so it carries action relogin and extra type 1. NEW_TASK is required because the
        // start goes through the application context rather than an activity.
        Intent intentLogin = new Intent("com.lanrilix.redjixing.activity.LoginPhoneNormalActivity");
        intentLogin.putExtra("type", 1);
        intentLogin.setAction("relogin");
        intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getApplication().startActivity(intentLogin);

        // Tells RxBus subscribers of logout_success_update that logout finished, passing true.
        RxBus.get().post("logout_success_update", true);

        // This screen finishes 500 ms later on the main thread instead of immediately.
        addDisposable(Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(t -> {
                    SetActivity.this.finish();
                }));
    }

    private void logoutIM() {
        // Signs out of NIM, wipes the stored account, IM token, role and online status, then drops
        // the in-memory user. loginSwitchInResult calls this before any merchant login, so no
        // user-side state remains.
        NIMClient.getService(AuthService.class).logout();
        Preferences.clearUserAccount();
        Preferences.clearUserImToken();
        Preferences.clearUserRole();
        Preferences.clearOnlineStatus();
        BaseApplication.getApplication().clearUser();
    }

    //清理缓存
    private void clearCache() {
        // The clean job starts only after the user confirms this warning about its duration.
        TipsDialog tipsDialog = new TipsDialog(this, "清理缓存", "根据缓存文件的大小，清理时间从几秒到几分钟不等，请耐心等待");
        tipsDialog.setOnClickListener(confirm -> {
            if (confirm) {
                // cleanAllCache runs on the io scheduler through ioMain, with callbacks on the
                // main thread. The source emits no items, only completion, or an error if
                // cleanAllCache throws, since create routes thrown exceptions to onError.
                Observable.create((ObservableOnSubscribe<Object>) e -> {
                            cleanAllCache();
                            e.onComplete();
                        })
                        .compose(RxSchedulers.ioMain())
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The loading dialog opens on subscription, and both terminal
                                // callbacks close it before showing their toast.
                                DialogLoadingManager.showProgressDialog(SetActivity.this, "请稍后");
                            }

                            @Override
                            public void onNext(Object value) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                DialogLoadingManager.dismissProgressDialog();
                                ToastUtil.showToast(SetActivity.this, "出现异常，请稍后再试");
                            }

                            @Override
                            public void onComplete() {
                                DialogLoadingManager.dismissProgressDialog();
                                ToastUtil.showToast(SetActivity.this, "缓存清理完成");
                            }
                        });
            }
        });
        tipsDialog.show();
    }

    //清除全部数据 同时释放缓存大小
    private void cleanAllCache() throws Exception {
        DataCleanManager.getTotalNeedCacheSize(this);
        DataCleanManager.clearAllNeedCache(this);
        //清理搜索缓存
        NIMClient.getService(LuceneService.class).clearCache();
        //清理缓存
        //包括所有视频缩略图、图片下载目录、语音下载目录、文件下载目录、多端同步附件下载目录
        List<DirCacheFileType> type = new ArrayList<>();
        // Lists the five NIM directory types to clear: audio, thumbnails, images, video and other
        // files.
        type.add(DirCacheFileType.AUDIO);
        type.add(DirCacheFileType.THUMB);
        type.add(DirCacheFileType.IMAGE);
        type.add(DirCacheFileType.VIDEO);
        type.add(DirCacheFileType.OTHER);
        // Zero is passed for both time bounds. The callback does nothing with the result code, so
        // the completion toast in clearCache does not depend on this step's outcome.
        NIMClient.getService(MiscService.class).clearDirCache(type, 0, 0).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
            }
        });
    }

    @Override
    public void loginSwitchInResult(AccountLoginBean resultData, Object extra, String message) {
        // Runs after switchIn. It first closes the spinner and signs out the user session
        // regardless of the answer. A null result clears the activity stack except this screen,
        // opens the merchant login screen and finishes here. Otherwise login2IM continues with the
        // returned merchant account.
        SvgDialogLoadingManager.dismissProgressDialog();
        logoutIM();
        if (resultData == null) {
            AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();  //finish所有，但是当前页面不finish
            startActivity(new Intent(SetActivity.this, LoginBusinessActivity.class));
            finish();
        } else {
            login2IM(resultData);
        }
    }

    @Override
    public void getCustomerServiceSuccess(CustomerBean bean) {
        if (bean != null) {
            // Caches the service account for intData and onClick. isOnline becomes true only for
            // online code 1; any other value gives false. A null bean changes nothing.
            Common.customerID = bean.getAccid();
            if (bean.getOnline() == 1) {
                Common.isOnline = true;
            } else {
                Common.isOnline = false;
            }
        }
    }

    @Override
    public void loginOutResult(Object resultData, Object extra, String message) {

    }

    @Override
    public void getCustomerServiceFail(Object resultData, String message) {

    }

    /**
     * Each of the three handlers below patches userBean only when it exists and acts only on true,
     * setting its flag to 1. A false event leaves the flag as it was.
     */
    @Subscribe(
            tags = {
                    @Tag("mine_id_card_verify")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventRealVerify(Boolean stickSwitch) {
        if (stickSwitch) {
            if (userBean != null) {
                userBean.setIsRealNameAuth(1);
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("mine_update_login_password")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventUpdateLoginPassword(Boolean stickSwitch) {
        if (stickSwitch) {
            if (userBean != null) {
                userBean.setIsInitPass(1);
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("mine_update_pay_password")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventUpdatePayPassword(Boolean stickSwitch) {
        if (stickSwitch) {
            if (userBean != null) {
                userBean.setIsInitPayPass(1);
            }
        }
    }

    /**
     * Unlike the handlers above, this one copies the event value itself, so a false event also
     * turns phone search off.
     */
    @Subscribe(
            tags = {
                    @Tag("mine_phone_search")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventUpdatePhoneSearch(Boolean stickSwitch) {
        if (userBean != null) {
            userBean.setPhoneSearch(stickSwitch);
        }
    }

    private void login2IM(AccountLoginBean resultData){
        // The merchant account is stored in the application and in preferences with role merchant
        // before the NIM login starts, so the saved credentials match the session being opened.
        DialogLoadingManager.showProgressDialog(this, "正在登录");
        MyApplication.getApplication().setUser(resultData);
        Preferences.saveUserImToken(resultData.getImToken());
        Preferences.saveUserAccount(resultData.getAccid());
        Preferences.saveUserRole("merchant");
        MyApplication.getMyApplication().getLoginInfo();
        // The NIM login uses the accid and IM token from the switch response, the same values just
        // saved.
        LoginInfo info = new LoginInfo(resultData.getAccid(), resultData.getImToken());
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                DialogLoadingManager.dismissProgressDialog();
                // On success, every other activity closes, the merchant center opens and this
                // screen finishes.
                AppActivityManager.getAppManager().finishAllActivityWithoutCurrent();  //finish所有，但是当前页面不finish
                startActivity(new Intent(SetActivity.this, MerchantsCenterActivity.class));
                finish();
            }

            @Override
            public void onFailed(int i) {
                DialogLoadingManager.dismissProgressDialog();
                // A failure shows the numeric NIM code and opens the merchant login screen. Unlike
                // success, this screen stays open underneath.
                ToastUtil.showToast(SetActivity.this, "code = " + i);
                startActivity(new Intent(SetActivity.this, LoginBusinessActivity.class));
            }

            @Override
            public void onException(Throwable throwable) {
                DialogLoadingManager.dismissProgressDialog();
                // An exception shows its message, then takes the same route as a failure to the
                // merchant login screen.
                ToastUtil.showToast(SetActivity.this, "exception = " + throwable.getMessage());
                startActivity(new Intent(SetActivity.this, LoginBusinessActivity.class));
            }
        });
    }



}
