/*
 * Sends app requests to the server through EasyHttpManager and hands each outcome to the screen
 * held in mView. Each method casts mView to the PresenterView sub-interface it needs, so the
 * screen must implement that interface. Most methods build an Rx chain, add threading and a
 * lifecycle binding, and subscribe a ResultObserver. onNext goes to the screen's success callback
 * and AnalysisWringTips to its failure callback, and in most cases a checkView() test comes first.
 * Two chain styles appear: one casts mView.getContext() to BaseActivity and binds to
 * ActivityEvent.DESTROY, the other uses the project's RxSchedulers.ioMain and bindToLifecycle
 * helpers. getLocationList and downloadUrl leave this pattern: they call the AMap POI search and
 * the EasyHttp downloader directly, with callback objects instead of Rx.
 */
package com.lanrilix.redjixing.presentModel;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.AvatarDefaultBean;
import com.lanrilix.redjixing.bean.UpdateBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.util.Log;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanrilix.redjixing.bean.AddFriendBean;
import com.lanrilix.redjixing.bean.AttentionBean;
import com.lanrilix.redjixing.bean.AttentionFriendBean;
import com.lanrilix.redjixing.bean.BarDetailBean;
import com.lanrilix.redjixing.bean.CityDataBean;
import com.lanrilix.redjixing.bean.FavourableActivityBean;
import com.lanrilix.redjixing.bean.FavourableListBean;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.bean.HomeActivityTagBean;
import com.lanrilix.redjixing.bean.HomeBannerBean;
import com.lanrilix.redjixing.bean.HomeBarData;
import com.lanrilix.redjixing.bean.HomeDataBean;
import com.lanrilix.redjixing.bean.HotBarBean;
import com.lanrilix.redjixing.bean.RedCardBean;
import com.lanrilix.redjixing.bean.TeamListBean;
import java.util.List;
import com.basic.modular.bean.UserSelfBean;
import com.lanrilix.redjixing.bean.BookTitleBean;
import com.lanrilix.redjixing.bean.CommentBean;
import com.lanrilix.redjixing.bean.CommentItemBean;
import com.lanrilix.redjixing.bean.NearPeopleBean;
import com.lanrilix.redjixing.bean.TableBean;
import java.io.File;
import com.basic.modular.gift.GiftBean;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.EvaluationListBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.GroupDetailsBean;
import com.lanrilix.redjixing.bean.OderBean;
import com.lanrilix.redjixing.bean.SeatBean;
import com.lanrilix.redjixing.bean.TableDetailBean;
import com.lanrilix.redjixing.bean.TableMemberBean;
import com.lanrilix.redjixing.bean.CustomerBean;
import com.lanrilix.redjixing.bean.DeclarationBean;
import com.lanrilix.redjixing.bean.HistoryEarningBean;
import com.lanrilix.redjixing.bean.MerchantBookingDetailBean;
import com.lanrilix.redjixing.bean.MerchantCouponsBean;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.bean.MerchantsCenterBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.bean.TodayEarningBean;
import com.basic.modular.bean.RealVerifyResultBean;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.lanrilix.redjixing.bean.PostCommentListBean;
import com.basic.modular.bean.IdCardBean;
import com.basic.modular.bean.IdCardVerifyResultBean;
import com.basic.modular.bean.VerifyTokenBean;
import com.lanrilix.redjixing.bean.MineInfoBean;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
import com.basic.modular.util.LogUtil;
import com.lanrilix.redjixing.bean.AccountBean;
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.BlackListBean;
import com.lanrilix.redjixing.bean.CarListBean;
import com.lanrilix.redjixing.bean.InviteActivityBean;
import com.lanrilix.redjixing.bean.MerchantCheckOrderBean;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.QrCodeInfoBean;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.BankNameBean;
import com.lanrilix.redjixing.bean.BuildClassStatisticsBean;
import com.lanrilix.redjixing.bean.BuildStatisticsBean;
import com.lanrilix.redjixing.bean.GiftDetailsBean;
import com.lanrilix.redjixing.bean.LevelWealthBean;
import com.lanrilix.redjixing.bean.RechargeBean;
import com.lanrilix.redjixing.bean.TransactionRecordBean;
import com.lanrilix.redjixing.bean.VipCenterBean;
import com.lanrilix.redjixing.bean.VipChargeBean;
import com.lanrilix.redjixing.bean.WhoSeeMeBean;
import com.lanrilix.redjixing.bean.WithdrawalRuleBean;
import com.basic.modular.bean.BarCartListBean;
import com.lanrilix.redjixing.bean.BarActivitiesBean;
import com.lanrilix.redjixing.bean.BarCouponsBean;
import com.lanrilix.redjixing.bean.BarGoodsDetailsBean;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.lanrilix.redjixing.bean.BarLayoutBean;
import com.lanrilix.redjixing.bean.FindOrderBean;
import com.lanrilix.redjixing.bean.IsShowRefund;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.bean.RefundDetailBean;
import com.lanrilix.redjixing.bean.RefundReasonBean;
import com.lanrilix.redjixing.bean.ShowRefundBean;
import com.lanrilix.redjixing.bean.VipDecutBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.basic.modular.bean.GoodsProductBean;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.RedPacketDetailsBean;
import com.lanrilix.redjixing.bean.RedPacketHistoryInfoBean;
import com.lanrilix.redjixing.bean.RedPacketRecordReceiveBean;
import com.lanrilix.redjixing.bean.RedPacketRecordSendBean;
import com.lanrilix.redjixing.bean.UserCouponsBean;

