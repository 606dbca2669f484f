/*
 * Declares the callback contracts through which the outcomes of requests are handed to screens: an
 * outer marker type, and many nested interfaces that each extend it, so every implementation is
 * also a BaseView. The file holds no fields and no logic, and each member is a void method whose
 * parameters are the only data passed in. Two shapes recur. In one, a Success method receives the
 * typed payload and a separate Fail method receives tag and msg. In the other, a single Result
 * method takes payload, tag and msg together, often with request values such as ids, flags or
 * amounts echoed beside them. Nothing here fixes an order of calls; a view only declares what it
 * can receive.
 */
package com.lanrilix.redjixing.presentModel;

import com.amap.api.services.poisearch.PoiResult;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.bean.IdCardBean;
import com.basic.modular.bean.IdCardVerifyResultBean;
import com.basic.modular.bean.RealVerifyResultBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.bean.VerifyTokenBean;
import com.basic.modular.gift.GiftBean;
import com.basic.modular.mvp.view.BaseView;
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
import com.lanrilix.redjixing.bean.CityBean;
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
import com.lanrilix.redjixing.bean.HomeBarBean;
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
import com.lanrilix.redjixing.bean.OderBean;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.PostBarListBean;
import com.lanrilix.redjixing.bean.PostCommentBean;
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
import com.lanrilix.redjixing.bean.SeatItemBean;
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
import com.lanrilix.redjixing.bean.WithdrawalRuleBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;

import java.util.List;

/**
 * Declares no methods of its own beyond what BaseView supplies, so it serves only as the common
 * supertype, and code can hold any nested view as a PresenterView. Nested interfaces are
 * implicitly static and public, so they are referenced as PresenterView.LoginView and need no
 * outer instance.
 */
public interface PresenterView extends BaseView {

    /**
     * 登录view
     */
    public interface LoginView extends PresenterView {
        /**
         * The success path receives only the AccountLoginBean, with no tag or msg, so anything to
         * display after login has to be read from the bean itself.
         */
        public void loinSuccess(AccountLoginBean result);
        /**
         * Failure arrives in a separate call carrying only tag and msg, so this handler never
         * receives a bean and has no result to null-check.
         */
        public void loinFail(Object tag, String msg);
    }

    /**
     * 商家转为用户角色
     */
    public interface SwitchToUserView extends PresenterView {
        /**
         * Unlike LoginView, success and failure share one method here. result, tag and msg arrive
         * together, and the implementer decides from their contents which case occurred.
         */
        public void loginSwitchToUserResult(AccountLoginBean result,Object tag,String msg);
    }

    /**
     * 用户切换为商家角色
     */
    public interface MerchantSwitchView extends PresenterView {
        /**
         * Same parameter shape and payload type as SwitchToUserView. The method names differ, so
         * one class can implement both views and keep the two directions apart.
         */
        public void loginSwitchInResult(AccountLoginBean result,Object tag,String msg);
    }

    /**
     * 退出登录
     */
    public interface LoginOutView extends PresenterView {
        /**
         * result is typed as Object, so this contract fixes nothing about its content. An
         * implementation that needs fields from it must cast, and a wrong cast fails with
         * ClassCastException at run time.
         */
        public void loginOutResult(Object result,Object tag,String msg);
    }

    /**
     * 更新
     */
    public interface UpdateView extends PresenterView {
        /**
         * getUpdateSuccess receives the UpdateBean alone. Failure comes through getUpdateFail with
         * tag and msg and no bean to inspect.
         */
        public void getUpdateSuccess(UpdateBean result);
        public void getUpdateFail(Object tag,String msg);
    }

    /**
     * 修改聊天时在线状态
     */
    public interface OnlineStatusView extends PresenterView {
        /**
         * The online value that was sent comes back beside msg, so a handler can tell which
         * setting the outcome is for.
         */
        public void updateOnlineStatusResult(Object result,String online,Object tag,String msg);
    }

    /**
     * 更新用户基础信息
     */
    public interface UpdateUserBaseInfoView extends PresenterView {
        public void updateUserBaseInfoResult(Object result,Object tag,String msg);
    }

    /**
     * 随机获取用户头像
     */
    public interface UserHeadPhotoView extends PresenterView {
        /**
         * Typed to AvatarDefaultBean, so unlike the Object results around it, this payload needs
         * no cast before its fields are read.
         */
        public void userHeadPhotoResult(AvatarDefaultBean result,Object tag,String msg);
    }

    /**
     * 微信登录
     */
    public interface WXLoginView extends PresenterView {
        /**
         * Carries the same AccountLoginBean payload as LoginView but folds success and failure
         * into one combined call.
         */
        public void wxLoginResult(AccountLoginBean result,Object tag,String msg);
    }

    /**
     * 手机验证登录
     */
    public interface LoginMobileCodeView extends PresenterView {
        /**
         * Two outcomes on one view. The code request reports an untyped Object, while
         * loinMobileVerifyResult reports an AccountLoginBean. The interface does not force one
         * call to come before the other.
         */
        public void loinMobileCodeResult(Object result,Object tag,String msg);
        public void loinMobileVerifyResult(AccountLoginBean result,Object tag,String msg);
    }

    /**
     * 微信验证手机登录
     */
    public interface WXBindPhoneView extends PresenterView {
        public void sendMsgCodeResult(Object result,Object tag,String msg);
        /**
         * Pairs with sendMsgCodeResult in the same way as LoginMobileCodeView: the verification
         * outcome is typed to AccountLoginBean, and the code request stays untyped.
         */
        public void wxVerifyCodeResult(AccountLoginBean result,Object tag,String msg);
    }

    /**
     * 忘记密码
     */
    public interface ForgetPassView extends PresenterView {
        /**
         * Both password-reset outcomes have identical parameters, so the signature does not tell
         * them apart; only the method that is called does.
         */
        public void forgetPassCodeResult(Object result,Object tag,String msg);
        public void forgetPassVerifyResult(Object result,Object tag,String msg);
    }

    /**
     * 登录密码
     */
    public interface LoginPassView extends PresenterView {
        public void initLoginPassResult(Object result,Object tag,String msg);
        public void changeLoginPassResult(Object result,Object tag,String msg);
    }

    /**
     * 支付密码
     */
    public interface PayPassView extends PresenterView {
        /**
         * All three methods of this view share the Object, tag, msg shape, so an implementation
         * identifies the operation only by which method fires.
         */
        public void initPayPassResult(Object result,Object tag,String msg);
        public void changePayPassResult(Object result,Object tag,String msg);
        public void getChangePayCodeResult(Object result,Object tag,String msg);
    }

    /**
     * 首页轮播图、标签和商吧列表
     */
    public interface HomeView extends PresenterView {
        /**
         * Receives the inner BannerBean list rather than the HomeBannerBean wrapper, so only that
         * list reaches the view through this method.
         */
        public void getBannerSuccess(List<HomeBannerBean.BannerBean> data);
        /**
         * HomeView has three independent Success and Fail pairs. A failure reaches only its own
         * Fail method, so the loading states for banners, tags and the bar list must be tracked
         * separately.
         */
        public void getBannerFail(Object tag,String msg);
        public void getTagSuccess(List<HomeActivityTagBean.TagBean> data);
        public void getTagFail(Object tag,String msg);
        public void getHomeBarListSuccess(List<HomeBarBean> data);
        public void getHomeBarListFail(Object tag,String msg);
    }

