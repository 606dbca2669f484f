/*
 * Wraps each server endpoint the app calls in a static method that returns an RxJava Observable of
 * the decoded reply. initHttp configures the shared EasyHttp singleton once, taking the base URL
 * and debug flag from the build configuration and adding retry and disk-cache settings. Each
 * endpoint method fills a fresh HttpPostParams map, usually putting required keys unconditionally
 * and optional ones only when TextUtils.isEmpty is false, then hands it to Post. Post encodes the
 * map as the JSON body, resets the headers and, for endpoints flagged for caching, attaches a
 * cache mode and key. The caller's execute, given a CallClazzProxy naming the ApiResultChains
 * wrapper and bean type, yields the Observable; Get is the query-string counterpart of Post.
 */
package com.lanrilix.redjixing.http;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.bean.GoodsProductBean;
import com.basic.modular.bean.IdCardBean;
import com.basic.modular.bean.IdCardVerifyResultBean;
import com.basic.modular.bean.RealVerifyResultBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.bean.VerifyTokenBean;
import com.basic.modular.gift.GiftBean;
import com.basic.modular.http.ApiResultChains;
import com.basic.modular.http.HttpGetParams;
import com.basic.modular.http.HttpHeadersManger;
import com.basic.modular.http.HttpPostParams;
import com.basic.modular.http.HttpUrlManager;
import com.basic.modular.util.BuildConfigUtil;
import com.basic.modular.util.decode.Base64Utils;
import com.lanrilix.redjixing.bean.AccountBean;
import com.lanrilix.redjixing.bean.AddFriendBean;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.AttentionBean;
import com.lanrilix.redjixing.bean.AttentionFriendBean;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.AvatarDefaultBean;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.BankNameBean;
import com.lanrilix.redjixing.bean.BarActivitiesBean;
import com.lanrilix.redjixing.bean.BarCouponsBean;
import com.lanrilix.redjixing.bean.BarDetailBean;
import com.lanrilix.redjixing.bean.BarGoodsDetailsBean;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.lanrilix.redjixing.bean.BarLayoutBean;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.BlackListBean;
import com.lanrilix.redjixing.bean.BookTitleBean;
import com.lanrilix.redjixing.bean.BuildClassStatisticsBean;
import com.lanrilix.redjixing.bean.BuildStatisticsBean;
import com.lanrilix.redjixing.bean.CarListBean;
import com.lanrilix.redjixing.bean.CityDataBean;
import com.lanrilix.redjixing.bean.CommentBean;
import com.lanrilix.redjixing.bean.CommentItemBean;
import com.lanrilix.redjixing.bean.CustomerBean;
import com.lanrilix.redjixing.bean.DeclarationBean;
import com.lanrilix.redjixing.bean.EvaluationListBean;
import com.lanrilix.redjixing.bean.FavourableActivityBean;
import com.lanrilix.redjixing.bean.FavourableListBean;
import com.lanrilix.redjixing.bean.FindOrderBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.GiftDetailsBean;
import com.lanrilix.redjixing.bean.GroupDetailsBean;
import com.lanrilix.redjixing.bean.HistoryEarningBean;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;
import com.lanrilix.redjixing.bean.HomeBannerBean;
import com.lanrilix.redjixing.bean.HomeBarData;
import com.lanrilix.redjixing.bean.HomeDataBean;
import com.lanrilix.redjixing.bean.HotBarBean;
import com.lanrilix.redjixing.bean.InviteActivityBean;
import com.lanrilix.redjixing.bean.IsShowRefund;
import com.lanrilix.redjixing.bean.LevelWealthBean;
import com.lanrilix.redjixing.bean.MerchantBookingDetailBean;
import com.lanrilix.redjixing.bean.MerchantCheckOrderBean;
import com.lanrilix.redjixing.bean.MerchantCouponsBean;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.bean.MerchantsCenterBean;
import com.lanrilix.redjixing.bean.MineInfoBean;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.bean.NearPeopleBean;
import com.lanrilix.redjixing.bean.OderBean;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.lanrilix.redjixing.bean.PostCommentListBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.bean.QrCodeInfoBean;
import com.lanrilix.redjixing.bean.RechargeBean;
import com.lanrilix.redjixing.bean.RedCardBean;
import com.lanrilix.redjixing.bean.RedPacketDetailsBean;
import com.lanrilix.redjixing.bean.RedPacketHistoryInfoBean;
import com.lanrilix.redjixing.bean.RedPacketRecordReceiveBean;
import com.lanrilix.redjixing.bean.RedPacketRecordSendBean;
import com.lanrilix.redjixing.bean.RefundDetailBean;
import com.lanrilix.redjixing.bean.RefundReasonBean;
import com.lanrilix.redjixing.bean.SeatBean;
import com.lanrilix.redjixing.bean.ShowRefundBean;
import com.lanrilix.redjixing.bean.TableBean;
import com.lanrilix.redjixing.bean.TableDetailBean;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.bean.TableMemberBean;
import com.lanrilix.redjixing.bean.TeamListBean;
import com.lanrilix.redjixing.bean.TodayEarningBean;
import com.lanrilix.redjixing.bean.TransactionRecordBean;
import com.lanrilix.redjixing.bean.UpdateBean;
import com.lanrilix.redjixing.bean.UserCouponsBean;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
import com.lanrilix.redjixing.bean.VipCenterBean;
import com.lanrilix.redjixing.bean.VipChargeBean;
import com.lanrilix.redjixing.bean.VipDecutBean;
import com.lanrilix.redjixing.bean.WhoSeeMeBean;
import com.lanrilix.redjixing.bean.WhoSeeMeCountBean;
import com.lanrilix.redjixing.bean.WithdrawalRuleBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.converter.GsonDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.GetRequest;
import com.zhouyou.http.request.PostRequest;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static-only facade over the EasyHttp singleton. The only state it keeps itself is the
 * Application saved by initHttp; every request method builds its own parameter map, so calls share
 * nothing but that client configuration.
 */
public class EasyHttpManager {
    private static String TAG = "EasyHttpManager";

    /**
     * Null until initHttp runs. It is the context used to read the DEBUG and BASE_URL build
     * configuration values.
     */
    private static Application context;

    /**
     * Public no-argument constructor. Every member is static, so an instance carries no state of
     * its own.
     */
    public EasyHttpManager() {
    }

    /**
     * Log tag handed to the client's debug logging in initHttp; being public, it can be referenced
     * outside this class.
     */
    public final static String HTTP_DEBUG_TPRE = "HttpDebug";

    /**
     * Must run before any request is built, because it sets the base URL, retry policy and disk
     * cache on the EasyHttp singleton that Post and Get build from. The DEBUG value is cast to
     * boolean, so a missing or non-Boolean build config entry throws here, during the cast or the
     * unboxing, rather than on a later request.
     */
    public static void initHttp(Application mContext) {
        // Stored before the builder chain because both getBuildConfigValue calls below read
        // through this context.
        context = mContext;
        // Retries up to three times with a 500 ms retry delay and a 500 ms delay increase. The
        // cache limit 200 * 1024 * 1024 works out to 209,715,200 bytes, that is 200 MiB. BASE_URL
        // is cast to String, so the build config must supply text.
        EasyHttp.getInstance()
                .debug(HTTP_DEBUG_TPRE, (boolean) BuildConfigUtil.getBuildConfigValue(context, "DEBUG"))
                .setBaseUrl((String) BuildConfigUtil.getBuildConfigValue(context, "BASE_URL"))
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setCacheDiskConverter(new GsonDiskConverter())
                .setCacheMaxSize(200 * 1024 * 1024)
                .setCacheDiskConverter(new GsonDiskConverter());

    }


