package com.lanrilix.redjixing.presentModel;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.AttentionBean;
import com.lanrilix.redjixing.bean.BookTitleBean;
import com.lanrilix.redjixing.bean.CommentBean;
import com.lanrilix.redjixing.bean.CommentItemBean;
import com.lanrilix.redjixing.bean.NearPeopleBean;
import com.lanrilix.redjixing.bean.TableBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * One model serves many screens. Each method casts mView to the PresenterView sub-interface it
 * reports to, so the attached view must implement that sub-interface. If it does not, a
 * ClassCastException is thrown when the response arrives, not when the request is sent. Every
 * callback reaches the view only when checkView() passes.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    /**
     * Reports to PraiseView, while praise on comments goes to CommentPraiseView through
     * commentPraise and commentCancelPraise.
     */
    @Override
    public void cancelPraise(String id) {
        // Of the two observeOn calls, only the last one decides where callbacks run, so onNext and
        // AnalysisWringTips always run on the main thread; the io hop does no work. Keep
        // mainThread last, since the callbacks touch the view. The compose step casts
        // mView.getContext() to BaseActivity when this method is called. From a view whose context
        // is not a BaseActivity, it throws before any request is made. The subscription is
        // disposed when that activity reaches DESTROY, so no callback arrives after it.
        EasyHttpManager.cancelPraise(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        // The response body is ignored; success carries no data to the view.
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
    public void getCommentList(String id) {
        EasyHttpManager.getCommentList(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentBean>() {
                    // RxJava 2 never emits null, so data is non-null here. Only its list is handed
                    // on; any other fields of CommentBean are dropped.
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
        // Unlike the newThread/io/mainThread chains, this path never casts getContext() to
        // BaseActivity, so it works from a view that is not hosted in one. Success and failure
        // share one callback. Success passes data with code 0 and a null msg; failure passes null
        // data with the error code and message. The id is echoed so the view can match the
        // response to its item when several are pending.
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
    public void sendArticleMessage(String toPin, String msg) {
        // Same single-callback shape as articleShield. toPin is echoed, not the message text, so a
        // view with two pending sends to the same toPin cannot tell them apart.
        EasyHttpManager.sendArticleMessage(toPin, msg)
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
        // Same single-callback shape as articleShield: data with code 0 on success, null data with
        // the error code and message on failure, and the id echoed in both.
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
    public void sendDynamicMessage(String toPin, String msg) {
        EasyHttpManager.sendDynamicMessage(toPin, msg)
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
    public void shareInvoke(String toPin, String type, String channel) {
        // type and channel go only to the request. Only toPin comes back in shareInvokeResult, so
        // the view cannot tell shares of different types to the same toPin apart.
        EasyHttpManager.shareInvoke(toPin, type, channel)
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
     * type is never sent with the request. It is only echoed back, together with id, to
     * delReviewResult so the view knows which kind of entry was removed.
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
    public void getChildCommentList(String id) {
        EasyHttpManager.getChildCommentList(id).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentBean>() {
                    // Same as getCommentList, but delivers through getChildCommentSuccess so the
                    // view can keep top-level and child comments separate.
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
        EasyHttpManager.sendComment(id, message).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<CommentItemBean>() {
                    @Override
                    public void onNext(CommentItemBean data) {
                        // Runs on the main thread because of the last observeOn above.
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

    /**
     * Reports through the same commentReplySuccess and commentReplyFail as sendCommentReply, so a
     * view with both pending cannot tell which one finished.
     */
    @Override
    public void sendChildCommentReply(String id, String message) {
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
     * page is passed through as a String unchanged; no range or format is checked here. The
     * response is read as AttentionBean, and only its list reaches NearView.
     */
    @Override
    public void getNearList(String page) {
        EasyHttpManager.getNearList(page).subscribeOn(Schedulers.newThread())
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
     * page is passed through unchanged, as in getNearList.
     */
    @Override
    public void getNearPeopleList(String page) {
        EasyHttpManager.getNearPeopleList(page).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ResultObserver<NearPeopleBean>() {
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

    /**
     * The Boolean from the server is passed on as is. RxJava 2 rules out null, so the view always
     * gets true or false.
     */
    @Override
    public void likeNearPeople(String id) {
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

    /**
     * The whole file list goes in a single request. The view receives the List of Strings the
     * server returns, and a failure reports only a code and message, not which file failed.
     */
    @Override
    public void upLoadFiles(List<File> files) {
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

    /**
     * Failure is also delivered through uploadSinglePhotoSuccess, with null data and the error
     * code and message. The view has to check data or the code rather than rely on which method
     * was called.
     */
    @Override
    public void uploadSinglePhoto(List<File> files) {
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

                    // Same callback as the success path; here data is null and the code is the
                    // error code.
                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.UploadSinglePhotoView) mView).uploadSinglePhotoSuccess(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * The server's reply is ignored. SendDynamicView learns only that the publish succeeded or
     * failed.
     */
    @Override
    public void publishDynamic(String image) {
        EasyHttpManager.publishDynamic(image).subscribeOn(Schedulers.newThread())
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
    public void getTableList(String page) {
        EasyHttpManager.getTableList(page).subscribeOn(Schedulers.newThread())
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

    /**
     * Shares getTableListSuccess and getTableListFail with getTableList. A view that issues both
     * at once cannot tell which list a response belongs to.
     */
    @Override
    public void getBarTableList(String page) {
        EasyHttpManager.getBarTableList(page).subscribeOn(Schedulers.newThread())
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

    /**
     * Unlike the other queries, which pass on only a list, the whole BookTitleBean is handed to
     * the view.
     */
    @Override
    public void queryBookingList(String businessId, String day) {
        EasyHttpManager.queryBookingList(businessId, day).subscribeOn(Schedulers.newThread())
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

}
