package com.basic.modular.mvp.presenter;

import com.amap.api.location.AMapLocation;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.bean.GoodsProductBean;
import com.basic.modular.bean.UserSelfBean;

import java.io.File;
import java.util.List;

/**
 * 接口请求对象
 */
public interface ModelPresenter extends BasePresenter {
    /**
     * Every request returns void, so no result comes back to the caller. Implementations also
     * carry the view lifecycle from BasePresenter.
     */
    void account();

    /**
     * Paging here is split into int page and String selectPage, unlike the pageNumber/pageSize
     * pairs elsewhere.
     */
    void accountLog(String startTime, String endTime, int types, int page, String selectPage);

    /**
     * These are nine Strings in a row, and the compiler cannot catch a swapped pair. Keep
     * implementations in this exact order.
     */
    void addBankCard(String cardNum, String accountName, int accountType, String bankName, String bankBranch, String phone, String idCardNum, String regisProvince, String regisCity);

    void addBlackList(String accountId);

    /**
     * Same signature as subtractProduct. Only the method name tells the two apart.
     */
    void addProduct(String deviceId, String specId, int count);

    void agreeApply(String id);

    void applyAmount(String amount);

    void applyLink(String st, String announcePin);

    void applyPasserbyRefund(String orderId);

    void applyRefund(String orderId, String reason);

    void applyTable(String tableId);

    void articlePageByPin(int pageNumber, int pageSize, String pin);

    void articleShield(String articleId);

    void attention(String pin);

    void attentionPage(String pin, int pageNumber, int pageSize);

    void attentionPostList(int pageNumber, int pageSize, String pin, String type);

    void balancePayOrder(String orderId, String password);

    /**
     * address comes third here but fifth in barPreOrder and preOrder. remark also comes before the
     * list.
     */
    void barCreateOrder(String barId, String tableId, String address, boolean delivery, boolean selfTake, String phone, String remark,
            List<BarCartListBean.ListBean> list);

    void barGoodsList(String barId);

    void barGoodsView(String goodsId);

    /**
     * Unlike barCreateOrder, delivery and selfTake come before address, and there is no phone.
     */
    void barPreOrder(String barId, String tableId, boolean delivery, boolean selfTake, String address, List<BarCartListBean.ListBean> list,
            String couponId, String payType, String remark);

    void bindBankCard(String cardId, String phone, String code);

    /**
     * All fifteen arguments are Strings, longitude and latitude included, so argument order is the
     * only guard.
     */
    void bindPhoneVerify(String mobile, String code, String openId, String unionId, String nickName, String headImgUrl, String oauthType,
            String recommendCode, String deviceId, String deviceType, String deviceName, String osVersion, String appVersion,
            String longitude, String latitude);

    void buildClassStatistics(String type);

    void buildLoginMobileCode(String mobile);

    void buildStatistics();

    /**
     * Same parameter list as login and wxLogin. Coordinates are Strings, with longitude first.
     */
    void businessLogin(String mobile, String password, String code, String openId, String unionId, String deviceId, String deviceType,
            String deviceName, String osVersion, String appVersion, String channel, String longitude, String latitude);

    void cancelPayMoney(String orderId, String reason);

    void cancelPraise(String articleId);

    void cancelTable(String tableId);

    void canclePayOrder(String orderId);

    void cancleRefund(String orderId);

    void cardList(int pageNumber, int pageSize);

    void cartList(String tableId);

    void changeCity(String cityId);

    void changeLoginPass(String oldPass, String newPass);

    void changeOwner(String orderId, String ownerId, String ordertype);

    void circlePage(int pageNumber, int pageSize, String pin);

    void clearCart();

    void coinPriceSet(String price);

    void comment(String articlesId, String commentContent);

    void commentCancelPraise(String commentId);

    void commentPraise(String commentId);

    void compilePostBar(String postBarId, String name);

    void complain(String targetId, String type, String reason, String content, List<String> images);

    void completeTable(String tableId);

    /**
     * amount is a double here. couponlist adds couponId in front and has no type.
     */
    void couponUerlist(String barId, double amount, String type, int pageNumber, int pageSize);

    void couponlist(String couponId, String barId, double amount, int pageNumber, int pageSize);

    void couponsList(String barId);

    void create(List<String> list);

    void createCoinOrder(String coinId, int count);

