/*
 * Hosts the app's six-page bottom-tab screen and runs its start-up and background work. initView
 * builds the fragment list, bindEvent wires the pager, tab clicks and the IM observers, and
 * intData starts permission checks, location, the periodic online-status report, the gift-resource
 * sync and the user-agreement or update flow. Presenter results come back through the GiftView,
 * OnlineStatusView and UpdateView callbacks, and RxBus events switch pages or handle logout and
 * kick-out. The shared page indices, oldPage and the scene fields (roomId, tableId and the rest)
 * link these paths. getUser_2() being null is treated as logged out throughout.
 */
package com.lanrilix.redjixing;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.basic.modular.BaseApplication;
import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.gift.GiftBean;
import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.gift.GiftResourceManager;
import com.basic.modular.gift.GiftTypeBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.listener.DoubleClickListener;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.DataCleanManager;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.PathFileManager;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.activity.UpdateDialogActivity;
import com.lanrilix.redjixing.activity.login.LoginOauthPhoneActivity;
import com.lanrilix.redjixing.activity.room.RoomAudioActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.ReminderItem;
import com.lanrilix.redjixing.bean.UpdateBean;
import com.lanrilix.redjixing.fragment.CenterFragment;
import com.lanrilix.redjixing.fragment.CommunityFragment;
import com.lanrilix.redjixing.fragment.ContactFragment;
import com.lanrilix.redjixing.fragment.HomeFragment;
import com.lanrilix.redjixing.fragment.MessageFragment;
import com.lanrilix.redjixing.fragment.MineFragment;
import com.lanrilix.redjixing.manager.ReminderManager;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.TipsAgreementDialog;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.ishumei.smantifraud.SmAntiFraud;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.stx.xhb.xbanner.XBannerViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 主界面
 */