    /**
     * 查询热门城市
     */
    public interface CityView extends PresenterView {
        /**
         * Both pairs on this view carry List<CityBean>. Because the types match, the full list and
         * the hot list are told apart by the method called, not by their content.
         */
        public void getCityListSuccess(List<CityBean> data);
        public void getCityListFail(Object tag,String msg);
        public void getHotCitySuccess(List<CityBean> data);
        public void getHotCityFail(Object tag,String msg);
    }

    /**
     * 查询热门商吧
     */
    public interface HotBarView extends PresenterView {
        /**
         * Hot bars arrive as plain strings rather than beans, so only the text of each entry is
         * available to this view.
         */
        public void getHotBarListSuccess(List<String> data);
        public void getHotBarListFail(Object tag,String msg);
    }

    /**
     * 查询发放红包列表
     */
    public interface RedCardView  extends PresenterView {
        /**
         * The whole RedCardBean arrives on success. The Fail method gets tag and msg only.
         */
        public void getRedCardListSuccess(RedCardBean data);
        public void getRedCardListFail(Object tag,String msg);
    }

    /**
     * A plain Success and Fail pair. The bean arrives alone on success, and tag with msg arrive
     * alone on failure.
     */
    public interface FavourableActivityView extends PresenterView {
        public void getFavourableActivitySuccess(FavourableActivityBean data);
        public void getFavourableActivityFail(Object tag,String msg);
    }

    public interface FavourableListView  extends PresenterView {
        public void getFavourableListSuccess(FavourableListBean data);
        public void getFavourableListFail(Object tag,String msg);
    }

    /**
     * 领取优惠券
     */
    public interface ReceiveCouponsView extends PresenterView {
        /**
         * couponId comes back with the outcome, so a list screen can find the coupon row to update
         * without keeping its own pending id.
         */
        public void receiveCouponsResult(Object data,String couponId,Object tag,String msg);
    }

    /**
     * 商吧详情
     */
    public interface BarDetailView extends PresenterView {
        /**
         * Detail loading uses the split form: BarDetailBean on success, tag and msg on failure.
         */
        public void getBarDetailSuccess(BarDetailBean result);
        public void getBarDetailFail(Object tag,String msg);
    }

    /**
     * The success payload is PoiResult from the AMap search library rather than a bean of this
     * app, so implementers depend on that library's type directly.
     */
    public interface LocationListView extends PresenterView {
        public void getLocationListSuccess(PoiResult result);
        public void getLocationListFail(Object tag,String msg);
    }

    /**
     * 获取附近的人列表
     */
    public interface NearView extends PresenterView {
        /**
         * Delivers List<AttentionItemBean>, the same element type as AttentionView. The method
         * names differ, so a class implementing both views keeps two separate handlers.
         */
        public void getNearListSuccess(List<AttentionItemBean> result);
        public void getNearListFail(Object tag,String msg);
    }

    public interface AttentionView extends PresenterView {
        public void getAttentionListSuccess(List<AttentionItemBean> result);
        public void getAttentionListFail(Object tag,String msg);
    }

    /**
     * 点赞
     */
    public interface PraiseView extends PresenterView {
        /**
         * Praise and cancel each have their own success method but share fail. A failure does not
         * say which of the two requests it belongs to, so the implementer has to remember which
         * one it sent.
         */
        public void praiseSuccess();
        public void cancelPraiseSuccess();
        public void fail(Object tag,String msg);
    }

    /**
     * Unlike PraiseView, each action here has its own Fail method, so a failed cancel is never
     * confused with a failed praise.
     */
    public interface CommentPraiseView extends PresenterView {
        /**
         * Success methods take no arguments, so no new praise state or count is passed in; the
         * view has to update its own display.
         */
        public void commentPraiseSuccess();
        public void commentPraiseFail(Object tag,String msg);
        public void commentCancelPraiseSuccess();
        public void commentCancelPraiseFail(Object tag,String msg);
    }

    /**
     * 获取评论和发起评论
     */
    public interface CommentView extends PresenterView {
        public void getChildCommentSuccess(List<CommentItemBean> result);
        public void getChildCommentFail(Object tag,String msg);
        public void getCommentSuccess(List<CommentItemBean> result);
        public void getCommentFail(Object tag,String msg);
        /**
         * commentSuccess and commentReplySuccess each deliver one CommentItemBean, so new comments
         * and replies share a type and are told apart only by the method called.
         */
        public void commentSuccess(CommentItemBean result);
        public void commentFail(Object tag,String msg);
        public void commentReplySuccess(CommentItemBean result);
        public void commentReplyFail(Object tag,String msg);
        /**
         * Has the same parameter order as delCommentResult in ArticleDetailView but a different
         * name, so a class implementing both views gets two separate methods.
         */
        public void delReviewResult(Object result,int type,String id,Object tag,String msg);
        /**
         * Unlike the pairs above it, detail loading uses the combined result, tag, msg form, typed
         * to AttentionItemBean.
         */
        public void getDynamicDetailResult(AttentionItemBean result,Object tag,String msg);
    }

    /**
     * 获取附近的人列表
     */
    public interface NearPeopleView extends PresenterView {
        /**
         * The payload here is List<UserSelfBean>, while NearView delivers List<AttentionItemBean>,
         * so the two views cannot stand in for each other.
         */
        public void getNearPeopleListSuccess(List<UserSelfBean> result);
        public void getNearPeopleListFail(Object tag,String msg);
    }

    /**
     * 喜欢附近的人
     */
    public interface LikeNearPeopleView extends PresenterView {
        /**
         * result is a boxed Boolean. An implementation that writes if (result) throws
         * NullPointerException when null is passed; Boolean.TRUE.equals(result) treats null as
         * false instead.
         */
        public void likePeopleSuccess(Boolean result);
        public void likePeopleFail(Object tag,String msg);
    }

    /**
     * 图片上传
     */
    public interface UploadFileView extends PresenterView {
        /**
         * Success carries a List<String> and no tag, so none of the caller's request context is
         * passed back on the success path.
         */
        public void uploadFileSuccess(List<String> data);
        public void uploadFileFail(Object tag,String msg);
    }

    /**
     * 此项目专用，目前只需要取一张照片的情况
     */
    public interface UploadSinglePhotoView extends PresenterView {
        /**
         * Delivers a single UserSelfBean.PhotosBean rather than a list, and merges success and
         * failure into one call.
         */
        public void uploadSinglePhotoSuccess(UserSelfBean.PhotosBean data,Object tag,String msg);
    }

    public interface SendDynamicView extends PresenterView {
        /**
         * sendDynamicSuccess takes no data, so nothing about the created post reaches the view
         * through this callback.
         */
        public void sendDynamicSuccess();
        public void sendDynamicFail(Object tag,String msg);
    }

    public interface FriendView extends PresenterView {
        public void friendResult(FriendBean data,Object tag,String msg);
    }

    /**
     * 关注列表
     */
    public interface AttentionPageView extends PresenterView {
        /**
         * Attention and fans pages both use AttentionFriendBean, so one adapter can bind either
         * list. The method called tells which list arrived.
         */
        public void getAttentionPageResult(AttentionFriendBean result,Object tag,String msg);
    }

    /**
     * 粉丝列表
     */
    public interface FansPageView extends PresenterView  {
        public void getFansPageResult(AttentionFriendBean result,Object tag,String msg);
    }

    /**
     * 查询我的团队
     */
    public interface QueryTeamListView extends PresenterView {
        public void getQueryTeamListResult(TeamListBean result,Object tag,String msg);
    }