/**
 * mView and checkView() come from BaseModel. This class declares no fields of its own, so calls
 * share only the view reference and keep no request state. Each subscription is independent, so
 * when several requests overlap, their callbacks reach the view in the order the responses
 * complete, not the order the methods were called. Any value a callback needs must be captured by
 * the anonymous observer, which is why echoed parameters must stay effectively final.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    /**
     * Both outcomes go to the single loginOutResult callback. Success passes the raw response with
     * code 0 and a null message. Failure passes null with the exception's code and message. The
     * view therefore decides the outcome from those values, not from which method fired. This
     * chain has no BaseActivity cast; its threading and unsubscription come from the RxSchedulers
     * helpers.
     */
    @Override
    public void loginOut() {
        EasyHttpManager.loginOut().compose(RxSchedulers.ioMain()).compose(RxSchedulers.bindToLifecycle(mView)).subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object result) {
                // checkView() is tested when the response arrives, not when the request is sent.
                // If it returns false the response is discarded, and the view hears nothing from
                // this call.
                if (checkView()) {
                    ((PresenterView.LoginOutView) mView).loginOutResult(result, 0, null);
                }
            }

            @Override
            public void AnalysisWringTips(AnalysisException ex) {
                if (checkView()) {
                    ((PresenterView.LoginOutView) mView).loginOutResult(null, ex.getCode(), ex.getMsg());
                }
            }
        });
    }


    /**
     * The thirteen strings go to EasyHttpManager.login in declaration order, with no checks. Every
     * one is a String, so swapping two arguments at a call site compiles and silently sends the
     * wrong fields. The AccountLoginBean goes to loinSuccess. loginOauth, loginOauthBind and
     * businessLogin report to the same two callbacks, so a screen that can start more than one of
     * them must track which one it started.
     */
    @Override
    public void login(String account, String pass, String deviceModel, String mac, String imei, String center,
                      String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // The chain subscribes on a new thread and moves to io, then to the Android main thread.
        // Only the last observeOn decides where the observer runs, so loinSuccess and loinFail run
        // on the main thread. mView.getContext() is cast to BaseActivity while the chain is being
        // built. Any other context type throws ClassCastException there, before subscribe is
        // reached. bindUntilEvent(ActivityEvent.DESTROY) ends the subscription when that activity
        // emits DESTROY.
        EasyHttpManager.login(account, pass, deviceModel, mac, imei, center, softwareVersion, machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
                        // The bean is passed on as received; no field of it is read here. Storing
                        // the token or account data is the view's job.
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinSuccess(accountLoginBean);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        // On failure only the code and message reach loinFail; no partial bean is
                        // produced.
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinFail(ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * A loginToken takes the place of account and password. The rest of the twelve strings match
     * login's device fields and are forwarded in the same order. The result arrives at loinSuccess
     * or loinFail exactly as a password login would. A view that offers both paths cannot tell
     * them apart from the callback alone.
     */
    @Override
    public void loginOauth(String loginToken, String deviceModel, String mac, String imei, String center,
                           String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // The same three-step scheduling and DESTROY binding as login apply here. A context that
        // is not a BaseActivity fails while the chain is built.
        EasyHttpManager.loginOauth(loginToken, deviceModel, mac, imei, center, softwareVersion, machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinSuccess(accountLoginBean);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinFail(ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * This call adds openid and bindPhoneType to the parameters but reports through the same LoginView callbacks
     * as login and loginOauth. It carries the same call-time requirement that the view's context
     * is a BaseActivity.
     */
    @Override
    public void loginOauthBind(String loginToken, String deviceModel, String openid, String bindPhoneType, String mac, String imei,
                               String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Fourteen strings are forwarded, with openid and bindPhoneType placed between deviceModel
        // and mac. That position matters because all fourteen are Strings, and a misplaced pair
        // would still compile.
        EasyHttpManager.loginOauthBind(loginToken, deviceModel, openid, bindPhoneType, mac, imei, center, softwareVersion, machineVersion,
                netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
                        // The bean reaches the same loinSuccess as the other login calls, so any
                        // follow-up after binding is decided by the view.
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinSuccess(accountLoginBean);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinFail(ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * This call shares the LoginView callbacks with the other login calls.
     */
    @Override
    public void businessLogin(String account, String pass, String deviceModel, String mac, String imei,
                              String center, String softwareVersion, String machineVersion, String netType, String cityCode,
                              String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // The parameters match login one for one and are forwarded in the same order. Only the
        // EasyHttpManager endpoint differs, so a mix-up between this call and login is not caught
        // by the types.
        EasyHttpManager.businessLogin(account, pass, deviceModel, mac, imei, center, softwareVersion, machineVersion,
                netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinSuccess(accountLoginBean);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginView) mView).loinFail(ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Both outcomes go through loginSwitchInResult on MerchantSwitchView: success as (bean, 0,
     * null), failure as (null, code, msg). Unlike login there is a single entry point, so the view
     * branches on the null bean or the message. The twelve strings are forwarded in declaration
     * order.
     */
    @Override
    public void switchIn(String account, String deviceModel, String mac, String imei, String center,
                         String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        EasyHttpManager.switchIn(account, deviceModel, mac, imei, center, softwareVersion, machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
                        if (checkView()) {
                            ((PresenterView.MerchantSwitchView) mView).loginSwitchInResult(accountLoginBean, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.MerchantSwitchView) mView).loginSwitchInResult(null, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * This call is parallel to switchIn and takes the same parameters.
     * It reports through SwitchToUserView.
     */
    @Override
    public void switchToUser(String account, String deviceModel, String mac, String imei, String center,
                             String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion,
                             String deviceId, String deviceTypeSkyEnum) {
        // Twelve strings are forwarded in declaration order. This uses the BaseActivity cast like
        // switchIn, so calling it from a view whose context is another type throws while the chain
        // is built.
        EasyHttpManager.switchToUser(account, deviceModel, mac, imei, center, softwareVersion, machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
                        // The bean arrives with code 0 and a null message. The failure branch
                        // below sends null with the exception's code and message through the same
                        // method.
                        if (checkView()) {
                            ((PresenterView.SwitchToUserView) mView).loginSwitchToUserResult(accountLoginBean, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.SwitchToUserView) mView).loginSwitchToUserResult(null, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * The UpdateBean is handed whole to getUpdateSuccess without being inspected. Any version
     * comparison or prompt is decided by the view. The two outcomes use separate callbacks, unlike
     * the Result-style methods further down.
     */
    @Override
    public void getUpdate() {
        EasyHttpManager.getUpdate()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<UpdateBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<UpdateBean>() {
                    @Override
                    public void onNext(UpdateBean updateBean) {
                        if (checkView()) {
                            ((PresenterView.UpdateView) mView).getUpdateSuccess(updateBean);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.UpdateView) mView).getUpdateFail(ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * online is declared final so the anonymous observer can capture it. It is echoed on both
     * paths, so the view learns which status it asked for even when the request fails. Example:
     * online(v) that fails yields updateOnlineStatusResult(null, v, code, msg).
     */
    @Override
    public void online(final String online) {
        EasyHttpManager.online(online)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<Object>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.OnlineStatusView) mView).updateOnlineStatusResult(result, online, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.OnlineStatusView) mView).updateOnlineStatusResult(null, online, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Only mobilePhone is sent, and it is not echoed back. If the view requests codes for two
     * numbers, it cannot tell the two replies apart. loginMobileCodeVerification later reports to
     * the same LoginMobileCodeView through a different method.
     */
    @Override
    public void buildLoginMobileCode(String mobilePhone) {
        EasyHttpManager.buildLoginMobileCode(mobilePhone)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.LoginMobileCodeView) mView).loinMobileCodeResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginMobileCodeView) mView).loinMobileCodeResult(null, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * sexType is sent with the request but not passed back to the view. This differs from online, so
     * the view cannot tell concurrent updates apart by sexType.
     */
    @Override
    public void updateUserBaseInfo(String nickName, final int sexType, String icon, String birthday,
                                   String location, String regionNo, String address) {
        // Seven values are forwarded in declaration order. sexType is the only int, and the others
        // are Strings passed on without trimming or null checks. The raw response, not an updated
        // profile, reaches updateUserBaseInfoResult.
        EasyHttpManager.updateUserBaseInfo(nickName, sexType, icon, birthday, location, regionNo, address)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.UpdateUserBaseInfoView) mView).updateUserBaseInfoResult(result,  0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.UpdateUserBaseInfoView) mView).updateUserBaseInfoResult(null, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes no input. The AvatarDefaultBean, or null with the error, comes back through
     * userHeadPhotoResult, so the view branches on a single callback.
     */
    @Override
    public void userHeadPhoto() {
        EasyHttpManager.userHeadPhoto()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AvatarDefaultBean>() {
                    @Override
                    public void onNext(AvatarDefaultBean result) {
                        if (checkView()) {
                            ((PresenterView.UserHeadPhotoView) mView).userHeadPhotoResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.UserHeadPhotoView) mView).userHeadPhotoResult(null, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends only the phone and reports to forgetPassCodeResult. forgetPassVer reports to
     * forgetPassVerifyResult on the same ForgetPassView, so one view covers both the code request
     * and the verification step.
     */
    @Override
    public void forgetPass(String phone) {
        EasyHttpManager.forgetPass(phone)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.ForgetPassView) mView).forgetPassCodeResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.ForgetPassView) mView).forgetPassCodeResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * openid and accessToken take the place of account and password. The result goes to
     * WXLoginView.wxLoginResult, not the LoginView callbacks. This chain uses the RxSchedulers
     * helpers instead of the BaseActivity cast that login uses.
     */
    @Override
    public void wxLogin(String openid, String accessToken, String deviceModel, String mac, String imei, String center,
                        String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        EasyHttpManager.wxLogin(openid, accessToken, deviceModel, mac, imei, center, softwareVersion, machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean result) {
                        if (checkView()) {
                            ((PresenterView.WXLoginView) mView).wxLoginResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.WXLoginView) mView).wxLoginResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * msgCodeType is forwarded untouched and not echoed. The reply goes to WXBindPhoneView, the
     * same view that bindPhoneVerify reports to, so a bind-phone screen implements both callbacks.
     */
    @Override
    public void sendMsgCode(String mobilePhone, String msgCodeType) {
        EasyHttpManager.sendMsgCode(mobilePhone, msgCodeType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.WXBindPhoneView) mView).sendMsgCodeResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.WXBindPhoneView) mView).sendMsgCodeResult(null, ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * This call carries wxLogin's openid and device fields, with phone, code and bindPhoneType in
     * place of accessToken. Its AccountLoginBean reply goes to wxVerifyCodeResult, not
     * wxLoginResult.
     */
    @Override
    public void bindPhoneVerify(String phone, String code, String openid, String bindPhoneType, String deviceModel, String mac,
                                String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode,
                                String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Fifteen strings are forwarded in declaration order, phone and code first. All fifteen
        // are Strings, so the compiler cannot catch a swapped pair.
        EasyHttpManager.bindPhoneVerify(phone, code, openid, bindPhoneType, deviceModel, mac, imei, center, softwareVersion,
                machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean bean) {
                        if (checkView()) {
                            ((PresenterView.WXBindPhoneView) mView).wxVerifyCodeResult(bean,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.WXBindPhoneView) mView).wxVerifyCodeResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * code takes the place of the pass in login. The bean is
     * delivered through loinMobileVerifyResult on LoginMobileCodeView.
     */
    @Override
    public void loginMobileCodeVerification(String account, String code, String deviceModel, String mac, String imei,
                                            String center, String softwareVersion, String machineVersion, String netType, String cityCode,
                                            String appVersion, String deviceId, String deviceTypeSkyEnum) {
        // Thirteen strings are forwarded in declaration order. This pairs with
        // buildLoginMobileCode: both report to LoginMobileCodeView, through loinMobileCodeResult
        // and loinMobileVerifyResult, so the view must implement both.
        EasyHttpManager.loginMobileCodeVerification(account, code, deviceModel, mac, imei, center, softwareVersion,
                machineVersion, netType, cityCode, appVersion, deviceId, deviceTypeSkyEnum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean bean) {
                        if (checkView()) {
                            ((PresenterView.LoginMobileCodeView) mView).loinMobileVerifyResult(bean,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginMobileCodeView) mView).loinMobileVerifyResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * phone, code and password go out in that order, and none is echoed. The reply reaches
     * forgetPassVerifyResult, the second callback of the ForgetPassView flow that forgetPass
     * starts.
     */
    @Override
    public void forgetPassVer(String phone, String code, String password) {
        EasyHttpManager.forgetPassVer(phone, code, password)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.ForgetPassView) mView).forgetPassVerifyResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.ForgetPassView) mView).forgetPassVerifyResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends only the new password. Both outcomes reach initLoginPassResult on LoginPassView, which
     * also receives changeLoginPassResult from the next method.
     */
    @Override
    public void initLoginPass(String password) {
        EasyHttpManager.initLoginPass(password)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.LoginPassView) mView).initLoginPassResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginPassView) mView).initLoginPassResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * The argument order is newPass, then oldPass, matching EasyHttpManager.changeLoginPass. Both
     * are Strings, so a call site that swaps them still compiles and sends the passwords reversed.
     */
    @Override
    public void changeLoginPass(String newPass, String oldPass) {
        EasyHttpManager.changeLoginPass(newPass, oldPass)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.LoginPassView) mView).changeLoginPassResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.LoginPassView) mView).changeLoginPassResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Reports to PayPassView.initPayPassResult. The same view also receives changePayPassResult
     * and getChangePayCodeResult from the two calls below, so a payment-password screen implements
     * all three.
     */
    @Override
    public void initPayPass(String payPassword) {
        EasyHttpManager.initPayPass(payPassword)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.PayPassView) mView).initPayPassResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.PayPassView) mView).initPayPassResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * msg and pass are forwarded in that order without checks. The outcome goes to
     * changePayPassResult, the callback name shared with a password change, so the view handles
     * both through one method.
     */
    @Override
    public void forgetPayPass(String msg, String pass) {
        EasyHttpManager.forgetPayPass(msg, pass)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.PayPassView) mView).changePayPassResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.PayPassView) mView).changePayPassResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }

    /**
     * Only mobilePhone is sent. The reply lands in getChangePayCodeResult on PayPassView, which
     * forgetPayPass also reports to.
     */
    @Override
    public void forgetPayPassBuildMessage(String mobilePhone) {
        EasyHttpManager.forgetPayPassBuildMessage(mobilePhone)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.PayPassView) mView).getChangePayCodeResult(result,0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException ex) {
                        if (checkView()) {
                            ((PresenterView.PayPassView) mView).getChangePayCodeResult(null,ex.getCode(), ex.getMsg());
                        }
                    }
                });
    }


    /**
     * Uses the BaseActivity-bound chain, so the view's context must be a BaseActivity when this is
     * called.
     */
    @Override
    public void getHomeData() {
        EasyHttpManager.getHomeData()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeDataBean>() {
                    @Override
                    public void onNext(HomeDataBean response) {

                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        // The failure is written to the Android log as message, then "--", then
                        // code. No view callback is made on this path.
                        Log.e("ABCD", exception.getMsg() + "--" + exception.getCode());

                    }
                });

    }

    /**
     * Only the list inside HomeBannerBean reaches getBannerSuccess; the wrapper itself is not
     * passed on. getActivityTag and getHomeBarList report to the same HomeView, so the three home
     * requests return through separate callbacks in whatever order they complete.
     */
    @Override
    public void getHomeBanner() {
        EasyHttpManager.getHomeBanner()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeBannerBean>() {
                    @Override
                    public void onNext(HomeBannerBean response) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getBannerSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getBannerFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * Unwraps HomeActivityTagBean to its list for getTagSuccess, and failures go to getTagFail.
     * Nothing ties this request to the banner or bar requests, so the view must not assume one
     * finishes before another.
     */
    @Override
    public void getActivityTag() {
        EasyHttpManager.getActivityTag()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeActivityTagBean>() {
                    @Override
                    public void onNext(HomeActivityTagBean response) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getTagSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getTagFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getHomeBarList(String json) {
        // json goes to the request unchanged. The same thread and lifecycle rules as
        // getHomeData apply to every request built this way.
        EasyHttpManager.getHomeBarList(json)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HomeBarData>() {
                    // Only the list reaches getHomeBarListSuccess. The json sent and any other
                    // fields of HomeBarData are not given to the view.
                    @Override
                    public void onNext(HomeBarData response) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getHomeBarListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HomeView) mView).getHomeBarListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * barId is forwarded and not echoed. The whole BarDetailBean goes to getBarDetailSuccess,
     * unlike the home lists above, which are unwrapped.
     */
    @Override
    public void getBarDetail(String barId) {
        EasyHttpManager.getBarDetail(barId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<BarDetailBean>() {
                    @Override
                    public void onNext(BarDetailBean response) {
                        if (checkView()) {
                            ((PresenterView.BarDetailView) mView).getBarDetailSuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.BarDetailView) mView).getBarDetailFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * CityDataBean's list goes to getCityListSuccess. getHotCityList uses the same bean type and
     * view but its own pair of callbacks, so the full list and the hot list never arrive through
     * one method.
     */
    @Override
    public void getCityList() {
        EasyHttpManager.getCityList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CityDataBean>() {
                    @Override
                    public void onNext(CityDataBean response) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getCityListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getCityListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * The method name and the endpoint name differ: this calls EasyHttpManager.getHotCity. The
     * list goes to getHotCitySuccess on CityView, and failures go to getHotCityFail.
     */
    @Override
    public void getHotCityList() {
        EasyHttpManager.getHotCity()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CityDataBean>() {
                    @Override
                    public void onNext(CityDataBean response) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getHotCitySuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.CityView) mView).getHotCityFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * Only HotBarBean's list reaches getHotBarListSuccess on HotBarView. The two outcomes use
     * separate callbacks.
     */
    @Override
    public void getHotBarList() {
        EasyHttpManager.getHotBarList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HotBarBean>() {
                    @Override
                    public void onNext(HotBarBean response) {
                        if (checkView()) {
                            ((PresenterView.HotBarView) mView).getHotBarListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.HotBarView) mView).getHotBarListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * address, latitude and longitude go to the request in that order, latitude before longitude
     * as in the LatLonPoint built by getLocationList below. Both coordinates are doubles forwarded
     * without range checks.
     */
    @Override
    public void setLocation(String address, double latitude, double longitude) {
        EasyHttpManager.setLocation(address, latitude, longitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                    }
                });
    }

    /**
     * Builds an AMap POI query from query, type and the city of amapLocation. It is paged with
     * page and pageSize and limited to a 1000-metre circle around the fix's latitude and
     * longitude. The search runs asynchronously, so results arrive in onPoiSearched, not as a
     * return value. amapLocation is dereferenced at once, so passing null throws
     * NullPointerException before any search starts.
     */
    @Override
    public void getLocationList(int page, int pageSize, String query, String type, final AMapLocation amapLocation) {
        PoiSearch.Query poiQuery = new PoiSearch.Query(query, type, amapLocation.getCity());//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        poiQuery.setPageSize(pageSize);//设置每页最多返回多少条poiitem
        poiQuery.setPageNum(page);//设置查询页码
        // The same LatLonPoint serves as the query's location and as the centre of the search
        // circle below, so both use one point.
        LatLonPoint lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        poiQuery.setLocation(lp);
        // PoiSearch needs an Android Context, taken here from the view. There is no Rx chain and
        // no lifecycle binding, so only the checkView() test in the callback decides whether the
        // view is called.
        PoiSearch poiSearch = new PoiSearch(mView.getContext(), poiQuery);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000));//圆心点
//设置搜索区域为以lp点为圆心，其周围1000米范围
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            // rCode is compared with AMapException.CODE_AMAP_SUCCESS. The whole PoiResult is
            // handed over, and paging through it is left to the view.
            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                // Only CODE_AMAP_SUCCESS reaches the view. Any other code is dropped, so the view
                // gets no failure callback from this search.
                if (checkView() && rCode == AMapException.CODE_AMAP_SUCCESS) {
                    ((PresenterView.LocationListView) mView).getLocationListSuccess(result);
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        // Starts the search. Nothing in this method keeps a reference for cancelling it, so a
        // result can arrive after the screen has changed and is then held back only by
        // checkView().
        poiSearch.searchPOIAsyn();
    }


    /**
     * 获取红卡列表
     */
    @Override
    public void getRedCardList() {
        // The whole RedCardBean goes to getRedCardListSuccess, and failures go to
        // getRedCardListFail. The chain casts the view's context to BaseActivity and ends on
        // DESTROY.
        EasyHttpManager.getRedCardList()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<RedCardBean>() {
                    @Override
                    public void onNext(RedCardBean response) {
                        if (checkView()) {
                            ((PresenterView.RedCardView) mView).getRedCardListSuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.RedCardView) mView).getRedCardListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 领取优惠券
     */
    @Override
    public void receiveRedCard(final String coupon_id, String appVersion, String deviceId, final String deviceTypeSkyEnum) {
        // coupon_id is final and echoed on both paths, so a list can update the right entry.
        // Example: if receiveRedCard(A) and receiveRedCard(B) reply B first, the callback still
        // names B, then A. Four values go to the request: coupon_id, appVersion, deviceId and
        // deviceTypeSkyEnum.
        EasyHttpManager.receiveRedCard(coupon_id, appVersion, deviceId, deviceTypeSkyEnum)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.ReceiveCouponsView) mView).receiveCouponsResult(response, coupon_id, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.ReceiveCouponsView) mView).receiveCouponsResult(null, coupon_id, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }


    /**
     * 优惠活动
     */
    @Override
    public void getFavourableActivity() {
        // The full FavourableActivityBean goes to getFavourableActivitySuccess. The list method
        // below reports to a different view, FavourableListView, so a screen can implement either
        // or both.
        EasyHttpManager.getFavourableActivity()
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<FavourableActivityBean>() {
                    @Override
                    public void onNext(FavourableActivityBean response) {
                        if (checkView()) {
                            ((PresenterView.FavourableActivityView) mView).getFavourableActivitySuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FavourableActivityView) mView).getFavourableActivityFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 优惠活动列表
     */
    @Override
    public void getFavourableActivityList(int page, int size) {
        // page and size go to the request unchanged.
        EasyHttpManager.getFavourableActivityList(page, size)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<FavourableListBean>() {
                    // The whole FavourableListBean is passed on. page and size are not echoed, so
                    // the caller must remember which page it asked for when appending results.
                    @Override
                    public void onNext(FavourableListBean response) {
                        if (checkView()) {
                            ((PresenterView.FavourableListView) mView).getFavourableListSuccess(response);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FavourableListView) mView).getFavourableListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 查询好友
     */
    @Override
    public void friend(String queryName, String tid, int page, int size) {
        // queryName, tid, page and size go out in that order, and the whole FriendBean reaches
        // friendResult. queryNotGroupFriend reports through the same friendResult, so a view
        // running both cannot tell which request a reply belongs to.
        EasyHttpManager.friend(queryName, tid, page, size)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<FriendBean>() {
                    @Override
                    public void onNext(FriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取用户未分组好友
     */
    @Override
    public void queryNotGroupFriend(List<String> uids, String tid, int page, int size) {
        // uids, tid and the paging values go to the request unchanged. The paging is not
        // checked here.
        EasyHttpManager.queryNotGroupFriend(uids, tid, page, size)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<FriendBean>() {
                    // Shares FriendView.friendResult and the FriendBean type with friend(), so the
                    // view handles both lists through one method and must track which request is
                    // pending.
                    @Override
                    public void onNext(FriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FriendView) mView).friendResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 分页查询关注的人
     */
    @Override
    public void attentionPage(String queryName, int page, int size) {
        // queryName, page and size are forwarded in that order. This reports to AttentionPageView,
        // while fansPage uses the same AttentionFriendBean type on FansPageView, keeping the two
        // page types on separate callbacks.
        EasyHttpManager.attentionPage(queryName, page, size)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<AttentionFriendBean>() {
                    @Override
                    public void onNext(AttentionFriendBean response) {
                        if (checkView()) {
                            ((PresenterView.AttentionPageView) mView).getAttentionPageResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.AttentionPageView) mView).getAttentionPageResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 分页查询粉丝的人
     */
    @Override
    public void fansPage(String queryName, int page, int size) {
        // Same parameter order as attentionPage. Neither method echoes the page number, so the
        // caller tracks paging.
        EasyHttpManager.fansPage(queryName, page, size)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<AttentionFriendBean>() {
                    @Override
                    public void onNext(AttentionFriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FansPageView) mView).getFansPageResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FansPageView) mView).getFansPageResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取群组列表
     */
    @Override
    public void queryTeamList() {
        // Takes no input. The TeamListBean, or null with the error, reaches
        // getQueryTeamListResult.
        EasyHttpManager.queryTeamList()
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<TeamListBean>() {
                    @Override
                    public void onNext(TeamListBean response) {
                        if (checkView()) {
                            ((PresenterView.QueryTeamListView) mView).getQueryTeamListResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.QueryTeamListView) mView).getQueryTeamListResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 根据id/手机号搜索用戶
     */
    @Override
    public void findUserByAccountOrPhone(String id) {
        // A single id string is sent whether it holds an account or a phone; nothing here decides
        // which. The AddFriendBean or the error goes to findUserByAccountOrPhoneResult, and the
        // searched string is not echoed.
        EasyHttpManager.findUserByAccountOrPhone(id)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<AddFriendBean>() {
                    @Override
                    public void onNext(AddFriendBean response) {
                        if (checkView()) {
                            ((PresenterView.FindUserByAccountOrPhoneView) mView).findUserByAccountOrPhoneResult(response, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.FindUserByAccountOrPhoneView) mView).findUserByAccountOrPhoneResult(null, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 是否参与手机号搜索
     */
    @Override
    public void phoneSearch(boolean status) {
        // status is passed back on both paths so the view knows which setting the result refers to.
        // The anonymous observer captures it, so it has to stay effectively final.
        EasyHttpManager.phoneSearch(status)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.PhoneSearchView) mView).phoneSearchResult(response, status, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.PhoneSearchView) mView).phoneSearchResult(null, status, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 修改账号
     */
    @Override
    public void updateAccount(String account) {
        // account is echoed on both paths, so the view can show the requested value after success.
        // It is captured by the anonymous observer, so it must stay effectively final; the method
        // never reassigns it.
        EasyHttpManager.updateAccount(account)
                .compose(RxSchedulers.ioMain())//定义线程
                .compose(RxSchedulers.bindToLifecycle(mView))//返回自动取消订阅
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.UpdateAccountView) mView).updateAccountResult(response, account, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.UpdateAccountView) mView).updateAccountResult(null, account, exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取关注列表
     */
    @Override
    public void getAttentionList(String json) {
        // json is forwarded as a raw string, and only AttentionBean's list reaches
        // getAttentionListSuccess. getNearList reads the same AttentionBean type but reports to
        // NearView, while selfCirclePage passes the whole bean.
        EasyHttpManager.getAttentionList(json)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AttentionBean>() {
                    @Override
                    public void onNext(AttentionBean response) {
                        if (checkView()) {
                            ((PresenterView.AttentionView) mView).getAttentionListSuccess(response.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.AttentionView) mView).getAttentionListFail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }


    /**
     * 点赞功能接口
     */
    @Override
    public void praise(String id) {
        // Success calls praiseSuccess with no arguments, so neither the id nor the response is
        // returned. Failure goes to PraiseView.fail, which cancelPraise shares, so fail() alone
        // does not say which of the two requests failed.
        EasyHttpManager.praise(id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if (checkView()) {
                            ((PresenterView.PraiseView) mView).praiseSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (checkView()) {
                            ((PresenterView.PraiseView) mView).fail(exception.getCode(), exception.getMsg());
                        }
                    }
                });
    }


    @Override
    public void cancelPraise(String id) {
        // Mirrors praise. Success calls cancelPraiseSuccess, and failure reuses fail(code, msg) on
        // the same PraiseView.
        EasyHttpManager.cancelPraise(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.PraiseView) mView).cancelPraiseSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.PraiseView) mView).fail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void commentPraise(String id) {
        // Unlike praise, failure here has its own commentPraiseFail, so its errors can be told
        // apart from commentCancelPraiseFail on the same CommentPraiseView.
        EasyHttpManager.commentPraise(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.CommentPraiseView) mView).commentPraiseSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentPraiseView) mView).commentPraiseFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void commentCancelPraise(String id) {
        // Success and failure each have a dedicated callback on CommentPraiseView. The id is not
        // echoed, so the view must remember which comment it toggled.
        EasyHttpManager.commentCancelPraise(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.CommentPraiseView) mView).commentCancelPraiseSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentPraiseView) mView).commentCancelPraiseFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getCommentList(String json) {
        // json passes through raw, and CommentBean is unwrapped to its list for getCommentSuccess.
        // getChildCommentList reads the same bean type but calls getChildCommentSuccess, so the
        // two lists stay separate.
        EasyHttpManager.getCommentList(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentBean>() {
                    @Override
                    public void onNext(CommentBean data) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).getCommentSuccess(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).getCommentFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void articleShield(String id) {
        // id is echoed with the result on both paths, so the view can match the reply to the
        // article it concerns. The raw response object is passed through unchanged.
        EasyHttpManager.articleShield(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.ArticleShieldView) mView).articleShieldResult(data, id, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ArticleShieldView) mView).articleShieldResult(null, id, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void sendArticleMessage(String toPin, String id) {
        // toPin is echoed but id is not, so a result names its recipient but not the shared
        // article.
        EasyHttpManager.sendArticleMessage(toPin, id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.SendArticleMessageView) mView).sendArticleMessageResult(data, toPin, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.SendArticleMessageView) mView).sendArticleMessageResult(null, toPin, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void dynamicShield(String id) {
        // Same shape as articleShield, through DynamicShieldView. id is echoed on both paths.
        EasyHttpManager.dynamicShield(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.DynamicShieldView) mView).dynamicShieldResult(data, id, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.DynamicShieldView) mView).dynamicShieldResult(null, id, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void sendDynamicMessage(String toPin, String id) {
        // Mirrors sendArticleMessage with SendDynamicMessageView; only toPin comes back with the
        // result.
        EasyHttpManager.sendDynamicMessage(toPin, id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.SendDynamicMessageView) mView).sendDynamicMessageResult(data, toPin, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.SendDynamicMessageView) mView).sendDynamicMessageResult(null, toPin, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void shareInvoke(String toPin, String id, String shareType) {
        // id and shareType go only to the request. Only toPin comes back in shareInvokeResult, so
        // the view cannot tell shares of different types to the same toPin apart.
        EasyHttpManager.shareInvoke(toPin, id, shareType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.ShareInvokeView) mView).shareInvokeResult(data, toPin, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ShareInvokeView) mView).shareInvokeResult(null, toPin, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * type is not sent, and only id reaches EasyHttpManager.delCommentAndReply. type and id are
     * both echoed to delReviewResult, so the view can use the caller's type to decide how to
     * update its list. Example: delCommentAndReply(1, "x") that succeeds yields
     * delReviewResult(data, 1, "x", 0, null).
     */
    @Override
    public void delCommentAndReply(int type, String id) {
        EasyHttpManager.delCommentAndReply(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).delReviewResult(data, type, id, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).delReviewResult(null, type, id, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getChildCommentList(String json) {
        // Child comments go to getChildCommentSuccess and getChildCommentFail, kept apart from the
        // top-level list callbacks on the same CommentView.
        EasyHttpManager.getChildCommentList(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentBean>() {
                    @Override
                    public void onNext(CommentBean data) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).getChildCommentSuccess(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).getChildCommentFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void sendComment(String id, String message) {
        // id and message go out in that order. Success returns a CommentItemBean to
        // commentSuccess, so the view can show the entry without requesting the list again.
        EasyHttpManager.sendComment(id, message).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentItemBean>() {
                    @Override
                    public void onNext(CommentItemBean data) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).commentSuccess(data);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).commentFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void sendCommentReply(String id, String message) {
        // Reports through commentReplySuccess and commentReplyFail, which sendChildCommentReply
        // also uses, so the view cannot tell the two reply kinds apart from the callback alone.
        EasyHttpManager.sendCommentReply(id, message).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentItemBean>() {
                    @Override
                    public void onNext(CommentItemBean data) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).commentReplySuccess(data);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).commentReplyFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void sendChildCommentReply(String id, String message) {
        // The chain and callbacks are the same as sendCommentReply and only the endpoint differs.
        // Both feed commentReplySuccess with a CommentItemBean.
        EasyHttpManager.sendChildCommentReply(id, message).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentItemBean>() {
                    @Override
                    public void onNext(CommentItemBean data) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).commentReplySuccess(data);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).commentReplyFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * json is passed through as a String unchanged; no range or format is checked here. The
     * response is read as AttentionBean, and only its list reaches NearView.
     */
    @Override
    public void getNearList(String json) {
        EasyHttpManager.getNearList(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AttentionBean>() {
                    @Override
                    public void onNext(AttentionBean data) {
                        if (checkView()) {
                            ((PresenterView.NearView) mView).getNearListSuccess(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.NearView) mView).getNearListFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * json is passed through unchanged, as in getNearList.
     */
    @Override
    public void getNearPeopleList(String json) {
        EasyHttpManager.getNearPeopleList(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<NearPeopleBean>() {
                    // Only NearPeopleBean's list reaches getNearPeopleListSuccess. Failures go to
                    // getNearPeopleListFail with the code and message.
                    @Override
                    public void onNext(NearPeopleBean data) {
                        if (checkView()) {
                            ((PresenterView.NearPeopleView) mView).getNearPeopleListSuccess(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.NearPeopleView) mView).getNearPeopleListFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void likeNearPeople(String id) {
        // The reply is read as a Boolean and passed unchanged to likePeopleSuccess. The id is not
        // echoed, so the view must remember which person it liked.
        EasyHttpManager.likeNearPeople(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean data) {
                        if (checkView()) {
                            ((PresenterView.LikeNearPeopleView) mView).likePeopleSuccess(data);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.LikeNearPeopleView) mView).likePeopleFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void upLoadFiles(List<File> files) {
        // The method name's casing differs from EasyHttpManager.uploadFiles, which is what runs.
        // The files list is forwarded without checks, so an empty list reaches the request as is.
        // The reply is a List<String> handed whole to uploadFileSuccess.
        EasyHttpManager.uploadFiles(files).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<List<String>>() {
                    @Override
                    public void onNext(List<String> data) {
                        if (checkView()) {
                            ((PresenterView.UploadFileView) mView).uploadFileSuccess(data);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UploadFileView) mView).uploadFileFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void uploadSinglePhoto(List<File> files) {
        // Both outcomes call uploadSinglePhotoSuccess: success with the PhotosBean, 0 and null,
        // failure with null and the exception's code and message. The view therefore branches on
        // those values. The parameter is a List, but the reply is read as a single PhotosBean.
        EasyHttpManager.uploadSinglePhoto(files).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<UserSelfBean.PhotosBean>() {
                    @Override
                    public void onNext(UserSelfBean.PhotosBean data) {
                        if (checkView()) {
                            ((PresenterView.UploadSinglePhotoView) mView).uploadSinglePhotoSuccess(data, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UploadSinglePhotoView) mView).uploadSinglePhotoSuccess(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void publishDynamic(String json) {
        // json passes through raw. Success calls sendDynamicSuccess with no data, so the response
        // object is not passed on.
        EasyHttpManager.publishDynamic(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (checkView()) {
                            ((PresenterView.SendDynamicView) mView).sendDynamicSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.SendDynamicView) mView).sendDynamicFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getTableList(String json) {
        // Unwraps TableBean to its list for getTableListSuccess. getBarTableList reports to the
        // same two callbacks, so a view using both cannot tell which request a list came from.
        EasyHttpManager.getTableList(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean data) {
                        if (checkView()) {
                            ((PresenterView.TableListView) mView).getTableListSuccess(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.TableListView) mView).getTableListFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getBarTableList(String json) {
        // Same bean, view and callbacks as getTableList; only the EasyHttpManager endpoint
        // differs.
        EasyHttpManager.getBarTableList(json).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean data) {
                        if (checkView()) {
                            ((PresenterView.TableListView) mView).getTableListSuccess(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.TableListView) mView).getTableListFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void queryBookingList(String barId, String consumeDate) {
        // barId and consumeDate go out in that order. consumeDate is a String with no format check
        // here. The whole BookTitleBean goes to getBookListSuccess.
        EasyHttpManager.queryBookingList(barId, consumeDate).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<BookTitleBean>() {
                    @Override
                    public void onNext(BookTitleBean data) {
                        if (checkView()) {
                            ((PresenterView.BookListView) mView).getBookListSuccess(data);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.BookListView) mView).getBookListFail(e.getCode(), e.getMsg());
                        }
                    }
                });
    }



    @Override
    public void queryBookingDetail(String barId, String stId, String consumeDate) {
        // barId, stId and consumeDate are forwarded in that order, all Strings, so their order is
        // not checked by the compiler. Only SeatBean's list reaches getSeatDetailSuccess.
        EasyHttpManager.queryBookingDetail(barId, stId, consumeDate)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<SeatBean>() {
                    @Override
                    public void onNext(SeatBean result) {
                        if (checkView()) {
                            ((PresenterView.SeatDetailView) mView).getSeatDetailSuccess(result.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.SeatDetailView) mView).getSeatDetailFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void preReleaseTable(String json) {
        // json passes through raw, and the OderBean reply goes whole to preReleaseTableSuccess.
        // getTableOrder returns the same OderBean type to a different view.
        EasyHttpManager.preReleaseTable(json)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<OderBean>() {
                    @Override
                    public void onNext(OderBean result) {
                        if (checkView()) {
                            ((PresenterView.PreReleaseTableView) mView).preReleaseTableSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.PreReleaseTableView) mView).preReleaseTableFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getEvaluationList(String json) {
        // json is forwarded raw, and the whole EvaluationListBean reaches
        // getEvaluationListSuccess, including any paging data it holds.
        EasyHttpManager.getEvaluationList(json)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<EvaluationListBean>() {
                    @Override
                    public void onNext(EvaluationListBean result) {
                        if (checkView()) {
                            ((PresenterView.EvaluationListView) mView).getEvaluationListSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.EvaluationListView) mView).getEvaluationListFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getTableOrder(String json) {
        // Same request shape and reply type as preReleaseTable, but it reports to TableOrderView
        // through getTableOrderSuccess and getTableOrderFail.
        EasyHttpManager.getTableOrder(json)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<OderBean>() {
                    @Override
                    public void onNext(OderBean result) {
                        if (checkView()) {
                            ((PresenterView.TableOrderView) mView).getTableOrderSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableOrderView) mView).getTableOrderFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void completeTable(String id) {
        // Both outcomes go to completeTableResult on TableInfoView. That view also receives
        // cancelTableResult and getTableInfoSuccess, so one table screen handles all three.
        EasyHttpManager.completeTable(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).completeTableResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).completeTableResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void cancelTable(String id) {
        // id is not echoed. cancelTableResult carries the raw response, or null with the error
        // code and message.
        EasyHttpManager.cancelTable(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).cancelTableResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).cancelTableResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void removeTableMember(String kickPin, String orderId) {
        // kickPin and orderId are forwarded in that order. Success calls removeTableSuccess with
        // no data, so the view must remember which member it removed.
        EasyHttpManager.removeTableMember(kickPin, orderId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.RemoveTableView) mView).removeTableSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.RemoveTableView) mView).removeTableFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void agreeApply(String id) {
        // Success calls agreeApply() on TableStatusView with no data. On failure the only action
        // is DialogLoadingManager.dismissProgressDialog(); the view gets no callback and
        // checkView() is not consulted.
        EasyHttpManager.agreeApply(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.TableStatusView) mView).agreeApply();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        DialogLoadingManager.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void refuseApply(String id) {
        // Mirrors agreeApply: success calls refuseApply() on TableStatusView, and failure only
        // dismisses the loading dialog.
        EasyHttpManager.refuseApply(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.TableStatusView) mView).refuseApply();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        DialogLoadingManager.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void getTableInfo(String id) {
        // id is forwarded. The TableMemberBean reply reaches getTableInfoSuccess on TableInfoView,
        // the view that also handles completing and cancelling a table.
        EasyHttpManager.getTableInfo(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<TableMemberBean>() {
                    @Override
                    public void onNext(TableMemberBean result) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).getTableInfoSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).getTableInfoFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void applyTable(String tableId) {
        // tableId is forwarded, and the GetOrderBean reply reaches applyTableSuccess. applyAmount
        // returns the same bean type to a different pair of callbacks on the same ApplyTableView.
        EasyHttpManager.applyTable(tableId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean result) {
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).applyTableSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).applyTableFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void applyAmount(String tableId) {
        // Shares ApplyTableView with applyTable but uses getApplyAmountSuccess and
        // getApplyAmountFail, so the two replies never meet in one callback.
        EasyHttpManager.applyAmount(tableId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean result) {
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).getApplyAmountSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).getApplyAmountFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getTableDetail(String tableId) {
        // tableId is forwarded, and the TableDetailBean goes whole to getTableDetailSuccess.
        EasyHttpManager.getTableDetail(tableId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<TableDetailBean>() {
                    @Override
                    public void onNext(TableDetailBean result) {
                        if (checkView()) {
                            ((PresenterView.TableDetailView) mView).getTableDetailSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableDetailView) mView).getTableDetailFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void applyLink(String roomId, String extContent) {
        // roomId and extContent are forwarded in that order, both as Strings.
        EasyHttpManager.applyLink(roomId, extContent)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {

                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {

                    }
                });
    }

    @Override
    public void getGiftList() {
        // Takes no input. The GiftBean reply goes whole to getGiftListSuccess, and failures go to
        // getGiftListFail.
        EasyHttpManager.getGiftList()
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GiftBean>() {
                    @Override
                    public void onNext(GiftBean result) {
                        if (checkView()) {
                            ((PresenterView.GiftView) mView).getGiftListSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.GiftView) mView).getGiftListFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getGroupDetails(String groupId) {
        // groupId is forwarded and not echoed. The GroupDetailsBean reaches
        // getGroupDetailsSuccess.
        EasyHttpManager.getGroupDetails(groupId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GroupDetailsBean>() {
                    @Override
                    public void onNext(GroupDetailsBean result) {
                        if (checkView()) {
                            ((PresenterView.GroupDetailsView) mView).getGroupDetailsSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.GroupDetailsView) mView).getGroupDetailsFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getAllGroupMembers(String showAgeSex, String showOwner, String showIdVerfiy, String showUserLevel, String showWealthLevel, String tid) {
        // Five display flags and tid are forwarded in declaration order, all as Strings. Their
        // accepted values are not checked here, and a misordered flag still compiles. The
        // AllGroupMemberBean reaches getAllGroupMembersSuccess.
        EasyHttpManager.getAllGroupMembers(showAgeSex, showOwner, showIdVerfiy, showUserLevel, showWealthLevel, tid)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView()) {
                            ((PresenterView.AllGroupMembersView) mView).getAllGroupMembersSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.AllGroupMembersView) mView).getAllGroupMembersFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void saveGroup(String isSaveMail, String tid) {
        // isSaveMail and tid go out in that order. Success calls saveGroupSuccess without data.
        EasyHttpManager.saveGroup(isSaveMail, tid)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.SaveGroupView) mView).saveGroupSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {

                    }
                });
    }

    @Override
    public void removeGroup(String groupId) {
        // groupId is echoed on both paths through removeGroupResult. leaveGroup echoes it the same
        // way through leaveGroupResult on the same LeaveRemoveGroupView, so the view can tell
        // which group each reply concerns.
        EasyHttpManager.removeGroup(groupId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.LeaveRemoveGroupView) mView).removeGroupResult(result, groupId, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView())
                            ((PresenterView.LeaveRemoveGroupView) mView).removeGroupResult(null, groupId, error.getCode(), error.getMsg());
                    }
                });
    }

    @Override
    public void leaveGroup(String groupId) {
        // Mirrors removeGroup, reporting through leaveGroupResult with groupId echoed.
        EasyHttpManager.leaveGroup(groupId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.LeaveRemoveGroupView) mView).leaveGroupResult(result, groupId, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.LeaveRemoveGroupView) mView).leaveGroupResult(null, groupId, error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void modifyGroupName(String groupId, String groupName) {
        // groupId and groupName go out in that order and neither is echoed. To show the new name
        // on success, the view must keep the value it asked for.
        EasyHttpManager.modifyGroupName(groupId, groupName)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.ModifyGroupNameView) mView).modifyGroupNameSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.ModifyGroupNameView) mView).modifyGroupNameFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void changeOwner(String isLeave, String newPin, String tid) {
        // isLeave, newPin and tid are forwarded in that order, and teamChangeResult gets none of
        // them back. kick reports to the same TeamChangeKickView.
        EasyHttpManager.changeOwner(isLeave, newPin, tid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).teamChangeResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).teamChangeResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void kick(List<String> toIds, String groupId) {
        // toIds is forwarded as given, so an empty list reaches the request unchanged. kickResult
        // shares TeamChangeKickView with teamChangeResult.
        EasyHttpManager.kick(toIds, groupId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).kickResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).kickResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void invitate(String isMagree, String msg, List<String> users, String tid) {
        // The users list and tid are passed through unchanged. Like changeOwner and kick, this
        // request uses the RxSchedulers lifecycle binding and not the DESTROY binding.
        EasyHttpManager.invitate(isMagree, msg, users, tid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView()) {
                            ((PresenterView.InvitateGroupView) mView).invitateGroupResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.InvitateGroupView) mView).invitateGroupResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

/**
 * Presenter methods that send requests through EasyHttpManager and pass each
 * result or error back to the matching view.
 */
    @Override
    public void create(List<String> mPersonIds) {
        // mPersonIds is forwarded as given. The raw response or the error reaches
        // createGroupResult, and the member list is not echoed.
        EasyHttpManager.create(mPersonIds)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView()) ((PresenterView.CreateGroupView) mView).createGroupResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView()) ((PresenterView.CreateGroupView) mView).createGroupResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * page, size, type, time and status are forwarded in that order. time is a long and passes
     * untouched, with no unit conversion here. The whole MerchantsCenterBean reaches
     * getMerchantOrderListSuccess.
     */
    @Override
    public void getMerchantOrderList(int page, int size, String type, long time, String status) {
        EasyHttpManager.getMerchantOrderList(page, size, type, time, status).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<MerchantsCenterBean>() {
                    @Override
                    public void onNext(MerchantsCenterBean response) {
                        if(checkView())((PresenterView.MerchantOrderListView)mView).getMerchantOrderListSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.MerchantOrderListView)mView).getMerchantOrderListFail(e.getCode(),e.getMsg());
                    }
                });
    }

    /**
     * Takes no input. TodayEarningBean reaches getTodayEarningSuccess, and failures go to
     * getTodayEarningFail.
     */
    @Override
    public void getTodayEarning() {
        EasyHttpManager.getTodayEarning().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<TodayEarningBean>() {
                    @Override
                    public void onNext(TodayEarningBean response) {
                        if(checkView())((PresenterView.TodayEarningView)mView).getTodayEarningSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.TodayEarningView)mView).getTodayEarningFail(e.getCode(),e.getMsg());
                    }
                });
    }

    /**
     * Only type is sent. position stays local and is passed to the success callback only;
     * getHistoryEarningFail gets no position. Example: getHistoryEarning(t, 2) that succeeds
     * yields getHistoryEarningSuccess(bean, 2).
     */
    @Override
    public void getHistoryEarning(String type, int position) {
        EasyHttpManager.getHistoryEarning(type).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HistoryEarningBean>() {
                    @Override
                    public void onNext(HistoryEarningBean response) {
                        if(checkView())((PresenterView.HistoryEarningView)mView).getHistoryEarningSuccess(response,position);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.HistoryEarningView)mView).getHistoryEarningFail(e.getCode(),e.getMsg());
                    }
                });
    }

    /**
     * Takes no input. MerchantBookingDetailBean reaches getBookingDetailSuccess on
     * BookingDetailView.
     */
    @Override
    public void getMerchantBookingDetail() {
        EasyHttpManager.getMerchantBookingDetail().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<MerchantBookingDetailBean>() {
                    @Override
                    public void onNext(MerchantBookingDetailBean response) {
                        if(checkView())((PresenterView.BookingDetailView)mView).getBookingDetailSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.BookingDetailView)mView).getBookingDetailFail(e.getCode(),e.getMsg());
                    }
                });
    }

    /**
     * reserveNo is forwarded, and the MerchantOrderBean goes to getMerchantOrderDetailSuccess.
     * Unlike the merchant calls above, this chain has no BaseActivity cast and uses the
     * RxSchedulers helpers.
     */
    @Override
    public void getMerchantOrderDetail(String reserveNo) {
        EasyHttpManager.getMerchantOrderDetail(reserveNo).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MerchantOrderBean>() {
                    @Override
                    public void onNext(MerchantOrderBean response) {
                        if(checkView())((PresenterView.MerchantOrderDetailView)mView).getMerchantOrderDetailSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.MerchantOrderDetailView)mView).getMerchantOrderDetailFail(e.getCode(),e.getMsg());
                    }
                });
    }

    /**
     * type, couponId, orderPrice, page and rows are forwarded in that order. orderPrice is a
     * double and is not rounded here. The MerchantCouponsBean or the error reaches
     * merchantCouponResult.
     */
    @Override
    public void couponlist(String type, String couponId, double orderPrice, int page, int rows) {
        EasyHttpManager.couponlist(type, couponId, orderPrice, page, rows).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MerchantCouponsBean>() {
                    @Override
                    public void onNext(MerchantCouponsBean response) {
                        if(checkView())((PresenterView.MerchantCouponView)mView).merchantCouponResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.MerchantCouponView)mView).merchantCouponResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void finishDistribut(String reserveNo) {
        // reserveNo is sent but not echoed; finishDistributResult gets the raw response.
        EasyHttpManager.finishDistribut(reserveNo).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.FinishDistributView)mView).finishDistributResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.FinishDistributView)mView).finishDistributResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void finishPay(String reserveNo) {
        // Same shape as finishDistribut, reporting through FinishPayView.finishPayResult.
        EasyHttpManager.finishPay(reserveNo).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.FinishPayView)mView).finishPayResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.FinishPayView)mView).finishPayResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getCustomerService() {
        // Takes no input. CustomerBean reaches SettingView.getCustomerServiceSuccess.
        EasyHttpManager.getCustomerService().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CustomerBean>() {
                    @Override
                    public void onNext(CustomerBean response) {
                        if(checkView())((PresenterView.SettingView)mView).getCustomerServiceSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.SettingView)mView).getCustomerServiceFail(e.getCode(),e.getMsg());
                    }
                });
    }

    @Override
    public void getDeclarationList() {
        // Takes no input. DeclarationBean reaches getDeclarationListSuccess unchanged.
        EasyHttpManager.getDeclarationList().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<DeclarationBean>() {
                    @Override
                    public void onNext(DeclarationBean response) {
                        if(checkView())((PresenterView.DeclarationView)mView).getDeclarationListSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.DeclarationView)mView).getDeclarationListFail(e.getCode(),e.getMsg());
                    }
                });
    }

    @Override
    public void getRecommendTableList() {
        // Reads a TableBean, as getTableList does, but unwraps its list for
        // RecommendTableListView.
        EasyHttpManager.getRecommendTableList().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean response) {
                        if(checkView())((PresenterView.RecommendTableListView)mView).getRecommendTableListSuccess(response.getList());
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.RecommendTableListView)mView).getRecommendTableListFail(e.getCode(),e.getMsg());
                    }
                });
    }

    @Override
    public void submitFeedBack(String json) {
        // json is forwarded raw. The raw response is passed to submitFeedBackSuccess, which
        // receives it as its only argument.
        EasyHttpManager.submitFeedBack(json).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.FeedBackView)mView).submitFeedBackSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.FeedBackView)mView).submitFeedBackFail(e.getCode(),e.getMsg());
                    }
                });
    }

    @Override
    public void modifyGroupInviteMode(String isOnlyAdmin, String tid,boolean isCheck) {
            // The request carries isOnlyAdmin and tid, while isCheck stays local and is used only in
            // the success callback.
            EasyHttpManager.modifyGroupInviteMode(isOnlyAdmin,tid).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onNext(Object response) {
                            if(checkView())((PresenterView.ModifyGroupInviteModeView)mView).modifyGroupInviteModeSuccess(isCheck);
                        }

                        @Override
                        public void AnalysisWringTips(AnalysisException e) {
                            // The failure callback carries no isCheck, so the view must keep the
                            // switch state it changed if it needs it after an error.
                            if(checkView())((PresenterView.ModifyGroupInviteModeView)mView).modifyGroupInviteModeFail(e.getCode(),e.getMsg());
                        }
                    });
    }

    /**
     * page, rows, postBarId and type go out in that order. The PostListBean or the error reaches
     * getArticleListResult, and the paging values are not echoed.
     */
    @Override
    public void getArticleList(int page, int rows, String postBarId, String type) {
        EasyHttpManager.getArticleList(page, rows, postBarId, type).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<PostListBean>() {
                    @Override
                    public void onNext(PostListBean response) {
                        if(checkView())((PresenterView.ArticleListView)mView).getArticleListResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.ArticleListView)mView).getArticleListResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * name, icon and introduce are forwarded as given; createPostBarResult receives none of them
     * back.
     */
    @Override
    public void createPostBar(String name, String icon, String introduce) {
        EasyHttpManager.createPostBar(name, icon, introduce).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.CreatePostBarView)mView).createPostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CreatePostBarView)mView).createPostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * id and introduce go out in that order. The result lands on CircleDetailsView, which also
     * receives setInformResult and getPostBarInfoResult.
     */
    @Override
    public void compilePostBar(String id, String introduce) {
            EasyHttpManager.compilePostBar(id,introduce).compose(RxSchedulers.ioMain())
                    .compose(RxSchedulers.bindToLifecycle(mView))
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onNext(Object response) {
                            if(checkView())((PresenterView.CircleDetailsView)mView).compilePostBarResult(response, 0, null);
                        }

                        @Override
                        public void AnalysisWringTips(AnalysisException e) {
                            if(checkView())((PresenterView.CircleDetailsView)mView).compilePostBarResult(null, e.getCode(), e.getMsg());
                        }
                    });
    }

    /**
     * quitPostBarResult and deletePostBarResult share CircleBarDeleteView, and neither echoes the
     * id.
     */
    @Override
    public void quitPostBar(String id) {
        EasyHttpManager.quitPostBar(id).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.CircleBarDeleteView)mView).quitPostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleBarDeleteView)mView).quitPostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Same shape as quitPostBar, reporting through deletePostBarResult.
     */
    @Override
    public void deletePostBar(String id) {
        EasyHttpManager.deletePostBar(id).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.CircleBarDeleteView)mView).deletePostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleBarDeleteView)mView).deletePostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * theme is echoed on both paths but id is not, so the view learns which theme was requested
     * but not for which bar.
     */
    @Override
    public void updateTheme(String id, String theme) {
        EasyHttpManager.updateTheme(id, theme).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.CircleUpdateThemeView)mView).updateThemeResult(response, theme, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleUpdateThemeView)mView).updateThemeResult(null, theme, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * joinPostBarResult does not echo the id. CircleListView also receives getPostBarResult.
     */
    @Override
    public void joinPostBar(String id) {
        EasyHttpManager.joinPostBar(id).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.CircleListView)mView).joinPostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleListView)mView).joinPostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * isOpen is echoed on both paths, so the view can set its switch from the requested value.
     * postBarId is not echoed.
     */
    @Override
    public void setInform(String postBarId, String isOpen) {
        EasyHttpManager.setInform(postBarId, isOpen).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        if(checkView())((PresenterView.CircleDetailsView)mView).setInformResult(response, isOpen, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleDetailsView)mView).setInformResult(null, isOpen, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void postList(int page, int rows, String isBest, String type, String queryName) {
        // page, rows, isBest, type and queryName are passed through unchanged, so no
        // number parsing or rounding happens in this layer.
        EasyHttpManager.postList(page, rows, isBest, type, queryName).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostBarListBean>() {
                    @Override
                    public void onNext(PostBarListBean response) {
                        if(checkView())((PresenterView.PostListView)mView).postListResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.PostListView)mView).postListResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * groupId is forwarded. The reply is a single PostBarListBean.ListBean, not a list, and goes
     * to getPostBarResult.
     */
    @Override
    public void getPostBar(String groupId) {
        EasyHttpManager.getPostBar(groupId).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostBarListBean.ListBean>() {
                    @Override
                    public void onNext(PostBarListBean.ListBean response) {
                        if(checkView())((PresenterView.CircleListView)mView).getPostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleListView)mView).getPostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }



/*
 * Presenter methods that call the HTTP layer for posts, comments, replies, user profile
 * and attention, and pass each result or error back to the matching view.
 */

    @Override
    public void getPostBarInfo(String postBarId) {
        // Returns a single PostBarListBean.ListBean, the same type as getPostBar, but to
        // CircleDetailsView.getPostBarInfoResult.
        EasyHttpManager.getPostBarInfo(postBarId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostBarListBean.ListBean>() {

                    @Override
                    public void onNext(PostBarListBean.ListBean bean) {
                        if (checkView()) ((PresenterView.CircleDetailsView) mView).getPostBarInfoResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CircleDetailsView) mView).getPostBarInfoResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * All arguments are forwarded unchanged to EasyHttpManager. resourceType and resources are not checked
     * here, so an empty or null image list reaches the request as is.
     */
    @Override
    public void publishCircle(String content, String postBarId, String openType, String type, int resourceType, List<String> resources) {
        EasyHttpManager.publishCircle(content, postBarId, openType, type, resourceType, resources)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.PublishCircleView) mView).publishCircleResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.PublishCircleView) mView).publishCircleResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void stick(String articleId) {
        // articleId is not echoed. stickResult and unStickResult share ArticleStickView, so the
        // view tells the two apart by which method is called.
        EasyHttpManager.stick(articleId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.ArticleStickView) mView).stickResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.ArticleStickView) mView).stickResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void unStick(String articleId) {
        // Mirrors stick, with unStickResult as the callback.
        EasyHttpManager.unStick(articleId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.ArticleStickView) mView).unStickResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.ArticleStickView) mView).unStickResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void thumbsup(String id) {
        // id is echoed on both paths, so the view can update the matching item. unThumbsup and
        // delArticle report to the same ArticleThumbsupView.
        EasyHttpManager.thumbsup(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.ArticleThumbsupView) mView).thumbsupResult(o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ArticleThumbsupView) mView).thumbsupResult(null, id, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void unThumbsup(String id) {
        // Mirrors thumbsup through unThumbsupResult, with id echoed on both paths.
        EasyHttpManager.unThumbsup(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.ArticleThumbsupView) mView).unThumbsupResult(o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ArticleThumbsupView) mView).unThumbsupResult(null, id, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void findCircleDetail(String circleId) {
        // circleId is forwarded. The AttentionItemBean goes to CommentView.getDynamicDetailResult,
        // the same view that handles comment lists.
        EasyHttpManager.findCircleDetail(circleId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AttentionItemBean>() {

                    @Override
                    public void onNext(AttentionItemBean bean) {
                        if (checkView()) ((PresenterView.CommentView) mView).getDynamicDetailResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.CommentView) mView).getDynamicDetailResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getArticleDetail(String articleId) {
        // A single PostListBean.ListBean goes to getArticleDetailResult on ArticleDetailView. That
        // view also receives comment pages, replies and deletions from the methods below.
        EasyHttpManager.getArticleDetail(articleId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostListBean.ListBean>() {

                    @Override
                    public void onNext(PostListBean.ListBean bean) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).getArticleDetailResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ArticleDetailView) mView).getArticleDetailResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getCommentPage(String articleId, int pageNum, int size) {
        // articleId, pageNum and size are forwarded. Only the list inside PostCommentListBean
        // reaches the view, and anything else on the wrapper is dropped.
        EasyHttpManager.getCommentPage(articleId, pageNum, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentListBean>() {

                    @Override
                    public void onNext(PostCommentListBean list) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).getCommentPageResult(list.getList(), 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ArticleDetailView) mView).getCommentPageResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getReplyPage(String commentId, int pageNum, int size) {
        // Same unwrapping as getCommentPage, keyed by commentId, into getReplyPageResult.
        EasyHttpManager.getReplyPage(commentId, pageNum, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentListBean>() {

                    @Override
                    public void onNext(PostCommentListBean list) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).getReplyPageResult(list.getList(), 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ArticleDetailView) mView).getReplyPageResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void comment(String articleId, String content) {
        // articleId and content go out in that order. Success hands the PostCommentBean to
        // commentResult, and articleId is not echoed.
        EasyHttpManager.comment(articleId, content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentBean>() {

                    @Override
                    public void onNext(PostCommentBean bean) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).commentResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).commentResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void reply(String commentId, String content) {
        // replyResult is shared with replyAgain, so the view receives both kinds of reply through
        // one callback.
        EasyHttpManager.reply(commentId, content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentBean>() {

                    @Override
                    public void onNext(PostCommentBean bean) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).replyResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).replyResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void replyAgain(String replyId, String content) {
        // The chain matches reply except for the endpoint. replyId is sent and not echoed.
        EasyHttpManager.replyAgain(replyId, content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentBean>() {

                    @Override
                    public void onNext(PostCommentBean bean) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).replyResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).replyResult(null, e.getCode(), e.getMsg());
                    }
                });
    }


    @Override
    public void getSelfInfo() {
        // getSelfInfoResult and getUserInfoResult share UserInfoView and both carry a
        // UserSelfBean. The separate callbacks keep one's own profile apart from another user's.
        EasyHttpManager.getSelfInfo()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<UserSelfBean>() {

                    @Override
                    public void onNext(UserSelfBean self) {
                        if (checkView()) ((PresenterView.UserInfoView) mView).getSelfInfoResult(self, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.UserInfoView) mView).getSelfInfoResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getUserInfo(String id) {
        // id is forwarded and not echoed. The UserSelfBean goes to getUserInfoResult.
        EasyHttpManager.getUserInfo(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<UserSelfBean>() {

                    @Override
                    public void onNext(UserSelfBean self) {
                        if (checkView()) ((PresenterView.UserInfoView) mView).getUserInfoResult(self, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.UserInfoView) mView).getUserInfoResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void updateUserNickName(String nickName) {
        // nickName is not echoed, so to display it after success the view must keep the value it
        // submitted.
        EasyHttpManager.updateUserNickName(nickName)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.UpdateUserNickNameView) mView).updateUserNickNameResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UpdateUserNickNameView) mView).updateUserNickNameResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void updateUserBirthday(String birthday) {
        // birthday is forwarded as a String without format checks and is not echoed.
        EasyHttpManager.updateUserBirthday(birthday)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.UpdateUserBirthdayView) mView).updateUserBirthdayResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UpdateUserBirthdayView) mView).updateUserBirthdayResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * sign is forwarded unchanged and not echoed. updateUserSignResult gets the raw response.
     */
    @Override
    public void updateUserSign(String sign) {
        EasyHttpManager.updateUserSign(sign)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.UpdateUserSignView) mView).updateUserSignResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UpdateUserSignView) mView).updateUserSignResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * cityId is not echoed to changeCityResult.
     */
    @Override
    public void changeCity(String cityId) {
        EasyHttpManager.changeCity(cityId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.ChangeCityView) mView).changeCityResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.ChangeCityView) mView).changeCityResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * The reply is read as a Boolean. On failure the view receives null, not false, so unboxing it
     * without a null check would throw NullPointerException.
     */
    @Override
    public void isAttention(String id) {
        EasyHttpManager.isAttention(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean state) {
                        if (checkView()) ((PresenterView.IsAttentionView) mView).isAttentionResult(state, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.IsAttentionView) mView).isAttentionResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * attention and unAttention report to two different views, UserAttentionView and
     * UserUnAttentionView, so a screen needs both interfaces to handle both actions. toPin is not
     * echoed.
     */
    @Override
    public void attention(String toPin) {
        EasyHttpManager.attention(toPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.UserAttentionView) mView).attentionResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UserAttentionView) mView).attentionResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * Mirrors attention through UserUnAttentionView.unAttentionResult.
     */
    @Override
    public void unAttention(String toPin) {
        EasyHttpManager.unAttention(toPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) ((PresenterView.UserUnAttentionView) mView).unAttentionResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UserUnAttentionView) mView).unAttentionResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * Only photos is sent. isDeleteVerifyIcon stays local and is echoed on both paths to
     * editPhotoResult.
     */
    @Override
    public void editPhoto(List<UserSelfBean.PhotosBean> photos, boolean isDeleteVerifyIcon) {
        EasyHttpManager.editPhoto(photos)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        if (checkView()) {
                            ((PresenterView.EditRealityPhotoView) mView).editPhotoResult(o, isDeleteVerifyIcon, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.EditRealityPhotoView) mView).editPhotoResult(null, isDeleteVerifyIcon, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * id and photo are forwarded in that order. The RealVerifyResultBean or the error reaches
     * realAvatarResult.
     */
    @Override
    public void realAvatar(String id, String photo) {
        EasyHttpManager.realAvatar(id, photo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RealVerifyResultBean>() {

                    @Override
                    public void onNext(RealVerifyResultBean result) {
                        if (checkView()) ((PresenterView.RealAvatarView) mView).realAvatarResult(result, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.RealAvatarView) mView).realAvatarResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * pageNum and size are forwarded unchanged and not echoed. The whole PostListBean reaches
     * selfArticlePageResult.
     */
    @Override
    public void selfArticlePage(int pageNum, int size) {
        EasyHttpManager.selfArticlePage(pageNum, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostListBean>() {

                    @Override
                    public void onNext(PostListBean circle) {
                        if (checkView()) ((PresenterView.UserArticalPageView) mView).selfArticlePageResult(circle, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UserArticalPageView) mView).selfArticlePageResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * Same view as selfArticlePage but reports through articlePageByPinResult; pin selects whose
     * articles are fetched.
     */
    @Override
    public void articlePageByPin(int pageNum, int size, String pin) {
        EasyHttpManager.articlePageByPin(pageNum, size, pin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostListBean>() {

                    @Override
                    public void onNext(PostListBean circle) {
                        if (checkView()) ((PresenterView.UserArticalPageView) mView).articlePageByPinResult(circle, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UserArticalPageView) mView).articlePageByPinResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

/**
 * Model half of the presenter. Every method follows one pattern: fire an EasyHttpManager request,
 * compose the project's io-to-main scheduling and lifecycle binding, then report the outcome to
 * mView cast to one PresenterView sub-interface. Success calls the view with (data, 0, null).
 * Failure calls it with (null, e.getCode(), e.getMsg()). So code 0 and a null message mark the
 * success path. mView must implement the sub-interface a method casts to, or the callback throws
 * ClassCastException.
 */
    //-------------------文章相关-------------------------------------

    @Override
    public void setArticleAuth(String id, String isPublic) {
        // Both id and isPublic are echoed on both paths. When several requests overlap, the view
        // can match each reply to its article and requested value.
        EasyHttpManager.setArticleAuth(id, isPublic)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).setArticleAuthResult(
                                    o, id, isPublic, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).setArticleAuthResult(
                                    null, id, isPublic, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void stickSelfArticle(String id) {
        // id is echoed on both paths. unStickSelfArticle and setArticleAuth share
        // UserArticleAuthStickView.
        EasyHttpManager.stickSelfArticle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).stickSelfArticleResult(
                                    o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).stickSelfArticleResult(
                                    null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void unStickSelfArticle(String id) {
        // Mirrors stickSelfArticle through unStickSelfArticleResult.
        EasyHttpManager.unStickSelfArticle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).unStickSelfArticleResult(
                                    o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).unStickSelfArticleResult(
                                    null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void savePre() {
        // Takes no input. savePreResult and showCreateResult share SavePreView.
        EasyHttpManager.savePre()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.SavePreView) mView).savePreResult(
                                    o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SavePreView) mView).savePreResult(
                                    null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void showCreate() {
        // Takes no input. The raw response goes to showCreateResult on SavePreView.
        EasyHttpManager.showCreate()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.SavePreView) mView).showCreateResult(
                                    o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SavePreView) mView).showCreateResult(
                                    null, e.getCode(), e.getMsg());
                    }
                });
    }

    //-------------------动态相关-------------------------------------

    @Override
    public void selfCirclePage(int page, int size) {
        // page and size are forwarded. The whole AttentionBean, not just its list, reaches
        // selfCirclePageResult, unlike getAttentionList, which unwraps it.
        EasyHttpManager.selfCirclePage(page, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AttentionBean>() {
                    @Override
                    public void onNext(AttentionBean attentionBean) {
                        if (checkView())
                            ((PresenterView.UserDynamicView) mView).selfCirclePageResult(
                                    attentionBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserDynamicView) mView).selfCirclePageResult(
                                    null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void circlePage(int page, int size, String pin) {
        // pin selects whose entries are fetched. The AttentionBean goes to circlePageByPinResult
        // on UserDynamicView.
        EasyHttpManager.circlePage(page, size, pin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AttentionBean>() {
                    @Override
                    public void onNext(AttentionBean attentionBean) {
                        if (checkView())
                            ((PresenterView.UserDynamicView) mView).circlePageByPinResult(
                                    attentionBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserDynamicView) mView).circlePageByPinResult(
                                    null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void setCircleAuth(String id, String isPublic) {
        // id and isPublic are echoed on both paths to setDynamicAuthResult.
        EasyHttpManager.setCircleAuth(id, isPublic)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).setDynamicAuthResult(
                                    o, id, isPublic, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).setDynamicAuthResult(
                                    null, id, isPublic, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void stickCircle(String id) {
        // Reports to stickSelfDynamicResult with id echoed on both paths.
        EasyHttpManager.stickCircle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).stickSelfDynamicResult(
                                    o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).stickSelfDynamicResult(
                                    null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void unStickCircle(String id) {
        // Mirrors stickCircle through unStickSelfDynamicResult.
        EasyHttpManager.unStickCircle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).unStickSelfDynamicResult(
                                    o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).unStickSelfDynamicResult(
                                    null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void delCircle(String id) {
        // delCircleResult shares UserDynamicAuthStickView with the stick and auth calls. id is
        // echoed.
        EasyHttpManager.delCircle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).delCircleResult(
                                    o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserDynamicAuthStickView) mView).delCircleResult(
                                    null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void delArticle(String id) {
        // Reports to ArticleThumbsupView, not a separate deletion view, echoing id on both paths.
        EasyHttpManager.delArticle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.ArticleThumbsupView) mView).delArticleResult(
                                    o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.ArticleThumbsupView) mView).delArticleResult(
                                    null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * type is not sent; only id reaches EasyHttpManager.delComment. type and id are both echoed to
     * delCommentResult, the same pattern delCommentAndReply follows on CommentView.
     */
    @Override
    public void delComment(int type, String id) {
        EasyHttpManager.delComment(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.ArticleDetailView) mView).delCommentResult(
                                    o, type, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.ArticleDetailView) mView).delCommentResult(
                                    null, type, id, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void attentionPostList(int page, int size,String isBest,String type) {
        // isBest and type are forwarded as given. A null or empty filter is whatever
        // EasyHttpManager and the server make of it.
        EasyHttpManager.attentionPostList(page, size, isBest,type)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostBarListBean>() {
                    @Override
                    public void onNext(PostBarListBean postBarListBean) {
                        if (checkView())
                            ((PresenterView.AttentionPostListView) mView)
                                    .attentionPostListResult(postBarListBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AttentionPostListView) mView)
                                    .attentionPostListResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void updateRemark(String pin, String remark) {
        // pin and remark go out in that order, and neither is echoed to updateUserRemarkResult.
        EasyHttpManager.updateRemark(pin, remark)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UpdateUserRemarkView) mView)
                                    .updateUserRemarkResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UpdateUserRemarkView) mView)
                                    .updateUserRemarkResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void addBlackList(String pin) {
        // pin is echoed on both paths. removeBlackList reports to the same UserAddBlackLisView.
        EasyHttpManager.addBlackList(pin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserAddBlackLisView) mView)
                                    .addBlackListResult(o, pin, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserAddBlackLisView) mView)
                                    .addBlackListResult(null, pin, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void removeBlackList(String pin) {
        // Mirrors addBlackList through removeBlackListResult, with pin echoed.
        EasyHttpManager.removeBlackList(pin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserAddBlackLisView) mView)
                                    .removeBlackListResult(o, pin, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserAddBlackLisView) mView)
                                    .removeBlackListResult(null, pin, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void updateCircleAuth(String pin, String status) {
        // status is echoed but pin is not. The view learns the requested status but must know
        // which user it concerned.
        EasyHttpManager.updateCircleAuth(pin, status)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserUpdateCircleAuthView) mView)
                                    .updateCircleAuthResult(o, status, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserUpdateCircleAuthView) mView)
                                    .updateCircleAuthResult(null, status, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void updateUserAuto(String pin, String status) {
        // Same shape as updateCircleAuth through UserUpdateUserAutoView: status is echoed, pin is
        // not.
        EasyHttpManager.updateUserAuto(pin, status)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UserUpdateUserAutoView) mView)
                                    .updateUserAutoResult(o, status, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UserUpdateUserAutoView) mView)
                                    .updateUserAutoResult(null, status, e.getCode(), e.getMsg());
                    }
                });
    }
    //-----------------------实名验证相关----------------------------------------------
    @Override
    public void getRealVerifyResult(String certifyId) {
        // certifyId is forwarded. The IdCardVerifyResultBean goes to getRealVerifyResult on
        // RealVerifyView, which also receives getRealVerifyTokenResult.
        EasyHttpManager.getRealVerifyResult(certifyId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<IdCardVerifyResultBean>() {
                    @Override
                    public void onNext(IdCardVerifyResultBean o) {
                        if (checkView())
                            ((PresenterView.RealVerifyView) mView).getRealVerifyResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.RealVerifyView) mView).getRealVerifyResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getIdCard() {
        // Takes no input. IdCardBean reaches getIdCardResult.
        EasyHttpManager.getIdCard()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<IdCardBean>() {
                    @Override
                    public void onNext(IdCardBean o) {
                        if (checkView())
                            ((PresenterView.IdCardView) mView).getIdCardResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.IdCardView) mView).getIdCardResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getRealVerifyToken(String name, String idCard) {
        // name and idCard are forwarded in that order. The VerifyTokenBean reaches
        // getRealVerifyTokenResult.
        EasyHttpManager.getRealVerifyToken(name, idCard)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VerifyTokenBean>() {
                    @Override
                    public void onNext(VerifyTokenBean o) {
                        if (checkView())
                            ((PresenterView.RealVerifyView) mView).getRealVerifyTokenResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.RealVerifyView) mView).getRealVerifyTokenResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getIconVerifyToken() {
        // IconVerifyView receives both the token from this call and the reply from
        // getIconVerifyResult.
        EasyHttpManager.getIconVerifyToken()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VerifyTokenBean>() {
                    @Override
                    public void onNext(VerifyTokenBean o) {
                        if (checkView())
                            ((PresenterView.IconVerifyView) mView).getIconVerifyTokenResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.IconVerifyView) mView).getIconVerifyTokenResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getIconVerifyResult(String certifyId) {
        // Unlike getRealVerifyResult, the reply is read as a plain Object.
        EasyHttpManager.getIconVerifyResult(certifyId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.IconVerifyView) mView).getIconVerifyResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.IconVerifyView) mView).getIconVerifyResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void verifyVehicle(String id) {
        // id is forwarded unchanged. The result arrives as a VerifyVehicleBean, or null
        // together with the error code.
        EasyHttpManager.verifyVehicle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VerifyVehicleBean>() {
                    @Override
                    public void onNext(VerifyVehicleBean o) {
                        if (checkView())
                            ((PresenterView.VerifyVehicleView) mView).verifyVehicleResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.VerifyVehicleView) mView).verifyVehicleResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getMyInfo() {
        // Takes no input. MineInfoBean reaches getMyInfoResult.
        EasyHttpManager.getMyInfo()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MineInfoBean>() {
                    @Override
                    public void onNext(MineInfoBean o) {
                        if (checkView())
                            ((PresenterView.MyInfoView) mView).getMyInfoResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MyInfoView) mView).getMyInfoResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

/**
 * 业务请求实现
 *
 */

    /**
     * 查询邀请活动
     */
    @Override
    public void getInviteActivity(){
        // Success and failure use separate callbacks here, getInviteActivitySuccess and
        // getInviteActivityFail, not a single Result method.
        EasyHttpManager.getInviteActivity()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<InviteActivityBean>() {
                    @Override
                    public void onNext(InviteActivityBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.InviteActivityView) mView).getInviteActivitySuccess(dataBeanBaseData);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.InviteActivityView) mView)
                                .getInviteActivityFail(analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 分页查询黑名单列表
     */
    @Override
    public void getBlackListPage(String queryName, int pageNo, int pageSize) {
        // queryName, pageNo and pageSize are forwarded unchanged. No range or null check happens here.
        EasyHttpManager.getBlackListPage(queryName,pageNo,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BlackListBean>() {
                    @Override
                    public void onNext(BlackListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.BlackListPageView) mView).getBlackListPageResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.BlackListPageView) mView).getBlackListPageResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }


    /**
     * 删除车辆本
     */
    @Override
    public void delVehicle(String id) {
        // id is echoed on both paths. CarListView also receives the two license-list results.
        EasyHttpManager.delVehicle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        if (checkView()) ((PresenterView.CarListView) mView).delVehicleResult(dataBeanBaseData, id,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CarListView) mView).delVehicleResult(null, id,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询车辆本
     */
    @Override
    public void driveLicenseList() {
        // Takes no input. CarListBean reaches driveLicenseListResult, and driveLicenseListByPin
        // fills a separate callback on the same view.
        EasyHttpManager.driveLicenseList()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<CarListBean>() {
                    @Override
                    public void onNext(CarListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 按用户查询车辆本
     */
    @Override
    public void driveLicenseListByPin(String id) {
        // The id is forwarded as given. Empty or null input is not filtered here.
        EasyHttpManager.driveLicenseListByPin(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<CarListBean>() {
                    @Override
                    public void onNext(CarListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListByPinResult(dataBeanBaseData,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListByPinResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 更新是否展示车辆
     */
    @Override
    public void updateShowCar(String isShowCar) {
        // isShowCar is echoed on both paths, so the view can set its toggle to the requested
        // value.
        EasyHttpManager.updateShowCar(isShowCar)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.UpdateShowCarView) mView).updateShowCarResult(b,isShowCar,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.UpdateShowCarView) mView).updateShowCarResult(null,isShowCar,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询VIP到期提醒
     */
    @Override
    public void findVipExpireNotice() {
        // The reply is read as a Boolean, and failure gives null. Unboxing it in the view needs a
        // null check.
        EasyHttpManager.findVipExpireNotice()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).findVipExpireNoticeResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).findVipExpireNoticeResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * VIP到期提醒更新
     */
    @Override
    public void vipExpireNotice(boolean isOpen) {
        // isOpen is sent and also echoed on both paths to vipExpireNoticeResult.
        // findVipExpireNoticeResult shares the same view.
        EasyHttpManager.vipExpireNotice(isOpen)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).vipExpireNoticeResult(dataBeanBaseData,
                                isOpen,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).vipExpireNoticeResult(null,
                                isOpen,analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询我的台位订单列表
     */
    @Override
    public void myTableOrderList(int pageNo, int pageSize) {
        // pageNo and pageSize go out unchanged. Unlike getTableList, the whole TableBean reaches
        // the view.
        EasyHttpManager.myTableOrderList(pageNo,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.MyTableOrderListView) mView).myTableOrderListResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.MyTableOrderListView) mView).myTableOrderListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询历史订单列表
     */
    @Override
    public void orderHistoryList(int pageNo, int pageSize) {
        // Same reply type as myTableOrderList but delivered to OrderHistoryListView.
        EasyHttpManager.orderHistoryList(pageNo,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.OrderHistoryListView) mView).orderHistoryListResult(dataBeanBaseData, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.OrderHistoryListView) mView).orderHistoryListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 分享到聊天室
     */
    @Override
    public void shareChatRoom(String id,String shareType,String toPin) {
        // id, shareType and toPin are forwarded in that order. Only toPin is echoed to
        // sendRoomMessageResult.
        EasyHttpManager.shareChatRoom(id, shareType, toPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        if (checkView()) ((PresenterView.SendRoomMessageView) mView).sendRoomMessageResult(dataBeanBaseData, toPin, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.SendRoomMessageView) mView).sendRoomMessageResult(null, toPin,analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询台位信息
     */
    @Override
    public void overTableInfo(String id) {
        // id is forwarded. TableItemBean reaches overTableInfoResult.
        EasyHttpManager.overTableInfo(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TableItemBean>() {
                    @Override
                    public void onNext(TableItemBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.OverTableInfoView) mView).overTableInfoResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.OverTableInfoView) mView).overTableInfoResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 投诉
     */
    @Override
    public void complain(String content, String toId, String toType,String type, List<String> resources) {
        // The resources list and the text fields are handed on unchanged. Empty or null values are not
        // checked here.
        EasyHttpManager.complain(content,toId,toType,type,resources)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.ComplainView) mView).complainResult(b,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.ComplainView) mView).complainResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 获取圈子背景图
     */
    @Override
    public void getBackgroundImg() {
        // The reply is read as a plain Object. setCircleBackgroudImgResult shares
        // CircleBackgroundImgView.
        EasyHttpManager.getBackgroundImg()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).getBackgroundImgResult(dataBeanBaseData, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).getBackgroundImgResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 设置圈子背景图
     */
    @Override
    public void setCircleBackgroudImg(String id) {
        // id is echoed on both paths.
        EasyHttpManager.setCircleBackgroudImg(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).setCircleBackgroudImgResult(dataBeanBaseData,
                                id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).setCircleBackgroudImgResult(null,
                                id,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询我的订单列表
     */
    @Override
    public void myOrderList(int pageNo,int pageSize,String orderStatus) {
        // Delegates to the four-argument overload with a null keyword, so both overloads share one
        // request path and one view callback.
        myOrderList(pageNo, pageSize, orderStatus, null);
    }

    /**
     * 按关键词查询我的订单列表
     */
    @Override
    public void myOrderList(int pageNo,int pageSize,String orderStatus,String keyword) {
        // pageNo, pageSize, orderStatus and keyword go out in that order. keyword is null when
        // this is reached through the three-argument overload.
        EasyHttpManager.myOrderList(pageNo,pageSize,orderStatus,keyword)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<OrderListBean>() {
                    @Override
                    public void onNext(OrderListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.MyOrderListView) mView).getOrderListResult(dataBeanBaseData,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.MyOrderListView) mView).getOrderListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询我的订单详情
     */
    @Override
    public void myOrderInfo(String orderId) {
        // Returns a single OrderListBean.ListBean, the element type of the list myOrderList
        // delivers, to getOrderInfoResult.
        EasyHttpManager.myOrderInfo(orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<OrderListBean.ListBean>() {
                    @Override
                    public void onNext(OrderListBean.ListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.MyOrderInfoView) mView).getOrderInfoResult(dataBeanBaseData,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.MyOrderInfoView) mView).getOrderInfoResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 提交微信扫码结果
     */
    @Override
    public void wxScan(String id) {
        // id is not echoed. The raw response goes to getWxScanResult.
        EasyHttpManager.wxScan(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.WxScanView) mView).getWxScanResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.WxScanView) mView).getWxScanResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 下载文件
     */
    @Override
    public void downloadUrl(String url, String path, String fileName) {
        // Calls EasyHttp directly, not EasyHttpManager, and uses a DownloadProgressCallBack
        // instead of an Rx chain. There is no lifecycle binding here, so only checkView() decides
        // whether the view is called.
        EasyHttp.downLoad(url).savePath(path).saveName(fileName).execute(new DownloadProgressCallBack<String>() {
            @Override public void update(long bytesRead, long contentLength, boolean done) {
                // The guard keeps contentLength from being a zero divisor, since long division by
                // zero throws ArithmeticException. A length of zero or less skips the log line.
                if (contentLength > 0) {
                    // Multiplying before dividing keeps precision in integer arithmetic. Example:
                    // 512 bytes of 2048 gives 512*100/2048 = 25, whereas 512/2048*100 would give
                    // 0.
                    int progress = (int) (bytesRead * 100 / contentLength);
                    LogUtil.e("aaa", progress+"");
                }
            }

            @Override public void onStart() {

            }

            // filePath is ignored. The view receives the path and fileName the caller passed in,
            // with code 0 and a null message.
            @Override public void onComplete(String filePath) {
                if (checkView()) ((PresenterView.DownloadUrlView) mView).downloadUrlResult(path,fileName,0,null);
            }

            // Failure is reported with a null path and name, code 0 and a fixed message. The view
            // must tell failure by the null path or the non-null message, because the code is 0 on
            // both paths.
            @Override public void onError(ApiException e) {
                if (checkView()) ((PresenterView.DownloadUrlView) mView).downloadUrlResult(null,null,0,"下载失败");
            }

        });
    }

    /**
     * 查询二维码信息
     */
    @Override
    public void qrCodeInfo(String uuid) {
        // uuid is forwarded. QrCodeInfoBean reaches getQrCodeInfoResult.
        EasyHttpManager.qrCodeInfo(uuid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<QrCodeInfoBean>() {
                    @Override
                    public void onNext(QrCodeInfoBean b) {
                        if (checkView()) ((PresenterView.QrCodeView) mView).getQrCodeInfoResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.QrCodeView) mView).getQrCodeInfoResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 二维码回调
     */
    @Override
    public void qrcodeCallBack(String pin,String lastAmount,String orderId) {
        // pin, lastAmount and orderId are forwarded in this order, and the result arrives as a
        // MerchantCheckOrderBean.
        EasyHttpManager.qrcodeCallBack(pin,lastAmount,orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MerchantCheckOrderBean>() {
                    @Override
                    public void onNext(MerchantCheckOrderBean b) {
                        if (checkView()) ((PresenterView.QrcodeCallBackView) mView).getQrcodeCallBackResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.QrcodeCallBackView) mView).getQrcodeCallBackResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询退款规则
     */
    @Override
    public void getBarRefundRule(String id,String seatTime) {
        // id and seatTime are forwarded unchanged.
        EasyHttpManager.getBarRefundRule(id,seatTime)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarRefundBean>() {
                    // The BarRefundBean reaches getBarRefundRuleResult whole.
                    @Override
                    public void onNext(BarRefundBean b) {
                        if (checkView()) ((PresenterView.BarRefundRuleView) mView).getBarRefundRuleResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.BarRefundRuleView) mView).getBarRefundRuleResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }


    /**
     * 提交评论
     */
    @Override
    public void save(String anonymous,String barId,String content,double cpa,
                     int score,String toId,String type,List<String> resList,
                     String resourceType) {
        // The arguments are passed to EasyHttpManager.save in the same order they arrive.
        // cpa and score go through without range checks.
        EasyHttpManager.save(anonymous,barId,content,cpa,score,toId,type,
                resList,resourceType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.SaveAppraiseView) mView).saveAppraiseResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.SaveAppraiseView) mView).saveAppraiseResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查看账户
     */
    @Override
    public void viewAccount(String content) {
        // content is forwarded as given and not echoed. The raw response goes to
        // getViewAccountResult.
        EasyHttpManager.viewAccount(content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.ViewAccountView) mView).getViewAccountResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.ViewAccountView) mView).getViewAccountResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 收支信息
     */
    @Override
    public void account() {
        // Takes no input. AccountBean reaches getAccountResult.
        EasyHttpManager.account()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AccountBean>() {
                    @Override
                    public void onNext(AccountBean b) {
                        if (checkView()) ((PresenterView.AccountView) mView).getAccountResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.AccountView) mView).getAccountResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }


    /**
     * wealthDetail and otherWealthDetail feed the same getWealthDetailResult, so a view that
     * issues both cannot tell its own data from another user's by callback alone.
     */
    @Override
    public void wealthDetail() {
        EasyHttpManager.wealthDetail()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<LevelWealthBean>() {
                    @Override
                    public void onNext(LevelWealthBean levelWealthBean) {
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(levelWealthBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * userPin selects the user. The LevelWealthBean goes to the shared getWealthDetailResult.
     */
    @Override
    public void otherWealthDetail(String userPin) {
        EasyHttpManager.otherWealthDetail(userPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<LevelWealthBean>() {
                    @Override
                    public void onNext(LevelWealthBean levelWealthBean) {
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(levelWealthBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * content is forwarded. The reply goes to getBuildClassStatisticsResult, kept apart from
     * getBuildStatisticsResult on the same view.
     */
    @Override
    public void buildClassStatistics(String content) {
        EasyHttpManager.buildClassStatistics(content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BuildClassStatisticsBean>() {

                    @Override
                    public void onNext(BuildClassStatisticsBean buildClassStatisticsBean) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildClassStatisticsResult(buildClassStatisticsBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildClassStatisticsResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Takes no input. BuildStatisticsBean reaches getBuildStatisticsResult.
     */
    @Override
    public void buildStatistics() {
        EasyHttpManager.buildStatistics()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BuildStatisticsBean>() {
                    @Override
                    public void onNext(BuildStatisticsBean buildStatisticsBean) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildStatisticsResult(buildStatisticsBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildStatisticsResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * type, pageNum and pageSize go out in that order. GiftDetailsBean reaches
     * getQueryGiftLogResult.
     */
    @Override
    public void queryGiftLog(String type, int pageNum, int pageSize) {
        EasyHttpManager.queryGiftLog(type, pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GiftDetailsBean>() {
                    @Override
                    public void onNext(GiftDetailsBean giftDetailsBean) {
                        if (checkView())
                            ((PresenterView.QueryGiftLogView) mView).getQueryGiftLogResult(giftDetailsBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryGiftLogView) mView).getQueryGiftLogResult(null, e.getCode(), e.getMsg());
                    }
                });

    }

    /**
     * detailType and month are passed as given, with no parsing or ordering check here. Like the
     * other paged calls, the page number is not returned with the result.
     */
    @Override
    public void accountLog(String detailType, String month, int pageNum, int pageSize, String type) {
        EasyHttpManager.accountLog(detailType, month, pageNum, pageSize, type)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TransactionRecordBean>() {
                    @Override
                    public void onNext(TransactionRecordBean transactionRecordBean) {
                        if (checkView())
                            ((PresenterView.AccountLogView) mView).getAccountLogResult(transactionRecordBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AccountLogView) mView).getAccountLogResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * WhoSeeMeBean reaches getQueryScanResult. The paging values are not echoed.
     */
    @Override
    public void queryScan(String type, int pageNum, int pageSize) {
        EasyHttpManager.queryScan(type, pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<WhoSeeMeBean>() {
                    @Override
                    public void onNext(WhoSeeMeBean whoSeeMeBean) {
                        if (checkView())
                            ((PresenterView.QueryScanView) mView).getQueryScanResult(whoSeeMeBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryScanView) mView).getQueryScanResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * type is echoed, but as the third argument after the code: deleteScanResult(data, code, type,
     * msg). Other echoing callbacks use (data, echo, code, msg), so an implementer must follow
     * this interface's own signature. Example: deleteScan("a") that succeeds yields
     * deleteScanResult(o, 0, "a", null).
     */
    @Override
    public void deleteScan(String type) {
        EasyHttpManager.deleteScan(type)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.DeleteScanView) mView).deleteScanResult(o, 0, type, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.DeleteScanView) mView).deleteScanResult(null, e.getCode(), type, e.getMsg());
                    }
                });
    }

    /**
     * agentType is sent as a String without parsing here. The response is read as a RechargeBean
     * and passed on unchanged.
     */
    @Override
    public void coinPriceSet(String agentType) {
        EasyHttpManager.coinPriceSet(agentType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RechargeBean>() {
                    @Override
                    public void onNext(RechargeBean rechargeBean) {
                        if (checkView())
                            ((PresenterView.CoinPriceSetView) mView).getCoinPriceSetResult(rechargeBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CoinPriceSetView) mView).getCoinPriceSetResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * level is forwarded. VipChargeBean reaches getVipPriceResult.
     */
    @Override
    public void vipPrice(String level) {
        EasyHttpManager.vipPrice(level)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VipChargeBean>() {
                    @Override
                    public void onNext(VipChargeBean vipChargeBean) {
                        if (checkView())
                            ((PresenterView.VipPriceView) mView).getVipPriceResult(vipChargeBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.VipPriceView) mView).getVipPriceResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * pageNum and pageSize are forwarded. BankCardListBean reaches getCardListResult.
     */
    @Override
    public void cardList(int pageNum, int pageSize) {
        EasyHttpManager.cardList(pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BankCardListBean>() {
                    @Override
                    public void onNext(BankCardListBean bankCardListBean) {
                        if (checkView())
                            ((PresenterView.CardListView) mView).getCardListResult(bankCardListBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CardListView) mView).getCardListResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * id is echoed on both paths. setDefaultBank reports to the same UnBindView.
     */
    @Override
    public void unBind(String id) {
        EasyHttpManager.unBind(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).getUnBindResult(o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).getUnBindResult(null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * This reports through UnBindView rather than a view of its own. The screen that removes cards
     * must also handle setDefaultBankResult, and only bankCardId is echoed back, not isDefault.
     */
    @Override
    public void setDefaultBank(String bankCardId, String isDefault) {
        EasyHttpManager.setDefaultBank(bankCardId, isDefault)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).setDefaultBankResult(o, bankCardId, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).setDefaultBankResult(null, bankCardId, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Takes no input. AddBankCardView receives five callbacks from this class:
     * userAuthenticateResult, getBankNameResult, addBankCardResult, sendCodeResult and
     * bindBankCardResult.
     */
    @Override
    public void userAuthenticate() {
        EasyHttpManager.userAuthenticate()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).userAuthenticateResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).userAuthenticateResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * cardNumber is forwarded and not echoed. BankNameBean goes to getBankNameResult.
     */
    @Override
    public void getBankName(String cardNumber) {
        EasyHttpManager.getBankName(cardNumber)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BankNameBean>() {
                    @Override
                    public void onNext(BankNameBean bankNameBean) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).getBankNameResult(bankNameBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).getBankNameResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Nine values are forwarded in declaration order, and bankType is the only int. None are
     * echoed, so the view keeps the form data it submitted.
     */
    @Override
    public void addBankCard(String bankMobile, String bankName, int bankType, String bankTypeName, String cardNumber, String cardType, String cvv, String expire, String realName) {
        EasyHttpManager.addBankCard(bankMobile, bankName, bankType, bankTypeName, cardNumber, cardType, cvv, expire, realName)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).addBankCardResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).addBankCardResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * id is not echoed to sendCodeResult.
     */
    @Override
    public void sendCode(String id) {
        EasyHttpManager.sendCode(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).sendCodeResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).sendCodeResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * bankCardId, code and orderPayId go out in that order; bindBankCardResult gets none of them
     * back.
     */
    @Override
    public void bindBankCard(String bankCardId, String code, String orderPayId) {
        EasyHttpManager.bindBankCard(bankCardId, code, orderPayId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).bindBankCardResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).bindBankCardResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * amount, payPass and the device fields are forwarded with no check here. Nothing in this method
     * rejects a zero, negative or empty value. None of the inputs comes back in
     * personalDrawOutResult.
     */
    @Override
    public void personalDrawOut(double amount, String bankCardId, String payPass, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        EasyHttpManager.personalDrawOut(amount, bankCardId, payPass, appVersion, deviceId, deviceTypeSkyEnum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).personalDrawOutResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).personalDrawOutResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * WithdrawalRuleBean reaches withdrawalRuleResult on PersonalDrawOutView, the same view that
     * receives personalDrawOutResult.
     */
    @Override
    public void withdrawalRule() {
        EasyHttpManager.withdrawalRule()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<WithdrawalRuleBean>() {
                    @Override
                    public void onNext(WithdrawalRuleBean withdrawalRuleBean) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).withdrawalRuleResult(withdrawalRuleBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).withdrawalRuleResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * amount is a double forwarded without rounding or checks. It is not echoed.
     */
    @Override
    public void giftWithdrawal(double amount) {
        EasyHttpManager.giftWithdrawal(amount)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.GiftWithdrawalView) mView).giftWithdrawalResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.GiftWithdrawalView) mView).giftWithdrawalResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * friendPin is echoed in both outcomes so a view sending to several friends can match each
     * result. orderPayId is not echoed.
     */
    @Override
    public void sendMessage(String friendPin, String orderPayId) {
        EasyHttpManager.sendMessage(friendPin, orderPayId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.SendMessageView) mView).sendMessageResult(o, friendPin, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendMessageView) mView).sendMessageResult(null, friendPin, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * All three inputs are echoed on both paths, in the order orderPayId, bankCardId, money. The
     * view therefore still has them after the reply, which quickPay's own result does not provide.
     */
    @Override
    public void quickSendCode(String orderPayId, String bankCardId, double money) {
        EasyHttpManager.quickSendCode(orderPayId, bankCardId, money)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickSendCodeResult(o, orderPayId, bankCardId, money, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickSendCodeResult(null, orderPayId, bankCardId, money, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * quickPayResult receives none of payId, bankCardId or validateCode. The view must keep them
     * itself if it needs them after the result.
     */
    @Override
    public void quickPay(String payId, String bankCardId, String validateCode) {
        EasyHttpManager.quickPay(payId, bankCardId, validateCode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickPayResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickPayResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * agentType and total are forwarded unchanged. The created order comes back as a
     * GetOrderBean, or null on failure.
     */
    @Override
    public void createCoinOrder(String agentType, int total) {
        EasyHttpManager.createCoinOrder(agentType, total)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean getOrderBean) {
                        if (checkView())
                            ((PresenterView.CreateCoinOrderView) mView).createCoinOrderResult(getOrderBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CreateCoinOrderView) mView).createCoinOrderResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Takes no input. VipCenterBean reaches vipCentreResult, and vipDecut reports to the same
     * VipCentreView.
     */
    @Override
    public void vipCentre() {
        EasyHttpManager.vipCentre()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VipCenterBean>() {
                    @Override
                    public void onNext(VipCenterBean vipCenterBean) {
                        if (checkView())
                            ((PresenterView.VipCentreView) mView).vipCentreResult(vipCenterBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.VipCentreView) mView).vipCentreResult(null, e.getCode(), e.getMsg());
                    }
                });
    }


/**
 * Request methods that call the HTTP layer and pass each result or error back to the view.
 */

    @Override
    public void vipDecut() {
        // Takes no input. VipDecutBean reaches vipDecutResult on VipCentreView.
        EasyHttpManager.vipDecut()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VipDecutBean>() {

                    @Override
                    public void onNext(VipDecutBean bean) {
                        if (checkView()){
                            ((PresenterView.VipCentreView) mView).vipDecutResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.VipCentreView) mView).vipDecutResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * agentType, serviceId and upStatus are forwarded in that order. GetOrderBean reaches
     * createServiceOrderResult.
     */
    @Override
    public void createServiceOrder(String agentType, String serviceId, String upStatus) {
        EasyHttpManager.createServiceOrder(agentType,serviceId,upStatus)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {

                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.CreateServiceOrderView) mView).createServiceOrderResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.CreateServiceOrderView) mView).createServiceOrderResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * orderId and payPassword go out in that order, and neither is echoed.
     */
    @Override
    public void balancePayOrder(String orderId, String payPassword) {
        EasyHttpManager.balancePayOrder(orderId,payPassword)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.BalancePayOrderView) mView).balancePayOrderResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BalancePayOrderView) mView).balancePayOrderResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * orderNo is forwarded. WxPayOrderBean reaches wxAppPayResult.
     */
    @Override
    public void wxAppPay(String orderNo) {
        EasyHttpManager.wxAppPay(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<WxPayOrderBean>() {

                    @Override
                    public void onNext(WxPayOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.WxAppPayView) mView).wxAppPayResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.WxAppPayView) mView).wxAppPayResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * amount and payType are sent and both are echoed, but in the callback payType comes before
     * amount: preRechargeResult(data, payType, amount, code, msg). Example: preRecharge(10.0, 2)
     * that succeeds yields preRechargeResult(o, 2, 10.0, 0, null).
     */
    @Override
    public void preRecharge(double amount, int payType) {
        EasyHttpManager.preRecharge(amount,payType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.PreRechargeView) mView).preRechargeResult(object,payType,amount,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.PreRechargeView) mView).preRechargeResult(null,payType,amount,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes no input. MyPayInfoBean reaches myPayInfoResult.
     */
    @Override
    public void myPayInfo() {
        EasyHttpManager.myPayInfo()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MyPayInfoBean>() {

                    @Override
                    public void onNext(MyPayInfoBean bean) {
                        if (checkView()){
                            ((PresenterView.MyPayInfoView) mView).myPayInfoResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.MyPayInfoView) mView).myPayInfoResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * The reply is a Boolean. On failure the view gets null, not false.
     */
    @Override
    public void isInitPass() {
        EasyHttpManager.isInitPass()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean bean) {
                        if (checkView()){
                            ((PresenterView.IsInitPassView) mView).isInitPassResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.IsInitPassView) mView).isInitPassResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * orderNo is forwarded. The raw response goes to RefundTableView.refundResult.
     */
    @Override
    public void refund(String orderNo) {
        EasyHttpManager.refund(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.RefundTableView) mView).refundResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.RefundTableView) mView).refundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * orderNo and applyReason are forwarded. The result goes to applyRefundResult on
     * ApplyRefundView, which also receives showRefundResult and refundReasonResult.
     */
    @Override
    public void applyRefund(String orderNo, String applyReason) {
        EasyHttpManager.applyRefund(orderNo,applyReason)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).applyRefundResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).applyRefundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * The callback is also named applyRefundResult, but it lives on ApplyPasserbyRefundView, so
     * the cast decides which interface the view must implement.
     */
    @Override
    public void applyPasserbyRefund(String orderNo) {
        EasyHttpManager.applyPasserbyRefund(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.ApplyPasserbyRefundView) mView).applyRefundResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyPasserbyRefundView) mView).applyRefundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * orderNo is forwarded. IsShowRefund reaches isShowCancleResult.
     */
    @Override
    public void isShowCancle(String orderNo) {
        EasyHttpManager.isShowCancle(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<IsShowRefund>() {

                    @Override
                    public void onNext(IsShowRefund bean) {
                        if (checkView()) {
                            ((PresenterView.IsShowCancleView) mView).isShowCancleResult(bean, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.IsShowCancleView) mView).isShowCancleResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * ShowRefundBean reaches showRefundResult on ApplyRefundView.
     */
    @Override
    public void showRefund(String orderNo) {
        EasyHttpManager.showRefund(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<ShowRefundBean>() {
                    @Override
                    public void onNext(ShowRefundBean bean) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).showRefundResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).showRefundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * refundOrderId is forwarded. RefundDetailBean reaches getRefundDetailResult.
     */
    @Override
    public void getRefundDetail(String refundOrderId) {
        EasyHttpManager.getRefundDetail(refundOrderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RefundDetailBean>() {

                    @Override
                    public void onNext(RefundDetailBean bean) {
                        if (checkView()){
                            ((PresenterView.RefundDetailView) mView).getRefundDetailResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.RefundDetailView) mView).getRefundDetailResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes no input. RefundReasonBean reaches refundReasonResult on ApplyRefundView.
     */
    @Override
    public void refundReason() {
        EasyHttpManager.refundReason()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RefundReasonBean>() {

                    @Override
                    public void onNext(RefundReasonBean bean) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).refundReasonResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).refundReasonResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * shopId is forwarded. BarGoodsListBean reaches barGoodsResult.
     */
    @Override
    public void barGoodsList(String shopId) {
        EasyHttpManager.barGoodsList(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarGoodsListBean>() {

                    @Override
                    public void onNext(BarGoodsListBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsView) mView).barGoodsResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsView) mView).barGoodsResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * productId is forwarded. BarGoodsDetailsBean reaches barGoodsDetailsResult.
     */
    @Override
    public void barGoodsView(String productId) {
        EasyHttpManager.barGoodsView(productId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarGoodsDetailsBean>() {

                    @Override
                    public void onNext(BarGoodsDetailsBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsDetailsView) mView).barGoodsDetailsResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsDetailsView) mView).barGoodsDetailsResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Reports to barCouponsListResult. queryActivity reports to barCouponsTitleResult on the same
     * BarGoodsCouponsView.
     */
    @Override
    public void couponsList(String shopId) {
        EasyHttpManager.couponsList(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarCouponsBean>() {

                    @Override
                    public void onNext(BarCouponsBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsListResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsListResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * shopId is forwarded. BarActivitiesBean reaches barCouponsTitleResult.
     */
    @Override
    public void queryActivity(String shopId) {
        EasyHttpManager.queryActivity(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarActivitiesBean>() {

                    @Override
                    public void onNext(BarActivitiesBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsTitleResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsTitleResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * shopId is forwarded. BarLayoutBean reaches queryBarLayoutResult.
     */
    @Override
    public void queryBarLayout(String shopId) {
        EasyHttpManager.queryBarLayout(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarLayoutBean>() {
                    @Override
                    public void onNext(BarLayoutBean barLayoutBean) {
                        if (checkView()){
                            ((PresenterView.QueryBarLayoutView) mView).queryBarLayoutResult(barLayoutBean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.QueryBarLayoutView) mView).queryBarLayoutResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * orderNo is forwarded. FindOrderBean reaches findOrderOnlineResult.
     */
    @Override
    public void findOrderOnline(String orderNo) {
        EasyHttpManager.findOrderOnline(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<FindOrderBean>() {
                    @Override
                    public void onNext(FindOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.FindOrderOnlineView) mView).findOrderOnlineResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.FindOrderOnlineView) mView).findOrderOnlineResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * The reply is read as a plain Object and passed on unchanged.
     */
    @Override
    public void findSeatName(String shopId) {
        EasyHttpManager.findSeatName(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.FindSeatNameView) mView).findSeatNameResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.FindSeatNameView) mView).findSeatNameResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * barId, productId and number go out. productId and number are echoed on both paths, but barId
     * is not.
     */
    @Override
    public void addProduct(String barId, String productId, int number) {
        EasyHttpManager.addProduct(barId,productId,number)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).addProductResult(object,productId,number,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).addProductResult(null,productId,number,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Same shape as addProduct through subtractProductResult, echoing productId and number.
     */
    @Override
    public void subtractProduct(String barId, String productId, int number) {
        EasyHttpManager.subtractProduct(barId,productId,number)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).subtractProductResult(object,productId,number,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).subtractProductResult(null,productId,number,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes no input. clearCartResult shares GoodsCartProductView with the add and subtract
     * callbacks.
     */
    @Override
    public void clearCart() {
        EasyHttpManager.clearCart()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).clearCartResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).clearCartResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * shopId is forwarded. BarCartListBean reaches cartListResult.
     */
    @Override
    public void cartList(String shopId) {
        EasyHttpManager.cartList(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarCartListBean>() {

                    @Override
                    public void onNext(BarCartListBean bean) {
                        if (checkView()){
                            ((PresenterView.GoodsCartListView) mView).cartListResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartListView) mView).cartListResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Twelve values are forwarded in declaration order, including the cart list and two booleans.
     * Nothing is checked or echoed, and GetOrderBean reaches GoodsOrderView.createOrderResult.
     */
    @Override
    public void createOrder(String agentType, String barId, String seatId, boolean cleanCart, boolean isChooseCoupons,
                            String couponsUserId, List<BarCartListBean.ListBean> list, String contact, String contactPhone,
                            String appVersion, String deviceId, String deviceTypeSkyEnum) {
        EasyHttpManager.createOrder(agentType,barId,seatId,cleanCart,isChooseCoupons,couponsUserId,list,contact,contactPhone,appVersion,deviceId,deviceTypeSkyEnum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {

                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.GoodsOrderView) mView).createOrderResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsOrderView) mView).createOrderResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }







    /**
     * Six values are forwarded: the same cart fields as createOrder, without agentType, the
     * contact details or the device fields. The BarOrderBean reaches preOrderResult on the same
     * GoodsOrderView.
     */
    @Override
    public void preOrder(String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId,
                         List<BarCartListBean.ListBean> list) {

        EasyHttpManager.preOrder(barId,seatId, cleanCart,isChooseCoupons, couponsUserId, list)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<BarOrderBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarOrderBean>() {
                    @Override
                    public void onNext(BarOrderBean bean) {
                        if (checkView())
                            ((PresenterView.GoodsOrderView) mView).preOrderResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.GoodsOrderView) mView).preOrderResult(null, e.getCode(), e.getMsg());

                    }
                });
    }


    /**
     * The page is forwarded unchanged and nothing is kept between calls, so the caller owns the
     * paging state and decides when to move to the next page.
     */
    @Override
    public void couponUerlist(String id, double amount, String type, int page,int size) {

        EasyHttpManager.couponUerlist(id,amount, type, page,size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<UserCouponsBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<UserCouponsBean>() {
                    @Override
                    public void onNext(UserCouponsBean bean) {
                        if (checkView())
                            ((PresenterView.CouponUerlistView) mView).couponUerlistResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CouponUerlistView) mView).couponUerlistResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * orderId is not echoed. The raw response goes to canclePayOrderResult.
     */
    @Override
    public void canclePayOrder(String orderId) {

        EasyHttpManager.canclePayOrder(orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.CanclePayOrderView) mView).canclePayOrderResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CanclePayOrderView) mView).canclePayOrderResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * refundId is forwarded. The raw response goes to cancleRefundResult.
     */
    @Override
    public void cancleRefund(String refundId) {

        EasyHttpManager.cancleRefund(refundId)
                .compose(RxSchedulers.<Object>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.CancleRefundView) mView).cancleRefundResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CancleRefundView) mView).cancleRefundResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * orderPayId and orderTypeEnum go out. The result goes to
     * SendWaitPayMessageView.sendWaitPayMessageResult, whose name does not match this method, so
     * the view implementing it is found through that interface.
     */
    @Override
    public void cancelPayMoney(String orderPayId, String orderTypeEnum) {

        EasyHttpManager.cancelPayMoney(orderPayId, orderTypeEnum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.SendWaitPayMessageView) mView).sendWaitPayMessageResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendWaitPayMessageView) mView).sendWaitPayMessageResult(null, e.getCode(), e.getMsg());

                    }
                });
    }


    /**
     * Nine values are forwarded in declaration order. BarOrderBean reaches preReserveTableResult.
     */
    @Override
    public void preReserveTable(List<GoodsProductBean> products, String barId, String contactName, String contactPhone, boolean isChooseCoupons,
                                String couponsUserId, String packageName, String seatId, String seatTime) {
        EasyHttpManager.preReserveTable(products, barId, contactName, contactPhone, isChooseCoupons,
                couponsUserId, packageName, seatId, seatTime)
                .compose(RxSchedulers.<BarOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarOrderBean>() {
                    @Override
                    public void onNext(BarOrderBean bean) {
                        if (checkView())
                            ((PresenterView.PreReserveTableView) mView).preReserveTableResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.PreReserveTableView) mView).preReserveTableResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * agentType and the other values are forwarded as given. Nothing is checked here, so empty or
     * null fields reach the request unchanged.
     */
    @Override
    public void reserveTable(List<GoodsProductBean> products,String agentType, String barId, String contactName, String contactPhone, boolean isChooseCoupons,
                             String couponsUserId, String packageName, String seatId, String seatTime,String appVersion,String deviceId, String deviceTypeSkyEnum) {
        // Same fields as preReserveTable, with agentType second and the three device strings
        // appended, thirteen in all.
        EasyHttpManager.reserveTable(products,agentType, barId, contactName, contactPhone, isChooseCoupons,
                couponsUserId, packageName, seatId, seatTime,appVersion,deviceId, deviceTypeSkyEnum)
                .compose(RxSchedulers.<GetOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView())
                            ((PresenterView.ReserveTableView) mView).reserveTableResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.ReserveTableView) mView).reserveTableResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Eight values are forwarded, with barPayWay between couponsUserId and list. This reports to
     * MerchantGoodsOrderView.createOrderResult, a different interface from createOrder's
     * GoodsOrderView.
     */
    @Override
    public void barCreateOrder(String agentType, String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId,
                               String barPayWay,  List<BarCartListBean.ListBean> list) {
        EasyHttpManager.barCreateOrder(agentType, barId, seatId, cleanCart, isChooseCoupons, couponsUserId,
                barPayWay,  list)
                .compose(RxSchedulers.<GetOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).createOrderResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).createOrderResult(null, e.getCode(), e.getMsg());

                    }
                });

    }

    /**
     * Nine values are forwarded: preOrder's six plus the three device strings. BarOrderBean goes
     * to MerchantGoodsOrderView.preOrderResult.
     */
    @Override
    public void barPreOrder(String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId,
                            List<BarCartListBean.ListBean> list, String appVersion, String deviceId, String deviceTypeSkyEnum) {
        EasyHttpManager.barPreOrder(barId,seatId, cleanCart, isChooseCoupons, couponsUserId,
                list,appVersion,deviceId,deviceTypeSkyEnum)
                .compose(RxSchedulers.<BarOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarOrderBean>() {
                    @Override
                    public void onNext(BarOrderBean bean) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).preOrderResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).preOrderResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * money and count are passed as strings and are neither parsed nor validated here. Format
     * and range rules are left to the caller and the server.
     */
    @Override
    public void send(String count,String money,String payPassword,String sendType,String sendTypeId,String wishWord,String packageType ) {

        EasyHttpManager.send(count,money,payPassword,sendType,sendTypeId,wishWord,packageType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.SendView) mView).sendResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendView) mView).sendResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * packetId is forwarded. The raw response goes to statusResult.
     */
    @Override
    public void status(String packetId) {

        EasyHttpManager.status(packetId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.StatusView) mView).statusResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.StatusView) mView).statusResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * packetId is forwarded. The raw response goes to receiveResult.
     */
    @Override
    public void receive(String packetId) {

        EasyHttpManager.receive(packetId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.ReceiveView) mView).receiveResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.ReceiveView) mView).receiveResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * RedPacketDetailsBean reaches detailResult.
     */
    @Override
    public void detail(String packetId) {

        EasyHttpManager.detail(packetId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketDetailsBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketDetailsBean>() {
                    @Override
                    public void onNext(RedPacketDetailsBean result) {
                        if (checkView())
                            ((PresenterView.DetailView) mView).detailResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.DetailView) mView).detailResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * doStatus is both sent and echoed. userIds and groupId are only sent.
     */
    @Override
    public void handleManager(boolean doStatus, List<String> userIds,String groupId) {

        EasyHttpManager.handleManager(doStatus,userIds,groupId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.HandleManagerView) mView).handleManagerResult(result,doStatus,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.HandleManagerView) mView).handleManagerResult(null,doStatus, e.getCode(), e.getMsg());

                    }
                });
    }



    /**
     * memberProtect and tid are sent. setCheck stays local and is echoed on both paths.
     */
    @Override
    public void memberProtect(boolean memberProtect , String tid,boolean setCheck) {

        EasyHttpManager.memberProtect(memberProtect,tid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.MemberProtectView) mView).memberProtectResult(result,setCheck,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MemberProtectView) mView).memberProtectResult(null,setCheck, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * noSpeaking, mutePin and tid are sent, and setCheck is echoed. This shares MuteTlistAllView
     * with muteTlistAll but uses muteTlistResult.
     */
    @Override
    public void muteTlist(boolean noSpeaking, String mutePin,String tid,boolean setCheck) {

        EasyHttpManager.muteTlist(noSpeaking,mutePin,tid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistResult(result,setCheck,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistResult(null,setCheck, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * noSpeaking and tid are sent, and setCheck is echoed to muteTlistAllResult.
     */
    @Override
    public void muteTlistAll(boolean noSpeaking, String tid ,boolean setCheck) {

        EasyHttpManager.muteTlistAll(noSpeaking,tid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistAllResult(result,setCheck,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistAllResult(null,setCheck, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * queryDate is forwarded as a String. RedPacketHistoryInfoBean goes to
     * FindQueryReceiveView.findReceiveResult, the view that also gets queryReceiveListResult.
     */
    @Override
    public void findReceiveCountInfo(String queryDate) {

        EasyHttpManager.findReceiveCountInfo(queryDate)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketHistoryInfoBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketHistoryInfoBean>() {
                    @Override
                    public void onNext(RedPacketHistoryInfoBean result) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).findReceiveResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).findReceiveResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * queryDate is forwarded. The reply goes to SendQueryReceiveView.findSendResult.
     */
    @Override
    public void findSendCountInfo(String queryDate) {

        EasyHttpManager.findSendCountInfo(queryDate)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketHistoryInfoBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketHistoryInfoBean>() {
                    @Override
                    public void onNext(RedPacketHistoryInfoBean result) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).findSendResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).findSendResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * queryDate, pageNum and pageSize are forwarded. RedPacketRecordReceiveBean goes to
     * queryReceiveListResult.
     */
    @Override
    public void queryReceiveHistory(String queryDate, int pageNum, int pageSize) {

        EasyHttpManager.queryReceiveHistory(queryDate,pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketRecordReceiveBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketRecordReceiveBean>() {
                    @Override
                    public void onNext(RedPacketRecordReceiveBean result) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).queryReceiveListResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).queryReceiveListResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Same shape as queryReceiveHistory. RedPacketRecordSendBean goes to querySendListResult.
     */
    @Override
    public void querySendHistory(String queryDate, int pageNum, int pageSize) {

        EasyHttpManager.querySendHistory(queryDate,pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketRecordSendBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketRecordSendBean>() {
                    @Override
                    public void onNext(RedPacketRecordSendBean result) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).querySendListResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).querySendListResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * groupId is forwarded. AllGroupMemberBean goes to queryTeamResult.
     */
    @Override
    public void queryTeamAdmin(String groupId) {

        EasyHttpManager.queryTeamAdmin(groupId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<AllGroupMemberBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView())
                            ((PresenterView.QueryTeamAdminView) mView).queryTeamResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryTeamAdminView) mView).queryTeamResult(null, e.getCode(), e.getMsg());

                    }
                });
    }


    /**
     * isCommon is not part of the request. Only nickInTeam, tid and the paging values are sent. It
     * is passed back to queryTeamCommonResult on both paths so the view can tell which list a
     * response is for.
     */
    @Override
    public void queryTeamCommon(String nickInTeam, String tid, boolean isCommon,int pageNum, int pageSize) {

        EasyHttpManager.queryTeamCommon(nickInTeam,tid,pageNum,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<AllGroupMemberBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView())
                            ((PresenterView.QueryTeamCommonView) mView).queryTeamCommonResult(result,isCommon,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryTeamCommonView) mView).queryTeamCommonResult(null,isCommon, e.getCode(), e.getMsg());

                    }
                });
    }



    /**
     * As in queryTeamCommon, isCommon is not sent but is echoed on both paths. Only nickInTeam,
     * tid, pageNum and pageSize reach the request.
     */
    @Override
    public void queryTeamUsersExceptMe(String nickInTeam, String tid, boolean isCommon, int pageNum, int pageSize) {

        EasyHttpManager.queryTeamUsersExceptMe(nickInTeam,tid,pageNum,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<AllGroupMemberBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView())
                            ((PresenterView.QueryTeamUsersExceptMeView) mView).queryTeamUsersExceptMeResult(result,isCommon,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryTeamUsersExceptMeView) mView).queryTeamUsersExceptMeResult(null,isCommon, e.getCode(), e.getMsg());

                    }
                });
    }


}
