/*
 * Sets up the app process. onCreate initializes networking and the IM client with any saved login.
 * In the main process only, it also sets up the UI kit, the custom-notification observer and the
 * anti-fraud SDK. Image preview, face verification, SVGA, deep-link restore, crash reporting and a
 * global exception guard follow in every process. The observer is the main data path: it parses
 * each message's JSON, picks a branch by attachMsgType, merges the payload into a per-account list
 * cached in ACache, and posts RxBus tags so screens can refresh. The static instance that
 * getMyApplication returns is only set once onCreate runs.
 */
package com.lanrilix.redjixing.application;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.realidentity.RPVerify;
import com.basic.modular.BaseApplication;
import com.basic.modular.exception.Cockroach;
import com.basic.modular.exception.ExceptionHandler;
import com.basic.modular.util.ACache;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.TalkScreenUtil;
import com.lanrilix.redjixing.ContactHelper;
import com.lanrilix.redjixing.DemoCache;
import com.lanrilix.redjixing.LogHelper;
import com.lanrilix.redjixing.NimSDKOptionConfig;
import com.lanrilix.redjixing.RTSHelper;
import com.lanrilix.redjixing.bean.InteractBean;
import com.lanrilix.redjixing.bean.MessagePostBean;
import com.lanrilix.redjixing.bean.OfficialBean;
import com.lanrilix.redjixing.bean.OrderMessageBean;
import com.lanrilix.redjixing.bean.PaySuccessBean;
import com.lanrilix.redjixing.bean.TableMessageBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.config.preference.UserPreferences;
import com.lanrilix.redjixing.event.DemoOnlineStateContentProvider;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.lanrilix.redjixing.manager.NIMInitManager;
import com.lanrilix.redjixing.mixpush.DemoPushContentProvider;
import com.lanrilix.redjixing.redpacket.RpOpenedMessageFilter;
import com.lanrilix.redjixing.session.NimDemoLocationProvider;
import com.lanrilix.redjixing.session.SessionHelper;
import com.lanrilix.redjixing.utils.NotificationUtil;
import com.lanrilix.redjixing.utils.ShareCommonUtil;
import com.hwangjr.rxbus.RxBus;
import com.ishumei.smantifraud.SmAntiFraud;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.rtskit.RTSKit;
import com.netease.nim.rtskit.api.config.RTSOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.opensource.svgaplayer.SVGAParser;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhouyou.http.EasyHttp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 自定义Application
 */
public class MyApplication extends BaseApplication {
    /**
     * Tells MobLink which activity to open for a restored deep-link scene, looked up by the
     * scene's path.
     */
    public static class SceneListener implements RestoreSceneListener {

        @Override
        public Class<? extends Activity> willRestoreScene(Scene scene) {
            // The path is the only key used for the lookup; the params are logged but not read
            // here.
            String path = scene.getPath();
            LogUtil.e("aaa","path = "+path);
            LogUtil.e("aaa","Scene = "+scene.getParams().toString());

            // A path in the local map returns its activity class. A path only in the server map,
            // or in neither map, falls through to null, so no local activity is chosen for it.
            if(ShareCommonUtil.PATH_MAP_LOCAL.containsKey(path)){
                return ShareCommonUtil.PATH_MAP_LOCAL.get(path);
            }else if(ShareCommonUtil.PATH_SERVER_MAP.containsKey(path)){
            }
            return null;
        }

        @Override
        public void completeRestore(Scene scene) {
        }


        @Override
        public void notFoundScene(Scene scene) {

        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded when the SDK setup below touches them.
        MultiDex.install(this);
    }

    //这里把MyApplication写成一个单例模式，方便我们在项目的任何地方使用
    private static MyApplication mMyApplication;