    /**
     * 登出
     */
    public static Observable<Object> loginOut() {
        // Nothing is added to the map before it goes to Post. The reply is decoded only as a plain
        // Object, so callers learn about success or failure from the Observable rather than from
        // any bean content.
        HttpPostParams paramsMap = new HttpPostParams();
        // The anonymous subclass made by the empty braces lets the library read the
        // ApiResultChains wrapper type from the generic superclass; the Class argument names the
        // payload type to decode.
        return Post(HttpUrlManager.loginOut, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 普通登录
     *
     * @param account
     * @param pass
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> login(String account, String pass, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // account and pass are put with no check, even when null or empty. Each device field after
        // them is added only when TextUtils.isEmpty is false, and that check treats null and ""
        // alike. With deviceModel "X1" and mac null, the body carries deviceModel but no mac key
        // at all, not an empty one.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("account", account);
        paramsMap.put("pass", pass);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        // Same device-field rules as the other login calls. Only the endpoint separates this from
        // businessLogin; both decode the reply into an AccountLoginBean.
        return Post(HttpUrlManager.AccountLogin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 商家登录
     *
     * @param account
     * @param pass
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> businessLogin(String account, String pass, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Builds exactly the same map as login, key for key; the merchant endpoint passed to Post
        // is the only difference. A new device field therefore has to be added in both methods,
        // and in the other login variants, to keep their bodies aligned.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("account", account);
        paramsMap.put("pass", pass);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.businessLogin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 第三方一键登录
     *
     * @param loginToken
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> loginOauth(String loginToken, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // No account or password is sent here; the token is the only required value. The device
        // fields after it follow the same skip-if-empty rule as login.
        HttpPostParams paramsMap = new HttpPostParams();
        // The raw token is never sent; it is passed through Base64Utils.encryption first. A null
        // token reaches that helper unchecked, so its behaviour on null decides what happens.
        paramsMap.put("loginToken", Base64Utils.encryption(loginToken));
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.OauthLogin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 第三方一键登录绑定
     *
     * @param loginToken
     * @param deviceModel
     * @param openid
     * @param bindPhoneType
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> loginOauthBind(String loginToken, String deviceModel, String openid, String bindPhoneType, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Combines the transformed token with openid and bindPhoneType. All three are put without
        // an emptiness check, and the optional device fields follow with the usual skip rule.
        HttpPostParams paramsMap = new HttpPostParams();
        // Uses the same helper as loginOauth, so both calls send the token in the same encoded
        // form.
        paramsMap.put("loginToken", Base64Utils.encryption(loginToken));
        paramsMap.put("openid", openid);
        paramsMap.put("bindPhoneType", bindPhoneType);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.OauthLoginBind, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 切换（进）用户
     *
     * @param account
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> switchIn(String account, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Only account is required and no password is sent. The device fields are optional as in
        // login, and the reply decodes into the same AccountLoginBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("account", account);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.switchIn, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 返回用户账号信息
     *
     * @param account
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> switchToUser(String account, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Same map layout as switchIn, key for key; the endpoint passed to Post is the only
        // difference.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("account", account);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.switchToUser, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 更新
     *
     * @return
     */
    public static Observable<UpdateBean> getUpdate() {
        // Empty map. The reply decodes into an UpdateBean, and whether Post caches it depends only
        // on the endpoint's isNeedCache flag.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getUpdate, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<UpdateBean>, UpdateBean>(UpdateBean.class) {
                });
    }


    /**
     * 上线
     *
     * @return
     */
    public static Observable<Object> online(String online) {
        // The online value is put as given with no check, so a null string is passed on to the map
        // unchanged.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("online", online);
        return Post(HttpUrlManager.online, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 发送登录短信
     *
     * @param account 手机号码
     * @return
     */
    public static Observable<Object> buildLoginMobileCode(String account) {
        // account is skipped when empty, so an empty number produces a request with no account key
        // rather than one with a blank value.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(account)) {
            paramsMap.put("account", account);
        }
        return Post(HttpUrlManager.buildLoginMobileCode, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }

    /**
     * 更新个人信息
     *
     * @return
     */
    public static Observable<Object> updateUserBaseInfo(String nickName, int sexType, String icon, String birthday, String location, String regionNo, String address) {
        // nickName, icon and birthday are always put, and sexType is an int converted with
        // String.valueOf, so 1 is sent as "1". location, regionNo and address are optional and
        // left out entirely when empty, which differs from sending them blank.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("nickName", nickName);
        paramsMap.put("sexType", String.valueOf(sexType));
        paramsMap.put("icon", icon);
        paramsMap.put("birthday", birthday);
        if (!TextUtils.isEmpty(location)) {
            paramsMap.put("location", location);
        }
        if (!TextUtils.isEmpty(regionNo)) {
            paramsMap.put("regionNo", regionNo);
        }
        if (!TextUtils.isEmpty(address)) {
            paramsMap.put("address", address);
        }
        return Post(HttpUrlManager.updateUserBaseInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取用户默认头像
     *
     * @return
     */
    public static Observable<AvatarDefaultBean> userHeadPhoto() {
        // Empty map; the reply decodes into an AvatarDefaultBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.userHeadPhoto, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AvatarDefaultBean>, AvatarDefaultBean>(AvatarDefaultBean.class) {
                });
    }


    /**
     * 微信登录
     *
     * @param openid
     * @param accessToken
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> wxLogin(String openid, String accessToken, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // openid and accessToken are always put, unlike the device fields that follow, which are
        // dropped when null or empty.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("openid", openid);
        paramsMap.put("accessToken", accessToken);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.wxLogin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 发送验证码
     *
     * @return
     */
    public static Observable<Object> sendMsgCode(String phone, String msgCodeType) {
        // Both keys are put without checks; msgCodeType is a string chosen by the caller, and this
        // method applies no validation to it.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("phone", phone);
        paramsMap.put("msgCodeType", msgCodeType);
        return Post(HttpUrlManager.sendMsgCode, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 绑定手机验证码
     *
     * @param phone
     * @param code
     * @param openid
     * @param bindPhoneType
     * @return
     */
    public static Observable<AccountLoginBean> bindPhoneVerify(String phone, String code, String openid, String bindPhoneType, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Four required keys come first with no emptiness check, then the optional device fields.
        // The reply decodes into the same AccountLoginBean that the login calls return.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);
        paramsMap.put("openid", openid);
        paramsMap.put("bindPhoneType", bindPhoneType);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.bindPhoneVerify, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }


    /**
     * 发送忘记密码验证码
     *
     * @param account 手机号码
     * @return
     */
    public static Observable<Object> forgetPass(String account) {
        // Same optional-account rule as buildLoginMobileCode, sent to the forget-password
        // endpoint: an empty account leaves the map empty.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(account)) {
            paramsMap.put("account", account);
        }
        return Post(HttpUrlManager.forgetPass, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 登录短信验证
     *
     * @param account
     * @param code
     * @param deviceModel
     * @param mac
     * @param imei
     * @param center
     * @param softwareVersion
     * @param machineVersion
     * @param netType
     * @param cityCode
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<AccountLoginBean> loginMobileCodeVerification(String account, String code, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // account and code are required. With code "1234" and appVersion the only non-empty device
        // field, the body carries exactly account, code and appVersion.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("account", account);
        paramsMap.put("code", code);
        if (!TextUtils.isEmpty(deviceModel)) {
            paramsMap.put("deviceModel", deviceModel);
        }
        if (!TextUtils.isEmpty(mac)) {
            paramsMap.put("mac", mac);
        }
        if (!TextUtils.isEmpty(imei)) {
            paramsMap.put("imei", imei);
        }
        if (!TextUtils.isEmpty(center)) {
            paramsMap.put("center", center);
        }
        if (!TextUtils.isEmpty(softwareVersion)) {
            paramsMap.put("softwareVersion", softwareVersion);
        }
        if (!TextUtils.isEmpty(machineVersion)) {
            paramsMap.put("machineVersion", machineVersion);
        }
        if (!TextUtils.isEmpty(netType)) {
            paramsMap.put("netType", netType);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            paramsMap.put("cityCode", cityCode);
        }
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.loginMobileCodeVerification, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountLoginBean>, AccountLoginBean>(AccountLoginBean.class) {
                });
    }

    /**
     * 忘记密码验证码
     *
     * @param account 手机号码
     * @return
     */
    public static Observable<Object> forgetPassVer(String account, String code, String pass) {
        // Every key here is optional, so an empty account, code or pass is left out instead of
        // being sent blank. Calling with all three empty sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(account)) {
            paramsMap.put("account", account);
        }
        if (!TextUtils.isEmpty(code)) {
            paramsMap.put("code", code);
        }
        if (!TextUtils.isEmpty(pass)) {
            paramsMap.put("pass", pass);
        }
        return Post(HttpUrlManager.forgetPassVer, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 初始化登录密码
     *
     * @param pass
     * @return
     */
    public static Observable<Object> initLoginPass(String pass) {
        // The argument is named pass but travels under the key initPass. An empty argument leaves
        // the map empty.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(pass)) {
            paramsMap.put("initPass", pass);
        }
        return Post(HttpUrlManager.initLoginPass, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 修改登录密码
     *
     * @param newPass
     * @param oldPass
     * @return
     */
    public static Observable<Object> changeLoginPass(String newPass, String oldPass) {
        // Each password is added only when non-empty, so passing an empty oldPass sends newPass
        // alone.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(newPass)) {
            paramsMap.put("newPass", newPass);
        }
        if (!TextUtils.isEmpty(oldPass)) {
            paramsMap.put("oldPass", oldPass);
        }
        return Post(HttpUrlManager.changePass, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 初始化支付密码
     *
     * @param content
     * @return
     */
    public static Observable<Object> initPayPass(String content) {
        // The pay password travels under the key content, and only when it is non-empty.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        return Post(HttpUrlManager.initPass, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 忘记支付密码
     *
     * @param msg
     * @param pass
     * @return
     */
    public static Observable<Object> forgetPayPass(String msg, String pass) {
        // msg and pass are put unconditionally, null values included.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("msg", msg);
        paramsMap.put("pass", pass);
        return Post(HttpUrlManager.forgetPayPass, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 忘记支付密码发送验证码
     *
     * @param phone
     * @return
     */
    public static Observable<Object> forgetPayPassBuildMessage(String phone) {
        // phone is put unconditionally, null included.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("phone", phone);
        return Post(HttpUrlManager.forgetPayPassBuildMessage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取首页不同条件下的信息位置
     *
     * @return
     */
    public static Observable<HomeDataBean> getHomeData() {
        // Empty map; the reply decodes into a HomeDataBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getHomeData, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<HomeDataBean>, HomeDataBean>(HomeDataBean.class) {
                });
    }


    /**
     * 获取首页Banner
     *
     * @return
     */
    public static Observable<HomeBannerBean> getHomeBanner() {
        // Empty map; the reply decodes into a HomeBannerBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getHomeBanner, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<HomeBannerBean>, HomeBannerBean>(HomeBannerBean.class) {
                });
    }


    /**
     * 获取首页活动标签栏
     *
     * @return
     */
    public static Observable<HomeActivityTagBean> getActivityTag() {
        // Empty map; the reply decodes into a HomeActivityTagBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getActivityTag, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<HomeActivityTagBean>, HomeActivityTagBean>(HomeActivityTagBean.class) {
                });
    }


    /**
     * 获取获取酒吧列表
     *
     * @param json
     * @return
     */
    public static Observable<HomeBarData> getHomeBarList(String json) {
        // The map stays empty and the caller's json string becomes the body, because this second
        // upJson replaces the one Post set. The cache key Post computed came from the empty map,
        // so it does not vary with json.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getHomeBarList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<HomeBarData>, HomeBarData>(HomeBarData.class) {
                });
    }


    /**
     * 获取酒吧详情
     *
     * @param id
     * @return
     */
    public static Observable<BarDetailBean> getBarDetail(String id) {
        // id is put unconditionally; the reply decodes into a BarDetailBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getBarDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarDetailBean>, BarDetailBean>(BarDetailBean.class) {
                });
    }


    /**
     * 获取城市列表
     *
     * @return
     */
    public static Observable<CityDataBean> getCityList() {
        // Empty map; the reply decodes into a CityDataBean, the same bean type getHotCity uses for
        // its own endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getCityList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CityDataBean>, CityDataBean>(CityDataBean.class) {
                });
    }


    /**
     * 获取热门地点
     *
     * @return
     */
    public static Observable<CityDataBean> getHotCity() {
        // Empty map, decoded into the same CityDataBean type as getCityList but fetched from a
        // separate endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getHotCity, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CityDataBean>, CityDataBean>(CityDataBean.class) {
                });
    }


    /**
     * 顶部红卡列表
     *
     * @return
     */
    public static Observable<RedCardBean> getRedCardList() {
        // Empty map; the reply decodes into a RedCardBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getRedCardList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RedCardBean>, RedCardBean>(RedCardBean.class) {
                });
    }


    /**
     * 获取优惠进行中的活动
     *
     * @return
     */
    public static Observable<FavourableActivityBean> getFavourableActivity() {
        // Empty map; the reply decodes into a FavourableActivityBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getFavourableActivity, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<FavourableActivityBean>, FavourableActivityBean>(FavourableActivityBean.class) {
                });
    }


    /**
     * 获取优惠活动列表
     *
     * @param page
     * @param size
     * @return
     */
    public static Observable<FavourableListBean> getFavourableActivityList(int page, int size) {
        // page and size are ints sent as text: page 1 and size 20 are sent as "1" and "20". Both
        // keys are always present.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.getFavourableActivityList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<FavourableListBean>, FavourableListBean>(FavourableListBean.class) {
                });
    }


    /**
     * 领取红卡活动
     *
     * @param id
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<Object> receiveRedCard(String id, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // id is always put; only three of the device fields are sent here, each skipped when
        // empty, unlike the full set the login calls send.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.receiveRedCard, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取热门酒吧列表
     *
     * @return
     */
    public static Observable<HotBarBean> getHotBarList() {
        // Empty map; the reply decodes into a HotBarBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getHotBarList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<HotBarBean>, HotBarBean>(HotBarBean.class) {
                });
    }

    /**
     * 更新当前地址
     *
     * @param address
     * @param latitude
     * @param longitude
     * @return
     */
    public static Observable<Object> setLocation(String address, double latitude, double longitude) {
        // address is put unchecked. latitude and longitude go through String.valueOf(double), so
        // 31.2 is sent as "31.2" and a whole value such as 121 as "121.0".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("address", address);
        paramsMap.put("latitude", String.valueOf(latitude));
        paramsMap.put("longitude", String.valueOf(longitude));
        return Post(HttpUrlManager.setLocation, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 关注动态
     *
     * @return
     */
    public static Observable<AttentionBean> getAttentionList(String json) {
        // The map stays empty; the caller's json replaces the body Post set, and the cache key
        // built from the empty map does not vary with json.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getAttentionList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<AttentionBean>, AttentionBean>(AttentionBean.class) {
                });
    }


    /**
     * 点赞
     *
     * @param id
     * @return
     */
    public static Observable<Object> praise(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.praise, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 取消点赞
     *
     * @param id
     * @return
     */
    public static Observable<Object> cancelPraise(String id) {
        // id is put unconditionally; this is the undo counterpart of praise on its own endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.cancelPraise, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 回复点赞
     *
     * @param id
     * @return
     */
    public static Observable<Object> commentPraise(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.commentPraise, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 回复点赞取消
     *
     * @param id
     * @return
     */
    public static Observable<Object> commentCancelPraise(String id) {
        // id is put unconditionally; this is the undo counterpart of commentPraise on its own
        // endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.commentCancelPraise, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取评论列表（可能包含回复信息）
     *
     * @param json
     * @return
     */
    public static Observable<CommentBean> getCommentList(String json) {
        // Body is the caller's json, replacing the empty-map body Post set; the reply decodes into
        // a CommentBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getCommentList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<CommentBean>, CommentBean>(CommentBean.class) {
                });
    }


    /**
     * 获取评论的子评论列表
     *
     * @param json
     * @return
     */
    public static Observable<CommentBean> getChildCommentList(String json) {
        // Same pattern as getCommentList: the json body replaces Post's, and the same CommentBean
        // type is decoded from a different endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getChildCommentList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<CommentBean>, CommentBean>(CommentBean.class) {
                });
    }


    /**
     * 发送评论
     *
     * @param id
     * @param content
     * @return
     */
    public static Observable<CommentItemBean> sendComment(String id, String content) {
        // id and content are put unchecked; the reply decodes into a CommentItemBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("content", content);
        return Post(HttpUrlManager.sendComment, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CommentItemBean>, CommentItemBean>(CommentItemBean.class) {
                });
    }


    /**
     * 回复评论
     *
     * @param id
     * @param content
     * @return
     */
    public static Observable<CommentItemBean> sendCommentReply(String id, String content) {
        // Same two keys as sendComment, sent to the reply endpoint and decoded into the same
        // CommentItemBean type.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("content", content);
        return Post(HttpUrlManager.sendCommentReply, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CommentItemBean>, CommentItemBean>(CommentItemBean.class) {
                });
    }


    /**
     * 回复子评论
     *
     * @param id
     * @param content
     * @return
     */
    public static Observable<CommentItemBean> sendChildCommentReply(String id, String content) {
        // Same two keys again, sent to the child-reply endpoint and decoded into a
        // CommentItemBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("content", content);
        return Post(HttpUrlManager.sendChildCommentReply, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CommentItemBean>, CommentItemBean>(CommentItemBean.class) {
                });
    }


    /**
     * 同城 关注动态
     *
     * @return
     */
    public static Observable<AttentionBean> getNearList(String json) {
        // Empty map; the caller's json becomes the body and the reply decodes into an
        // AttentionBean, as in getAttentionList.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getNearList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<AttentionBean>, AttentionBean>(AttentionBean.class) {
                });
    }


    /**
     * 同城 人列表
     *
     * @return
     */
    public static Observable<NearPeopleBean> getNearPeopleList(String json) {
        // Empty map; the caller's json becomes the body and the reply decodes into a
        // NearPeopleBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getNearPeopleList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<NearPeopleBean>, NearPeopleBean>(NearPeopleBean.class) {
                });
    }


    /**
     * 喜欢一个人
     *
     * @param id
     * @return
     */
    public static Observable<Boolean> likeNearPeople(String id) {
        // id is put unconditionally; the reply is decoded as a Boolean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.likeNearPeople, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Boolean>, Boolean>(Boolean.class) {
                });
    }


    /**
     * 上传多图片
     *
     * @param files
     * @return
     */
    public static Observable<List<String>> uploadFiles(List<File> files) {
        // The parameter map stays empty; the files are attached as multipart parts under the key
        // files.
        HttpPostParams paramsMap = new HttpPostParams();


        // A class literal cannot carry List<String>, so a TypeToken supplies the full generic type
        // used to decode the reply. The null third argument passes no progress callback.
        return Post(HttpUrlManager.uploadFiles, paramsMap)
                .addFileParams("files", files, null)
                .execute(new CallClazzProxy<ApiResultChains<List<String>>, List<String>>(new TypeToken<List<String>>() {
                }.getType()) {
                });
    }


    /**
     * 上传单图片
     *
     * @param files
     * @return
     */
    public static Observable<UserSelfBean.PhotosBean> uploadSinglePhoto(List<File> files) {
        // Same shape as uploadFiles, but the part key is file, singular, and the reply is a single
        // PhotosBean, again typed through a TypeToken.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.uploadSinglePhoto, paramsMap)
                .addFileParams("file", files, null)
                .execute(new CallClazzProxy<ApiResultChains<UserSelfBean.PhotosBean>, UserSelfBean.PhotosBean>(new TypeToken<UserSelfBean.PhotosBean>() {
                }.getType()) {
                });
    }


    /**
     * 发表动态
     *
     * @param json
     * @return
     */
    public static Observable<Object> publishDynamic(String json) {
        // Empty map; the caller's json becomes the body. The reply is decoded only as a plain
        // Object.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.publishDynamic, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 屏蔽动态
     *
     * @param id
     * @return
     */
    public static Observable<Object> dynamicShield(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.dynamicShield, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 发私信
     *
     * @param toPin
     * @param id
     * @return
     */
    public static Observable<Object> sendDynamicMessage(String toPin, String id) {
        // toPin and id are both put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        paramsMap.put("id", id);
        return Post(HttpUrlManager.sendDynamicMessage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 转发(分享)
     *
     * @param toPin
     * @param id
     * @return
     */
    public static Observable<Object> shareInvoke(String toPin, String id, String shareType) {
        // toPin, id and shareType are all put unchecked; shareType is passed through as the caller
        // gives it.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        paramsMap.put("id", id);
        paramsMap.put("shareType", shareType);
        return Post(HttpUrlManager.shareInvoke, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 主动删除评论回复
     *
     * @param id
     * @return
     */
    public static Observable<Object> delCommentAndReply(String id) {
        // id is optional here, so an empty id sends an empty map rather than a blank id.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.delCommentAndReply, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 联系人页面列表
     *
     * @param queryName
     * @param tid
     * @param page
     * @param size
     * @return
     */
    public static Observable<FriendBean> friend(String queryName, String tid, int page, int size) {
        // queryName and tid are optional filters dropped when empty; page and size are always
        // sent, as text.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(queryName)) {
            paramsMap.put("queryName", queryName);
        }
        if (!TextUtils.isEmpty(tid)) {
            paramsMap.put("tid", tid);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.friend, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<FriendBean>, FriendBean>(FriendBean.class) {
                });
    }


    /**
     * 查询不在圈子内的好友列表(带搜索)
     *
     * @param groupsMember
     * @param tid
     * @param page
     * @param size
     * @return
     */
    public static Observable<FriendBean> queryNotGroupFriend(List<String> groupsMember, String tid, int page, int size) {
        // groupsMember is put as a List rather than as text; how it appears in the body is left to
        // HttpPostParams.putNormalParams inside Post. tid is optional, paging always sent.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("groupsMember", groupsMember);
        if (!TextUtils.isEmpty(tid)) {
            paramsMap.put("tid", tid);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.queryNotGroupFriend, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<FriendBean>, FriendBean>(FriendBean.class) {
                });
    }


    /**
     * 关注
     *
     * @param queryName
     * @param page
     * @param size
     * @return
     */
    public static Observable<AttentionFriendBean> attentionPage(String queryName, int page, int size) {
        // queryName is an optional filter; page and size are always sent. The reply decodes into
        // an AttentionFriendBean, as in fansPage.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(queryName)) {
            paramsMap.put("queryName", queryName);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.attentionPage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AttentionFriendBean>, AttentionFriendBean>(AttentionFriendBean.class) {
                });
    }


    /**
     * 粉丝
     *
     * @param queryName
     * @param page
     * @param size
     * @return
     */
    public static Observable<AttentionFriendBean> fansPage(String queryName, int page, int size) {
        // Same map shape as attentionPage, sent to its own endpoint and decoded into the same
        // AttentionFriendBean type.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(queryName)) {
            paramsMap.put("queryName", queryName);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.fansPage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AttentionFriendBean>, AttentionFriendBean>(AttentionFriendBean.class) {
                });
    }


    /**
     * 查询圈子列表
     *
     * @return
     */
    public static Observable<TeamListBean> queryTeamList() {
        // Empty map; the reply decodes into a TeamListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.queryTeamList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TeamListBean>, TeamListBean>(TeamListBean.class) {
                });
    }


    /**
     * 搜索用户根据(账号或电话号码)
     *
     * @param id
     * @return
     */
    public static Observable<AddFriendBean> findUserByAccountOrPhone(String id) {
        // The search term travels under the key id whether it holds an account or a phone number.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.findUserByAccountOrPhone, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AddFriendBean>, AddFriendBean>(AddFriendBean.class) {
                });
    }


    /**
     * 是否开启手机搜索
     *
     * @param status
     * @return
     */
    public static Observable<Object> phoneSearch(boolean status) {
        // The boolean goes through String.valueOf, so it is sent as "true" or "false".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("status", String.valueOf(status));
        return Post(HttpUrlManager.phoneSearch, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 修改/设置用户账号信息
     *
     * @param account
     * @return
     */
    public static Observable<Object> updateAccount(String account) {
        // account is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("account", account);
        return Post(HttpUrlManager.updateAccount, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 屏蔽通过id屏蔽
     *
     * @param id
     * @return
     */
    public static Observable<Object> articleShield(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.articleShield, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 发私信
     *
     * @param toPin
     * @param id
     * @return
     */
    public static Observable<Object> sendArticleMessage(String toPin, String id) {
        // toPin and id are put unchecked, as in sendDynamicMessage but on a separate endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        paramsMap.put("id", id);
        return Post(HttpUrlManager.sendArticleMessage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 帖子列表
     *
     * @param page
     * @param size
     * @param postBarId
     * @param type
     * @return
     */
    public static Observable<PostListBean> getArticleList(int page, int size, String postBarId, String type) {
        // All four keys are always present; page and size are converted from int, while postBarId
        // and type are passed through even when null.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        paramsMap.put("postBarId", postBarId);
        paramsMap.put("type", type);
        return Post(HttpUrlManager.getArticleList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostListBean>, PostListBean>(PostListBean.class) {
                });
    }


    /**
     * 创建圈子
     *
     * @param name
     * @param icon
     * @param introduce
     * @return
     */
    public static Observable<Object> createPostBar(String name, String icon, String introduce) {
        // name, icon and introduce are all put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("name", name);
        paramsMap.put("icon", icon);
        paramsMap.put("introduce", introduce);
        return Post(HttpUrlManager.createPostBar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 编辑圈子
     *
     * @param id
     * @param introduce
     * @return
     */
    public static Observable<Object> compilePostBar(String id, String introduce) {
        // id is always put; introduce is sent only when non-empty, so an empty introduce produces
        // a request carrying id alone.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        if (!TextUtils.isEmpty(introduce)) {
            paramsMap.put("introduce", introduce);
        }
        return Post(HttpUrlManager.compilePostBar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 退出圈子
     *
     * @param id
     * @return
     */
    public static Observable<Object> quitPostBar(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.quitPostBar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 删除圈子
     *
     * @param id
     * @return
     */
    public static Observable<Object> deletePostBar(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.deletePostBar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 更新圈子主题
     *
     * @param id
     * @param theme
     * @return
     */
    public static Observable<Object> updateTheme(String id, String theme) {
        // id and theme are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("theme", theme);
        return Post(HttpUrlManager.updateTheme, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 加入圈子
     *
     * @param id
     * @return
     */
    public static Observable<Object> joinPostBar(String id) {
        // id is optional here; an empty id sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.joinPostBar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 设置消息免打扰
     *
     * @param postBarId
     * @param isOpen
     * @return
     */
    public static Observable<Object> setInform(String postBarId, String isOpen) {
        // postBarId and isOpen are both put unchecked; isOpen is a string rather than a boolean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("postBarId", postBarId);
        paramsMap.put("isOpen", isOpen);
        return Post(HttpUrlManager.setInform, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 圈子列表(带分页（搜索）)
     *
     * @param page
     * @param size
     * @param isBest
     * @param type
     * @param queryName
     * @return
     */
    public static Observable<PostBarListBean> postList(int page, int size, String isBest, String type, String queryName) {
        // page and size are always sent; isBest, type and queryName are each dropped when empty.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        if (!TextUtils.isEmpty(isBest)) {
            paramsMap.put("isBest", isBest);
        }
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        if (!TextUtils.isEmpty(queryName)) {
            paramsMap.put("queryName", queryName);
        }
        return Post(HttpUrlManager.postList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostBarListBean>, PostBarListBean>(PostBarListBean.class) {
                });
    }


    /**
     * 圈子信息
     *
     * @param id
     * @return
     */
    public static Observable<PostBarListBean.ListBean> getPostBar(String id) {
        // id is optional; the reply decodes into a single PostBarListBean.ListBean entry rather
        // than a whole list.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.getPostBar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostBarListBean.ListBean>, PostBarListBean.ListBean>(PostBarListBean.ListBean.class) {
                });
    }


    /**
     * 圈子信息
     *
     * @param id
     * @return
     */
    public static Observable<PostBarListBean.ListBean> getPostBarInfo(String id) {
        // Builds the same map as getPostBar and decodes the same ListBean type, but through a
        // separate endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.getPostBarInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostBarListBean.ListBean>, PostBarListBean.ListBean>(PostBarListBean.ListBean.class) {
                });
    }


    /**
     * 发布圈子
     *
     * @param content
     * @param postBarId
     * @param openType
     * @param type
     * @param resourceType
     * @param resources
     * @return
     */
    public static Observable<Object> publishCircle(String content, String postBarId, String openType, String type, int resourceType, List<String> resources) {
        // content is optional; postBarId, openType and type are always put, even when null.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        paramsMap.put("postBarId", postBarId);
        paramsMap.put("openType", openType);
        paramsMap.put("type", type);
        // Resources are attached only when resourceType is not -1 and the list holds at least one
        // entry. If either condition fails, the resources key is left out entirely.
        if (resourceType != -1 && resources != null && !resources.isEmpty()) {
            // Each resource string becomes its own object sharing one type: resources ["a.jpg",
            // "b.jpg"] with resourceType 1 give [{content: a.jpg, type: "1"}, {content: b.jpg,
            // type: "1"}]. The output keeps the input order.
            List<Map<String, String>> finalList = new ArrayList<>();
            for (String s : resources) {
                Map<String, String> data = new HashMap<>();
                data.put("content", s);
                data.put("type", String.valueOf(resourceType));
                finalList.add(data);
            }
            paramsMap.put("resources", finalList);
        }

        return Post(HttpUrlManager.publishCircle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 置顶
     *
     * @param id
     * @return
     */
    public static Observable<Object> stick(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.stick, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 取消置顶
     *
     * @param id
     * @return
     */
    public static Observable<Object> unStick(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.unStick, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 点赞
     *
     * @param id
     * @return
     */
    public static Observable<Object> thumbsup(String id) {
        // id is optional here; an empty id sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.thumbsup, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 取消点赞
     *
     * @param id
     * @return
     */
    public static Observable<Object> unThumbsup(String id) {
        // id is optional here; an empty id sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.unThumbsup, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取圈子详情
     *
     * @param id
     * @return
     */
    public static Observable<AttentionItemBean> findCircleDetail(String id) {
        // id is put unconditionally; the reply decodes into an AttentionItemBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.findCircleDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AttentionItemBean>, AttentionItemBean>(AttentionItemBean.class) {
                });
    }


    /**
     * 获取帖子详情
     *
     * @param id
     * @return
     */
    public static Observable<PostListBean.ListBean> getArticleDetail(String id) {
        // id is put unconditionally; the reply decodes into a PostListBean.ListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getArticleDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostListBean.ListBean>, PostListBean.ListBean>(PostListBean.ListBean.class) {
                });
    }


    /**
     * 获取评论列表
     *
     * @param articleId
     * @param page
     * @param size
     * @return
     */
    public static Observable<PostCommentListBean> getCommentPage(String articleId, int page, int size) {
        // articleId and the two paging values are always put; page and size are sent as text.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("articleId", articleId);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.getCommentPage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostCommentListBean>, PostCommentListBean>(PostCommentListBean.class) {
                });
    }


    /**
     * 获取回复列表
     *
     * @param commentId
     * @param page
     * @param size
     * @return
     */
    public static Observable<PostCommentListBean> getReplyPage(String commentId, int page, int size) {
        // commentId and paging are always put; the reply shares the PostCommentListBean type with
        // getCommentPage.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("commentId", commentId);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.getReplyPage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostCommentListBean>, PostCommentListBean>(PostCommentListBean.class) {
                });
    }


    /**
     * 评论
     *
     * @param id
     * @param content
     * @return
     */
    public static Observable<PostCommentBean> comment(String id, String content) {
        // content is optional here, unlike in reply and replyAgain, which put it unchecked; id is
        // always put.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        return Post(HttpUrlManager.comment, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostCommentBean>, PostCommentBean>(PostCommentBean.class) {
                });
    }


    /**
     * 回复评论
     *
     * @param id
     * @param content
     * @return
     */
    public static Observable<PostCommentBean> reply(String id, String content) {
        // id and content are both put unchecked; the reply decodes into a PostCommentBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("content", content);
        return Post(HttpUrlManager.reply, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostCommentBean>, PostCommentBean>(PostCommentBean.class) {
                });
    }


    /**
     * 回复评论的再回复
     *
     * @param id
     * @param content
     * @return
     */
    public static Observable<PostCommentBean> replyAgain(String id, String content) {
        // Same two keys as reply, sent to the nested-reply endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("content", content);
        return Post(HttpUrlManager.replyAgain, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostCommentBean>, PostCommentBean>(PostCommentBean.class) {
                });
    }


    /**
     * 删除评论
     *
     * @param id
     * @return
     */
    public static Observable<Object> delComment(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.delComment, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 圈子已关注列表
     *
     * @param page
     * @param size
     * @param isBest
     * @param type
     * @return
     */
    public static Observable<PostBarListBean> attentionPostList(int page, int size, String isBest, String type) {
        // Same rules as postList without queryName: paging is always sent, while isBest and type
        // are dropped when empty.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        if (!TextUtils.isEmpty(isBest)) {
            paramsMap.put("isBest", isBest);
        }
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        return Post(HttpUrlManager.attentionPostList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostBarListBean>, PostBarListBean>(PostBarListBean.class) {
                });
    }


    /**
     * 查看个人信息
     *
     * @return
     */
    public static Observable<UserSelfBean> getSelfInfo() {
        // Empty map; the reply decodes into a UserSelfBean, the same type getUserInfo returns.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getSelfInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<UserSelfBean>, UserSelfBean>(UserSelfBean.class) {
                });
    }


    /**
     * 查看用户信息
     *
     * @param id
     * @return
     */
    public static Observable<UserSelfBean> getUserInfo(String id) {
        // id is optional; an empty id sends an empty map to this endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.getUserInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<UserSelfBean>, UserSelfBean>(UserSelfBean.class) {
                });
    }


    /**
     * 修改个人昵称
     *
     * @param nick
     * @return
     */
    public static Observable<Object> updateUserNickName(String nick) {
        // nick is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("nick", nick);
        return Post(HttpUrlManager.updateUserNickName, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * (设置|修改)生日
     *
     * @param birthday
     * @return
     */
    public static Observable<Object> updateUserBirthday(String birthday) {
        // birthday is put unconditionally, in whatever text form the caller supplies.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("birthday", birthday);
        return Post(HttpUrlManager.updateUserBirthday, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * (设置|修改)个性签名
     *
     * @param sign
     * @return
     */
    public static Observable<Object> updateUserSign(String sign) {
        // sign is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("sign", sign);
        return Post(HttpUrlManager.updateUserSign, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 通地址获取地区id
     *
     * @param city
     * @return
     */
    public static Observable<Object> changeCity(String city) {
        // city is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("city", city);
        return Post(HttpUrlManager.changeCity, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 查看是否关注
     *
     * @param id
     * @return
     */
    public static Observable<Boolean> isAttention(String id) {
        // id is optional; the reply is decoded as a Boolean.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.isAttention, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Boolean>, Boolean>(Boolean.class) {
                });
    }


    /**
     * 关注
     *
     * @param toPin
     * @return
     */
    public static Observable<Object> attention(String toPin) {
        // toPin is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        return Post(HttpUrlManager.attention, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 取消关注
     *
     * @param toPin
     * @return
     */
    public static Observable<Object> unAttention(String toPin) {
        // toPin is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        return Post(HttpUrlManager.unAttention, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 个人信息图片（覆盖）
     *
     * @param photos
     * @return
     */
    public static Observable<Object> editPhoto(List<UserSelfBean.PhotosBean> photos) {
        // The whole photo list is serialized with fastjson and replaces the body, so the server
        // receives a JSON array rather than the map object Post encoded.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.editPhoto, paramsMap)
                .upJson(JSON.toJSONString(photos)).execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 实名头像认证
     *
     * @param id
     * @param photo
     * @return
     */
    public static Observable<RealVerifyResultBean> realAvatar(String id, String photo) {
        // id and photo are put unchecked; the reply decodes into a RealVerifyResultBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("photo", photo);
        return Post(HttpUrlManager.realAvatar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RealVerifyResultBean>, RealVerifyResultBean>(RealVerifyResultBean.class) {
                });
    }


    /**
     * 分页查出个人帖子
     *
     * @param page
     * @param size
     * @return
     */
    public static Observable<PostListBean> selfArticlePage(int page, int size) {
        // page and size are always sent as text.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.selfArticlePage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostListBean>, PostListBean>(PostListBean.class) {
                });
    }


    /**
     * 查出指定用户的帖子
     *
     * @param page
     * @param size
     * @param pin
     * @return
     */
    public static Observable<PostListBean> articlePageByPin(int page, int size, String pin) {
        // pin is put unchecked, then paging.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("pin", pin);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.articlePageByPin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<PostListBean>, PostListBean>(PostListBean.class) {
                });
    }


    /**
     * 设置帖子公开
     *
     * @param id
     * @param isPublic
     * @return
     */
    public static Observable<Object> setArticleAuth(String id, String isPublic) {
        // id and isPublic are put unchecked; isPublic is a string flag.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("isPublic", isPublic);
        return Post(HttpUrlManager.setArticleAuth, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 置顶
     *
     * @param id
     * @return
     */
    public static Observable<Object> stickSelfArticle(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.stickSelfArticle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 去除置顶
     *
     * @param id
     * @return
     */
    public static Observable<Object> unStickSelfArticle(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.unStickSelfArticle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * Posts an empty map and decodes the reply only as a plain Object.
     */
    public static Observable<Object> savePre() {
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.savePre, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * Posts an empty map and decodes the reply only as a plain Object.
     */
    public static Observable<Object> showCreate() {
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.showCreate, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 分页查出个人圈子
     *
     * @param page
     * @param size
     * @return
     */
    public static Observable<AttentionBean> selfCirclePage(int page, int size) {
        // page and size are always sent; the reply decodes into an AttentionBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.selfCirclePage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AttentionBean>, AttentionBean>(AttentionBean.class) {
                });
    }


    /**
     * 查出指定用户的圈子
     *
     * @param page
     * @param size
     * @param pin
     * @return
     */
    public static Observable<AttentionBean> circlePage(int page, int size, String pin) {
        // pin and paging are always put; the reply decodes into an AttentionBean, as in
        // selfCirclePage.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("pin", pin);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.circlePage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AttentionBean>, AttentionBean>(AttentionBean.class) {
                });
    }


    /**
     * 置顶朋友圈
     *
     * @param id
     * @return
     */
    public static Observable<Object> stickCircle(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.stickCircle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 取消置顶朋友圈
     *
     * @param id
     * @return
     */
    public static Observable<Object> unStickCircle(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.unStickCircle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 设置圈子公开
     *
     * @param id
     * @param isPublic
     * @return
     */
    public static Observable<Object> setCircleAuth(String id, String isPublic) {
        // id and isPublic are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("isPublic", isPublic);
        return Post(HttpUrlManager.setCircleAuth, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 删除圈子
     *
     * @param id
     * @return
     */
    public static Observable<Object> delCircle(String id) {
        // id is optional here; an empty id sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.delCircle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 删除帖子
     *
     * @param id
     * @return
     */
    public static Observable<Object> delArticle(String id) {
        // id is optional here; an empty id sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.delArticle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 修改备注
     *
     * @param toPin
     * @param alias
     * @return
     */
    public static Observable<Object> updateRemark(String toPin, String alias) {
        // toPin and alias are put unchecked, so an empty alias is sent as given.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        paramsMap.put("alias", alias);
        return Post(HttpUrlManager.updateRemark, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 添加至黑名单
     *
     * @param id
     * @return
     */
    public static Observable<Object> addBlackList(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.addBlackList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 移出黑名单
     *
     * @param id
     * @return
     */
    public static Observable<Object> removeBlackList(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.removeBlackList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 设置圈子保密
     *
     * @param toPin
     * @param status
     * @return
     */
    public static Observable<Object> updateCircleAuth(String toPin, String status) {
        // toPin and status are put unchecked; status is a string.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        paramsMap.put("status", status);
        return Post(HttpUrlManager.updateCircleAuth, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 设置自动好友
     *
     * @param toPin
     * @param status
     * @return
     */
    public static Observable<Object> updateUserAuto(String toPin, String status) {
        // toPin and status are put unchecked, with the same map shape as updateCircleAuth.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("toPin", toPin);
        paramsMap.put("status", status);
        return Post(HttpUrlManager.updateUserAuto, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取实名认证token
     *
     * @param name
     * @param idCardNumber
     * @return
     */
    public static Observable<VerifyTokenBean> getRealVerifyToken(String name, String idCardNumber) {
        // name and idCardNumber are put unchecked; the reply decodes into a VerifyTokenBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("name", name);
        paramsMap.put("idCardNumber", idCardNumber);

        return Post(HttpUrlManager.getRealVerifyToken, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<VerifyTokenBean>, VerifyTokenBean>(VerifyTokenBean.class) {
                });
    }


    /**
     * 获取实名认证结果
     *
     * @param id
     * @return
     */
    public static Observable<IdCardVerifyResultBean> getRealVerifyResult(String id) {
        // id is put unconditionally; the reply decodes into an IdCardVerifyResultBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getRealVerifyResult, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<IdCardVerifyResultBean>, IdCardVerifyResultBean>(IdCardVerifyResultBean.class) {
                });
    }

    /**
     * 获取身份证图片信息
     *
     * @return
     */
    public static Observable<IdCardBean> getIdCard() {
        // Empty map; the reply decodes into an IdCardBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getIdCard, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<IdCardBean>, IdCardBean>(IdCardBean.class) {
                });
    }


    /**
     * 获取人脸认证token
     *
     * @return
     */
    public static Observable<VerifyTokenBean> getIconVerifyToken() {
        // Empty map; the reply decodes into a VerifyTokenBean, the same type getRealVerifyToken
        // returns.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getIconVerifyToken, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<VerifyTokenBean>, VerifyTokenBean>(VerifyTokenBean.class) {
                });
    }


    /**
     * 获取人脸认证结果
     *
     * @param id
     * @return
     */
    public static Observable<Object> getIconVerifyResult(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getIconVerifyResult, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 车辆识别
     *
     * @param id
     * @return
     */
    public static Observable<VerifyVehicleBean> verifyVehicle(String id) {
        // id is put unconditionally; the reply decodes into a VerifyVehicleBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.verifyVehicle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<VerifyVehicleBean>, VerifyVehicleBean>(VerifyVehicleBean.class) {
                });
    }


    /**
     * 我的页面详情
     *
     * @return
     */
    public static Observable<MineInfoBean> getMyInfo() {
        // Empty map; the reply decodes into a MineInfoBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getMyInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MineInfoBean>, MineInfoBean>(MineInfoBean.class) {
                });
    }


    /**
     * 我的页面同城活动
     *
     * @return
     */
    public static Observable<InviteActivityBean> getInviteActivity() {
        // Empty map; the reply decodes into an InviteActivityBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getInviteActivity, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<InviteActivityBean>, InviteActivityBean>(InviteActivityBean.class) {
                });
    }


    /**
     * 获取黑名单
     *
     * @param queryName
     * @param page
     * @param size
     * @return
     */
    public static Observable<BlackListBean> getBlackListPage(String queryName, int page, int size) {
        // queryName is an optional filter; page and size are always sent.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(queryName)) {
            paramsMap.put("queryName", queryName);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.getBlackListPage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BlackListBean>, BlackListBean>(BlackListBean.class) {
                });
    }


    /**
     * 删除车
     *
     * @param id
     * @return
     */
    public static Observable<Object> delVehicle(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.delVehicle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 查出自己车辆列表
     *
     * @return
     */
    public static Observable<CarListBean> driveLicenseList() {
        // Empty map; the reply decodes into a CarListBean, the same type driveLicenseListByPin
        // returns.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.driveLicenseList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CarListBean>, CarListBean>(CarListBean.class) {
                });
    }


    /**
     * 查出他人车辆列表
     *
     * @return
     */
    public static Observable<CarListBean> driveLicenseListByPin(String id) {
        // id is put unconditionally; the reply decodes into a CarListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.driveLicenseListByPin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CarListBean>, CarListBean>(CarListBean.class) {
                });
    }


    /**
     * 选择是否展示车辆
     *
     * @param isShowCar
     * @return
     */
    public static Observable<Object> updateShowCar(String isShowCar) {
        // isShowCar is put unchecked as a string.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("isShowCar", isShowCar);
        return Post(HttpUrlManager.updateShowCar, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * vip过期推送状态
     *
     * @return
     */
    public static Observable<Boolean> findVipExpireNotice() {
        // Empty map; the reply is decoded as a Boolean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.findVipExpireNotice, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Boolean>, Boolean>(Boolean.class) {
                });
    }


    /**
     * 设置vip过期提醒
     *
     * @return
     */
    public static Observable<Object> vipExpireNotice(boolean open) {
        // open goes through String.valueOf, so it is sent as "true" or "false".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("open", String.valueOf(open));
        return Post(HttpUrlManager.vipExpireNotice, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 我的当前订桌列表
     *
     * @param page
     * @param size
     * @return
     */
    public static Observable<TableBean> myTableOrderList(int page, int size) {
        // page and size are always sent; the reply decodes into a TableBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.myTableOrderList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TableBean>, TableBean>(TableBean.class) {
                });
    }


    /**
     * 邀请好友
     *
     * @param id
     * @param shareType
     * @param toPin
     * @return
     */
    public static Observable<Object> shareChatRoom(String id, String shareType, String toPin) {
        // id, shareType and toPin are all put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("shareType", shareType);
        paramsMap.put("toPin", toPin);
        return Post(HttpUrlManager.shareChatRoom, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 历史订桌列表
     *
     * @param page
     * @param size
     * @return
     */
    public static Observable<TableBean> orderHistoryList(int page, int size) {
        // Same paging map as myTableOrderList, sent to the history endpoint and decoded into the
        // same TableBean type.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.orderHistoryList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TableBean>, TableBean>(TableBean.class) {
                });
    }


    /**
     * 订桌已结束详情
     *
     * @param id
     * @return
     */
    public static Observable<TableItemBean> overTableInfo(String id) {
        // id is put unconditionally; the reply decodes into a TableItemBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.overTableInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TableItemBean>, TableItemBean>(TableItemBean.class) {
                });
    }


    /**
     * 投诉
     *
     * @param content
     * @param toId
     * @param toType
     * @param type      资源类型
     * @param resources
     * @return
     */
    public static Observable<Object> complain(String content, String toId, String toType, String type, List<String> resources) {
        // content is optional; toId and toType are always put.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        paramsMap.put("toId", toId);
        paramsMap.put("toType", toType);

        // Unlike publishCircle there is no -1 sentinel: any non-empty list is sent. Each entry
        // gets the same type, and String.valueOf on a null type yields the text "null".
        if (resources != null && !resources.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (String s : resources) {
                Map<String, String> data = new HashMap<>();
                data.put("content", s);
                data.put("type", String.valueOf(type));
                finalList.add(data);
            }
            paramsMap.put("resources", finalList);
        }
        return Post(HttpUrlManager.complain, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取背景图
     *
     * @return
     */
    public static Observable<Object> getBackgroundImg() {
        // Empty map; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getBackgroundImg, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 设置朋友圈封面图
     *
     * @param id
     * @return
     */
    public static Observable<Object> setCircleBackgroudImg(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.setCircleBackgroudImg, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 运用记录
     *
     * @param content
     * @return
     */
    public static Observable<Object> viewAccount(String content) {
        // content is optional; empty content sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        return Post(HttpUrlManager.viewAccount, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取运用记录
     *
     * @return
     */
    public static Observable<AccountBean> account() {
        // Empty map; the reply decodes into an AccountBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.account, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AccountBean>, AccountBean>(AccountBean.class) {
                });
    }


    /**
     * 获取个人详细财富等级详细数据
     *
     * @return
     */
    public static Observable<LevelWealthBean> wealthDetail() {
        // Empty map; the reply decodes into a LevelWealthBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.wealthDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<LevelWealthBean>, LevelWealthBean>(LevelWealthBean.class) {
                });
    }


    /**
     * 获取他人详细财富等级详细数据
     *
     * @param id
     * @return
     */
    public static Observable<LevelWealthBean> otherWealthDetail(String id) {
        // id is put unconditionally; the reply uses the same LevelWealthBean type as wealthDetail.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.otherWealthDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<LevelWealthBean>, LevelWealthBean>(LevelWealthBean.class) {
                });
    }


    /**
     * 出资项目和建设项目资金统计
     *
     * @param content 收集链接：收集地址 收集网站：网站地址 建设链接不需要传参数
     * @return
     */
    public static Observable<BuildClassStatisticsBean> buildClassStatistics(String content) {
        // content is optional; an empty value sends no content key.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        return Post(HttpUrlManager.buildClassStatistics, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BuildClassStatisticsBean>, BuildClassStatisticsBean>(BuildClassStatisticsBean.class) {
                });
    }


    /**
     * 获取个人建设数据
     *
     * @return
     */
    public static Observable<BuildStatisticsBean> buildStatistics() {
        // Empty map; the reply decodes into a BuildStatisticsBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.buildStatistics, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BuildStatisticsBean>, BuildStatisticsBean>(BuildStatisticsBean.class) {
                });
    }


    /**
     * 收贈記錄
     *
     * @param actionType
     * @param page
     * @param size
     * @return
     */
    public static Observable<GiftDetailsBean> queryGiftLog(String actionType, int page, int size) {
        // actionType is optional; page and size are always sent.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(actionType)) {
            paramsMap.put("actionType", actionType);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.queryGiftLog, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GiftDetailsBean>, GiftDetailsBean>(GiftDetailsBean.class) {
                });
    }


    /**
     * 交易记录
     *
     * @param detailType   明細（消费_浑币收入支出等）(全部为空)
     * @param month        查询月份 yyyyMM
     * @param page
     * @param size
     * @param tokenType 代币类型: 浑币 、撸豆 、 老椰
     * @return
     */
    public static Observable<TransactionRecordBean> accountLog(String detailType, String month, int page, int size, String tokenType) {
        // detailType, month and tokenType are each dropped when empty. month is passed through
        // unchanged as the yyyyMM text the caller builds; page and size are always sent.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(detailType)) {
            paramsMap.put("detailType", detailType);
        }
        if (!TextUtils.isEmpty(month)) {
            paramsMap.put("month", month);
        }

        if (!TextUtils.isEmpty(tokenType)) {
            paramsMap.put("tokenType", tokenType);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.accountLog, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TransactionRecordBean>, TransactionRecordBean>(TransactionRecordBean.class) {
                });
    }


    /**
     * 谁看过我数量和访问我的数量
     *
     * @return
     */
    public static Observable<WhoSeeMeCountBean> findScanCount() {
        // Empty map; the reply decodes into a WhoSeeMeCountBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.findScanCount, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<WhoSeeMeCountBean>, WhoSeeMeCountBean>(WhoSeeMeCountBean.class) {
                });
    }


    /**
     * 谁看过我和访问我的用户
     *
     * @param type 1:看过我 2：访问我
     * @param page
     * @param size
     * @return
     */
    public static Observable<WhoSeeMeBean> queryScan(String type, int page, int size) {
        // type is optional; paging is always sent.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.queryScan, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<WhoSeeMeBean>, WhoSeeMeBean>(WhoSeeMeBean.class) {
                });
    }


    /**
     * 删除看过我的和访问我
     *
     * @param type 1:看过我 2：访问我
     * @return
     */
    public static Observable<Object> deleteScan(String type) {
        // type is optional; an empty type sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        return Post(HttpUrlManager.deleteScan, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 查询绑定的银行卡
     *
     * @param page
     * @param size
     * @return
     */
    public static Observable<BankCardListBean> cardList(int page, int size) {
        // page and size are always sent; the reply decodes into a BankCardListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.cardList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BankCardListBean>, BankCardListBean>(BankCardListBean.class) {
                });
    }


    /**
     * 解绑银行卡
     *
     * @param id
     * @return
     */
    public static Observable<Object> unBind(String id) {
        // id is optional here; an empty id sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        return Post(HttpUrlManager.unBind, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 设置默认银行卡
     *
     * @param bankCardId
     * @param isDefault
     * @return
     */
    public static Observable<Object> setDefaultBank(String bankCardId, String isDefault) {
        // bankCardId and isDefault are put unchecked; isDefault is a string flag.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("bankCardId", bankCardId);
        paramsMap.put("isDefault", isDefault);
        return Post(HttpUrlManager.setDefaultBank, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 用户有盛大实名认证
     *
     * @return
     */
    public static Observable<Object> userAuthenticate() {
        // Empty map; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.userAuthenticate, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取银行名称
     *
     * @param cardNumber
     * @return
     */
    public static Observable<BankNameBean> getBankName(String cardNumber) {
        // cardNumber is put unconditionally; the reply decodes into a BankNameBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("cardNumber", cardNumber);
        return Post(HttpUrlManager.getBankName, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BankNameBean>, BankNameBean>(BankNameBean.class) {
                });
    }


    /**
     * 绑定银行卡
     *
     * @param bankMobile   手机号码
     * @param bankName     银行名称
     * @param bankType     浑币代币类型: 1.浑币, 2.撸豆, 3.椰子
     * @param bankTypeName 银行缩写
     * @param cardNumber   银行卡号
     * @param cardType     卡类型（1 储蓄卡 ，2，信用卡）
     * @param cvv          信用卡Cvv
     * @param expire       信用卡有效期
     * @param realName     开户名
     * @return
     */
    public static Observable<Object> addBankCard(String bankMobile, String bankName, int bankType, String bankTypeName, String cardNumber, String cardType, String cvv, String expire, String realName) {
        // All nine values are put unconditionally, cvv and expire included, even for a debit card;
        // bankType is an int sent as text, so 1 becomes "1".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("bankMobile", bankMobile);
        paramsMap.put("bankName", bankName);
        paramsMap.put("bankType", String.valueOf(bankType));
        paramsMap.put("bankTypeName", bankTypeName);
        paramsMap.put("cardNumber", cardNumber);
        paramsMap.put("cardType", cardType);
        paramsMap.put("cvv", cvv);
        paramsMap.put("expire", expire);
        paramsMap.put("realName", realName);

        return Post(HttpUrlManager.addBankCard, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 发送验证码
     *
     * @param id
     * @return
     */
    public static Observable<Object> sendCode(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.sendCode, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 绑定银行卡二次认证
     *
     * @return
     */
    public static Observable<Object> bindBankCard(String bankCardId, String code, String orderPayId) {
        // bankCardId, code and orderPayId are all put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("bankCardId", bankCardId);
        paramsMap.put("code", code);
        paramsMap.put("orderPayId", orderPayId);
        return Post(HttpUrlManager.bindBankCard, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 个人提现
     *
     * @param amount            金额
     * @param bankCardId        银行id
     * @param payPass           支付密码
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<Object> personalDrawOut(double amount, String bankCardId, String payPass, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // amount goes through String.valueOf(double), so 50 is sent as "50.0"; bankCardId and
        // payPass are always put and three device fields are optional.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("amount", String.valueOf(amount));
        paramsMap.put("bankCardId", bankCardId);
        paramsMap.put("payPass", payPass);
        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.personalDrawOut, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 提现设置信息
     *
     * @return
     */
    public static Observable<WithdrawalRuleBean> withdrawalRule() {
        // Empty map; the reply decodes into a WithdrawalRuleBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.withdrawalRule, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<WithdrawalRuleBean>, WithdrawalRuleBean>(WithdrawalRuleBean.class) {
                });
    }


    /**
     * 礼物提现
     *
     * @param amount
     * @return
     */
    public static Observable<Object> giftWithdrawal(double amount) {
        // amount is sent as String.valueOf(double), so 12.5 becomes "12.5" and 10 becomes "10.0".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("amount", String.valueOf(amount));
        return Post(HttpUrlManager.giftWithdrawal, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }

    /**
     * 发送邀请短信
     *
     * @param friendPin
     * @param orderPayId
     * @return
     */
    public static Observable<Object> sendMessage(String friendPin, String orderPayId) {
        // friendPin and orderPayId are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("friendPin", friendPin);
        paramsMap.put("orderPayId", orderPayId);
        return Post(HttpUrlManager.sendMessage, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 一键快捷-获取验证码
     *
     * @param orderPayId
     * @param bankCardId
     * @param money
     * @return
     */
    public static Observable<Object> quickSendCode(String orderPayId, String bankCardId, double money) {
        // money uses String.valueOf(double), so 99.9 is sent as "99.9"; orderPayId and bankCardId
        // are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("orderPayId", orderPayId);
        paramsMap.put("bankCardId", bankCardId);
        paramsMap.put("money", String.valueOf(money));
        return Post(HttpUrlManager.quickSendCode, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 一键快捷-支付
     *
     * @param orderPayId
     * @param bankCardId
     * @param code
     * @return
     */
    public static Observable<Object> quickPay(String orderPayId, String bankCardId, String code) {
        // orderPayId, bankCardId and code are all put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("orderPayId", orderPayId);
        paramsMap.put("bankCardId", bankCardId);
        paramsMap.put("code", code);
        return Post(HttpUrlManager.quickPay, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * @param anonymous    是否匿名 ：0 否 1是
     * @param barId
     * @param content
     * @param cpa          消费金额
     * @param score        评分
     * @param toId         订单id
     * @param type         评论类型（1, 普通评论，2，文章评论 , 3 酒吧评论 ,  4 活动评论, 5系统消息评论）
     * @param resList      资源地址列表
     * @param resourceType 资源类型
     * @return
     */
    public static Observable<Object> save(String anonymous, String barId, String content, double cpa, int score, String toId, String type, List<String> resList, String resourceType) {
        // The five string fields are each omitted when empty, while cpa and score are always sent:
        // cpa 88.5 becomes "88.5" and score 5 becomes "5".
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(anonymous)) {
            paramsMap.put("anonymous", anonymous);
        }
        if (!TextUtils.isEmpty(barId)) {
            paramsMap.put("barId", barId);
        }
        if (!TextUtils.isEmpty(content)) {
            paramsMap.put("content", content);
        }
        if (!TextUtils.isEmpty(toId)) {
            paramsMap.put("toId", toId);
        }
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        paramsMap.put("cpa", String.valueOf(cpa));
        paramsMap.put("score", String.valueOf(score));


        // The list goes under resList here, not resources as in publishCircle and complain. Every
        // entry shares the one resourceType, and a null resourceType becomes the text "null".
        if (resList != null && !resList.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < resList.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("content", resList.get(i));
                data.put("type", String.valueOf(resourceType));
                finalList.add(data);
            }
            paramsMap.put("resList", finalList);
        }


        return Post(HttpUrlManager.save, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 查询订单是否支付成功
     *
     * @param id
     * @return
     */
    public static Observable<Boolean> isPaySuccess(String id) {
        // id is put unconditionally; the reply is decoded as a Boolean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.isPaySuccess, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Boolean>, Boolean>(Boolean.class) {
                });
    }


    /**
     * 我的订单列表
     *
     * @param page
     * @param size
     * @param type (未付款：0 未评价 ：1 换桌：2  已完成：3  已取消: 4  申请退款：5 , 退款失败：6  待就餐：7 , 配送中：8  待收货：9)
     * @return
     */
    public static Observable<OrderListBean> myOrderList(int page, int size, String type) {
        // Delegates with a null keyword, which the four-argument overload's emptiness check drops,
        // so both overloads send the same request when no keyword is given.
        return myOrderList(page, size, type, null);
    }

    /**
     * 按关键词搜索我的订单列表
     *
     * @param keyword 搜索关键词，为空时不发送
     */
    public static Observable<OrderListBean> myOrderList(int page, int size, String type, String keyword) {
        // type and keyword are optional; page and size are always sent. With type "3", no keyword,
        // page 1 and size 10, the body has type, page and size only.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        if (!TextUtils.isEmpty(keyword)) {
            paramsMap.put("keyword", keyword);
        }
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.myOrderList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<OrderListBean>, OrderListBean>(OrderListBean.class) {
                });
    }


    /**
     * 订单详情
     *
     * @param id
     * @return
     */
    public static Observable<OrderListBean.ListBean> myOrderInfo(String id) {
        // id is put unconditionally; the reply decodes into an OrderListBean.ListBean.
        // getMerchantOrderDetail uses this same endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.myOrderInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<OrderListBean.ListBean>, OrderListBean.ListBean>(OrderListBean.ListBean.class) {
                });
    }


    /**
     * 扫码
     *
     * @param id
     * @return
     */
    public static Observable<Object> wxScan(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.wxScan, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 二维码信息
     *
     * @param id
     * @return
     */
    public static Observable<QrCodeInfoBean> qrCodeInfo(String id) {
        // id is put unconditionally; the reply decodes into a QrCodeInfoBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.qrCodeInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<QrCodeInfoBean>, QrCodeInfoBean>(QrCodeInfoBean.class) {
                });
    }


    /**
     * 二维码验证是否成功
     *
     * @param pin
     * @param lastAmount
     * @param orderId
     * @return
     */
    public static Observable<MerchantCheckOrderBean> qrcodeCallBack(String pin, String lastAmount, String orderId) {
        // pin, lastAmount and orderId are put unchecked; lastAmount is already text, so no number
        // formatting happens here.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("pin", pin);
        paramsMap.put("lastAmount", lastAmount);
        paramsMap.put("orderId", orderId);
        return Post(HttpUrlManager.qrcodeCallBack, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MerchantCheckOrderBean>, MerchantCheckOrderBean>(MerchantCheckOrderBean.class) {
                });
    }


    /**
     * 获取行程退款规则
     *
     * @param id
     * @param seatTime
     * @return
     */
    public static Observable<BarRefundBean> getBarRefundRule(String id, String seatTime) {
        // id and seatTime are put unchecked; the reply decodes into a BarRefundBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("seatTime", seatTime);
        return Post(HttpUrlManager.getBarRefundRule, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarRefundBean>, BarRefundBean>(BarRefundBean.class) {
                });
    }


    /**
     * 查询浑币代币比例
     *
     * @return
     */
    public static Observable<RechargeBean> coinPriceSet(String agentType) {
        // agentType is optional; an empty value sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(agentType)) {
            paramsMap.put("agentType", agentType);
        }
        return Post(HttpUrlManager.coinPriceSet, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RechargeBean>, RechargeBean>(RechargeBean.class) {
                });
    }


    /**
     * 查询会员价格
     *
     * @param type (1.VIP超级会员)
     * @return
     */
    public static Observable<VipChargeBean> vipPrice(String type) {
        // type is put unconditionally; the reply decodes into a VipChargeBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("type", type);
        return Post(HttpUrlManager.vipPrice, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<VipChargeBean>, VipChargeBean>(VipChargeBean.class) {
                });
    }


    /**
     * 创建浑币订单
     *
     * @param agentType
     * @param total
     * @return
     */
    public static Observable<GetOrderBean> createCoinOrder(String agentType, int total) {
        // agentType is optional; total is an int always sent as text, so 30 becomes "30".
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(agentType)) {
            paramsMap.put("agentType", agentType);
        }
        paramsMap.put("total", String.valueOf(total));
        return Post(HttpUrlManager.createCoinOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }


    /**
     * 获取会员中心
     *
     * @return
     */
    public static Observable<VipCenterBean> vipCentre() {
        // Empty map; the reply decodes into a VipCenterBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.vipCentre, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<VipCenterBean>, VipCenterBean>(VipCenterBean.class) {
                });
    }


    /**
     * 查询折扣列表
     *
     * @return
     */
    public static Observable<VipDecutBean> vipDecut() {
        // Empty map; the reply decodes into a VipDecutBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.vipDecut, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<VipDecutBean>, VipDecutBean>(VipDecutBean.class) {
                });
    }


    /**
     * 会员中心-保存会员
     *
     * @param agentType
     * @param id         {升级(0) , 升级(1), 升级(2)}
     * @param upStatus   {1, 普通升级超级  2 固定时间内升级超级，  3 短期升级普通}
     * @return
     */
    public static Observable<GetOrderBean> createServiceOrder(String agentType, String id, String upStatus) {
        // id is always put; agentType and upStatus are each dropped when empty.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(agentType)) {
            paramsMap.put("agentType", agentType);
        }
        paramsMap.put("id", id);
        if (!TextUtils.isEmpty(upStatus)) {
            paramsMap.put("upStatus", upStatus);
        }
        return Post(HttpUrlManager.createServiceOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }


    /**
     * 跳转支付页面
     *
     * @param id
     * @param pass
     * @return
     */
    public static Observable<Object> balancePayOrder(String id, String pass) {
        // Both id and pass are optional, so calling with both empty sends an empty map.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(id)) {
            paramsMap.put("id", id);
        }
        if (!TextUtils.isEmpty(pass)) {
            paramsMap.put("pass", pass);
        }
        return Post(HttpUrlManager.balancePayOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 微信充值
     *
     * @param id
     * @return
     */
    public static Observable<WxPayOrderBean> wxAppPay(String id) {
        // id is put unconditionally; the reply decodes into a WxPayOrderBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.wxAppPay, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<WxPayOrderBean>, WxPayOrderBean>(WxPayOrderBean.class) {
                });
    }


    /**
     * 预支付充值
     *
     * @param amount
     * @param payMode
     * @return
     */
    public static Observable<Object> preRecharge(double amount, int payMode) {
        // amount is formatted by String.valueOf(double), so 100 arrives as "100.0".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("amount", String.valueOf(amount));

        // only modes 1 and 3 map to a payType; all others send an empty value
        String payType = "";
        switch (payMode) {
            case 0:
                break;
            case 1:
                payType = "wxPay";
                break;
            case 2:
                break;
            case 3:
                payType = "bank";
                break;
        }

        // The key is put even when the switch left it at its initial value, so payType is always
        // present in the body.
        paramsMap.put("payType", payType);
        return Post(HttpUrlManager.preRecharge, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 我的钱包支付信息
     *
     * @return
     */
    public static Observable<MyPayInfoBean> myPayInfo() {
        // Empty map; the reply decodes into a MyPayInfoBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.myPayInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MyPayInfoBean>, MyPayInfoBean>(MyPayInfoBean.class) {
                });
    }


    /**
     * 查询是否初始化钱包
     *
     * @return
     */
    public static Observable<Boolean> isInitPass() {
        // Empty map; the reply is decoded as a Boolean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.isInitPass, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Boolean>, Boolean>(Boolean.class) {
                });
    }


    /**
     * 不满意
     *
     * @param orderPayId
     * @return
     */
    public static Observable<Object> refund(String orderPayId) {
        // orderPayId is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("orderPayId", orderPayId);
        return Post(HttpUrlManager.refund, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 申请退款
     *
     * @param orderPayId
     * @param reason
     * @return
     */
    public static Observable<Object> applyRefund(String orderPayId, String reason) {
        // orderPayId and reason are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("orderPayId", orderPayId);
        paramsMap.put("reason", reason);
        return Post(HttpUrlManager.applyRefund, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 申请行程外退款
     *
     * @param id
     * @return
     */
    public static Observable<Object> applyPasserbyRefund(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.applyPasserbyRefund, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 查询是否可以取消退款
     *
     * @param id
     * @return
     */
    public static Observable<IsShowRefund> isShowCancle(String id) {
        // id is put unconditionally; the reply decodes into an IsShowRefund.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.isShowCancle, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<IsShowRefund>, IsShowRefund>(IsShowRefund.class) {
                });
    }


    /**
     * 显示退款页面
     *
     * @param id
     * @return
     */
    public static Observable<ShowRefundBean> showRefund(String id) {
        // id is put unconditionally; the reply decodes into a ShowRefundBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.showRefund, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<ShowRefundBean>, ShowRefundBean>(ShowRefundBean.class) {
                });
    }


    /**
     * 退款状态详情
     *
     * @param id
     * @return
     */
    public static Observable<RefundDetailBean> getRefundDetail(String id) {
        // id is put unconditionally; the reply decodes into a RefundDetailBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getRefundDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RefundDetailBean>, RefundDetailBean>(RefundDetailBean.class) {
                });
    }


    /**
     * 退款原因列表
     *
     * @return
     */
    public static Observable<RefundReasonBean> refundReason() {
        // Empty map; the reply decodes into a RefundReasonBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.refundReason, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RefundReasonBean>, RefundReasonBean>(RefundReasonBean.class) {
                });
    }


    /**
     * 获取商品列表
     *
     * @param id
     * @return
     */
    public static Observable<BarGoodsListBean> barGoodsList(String id) {
        // id is put unconditionally. Unlike the other calls, the proxy names ApiResult as the
        // wrapper type rather than ApiResultChains, so the reply envelope is read with that type.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.barGoodsList, paramsMap)
                .execute(new CallClazzProxy<ApiResult<BarGoodsListBean>, BarGoodsListBean>(BarGoodsListBean.class) {
                });
    }


    /**
     * 商品详情
     *
     * @param id
     * @return
     */
    public static Observable<BarGoodsDetailsBean> barGoodsView(String id) {
        // id is put unconditionally; the reply decodes into a BarGoodsDetailsBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.barGoodsView, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarGoodsDetailsBean>, BarGoodsDetailsBean>(BarGoodsDetailsBean.class) {
                });
    }


    /**
     * 优惠券列表
     *
     * @param id 酒吧id
     * @return
     */
    public static Observable<BarCouponsBean> couponsList(String id) {
        // id is put unconditionally; the reply decodes into a BarCouponsBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.couponsList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarCouponsBean>, BarCouponsBean>(BarCouponsBean.class) {
                });
    }


    /**
     * 获取酒吧活动
     *
     * @param id
     * @return
     */
    public static Observable<BarActivitiesBean> queryActivity(String id) {
        // id is put unconditionally; the reply decodes into a BarActivitiesBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.queryActivity, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarActivitiesBean>, BarActivitiesBean>(BarActivitiesBean.class) {
                });
    }


    /**
     * 查询酒吧布局
     *
     * @param id
     * @return
     */
    public static Observable<BarLayoutBean> queryBarLayout(String id) {
        // id is put unconditionally; the reply decodes into a BarLayoutBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.queryBarLayout, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarLayoutBean>, BarLayoutBean>(BarLayoutBean.class) {
                });
    }


    /**
     * 座位信息状态
     *
     * @param id
     * @return
     */
    public static Observable<FindOrderBean> findOrderOnline(String id) {
        // id is put unconditionally; the reply decodes into a FindOrderBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.findOrderOnline, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<FindOrderBean>, FindOrderBean>(FindOrderBean.class) {
                });
    }


    /**
     * 选择的座位展示
     *
     * @param id
     * @return
     */
    public static Observable<Object> findSeatName(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.findSeatName, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 把商品加入购物车
     *
     * @param barId
     * @param productId
     * @param number
     * @return
     */
    public static Observable<Object> addProduct(String barId, String productId, int number) {
        // barId and productId are put unchecked; number is an int sent as text, so 2 becomes "2".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);
        paramsMap.put("productId", productId);
        paramsMap.put("number", String.valueOf(number));
        return Post(HttpUrlManager.addProduct, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 把商品移除购物车
     *
     * @param barId
     * @param productId
     * @param number
     * @return
     */
    public static Observable<Object> subtractProduct(String barId, String productId, int number) {
        // Same three keys as addProduct, sent to the subtract endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);
        paramsMap.put("productId", productId);
        paramsMap.put("number", String.valueOf(number));
        return Post(HttpUrlManager.subtractProduct, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 清空购物车
     *
     * @return
     */
    public static Observable<Object> clearCart() {
        // Empty map; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.clearCart, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 购物车列表
     *
     * @param id
     * @return
     */
    public static Observable<BarCartListBean> cartList(String id) {
        // id is put unconditionally; the reply decodes into a BarCartListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.cartList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarCartListBean>, BarCartListBean>(BarCartListBean.class) {
                });
    }


    /**
     * 立即加入
     *
     * @param agentType         微信传递WXA,支付宝传递ALI
     * @param barId
     * @param seatId
     * @param cleanCart
     * @param isChooseCoupons
     * @param couponsUserId
     * @param list
     * @param contactName
     * @param contactPhone
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<GetOrderBean> createOrder(String agentType, String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, List<BarCartListBean.ListBean> list, String contactName, String contactPhone, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // agentType is optional; barId and seatId are always put, and both booleans are sent as
        // "true" or "false".
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(agentType)) {
            paramsMap.put("agentType", agentType);
        }
        paramsMap.put("barId", barId);
        paramsMap.put("seatId", seatId);
        paramsMap.put("cleanCart", String.valueOf(cleanCart));
        paramsMap.put("isChooseCoupons", String.valueOf(isChooseCoupons));
        // The coupon id is sent only when one is given and isChooseCoupons is true, so with
        // isChooseCoupons false a leftover id is dropped. preOrder, by contrast, sends any
        // non-empty id.
        if (!TextUtils.isEmpty(couponsUserId) && isChooseCoupons) {
            paramsMap.put("couponsUserId", couponsUserId);
        }
        if (!TextUtils.isEmpty(contactName)) {
            paramsMap.put("contactName", contactName);
        }

        if (!TextUtils.isEmpty(contactPhone)) {
            paramsMap.put("contactPhone", contactPhone);
        }

        // Each cart line becomes {num, productId}: a line with number 3 and productId p1 gives
        // {num: "3", productId: p1}. A null or empty list sends no products key.
        if (list != null && !list.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("num", String.valueOf(list.get(i).getNumber()));
                data.put("productId", list.get(i).getProductId());
                finalList.add(data);
            }
            paramsMap.put("products", finalList);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.createOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }


    /**
     * 预下单
     *
     * @param barId
     * @param seatId
     * @param cleanCart
     * @param isChooseCoupons
     * @param couponsUserId
     * @param list
     * @return
     */
    public static Observable<BarOrderBean> preOrder(String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, List<BarCartListBean.ListBean> list) {
        // barId and seatId are always put, and the two booleans are sent as text.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);
        paramsMap.put("seatId", seatId);
        paramsMap.put("cleanCart", String.valueOf(cleanCart));
        paramsMap.put("isChooseCoupons", String.valueOf(isChooseCoupons));
        // Here the coupon id depends only on being non-empty, not on isChooseCoupons.
        if (!TextUtils.isEmpty(couponsUserId)) {
            paramsMap.put("couponsUserId", couponsUserId);
        }

        // Cart lines map to {num, productId} objects in list order, exactly as in createOrder.
        if (list != null && !list.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("num", String.valueOf(list.get(i).getNumber()));
                data.put("productId", list.get(i).getProductId());
                finalList.add(data);
            }
            paramsMap.put("products", finalList);
        }
        return Post(HttpUrlManager.preOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarOrderBean>, BarOrderBean>(BarOrderBean.class) {
                });
    }


    /**
     * 用户优惠券查询
     *
     * @param id          关联酒吧id或摇一摇的订桌id
     * @param totalAmount 总金额
     * @param type        类型: scan 扫码点单 , 不传默认 预支付订桌
     * @param page
     * @param size
     * @return
     */
    public static Observable<UserCouponsBean> couponUerlist(String id, double totalAmount, String type, int page, int size) {
        // id, totalAmount and type are put unconditionally, so a null type is still passed to the
        // map; totalAmount 58 becomes "58.0".
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        paramsMap.put("totalAmount", String.valueOf(totalAmount));
        paramsMap.put("type", type);

        // Paging is nested: page 2 and size 10 produce pageinfo {page: "2", size: "10"} instead of
        // the top-level page and size used by the other list calls.
        Map<String, String> pageinfoMap = new HashMap<>();
        pageinfoMap.put("page", String.valueOf(page));
        pageinfoMap.put("size", String.valueOf(size));
        paramsMap.put("pageinfo", pageinfoMap);
        return Post(HttpUrlManager.couponUerlist, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<UserCouponsBean>, UserCouponsBean>(UserCouponsBean.class) {
                });
    }


    /**
     * 取消订桌订单
     *
     * @param id
     * @return
     */
    public static Observable<Object> canclePayOrder(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);

        return Post(HttpUrlManager.canclePayOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }

    /**
     * 取消退款
     *
     * @param id
     * @return
     */
    public static Observable<Object> cancleRefund(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);

        return Post(HttpUrlManager.cancleRefund, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 取消支付
     *
     * @param orderPayId    支付id
     * @param orderTypeEnum 订单类型 (预定MVP大厅，预定会议室，会员购买，消费点单 )
     * @return
     */
    public static Observable<Object> cancelPayMoney(String orderPayId, String orderTypeEnum) {
        // orderPayId and orderTypeEnum are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("orderPayId", orderPayId);
        paramsMap.put("orderTypeEnum", orderTypeEnum);

        return Post(HttpUrlManager.cancelPayMoney, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 预热桌
     *
     * @param barId           酒吧id
     * @param contactName     联系人
     * @param contactPhone    手机号
     * @param isChooseCoupons 选择优惠券 true 是,false否
     * @param couponsUserId   优惠券id
     * @param packageName     预约时段名称
     * @param seatId          座位ID
     * @param seatTime        座位预约时间
     * @param products        商品数组
     * @return
     */
    public static Observable<BarOrderBean> preReserveTable(List<GoodsProductBean> products, String barId, String contactName, String contactPhone, boolean isChooseCoupons, String couponsUserId, String packageName, String seatId, String seatTime) {
        // barId is always put; contactName and contactPhone are optional here.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);

        if (!TextUtils.isEmpty(contactName)) {
            paramsMap.put("contactName", contactName);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            paramsMap.put("contactPhone", contactPhone);
        }
        // isChooseCoupons is sent as "true" or "false", and couponsUserId below depends only on
        // being non-empty, not on this flag.
        paramsMap.put("isChooseCoupons", String.valueOf(isChooseCoupons));

        if (!TextUtils.isEmpty(couponsUserId)) {
            paramsMap.put("couponsUserId", couponsUserId);
        }

        if (!TextUtils.isEmpty(packageName)) {
            paramsMap.put("packageName", packageName);
        }
        // seatId and seatTime are always put, null included.
        paramsMap.put("seatId", seatId);
        paramsMap.put("seatTime", seatTime);

        // Products map through getNum on GoodsProductBean, not getNumber as for cart lines; a
        // product with num 4 and productId g9 gives {num: "4", productId: g9}.
        if (products != null && !products.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("num", String.valueOf(products.get(i).getNum()));
                data.put("productId", products.get(i).getProductId());
                finalList.add(data);
            }
            paramsMap.put("products", finalList);
        }

        return Post(HttpUrlManager.preReserveTable, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarOrderBean>, BarOrderBean>(BarOrderBean.class) {
                });
    }


    /**
     * 立即预约
     *
     * @param products
     * @param agentType
     * @param barId
     * @param contactName
     * @param contactPhone
     * @param isChooseCoupons
     * @param couponsUserId
     * @param packageName
     * @param seatId
     * @param seatTime
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<GetOrderBean> reserveTable(List<GoodsProductBean> products, String agentType, String barId, String contactName, String contactPhone, boolean isChooseCoupons, String couponsUserId, String packageName, String seatId, String seatTime, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // agentType is optional; barId, contactName and contactPhone are always put here, whereas
        // preReserveTable drops empty contacts.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(agentType)) {
            paramsMap.put("agentType", agentType);
        }
        paramsMap.put("barId", barId);
        paramsMap.put("contactName", contactName);
        paramsMap.put("contactPhone", contactPhone);

        paramsMap.put("isChooseCoupons", String.valueOf(isChooseCoupons));

        // As in createOrder, the coupon id is sent only when non-empty and isChooseCoupons is
        // true.
        if (!TextUtils.isEmpty(couponsUserId) && isChooseCoupons) {
            paramsMap.put("couponsUserId", couponsUserId);
        }

        if (!TextUtils.isEmpty(packageName)) {
            paramsMap.put("packageName", packageName);
        }
        paramsMap.put("seatId", seatId);
        paramsMap.put("seatTime", seatTime);

        // Products are mapped through getNum in list order, as in preReserveTable.
        if (products != null && !products.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < products.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("num", String.valueOf(products.get(i).getNum()));
                data.put("productId", products.get(i).getProductId());
                finalList.add(data);
            }
            paramsMap.put("products", finalList);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.reserveTable, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }


    /**
     * 首页摇一摇
     *
     * @return
     */
    public static Observable<TableBean> getTableList(String json) {
        // Empty map; the caller's json becomes the body and the reply decodes into a TableBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getTableList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<TableBean>, TableBean>(TableBean.class) {
                });
    }


    /**
     * 酒吧详情-摇一摇
     *
     * @return
     */
    public static Observable<TableBean> getBarTableList(String json) {
        // Same json-body pattern as getTableList, sent to the bar endpoint.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.getBarTableList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<TableBean>, TableBean>(TableBean.class) {
                });
    }


    /**
     * 显示日历的时候获取酒吧可预定的最大天数
     *
     * @param barId
     * @param consumeDate
     * @return
     */
    public static Observable<BookTitleBean> queryBookingList(String barId, String consumeDate) {
        // barId and consumeDate are put unchecked. The endpoint is getBookingList, whose name
        // differs from this method's.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);
        paramsMap.put("consumeDate", consumeDate);
        return Post(HttpUrlManager.getBookingList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BookTitleBean>, BookTitleBean>(BookTitleBean.class) {
                });
    }


    /**
     * 查询座位预订详情
     *
     * @param barId
     * @param stId
     * @param consumeDate
     * @return
     */
    public static Observable<SeatBean> queryBookingDetail(String barId, String stId, String consumeDate) {
        // barId, stId and consumeDate are put unchecked; the reply decodes into a SeatBean through
        // the getBookingDetail endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);
        paramsMap.put("stId", stId);
        paramsMap.put("consumeDate", consumeDate);
        return Post(HttpUrlManager.getBookingDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<SeatBean>, SeatBean>(SeatBean.class) {
                });
    }


    /**
     * 获取酒吧评论列表
     *
     * @param json
     * @return
     */
    public static Observable<EvaluationListBean> getEvaluationList(String json) {
        // Empty map; the caller's json becomes the body and the reply decodes into an
        // EvaluationListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getEvaluationList, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<EvaluationListBean>, EvaluationListBean>(EvaluationListBean.class) {
                });
    }


    /**
     * 预眺桌
     *
     * @param json
     * @return
     */
    public static Observable<OderBean> preReleaseTable(String json) {
        // Empty map; the caller's json becomes the body and the reply decodes into an OderBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.preReleaseTable, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<OderBean>, OderBean>(OderBean.class) {
                });
    }


    /**
     * 发布桌
     *
     * @param json
     * @return
     */
    public static Observable<OderBean> getTableOrder(String json) {
        // Same json-body pattern and OderBean reply as preReleaseTable, sent to its own endpoint.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getTableOrder, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<OderBean>, OderBean>(OderBean.class) {
                });
    }


    /**
     * 首页结束摇桌
     *
     * @return
     */
    public static Observable<Object> completeTable(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.completeTable, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 首页取消摇桌
     *
     * @param id
     * @return
     */
    public static Observable<Object> cancelTable(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.cancelTable, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 移除订桌成员
     *
     * @param kickPin 被请出成员Pin
     * @param orderId 订单id
     * @return
     */
    public static Observable<Object> removeTableMember(String kickPin, String orderId) {
        // kickPin and orderId are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("kickPin", kickPin);
        paramsMap.put("orderId", orderId);
        return Post(HttpUrlManager.removeTableMember, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 同意申请
     *
     * @param id
     * @return
     */
    public static Observable<Object> agreeApply(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.agreeApply, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 拒绝申请
     *
     * @param id
     * @return
     */
    public static Observable<Object> refuseApply(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.refuseApply, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取订桌信息
     *
     * @param id
     * @return
     */
    public static Observable<TableMemberBean> getTableInfo(String id) {
        // id is put unconditionally; the reply decodes into a TableMemberBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getTableInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TableMemberBean>, TableMemberBean>(TableMemberBean.class) {
                });
    }

    /**
     * 获得订桌的订桌信息
     *
     * @param id
     * @return
     */
    public static Observable<GetOrderBean> applyTable(String id) {
        // id is put unconditionally; the reply decodes into a GetOrderBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.applyTable, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }

    /**
     * 加入桌子
     *
     * @param id
     * @return
     */
    public static Observable<GetOrderBean> applyAmount(String id) {
        // id is put unconditionally; the reply decodes into a GetOrderBean, as in applyTable.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.applyAmount, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }


    /**
     * 查询订桌详情
     *
     * @param id
     * @return
     */
    public static Observable<TableDetailBean> getTableDetail(String id) {
        // id is put unconditionally; the reply decodes into a TableDetailBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getTableDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TableDetailBean>, TableDetailBean>(TableDetailBean.class) {
                });
    }


    /**
     * 请求通话
     *
     * @param roomId
     * @param extContent
     * @return
     */
    public static Observable<Object> applyLink(String roomId, String extContent) {
        // roomId and extContent are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("roomId", roomId);
        paramsMap.put("extContent", extContent);
        return Post(HttpUrlManager.applyLink, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取礼物列表
     *
     * @return
     */
    public static Observable<GiftBean> getGiftList() {
        // Empty map; the reply decodes into a GiftBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getGiftList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GiftBean>, GiftBean>(GiftBean.class) {
                });
    }


    /**
     * 圈子详情
     *
     * @param id
     * @return
     */
    public static Observable<GroupDetailsBean> getGroupDetails(String id) {
        // id is put unconditionally; the reply decodes into a GroupDetailsBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.getGroupDetails, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GroupDetailsBean>, GroupDetailsBean>(GroupDetailsBean.class) {
                });
    }


    /**
     * 获取圈子成员
     *
     * @param showAgeSex
     * @param showOwner
     * @param showIdVerfiy
     * @param showUserLevel
     * @param showWealthLevel
     * @param tid
     * @return
     */
    public static Observable<AllGroupMemberBean> getAllGroupMembers(String showAgeSex, String showOwner, String showIdVerfiy, String showUserLevel, String showWealthLevel, String tid) {
        // Each of the five show flags is a string and is dropped when empty, so passing only
        // showOwner "1" sends showOwner and tid alone.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(showAgeSex)) {
            paramsMap.put("showAgeSex", showAgeSex);
        }

        if (!TextUtils.isEmpty(showOwner)) {
            paramsMap.put("showOwner", showOwner);
        }

        if (!TextUtils.isEmpty(showIdVerfiy)) {
            paramsMap.put("showIdVerfiy", showIdVerfiy);
        }

        if (!TextUtils.isEmpty(showUserLevel)) {
            paramsMap.put("showUserLevel", showUserLevel);
        }
        if (!TextUtils.isEmpty(showWealthLevel)) {
            paramsMap.put("showWealthLevel", showWealthLevel);
        }
        // tid is the one key put without a check.
        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.getAllGroupMembers, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AllGroupMemberBean>, AllGroupMemberBean>(AllGroupMemberBean.class) {
                });
    }


    /**
     * 是否保存群名称
     *
     * @param isSaveMail
     * @param tid
     * @return
     */
    public static Observable<Object> saveGroup(String isSaveMail, String tid) {
        // isSaveMail and tid are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("isSaveMail", isSaveMail);
        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.saveGroup, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 删除解散群
     *
     * @param id tid, 圈子id
     * @return
     */
    public static Observable<Object> removeGroup(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.removeGroup, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }

    /**
     * 离开群
     *
     * @param id
     * @return
     */
    public static Observable<Object> leaveGroup(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.leaveGroup, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 修改群名称
     *
     * @param tid
     * @param tname
     * @return
     */
    public static Observable<Object> modifyGroupName(String tid, String tname) {
        // tid and tname are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("tid", tid);
        paramsMap.put("tname", tname);
        return Post(HttpUrlManager.modifyGroupName, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 修改群邀请模式(仅群管理)
     *
     * @param isOnlyAdmin
     * @param tid
     * @return
     */
    public static Observable<Object> modifyGroupInviteMode(String isOnlyAdmin, String tid) {
        // isOnlyAdmin and tid are both put unchecked; isOnlyAdmin is a string flag.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("isOnlyAdmin", isOnlyAdmin);

        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.modifyGroupInviteMode, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 客户服务
     *
     * @return
     */
    public static Observable<CustomerBean> getCustomerService() {
        // Empty map; the reply decodes into a CustomerBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getCustomerService, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<CustomerBean>, CustomerBean>(CustomerBean.class) {
                });
    }


    /**
     * 资金明細
     *
     * @return
     */
    public static Observable<DeclarationBean> getDeclarationList() {
        // Empty map; the reply decodes into a DeclarationBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getDeclarationList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<DeclarationBean>, DeclarationBean>(DeclarationBean.class) {
                });
    }


    /**
     * 首页推荐桌列表
     *
     * @return
     */
    public static Observable<TableBean> getRecommendTableList() {
        // Empty map; the reply decodes into a TableBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getRecommendTableList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TableBean>, TableBean>(TableBean.class) {
                });
    }


    /**
     * 意见反馈
     *
     * @param json
     * @return
     */
    public static Observable<TableBean> submitFeedBack(String json) {
        // Empty map; the caller's json becomes the body, and the reply is decoded into a
        // TableBean.
        HttpPostParams paramsMap = new HttpPostParams();

        return Post(HttpUrlManager.submitFeedBack, paramsMap)
                .upJson(json).execute(new CallClazzProxy<ApiResultChains<TableBean>, TableBean>(TableBean.class) {
                });
    }


    /**
     * 转移圈子
     *
     * @param isLeave
     * @param newPin
     * @param tid
     * @return
     */
    public static Observable<Object> changeOwner(String isLeave, String newPin, String tid) {
        // isLeave, newPin and tid are all put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("isLeave", isLeave);
        paramsMap.put("newPin", newPin);
        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.changeOwner, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 踢出群
     *
     * @param pins
     * @param tid
     * @return
     */
    public static Observable<Object> kick(List<String> pins, String tid) {
        // pins is put as a List; its encoding is left to HttpPostParams.putNormalParams inside
        // Post. tid is put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("pins", pins);
        paramsMap.put("tid", tid);

        return Post(HttpUrlManager.kick, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 邀请群成员
     *
     * @param isMagree
     * @param msg
     * @param pins
     * @param tid
     * @return
     */
    public static Observable<Object> invitate(String isMagree, String msg, List<String> pins, String tid) {
        // isMagree and msg are optional; pins and tid are always put.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(isMagree)) {
            paramsMap.put("isMagree", isMagree);
        }
        if (!TextUtils.isEmpty(msg)) {
            paramsMap.put("msg", msg);
        }

        paramsMap.put("pins", pins);
        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.invitate, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 创建圈子
     *
     * @param members
     * @return
     */
    public static Observable<Object> create(List<String> members) {
        // members is put as a List, with no emptiness check.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("members", members);
        return Post(HttpUrlManager.create, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 订桌历史
     *
     * @param page
     * @param size
     * @param type   不需要表示所有   使用时间筛选
     * @param time
     * @param status 不需要表示所有   取消
     * @return
     */
    public static Observable<MerchantsCenterBean> getMerchantOrderList(int page, int size, String type, long time, String status) {
        // page, size, type and status are always put, so a null type or status still reaches the
        // map.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        paramsMap.put("type", type);

        // A time of 0 leaves the key out. Any other long is sent as its decimal text, so 1000
        // becomes "1000".
        if (time != 0) {
            paramsMap.put("time", String.valueOf(time));
        }

        paramsMap.put("status", status);
        return Post(HttpUrlManager.getMerchantOrderList, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MerchantsCenterBean>, MerchantsCenterBean>(MerchantsCenterBean.class) {
                });
    }


    /**
     * 商户的今日总收益
     *
     * @return
     */
    public static Observable<TodayEarningBean> getTodayEarning() {
        // Empty map; the reply decodes into a TodayEarningBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getTodayEarning, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<TodayEarningBean>, TodayEarningBean>(TodayEarningBean.class) {
                });
    }


    /**
     * 商户的历史收益
     *
     * @param type     7天历史收益传入7 ,30天历史收益传入30 ,4个月内历史收益传入   120
     * @return
     */
    public static Observable<HistoryEarningBean> getHistoryEarning(String type) {
        // type is put unconditionally; the reply decodes into a HistoryEarningBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("type", type);
        return Post(HttpUrlManager.getHistoryEarning, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<HistoryEarningBean>, HistoryEarningBean>(HistoryEarningBean.class) {
                });
    }


    /**
     * 获取商家下各个栏目的预约状态
     *
     * @return
     */
    public static Observable<MerchantBookingDetailBean> getMerchantBookingDetail() {
        // Empty map; the reply decodes into a MerchantBookingDetailBean.
        HttpPostParams paramsMap = new HttpPostParams();
        return Post(HttpUrlManager.getMerchantBookingDetail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MerchantBookingDetailBean>, MerchantBookingDetailBean>(MerchantBookingDetailBean.class) {
                });
    }


    /**
     * 立即加入
     *
     * @param agentType         微信传递WXA,支付宝传递ALI
     * @param barId
     * @param seatId
     * @param cleanCart
     * @param isChooseCoupons
     * @param couponsUserId
     * @param barPayWay         支付方式(微信传递:WECHAT,支付宝传递:ALI,浑币支付:COIN)
     * @param list
     * @return
     */
    public static Observable<GetOrderBean> barCreateOrder(String agentType, String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, String barPayWay, List<BarCartListBean.ListBean> list) {
        // agentType is optional; barId and seatId are always put, and both booleans are sent as
        // text.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(agentType)) {
            paramsMap.put("agentType", agentType);
        }
        paramsMap.put("barId", barId);
        paramsMap.put("seatId", seatId);
        paramsMap.put("cleanCart", String.valueOf(cleanCart));
        paramsMap.put("isChooseCoupons", String.valueOf(isChooseCoupons));
        // barPayWay is put unconditionally, unlike agentType above.
        paramsMap.put("barPayWay", barPayWay);
        // Same coupon rule as createOrder: the id is sent only when non-empty and isChooseCoupons
        // is true.
        if (!TextUtils.isEmpty(couponsUserId) && isChooseCoupons) {
            paramsMap.put("couponsUserId", couponsUserId);
        }


        // Cart lines map to {num, productId} in list order; an empty list sends no products key.
        if (list != null && !list.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("num", String.valueOf(list.get(i).getNumber()));
                data.put("productId", list.get(i).getProductId());
                finalList.add(data);
            }
            paramsMap.put("products", finalList);
        }

        return Post(HttpUrlManager.barCreateOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<GetOrderBean>, GetOrderBean>(GetOrderBean.class) {
                });
    }


    /**
     * 预下单
     *
     * @param barId
     * @param seatId
     * @param cleanCart
     * @param isChooseCoupons
     * @param couponsUserId
     * @param list
     * @param appVersion
     * @param deviceId
     * @param deviceTypeSkyEnum
     * @return
     */
    public static Observable<BarOrderBean> barPreOrder(String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, List<BarCartListBean.ListBean> list, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Same core map as preOrder, with the coupon id depending only on being non-empty, plus
        // three optional device fields at the end.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("barId", barId);
        paramsMap.put("seatId", seatId);
        paramsMap.put("cleanCart", String.valueOf(cleanCart));
        paramsMap.put("isChooseCoupons", String.valueOf(isChooseCoupons));
        if (!TextUtils.isEmpty(couponsUserId)) {
            paramsMap.put("couponsUserId", couponsUserId);
        }

        // Cart lines map to {num, productId} exactly as in preOrder.
        if (list != null && !list.isEmpty()) {
            List<Map<String, String>> finalList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                Map<String, String> data = new HashMap<>();
                data.put("num", String.valueOf(list.get(i).getNumber()));
                data.put("productId", list.get(i).getProductId());
                finalList.add(data);
            }
            paramsMap.put("products", finalList);
        }

        if (!TextUtils.isEmpty(appVersion)) {
            paramsMap.put("appVersion", appVersion);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            paramsMap.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(deviceTypeSkyEnum)) {
            paramsMap.put("deviceTypeSkyEnum", deviceTypeSkyEnum);
        }
        return Post(HttpUrlManager.barPreOrder, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<BarOrderBean>, BarOrderBean>(BarOrderBean.class) {
                });
    }


    /**
     * 用户优惠券查询
     *
     * @param type        类型: scan 扫码点单 , 不传默认 预支付订桌
     * @param id          关联酒吧id或摇一摇的订桌id
     * @param totalAmount 总金额
     * @param page
     * @param size
     * @return
     */
    public static Observable<MerchantCouponsBean> couponlist(String type, String id, double totalAmount, int page, int size) {
        // Same shape as couponUerlist, with type put first; the request goes to a different
        // endpoint and decodes into a MerchantCouponsBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("type", type);

        paramsMap.put("id", id);
        paramsMap.put("totalAmount", String.valueOf(totalAmount));

        // Paging is nested under pageinfo as in couponUerlist: page 1 and size 20 give {page: "1",
        // size: "20"}.
        Map<String, String> pageinfoMap = new HashMap<>();
        pageinfoMap.put("page", String.valueOf(page));
        pageinfoMap.put("size", String.valueOf(size));
        paramsMap.put("pageinfo", pageinfoMap);
        return Post(HttpUrlManager.couponlist, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MerchantCouponsBean>, MerchantCouponsBean>(MerchantCouponsBean.class) {
                });
    }


    /**
     * 完成配送
     *
     * @param id
     * @return
     */
    public static Observable<Object> finishDistribut(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.finishDistribut, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 完成订单
     *
     * @param id
     * @return
     */
    public static Observable<Object> finishPay(String id) {
        // id is put unconditionally.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.finishPay, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 订单详情
     *
     * @param id
     * @return
     */
    public static Observable<MerchantOrderBean> getMerchantOrderDetail(String id) {
        // Posts to the same myOrderInfo endpoint as myOrderInfo but decodes the reply into a
        // MerchantOrderBean instead of OrderListBean.ListBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.myOrderInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<MerchantOrderBean>, MerchantOrderBean>(MerchantOrderBean.class) {
                });
    }


    /**
     * 发送红包
     *
     * @param count          个数
     * @param money          面额
     * @param payPassword    支付密码
     * @param sendType       发送类型 private 私密 , public 公开 ,group 群组,
     * @param sendTypeId     群组id 发子群红包时传
     * @param wishWord       祝福语
     * @param packageType    红包类型（lucky 拼手气 , average 普通 ,exclusive 专属,）
     * @return
     */
    public static Observable<Object> send(String count, String money, String payPassword, String sendType, String sendTypeId, String wishWord, String packageType) {
        // All seven values are put unconditionally and already as text. sendTypeId is passed even
        // for a non-group send, null included.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("count", count);

        paramsMap.put("money", money);
        paramsMap.put("payPassword", payPassword);
        paramsMap.put("sendType", sendType);
        paramsMap.put("sendTypeId", sendTypeId);
        paramsMap.put("wishWord", wishWord);
        paramsMap.put("packageType", packageType);

        return Post(HttpUrlManager.send, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取红包状态
     *
     * @param id
     * @return
     */
    public static Observable<Object> status(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.status, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 领取红包
     *
     * @param id
     * @return
     */
    public static Observable<Object> receive(String id) {
        // id is put unconditionally; the reply is decoded only as a plain Object.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.receive, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取红包详情
     *
     * @param id
     * @return
     */
    public static Observable<RedPacketDetailsBean> detail(String id) {
        // id is put unconditionally; the reply decodes into a RedPacketDetailsBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.detail, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RedPacketDetailsBean>, RedPacketDetailsBean>(RedPacketDetailsBean.class) {
                });
    }


    /**
     * 批量 设置或取消成员管理员(圈主自己不能请出自己)
     *
     * @param doStatus 设置/取消   true 设置 false 取消
     * @param members  成员pin
     * @param tid      圈子id
     * @return
     */
    public static Observable<Object> handleManager(boolean doStatus, List<String> members, String tid) {
        // doStatus is sent as "true" or "false"; members is put as a List and tid unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("doStatus", String.valueOf(doStatus));
        paramsMap.put("members", members);
        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.handleManager, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 对该组群成员只读，群内其他人不可见
     *
     * @param memberProtect false 关闭  true 开启
     * @param tid           圈子id
     * @return
     */
    public static Observable<Object> memberProtect(boolean memberProtect, String tid) {
        // memberProtect is sent as "true" or "false"; tid is put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("memberProtect", String.valueOf(memberProtect));
        paramsMap.put("tid", tid);

        return Post(HttpUrlManager.memberProtect, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 圈子成员添加禁言
     *
     * @param noSpeaking true 禁言 false 取消禁言
     * @param mutePin    禁言或取消禁言的成员pin
     * @param tid        圈子id
     * @return
     */
    public static Observable<Object> muteTlist(boolean noSpeaking, String mutePin, String tid) {
        // noSpeaking is sent as text; mutePin and tid are put unchecked.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("noSpeaking", String.valueOf(noSpeaking));
        paramsMap.put("mutePin", mutePin);
        paramsMap.put("tid", tid);

        return Post(HttpUrlManager.muteTlist, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 圈子所有成员设置/取消禁言
     *
     * @param noSpeaking true 禁言 false 取消禁言
     * @param tid        圈子id
     * @return
     */
    public static Observable<Object> muteTlistAll(boolean noSpeaking, String tid) {
        // noSpeaking is sent as text with tid, and no member pin, unlike muteTlist.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("noSpeaking", String.valueOf(noSpeaking));
        paramsMap.put("tid", tid);
        return Post(HttpUrlManager.muteTlistAll, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                });
    }


    /**
     * 获取收红包历史汇总信息
     *
     * @param queryDate
     * @return
     */
    public static Observable<RedPacketHistoryInfoBean> findReceiveCountInfo(String queryDate) {
        // queryDate is put unchecked; the reply decodes into a RedPacketHistoryInfoBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("queryDate", queryDate);

        return Post(HttpUrlManager.findReceiveCountInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RedPacketHistoryInfoBean>, RedPacketHistoryInfoBean>(RedPacketHistoryInfoBean.class) {
                });
    }


    /**
     * 获取发红包历史汇总信息
     *
     * @param queryDate
     * @return
     */
    public static Observable<RedPacketHistoryInfoBean> findSendCountInfo(String queryDate) {
        // Same map as findReceiveCountInfo, sent to the send-side endpoint and decoded into the
        // same bean type.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("queryDate", queryDate);

        return Post(HttpUrlManager.findSendCountInfo, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RedPacketHistoryInfoBean>, RedPacketHistoryInfoBean>(RedPacketHistoryInfoBean.class) {
                });
    }


    /**
     * 查询谁发给我的红包历史
     *
     * @param queryDate
     * @param page
     * @param size
     * @return
     */
    public static Observable<RedPacketRecordReceiveBean> queryReceiveHistory(String queryDate, int page, int size) {
        // queryDate is put unchecked and page and size are always sent as text.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("queryDate", queryDate);

        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.queryReceiveHistory, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RedPacketRecordReceiveBean>, RedPacketRecordReceiveBean>(RedPacketRecordReceiveBean.class) {
                });
    }


    /**
     * 查询我发送的红包历史
     *
     * @param queryDate
     * @param page
     * @param size
     * @return
     */
    public static Observable<RedPacketRecordSendBean> querySendHistory(String queryDate, int page, int size) {
        // Same map shape as queryReceiveHistory, sent to the send-side endpoint and decoded into a
        // RedPacketRecordSendBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("queryDate", queryDate);

        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.querySendHistory, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<RedPacketRecordSendBean>, RedPacketRecordSendBean>(RedPacketRecordSendBean.class) {
                });
    }


    /**
     * 圈子管理员
     *
     * @param id
     * @return
     */
    public static Observable<AllGroupMemberBean> queryTeamAdmin(String id) {
        // id is put unconditionally; the reply decodes into an AllGroupMemberBean.
        HttpPostParams paramsMap = new HttpPostParams();
        paramsMap.put("id", id);
        return Post(HttpUrlManager.queryTeamAdmin, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AllGroupMemberBean>, AllGroupMemberBean>(AllGroupMemberBean.class) {
                });
    }


    /**
     * 分页查出圈子成员（去除自己）
     *
     * @param nickInTeam
     * @param tid
     * @param page
     * @param size
     * @return
     */
    public static Observable<AllGroupMemberBean> queryTeamCommon(String nickInTeam, String tid, int page, int size) {
        // nickInTeam is optional; tid and paging are always sent.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(nickInTeam)) {
            paramsMap.put("nickInTeam", nickInTeam);
        }
        paramsMap.put("tid", tid);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));
        return Post(HttpUrlManager.queryTeamCommon, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AllGroupMemberBean>, AllGroupMemberBean>(AllGroupMemberBean.class) {
                });
    }


    /**
     * 查询成员除我自己之外(自己退群不查出)
     *
     * @param nickInTeam
     * @param tid
     * @param page
     * @param size
     * @return
     */
    public static Observable<AllGroupMemberBean> queryTeamUsersExceptMe(String nickInTeam, String tid, int page, int size) {
        // Same map shape as queryTeamCommon, sent to its own endpoint and decoded into the same
        // AllGroupMemberBean type.
        HttpPostParams paramsMap = new HttpPostParams();
        if (!TextUtils.isEmpty(nickInTeam)) {
            paramsMap.put("nickInTeam", nickInTeam);
        }
        paramsMap.put("tid", tid);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("size", String.valueOf(size));

        return Post(HttpUrlManager.queryTeamUsersExceptMe, paramsMap)
                .execute(new CallClazzProxy<ApiResultChains<AllGroupMemberBean>, AllGroupMemberBean>(AllGroupMemberBean.class) {
                });
    }

    /**
     * Every POST in this class funnels through here, so the header reset and caching policy live
     * in one place; callers may still replace the body with a later upJson.
     */
    public static PostRequest Post(HttpUrlManager httpUrlManager, HttpPostParams paramsMap) {
        // The parameter map is serialized once, and the resulting text serves both as the request
        // body and as part of the cache key.
        String rawJson = HttpPostParams.putNormalParams(paramsMap);
        StringBuilder cacheKeyBuilder = new StringBuilder();
        // The key joins endpoint value, an underscore and the serialized body, so two calls to one
        // endpoint with different parameters cache separately, while identical parameters share
        // one entry.
        cacheKeyBuilder.append(httpUrlManager.getValue()).append("_").append(rawJson);
        // Cached endpoints get a cache time of -1, a Gson disk converter and the
        // cache-and-remote-distinct mode, under which a subscriber may receive a cached result and
        // then a fresh one when the two differ.
        if (httpUrlManager.isNeedCache()) {
            return EasyHttp.post(httpUrlManager.getValue())
                    .cacheTime(-1)
                    .cacheDiskConverter(new GsonDiskConverter())
                    .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                    .removeAllHeaders()
                    .headers(new HttpHeadersManger(true))
                    .cacheKey(cacheKeyBuilder.toString())
                    .upJson(rawJson);
        } else {
            // Uncached endpoints get the same header reset and JSON body with no cache settings;
            // the key built above is not attached here.
            return EasyHttp.post(httpUrlManager.getValue())
                    .removeAllHeaders()
                    .headers(new HttpHeadersManger(true))
                    .upJson(rawJson);
        }
    }


    /**
     * Query-string counterpart of Post: the URL is the endpoint value with path appended, and the
     * same header reset and cache rules apply.
     */
    public static GetRequest Get(HttpUrlManager httpUrlManager, String path, HttpGetParams paramsMap) {
        // Wraps the caller's urlParamsMap in a new HttpGetParams, which is what gets attached as
        // the request parameters.
        HttpGetParams params = new HttpGetParams(paramsMap.urlParamsMap);
        // Only the data entry feeds the cache key, and path is not part of it. If data is absent,
        // get returns null and StringBuilder appends the text "null".
        String rawJson = params.urlParamsMap.get("data");
        StringBuilder cacheKeyBuilder = new StringBuilder();
        cacheKeyBuilder.append(httpUrlManager.getValue()).append("_").append(rawJson);
        if (httpUrlManager.isNeedCache()) {
            // Cached GETs use the same cache time, converter and distinct mode as cached POSTs,
            // with headers reset before the managed headers are applied.
            return EasyHttp.get(httpUrlManager.getValue() + path)
                    .cacheTime(-1)
                    .cacheDiskConverter(new GsonDiskConverter())
                    .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                    .cacheKey(cacheKeyBuilder.toString())
                    .removeAllHeaders()
                    .headers(new HttpHeadersManger(true))
                    .params(params);
        } else {
            // Uncached GETs reset the headers and attach the parameters with no cache settings.
            return EasyHttp.get(httpUrlManager.getValue() + path)
                    .removeAllHeaders()
                    .headers(new HttpHeadersManger(true))
                    .params(params);
        }
    }


}