    public interface FindUserByAccountOrPhoneView extends PresenterView  {
        /**
         * AddFriendBean arrives with tag and msg in one call, so a failed lookup reaches the same
         * method as a successful one.
         */
        public void findUserByAccountOrPhoneResult(AddFriendBean result, Object tag, String msg);
    }

    public interface PhoneSearchView extends PresenterView  {
        /**
         * status is a primitive boolean placed beside result, so it can never be null, unlike the
         * Boolean results elsewhere in this file.
         */
        public void phoneSearchResult(Object result, boolean status, Object tag, String msg);
    }

    public interface UpdateAccountView extends PresenterView {
        /**
         * The submitted account string is echoed back, so the handler can show the new value
         * without storing it before the request.
         */
        public void updateAccountResult(Object result,String account,Object tag,String msg);
    }

    public interface ArticleListView extends PresenterView {
        public void getArticleListResult(PostListBean result,Object tag,String msg);
    }

    public interface CircleListView extends PresenterView {
        /**
         * getPostBarResult takes a single PostBarListBean.ListBean, the element type of the page
         * bean that PostListView receives whole.
         */
        public void getPostBarResult(PostBarListBean.ListBean result,Object tag,String msg);
        public void joinPostBarResult(Object result,Object tag,String msg);
    }

    public interface CircleDetailsView extends PresenterView {
        public void getPostBarInfoResult(PostBarListBean.ListBean result,Object tag,String msg);
        /**
         * isOpen is passed as a String, not a boolean, so any check on it must compare text.
         */
        public void setInformResult(Object result,String isOpen,Object tag,String msg);
        public void compilePostBarResult(Object result,Object tag,String msg);
    }

    public interface CircleBarDeleteView extends PresenterView {
        public void deletePostBarResult(Object result,Object tag,String msg);
        public void quitPostBarResult(Object result,Object tag,String msg);
    }

    public interface CircleUpdateThemeView extends PresenterView {
        /**
         * The theme string sent with the request is echoed, so the new theme can be applied
         * straight from the callback.
         */
        public void updateThemeResult(Object result,String theme,Object tag,String msg);
    }

    public interface CreatePostBarView extends PresenterView {
        public void createPostBarResult(Object result,Object tag,String msg);
    }

    public interface PostListView  extends PresenterView {
        /**
         * Receives the whole PostBarListBean, whereas CircleListView and CircleDetailsView receive
         * one ListBean.
         */
        public void postListResult(PostBarListBean result,Object tag,String msg);
    }

    public interface PublishCircleView extends PresenterView {
        public void publishCircleResult(Object result,Object tag,String msg);
    }

    public interface ArticleStickView extends PresenterView {
        public void stickResult(Object result,Object tag,String msg);
        public void unStickResult(Object result,Object tag,String msg);
    }

    public interface ArticleThumbsupView extends PresenterView {
        /**
         * Thumbs-up, un-thumbs-up and delete all echo id and share one shape, so a list can locate
         * the article to change; they differ only by name.
         */
        public void thumbsupResult(Object result,String id,Object tag,String msg);
        public void unThumbsupResult(Object result,String id,Object tag,String msg);
        public void delArticleResult(Object result,String id,Object tag,String msg);
    }

    public interface ArticleDetailView extends PresenterView {
        /**
         * The detail arrives as PostListBean.ListBean, the element type of the PostListBean page
         * that ArticleListView receives.
         */
        public void getArticleDetailResult(PostListBean.ListBean result,Object tag,String msg);
        public void getCommentPageResult(List<PostCommentBean> result,Object tag,String msg);
        public void getReplyPageResult(List<PostCommentBean> result,Object tag,String msg);
        /**
         * commentResult and replyResult each deliver one PostCommentBean, so top-level comments
         * and replies share a type.
         */
        public void commentResult(PostCommentBean result,Object tag,String msg);
        public void replyResult(PostCommentBean result,Object tag,String msg);
        /**
         * A boxed Boolean again, so null has to be handled before the value is unboxed.
         */
        public void commentThumbsupResult(Boolean result,Object tag,String msg);
        /**
         * type and id are handed back with the outcome. The handler has them whichever way the
         * request ended, and does not need to keep them itself.
         */
        public void delCommentResult(Object result,int type,String id,Object tag,String msg);
    }

    public interface AttentionPostListView extends PresenterView {
        /**
         * Shares PostBarListBean with PostListView, so the same binding code can serve both lists.
         */
        public void attentionPostListResult(PostBarListBean result,Object tag,String msg);
    }

    public interface MyInfoView extends PresenterView {
        public void getMyInfoResult(MineInfoBean result,Object tag,String msg);
    }

    public interface InviteActivityView extends PresenterView {
        public void getInviteActivitySuccess(InviteActivityBean data);
        public void getInviteActivityFail(Object tag,String msg);
    }

    /**
     * 查看用户详细信息
     */
    public interface UserInfoView extends PresenterView {
        /**
         * Another user's info and one's own info both arrive as UserSelfBean through separate
         * methods, so one screen can serve both cases and branch on which method fires.
         */
        public void getUserInfoResult(UserSelfBean result,Object tag,String msg);
        public void getSelfInfoResult(UserSelfBean result,Object tag,String msg);
    }

    /**
     * 修改用户昵称
     */
    public interface UpdateUserNickNameView extends PresenterView {
        /**
         * The nickname, birthday, sign and remark update views each have one method with an
         * untyped result that does not echo the submitted value, unlike UpdateAccountView. A
         * handler that wants to show the new value must keep what it sent.
         */
        public void updateUserNickNameResult(Object result,Object tag,String msg);

    }

    /**
     * 修改用户生日
     */
    public interface UpdateUserBirthdayView extends PresenterView {
        public void updateUserBirthdayResult(Object result,Object tag,String msg);
    }

    /**
     * 修改用户签名
     */
    public interface UpdateUserSignView extends PresenterView {
        public void updateUserSignResult(Object result,Object tag,String msg);
    }

    /**
     * 修改用户备注
     */
    public interface UpdateUserRemarkView extends PresenterView {
        public void updateUserRemarkResult(Object result,Object tag,String msg);
    }

    /**
     * 改变推荐城市
     */
    public interface ChangeCityView extends PresenterView {
        public void changeCityResult(Object result,Object tag,String msg);
    }

    /**
     * 查询用户是否被关注
     */
    public interface IsAttentionView extends PresenterView {
        /**
         * Another boxed Boolean result, so the same null rule as likePeopleSuccess applies before
         * unboxing.
         */
        public void isAttentionResult(Boolean result,Object tag,String msg);
    }

    /**
     * 关注用户接口
     */
    public interface UserAttentionView extends PresenterView {
        /**
         * Attention and un-attention are split into two single-method views, so a screen offering
         * both actions implements both interfaces.
         */
        public void attentionResult(Object result,Object tag,String msg);
    }

    /**
     * 取消关注用户接口
     */
    public interface UserUnAttentionView extends PresenterView {
        public void unAttentionResult(Object result,Object tag,String msg);
    }

    /**
     * 修改真实照片接口
     */
    public interface EditRealityPhotoView extends PresenterView {
        /**
         * isDeleteVerifyIcon is echoed as a primitive boolean, so the handler knows whether that
         * icon should go without tracking it itself.
         */
        public void editPhotoResult(Object result,boolean isDeleteVerifyIcon,Object tag,String msg);
    }

    /**
     * 实名认证
     */
    public interface RealAvatarView extends PresenterView {
        public void realAvatarResult(RealVerifyResultBean result,Object tag,String msg);
    }

/************* 圈子 *************************/