    //获取MyApplication的实例
    public static MyApplication getMyApplication() {
        // Returns null if called before onCreate has assigned the instance.
        return mMyApplication;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached during the setup calls below can already get the
        // instance.
        mMyApplication = this;

        // Networking is set up before any SDK, so a request made during later setup finds EasyHttp
        // configured.
        initHttp();
        TalkScreenUtil.init(this);

        // DemoCache needs the context before NIMClient.init, because getLoginInfo, evaluated for
        // that call, writes the account into DemoCache.
        DemoCache.setContext(this);

        // SDK初始化
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            // 初始化日志系统
            LogHelper.init();

            // 监听自定义红包消息
            RpOpenedMessageFilter.startFilter();

            // 初始化UIKit模块
            initUIKit();
            // 通知开关
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            // Runs only in the main process, after UIKit and the notification toggle are in place.
            NIMInitManager.getInstance().init(true);
            //接收系统消息本地化通知
            initCustomNotification();

            // 初始化数美SDK
            initSM();
        }

        // 图片预览
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
        // 人脸识别
        RPVerify.init(this);
        //特效框架
        SVGAParser.Companion.shareParser().init(this);
        // MobSDK is initialized before the restore listener is attached to MobLink.
        MobSDK.init(this);
        //重置启动监听类
        MobLink.setRestoreSceneListener(new SceneListener());

        // Bugly is initialized before initException so that CrashReport can already accept the
        // exceptions the crash handlers post.
        initBugly();

        //初始化全局异常处理
        initException();
        //极光一键登录
        JVerificationInterface.setDebugMode(false);
        // Debug mode is switched off before init so it applies from the first call.
        JVerificationInterface.init(this);
    }