    /**
     * There are twelve parameters. The trailing id and goodsId are adjacent Strings, and so are
     * couponId and paytype.
     */
    void createOrder(String barId, String tableId, String address, boolean delivery, boolean selfTake, String phone, List<BarCartListBean.ListBean> list, String remark, String couponId, String paytype, String id, String goodsId);

    void createPostBar(String name, String icon, String description);

    void createServiceOrder(String barId, String serviceId, String remark);

    void delArticle(String articleId);

    void delCircle(String circleId);

    /**
     * Takes a list position as well as the id. delCommentAndReply has the same shape.
     */
    void delComment(int position, String commentId);

    /**
     * final on interface parameters does not bind implementations, which may declare them without
     * it.
     */
    void delCommentAndReply(final int position, final String id);

    void delVehicle(String id);

    void deletePostBar(String postBarId);

    void deleteScan(String id);

    void detail(String id);

    void downloadUrl(String url, String path, String fileName);

    void driveLicenseList();

    void driveLicenseListByPin(String pin);

    void dynamicShield(String dynamicId);

    void editPhoto(List<UserSelfBean.PhotosBean> photos, boolean isDelete);

    void fansPage(String pin, int pageNumber, int pageSize);

    void findCircleDetail(String circleId);

    void findOrderOnline(String tableId);

    void findReceiveCountInfo(String dynamicId);

    void findSeatName(String barId);

    void findSendCountInfo(String dynamicId);

    void findUserByAccountOrPhone(String account);

    void findVipExpireNotice();

    void finishDistribut(String orderId);

    void finishPay(String orderId);

    void forgetPass(String mobile);

    void forgetPassVer(String mobile, String code, String password);

    void forgetPayPass(String code, String password);

    void forgetPayPassBuildMessage(String mobile);

    void friend(String pin, String keyword, int pageNumber, int pageSize);

    void getActivityTag();

    /**
     * pageNumber and pageSize are Strings here, not int as in the other paged calls.
     */
    void getAllGroupMembers(String groupId, String keyword, String type, String role, String pageNumber, String pageSize);

    void getArticleDetail(String articleId);

    void getArticleList(int pageNumber, int pageSize, String type, String keyword);

    void getAttentionList(String pin);

    void getBackgroundImg();

    void getBankName(String cardNum);

    void getBarDetail(String barId);

    void getBarRefundRule(String barId, String type);

    void getBarTableList(String barId);

    void getBlackListPage(String pin, int pageNumber, int pageSize);

    void getChildCommentList(String commentId);

    void getCityList();

    void getCommentList(String articleId);

    void getCommentPage(String articleId, int pageNumber, int pageSize);

    void getCustomerService();

    void getDeclarationList();

    void getEvaluationList(String barId);

    void getFavourableActivity();

    void getFavourableActivityList(int pageNumber, int pageSize);

    void getGiftList();

    void getGroupDetails(String groupId);

    void getHistoryEarning(String date, int type);

    void getHomeBanner();

    void getHomeBarList(String mode);

    void getHomeData();

    void getHotBarList();

    void getHotCityList();

    void getIconVerifyResult(String token);

    void getIconVerifyToken();

    void getIdCard();

    void getInviteActivity();

    /**
     * Takes ids and a full AMapLocation together. deep and parentId are int, while areaId is a
     * String.
     */
    void getLocationList(int deep, int parentId, String areaId, String keyword, AMapLocation aMapLocation);

    void getMerchantBookingDetail();

    void getMerchantOrderDetail(String orderId);

    /**
     * time is a long, the only long parameter in this interface.
     */
    void getMerchantOrderList(int pageNumber, int pageSize, String status, long time, String orderId);

    void getMyInfo();

    void getNearList(String cityId);

    void getNearPeopleList(String cityId);

    void getPostBar(String keyword);

    void getPostBarInfo(String postBarId);

    void getRealVerifyResult(String token);

    void getRealVerifyToken(String name, String idCard);

    void getRecommendTableList();

    void getRedCardList();

    void getRefundDetail(String orderId);

    void getReplyPage(String commentId, int pageNumber, int pageSize);

    void getSelfInfo();

    void getTableDetail(String tableId);

    void getTableInfo(String tableId);

    void getTableList(String barId);

    void getTableOrder(String tableId);

    void getTodayEarning();

    void getUpdate();

    void getUserInfo(String pin);

    /**
     * Money amounts are not uniform. They are double here and in personalDrawOut, preRecharge and
     * quickSendCode, but String in applyAmount and send.
     */
    void giftWithdrawal(double amount);