    /**
     * 发布朋友圈
     */
    public interface SendDynamicMessageView extends PresenterView {
        /**
         * toPin is echoed, so a sender with several targets can match each outcome to its
         * recipient.
         */
        public void sendDynamicMessageResult(Object result,String toPin,Object tag,String msg);
    }

    /**
     * 更新朋友圈屏蔽状态
     */
    public interface DynamicShieldView extends PresenterView {
        /**
         * The id of the item whose shield state changed comes back with the outcome;
         * ArticleShieldView uses the same shape for articles.
         */
        public void dynamicShieldResult(Object result,String id,Object tag,String msg);
    }

    /**
     * 更新文章屏蔽状态
     */
    public interface ArticleShieldView extends PresenterView {
        public void articleShieldResult(Object result,String id,Object tag,String msg);
    }

    /**
     * 分享的转发次数回调
     */
    public interface ShareInvokeView extends PresenterView {
        public void shareInvokeResult(Object result,String toPin,Object tag,String msg);
    }

    /**
     * 用户主页文章列表
     */
    public interface UserArticalPageView extends PresenterView {
        /**
         * Own articles and another user's articles both arrive as PostListBean, so the method
         * name, not the type, tells which page was loaded.
         */
        public void selfArticlePageResult(PostListBean result,Object tag,String msg);
        public void articlePageByPinResult(PostListBean result,Object tag,String msg);
    }

    /**
     * 设置文章权限、置顶和取消置顶
     */
    public interface UserArticleAuthStickView extends PresenterView {
        /**
         * Besides id, value is passed back with the outcome, so the handler receives both
         * strings together.
         */
        public void setArticleAuthResult(Object result,String id,String value,Object tag,String msg);
        /**
         * Stick and unstick echo only id, while setArticleAuthResult also echoes value.
         */
        public void stickSelfArticleResult(Object result,String id,Object tag,String msg);
        public void unStickSelfArticleResult(Object result,String id,Object tag,String msg);
    }

    /**
     * Both methods share the Object, tag, msg shape and are told apart only by name.
     */
    public interface SavePreView extends PresenterView {
        public void savePreResult(Object result,Object tag,String msg);
        public void showCreateResult(Object result,Object tag,String msg);
    }

    /**
     * 用户主页朋友圈接口
     */
    public interface UserDynamicView extends PresenterView {
        /**
         * Own posts and another user's posts both arrive as AttentionBean through separate
         * methods.
         */
        public void selfCirclePageResult(AttentionBean result, Object tag, String msg);
        public void circlePageByPinResult(AttentionBean result,Object tag,String msg);
    }

    /**
     * 设置朋友圈权限
     */
    public interface UserDynamicAuthStickView extends PresenterView {
        /**
         * As with setArticleAuthResult, value is passed back alongside id.
         */
        public void setDynamicAuthResult(Object result,String id,String value,Object tag,String msg);
        /**
         * Deleting a post echoes its id, like the stick and unstick callbacks on this view.
         */
        public void delCircleResult(Object result,String id,Object tag,String msg);
        //置顶和取消置顶接口
        public void stickSelfDynamicResult(Object result,String id,Object tag,String msg);
        public void unStickSelfDynamicResult(Object result,String id,Object tag,String msg);
    }

    /**
     * 加入和移出黑名单
     */
    public interface UserAddBlackLisView extends PresenterView {
        /**
         * Add and remove echo the pin they acted on, so a list can update the matching row.
         */
        public void addBlackListResult(Object result,String pin,Object tag,String msg);
        public void removeBlackListResult(Object result,String pin,Object tag,String msg);
    }

    public interface UserUpdateCircleAuthView extends PresenterView {
        /**
         * status comes back as a String. UserUpdateUserAutoView below uses the same shape.
         */
        public void updateCircleAuthResult(Object result,String status,Object tag,String msg);
    }

    public interface UserUpdateUserAutoView extends PresenterView {
        public void updateUserAutoResult(Object result,String status,Object tag,String msg);
    }

    public interface IconVerifyView extends PresenterView {
        /**
         * The token step is typed to VerifyTokenBean, and the verification step returns an untyped
         * result.
         */
        public void getIconVerifyTokenResult(VerifyTokenBean result,Object tag,String msg);
        public void getIconVerifyResult(Object result,Object tag,String msg);
    }

    public interface RealVerifyView extends PresenterView {
        /**
         * Uses the same token type as IconVerifyView, but here the verification step is typed to
         * IdCardVerifyResultBean.
         */
        public void getRealVerifyTokenResult(VerifyTokenBean result,Object tag,String msg);
        public void getRealVerifyResult(IdCardVerifyResultBean result,Object tag,String msg);
    }

    public interface IdCardView extends PresenterView {
        public void getIdCardResult(IdCardBean result,Object tag,String msg);
    }

    public interface VerifyVehicleView extends PresenterView {
        public void verifyVehicleResult(VerifyVehicleBean result,Object tag,String msg);
    }

    /**
     * 黑名单列表
     */
    public interface BlackListPageView extends PresenterView {
        public void getBlackListPageResult(BlackListBean result,Object tag,String msg);
    }

    public interface CarListView extends PresenterView {
        /**
         * Both list methods deliver CarListBean, one for the current user and one looked up by
         * pin; delVehicleResult echoes the id it removed.
         */
        public void driveLicenseListResult(CarListBean result,Object tag,String msg);
        public void driveLicenseListByPinResult(CarListBean result,Object tag,String msg);
        public void delVehicleResult(Object result,String id,Object tag,String msg);
    }

    public interface UpdateShowCarView extends PresenterView {
        /**
         * code is echoed with the outcome, so the handler knows which car setting was applied.
         */
        public void updateShowCarResult(Object result,String code,Object tag,String msg);
    }

    public interface VipExpireNoticeView extends PresenterView {
        /**
         * findVipExpireNoticeResult gives a boxed Boolean, while vipExpireNoticeResult echoes
         * isOpen as a primitive boolean, so only the first can be null.
         */
        public void findVipExpireNoticeResult(Boolean result,Object tag,String msg);
        public void vipExpireNoticeResult(Object result,boolean isOpen,Object tag,String msg);
    }

    public interface MyTableOrderListView extends PresenterView {
        /**
         * Current and history table orders both arrive as TableBean, so one binding routine can
         * serve both lists.
         */
        public void myTableOrderListResult(TableBean result,Object tag,String msg);
    }

    public interface OrderHistoryListView extends PresenterView {
        public void orderHistoryListResult(TableBean result,Object tag,String msg);
    }

    public interface SendRoomMessageView extends PresenterView {
        /**
         * toPin is echoed for the room message, matching the shape of the other send callbacks.
         */
        public void sendRoomMessageResult(Object result,String toPin,Object tag,String msg);
    }

    public interface OverTableInfoView extends PresenterView {
        /**
         * A single TableItemBean comes back, the element type that the table list views receive in
         * lists.
         */
        public void overTableInfoResult(TableItemBean result,Object tag,String msg);
    }

    public interface ComplainView extends PresenterView {
        public void complainResult(Object result,Object tag,String msg);
    }

    public interface CircleBackgroundImgView extends PresenterView {
        /**
         * The background fetch returns an untyped result. The update method below also echoes the
         * code it set.
         */
        public void getBackgroundImgResult(Object result,Object tag,String msg);
        // 更新朋友圈背景
        public void setCircleBackgroudImgResult(Object result,String code,Object tag,String msg);
    }

