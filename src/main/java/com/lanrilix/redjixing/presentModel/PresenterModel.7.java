package com.lanrilix.redjixing.presentModel;

import com.basic.modular.bean.IdCardBean;
import com.basic.modular.bean.IdCardVerifyResultBean;
import com.basic.modular.bean.VerifyTokenBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.AttentionBean;
import com.lanrilix.redjixing.bean.MineInfoBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
import com.lanrilix.redjixing.http.EasyHttpManager;

/**
 * Model half of the presenter. Every method follows one pattern: fire an EasyHttpManager request,
 * compose the project's io-to-main scheduling and lifecycle binding, then report the outcome to
 * mView cast to one PresenterView sub-interface. Success calls the view with (data, 0, null).
 * Failure calls it with (null, e.getCode(), e.getMsg()). So code 0 and a null message mark the
 * success path. mView must implement the sub-interface a method casts to, or the callback throws
 * ClassCastException.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {
    //-------------------文章相关-------------------------------------

    @Override
    public void setArticleAuth(String id, String isPublic) {
        // Changes an article's visibility. The result goes to UserArticleAuthStickView, the same
        // view that receives the stick and unstick results.
        EasyHttpManager.setArticleAuth(id, isPublic)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The view is only called when checkView() passes. A response that arrives
                        // after this check fails is dropped with no callback.
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).setArticleAuthResult(
                                    o, id, isPublic, 0, null);
                    }

                    // Failure path of ResultObserver. Data is always null here, and the server's
                    // code and message are passed through unchanged.
                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        // id and isPublic are captured from the call and echoed back. This lets
                        // the view match the result to the item and setting it asked for when
                        // several requests are in flight.
                        if (checkView())
                            ((PresenterView.UserArticleAuthStickView) mView).setArticleAuthResult(
                                    null, id, isPublic, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void stickSelfArticle(String id) {
        // Result goes to UserArticleAuthStickView.stickSelfArticleResult, with the article id
        // echoed on both paths.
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
        // Mirror of stickSelfArticle. Only the view callback differs, so both calls can share one
        // host view.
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
        // savePre and showCreate both report to SavePreView. A host that calls either must
        // implement both callbacks.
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
        // The result is untyped (Object); any parsing of it is left to the view.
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
        // Loads the current user's own feed page. page and size are forwarded without checks, so
        // range handling belongs to the caller or the server.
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
        // Returns the same AttentionBean type as selfCirclePage but through a separate callback. A
        // view that shows both feeds can therefore tell them apart.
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
        // Feed-item version of setArticleAuth. It reports to UserDynamicAuthStickView and echoes
        // id and isPublic back.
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
        // Result goes to UserDynamicAuthStickView, with the item id echoed so the view can update
        // that entry.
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
        // Mirror of stickCircle, with the same id echo on both success and failure.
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
        // Deleting a feed item also reports to UserDynamicAuthStickView, not to a separate delete
        // view.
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
        // Unlike delCircle, article deletion reports to ArticleThumbsupView. The caller's view
        // must implement that interface.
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

    @Override
    public void delComment(int type, String id) {
        // type is never sent to the server; only id is. type is echoed to the view so it knows
        // which list the deleted comment belongs to.
        EasyHttpManager.delComment(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Success passes back both type and id unchanged.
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
    public void attentionPostList(int page, int size,String ridesType,String plate) {
        // ridesType and plate are forwarded as given. A null or empty filter is whatever
        // EasyHttpManager and the server make of it.
        EasyHttpManager.attentionPostList(page, size, ridesType,plate)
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
        // Neither pin nor remark is echoed back. The view must remember which user and remark it
        // submitted if it needs to update the display.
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
        // pin is echoed on both paths, so a list view can find the row to update.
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
        // Reports to the same UserAddBlackLisView as addBlackList, through removeBlackListResult.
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
        // Only status is echoed back, not pin. The view has to keep track of the target user
        // itself.
        EasyHttpManager.updateCircleAuth(pin, status)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // status is passed back even on failure, so the view can revert a toggle
                        // it changed ahead of time.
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
        // Same shape as updateCircleAuth: status is echoed, pin is not, and the result goes to
        // UserUpdateUserAutoView.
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
        // certifyId comes from a previously issued verification token. The result goes to
        // RealVerifyView, the same view that receives getRealVerifyTokenResult.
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
        // No arguments; the result is delivered to IdCardView as an IdCardBean, or null on
        // failure.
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
        // name and idCard are sent as given, with no formatting or validation at this layer.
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
        // Token and result for the icon check both report to IconVerifyView, so one screen must
        // implement both callbacks.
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
        // Unlike getRealVerifyResult, this result is untyped (Object), so the view decides how to
        // read it.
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
    public void verifyVehicle(String plateNumber) {
        // plateNumber is forwarded unchanged. The result arrives as a VerifyVehicleBean, or null
        // together with the error code.
        EasyHttpManager.verifyVehicle(plateNumber)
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
        // No arguments. MyInfoView receives a MineInfoBean, or null together with the error code
        // and message.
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
}