    /**
     * kick takes accounts and groupId in the same order, without the isAdd flag.
     */
    void handleManager(boolean isAdd, List<String> accounts, String groupId);

    void initLoginPass(String pass);

    void initPayPass(String pass);

    void invitate(String groupId, String message, List<String> accounts, String type);

    void isAttention(String pin);

    void isInitPass();

    void isShowCancle(String orderId);

    void joinPostBar(String postBarId);

    void kick(List<String> accounts, String groupId);

    void leaveGroup(String groupId);

    void likeNearPeople(String pin);

    /**
     * Same parameter list as businessLogin and wxLogin.
     */
    void login(String mobile, String password, String code, String openId, String unionId, String deviceId, String deviceType,
            String deviceName, String osVersion, String appVersion, String channel, String longitude, String latitude);

    /**
     * callbackIp, callbackIp1 and callbackIp2 are adjacent Strings, so only their order separates
     * them.
     */
    void loginMobileCodeVerification(String password, String mobile, String pictureId, String recommendCode, String openId, String headImgUrl, String locationAddress, String unionId, String pictureCode, String callbackUrl, String callbackIp, String callbackIp1, String callbackIp2);

    void loginOauth(String access_token, String bind_no, String bindemail, String dispid, String email, String oauthId, String name, String oauthType, String device_id, String identifier, String address, String encodingType);

    void loginOauthBind(String accessToken, String bindType, String email, String identifier, String isLock, String acctId, String phone, String address, String refPic, String isVip, String headPic, String payPrice, String sex, String code);

    void loginOut();

    /**
     * The two booleans are split by orderId, and isShowMember comes first.
     */
    void memberProtect(boolean isShowMember, String orderId, boolean isOpen);

    void modifyGroupInviteMode(String groupId, String mode, boolean isOpen);

    void modifyGroupName(String groupId, String name);

    /**
     * mute and isManager sit on either side of account and groupId. muteTlistAll drops account.
     */
    void muteTlist(boolean mute, String account, String groupId, boolean isManager);

    void muteTlistAll(boolean mute, String groupId, boolean isManager);

    void myOrderInfo(String orderId);

    void myOrderList(int pageNumber, int pageSize, String status);

    void myOrderList(int pageNumber, int pageSize, String status, String keyword);

    void myPayInfo();

    void myTableOrderList(int pageNumber, int pageSize);

    void online(String tableId);

    void orderHistoryList(int pageNumber, int pageSize);

    void otherWealthDetail(String pin);

    void overTableInfo(String tableId);

    void personalDrawOut(double money, String code, String cardId, String accountName, String mobile, String remark);

    void phoneSearch(boolean isOpen);

    void postList(int pageNumber, int pageSize, String postBarId, String type, String keyword);

    void praise(String articleId);

    void preOrder(String barId, String tableId, boolean delivery, boolean selfTake, String address, List<BarCartListBean.ListBean> list);

    void preRecharge(double money, int type);

    void preReleaseTable(String tableId);

    /**
     * Differs from reserveTable: isVip comes before couponId and payType, and phone comes after
     * them.
     */
    void preReserveTable(List<GoodsProductBean> goods, String barId, String tableId, String date, boolean isVip, String couponId, String payType,
            String phone, String remark);

    /**
     * type is an int between the coordinates and images. Longitude precedes latitude, both as
     * Strings.
     */
    void publishCircle(String content, String address, String longitude, String latitude, int type, List<String> images);

    void publishDynamic(String content);

    void qrCodeInfo(String code);

    void qrcodeCallBack(String code, String tableId, String barId);

    void queryActivity(String activityId);

    void queryBarLayout(String barId);

    void queryBookingDetail(String barId, String tableId, String date);

    void queryBookingList(String barId, String date);

    void queryGiftLog(String type, int pageNumber, int pageSize);

    void queryNotGroupFriend(List<String> accounts, String keyword, int pageNumber, int pageSize);

    void queryReceiveHistory(String type, int pageNumber, int pageSize);

    void queryScan(String pin, int pageNumber, int pageSize);

    void querySendHistory(String type, int pageNumber, int pageSize);

    void queryTeamAdmin(String groupId);

    void queryTeamCommon(String groupId, String keyword, boolean isManager, int pageNumber, int pageSize);

    void queryTeamList();

    void queryTeamUsersExceptMe(String groupId, String keyword, boolean isManager, int pageNumber, int pageSize);

    void quickPay(String orderId, String password, String payType);

    void quickSendCode(String title, String mobile, double amount);