@RuntimePermissions
public class MainActivity extends BaseActivity<ModelPresenter> implements
      PresenterView.GiftView, PresenterView.OnlineStatusView , ReminderManager.UnreadNumChangedCallback, SceneRestorable,
      DoubleClickListener.MyClickCallBack, PresenterView.UpdateView {

    private static final long WAIT_TIME = 2000L;
    public XBannerViewPager viewPager;
    private MyAdapter myAdapter;
    private LinearLayout ll_community, ll_message, ll_mine, ll_contacts, ll_home, ll_center;
    private ImageView iv_community, iv_message, iv_mine, iv_contacts, iv_home, iv_center;
    private AutoSplitTextView tv_community, tv_message, tv_mine, tv_contacts, tv_home, tv_center;
    private AutoSplitTextView tv_message_count;
    /**
     * Both lists are filled in initView in the same order as list, so index i in each refers to
     * the same tab. onTabSelect reads them by that shared index.
     */
    private List<ImageView> imageViews;
    private List<AutoSplitTextView> textViews;

    private CommunityFragment communityFragment;
    private MessageFragment messageFragment;
    private ContactFragment contactFragment;
    private MineFragment mineFragment;
    private HomeFragment homeFragment;
    private CenterFragment centerFragment;

    /**
     * Holds the six fragment instances that MyAdapter hands to the pager. Its size sets the
     * offscreen limit and the loop bound in onTabSelect.
     */
    private List<Fragment> list;
    /**
     * Listener of the most recent download queue. Each callback in createListener compares a
     * task's listener with this field, so callbacks from a queue replaced by a later start_multi
     * are ignored.
     */
    private FileDownloadListener downloadListener;
    /**
     * Created only while the agreement has not yet been accepted; it stays null once
     * Preferences.getUserAgreement() is true.
     */
    private TipsAgreementDialog userDialog;

    @Override
    public void doubleClick() {
        // Only scrolls the community feed when page 2 (community) is showing. A double tap on the
        // tab while another page is active does nothing here.
        if(communityFragment != null && viewPager.getCurrentItem() == 2) {
            communityFragment.toTop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Unregisters the IM online-status observer that bindEvent registered. onDestroy repeats
        // this call.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
    }

    /**
     * 注册/注销未读消息数量观察者
     */
    private void registerMsgUnreadInfoObserver(boolean register) {
        // The same instance is passed for both register and unregister, so the callback removed in
        // onDestroy is the one added in bindEvent.
        if (register) {
            ReminderManager.getInstance().registerUnreadNumChangedCallback(this);
        } else {
            ReminderManager.getInstance().unregisterUnreadNumChangedCallback(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerMsgUnreadInfoObserver(false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        // Overwrites the cached "filtrate" entry with an empty string, so the value does not carry
        // over into the next run of this screen.
        ACache.get(this).put("filtrate", "");
    }

    private void enableMsgNotification(boolean enable) {
        // Uses a non-short-circuit OR, so both operands are evaluated. Passing true (from onPause)
        // or being on any page except 0 sets the chatting account to none. Only a call with false
        // while page 0 (messages) is showing sets it to "all".
        if (enable | viewPager.getCurrentItem() != 0) {
            NIMClient.getService(MsgService.class)
                    .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * Filled from MobLink scene parameters in onReturnSceneData. roomId and tableId are later used
     * by userStatusObserver to open a room once the IM login completes.
     */
    String barId, barName, roomId, tableId, id;
    String mobLinkType;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        // The lists must exist before bindEvent, which uses list.size() for the offscreen limit
        // and creates the adapter over list.
        list = new ArrayList<>();
        imageViews = new ArrayList<>();
        textViews = new ArrayList<>();

        viewPager = findView(R.id.viewPager);
        ll_community = findView(R.id.ll_community);
        iv_community = findView(R.id.iv_community);
        tv_community = findView(R.id.tv_community);
        ll_message = findView(R.id.ll_message);
        iv_message = findView(R.id.iv_message);
        tv_message = findView(R.id.tv_message);
        tv_message_count = findView(R.id.tv_message_count);
        ll_mine = findView(R.id.ll_mine);
        iv_mine = findView(R.id.iv_mine);
        tv_mine = findView(R.id.tv_mine);
        ll_contacts = findView(R.id.ll_contacts);
        iv_contacts = findView(R.id.iv_contacts);
        tv_contacts = findView(R.id.tv_contacts);
        ll_home = findView(R.id.ll_home);
        iv_home = findView(R.id.iv_home);
        tv_home = findView(R.id.tv_home);
        ll_center = findView(R.id.ll_center);
        iv_center = findView(R.id.iv_center);
        tv_center = findView(R.id.tv_center);

        // Image views and labels are added in the same message, contacts, community, mine, home,
        // center order as the fragments, matching the normal/press icon arrays.
        imageViews.add(iv_message);
        imageViews.add(iv_contacts);
        imageViews.add(iv_community);
        imageViews.add(iv_mine);
        imageViews.add(iv_home);
        imageViews.add(iv_center);
        textViews.add(tv_message);
        textViews.add(tv_contacts);
        textViews.add(tv_community);
        textViews.add(tv_mine);
        textViews.add(tv_home);
        textViews.add(tv_center);
        communityFragment = new CommunityFragment();
        messageFragment = new MessageFragment();
        mineFragment = new MineFragment();
        contactFragment = new ContactFragment();
        homeFragment = new HomeFragment();
        centerFragment = new CenterFragment();

        // Page index is fixed by this order: 0 messages, 1 contacts, 2 community, 3 mine, 4 home,
        // 5 center. The hard-coded indices in doubleClick, onClick, onMenuSelect, onTabSelect and
        // the RxBus handlers depend on it, so reordering here means changing all of them.
        list.add(messageFragment);
        list.add(contactFragment);
        list.add(communityFragment);
        list.add(mineFragment);
        list.add(homeFragment);
        list.add(centerFragment);
    }

    @Override
    protected void intData() {
        // Requests location and storage permissions through MainActivityPermissionsDispatcher.
        // permissionsAllow runs only when all three are granted.
        MainActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(this);
        //延迟一秒检查礼物信息
        addDisposable(Observable.timer(1000L, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            //礼物资源本地化加载
            GiftResourceManager.getInstance().init(this);
            // Runs after the one-second timer on the main thread. It loads the local gift
            // resources first, then asks the server for the gift list, whose result arrives in
            // getGiftListSuccess or getGiftListFail.
            presenter.getGiftList();
        }));
        //开始定位
        startRegisterLocation();
        //每5分钟更新一次在线状态
        startRegisterOnlineStatus();

        mobLinkIntent();
        acceptUserAgreement();
        // A logged-out user is moved to page 2 (community) after 100 ms, because pages 0, 1 and 3
        // require login.
        if(MyApplication.getApplication().getUser_2() == null) {
            addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
                viewPager.setCurrentItem(2, false);
            }));
        }

        // Initialises the one-click-login SDK with a 5000 ms timeout only if it is not already
        // initialised. The result is only logged.
        if (!JVerificationInterface.isInitSuccess()) {
            JVerificationInterface.init(MainActivity.this, 5000, new RequestCallback<String>() {
                @Override
                public void onResult(int i, String s) {
                    LogUtil.e("aaa", "code = " + i + " msg = " + s);
                }
            });
        }
    }

    /**
     * 第一次是否同意协议
     */
    private void acceptUserAgreement() {
        // The update check runs only after the agreement is accepted, either from a stored flag
        // here or from the dialog's confirm button below.
        if(Preferences.getUserAgreement()) {
            checkApkFile();
        } else {
            userDialog = new TipsAgreementDialog(this);
            userDialog.setOnClickListener(new TipsAgreementDialog.OnClickListener() {
                @Override
                public void sure(boolean sure) {
                    if(sure) {
                        String organization = "YOUR_SHUMEI_ORGANIZATION";//组织标识
                        String appId = "YOUR_SHUMEI_APP_ID";//分配应用id
                        String publicKey = "MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAxMDE0MTIzMTAzWhcNNDAxMDA5MTIzMTA0WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCk4tn9gcIdDcYXCKfgFikY+Y8xHwnjRihUk2iShMZvvIjoxbzQFkjc2/DvoZ0zVv8b/iPACvofh0CfmUo2M+yaG2LhDBdqy8WaDLO7UDw2T3HtwjQVJ8gUeSd3h2xr84oES4UwAAiOw0j2LXuT/q3LH1OEbe9kewz+5ckWZCDAVluSo/JH16d6QMdz8bygusaLPKjKwVktkrmp1vIhfR/XmEC4lTQiH+gjaRqlD/D2Jcres+nqHmLv84kzS2o/GQdoflWqoFXilsgAiSw1egBlwyM5vLitAa8Kx5QEVq2tL+M/eAh3MEg3jz81/1prJVyLzR7v8ulIYBbqulvpLtPDAgMBAAGjUDBOMB0GA1UdDgQWBBS5k+TMmBJMUZ2mKSawjvwx1vQPXjAfBgNVHSMEGDAWgBS5k+TMmBJMUZ2mKSawjvwx1vQPXjAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAO2VTI1p5kBihx51Jfo1qVKRJoKFLgtWm62+1HwWB/d4Dl3GRF77lToe1Sp72pM3br1KxZjaa3P9YYVmDG6qfQQ14652HktCfXLy7zDRrt3RC+W+oEe2dHmdaZdAYfLZiKIrmJX6i3uxN7NToR/UVzokD5k4RK/4ciiJa8hjxbVQCdV1hcoSpOtsfWkPH3fjqjk+L88XBQgpcb8+iwdAIHzj0TenHisd8nH7eHsz7jdY3J9XZLaqxfoGlOfNBeFpy4O+GR0g/2AQNPztBHGPNr08jPUNyiigmz0xwTHOxq2ug2My/2lBWAyB9LfU/3W8EVo8i3kUmlFwZ/T+7KOuZa";
                        String ainfoKey = "YOUR_SHUMEI_AINFO_KEY";

                        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption(); //SDK配置
                        option.setOrganization(organization);//设置组织标识
                        option.setAppId(appId);              //设置appId
                        option.setPublicKey(publicKey);      //设置公钥
                        option.setAinfoKey(ainfoKey);        //设置ainfo加密key
                        // The anti-fraud SDK is initialised only after the user confirms the
                        // agreement, using the option fields set just above.
                        SmAntiFraud.create(MainActivity.this, option); //初始化SDK

                        // Saving the flag before the update check means the next launch takes the
                        // first branch and skips this dialog.
                        Preferences.saveUserAgreement(true);
                        checkApkFile();

                        JVerificationInterface.preLogin(MainActivity.this, 5000, new PreLoginListener() {
                            @Override
                            public void onResult(int i, String s) {
                                LogUtil.e("aaa", "极光预取号=" + s);
                            }
                        });

                    } else {
                        // Declining the agreement exits the whole app through AppActivityManager.
                        AppActivityManager.getAppManager().AppExit(MainActivity.this);
                    }
                }
            });
            userDialog.setCanceledOnTouchOutside(false);
            userDialog.show();
            // Consuming the back key, together with setCanceledOnTouchOutside(false), keeps the
            // dialog open until one of its buttons is pressed.
            userDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * 检查是否有安装包，没有升级包时删除旧的下载文件，然后检查更新
     */
    private void checkApkFile() {
        // When no newer APK of this package is found in the download folder, the leftover
        // "yetan.apk" there is deleted. The server update check runs in both cases.
        File apk = findUpdatePackage(MainActivity.this, PathFileManager.getFilePathFileDownload());
        if (apk == null) {
            File file = new File(PathFileManager.getFilePathFileDownload() + "/yetan.apk");
            boolean delete = file.delete();
        }

        // The result comes back in getUpdateSuccess or getUpdateFail.
        presenter.getUpdate();
    }

    /**
     * 查找升级包。
     * <p>
     * 规则：
     *         - 查找目录下所有的文件：
     *             - 过滤出所有的apk文件；
     *             - 获取每个apk文件中信息包含的当前包名，过滤出符合当前包名的apk文件
     *             - 过滤出当前apk版本小于文件版本的apk文件
     *             - 进行版本比较：过滤出版本最大的apk文件
     * @param context 上下文
     * @param dir 查找的目录
     * @return 如果有升级包，则返回该升级包文件，否则为null
     */
    public File findUpdatePackage(Context context, String dir) {
        File fileDir = new File(dir);
        // A missing path, or a path that is a regular file, yields null before any listing is
        // attempted.
        if (!fileDir.exists() || fileDir.isFile()) {
            return null;
        }

        File[] apkFiles = fileDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().toLowerCase().endsWith(".apk");
            }
        });
        // listFiles returns null on an I/O error, and an empty array when no ".apk" names match.
        // Both cases return null.
        if (apkFiles == null || apkFiles.length == 0) {
            return null;
        }

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo myPackageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            File latestApkFile = null;
            int latestVersionCode = 0;
            for (File apkFile : apkFiles) {
                // Archives that cannot be parsed come back as null and are skipped.
                PackageInfo apkPackageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                if (apkPackageInfo == null) {
                    continue;
                }
                if (!myPackageInfo.packageName.equals(apkPackageInfo.packageName)) {
                    continue;
                }
                // Keeps only archives with the same package name and a strictly higher versionCode
                // than the installed app. For example, with version 5 installed and files at 4, 7
                // and 6, file 4 is skipped, 7 becomes the latest, and 6 does not replace it, so
                // the version-7 file is returned.
                if (myPackageInfo.versionCode >= apkPackageInfo.versionCode) {
                    continue;
                }
                if (latestApkFile == null) {
                    latestApkFile = apkFile;
                    latestVersionCode = apkPackageInfo.versionCode;
                    continue;
                }
                if (latestVersionCode < apkPackageInfo.versionCode) {
                    latestVersionCode = apkPackageInfo.versionCode;
                    latestApkFile = apkFile;
                }
            }
            return latestApkFile;
        } catch (Exception e) {
            // Any exception, for instance if getPackageInfo fails, is printed and the method falls
            // through to return null.
            e.printStackTrace();
        }
        return null;
    }

    private void startRegisterLocation() {
        setLocation(true);
    }

    private void startRegisterOnlineStatus() {
        // The first tick fires after 5 ms, then every 300000 ms (5 × 60 × 1000, five minutes). The
        // subscription is added to the activity's disposables so it can be released together with
        // them.
        addDisposable(Observable.interval(5, 5 * 60 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            //登陆以后就定时上报在线状态
            if(MyApplication.getApplication().getUser_2() != null) {
                // An empty stored status falls back to "on". The stored value is updated in
                // updateOnlineStatusResult after a report returns a non-null code.
                String onlineStatus = TextUtils.isEmpty(com.lanrilix.redjixing.config.preference.Preferences.getOnlineStatus())
                        ? "on" : com.lanrilix.redjixing.config.preference.Preferences.getOnlineStatus();
                presenter.online(onlineStatus);
            }
        }));
    }

    @Override
    protected void bindEvent() {

        // These registrations are undone in onDestroy and finish.
        registerMsgUnreadInfoObserver(true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
        ll_community.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        ll_contacts.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_center.setOnClickListener(this);

        myAdapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        viewPager.setIsAllowUserScroll(false);
        // A limit of one less than the page count keeps every fragment alive at once. With user
        // swiping disabled, pages change only through tab taps or code.
        viewPager.setOffscreenPageLimit(list.size() - 1);

        // Installs the double-tap listener before the first page change. onPageSelected then
        // re-installs it only while page 2 is selected and removes it on every other page.
        ll_community.setOnTouchListener(new DoubleClickListener(this));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // onTabSelect updates the tab icons and labels and may redirect a logged-out user
                // to login before oldPage is recorded.
                onTabSelect(position);
                if(position == 2) {
                    ll_community.setOnTouchListener(new DoubleClickListener(MainActivity.this));
                } else {
                    ll_community.setOnTouchListener(null);
                }
                // Selecting the Mine page posts two refresh events with false as payload.
                if(list.get(position) instanceof MineFragment) {
                    RxBus.get().post("mine_update_my_info", false);
                    RxBus.get().post("mine_update_self_info", false);
                }
                // Reapplies the IM chatting-account rule for the new page, so moving to or away
                // from page 0 switches between "all" and none.
                enableMsgNotification(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // The presenter that receives gift, online-status, location and update calls from this
        // activity.
        return new PresenterModel();
    }

    /**
     * Last page that onTabSelect accepted. It is not updated when a logged-out user lands on a
     * login-only page, and onResume returns the pager to it.
     */
    private int oldPage;

    @Override
    public void onClick(View v) {
        // Community, home and center always use a 100 ms debounce. The login-only tabs use 100 ms
        // when logged in and 1000 ms when not, which limits repeated trips to the login screen.
        int clickInterval = MyApplication.getApplication().getUser_2() != null ? 100 : 1000;//如果登录clickInterval = 100,如果未登录clickInterval = 1000
        switch (v.getId()) {
            case R.id.ll_community:
                if(OnFastClickUtil.isFastDoubleClick(v, 100)) {
                    return;
                }
                onMenuSelect(2);
            break;
            case R.id.ll_message:
                if(OnFastClickUtil.isFastDoubleClick(v, clickInterval)) {
                    return;
                }
                onMenuSelect(0);
            break;
            case R.id.ll_mine:
                if(OnFastClickUtil.isFastDoubleClick(v, clickInterval)) {
                    return;
                }
                onMenuSelect(3);
            break;
            case R.id.ll_contacts:
                if(OnFastClickUtil.isFastDoubleClick(v, clickInterval)) {
                    return;
                }
                onMenuSelect(1);
            break;
            case R.id.ll_home:
                if(OnFastClickUtil.isFastDoubleClick(v, 100)) {
                    return;
                }
                onMenuSelect(4);
            break;
            case R.id.ll_center:
                if(OnFastClickUtil.isFastDoubleClick(v, 100)) {
                    return;
                }
                onMenuSelect(5);
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A logged-out user coming back, for example from the login screen, is put back on
        // oldPage, the last page that did not require login.
        if(MyApplication.getApplication().getUser_2() == null) {
            viewPager.setCurrentItem(oldPage, false);
        }
        enableMsgNotification(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the chatting account is always set to none, whatever page is shown.
        enableMsgNotification(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    //退出app的监听
    private long TOUCH_TIME = 0;

    @Override
    public void onBackPressed() {
        // Two presses within WAIT_TIME exit the app. For example, a press at 10000 ms stores
        // TOUCH_TIME and shows the toast; a press at 11500 ms (1500 < 2000) exits, while one at
        // 12500 ms (2500 ≥ 2000) shows the toast again and resets TOUCH_TIME.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            AppActivityManager.getAppManager().AppExit(MainActivity.this);
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            ToastUtil.showToast(this, "再按一次退出" + getResources().getString(R.string.app_name));
        }
    }

    @Override
    public void locationSuccess() {
        // The location is reported to the server only for a logged-in user, using the values in
        // Common.
        if(MyApplication.getApplication().getUser_2() != null) {
            presenter.setLocation(Common.currentPoiName, Common.currentLatitude, Common.currentLongitude);
        }
    }

    /// 切换城市提示
    @Override
    public void locationCityChange() {
        // The prompt is shown 5000 ms after the city-change callback.
        addDisposable(Observable.timer(5000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            TipsDialog tipsDialog = new TipsDialog(MainActivity.this, "定位提醒", String.format("当前定位城市【%s】，是否切换？", Common.currentCity));
            tipsDialog.setButtonText("取消","确定");
            tipsDialog.setOnClickListener(sure -> {
                if(sure) {
                    Common.isSelectLocation = true;
                    Common.isRejectSwitchLocation = false;
                    Common.city = Common.currentCity;
                    Common.cityCode = Common.currentCityCode;
                    Common.latitude = Common.currentLatitude;
                    Common.longitude =Common.currentLongitude;
                    // The same tag is posted twice, once with 1 and once with 2, so every
                    // subscriber to "user_select_city" receives both payloads.
                    RxBus.get().post("user_select_city", 1);
                    RxBus.get().post("user_select_city", 2);
                } else {
                    // Records that the user declined, in Common.isRejectSwitchLocation.
                    Common.isRejectSwitchLocation = true;
                }
            });
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.show();
        }));
    }

    @Override
    public void getGiftListSuccess(GiftBean giftBean) {
        // A null bean, or a gift version of 0, changes nothing. A higher server version is saved
        // and triggers a full re-download; for example, stored 3 and server 4 stores 4 and
        // downloads. An equal or lower version re-downloads only if GiftResourceManager reports
        // that the local files need updating.
        if(giftBean != null && giftBean.getGiftVersion() != 0) {
            if(giftBean.getGiftVersion() > com.lanrilix.redjixing.config.preference.Preferences.getGiftVersion()) {
                com.lanrilix.redjixing.config.preference.Preferences.saveGiftVersion(giftBean.getGiftVersion());
                updateData(giftBean);
            } else {
                boolean needUpdate = GiftResourceManager.getInstance().isNeedUpdate(giftBean);
                if(needUpdate) {
                    updateData(giftBean);
                }
            }
        }
    }

    private void updateData(GiftBean giftBean) {
        //删除礼物资源保存的文件夹
        FileDownloader.getImpl().clearAllTaskData();
        DataCleanManager.deleteDir(new File(PathFileManager.getInterGiftPath(this)));
        DataCleanManager.deleteDir(new File(PathFileManager.getInterGiftPath(this)));

        List<BaseDownloadTask> tasks = new ArrayList<>();

        for(GiftTypeBean typeBean : giftBean.getTypes()) {
            //下载所有礼物
            for(GiftItemBean itemBean : typeBean.getList()) {
                // Each gift item yields two tasks, an image and an SVGA file, in folders named
                // after the gift type. For example, code "a1", price 10, name "Rose" and animation
                // true give "a1_10_Rose_true.jpg" and "a1.svga".
                BaseDownloadTask task = FileDownloader.getImpl().create(itemBean.getImgUrl())
                        .setPath(PathFileManager.getInterGiftPicResource(this, typeBean.getName())
                                + File.separator + itemBean.getCode() +  "_" + itemBean.getPrice() + "_" + itemBean.getName() + "_" + itemBean.isAnimation() + ".jpg");
                BaseDownloadTask taskSvga = FileDownloader.getImpl().create(itemBean.getSvgUrl())
                        .setPath(PathFileManager.getInterGiftSvgResource(this, typeBean.getName())
                                + File.separator + itemBean.getCode() +  ".svga");
                tasks.add(task);
                tasks.add(taskSvga);
            }
        }
        // All tasks of all types go into one queue, which start_multi downloads one after another.
        start_multi(tasks);
    }

    @Override
    public void getGiftListFail(Object code, String msg) {

    }

    @Override
    public void updateOnlineStatusResult(Object code, String status, Object stateMode, String msg) {
        // A null code is ignored. Otherwise the status echoed back is stored and used by the next
        // periodic report.
        if(code == null) {
            return;
        }
        com.lanrilix.redjixing.config.preference.Preferences.saveOnlineStatus(status);
    }

    /**
     * 未读消息数量观察者实现
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {
        // The badge stays hidden while logged out, whatever the count.
        if(MyApplication.getApplication().getUser_2() == null) {
            tv_message_count.setVisibility(View.GONE);
            return;
        }
        if(item.getUnread() > 0) {
            tv_message_count.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text. For example, 42 shows "42", 150 shows "99+",
            // and 0 or less hides the badge.
            if(item.getUnread() > 99) {
                tv_message_count.setText("99+");
            } else {
                tv_message_count.setText(String.valueOf(item.getUnread()));
            }
        } else {
            tv_message_count.setVisibility(View.GONE);
        }
    }

    private void mobLinkIntent() {
        if(!TextUtils.isEmpty(mobLinkType)) {
            Intent intent = new Intent();
            if(mobLinkType.equals("bar")) {
                //吧
                if(TextUtils.isEmpty(barId) || TextUtils.isEmpty(barName))
                    return;
            } else if(mobLinkType.equals("dynamic")) {
                //动态
                if(TextUtils.isEmpty(id))
                    return;
            } else if(mobLinkType.equals("post")) {
                //帖子
                if(TextUtils.isEmpty(id))
                    return;
            } else if(mobLinkType.equals("room")) {
                //房间
                if(TextUtils.isEmpty(roomId))
                    return;
                if(TextUtils.isEmpty(tableId))
                    return;
            }
        }
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        LogUtil.e("aaa", "MainActivity onReturnSceneData");
        // Each parameter is cast to String. A key missing from the map leaves its field null.
        mobLinkType = (String) scene.getParams().get("type");
        id = (String) scene.getParams().get("id");
        barId = (String) scene.getParams().get("barId");
        barName = (String) scene.getParams().get("barName");
        roomId = (String) scene.getParams().get("roomId");
        tableId = (String) scene.getParams().get("tableId");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which MobLink.updateNewIntent reads on
        // the next line.
        setIntent(intent);

        MobLink.updateNewIntent(getIntent(), this);
        mobLinkIntent();

        // Present when the activity is opened from an IM message notification.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")){
            parseNotifyIntent(intent);
        }
    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if(messages == null || messages.size() <= 0) {
            return;
        }
        // Opens the session of the last message in the list, choosing a one-to-one or a team
        // session from its session type.
        if(messages.get(messages.size() -  1).getSessionType() == SessionTypeEnum.P2P) {
            NimUIKit.startP2PSession(this,messages.get(messages.size() -  1).getSessionId());
        } else {
            NimUIKit.startTeamSession(this, messages.get(messages.size() -  1).getSessionId());
        }
    }

    @Override
    public void getUpdateSuccess(UpdateBean updateBean) {
        String versionName = AppActivityManager.getAppVersionName(this);
        // Version names are compared part by part as numbers. For example, "1.10.0" counts as
        // newer than "1.9.0".
        if(compareVersion(updateBean.getVersion(), versionName) > 0) {
            startActivity(new Intent(this, UpdateDialogActivity.class).putExtra("bean", updateBean));
        }
    }

    /**
     * Strips non-digits and leading zeros from each dot-separated part, then compares the shorter
     * part as smaller, and parts of equal length character by character. A missing part counts as
     * empty. For example, "1.2.1" against "1.2" compares "1" with "" and returns 1, while "1.2"
     * against "1.2.0" returns 0, because "0" reduces to "".
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceAll("\\D", "").replaceFirst("^0+", "") : "";
            // With leading zeros removed, a longer digit string is the larger number, and the
            // length difference is returned as the sign.
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    public void getUpdateFail(Object code, String msg) {

    }

    // 底部菜单选择
    private void onMenuSelect(int position) {
        // Messages, contacts and mine require a logged-in user. Community (2), home (4) and center
        // (5) are open to everyone, so a logged-out tap on any other tab goes to login and the
        // page does not change.
        if(position == 0 || position == 1 || position == 3) {
            if(MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return;
            }
        }
        // Changes the page without animation. onPageSelected then runs onTabSelect for the new
        // position.
        viewPager.setBannerCurrentItemInternal(position, false);
    }

    /**
     * Indexed by page position, in the same order as list. The selected tab uses the press icon
     * and every other tab uses the normal one.
     */
    private int[] normal = {R.mipmap.main_message_normal, R.mipmap.main_contacts_normal, R.mipmap.main_community_normal, R.mipmap.main_mine_normal, R.mipmap.main_home_normal, R.mipmap.main_center_normal};
    private int[] press = {R.mipmap.main_message_press, R.mipmap.main_contacts_press, R.mipmap.main_community_press, R.mipmap.main_mine_press, R.mipmap.main_home_press, R.mipmap.main_center_press};

    private void onTabSelect(int position) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                imageViews.get(i).setImageResource(press[i]);
                playAnimation(imageViews.get(i));
                textViews.get(i).setTextColor(getResources().getColor(R.color.black));
                textViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                imageViews.get(i).setImageResource(normal[i]);
                textViews.get(i).setTextColor(getResources().getColor(R.color.color_666666));
                textViews.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // Repeats the login check because pages can also be changed by setCurrentItem calls that
        // skip onMenuSelect, such as the RxBus handlers. A logged-out user is sent to login and
        // oldPage keeps its previous value.
        if(position == 0 || position == 1 || position == 3) {
            if(MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(this);
                return;
            }
        }
        oldPage = position;
    }

    /**
     * 底部图标动画
     */
    private void playAnimation(ImageView view) {
        // Seventeen keyframes scale the icon up to 1.3, down to 0.88 and back to 1.0 over 500 ms.
        // X and Y use the same values and run in parallel.
        float[] values = new float[]{1.0f, 1.02f, 1.06f, 1.12f, 1.2f, 1.3f, 1.2f, 1.12f, 1.06f, 1.02f, 1.0f, 0.98f, 0.94f, 0.88f, 0.94f, 0.98f, 1.0f};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", values);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", values);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        scaleX.start();
        scaleY.start();
    }

    @Override
    public void oneClick() {

    }

    /**
     * Returns the same fragment instances held in list, so the fields such as contactFragment
     * refer to the pages actually shown.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    /**
     * 使用FileDownloadSampleListener监听
     */
    public FileDownloadListener createListener() {
        // Every callback first checks that the task belongs to the current downloadListener. Only
        // completed does any work.
        return new FileDownloadSampleListener() {

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes,
                                   int totalBytes) {
                if (task.getListener() != downloadListener) {
                } else {
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes,
                                    int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
                //下载完成并且初始化本地内存
                GiftResourceManager.getInstance().init(MainActivity.this);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes,
                                  int totalBytes) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                if (task.getListener() != downloadListener) {
                    return;
                }
            }
        };
    }

    public void start_multi(List<BaseDownloadTask> downloadTasks) {
        // Replacing downloadListener here makes callbacks from any earlier queue fail the identity
        // check in createListener.
        downloadListener = createListener();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
        // Progress callbacks are limited to 100 times per task and at least 100 ms apart. Each
        // task is retried up to 3 times on failure.
        queueSet.setCallbackProgressTimes(100);
        queueSet.setCallbackProgressMinInterval(100);//做进度防抖
        queueSet.setAutoRetryTimes(3);//重试3次
        FileDownloader.enableAvoidDropFrame();//使用丢帧优化
        // Tasks run one at a time in list order once start is called.
        queueSet.downloadSequentially(downloadTasks);
        queueSet.start();
    }

    public void stop_multi() {
        // Pauses only the tasks attached to the current downloadListener.
        FileDownloader.getImpl().pause(downloadListener);
    }

    public void deleteAllFile() {
        // Clears the downloader's task records. The files on disk are removed in updateData, not
        // here.
        FileDownloader.getImpl().clearAllTaskData();
    }

    /////////////////////////////////////////////////////////

    @Subscribe(tags = {@Tag("im_message_contact_select")}, thread = EventThread.MAIN_THREAD)
    public void onContactClickEvent(Integer chatType) {
        // Switches to the contacts page and passes the payload to ContactFragment as its contact
        // type.
        viewPager.setCurrentItem(1, false);
        contactFragment.setContactType(chatType);
    }

    @Subscribe(tags = {@Tag("refresh_table_list")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean isRefresh) {
        // Any "refresh_table_list" event switches to the community page; the Boolean payload is
        // not read.
        viewPager.setCurrentItem(2, false);
    }

    @Subscribe(tags = {@Tag("logout_success_update")}, thread = EventThread.MAIN_THREAD)
    public void updateLogout(Boolean isUpdate) {
        // Clears the IM session and stored user data, refreshes the one-click-login cache, returns
        // to the community page and hides the unread badge.
        logoutIM();
        preLogin();
        viewPager.setCurrentItem(2, false);
        tv_message_count.setVisibility(View.GONE);
    }

    @Subscribe(tags = {@Tag("show_crush_dialog")}, thread = EventThread.MAIN_THREAD)
    public void showCrushDialog(Boolean isUpdate) {
        // Follows the same steps as logout, minus logoutIM, then shows the kick-out dialog.
        // userStatusObserver posts this event when the IM client will not log in again by itself.
        preLogin();
        viewPager.setCurrentItem(2, false);
        tv_message_count.setVisibility(View.GONE);
        showDialog();
    }

    private void preLogin() {
        // Clears the cached pre-login result and fetches a new one with a 5000 ms timeout. The
        // result is not used.
        JVerificationInterface.clearPreLoginCache();
        JVerificationInterface.preLogin(MainActivity.this, 5000, new PreLoginListener() {
            @Override
            public void onResult(int i, String s) {

            }
        });
    }

    private void showDialog() {
        // 获取被踢的终端类型
        int clientType = NIMClient.getService(AuthService.class).getKickedClientType();
        String client;
        // Maps the kicked client type to a label shown in the dialog. Codes 4 and 64 share a
        // label, and any code not listed falls to the default label.
        switch (clientType) {
        case 16:
            client = "网页端";
            break;
        case 4:
        case 64:
            client = "电脑端";
            break;
        case 32:
            client = "服务端";
            break;
        default:
            client = "移动端";
            break;
        }

        TipsDialog tipsDialog = new TipsDialog(this, getString(R.string.kickout_notify), String.format(getString(R.string.kickout_content), client), 1);
        tipsDialog.setOnClickListener(sure -> {
            if(sure) {
                // Confirming opens the phone login screen with type 1. Dismissing only closes the
                // dialog.
                startActivity(new Intent(MainActivity.this, LoginOauthPhoneActivity.class).putExtra("type", 1));
            }
        });
        tipsDialog.show();
    }

    ////// 权限申请处理////////
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void permissionsAllow() {
        // Runs only when all three permissions are granted. If GPS is switched off, a dialog
        // prompting the user to enable it is shown.
        if(!DeviceInfoUtils.gPSIsOPen(this)) {
            DeviceInfoUtils.showGpsPermissionTipDialog(this);
        }
    }

    private boolean isLocation;
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void permissionDenied() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 1000, GPS is checked again and the prompt repeats while it is still off.
        // Code 1001 restarts location updates directly.
        if(requestCode == 1000) {
            if(!DeviceInfoUtils.gPSIsOPen(this)) {
                DeviceInfoUtils.showGpsPermissionTipDialog(this);
            } else {
                isLocation = false;
                stopLocation();
                setLocation(true);
            }
        } else if(requestCode == 1001){
            isLocation = false;
            stopLocation();
            setLocation(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to MainActivityPermissionsDispatcher so the annotated permission
        // callbacks in this class run.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void permissionsShow(PermissionRequest request) {
        // Continues the request straight away, without showing a rationale.
        request.proceed();
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    void permissionNotAsked() {
        // When the user has chosen not to be asked again, a dialog about the location permission
        // is shown.
        DeviceInfoUtils.showLocationPermissionTipDialog(this);
    }

    private void logoutIM() {
        // Logs out of the IM service and then clears the stored account, IM token, role, online
        // status and the application's user.
        NIMClient.getService(AuthService.class).logout();
        com.lanrilix.redjixing.config.preference.Preferences.clearUserAccount();
        com.lanrilix.redjixing.config.preference.Preferences.clearUserImToken();
        com.lanrilix.redjixing.config.preference.Preferences.clearUserRole();
        com.lanrilix.redjixing.config.preference.Preferences.clearOnlineStatus();
        BaseApplication.getApplication().clearUser();
    }

    ///// 云信登录状态回调
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            // After a login, a pending room link from onReturnSceneData opens RoomAudioActivity.
            // roomId and tableId are cleared afterwards so a later LOGINED event does not open the
            // room again.
            if(code == StatusCode.LOGINED) {
                if(!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(tableId)) {
                    Intent intent = new Intent();
                    intent.putExtra("roomId", roomId);
                    intent.putExtra("tableId", tableId);
                    intent.setClass(MainActivity.this, RoomAudioActivity.class);
                    startActivity(intent);
                    roomId = null;
                    tableId = null;
                }
            } else if (code.wontAutoLogin()) {
                // When the IM client will not log in automatically, the kick-out flow in
                // showCrushDialog is triggered through RxBus.
                RxBus.get().post("show_crush_dialog", true);
            }
        }
    };

}
