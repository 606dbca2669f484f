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

/**
 * Each method sends one request through EasyHttpManager and reports back by casting mView to the
 * PresenterView sub-interface for that screen. The attached view must implement that interface, or
 * the cast throws ClassCastException when the reply arrives. Every reply follows the same pattern:
 * success passes the result with code 0 and a null message, and failure passes a null result with
 * the code and message from the AnalysisException.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    @Override
    public void loginOut() {
        // This chain uses the shared RxSchedulers transformers and binds to the view itself. It
        // never touches mView.getContext(), so it places no demand on the view's context type.
        EasyHttpManager.loginOut().compose(RxSchedulers.ioMain()).compose(RxSchedulers.bindToLifecycle(mView)).subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object result) {
                // Replies reach the view only while checkView() passes. Otherwise they are dropped
                // with no retry and no error.
                if (checkView()) {
                    ((PresenterView.LoginOutView) mView).loginOutResult(result, 0, null);
                }
            }

            // Failures arrive through ResultObserver's AnalysisWringTips hook, not onNext. The
            // view sees the code and message but never the partial result.
            @Override
            public void AnalysisWringTips(AnalysisException ex) {
                if (checkView()) {
                    ((PresenterView.LoginOutView) mView).loginOutResult(null, ex.getCode(), ex.getMsg());
                }
            }
        });
    }


    /**
     * mView is dereferenced and its context is cast to BaseActivity right here, before any request
     * is made. Calling this with no view attached, or from a view whose context is not a
     * BaseActivity, throws immediately instead of reporting through loinFail.
     */
    @Override
    public void login(String typeName, String userName, String password, String role, String pushId, String typeId,
                      String openId, String firstName, String ename, String mobilePhone, String avatarUrl, String isSimple, String businessProperty) {
        // The last observeOn wins, so onNext and AnalysisWringTips always run on the Android main
        // thread. The request itself is subscribed on a fresh thread. bindUntilEvent(DESTROY)
        // stops delivery once the activity is destroyed, and checkView() still guards the calls
        // made before that.
        EasyHttpManager.login(typeName, userName, password, role, pushId, typeId, openId, firstName, ename, mobilePhone, avatarUrl, isSimple, businessProperty)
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
     * The reply goes to the same loinSuccess and loinFail callbacks as login. A view that starts
     * both calls cannot tell from the callback which one answered. Unlike login, this call takes
     * no userName.
     */
    @Override
    public void loginOauth(String typeName, String password, String role, String pushId, String typeId,
                           String openId, String firstName, String ename, String mobilePhone, String avatarUrl, String isSimple, String businessProperty) {
        EasyHttpManager.loginOauth(typeName, password, role, pushId, typeId, openId, firstName, ename, mobilePhone, avatarUrl, isSimple, businessProperty)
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
     * This call adds loginName to the parameters but reports through the same LoginView callbacks
     * as login and loginOauth. It carries the same call-time requirement that the view's context
     * is a BaseActivity.
     */
    @Override
    public void loginOauthBind(String typeName, String userName, String password, String role, String pushId, String typeId,
                               String openId, String firstName, String ename, String mobilePhone, String avatarUrl, String loginName, String isSimple, String businessProperty) {
        EasyHttpManager.loginOauthBind(typeName, userName, password, role, pushId, typeId, openId, firstName, ename,
                mobilePhone, avatarUrl, loginName, isSimple, businessProperty)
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
     * This call shares the LoginView callbacks with the other login calls. Its parameter list
     * differs: it takes pushChannel, userId, portrait and nickName, and has no firstName, ename,
     * mobilePhone or businessProperty.
     */
    @Override
    public void businessLogin(String typeName, String userName, String password, String role, String pushId,
                              String typeId, String openId, String pushChannel, String userId, String portrait,
                              String avatarUrl, String nickName, String isSimple) {
        EasyHttpManager.businessLogin(typeName, userName, password, role, pushId, typeId, openId, pushChannel,
                userId, portrait, avatarUrl, nickName, isSimple)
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
     * The view must implement PresenterView.MerchantSwitchView. A null bean together with a
     * non-zero code means the switch failed.
     */
    @Override
    public void switchIn(String offId, String typeId, String typeName, String openId, String ename,
                         String userName, String avatarUrl, String isSimple, String mobilePhone, String serverType, String accountId, String userId) {
        EasyHttpManager.switchIn(offId, typeId, typeName, openId, ename, userName, avatarUrl, isSimple, mobilePhone, serverType, accountId, userId)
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
     * This call is parallel to switchIn, but the last parameter is loginOffId instead of userId.
     * It reports through SwitchToUserView.
     */
    @Override
    public void switchToUser(String offId, String typeId, String typeName, String openId, String ename,
                             String userName, String avatarUrl, String isSimple, String mobilePhone, String serverType,
                             String accountId, String loginOffId) {
        EasyHttpManager.switchToUser(offId, typeId, typeName, openId, ename, userName, avatarUrl, isSimple, mobilePhone, serverType, accountId, loginOffId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).<AccountLoginBean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<AccountLoginBean>() {
                    @Override
                    public void onNext(AccountLoginBean accountLoginBean) {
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
     * The view must implement both UpdateView callbacks, because success and failure use separate
     * methods here rather than one result method.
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
     * online is final so both callbacks can hand it back to the view. The view then knows which
     * status was requested even when the request failed and result is null.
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
                        // The requested status is echoed back alongside the server result. The
                        // view should not infer the new status from result alone.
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
     * The code request and loginMobileCodeVerification both report to the same LoginMobileCodeView
     * through different methods, so one view handles both steps.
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
     * tag is sent with the request but not passed back to the view. This differs from online, so
     * the view cannot tell concurrent updates apart by tag.
     */
    @Override
    public void updateUserBaseInfo(String offlineId, final int tag, String photo, String nickName,
                                   String manifesto, String cityNumber, String idCode) {
        EasyHttpManager.updateUserBaseInfo(offlineId, tag, photo, nickName, manifesto, cityNumber, idCode)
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
     * On failure the view receives a null AvatarDefaultBean. Callers must check the code before
     * reading the bean.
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
     * This call only requests the code. forgetPassVer completes the reset, and both report to the
     * same ForgetPassView.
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
     * This call uses the shared RxSchedulers chain rather than binding to an activity event. Its
     * login result goes to WXLoginView instead of LoginView's loinSuccess and loinFail.
     */
    @Override
    public void wxLogin(String typeName, String userName, String password, String role, String pushId, String pushChannel,
                        String openId, String isSimple, String userId, String sex, String avatarUrl, String genuineLevel, String ename) {
        EasyHttpManager.wxLogin(typeName, userName, password, role, pushId, pushChannel, openId, isSimple, userId, sex, avatarUrl, genuineLevel, ename)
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
     * sendMsgCode and bindPhoneVerify both require the view to be a WXBindPhoneView. Sending the
     * code is reported through sendMsgCodeResult.
     */
    @Override
    public void sendMsgCode(String mobilePhone, String msgCode) {
        EasyHttpManager.sendMsgCode(mobilePhone, msgCode)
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
     * This call carries the same fields as wxLogin plus mobilePhone and msgCode. Its
     * AccountLoginBean reply goes to wxVerifyCodeResult, not wxLoginResult.
     */
    @Override
    public void bindPhoneVerify(String typeName, String userName, String password, String role, String pushId, String pushChannel,
                                String openId, String isSimple, String userId, String sex, String avatarUrl, String genuineLevel,
                                String ename, String mobilePhone, String msgCode) {
        EasyHttpManager.bindPhoneVerify(typeName, userName, password, role, pushId, pushChannel, openId, isSimple, userId,
                sex, avatarUrl, genuineLevel, ename, mobilePhone, msgCode)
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
     * sessionValue takes the place of the openId-style fields in other login calls. The bean is
     * delivered through loinMobileVerifyResult on LoginMobileCodeView.
     */
    @Override
    public void loginMobileCodeVerification(String typeName, String userName, String password, String role, String pushId,
                                            String typeId, String openId, String firstName, String ename, String mobilePhone,
                                            String avatarUrl, String sessionValue, String businessProperty) {
        EasyHttpManager.loginMobileCodeVerification(typeName, userName, password, role, pushId, typeId, openId,
                firstName, ename, mobilePhone, avatarUrl, sessionValue, businessProperty)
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
     * The phone, code and new password are sent together in one request, and the outcome goes to
     * forgetPassVerifyResult.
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
     * initLoginPass and changeLoginPass share LoginPassView, so the view must implement both
     * result methods.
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

    @Override
    public void changeLoginPass(String oldPassword, String newPassword) {
        EasyHttpManager.changeLoginPass(oldPassword, newPassword)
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
     * initPayPass, forgetPayPass and forgetPayPassBuildMessage all require the view to be a
     * PayPassView.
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
     * Both passwords are passed through unchanged, so any comparison between them happens outside
     * this method. The reply is reported through changePayPassResult.
     */
    @Override
    public void forgetPayPass(String newPayPassword, String confirmPayPassword) {
        EasyHttpManager.forgetPayPass(newPayPassword, confirmPayPassword)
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
     * The reply to this message request is reported through getChangePayCodeResult.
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
}