    /**
     * 查看自己的历史账号
     */
    public interface ViewAccountView extends PresenterView{
        public void getViewAccountResult(Object result,Object tag,String msg);
    }

    /**
     * 查询用户账号
     */
    public interface AccountView extends PresenterView{
        /**
         * AccountBean arrives in the combined form, so a failed query reaches this method too.
         */
        public void getAccountResult(AccountBean result,Object tag,String msg);
    }

    /**
     * 权益明细
     */
    public interface WealthDetailView extends PresenterView{
        public void getWealthDetailResult(LevelWealthBean result,Object tag,String msg);
    }

    /**
     * 商贸统计列表
     */
    public interface BuildStatisticsView extends PresenterView{
        /**
         * Overall and per-class statistics arrive through separate methods with their own bean
         * types.
         */
        public void getBuildStatisticsResult(BuildStatisticsBean result,Object tag,String msg);
        public void getBuildClassStatisticsResult(BuildClassStatisticsBean result,Object tag,String msg);
    }

    /**
     * 流水明细
     */
    public interface QueryGiftLogView extends PresenterView{
        /**
         * 获取流水明细
         */
        public void getQueryGiftLogResult(GiftDetailsBean result,Object tag,String msg);
    }

    /**
     * 交易明细
     */
    public interface AccountLogView extends PresenterView{
        /**
         * Typed to TransactionRecordBean; QueryGiftLogView above uses GiftDetailsBean for its
         * list.
         */
        public void getAccountLogResult(TransactionRecordBean result,Object tag,String msg);
    }

    /**
     * 谁查看我
     */
    public interface QueryScanView extends PresenterView{
        /**
         * WhoSeeMeBean arrives with tag and msg in one call.
         */
        public void getQueryScanResult(WhoSeeMeBean result,Object tag,String msg);
    }

    public interface DeleteScanView extends PresenterView{
        /**
         * Here type comes after tag, while every other callback in this file that echoes a request
         * value puts it before tag. Callers passing arguments by position must keep this order, or
         * tag and type swap silently, since both accept a String.
         */
        public void deleteScanResult(Object result,Object tag,String type,String msg);
    }

    public  interface  SaveAppraiseView extends PresenterView{
        /**
         * A single untyped result reports the saved appraisal, with no id echoed.
         */
        public void saveAppraiseResult(Object result,Object tag,String msg);
    }

    /**
     * 我的订单
     */

    public interface MyOrderListView extends PresenterView {
        /**
         * The page arrives as OrderListBean, and MyOrderInfoView receives its element type
         * OrderListBean.ListBean for one order.
         */
        public void getOrderListResult(OrderListBean result,Object tag,String msg);
    }

    /**
     * 我的订单明细
     */
    public interface MyOrderInfoView extends PresenterView{
        public void getOrderInfoResult(OrderListBean.ListBean result, Object tag, String msg);
    }

    /**
     * 获取二维码信息
     */
    public interface QrCodeView extends PresenterView {
        /**
         * 返回二维码信息
         * **/
        public void getQrCodeInfoResult(QrCodeInfoBean result, Object tag, String msg);
    }

    /**
     * 二维码回调
     */
    public interface QrcodeCallBackView extends PresenterView {
        /**
         * 二维码支付回调
         **/
        public void getQrcodeCallBackResult(MerchantCheckOrderBean result, Object tag, String msg);
    }

    /**
     * 发起微信扫码支付
     */
    public interface WxScanView extends PresenterView{
        /**
         * 用户扫码支付
         */
        public void getWxScanResult(Object result, Object tag, String msg);

    }

    /**
     * This callback has no result parameter: path and fileName are the outcome data themselves,
     * followed by tag and msg.
     */
    public interface DownloadUrlView extends PresenterView{
        /**
         * 下载图片
         * @param path 图片网络路径
         */
        public void downloadUrlResult(String path, String fileName, Object tag, String msg);
    }

    /**
     * BarRefundBean arrives with tag and msg in the combined form.
     */
    public interface BarRefundRuleView extends PresenterView {

        /**
         * 获取商吧退款规则
         */
        public void getBarRefundRuleResult(BarRefundBean result, Object tag, String msg);

    }

    /**
     * 获取充值金额设置
     */
    public interface CoinPriceSetView extends PresenterView{
        /**
         * Recharge amount settings are typed to RechargeBean; VIP prices use VipChargeBean in the
         * next view.
         */
        public void  getCoinPriceSetResult(RechargeBean result,Object tag,String msg);
    }
    /**
     * 获取vip充值价格
     */
    public interface VipPriceView extends PresenterView {
        public void getVipPriceResult(VipChargeBean result,Object tag,String msg);
    }

    /**
     * 银行卡列表
     */
    public interface CardListView extends PresenterView {
        /**
         * BankCardListBean carries the whole list in one call.
         */
        public void getCardListResult(BankCardListBean result,Object tag,String msg);
    }

    /**
     * Unbinding echoes id and setting the default echoes bankCardId; in both, the string sits
     * between result and tag.
     */
    public interface UnBindView extends PresenterView {
        /**
         * 解绑
         */
        public void getUnBindResult(Object result, String id, Object tag, String msg);

        /**
         * 设置默认卡
         */
        public void setDefaultBankResult(Object result, String bankCardId, Object tag, String msg);
    }

    /**
     * Five callbacks on one view with no enforced order. Four of them share the untyped Object
     * result shape, so each outcome is identified only by which method is called.
     */
    public interface AddBankCardView extends PresenterView {
        /**
         * 查询银行名称
         */
        public void getBankNameResult(BankNameBean result, Object tag, String msg);

        /**
         * 发送验证码
         */
        public void sendCodeResult(Object result, Object tag, String msg);

        /**
         * 用户身份认证
         */
        public void userAuthenticateResult(Object result, Object tag, String msg);

        /**
         * 绑定银行卡
         */
        public void bindBankCardResult(Object result, Object tag, String msg);

        /**
         * 添加银行卡
         */
        public void addBankCardResult(Object result, Object tag, String msg);
    }

    /**
     * GetOrderBean is shared with CreateServiceOrderView, ReserveTableView and both order views,
     * so one order handler can serve them all.
     */
    public interface CreateCoinOrderView extends PresenterView {
        /**
         * 创建金币充值订单
         */
        public void createCoinOrderResult(GetOrderBean result, Object tag, String msg);
    }

    /**
     * VIP centre data and the deduction data arrive through two separate typed methods.
     */
    public interface VipCentreView extends PresenterView {
        /**
         * vip中心
         */
        public void vipCentreResult(VipCenterBean result, Object tag, String msg);

        public void vipDecutResult(VipDecutBean result, Object tag, String msg);
    }

    /**
     * Withdrawal itself returns an untyped result, while the rules come typed as
     * WithdrawalRuleBean.
     */
    public interface PersonalDrawOutView extends PresenterView {
        /**
         * 提现
         */
        public void personalDrawOutResult(Object result, Object tag, String msg);


        /**
         * 获取提现规则
         */
        public void withdrawalRuleResult(WithdrawalRuleBean result, Object tag, String msg);
    }

    /**
     * A single untyped result, with no amount echoed.
     */
    public interface GiftWithdrawalView extends PresenterView {
        /**
         * 礼物提现
         */
        public void giftWithdrawalResult(Object result, Object tag, String msg);

    }

    /**
     * orderPayId, bankCardId and amount come back together with the result. amount is a double,
     * so decimal sums are not exact: 0.1 + 0.2 gives 0.30000000000000004. Round before comparing
     * or showing it.
     */
    public interface QuickSendPayView extends PresenterView {
        //发送验证码
        public void quickSendCodeResult(Object result, String orderPayId, String bankCardId, double amount, Object tag, String msg);

