package com.lanrilix.redjixing.presentModel;

import com.basic.modular.bean.RealVerifyResultBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.PostCommentBean;
import com.lanrilix.redjixing.bean.PostCommentListBean;
import com.lanrilix.redjixing.bean.PostListBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import java.util.List;

/*
 * Presenter methods that call the HTTP layer for posts, comments, replies, user profile
 * and attention, and pass each result or error back to the matching view.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    /**
     * Every method here follows one pipeline. It takes the Observable from EasyHttpManager,
     * composes RxSchedulers.ioMain() and then RxSchedulers.bindToLifecycle(mView), and forwards
     * the single result to the view. Each callback casts mView to a nested PresenterView
     * interface, so the attached view must implement the interface for the methods it calls.
     * Otherwise the response ends in a ClassCastException rather than a compile error.
     */
    @Override
    public void getPostBarInfo(String postBarId) {
        EasyHttpManager.getPostBarInfo(postBarId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostBarListBean.ListBean>() {

                    @Override
                    public void onNext(PostBarListBean.ListBean bean) {
                        // Success convention shared by every method: the data, code 0 and a null
                        // message. When checkView() returns false the result is dropped and no
                        // view method is called.
                        if (checkView()) ((PresenterView.CircleDetailsView) mView).getPostBarInfoResult(bean, 0, null);
                    }

                    // AnalysisWringTips is the failure path of ResultObserver here. It reports
                    // through the same view method as onNext.
                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        // Failure convention shared by every method: the data is null, and the
                        // code and message come from the AnalysisException. Views tell the two
                        // outcomes apart by the code, not by the data alone.
                        if (checkView()) {
                            ((PresenterView.CircleDetailsView) mView).getPostBarInfoResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * All arguments are forwarded unchanged to EasyHttpManager. type and imgUrls are not checked
     * here, so an empty or null image list reaches the request as is.
     */
    @Override
    public void publishCircle(String title, String content, String postBarId, String location, int type, List<String> imgUrls) {
        EasyHttpManager.publishCircle(title, content, postBarId, location, type, imgUrls)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // The response body is passed through as a plain Object. Callers should
                        // rely on the code, not on the shape of o.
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

    /**
     * stick and unStick both report to ArticleStickView, but each uses its own result callback.
     */
    @Override
    public void stick(String articleId) {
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
        EasyHttpManager.thumbsup(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // The id is captured from the parameter and passed back with both
                        // outcomes. This lets the view match the response to the item that was
                        // liked when several requests are in flight.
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
        EasyHttpManager.unThumbsup(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // Same as thumbsup: the id is echoed back so the view knows which item to
                        // update.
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

    /**
     * The circle detail is delivered to CommentView through getDynamicDetailResult, not to a
     * dedicated detail view.
     */
    @Override
    public void findCircleDetail(String circleId) {
        EasyHttpManager.findCircleDetail(circleId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AttentionItemBean>() {

                    @Override
                    public void onNext(AttentionItemBean bean) {
                        // The whole AttentionItemBean is passed on without any unpacking.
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

    /**
     * The article detail arrives as a single PostListBean.ListBean and goes to ArticleDetailView,
     * the same view that receives the comment and reply pages.
     */
    @Override
    public void getArticleDetail(String articleId) {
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

    /**
     * pageNum and size are passed straight through. Paging rules such as the first page number are
     * left to EasyHttpManager and the server.
     */
    @Override
    public void getCommentPage(String articleId, int pageNum, int size) {
        EasyHttpManager.getCommentPage(articleId, pageNum, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentListBean>() {

                    @Override
                    public void onNext(PostCommentListBean list) {
                        // Only the inner list of the page is handed to the view and the page
                        // wrapper is dropped. selfArticlePage and articlePageByPin pass the whole
                        // bean instead.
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
    public void getReplyPage(String articleId, int pageNum, int size) {
        EasyHttpManager.getReplyPage(articleId, pageNum, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentListBean>() {

                    @Override
                    public void onNext(PostCommentListBean list) {
                        // As in getCommentPage, only the list inside the page reaches the view.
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

    /**
     * A new comment comes back as a PostCommentBean, so the view can insert it without reloading
     * the page.
     */
    @Override
    public void comment(String articleId, String context) {
        EasyHttpManager.comment(articleId, context)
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

    /**
     * reply targets a comment by commentId, while replyAgain targets an existing reply by replyId.
     */
    @Override
    public void reply(String commentId, String context) {
        EasyHttpManager.reply(commentId, context)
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
    public void replyAgain(String replyId, String context) {
        EasyHttpManager.replyAgain(replyId, context)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostCommentBean>() {

                    @Override
                    public void onNext(PostCommentBean bean) {
                        // replyAgain reports through replyResult, the same callback reply uses.
                        // The view cannot tell from the call alone which of the two requests
                        // finished.
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).replyResult(bean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) ((PresenterView.ArticleDetailView) mView).replyResult(null, e.getCode(), e.getMsg());
                    }
                });
    }


    /**
     * getSelfInfo and getUserInfo deliver the same UserSelfBean type to UserInfoView through
     * separate callbacks, so one view can show either profile.
     */
    @Override
    public void getSelfInfo() {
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

    /**
     * The nickname, birthday and sign updates each report to their own view interface, so a
     * profile editor has to implement every one it triggers.
     */
    @Override
    public void updateUserNickName(String nickName) {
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

    /**
     * birthday is sent as the caller's string, with no parsing or format check here.
     */
    @Override
    public void updateUserBirthday(String birthday) {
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
     * cityId is forwarded unchanged, and only an Object result is reported back.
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

    @Override
    public void isAttention(String id) {
        EasyHttpManager.isAttention(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Boolean>() {

                    @Override
                    public void onNext(Boolean state) {
                        // state is a boxed Boolean and is null on the failure path, so a view must
                        // check the code before unboxing it or it throws a NullPointerException.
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

    @Override
    public void attention(String id) {
        EasyHttpManager.attention(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // attention and unAttention report to different view interfaces. A screen
                        // that offers both must implement UserAttentionView and
                        // UserUnAttentionView.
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

    @Override
    public void unAttention(String id) {
        EasyHttpManager.unAttention(id)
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
     * isDeleteVerifyIcon is never sent to the server. It is only carried through the closure and
     * handed back to the view unchanged in both the success and failure callbacks, so the view can
     * decide what to do with the verify icon once the request finishes.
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
     * The live and back image URLs are sent together in one request, and the RealVerifyResultBean
     * is passed to the view as is.
     */
    @Override
    public void realAvatar(String liveUrl, String backUrl) {
        EasyHttpManager.realAvatar(liveUrl, backUrl)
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
     * selfArticlePage and articlePageByPin share UserArticalPageView but use separate callbacks.
     * The pin variant adds the pin argument to select whose articles are paged.
     */
    @Override
    public void selfArticlePage(int pageNum, int size) {
        EasyHttpManager.selfArticlePage(pageNum, size)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<PostListBean>() {

                    @Override
                    public void onNext(PostListBean circle) {
                        // Unlike the comment pages, the full PostListBean is handed over, not just
                        // its list.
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
}