    /**
     * Called only from the main-process branch of onCreate. NimUIKit.init comes first; the
     * providers and helpers are registered on the initialized kit afterwards.
     */
    private void initUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());

        // 设置地理位置提供者
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());

        // IM 会话窗口的定制初始化。
        SessionHelper.init();

        // 通讯录列表定制初始化
        ContactHelper.init();

        // 添加自定义推送文案以及选项
        NimUIKit.setCustomPushContentProvider(new DemoPushContentProvider());

        //设置在线状态的内容抽象类
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    /**
     * The cache directory is the SDK cache directory plus "/app". For example, a base of "/data/x"
     * gives "/data/x/app".
     */
    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/" + "app";
        return options;
    }

    private void initAVChatKit() {
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
            }
        };

        // 初始化日志系统
        LogHelper.init();

        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });

        // 设置群组数据提供者
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });
    }

    private void initRTSKit() {
        // 初始化白板模块
        RTSOptions rtsOptions = new RTSOptions() {
            @Override
            public void logout(Context context) {
            }
        };

        RTSKit.init(rtsOptions);
        RTSHelper.init();
    }

    /**
     * Returns login info only when both the stored account and the IM token are non-empty; null
     * makes NIMClient.init start without auto-login. As a side effect it caches the account in
     * lower case in DemoCache, while the LoginInfo keeps the original case. For example, "Alice"
     * is cached as "alice" but logs in as "Alice".
     */
    public LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserImToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * The anti-fraud SDK is created only once the user agreement has been accepted. If it has not,
     * nothing is created during this process start.
     */
    private void initSM() {
        //同意用户协议之后才初始化
        if (com.basic.modular.util.Preferences.getUserAgreement()){
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization("YOUR_SM_ORGANIZATION");           //组织机构代码
            option.setAppId("YOUR_SM_APP_ID");
            option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwODI2MTQzOTIzWhcNNDAwODIxMTQzOTIzWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQC2USb2XwAzpLhFLIAN7CpFgeO2DTqlMR2FkT26/ZPyLLaSMAOTo1WEuqZ2HTH7iZTnre7UhNo7IelO/M8jvgWbwmPrBBIJnn0fV8DixqCbh3EJRSzbC+UcHpmq2Ni/VemmGlYVLVCCXNablQyONR0HZ8q64Dww/aQeDd6EzBCYN1gA4VwBZ/9mhl70JVcH3tPbnZUsxK/rRt83ZiwgsGufHPs9y/Tz9n7GXgneJIWAO13+OIIVM80qAvuqzvZOVBv0P+/4jvOGC05D7NNYuEMuTu1MIPfqCHcRW8z8ghhPHot/pzzdOqwkmpkbnTw88Uv9yHyov+T+Ihoh9GYlHnyrAgMBAAGjUDBOMB0GA1UdDgQWBBQdsI0EXcUbQPa5VByOHgX0hRD1iTAfBgNVHSMEGDAWgBQdsI0EXcUbQPa5VByOHgX0hRD1iTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQBej93Uvnix54fRE9e2q69GqfbzmzWF/ns0QoMZ6U1+Y/x/MScC0l1KWI8ewFehVE+tj1fxDEZNGaQOi0gjhq95aZyAO6/QLiep4rbtLGNQO1djZW6/muI8dAnTz9u24hTK+UYW2xUEbTbxLPsnwDFTmM1/RXpCZ3+9lCSJW4fBx6f06vLJSBh3jw/n2z8EwPQUdPk20Mvkem6yfKCE0JaF4+skHbaG4nMx5R7LUWdp4hm3Uz/XCzsCuNLYIUR5LlYqC657XbVc/r1wve66tgxAE47G1ygUodRRkRwH9iO+OAA7jaFWXK9OVgD7a1VEtyAVJ18jnkixlNSy09Q7VEdy");                 //RSA公钥
            option.setAinfoKey("YOUR_SM_AINFO_KEY");                                  //AES秘钥
            // create is called only after every option above has been set on the SmOption.
            SmAntiFraud.create(this, option);
        }
    }

    //接收通知
    private void initCustomNotification(){
        // The trailing true registers the observer with the IM message service; passing false
        // would unregister it instead.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                // Null notifications are ignored.
                if (message == null) {
                    return;
                }
                String content = message.getContent();
                LogUtil.e("aaaMyApplication",content);
                try {
                    // The content must be a JSON object with a type string, attachMsgType, and a
                    // nested content string that is parsed again per type. Malformed JSON throws
                    // and ends in the catch block below.
                    JSONObject json = JSON.parseObject(content);
                    String attachMsgType = json.getString("attachMsgType");
                    String contentJson = json.getString("content");
                    // A message missing either field is dropped silently, with no cache change and
                    // no event.
                    if(TextUtils.isEmpty(attachMsgType)||TextUtils.isEmpty(contentJson)) return;
                    if("order".equals(attachMsgType)){
                        //订单消息
                        OrderMessageBean orderMessageBean = JSON.parseObject(contentJson,OrderMessageBean.class);
                        // Each cache key is a prefix plus the current account, so every account
                        // keeps its own list. For example, account "u1" reads "orderJsonu1".
                        String orderJson = com.basic.modular.util.ACache.get(BaseApplication.getApplication()).getAsString("orderJson"+ Preferences.getUserAccount());
                        if(TextUtils.isEmpty(orderJson)){
                            List<OrderMessageBean> list = new ArrayList<>();
                            list.add(orderMessageBean);
                            // Orders of type coin, recharge or service are never written to the
                            // cache, but the events further down are still posted for them.
                            if(!orderMessageBean.getOrderType().equals("coin") && !orderMessageBean.getOrderType().equals("recharge") && !orderMessageBean.getOrderType().equals("service")){
                                ACache.get(BaseApplication.getApplication()).put("orderJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                            }
                        }else{
                            // Updates are de-duplicated by id. The old entry is removed and the
                            // new one appended, so the latest update moves to the end. For
                            // example, [A(id1), B(id2)] plus a new id1 becomes [B, A'].
                            List<OrderMessageBean> list = JSON.parseArray(orderJson,OrderMessageBean.class);
                            int position = -1;
                            for(int i=0;i<list.size();i++){
                                // A cached entry with a null id throws here. The catch block then
                                // logs and reports it, and the cache is left unchanged.
                                if(list.get(i).getId().equals(orderMessageBean.getId())){
                                    position = i;
                                    break;
                                }
                            }
                            if(position>=0){
                                list.remove(position);
                            }
                            list.add(orderMessageBean);
                            if(!orderMessageBean.getOrderType().equals("coin") && !orderMessageBean.getOrderType().equals("recharge") && !orderMessageBean.getOrderType().equals("service")){
                                ACache.get(BaseApplication.getApplication()).put("orderJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                            }
                        }
                        // Posted for every order message, including the uncached coin, recharge
                        // and service types.
                        RxBus.get().post("im_message_order",true);
                        //消费状态
                        if(!TextUtils.isEmpty(orderMessageBean.getConsumeStatus()) && orderMessageBean.getConsumeStatus().equals("YES"))
                        RxBus.get().post("im_message_order_consume",orderMessageBean.getOrderPayId());
                        // When barOrderUpdate is YES, two events carrying the same pay id are
                        // posted, this one and the one below, for listeners on either tag.
                        if(!TextUtils.isEmpty(orderMessageBean.getBarOrderUpdate()) && orderMessageBean.getBarOrderUpdate().equals("YES")){
                            RxBus.get().post("im_message_order_wx_pay",orderMessageBean.getOrderPayId());
                        }
                        if(!TextUtils.isEmpty(orderMessageBean.getBarOrderUpdate()) && orderMessageBean.getBarOrderUpdate().equals("YES")){
                            RxBus.get().post("im_wx_pay_success",orderMessageBean.getOrderPayId());
                        }
                        //刷新支付状态
                        if(!TextUtils.isEmpty(orderMessageBean.getPayStatus()) && orderMessageBean.getPayStatus().equals("Success") && !TextUtils.isEmpty(orderMessageBean.getPayPin()) && !orderMessageBean.getPayPin().equals(MyApplication.getApplication().getUserPin())){
                            RxBus.get().post("im_other_pay_success",orderMessageBean.getOrderPayId());
                        }
                    }else if("tables".equals(attachMsgType)){
                        //桌台消息
                        TableMessageBean tableMessageBean = JSON.parseObject(contentJson,TableMessageBean.class);
                        // Table messages use the same per-account cache scheme, under the
                        // "tableJson" prefix.
                        String tableJson = com.basic.modular.util.ACache.get(BaseApplication.getApplication()).getAsString("tableJson"+Preferences.getUserAccount());
                        if(TextUtils.isEmpty(tableJson)){
                            List<TableMessageBean> list = new ArrayList<>();
                            list.add(tableMessageBean);
                            ACache.get(BaseApplication.getApplication()).put("tableJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                        }else{
                            List<TableMessageBean> list = JSON.parseArray(tableJson,TableMessageBean.class);
                            for(Iterator<TableMessageBean> iterator = list.iterator();iterator.hasNext();){
                                TableMessageBean tableMessageBean1 = iterator.next();
                                // Only earlier apply or agreeToPay entries are removed, and only
                                // when pin, roomId and orderPayId, joined as one string, match the
                                // new message. Entries of other types are kept.
                                boolean isRemoveType = (tableMessageBean1.getType().equals("apply") || tableMessageBean1.getType().equals("agreeToPay")) && (tableMessageBean1.getPin()+tableMessageBean1.getRoomId()+tableMessageBean1.getOrderPayId()).equals(tableMessageBean.getPin()+tableMessageBean.getRoomId()+tableMessageBean.getOrderPayId());
                                if(isRemoveType){
                                    iterator.remove();
                                }
                            }

                             // The new message is always appended, whatever its type.
                             list.add(tableMessageBean);
                            ACache.get(BaseApplication.getApplication()).put("tableJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                        }
                        RxBus.get().post("im_message_table",true);
                        // Type-specific events follow the general refresh. agreeToPay sends the
                        // whole bean, while paySuccess and buySeatFail send only the pay id.
                        if(tableMessageBean.getType().equals("agreeToPay")){
                            RxBus.get().post("im_message_table_pay",tableMessageBean);
                        }
                        if(tableMessageBean.getType().equals("paySuccess")){
                            RxBus.get().post("im_wx_pay_table",tableMessageBean.getOrderPayId());
                        }
                        if(tableMessageBean.getType().equals("buySeatFail")){
                            RxBus.get().post("mine_buy_seat_fail",tableMessageBean.getOrderPayId());
                        }
                    }else if("interact".equals(attachMsgType)){
                        // Interaction messages of type 5 are neither cached nor announced with
                        // im_message_interact. The count event at the end of this branch is still
                        // posted for them.
                        InteractBean bean = JSON.parseObject(contentJson,InteractBean.class);
                        String interactJson = com.basic.modular.util.ACache.get(BaseApplication.getApplication()).getAsString("interactJson"+Preferences.getUserAccount());
                        if(TextUtils.isEmpty(interactJson)){
                            if(bean.getInteractType()!=5){
                                List<InteractBean> list = new ArrayList<>();
                                // Inserted at index 0, so this list is kept newest-first, unlike
                                // the other caches, which append.
                                list.add(0,bean);
                                ACache.get(BaseApplication.getApplication()).put("interactJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                                RxBus.get().post("im_message_interact",true);
                            }}else{
                            if(bean.getInteractType()!=5){
                                List<InteractBean> list = JSON.parseArray(interactJson,InteractBean.class);
                                list.add(0,bean);
                                ACache.get(BaseApplication.getApplication()).put("interactJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                                RxBus.get().post("im_message_interact",true);
                            }}
                        // Posted for every interaction message, including type 5.
                        RxBus.get().post("im_message_count",true);
                    }else if("publishArticle".equals(attachMsgType)){
                        //发布动态
                        MessagePostBean messagePostBean = JSON.parseObject(contentJson,MessagePostBean.class);
                        // Published-article notices are appended with no de-duplication or size
                        // limit.
                        String messageJson = com.basic.modular.util.ACache.get(BaseApplication.getApplication()).getAsString("publishArticleJson"+Preferences.getUserAccount());
                        if(TextUtils.isEmpty(messageJson)){
                            List<MessagePostBean> list = new ArrayList<>();
                            list.add(messagePostBean);
                            ACache.get(BaseApplication.getApplication()).put("publishArticleJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                        }else{
                            List<MessagePostBean> list = JSON.parseArray(messageJson,MessagePostBean.class);
                            list.add(messagePostBean);
                            ACache.get(BaseApplication.getApplication()).put("publishArticleJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                        }
                        RxBus.get().post("im_message_post",true);
                    }else if("official".equals(attachMsgType)){
                        //官方通知
                        OfficialBean officialBean = JSON.parseObject(contentJson,OfficialBean.class);
                        // Official notices follow the same append-only, per-account pattern.
                        String messageJson = com.basic.modular.util.ACache.get(BaseApplication.getApplication()).getAsString("officialJson"+Preferences.getUserAccount());
                        if(TextUtils.isEmpty(messageJson)){
                            List<OfficialBean> list = new ArrayList<>();
                            list.add(officialBean);
                            ACache.get(BaseApplication.getApplication()).put("officialJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                        }else{
                            List<OfficialBean> list = JSON.parseArray(messageJson,OfficialBean.class);
                            list.add(officialBean);
                            ACache.get(BaseApplication.getApplication()).put("officialJson"+Preferences.getUserAccount(),JSON.toJSONString(list));
                        }
                        RxBus.get().post("im_message_official",true);
                    }else if("scanUser".equals(attachMsgType)){
                        //谁看过我
                        Integer userCount = (Integer)com.basic.modular.util.ACache.get(BaseApplication.getApplication()).getAsObject("scanUser"+Preferences.getUserAccount());
                        // With no stored count, it starts at 0, so the first visit stores 1.
                        if(userCount == null){
                            userCount = 0;
                        }
                        userCount = userCount + 1;
                        ACache.get(BaseApplication.getApplication()).put("scanUser"+Preferences.getUserAccount(),userCount);
                        RxBus.get().post("im_message_who_see_me",true);
                    }else if("paySuccess".equals(attachMsgType)) {
                        // The order pay type maps to a code: recharge gives 1, service gives 2 and
                        // coin gives 3. Any other type, or an empty one, posts nothing.
                        PaySuccessBean paySuccessBean = JSON.parseObject(contentJson, PaySuccessBean.class);
                        if(paySuccessBean != null && !TextUtils.isEmpty(paySuccessBean.getOrderPayType())){
                            if(paySuccessBean.getOrderPayType().equals("recharge")){
                                RxBus.get().post("im_message_ex_pay_success",1);
                            }else if(paySuccessBean.getOrderPayType().equals("service")){
                                RxBus.get().post("im_message_ex_pay_success",2);
                            }else if(paySuccessBean.getOrderPayType().equals("coin")){
                                RxBus.get().post("im_message_ex_pay_success",3);
                            }
                        }
                    }else if("merchantorder".equals(attachMsgType)){
                        // Only users whose role is merchant react. Nothing is cached: the raw
                        // content is passed straight to the status notification.
                        if(Preferences.getUserRole().equals("merchant")){
                            RxBus.get().post("im_message_receive_order",true);
                            NotificationUtil.getInstance().sendStatusNotice(contentJson);
                        }
                    }
                } catch (Exception e) {
                    // Any parse, cast or null failure in a branch is logged and reported to Bugly,
                    // not rethrown, so the observer keeps receiving later notifications.
                    LogUtil.e("aaaMyApplication", "custom notification handling failed: " + e);
                    CrashReport.postCatchedException(e);
                }
            }
        },true);
    }

    /**
     * The request framework must be initialized before EasyHttpManager applies its configuration
     * to it.
     */
    private void initHttp() {
        EasyHttp.init(this);// 初始化请求框架
        EasyHttpManager.initHttp(this);// EasyHttp初始化配置
    }

    /**
     * Crash uploads are limited to the main process, identified by a process name equal to the
     * package name.
     */
    private void initBugly() {
        // 获取当前包名
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // For example, package "com.x" and process "com.x:push" give false. A name that could not
        // be read (null) also enables uploading.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name. For a remote process it has a suffix,
            // for example "com.x:push".
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the trailing NUL padding found in cmdline, since String.trim
                // removes every character at or below a space.
                processName = processName.trim();
            }
            // Can return null when the file has no line, or an empty string without trimming.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when opening or reading the file threw.
        return null;
    }


    private void initException() {
        // The default handler present before Cockroach.install is captured first, so the
        // black-screen case can still hand the crash to it.
        final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(this, new ExceptionHandler() {

            @Override
            protected void onUncaughtExceptionHappened(Thread thread, final Throwable throwable) {
                // Posted to the main looper so that the screen reset and the report run on the
                // main thread, whichever thread crashed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.this.initScreenSize();
                        CrashReport.postCatchedException(throwable);
                    }
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                // Exceptions of this kind are only printed, not reported to Bugly.
                throwable.printStackTrace();
            }

            @Override
            protected void onEnterSafeMode() {

            }
            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // The main thread is passed on as the failing thread, because a black screen
                // concerns the UI.
                Thread thread = Looper.getMainLooper().getThread();
                MyApplication.this.initScreenSize();
                CrashReport.postCatchedException(e);
                if (sysExcepHandler != null) {
                    // After reporting, the exception is wrapped with the "black screen" message
                    // and handed to the earlier handler, if there was one, so it is handled from
                    // there.
                    sysExcepHandler.uncaughtException(thread, new RuntimeException("black screen", e));
                }
            }

        });
    }

}