        //支付
        public void quickPayResult(Object result, Object tag, String msg);
    }

    /**
     * friendPin is echoed, so a chat screen can match the outcome to the conversation it belongs
     * to.
     */
    public interface SendMessageView extends PresenterView {
        /**
         * 发送聊天消息（聊天的状态）
         */
        public void sendMessageResult(Object result,String friendPin,Object tag,String msg);
    }

    /**
     * toPin is echoed for article shares, as it is in SendDynamicMessageView and ShareInvokeView.
     */
    public interface SendArticleMessageView extends PresenterView {
        /**
         * 发送聊天消息（圈子的状态）
         */
        public void sendArticleMessageResult(Object result,String toPin,Object tag,String msg);
    }

    public interface CreateServiceOrderView extends PresenterView {
        /**
         * Typed to GetOrderBean, the same type CreateCoinOrderView delivers.
         */
        public void createServiceOrderResult(GetOrderBean result, Object tag, String msg);
    }

    public interface BalancePayOrderView extends PresenterView {
        /**
         * Balance payment reports an untyped result and echoes no amount.
         */
        public void balancePayOrderResult(Object result, Object tag, String msg);
    }

    public interface WxAppPayView extends PresenterView {
        /**
         * WxPayOrderBean arrives in the combined form, so on failure it reaches this method
         * alongside msg.
         */
        public void wxAppPayResult(WxPayOrderBean result, Object tag, String msg);
    }

    public interface PreRechargeView extends PresenterView {
        /**
         * payType and amount are echoed. amount is a double, and 0.1 * 3 evaluates to
         * 0.30000000000000004, so format it to two decimals or use BigDecimal before showing or
         * comparing it.
         */
        public void preRechargeResult(Object result, int payType, double amount, Object tag, String msg);
    }

    public interface MyPayInfoView extends PresenterView{
        /**
         * MyPayInfoBean arrives with tag and msg in one call.
         */
        public void myPayInfoResult(MyPayInfoBean result,Object tag,String msg);
    }

    //是否初始化支付密码
    public interface IsInitPassView extends PresenterView{
        /**
         * A boxed Boolean again, so the null rule from likePeopleSuccess applies here too.
         */
        public void isInitPassResult(Boolean result,Object tag,String msg);
    }

    public interface RefundTableView extends PresenterView {
        /**
         * 退款
         */
        public void refundResult(Object result, Object tag, String msg);

    }

    /**
     * Three outcomes on one view: applying, the list of reasons as RefundReasonBean, and the
     * result display as ShowRefundBean.
     */
    public interface ApplyRefundView extends PresenterView {
        /**
         * 申请退款
         */
        public void applyRefundResult(Object result, Object tag, String msg);

        /**
         * 退款原因
         */
        public void refundReasonResult(RefundReasonBean result, Object tag, String msg);

        /**
         * 展示退款结果
         */
        public void showRefundResult(ShowRefundBean result, Object tag, String msg);

    }

    /**
     * Declares applyRefundResult with exactly the signature used in ApplyRefundView, so a class
     * implementing both views has a single method answering for both.
     */
    public interface ApplyPasserbyRefundView extends PresenterView {
        /**
         * 申请退款
         */
        public void applyRefundResult(Object result, Object tag, String msg);
    }

    /**
     * Typed to IsShowRefund, a bean name without the Bean suffix used by the others.
     */
    public interface IsShowCancleView extends PresenterView {
        /**
         * 是否展示退款
         */
        public void isShowCancleResult(IsShowRefund result, Object tag, String msg);

    }

    /**
     * RefundDetailBean arrives in the combined form.
     */
    public interface RefundDetailView extends PresenterView {
        /**
         * 获取退款明细
         */
        public void getRefundDetailResult(RefundDetailBean result, Object tag, String msg);
    }

    /**
     * The goods list arrives as a whole BarGoodsListBean; the detail view below gets
     * BarGoodsDetailsBean.
     */
    public interface BarGoodsView extends PresenterView {
        /**
         * 获取商品
         */
        public void barGoodsResult(BarGoodsListBean result, Object tag, String msg);
    }

    /**
     * The activity titles and the coupon list come through separate typed methods.
     */
    public interface BarGoodsCouponsView extends PresenterView {
        /**
         * 获取活动标题
         */
        public void barCouponsTitleResult(BarActivitiesBean result, Object tag, String msg);

        /**
         * 获取优惠券列表
         */
        public void barCouponsListResult(BarCouponsBean result, Object tag, String msg);
    }

    /**
     * 商品详情
     */
    public interface BarGoodsDetailsView extends PresenterView {
        /**
         * BarGoodsDetailsBean arrives with tag and msg in one call.
         */
        public void barGoodsDetailsResult(BarGoodsDetailsBean result, Object tag, String msg);
    }


    //获取商吧按钮设置
    public interface QueryBarLayoutView extends PresenterView{
        /**
         * BarLayoutBean arrives in the combined form.
         */
        public void queryBarLayoutResult(BarLayoutBean result,Object tag,String msg);
    }

    /**
     * FindOrderBean arrives with tag and msg in one call.
     */
    public interface FindOrderOnlineView extends PresenterView {
        /**
         * 获取上线状态订单
         */
        public void findOrderOnlineResult(FindOrderBean result, Object tag, String msg);
    }

    /**
     * The seat name comes back as an untyped result, so reading it as text needs a cast or
     * toString.
     */
    public interface FindSeatNameView extends PresenterView {
        /**
         * 开台编码查询台号（桌名）
         *
         */
        public void findSeatNameResult(Object result, Object tag, String msg);
    }

    /**
     * createOrderResult gets GetOrderBean and preOrderResult gets BarOrderBean, so the amount
     * preview and the created order are different types.
     */
    public interface GoodsOrderView extends PresenterView {
        /**
         * 下一步
         */
        public void createOrderResult(GetOrderBean result, Object tag, String msg);

        /**
         * 计算金额
         */
        public void preOrderResult(BarOrderBean result, Object tag, String msg);
    }

    /**
     * The add and subtract callbacks carry productId and num between result and tag.
     * clearCartResult keeps the usual result, tag, msg order, so the two shapes must not be
     * mixed when calling.
     */
    public interface GoodsCartProductView extends PresenterView {
        /**
         * 增加商品数量
         */
        public void addProductResult(Object result, String productId, int num, Object tag, String msg);
        /**
         * 减少商品数量
         */
        public void subtractProductResult(Object result, String productId, int num, Object tag, String msg);

        /**
         * 清除购物车
         */
        public void clearCartResult(Object result, Object tag, String msg);
    }

    /**
     * Typed to BarCartListBean from the shared module package rather than this app's bean package.
     */
    public interface GoodsCartListView extends PresenterView {
        /**
         * 查询商品车列表
         */
        public void cartListResult(BarCartListBean result, Object tag, String msg);
    }

    /**
     * Typed to UserCouponsBean; the merchant coupon view below uses MerchantCouponsBean.
     */
    public interface CouponUerlistView extends PresenterView {
        /**
         * 查询用户优惠券列表
         */
        public void couponUerlistResult(UserCouponsBean result, Object tag, String msg);
    }

    public interface MerchantCouponView extends PresenterView {
        /**
         * 查询优惠券列表
         */
        public void merchantCouponResult(MerchantCouponsBean result, Object tag, String msg);
    }

