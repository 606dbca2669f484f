/*
 * Declares the operations a ModelPresenter implementation must provide, on top of BasePresenter's
 * attachView, checkView and detachView. Every method returns void and no parameter is a callback,
 * so a call hands nothing back through this interface itself. Many arguments are Strings, so the
 * compiler catches few ordering slips. Several calls end with the three device fields appVersion,
 * deviceId and deviceTypeSkyEnum. The login-style calls carry a longer run of eleven device fields
 * that starts with deviceModel and ends with those three.
 */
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
    void account();

    /**
     * The paging ints sit between month and type, so the two type Strings are not adjacent.
     */
    void accountLog(String detailType, String month, int pageNum, int pageSize, String type);

    /**
     * There are nine arguments. bankType, the third, is the only int, and the other eight Strings
     * must follow this exact order.
     */
    void addBankCard(String bankMobile, String bankName, int bankType, String bankTypeName, String cardNumber, String cardType, String cvv, String expire, String realName);

    void addBlackList(String pin);

    /**
     * Shares its shape with subtractProduct: barId, productId, then an int number.
     */
    void addProduct(String barId, String productId, int number);

    void agreeApply(String id);

    void applyAmount(String tableId);

    void applyLink(String roomId, String extContent);

    void applyPasserbyRefund(String orderNo);

    /**
     * Adds applyReason after orderNo; applyPasserbyRefund takes the order number alone.
     */
    void applyRefund(String orderNo, String applyReason);

    void applyTable(String tableId);

    /**
     * Paging comes first and pin last, the same shape circlePage uses with page and size.
     */
    void articlePageByPin(int pageNum, int size, String pin);

    void articleShield(String id);

    void attention(String toPin);

    /**
     * Same shape as fansPage and getBlackListPage: the search text first, then two paging ints.
     */
    void attentionPage(String queryName, int page, int size);

    /**
     * postList takes these four in the same order, with rows in place of size, and adds a trailing
     * queryName.
     */
    void attentionPostList(int page, int size, String isBest, String type);

    void balancePayOrder(String orderId, String payPassword);

    /**
     * agentType comes first and barPayWay just before the list; barPreOrder has neither and ends
     * with the device fields.
     */
    void barCreateOrder(String agentType, String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, String barPayWay,
            List<BarCartListBean.ListBean> list);

    void barGoodsList(String shopId);

    void barGoodsView(String productId);

    /**
     * Unlike barCreateOrder, there is no agentType or barPayWay, and the device fields follow the list.
     */
    void barPreOrder(String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, List<BarCartListBean.ListBean> list,
            String appVersion, String deviceId, String deviceTypeSkyEnum);

    /**
     * Three Strings in a row, so only their order tells bankCardId, code and orderPayId apart.
     */
    void bindBankCard(String bankCardId, String code, String orderPayId);

    /**
     * All fifteen arguments are Strings, so argument order is the only guard.
     */
    void bindPhoneVerify(String phone, String code, String openid, String bindPhoneType, String deviceModel, String mac, String imei,
            String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion,
            String deviceId, String deviceTypeSkyEnum);

    void buildClassStatistics(String content);

    void buildLoginMobileCode(String mobilePhone);

    void buildStatistics();

    /**
     * Same parameter list as login.
     */
    void businessLogin(String account, String pass, String deviceModel, String mac, String imei, String center, String softwareVersion,
            String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void cancelPayMoney(String orderPayId, String orderTypeEnum);

    void cancelPraise(String id);

    void cancelTable(String id);

    /**
     * Distinct from cancelPayMoney, which takes orderPayId and orderTypeEnum; this one takes an
     * orderId alone.
     */
    void canclePayOrder(String orderId);

    void cancleRefund(String refundId);

    void cardList(int pageNum, int pageSize);

    void cartList(String shopId);

    void changeCity(String cityId);

    void changeLoginPass(String newPass, String oldPass);

    /**
     * isLeave travels as a String rather than a boolean, ahead of newPin and tid.
     */
    void changeOwner(String isLeave, String newPin, String tid);

    void circlePage(int page, int size, String pin);

    void clearCart();

    /**
     * agentType also leads createCoinOrder, createServiceOrder, barCreateOrder and createOrder,
     * but it comes second in reserveTable.
     */
    void coinPriceSet(String agentType);

    void comment(String articleId, String content);

    void commentCancelPraise(String id);

    void commentPraise(String id);

    void compilePostBar(String id, String introduce);

    /**
     * The single List of resource Strings comes last, after four Strings.
     */
    void complain(String content, String toId, String toType, String type, List<String> resources);

    void completeTable(String id);

    /**
     * Here type follows id and the double amount. couponlist instead puts type first and names its
     * second paging int rows.
     */
    void couponUerlist(String id, double amount, String type, int page, int size);

    void couponlist(String type, String couponId, double orderPrice, int page, int rows);

    void couponsList(String shopId);

    /**
     * Takes a List of ids and nothing else, unlike invitate, which adds a flag, msg and tid.
     */
    void create(List<String> mPersonIds);

    void createCoinOrder(String agentType, int total);

    /**
     * There are twelve parameters. contact and contactPhone are adjacent Strings, and so are the
     * three device fields after them.
     */
    void createOrder(String agentType, String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, List<BarCartListBean.ListBean> list, String contact, String contactPhone, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void createPostBar(String name, String icon, String introduce);

    void createServiceOrder(String agentType, String serviceId, String upStatus);

    void delArticle(String id);

    void delCircle(String id);

    /**
     * Takes the comment type as well as the id. delCommentAndReply has the same shape.
     */
    void delComment(int type, String id);

    /**
     * These final modifiers bind no implementation, because Java does not carry parameter finality
     * from an interface to its implementers.
     */
    void delCommentAndReply(final int type, final String id);

    void delVehicle(String id);

    void deletePostBar(String id);

    void deleteScan(String type);

    void detail(String packetId);

    /**
     * Three Strings in the order url, path, fileName, and a swap still compiles.
     */
    void downloadUrl(String url, String path, String fileName);

    void driveLicenseList();

    void driveLicenseListByPin(String id);

    void dynamicShield(String id);

    /**
     * Takes the full photo list together with one boolean flag, isDeleteVerifyIcon.
     */
    void editPhoto(List<UserSelfBean.PhotosBean> photos, boolean isDeleteVerifyIcon);

    void fansPage(String queryName, int page, int size);

    void findCircleDetail(String circleId);

    void findOrderOnline(String orderNo);

    /**
     * Takes only queryDate; queryReceiveHistory adds two paging ints after the same date String.
     */
    void findReceiveCountInfo(String queryDate);

    void findSeatName(String shopId);

    /**
     * Mirrors findReceiveCountInfo; querySendHistory pages over the same queryDate.
     */
    void findSendCountInfo(String queryDate);

    void findUserByAccountOrPhone(String id);

    void findVipExpireNotice();

    void finishDistribut(String reserveNo);

    void finishPay(String reserveNo);

    void forgetPass(String phone);

    /**
     * Three Strings ordered phone, code, password; forgetPass takes the phone alone.
     */
    void forgetPassVer(String phone, String code, String password);

    void forgetPayPass(String msg, String pass);

    void forgetPayPassBuildMessage(String mobilePhone);

    /**
     * Search text and tid come first, then page and size as ints.
     */
    void friend(String queryName, String tid, int page, int size);

    void getActivityTag();

    /**
     * Six Strings: five show flags, each a String rather than a boolean, then tid last.
     */
    void getAllGroupMembers(String showAgeSex, String showOwner, String showIdVerfiy, String showUserLevel, String showWealthLevel, String tid);

    void getArticleDetail(String articleId);

    void getArticleList(int page, int rows, String postBarId, String type);

    /**
     * The whole request goes in as one JSON String, and the interface fixes nothing about its
     * layout. getCommentList, getTableList, publishDynamic and submitFeedBack, among others, take
     * the same single json argument.
     */
    void getAttentionList(String json);

    void getBackgroundImg();

    void getBankName(String cardNumber);

    void getBarDetail(String barId);

    void getBarRefundRule(String id, String seatTime);

    void getBarTableList(String json);

    void getBlackListPage(String queryName, int pageNo, int pageSize);

    void getChildCommentList(String json);

    void getCityList();

    void getCommentList(String json);

    /**
     * getReplyPage has the same shape, with commentId in place of articleId.
     */
    void getCommentPage(String articleId, int pageNum, int size);

    void getCustomerService();

    void getDeclarationList();

    void getEvaluationList(String json);

    void getFavourableActivity();

    void getFavourableActivityList(int page, int size);

    void getGiftList();

    void getGroupDetails(String groupId);

    /**
     * The int is named position, not page, and follows the String type.
     */
    void getHistoryEarning(String type, int position);

    void getHomeBanner();

    void getHomeBarList(String json);

    void getHomeData();

    void getHotBarList();

    void getHotCityList();

    void getIconVerifyResult(String certifyId);

    void getIconVerifyToken();

    void getIdCard();

    void getInviteActivity();

    /**
     * Takes the paging, the search text and type, and a full AMapLocation together.
     */
    void getLocationList(int page, int pageSize, String query, String type, AMapLocation amapLocation);

    void getMerchantBookingDetail();

    void getMerchantOrderDetail(String reserveNo);

    /**
     * time is a long, the only long in this interface, between the Strings type and status.
     */
    void getMerchantOrderList(int page, int size, String type, long time, String status);

    void getMyInfo();

    void getNearList(String json);

    void getNearPeopleList(String json);

    void getPostBar(String groupId);

    void getPostBarInfo(String postBarId);

    void getRealVerifyResult(String certifyId);

    /**
     * getRealVerifyResult takes a certifyId String instead of these two.
     */
    void getRealVerifyToken(String name, String idCard);

    void getRecommendTableList();

    void getRedCardList();

    void getRefundDetail(String refundOrderId);

    void getReplyPage(String commentId, int pageNum, int size);

    void getSelfInfo();

    void getTableDetail(String tableId);

    void getTableInfo(String id);

    void getTableList(String json);

    void getTableOrder(String json);

    void getTodayEarning();

    void getUpdate();

    void getUserInfo(String id);

    /**
     * The amount is a double here, as in personalDrawOut and preRecharge, while send passes money
     * as a String.
     */
    void giftWithdrawal(double amount);

    /**
     * kick takes the members and groupId in the same order, without the doStatus flag.
     */
    void handleManager(boolean doStatus, List<String> userIds, String groupId);

    void initLoginPass(String password);

    void initPayPass(String payPassword);

    /**
     * isMagree is a String flag, and the users list sits between msg and tid.
     */
    void invitate(String isMagree, String msg, List<String> users, String tid);

    void isAttention(String id);

    void isInitPass();

    void isShowCancle(String orderNo);

    void joinPostBar(String id);

    void kick(List<String> toIds, String groupId);

    void leaveGroup(String groupId);

    void likeNearPeople(String id);

    /**
     * Thirteen Strings: account and pass, then eleven device fields from deviceModel through
     * deviceTypeSkyEnum.
     */
    void login(String account, String pass, String deviceModel, String mac, String imei, String center, String softwareVersion,
            String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    /**
     * As in login, all thirteen arguments are Strings, so only their order separates them.
     */
    void loginMobileCodeVerification(String account, String code, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    /**
     * Twelve Strings: loginToken stands where account and pass stand in login, followed by the
     * same eleven device fields.
     */
    void loginOauth(String loginToken, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    /**
     * Fourteen Strings. openid and bindPhoneType sit between deviceModel and mac, whereas
     * bindPhoneVerify puts them before deviceModel.
     */
    void loginOauthBind(String loginToken, String deviceModel, String openid, String bindPhoneType, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void loginOut();

    /**
     * The two booleans are split by tid, and memberProtect comes first.
     */
    void memberProtect(boolean memberProtect, String tid, boolean setCheck);

    /**
     * isOnlyAdmin is a String but isCheck is a boolean, with tid between them.
     */
    void modifyGroupInviteMode(String isOnlyAdmin, String tid, boolean isCheck);

    void modifyGroupName(String groupId, String groupName);

    /**
     * noSpeaking and setCheck sit on either side of mutePin and tid. muteTlistAll drops mutePin.
     */
    void muteTlist(boolean noSpeaking, String mutePin, String tid, boolean setCheck);

    void muteTlistAll(boolean noSpeaking, String tid, boolean setCheck);

    void myOrderInfo(String orderId);

    void myOrderList(int pageNo, int pageSize, String orderStatus);

    /**
     * Overload that adds a trailing keyword; both forms start with pageNo and pageSize.
     */
    void myOrderList(int pageNo, int pageSize, String orderStatus, String keyword);

    void myPayInfo();

    void myTableOrderList(int pageNo, int pageSize);

    void online(String online);

    void orderHistoryList(int pageNo, int pageSize);

    void otherWealthDetail(String userPin);

    void overTableInfo(String id);

    /**
     * amount is a double, followed by bankCardId, payPass and the three trailing device fields.
     */
    void personalDrawOut(double amount, String bankCardId, String payPass, String appVersion, String deviceId, String deviceTypeSkyEnum);

    /**
     * A boolean flag, unlike the String flags that updateShowCar and setDefaultBank take.
     */
    void phoneSearch(boolean status);

    void postList(int page, int rows, String isBest, String type, String queryName);

    void praise(String id);

    /**
     * Same six leading parameters as barPreOrder, without its three trailing device fields.
     */
    void preOrder(String barId, String seatId, boolean cleanCart, boolean isChooseCoupons, String couponsUserId, List<BarCartListBean.ListBean> list);

    /**
     * A swap fails to compile, since the double amount cannot pass as the int payType.
     */
    void preRecharge(double amount, int payType);

    void preReleaseTable(String json);

    /**
     * Differs from reserveTable: there is no agentType and there are no device fields.
     */
    void preReserveTable(List<GoodsProductBean> products, String barId, String contactName, String contactPhone, boolean isChooseCoupons, String couponsUserId, String packageName,
            String seatId, String seatTime);

    /**
     * resourceType is an int between type and resources.
     */
    void publishCircle(String content, String postBarId, String openType, String type, int resourceType, List<String> resources);

    void publishDynamic(String json);

    void qrCodeInfo(String uuid);

    /**
     * lastAmount is passed as a String, between pin and orderId.
     */
    void qrcodeCallBack(String pin, String lastAmount, String orderId);

    void queryActivity(String shopId);

    void queryBarLayout(String shopId);

    /**
     * queryBookingList takes the same barId and consumeDate, without stId in between.
     */
    void queryBookingDetail(String barId, String stId, String consumeDate);

    void queryBookingList(String barId, String consumeDate);

    /**
     * queryScan shares this shape: a String type, then pageNum and pageSize.
     */
    void queryGiftLog(String type, int pageNum, int pageSize);

    /**
     * The uid list comes first, then tid, then page and size.
     */
    void queryNotGroupFriend(List<String> uids, String tid, int page, int size);

    void queryReceiveHistory(String queryDate, int pageNum, int pageSize);

    void queryScan(String type, int pageNum, int pageSize);

    void querySendHistory(String queryDate, int pageNum, int pageSize);

    void queryTeamAdmin(String groupId);

    /**
     * queryTeamUsersExceptMe takes exactly the same five parameters in the same order.
     */
    void queryTeamCommon(String nickInTeam, String tid, boolean isCommon, int pageNum, int pageSize);

    void queryTeamList();

    void queryTeamUsersExceptMe(String nickInTeam, String tid, boolean isCommon, int pageNum, int pageSize);

    void quickPay(String payId, String bankCardId, String validateCode);

    /**
     * money is a double after two String ids; quickPay shares only bankCardId in second place.
     */
    void quickSendCode(String orderPayId, String bankCardId, double money);

    void quitPostBar(String id);

    void realAvatar(String id, String photo);

    void receive(String packetId);

    /**
     * coupon_id is followed by the three trailing device fields shared with the order and login
     * calls.
     */
    void receiveRedCard(String coupon_id, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void refund(String orderNo);

    void refundReason();

    void refuseApply(String id);

    void removeBlackList(String pin);

    void removeGroup(String groupId);

    /**
     * kickPin comes before orderId, and both are Strings.
     */
    void removeTableMember(String kickPin, String orderId);

    void reply(String commentId, String content);

    /**
     * Same shape as reply, with replyId in place of commentId.
     */
    void replyAgain(String replyId, String content);

    /**
     * agentType follows products here, and the device fields close the list; preReserveTable has
     * neither.
     */
    void reserveTable(List<GoodsProductBean> products, String agentType, String barId, String contactName, String contactPhone, boolean isChooseCoupons, String couponsUserId,
            String packageName, String seatId, String seatTime, String appVersion, String deviceId, String deviceTypeSkyEnum);

    /**
     * cpa is a double and score an int, between the String fields.
     */
    void save(String anonymous, String barId, String content, double cpa, int score, String toId, String type, List<String> resList, String resourceType);

    /**
     * isSaveMail travels as a String ahead of tid.
     */
    void saveGroup(String isSaveMail, String tid);

    void savePre();

    void selfArticlePage(int pageNum, int size);

    void selfCirclePage(int page, int size);

    /**
     * These are seven Strings in a row, count and money included.
     */
    void send(String count, String money, String payPassword, String sendType, String sendTypeId, String wishWord, String packageType);

    void sendArticleMessage(String toPin, String id);

    void sendChildCommentReply(String id, String message);

    void sendCode(String id);

    /**
     * sendComment, sendCommentReply and sendChildCommentReply all take (id, message), so only the
     * method chosen separates them.
     */
    void sendComment(String id, String message);

    void sendCommentReply(String id, String message);

    /**
     * Same toPin-then-id order as sendArticleMessage. shareInvoke keeps that order and adds
     * shareType, but shareChatRoom puts toPin last.
     */
    void sendDynamicMessage(String toPin, String id);

    void sendMessage(String friendPin, String orderPayId);

    void sendMsgCode(String mobilePhone, String msgCodeType);

    void setArticleAuth(String id, String isPublic);

    void setCircleAuth(String id, String isPublic);

    void setCircleBackgroudImg(String id);

    /**
     * isDefault is a String, not a boolean.
     */
    void setDefaultBank(String bankCardId, String isDefault);

    void setInform(String postBarId, String isOpen);

    /**
     * latitude and longitude are adjacent doubles with latitude first, and a swap still compiles.
     */
    void setLocation(String address, double latitude, double longitude);

    /**
     * The order here is id, shareType, toPin, unlike shareInvoke, which starts with toPin.
     */
    void shareChatRoom(String id, String shareType, String toPin);

    void shareInvoke(String toPin, String id, String shareType);

    void showCreate();

    void showRefund(String orderNo);

    void status(String packetId);

    void stick(String articleId);

    void stickCircle(String id);

    void stickSelfArticle(String id);

    void submitFeedBack(String json);

    void subtractProduct(String barId, String productId, int number);

    /**
     * Twelve Strings: account with no password, then the eleven device fields. switchToUser has
     * the same list.
     */
    void switchIn(String account, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType,
                  String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void switchToUser(String account, String deviceModel, String mac, String imei, String center, String softwareVersion, String machineVersion, String netType,
                      String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void thumbsup(String id);

    void unAttention(String toPin);

    void unBind(String id);

    void unStick(String articleId);

    void unStickCircle(String id);

    void unStickSelfArticle(String id);

    void unThumbsup(String id);

    /**
     * uploadSinglePhoto takes the same List<File> argument.
     */
    void upLoadFiles(List<File> files);

    void updateAccount(String account);

    /**
     * Takes pin and status Strings, the same shape as updateUserAuto.
     */
    void updateCircleAuth(String pin, String status);

    void updateRemark(String pin, String remark);

    void updateShowCar(String isShowCar);

    void updateTheme(String id, String theme);

    void updateUserAuto(String pin, String status);

    /**
     * sexType is an int here; the other fields are Strings.
     */
    void updateUserBaseInfo(String nickName, int sexType, String icon, String birthday, String location, String regionNo, String address);

    void updateUserBirthday(String birthday);

    void updateUserNickName(String nickName);

    void updateUserSign(String sign);

    void uploadSinglePhoto(List<File> files);

    void userAuthenticate();

    void userHeadPhoto();

    void verifyVehicle(String id);

    void viewAccount(String content);

    void vipCentre();

    void vipDecut();

    /**
     * isOpen is a boolean here, while setInform takes its isOpen as a String.
     */
    void vipExpireNotice(boolean isOpen);

    void vipPrice(String level);

    void wealthDetail();

    void withdrawalRule();

    void wxAppPay(String orderNo);

    /**
     * openid and accessToken take the place of account and pass, followed by the eleven device
     * fields as in login.
     */
    void wxLogin(String openid, String accessToken, String deviceModel, String mac, String imei, String center, String softwareVersion,
            String machineVersion, String netType, String cityCode, String appVersion, String deviceId, String deviceTypeSkyEnum);

    void wxScan(String id);
}