    void quitPostBar(String postBarId);

    void realAvatar(String name, String image);

    void receive(String id);

    void receiveRedCard(String id, String longitude, String latitude, String address);

    void refund(String orderId);

    void refundReason();

    void refuseApply(String id);

    void removeBlackList(String pin);

    void removeGroup(String groupId);

    void removeTableMember(String tableId, String pin);

    void reply(String commentId, String content);

    void replyAgain(String replyId, String content);

    /**
     * phone sits before isVip here but after payType in preReserveTable. count and password are
     * Strings.
     */
    void reserveTable(List<GoodsProductBean> goods, String barId, String tableId, String date, String phone, boolean isVip, String couponId,
            String payType, String remark, String name, String count, String arriveTime, String password);

    /**
     * amount is a double and count an int, while send takes both as Strings.
     */
    void save(String title, String content, String type, double amount, int count, String startTime, String endTime, List<String> images, String address);

    void saveGroup(String groupId, String isSave);

    void savePre();

    void selfArticlePage(int pageNumber, int pageSize);

    void selfCirclePage(int pageNumber, int pageSize);

    /**
     * These are seven Strings in a row, amount and count included.
     */
    void send(String receiverPin, String amount, String count, String type, String content, String password, String payType);

    void sendArticleMessage(String articleId, String content);

    void sendChildCommentReply(String commentId, String content);

    void sendCode(String mobile);

    void sendComment(String content, String communityId);

    void sendCommentReply(String commentId, String content);

    void sendDynamicMessage(String dynamicId, String content);

    void sendMessage(String pin, String content);

    void sendMsgCode(String mobile, String type);

    void setArticleAuth(String articleId, String communityType);

    void setCircleAuth(String circleId, String auth);

    void setCircleBackgroudImg(String image);

    void setDefaultBank(String bankName, String cardId);

    void setInform(String type, String status);

    /**
     * latitude comes before longitude here, and both are doubles. This is the reverse of the
     * String pairs elsewhere.
     */
    void setLocation(String address, double latitude, double longitude);

    void shareChatRoom(String roomId, String pin, String type);

    void shareInvoke(String type, String targetId, String channel);

    void showCreate();

    void showRefund(String orderId);

    void status(String orderId);

    void stick(String id);

    void stickCircle(String circleId);

    void stickSelfArticle(String articleId);

    void submitFeedBack(String content);

    void subtractProduct(String deviceId, String specId, int count);

    /**
     * Same twelve-String list as switchToUser. Only the method name differs.
     */
    void switchIn(String email_code, String email, String phoneCode, String cellphone, String login_type, String enterprise, String enterprise_id, String id_card,
                  String sex, String real_name, String status, String type);

    void switchToUser(String email_code, String email, String phoneCode, String cellphone, String login_type, String enterprise, String enterprise_id, String id_card,
                      String sex, String real_name, String status, String type);

    void thumbsup(String commentId);

    void unAttention(String pin);

    void unBind(String cardId);

    void unStick(String id);

    void unStickCircle(String circleId);

    void unStickSelfArticle(String articleId);

    void unThumbsup(String commentId);

    /**
     * Same signature as uploadSinglePhoto.
     */
    void upLoadFiles(List<File> files);

    void updateAccount(String account);

    void updateCircleAuth(String circleId, String auth);

    void updateRemark(String pin, String remark);

    void updateShowCar(String carId);

    void updateTheme(String userId, String theme);

    void updateUserAuto(String cardId, String signInTime);

    /**
     * sex is an int here, while switchIn and switchToUser take it as a String.
     */
    void updateUserBaseInfo(String nickName, int sex, String birthday, String sign, String headImg, String cityId, String address);

    void updateUserBirthday(String birthday);

    void updateUserNickName(String nickName);

    void updateUserSign(String sign);

    void uploadSinglePhoto(List<File> files);

    void userAuthenticate();

    void userHeadPhoto();

    void verifyVehicle(String image);

    void viewAccount(String pin);

    void vipCentre();

    void vipDecut();

    void vipExpireNotice(boolean isOpen);

    void vipPrice(String vipType);

    void wealthDetail();

    void withdrawalRule();

    void wxAppPay(String orderId);

    /**
     * Same parameter list as login and businessLogin.
     */
    void wxLogin(String mobile, String password, String code, String openId, String unionId, String deviceId, String deviceType,
            String deviceName, String osVersion, String appVersion, String channel, String longitude, String latitude);

    void wxScan(String code);
}