    /**
     * 完成商品配送
     */
    public interface FinishDistributView extends PresenterView {
        /**
         * FinishDistributView, FinishPayView and CanclePayOrderView share one shape with an
         * untyped result and no echoed id.
         */
        public void finishDistributResult(Object result, Object tag, String msg);
    }

    /**
     * 完成支付
     */
    public interface FinishPayView extends PresenterView {
        public void finishPayResult(Object result, Object tag, String msg);
    }

    /**
     * 取消商品订单
     */
    public interface CanclePayOrderView extends PresenterView {
        public void canclePayOrderResult(Object result, Object tag, String msg);
    }

    /**
     * 在线支取消，提醒商家接单
     */
    public interface SendWaitPayMessageView extends PresenterView {
        /**
         * An untyped result with no order id echoed, so the handler relies on its own context.
         */
        public void sendWaitPayMessageResult(Object result, Object tag, String msg);
    }

    /**
     * 取消退款
     */
    public interface CancleRefundView extends PresenterView {
        /**
         * An untyped result with no refund id echoed.
         */
        public void cancleRefundResult(Object result, Object tag, String msg);
    }

    /**
     * 预预订
     */
    public interface PreReserveTableView extends PresenterView {
        /**
         * Returns BarOrderBean like preOrderResult, while ReserveTableView returns GetOrderBean
         * like createOrderResult.
         */
        public void preReserveTableResult(BarOrderBean result, Object tag, String msg);
    }

    /**
     * 预订座位
     */
    public interface ReserveTableView extends PresenterView {
        /**
         * GetOrderBean arrives with tag and msg in one call.
         */
        public void reserveTableResult(GetOrderBean result, Object tag, String msg);
    }

    /**
     * 获取空桌列表
     */
    public interface TableListView extends PresenterView {
        /**
         * Free tables come as List<TableItemBean>; RecommendTableListView below uses the same
         * element type.
         */
        public void getTableListSuccess(List<TableItemBean> result);
        public void getTableListFail(Object tag, String msg);
    }

    /**
     * 获取商家推荐桌台数据
     */
    public interface RecommendTableListView extends PresenterView {
        /**
         * Shares TableItemBean with TableListView, so the same row binding can serve both lists.
         */
        public void getRecommendTableListSuccess(List<TableItemBean> result);
        public void getRecommendTableListFail(Object tag, String msg);
    }

    /**
     * 获取可预订时间
     */
    public interface BookListView extends PresenterView {
        public void getBookListSuccess(BookTitleBean data);
        /**
         * The first parameter is named data rather than tag but has the same Object type, so it
         * takes the same handling as the other Fail methods.
         */
        public void getBookListFail(Object data, String msg);
    }

    public interface SeatDetailView extends PresenterView {
        /**
         * Seat detail arrives as List<SeatItemBean> on success, and tag with msg on failure.
         */
        public void getSeatDetailSuccess(List<SeatItemBean> result);
        public void getSeatDetailFail(Object tag, String msg);
    }

    public interface EvaluationListView extends PresenterView {
        /**
         * EvaluationListBean arrives alone on success.
         */
        public void getEvaluationListSuccess(EvaluationListBean data);
        public void getEvaluationListFail(Object tag, String msg);
    }

    /**
     * 预释放桌位
     */
    public interface PreReleaseTableView extends PresenterView {
        /**
         * PreReleaseTableView and TableOrderView both deliver OderBean on success.
         */
        public void preReleaseTableSuccess(OderBean data);
        public void preReleaseTableFail(Object tag, String msg);
    }

    public interface TableOrderView extends PresenterView {
        /**
         * Same OderBean type as preReleaseTableSuccess.
         */
        public void getTableOrderSuccess(OderBean data);
        public void getTableOrderFail(Object tag, String msg);
    }

    /**
     * 桌台信息
     */
    public interface TableInfoView extends PresenterView {
        /**
         * TableMemberBean arrives alone on success; the complete and cancel outcomes below use the
         * combined form.
         */
        public void getTableInfoSuccess(TableMemberBean data);
        /**
         * LinkView declares a getTableInfoFail with this same signature, so a class implementing
         * both views has one method answering for both failures.
         */
        public void getTableInfoFail(Object tag, String msg);
        /**
         * 完成预订归位
         */
        public void completeTableResult(Object result, Object tag, String msg);
        /**
         * 取消预订归位
         */
        public void cancelTableResult(Object result, Object tag, String msg);
    }

    public interface ApplyTableView extends PresenterView {
        /**
         * Applying and fetching the amount both use GetOrderBean, so only the method called tells
         * them apart.
         */
        public void applyTableSuccess(GetOrderBean data);
        public void applyTableFail(Object tag, String msg);
        public void getApplyAmountSuccess(GetOrderBean data);
        public void getApplyAmountFail(Object tag, String msg);
    }

    /**
     * 同意或拒绝桌台申请
     */
    public interface TableStatusView extends PresenterView {
        /**
         * agreeApply and refuseApply take no arguments, so which application was handled is not
         * passed back.
         */
        public void agreeApply();
        public void refuseApply();
    }

    public interface RemoveTableView extends PresenterView {
        /**
         * removeTableSuccess carries no data, so the view must know which table it removed.
         */
        public void removeTableSuccess();
        public void removeTableFail(Object tag, String msg);
    }

    /**
     * 查询桌台详情
     */
    public interface TableDetailView extends PresenterView {
        /**
         * TableDetailBean arrives alone on success.
         */
        public void getTableDetailSuccess(TableDetailBean data);
        public void getTableDetailFail(Object tag, String msg);
    }

    public interface LinkView extends PresenterView {
        /**
         * applyLink receives a TableMemberBean, the same type getTableInfoSuccess delivers in
         * TableInfoView.
         */
        public void applyLink(TableMemberBean data);
        public void getTableInfoFail(Object tag, String msg);
    }

    /**
     * 获取发红包内容
     */
    public interface GiftView extends PresenterView {
        /**
         * Typed to GiftBean from the shared module's gift package.
         */
        public void getGiftListSuccess(GiftBean data);
        public void getGiftListFail(Object tag, String msg);
    }
    /**
     * 获取群详细信息
     */
    public interface GroupDetailsView extends PresenterView {
        /**
         * 返回群详细信息
         */
        public void  getGroupDetailsSuccess(GroupDetailsBean data);
        /**
         * Failure carries tag and msg only; GroupDetailsBean arrives through the success method
         * above.
         */
        public void  getGroupDetailsFail(Object tag,String msg);
    }

    /**
     * 获取群所有成员
     */
    public interface AllGroupMembersView extends PresenterView{
        /**
         * 返回群所有成员列表
         */
        public void getAllGroupMembersSuccess(AllGroupMemberBean data);
        /**
         * AllGroupMemberBean arrives through the success method above; this failure path gets tag
         * and msg only.
         */
        public void getAllGroupMembersFail(Object tag,String msg);
    }

    /**
     * 修改群名称
     */
    public interface ModifyGroupNameView extends PresenterView {
        /**
         * 返回修改结果
         */
        public void modifyGroupNameSuccess();
        /**
         * Success takes no arguments, so the new name is not passed back to the view.
         */
        public void modifyGroupNameFail(Object tag, String msg);
    }

    /**
     * 保存群
     */
    public interface SaveGroupView extends PresenterView{
        /**
         * 返回保存结果
         */
        public void saveGroupSuccess();
    }

