package com.lanrilix.redjixing.presentModel;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.CustomerBean;
import com.lanrilix.redjixing.bean.DeclarationBean;
import com.lanrilix.redjixing.bean.HistoryEarningBean;
import com.lanrilix.redjixing.bean.MerchantBookingDetailBean;
import com.lanrilix.redjixing.bean.MerchantCouponsBean;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.bean.MerchantsCenterBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.bean.TableBean;
import com.lanrilix.redjixing.bean.TodayEarningBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Presenter methods that send requests through EasyHttpManager and pass each
 * result or error back to the matching view.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {
    /**
     * Every request method below keeps one contract: the callback runs only when checkView()
     * returns true, and mView is then cast to one PresenterView sub-interface. The attached view
     * must implement that interface, or the cast throws ClassCastException inside the observer.
     */
    @Override
    public void create(List<String> mPersonIds) {
        // Threading and lifecycle binding come from the RxSchedulers helpers, not from Schedulers
        // and bindUntilEvent directly, so this chain does not need the context to be a
        // BaseActivity.
        EasyHttpManager.create(mPersonIds)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // In the single-result style, success is reported as (response, 0, null)
                        // and failure as (null, code, msg). The view tells the two apart by the
                        // null response or the non-zero code.
                        if(checkView()) ((PresenterView.CreateGroupView) mView).createGroupResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView()) ((PresenterView.CreateGroupView) mView).createGroupResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void getMerchantOrderList(int type, int bookingStatus, String startTime, long present, String time) {
        // Unlike the RxSchedulers.ioMain() methods, this chain subscribes on a new thread, and
        // because only the last observeOn decides where the observer runs, onNext and
        // AnalysisWringTips arrive on the Android main thread. The cast requires mView to be
        // non-null and its context to be a BaseActivity, or a ClassCastException is thrown before
        // subscribing. The subscription is disposed when that activity reaches DESTROY, so no
        // callback fires after it.
        EasyHttpManager.getMerchantOrderList(type, bookingStatus, startTime, present, time).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<MerchantsCenterBean>() {
                    @Override
                    public void onNext(MerchantsCenterBean response) {
                        // This method uses the Success/Fail pair style instead of one result
                        // callback, so the view never sees a code of 0 on success.
                        if(checkView())((PresenterView.MerchantOrderListView)mView).getMerchantOrderListSuccess(response);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.MerchantOrderListView)mView).getMerchantOrderListFail(e.getCode(),e.getMsg());
                    }
                });
    }

    @Override
    public void getTodayEarning() {
        // Same scheduling and DESTROY binding as getMerchantOrderList, so the same BaseActivity
        // precondition applies.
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

    @Override
    public void getHistoryEarning(String diffDate, int position) {
        EasyHttpManager.getHistoryEarning(diffDate).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<HistoryEarningBean>() {
                    @Override
                    public void onNext(HistoryEarningBean response) {
                        // position is passed back only on success, so the view can place the
                        // result. The failure callback carries no position, so this call alone
                        // does not tell the view which request failed.
                        if(checkView())((PresenterView.HistoryEarningView)mView).getHistoryEarningSuccess(response,position);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.HistoryEarningView)mView).getHistoryEarningFail(e.getCode(),e.getMsg());
                    }
                });
    }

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

    @Override
    public void getMerchantOrderDetail(String reserveNo) {
        // Same ioMain and bindToLifecycle pattern as create; the only method-specific parts are
        // the request and the view interface.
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

    @Override
    public void couponlist(String reserveNo, String couponId, double orderPrice, int page, int rows) {
        // All five arguments are forwarded unchanged; page and rows are not checked here, so range
        // rules belong to the caller or the server.
        EasyHttpManager.couponlist(reserveNo, couponId, orderPrice, page, rows).compose(RxSchedulers.ioMain())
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
        // The server result is passed on as an untyped Object, so the view should rely on the code
        // argument rather than on the response content.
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
        // Same untyped result handling as finishDistribut, on its own view interface.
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
        // Same BaseActivity precondition as getMerchantOrderList; the result goes to SettingView.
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
        // Same BaseActivity precondition and main-thread delivery as the other Schedulers-based
        // methods.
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
        EasyHttpManager.getRecommendTableList().subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean response) {
                        // RxJava 2 never delivers null to onNext, so response can be dereferenced
                        // here. Only its list is handed on, and the view sees no other field of
                        // TableBean.
                        if(checkView())((PresenterView.RecommendTableListView)mView).getRecommendTableListSuccess(response.getList());
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.RecommendTableListView)mView).getRecommendTableListFail(e.getCode(),e.getMsg());
                    }
                });
    }

    @Override
    public void submitFeedBack(String params) {
        // Feedback uses the Success/Fail pair style, so the raw response reaches the view only on
        // success.
        EasyHttpManager.submitFeedBack(params).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
    public void modifyGroupInviteMode(String groupId, String check,boolean isCheck) {
            // The request carries groupId and check, while isCheck stays local and is used only in
            // the success callback.
            EasyHttpManager.modifyGroupInviteMode(groupId,check).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onNext(Object response) {
                            // The view receives the isCheck value the caller passed in, not the
                            // server response, and only after the request succeeds. The failure
                            // callback carries just code and message, so the view gets no isCheck
                            // value to restore.
                            if(checkView())((PresenterView.ModifyGroupInviteModeView)mView).modifyGroupInviteModeSuccess(isCheck);
                        }

                        @Override
                        public void AnalysisWringTips(AnalysisException e) {
                            if(checkView())((PresenterView.ModifyGroupInviteModeView)mView).modifyGroupInviteModeFail(e.getCode(),e.getMsg());
                        }
                    });
    }

    @Override
    public void getArticleList(int page, int rows, String type, String groupId) {
        // Unlike postList, this list request binds to the activity's DESTROY event, so it needs a
        // BaseActivity context.
        EasyHttpManager.getArticleList(page, rows, type, groupId).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

    @Override
    public void createPostBar(String map, String file, String type) {
        // The three arguments go to EasyHttpManager as they are; the view receives the raw
        // response object, not a typed bean.
        EasyHttpManager.createPostBar(map, file, type).compose(RxSchedulers.ioMain())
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

    @Override
    public void compilePostBar(String file, String params) {
            EasyHttpManager.compilePostBar(file,params).compose(RxSchedulers.ioMain())
                    .compose(RxSchedulers.bindToLifecycle(mView))
                    .subscribe(new ResultObserver<Object>() {
                        @Override
                        public void onNext(Object response) {
                            // compilePostBar and setInform both report to CircleDetailsView, so
                            // one view must implement both callbacks.
                            if(checkView())((PresenterView.CircleDetailsView)mView).compilePostBarResult(response, 0, null);
                        }

                        @Override
                        public void AnalysisWringTips(AnalysisException e) {
                            if(checkView())((PresenterView.CircleDetailsView)mView).compilePostBarResult(null, e.getCode(), e.getMsg());
                        }
                    });
    }

    @Override
    public void quitPostBar(String params) {
        EasyHttpManager.quitPostBar(params).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // quitPostBar and deletePostBar both report to CircleBarDeleteView,
                        // through separate callbacks that share one signature.
                        if(checkView())((PresenterView.CircleBarDeleteView)mView).quitPostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleBarDeleteView)mView).quitPostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void deletePostBar(String params) {
        EasyHttpManager.deletePostBar(params).compose(RxSchedulers.ioMain())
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

    @Override
    public void updateTheme(String params, String theme) {
        EasyHttpManager.updateTheme(params, theme).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // theme is echoed on both paths, so the view knows which value was
                        // requested even when the update fails.
                        if(checkView())((PresenterView.CircleUpdateThemeView)mView).updateThemeResult(response, theme, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleUpdateThemeView)mView).updateThemeResult(null, theme, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void joinPostBar(String params) {
        EasyHttpManager.joinPostBar(params).compose(RxSchedulers.ioMain())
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

    @Override
    public void setInform(String params, String isOpen) {
        EasyHttpManager.setInform(params, isOpen).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object response) {
                        // isOpen is echoed on both paths, so the view can tell which state was
                        // requested even when the call fails.
                        if(checkView())((PresenterView.CircleDetailsView)mView).setInformResult(response, isOpen, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleDetailsView)mView).setInformResult(null, isOpen, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void postList(int page, int rows, String searchValue, String lat, String lng) {
        // page, rows, lat and lng are passed through unchanged; lat and lng stay strings, so no
        // number parsing or rounding happens in this layer.
        EasyHttpManager.postList(page, rows, searchValue, lat, lng).compose(RxSchedulers.ioMain())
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

    @Override
    public void getPostBar(String groupId) {
        EasyHttpManager.getPostBar(groupId).compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostBarListBean.ListBean>() {
                    @Override
                    public void onNext(PostBarListBean.ListBean response) {
                        // getPostBar and joinPostBar both report to CircleListView. Here the
                        // response is a single PostBarListBean.ListBean entry, not a whole
                        // PostBarListBean page.
                        if(checkView())((PresenterView.CircleListView)mView).getPostBarResult(response, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if(checkView())((PresenterView.CircleListView)mView).getPostBarResult(null, e.getCode(), e.getMsg());
                    }
                });
    }


}