    /**
     * 退群或被移出群
     */
    public interface LeaveRemoveGroupView extends PresenterView{
        /**
         * @param result
         * 返回退群结果
         */
        public void leaveGroupResult(Object result,String groupId,Object tag,String msg);
        /**
         * @param result
         * 被群主删除的回调
         */
        public void removeGroupResult(Object result,String groupId,Object tag,String msg);
    }

    /**
     * 群主:转移群、踢人
     */
    public interface TeamChangeKickView extends PresenterView{
        /**
         * Transferring and kicking both report untyped results and echo no member or group id.
         */
        public void teamChangeResult(Object result,Object tag,String msg);
        public void kickResult(Object result,Object tag,String msg);
    }

    /**
     * 邀请进群回调
     */
    public interface InvitateGroupView extends PresenterView{
        /**
         * An untyped result with no invited ids echoed.
         */
        public void invitateGroupResult(Object result,Object tag,String msg);
    }

    /**
     * 创建群回调
     */
    public interface CreateGroupView extends PresenterView{
        /**
         * The new group is reported only as an untyped result.
         */
        public void createGroupResult(Object result,Object tag,String msg);
    }

    public interface ModifyGroupInviteModeView extends PresenterView {
        /**
         * The result is a primitive boolean, so it cannot be null.
         */
        public void modifyGroupInviteModeSuccess(boolean result);
        public void modifyGroupInviteModeFail(Object tag, String msg);
    }

    public interface MerchantOrderListView extends PresenterView {
        /**
         * The merchant order list is typed to MerchantsCenterBean.
         */
        public void getMerchantOrderListSuccess(MerchantsCenterBean data);
        public void getMerchantOrderListFail(Object tag, String msg);
    }

    /**
     * 今日成交
     */
    public interface TodayEarningView extends PresenterView {
        /**
         * TodayEarningBean arrives alone on success.
         */
        public void getTodayEarningSuccess(TodayEarningBean data);
        public void getTodayEarningFail(Object tag, String msg);
    }

    /**
     * 利润明细
     */
    public interface HistoryEarningView extends PresenterView {
        /**
         * position is passed beside the bean rather than inside it.
         */
        public void getHistoryEarningSuccess(HistoryEarningBean data, int position);
        /**
         * The failure method gets no position, unlike success, so its arguments alone do not tell
         * which item failed to load.
         */
        public void getHistoryEarningFail(Object tag, String msg);
    }

    /**
     * 查看预约详情
     */
    public interface BookingDetailView extends PresenterView {
        /**
         * MerchantBookingDetailBean arrives alone on success.
         */
        public void getBookingDetailSuccess(MerchantBookingDetailBean data);
        public void getBookingDetailFail(Object tag, String msg);
    }

    /**
     * 订单详情
     */
    public interface MerchantOrderDetailView extends PresenterView {
        /**
         * MerchantOrderBean arrives alone on success.
         */
        public void getMerchantOrderDetailSuccess(MerchantOrderBean data);
        public void getMerchantOrderDetailFail(Object tag, String msg);
    }

    /**
     * Declares the same two methods with the same signatures as GoodsOrderView, so a class
     * implementing both has a single createOrderResult and a single preOrderResult serving both.
     */
    public interface MerchantGoodsOrderView extends PresenterView {
        /**
         * 下一步
         */
        public void createOrderResult(GetOrderBean result, Object tag, String msg);

        /**
         * 计算金额
         */
        public void preOrderResult(BarOrderBean result, Object tag, String msg);

    }

    /**
     * 获取客服信息
     */
    public interface SettingView extends PresenterView {
        /**
         * CustomerBean arrives alone on success.
         */
        public void getCustomerServiceSuccess(CustomerBean data);
        public void getCustomerServiceFail(Object tag, String msg);
    }

    /**
     * 提交反馈
     */
    public interface FeedBackView extends PresenterView {
        /**
         * The success payload is untyped Object, so a cast is needed to read any of it.
         */
        public void submitFeedBackSuccess(Object data);
        public void submitFeedBackFail(Object tag, String msg);
    }

    /**
     * 获取声明信息
     */
    public interface DeclarationView extends PresenterView {
        /**
         * DeclarationBean arrives alone on success.
         */
        public void getDeclarationListSuccess(DeclarationBean data);
        public void getDeclarationListFail(Object tag, String msg);
    }
    /**
     * An untyped result with tag and msg in one call.
     */
    public interface SendView extends PresenterView{
        /**
         * 获取周红包
         */
        public void sendResult(Object result,Object tag,String msg);
    }

    /**
     * 获取周红包列表
     */
    public interface StatusView extends PresenterView{
        /**
         * 获取周红包详细信息
         */
        public void statusResult(Object result,Object tag,String msg);
    }

    /**
     * 获取周红包详细信息
     */
    public interface ReceiveView extends PresenterView{
        /**
         * 列表
         */
        public void receiveResult(Object result,Object tag,String msg);
    }

    /**
     * 发起群红包试聊天
     */
    public interface DetailView extends PresenterView{
        /**
         * 详细信息
         */
        public void detailResult(RedPacketDetailsBean result,Object tag,String msg);
    }

    /**
     * 设置与取消管理员
     */
    public interface HandleManagerView extends PresenterView{
        /**
         * 返回结果信息
         */
        public void handleManagerResult(Object result,boolean doStatus,Object tag,String msg);
    }

    /**
     * 设置禁用聊天
     */
    public interface MemberProtectView extends PresenterView{
        /**
         * 返回结果信息
         */
        public void memberProtectResult(Object result,boolean setCheck,Object tag,String msg);
    }

    /**
     * 设置全体禁用聊天
     */
    public interface MuteTlistAllView extends PresenterView{
        /**
         * 菜单是否显示
         */
        public void muteTlistAllResult(Object result,boolean setCheck, Object tag, String msg);
        /**
         * 返回结果信息
         */
        public void muteTlistResult(Object result,boolean setCheck,Object tag,String msg);
    }
    /**
     * 收到的红包记录
     */
    public interface FindQueryReceiveView extends PresenterView{
        /**
         * 集合
         */
        public void queryReceiveListResult(RedPacketRecordReceiveBean result, Object tag, String msg);
        /**
         * 实体类
         */
        public void findReceiveResult(RedPacketHistoryInfoBean result, Object tag, String msg);
    }
    /**
     * 发出的红包记录
     */
    public interface SendQueryReceiveView extends PresenterView{
        /**
         * 集合
         */
        public void querySendListResult(RedPacketRecordSendBean result, Object tag, String msg);
        /**
         * 实体类
         */
        public void findSendResult(RedPacketHistoryInfoBean result, Object tag, String msg);
    }
    /**
     *群主之外所有群成员
     */
    public interface QueryTeamCommonView extends PresenterView{
        /**
         * isCommon is echoed as a primitive boolean, so a handler shared by several member queries
         * can tell which one this answer belongs to.
         */
        public void queryTeamCommonResult(AllGroupMemberBean result,boolean isCommon,Object tag,String msg);
    }
    /**
     *通过群id返回群主相关数据
     */
    public interface QueryTeamAdminView extends PresenterView{
        /**
         * Delivers AllGroupMemberBean like the other member queries but without the isCommon flag.
         */
        public void queryTeamResult(AllGroupMemberBean result,Object tag,String msg);
    }
    /**
     *查询群成员但没有  我
     */
    public interface QueryTeamUsersExceptMeView extends PresenterView{
        /**
         * Same shape as queryTeamCommonResult, with isCommon echoed beside the AllGroupMemberBean.
         */
        public void queryTeamUsersExceptMeResult(AllGroupMemberBean result,boolean isCommon,Object tag,String msg);
    }

}
