/*
 * Lists the server endpoints as relative paths, one constant per call. They are grouped by
 * feature: account, home, search, relations, bars, articles, profile, orders, circle feed, tables,
 * groups, merchant and red packets. Each constant stores a path and a needCache flag. getValue
 * gives the path and getName gives the declared constant name, which often differs from the path.
 * Paths share prefixes such as pass, platform, sns, order, im and pkgengine. A version segment
 * appears either in the middle, as in pass/login/v1/in, or at the end, as in platform/login/in/v1.
 */
package com.basic.modular.http;

/**
 * @Description url 管理类
 */
public enum HttpUrlManager {

    /*-==============================================================================================
      =================================          账户管理          =================================
      ==============================================================================================*/
    //退出登录
    loginOut("pass/login/v1/loginOut"),
    //账号登录
    AccountLogin("pass/login/v1/in"),
    //Oauth登录
    OauthLogin("pass/login/v1/loginMobileOneClick"),

    /**
     * The constant is named OauthLoginBind but its path ends in getLoginMobileOneBind, so match
     * server paths through getValue rather than the name.
     */
    OauthLoginBind("pass/login/v1/getLoginMobileOneBind"),
    //三方登录->通过三方获取用户登录
    businessLogin("platform/login/in/v1"),
    //切换身份
    switchIn("platform/login/switchIn/v1"),
    //切换用户身份登录（扫吧台码后调用,将用户信息返回给吧台 传指定的用户Pin）
    switchToUser("pass/login/v1/switchToUser"),
    //检查app更新
    getUpdate("pass/login/v1/appVersion"),
    //切换在线状态
    online("platform/setting/online"),
    /*发验证码*/
    buildLoginMobileCode("pass/login/v1/buildLoginMobileCode"),
    //修改用户信息 昵称头像
    updateUserBaseInfo("platform/setting/baseInfo"),
    //修改用户头像
    userHeadPhoto("platform/setting/userHeadPhoto"),
    //微信登录
    wxLogin("pass/login/v1/wxLogin"),
    //发验证码
    sendMsgCode("pass/login/v1/sendMsgCode"),
    //绑定手机号
    bindPhoneVerify("pass/login/v1/bindPhoneVerify"),
    //忘记密码
    forgetPass("pass/login/v1/forgetPass"),
    //忘记密码验证验证码
    loginMobileCodeVerification("pass/login/v1/loginMobileCodeVerification"),
    //忘记密码判断两次密码一致
    forgetPassVer("pass/login/v1/forgetPassVer"),
    //初始化密码
    initLoginPass("pass/login/v1/initLoginPass"),
    //修改密码
    changePass("pass/login/v1/changePass"),
    /**
     * Unlike the login-password calls above it, this path sits under order/account, beside
     * isInitPass in the order section.
     */
    initPass("order/account/initPass"),
    /**
     * These two pay-password paths sit under platform/account, not under order/account like
     * initPass.
     */
    forgetPayPass("platform/account/forgetPayPass"),
    forgetPayPassBuildMessage("platform/account/forgetPayPassBuildMessage"),

    /*-==============================================================================================
      =================================          首页          =================================
      ==============================================================================================*/
    getHomeData("platform/index/find"),
    /**
     * The last path segments here (queryNav, queryTags, query) do not follow the constant names,
     * so search by path when tracing a request.
     */
    getHomeBanner("platform/index/queryNav"),
    getActivityTag("platform/index/queryTags"),
    getHomeBarList("platform/bar/query"),
    /**
     * Shares the platform/bar prefix with getHomeBarList, and with queryActivity and the booking
     * calls further down.
     */
    getBarDetail("platform/bar/find"),
    /**
     * City lookups live under platform/region. The user's own city change goes through
     * platform/setting/city instead.
     */
    getCityList("platform/region/queryCity"),
    getHotCity("platform/region/queryRecommendCity"),
    /**
     * The name says red card but the path is under order/couponsUser. receiveRedCard and
     * couponUerlist use the same prefix.
     */
    getRedCardList("order/couponsUser/list"),
    /**
     * Both favourable-activity calls sit under order/coupons, as does couponsList in the bar
     * section.
     */
    getFavourableActivity("order/coupons/isOpen"),
    getFavourableActivityList("order/coupons/couponsPlatList"),
    /**
     * Carries its version as a trailing /v1, unlike the pass/login/v1 paths, which put it before
     * the action.
     */
    receiveRedCard("order/couponsUser/receive/v1"),
    /*-==============================================================================================
      =================================          搜索          =================================
      ==============================================================================================*/
    getHotBarList("platform/index/queryHotName"),
    //定位
    setLocation("platform/setting/location"),
    /*-==============================================================================================
      =================================          关系          =================================
      ==============================================================================================*/
    //好友关系入口
    friend("sns/attention/queryFriend"),
    //查询未加入群聊的好友
    queryNotGroupFriend("sns/attention/queryNotGroupFriend"),
    //关注页面
    attentionPage("sns/attention/queryAttention"),
    //粉丝页面
    fansPage("sns/attention/queryFans"),
    //群组
    queryTeamList("im/team/queryTeamList"),
    /*查询用户*/
    //用户查询
    findUserByAccountOrPhone("sns/attention/findUserByAccountOrPhone"),
    //通过手机号查询用户
    phoneSearch("platform/setting/phoneSearch"),
    //修改账号
    updateAccount("platform/userInfo/updateAccount"),
    //屏蔽文章或朋友圈
    articleShield("sns/article/shield"),
    //转发文章
    sendArticleMessage("sns/article/share"),
    //文章列表 - 关系
    getArticleList("sns/article/list"),

    /*-==============================================================================================
      =================================          吧台          =================================
      ==============================================================================================*/
    //新建吧
    createPostBar("sns/postbar/save"),
    //修该吧台内容
    compilePostBar("sns/postbar/update"),
    //退出吧台
    quitPostBar("sns/postbar/quite"),
    //删除吧台
    deletePostBar("sns/postbar/delete"),
    //修改吧台主题
    updateTheme("sns/postbar/updateTheme"),
    //新文章通知设置
    setInform("sns/postbar/updateNewArticleNotify"),
    //获取吧台主页数据
    getPostBar("sns/postbar/view"),
    //加入吧台
    joinPostBar("sns/postbar/join"),
    //获取吧台资料
    getPostBarInfo("sns/postbar/groupDetail"),
    //获取吧台动态列表
    postList("sns/postbar/postList"),
    //文章发布
    publishCircle("sns/article/publish"),
    //置顶，取消置顶
    stick("sns/postbar/top"),
    /**
     * Pairs with stick as top and cancelTop under sns/postbar. The article and circle pin calls
     * repeat the same top/cancelTop pair under their own prefixes.
     */
    unStick("sns/postbar/cancelTop"),
    /*-==============================================================================================
      =================================          ISS平台-文章          =================================
      ==============================================================================================*/
    //点赞文章
    thumbsup("sns/article/like"),
    //取消点赞
    unThumbsup("sns/article/unLike"),
    //评论点赞
    commentThumbsup("sns/article/commentThumbsup"),
    //动态详情
    findCircleDetail("sns/circle/view"),
    //文章详情
    getArticleDetail("sns/article/view"),
    //分页查询评论
    getCommentPage("sns/article/queryComment"),
    //分页查询回复
    getReplyPage("sns/article/queryReply"),
    //评论文章
    comment("sns/article/comment"),
    //回复
    reply("sns/article/replyComment"),
    //回复回复
    replyAgain("sns/article/replyAgain"),
    /**
     * Deletes under sns/article. The circle-feed delete is delCommentAndReply at
     * sns/circle/deleteComment.
     */
    delComment("sns/article/deleteComment"),
    //吧台与朋友圈动态
    attentionPostList("sns/postbar/attentionPostList"),

    /*-==============================================================================================
      =================================          ISS平台-个人信息          =================================
      ==============================================================================================*/
    //个人主页入口
    getSelfInfo("platform/userInfo/homepage"),
    //他的主页
    getUserInfo("platform/userInfo/otherHomepage"),
    //更改昵称
    updateUserNickName("pass/login/v1/changeNick"),
    //更改生日
    updateUserBirthday("platform/setting/birthday"),
    //更改签名
    updateUserSign("pass/login/v1/changeSign"),
    //修改城市
    changeCity("platform/setting/city"),
    //是否关注用户USERPIN
    isAttention("sns/attention/isAttention"),
    //添加关注USERPIN
    attention("sns/attention/invoke"),
    //取消关注USERPIN
    unAttention("sns/attention/cancel"),
    //修改图片
    editPhoto("platform/userInfo/updatePhotos"),
    //实名认证头像验证
    realAvatar("platform/verify/realAvatar"),
    //个人文章
    selfArticlePage("sns/article/queryHomepage"),
    //他的文章
    articlePageByPin("sns/article/queryOtherHomepage"),
    //设置个人文章权限
    setArticleAuth("sns/article/updateAuth"),
    //个人文章置顶
    stickSelfArticle("sns/article/top"),
    //个人文章取消置顶
    unStickSelfArticle("sns/article/cancelTop"),

    //创建吧台 - 创建预览
    savePre("sns/postbar/savePre"),
    //获取设置信息
    showCreate("sns/postbar/showCreate"),
    //个人动态
    selfCirclePage("sns/circle/queryHomepage"),
    //他的动态列表
    circlePage("sns/circle/queryOtherHomepage"),
    //吧台与朋友圈置顶
    stickCircle("sns/circle/top"),
    //吧台与朋友圈取消置顶
    unStickCircle("sns/circle/cancelTop"),
    //吧台与朋友圈权限设置
    setCircleAuth("sns/circle/updateAuth"),
    //吧台与朋友圈删除
    delCircle("sns/circle/delete"),
    //文章删除
    delArticle("sns/article/delete"),
    //设置好友备注
    updateRemark("sns/attention/updateAlias"),
    //加入黑名单
    addBlackList("sns/attention/inBlack"),
    //移除黑名单
    removeBlackList("sns/attention/outBlack"),
    //修改朋友圈查看权限
    updateCircleAuth("sns/attention/changeSeeCircle"),
    //修改隐藏设置
    updateUserAuto("sns/attention/changeHide"),
    //获取当前用户身份证信息
    getIdCard("platform/userInfo/findIdCard"),
    //获取身份证识别token
    getRealVerifyToken("platform/verify/idCardToken"),
    //获取身份证识别结果
    getRealVerifyResult("platform/verify/idCardResult"),
    //实名认证Token 获取
    getIconVerifyToken("platform/verify/realIconToken"),
    //实名认证结果获取
    getIconVerifyResult("platform/verify/realIconResult"),
    //手动提交认证实体
    verifyVehicle("platform/verify/vehicle"),
    //获取当前用户详情信息
    getMyInfo("platform/userInfo/center"),
    //邀请码查询活动
    getInviteActivity("platform/invite/findOne"),
    //获取黑名单列表
    getBlackListPage("sns/attention/queryBlack"),

    //删除车辆
    delVehicle("platform/car/delete"),
    //我的车辆列表
    driveLicenseList("platform/car/list"),
    //他的车辆列表
    driveLicenseListByPin("platform/car/listOther"),

    /**
     * The path ends in isShowCar even though the constant updates a setting. It sits with the
     * other platform/setting calls such as online and birthday.
     */
    updateShowCar("platform/setting/isShowCar"),

    /**
     * findVipExpireNotice and vipExpireNotice share platform/setting and differ only by the find
     * prefix.
     */
    findVipExpireNotice("platform/setting/findVipExpireNotice"),
    vipExpireNotice("platform/setting/vipExpireNotice"),
    /*我的台桌订单列表*/
    myTableOrderList("order/order/myTableOrderList"),
    /*我的历史订单列表*/
    orderHistoryList("order/order/orderHistoryList"),
    /*晒场子*/
    shareChatRoom("order/order/shareChatRoom"),
    /*离场信息*/
    overTableInfo("order/order/overTableInfo"),
    //新增投诉接口
    complain("platform/feedback/invoke"),
    /*获取朋友圈背景图*/
    getBackgroundImg("sns/circle/findIcon"),
    /*设置朋友圈背景图片*/
    setCircleBackgroudImg("sns/circle/updateIcon"),
    /*我的可用金额*/
    viewAccount("platform/userInfo/viewAccount"),
    /*我的账户账户总额详情*/
    account("platform/userInfo/account"),
    /*收入详情*/
    wealthDetail("platform/userInfo/wealthDetail"),
    /*他的收入详情*/
    otherWealthDetail("platform/userInfo/otherWealth"),
    //产品分类收入统计(1. 礼物 2. 口令红包 3. 超级红包 4. 助力金)
    buildClassStatistics("sns/gift/buildClassStatistics"),
    //产品/礼物收入统计
    buildStatistics("sns/gift/buildStatistics"),
    //操作日志分页
    queryGiftLog("sns/gift/queryGiftLog"),
    //账户明细
    accountLog("platform/account/accountLog"),
    //扫码记录数量
    findScanCount("sns/scan/findScanCount"),
    //扫码记录列表
    queryScan("sns/scan/queryScan"),
    //删除扫码记录
    deleteScan("sns/scan/deleteScan"),
    //银行卡列表
    cardList("order/bankCard/cardList"),
    //银行卡解绑
    unBind("order/bankCard/unBind"),
    //设置常用银行卡
    setDefaultBank("order/bankCard/setDefaultBank"),
    //获取安全认证信息
    userAuthenticate("order/bankCard/userAuthenticate"),
    //获取预留的银行卡信息
    getBankName("order/bankCard/getBankName"),
    //添加银行卡
    addBankCard("order/bankCard/addBankCard"),
    //获取短信验证码
    sendCode("order/bankCard/sendCode"),
    //绑定银行卡
    bindBankCard("order/bankCard/bindBankCard"),
    //礼物/赏金提现
    personalDrawOut("order/withdrawal/personalDrawOut/v1"),
    //赏金提现设置
    withdrawalRule("order/withdrawal/rule"),
    //礼物提现
    giftWithdrawal("order/withdrawal/gift"),
    /*-==============================================================================================
      =================================          订单          =================================
      ==============================================================================================*/
    sendMessage("order/order/sendMessage"),
    //获取短信验证码
    quickSendCode("order/order/quickSendCode"),
    //确认支付
    quickPay("order/order/quickPay"),
    //支付状态查询
    isPaySuccess("order/order/isPaySuccess"),
    /**
     * A generic name whose path is under platform/eval, the same prefix as getEvaluationList.
     */
    save("platform/eval/save"),
    /**
     * Order list and single-order info share order/order with myTableOrderList and
     * orderHistoryList above.
     */
    myOrderList("order/order/myOrderList"),
    myOrderInfo("order/order/myOrderInfo"),
    /**
     * Five QR-code calls sit under order/order. Their paths use both qrCode and qrcode spellings,
     * so copy the exact string when adding one.
     */
    qrCode("order/order/qrCode"),
    orderQrCode("order/order/orderQrCode"),
    payQrCode("order/order/payQrCode"),
    /**
     * The only QR path with a version segment, placed before the last part rather than trailing
     * like reserveTable/v1.
     */
    qrcodeCallBack("order/order/v1/qrcodeCallBack"),
    qrCodeInfo("order/order/qrCodeInfo"),
    /**
     * Sits under order/order with the refund calls further down, not under order/bar.
     */
    getBarRefundRule("order/order/getBarRefundRule"),
    /*获取金币价格列表*/
    coinPriceSet("order/product/coinPriceSet"),
    /*获取vip价格列表*/
    vipPrice("order/order/vipPrice"),
    /*金币充值*/
    createCoinOrder("order/order/createCoinOrder"),
    /**
     * The VIP order calls use order/order, while the VIP expiry notices use platform/setting.
     */
    vipCentre("order/order/vipCentre"),
    /*vip信息*/
    vipDecut("order/order/vipDecut"),
    /**
     * One of several create*Order paths under order/order, along with createCoinOrder and
     * createOrder. barCreateOrder uses order/bar.
     */
    createServiceOrder("order/order/createServiceOrder"),
    /*余额支付*/
    balancePayOrder("order/order/balancePayOrder"),
    /*微信支付*/
    wxAppPay("order/order/wxAppPay"),
    //预充值（扫码充值）
    preRecharge("order/order/preRecharge"),
    //扫吧台后自动请求账户金额
    myPayInfo("order/order/myPayInfo"),
    /**
     * Shares order/account with initPass from the account section.
     */
    isInitPass("order/account/isInitPass"),
    /*我的钱包等退款详情*/
    refund("order/order/refund"),
    /*申请退款*/
    applyRefund("order/order/applyRefund"),
    /**
     * Uses exactly the same path as refund, order/order/refund. The two constants differ only by
     * name(), so enum equality tells them apart while getValue does not.
     */
    applyPasserbyRefund("order/order/refund"),
    /*是否支持退款*/
    isShowCancle("order/order/isShowCancle"),
    /*退款原因*/
    refundReason("order/order/refundReason"),
    /*申请退款详情*/
    showRefund("order/order/showRefund"),
    /*退款进度详情*/
    getRefundDetail("order/order/getRefundDetail"),
    /*-==============================================================================================
      =================================          吧台          =================================
      ==============================================================================================*/
    /*吧台产品列表*/
    barGoodsList("order/product/plist"),
    /*吧台产品详情*/
    barGoodsView("order/product/view"),
    /*折扣券列表*/
    couponsList("order/coupons/couponsList"),
    /*吧台营销活动*/
    queryActivity("platform/bar/queryActivity"),
    /*获取吧台全部位列表*/
    queryBarLayout("platform/bar/queryBarLayout"),
    /*吧内是否可点餐*/
    findOrderOnline("platform/bar/findOrderOnline"),
    /*获取吧台桌位名称*/
    findSeatName("platform/bar/findSeatName"),
    /*放入购物车*/
    addProduct("order/cart/addProduct"),
    /*减少购物车产品数量*/
    subtractProduct("order/cart/subtractProduct"),
    /*清空购物车*/
    clearCart("order/cart/clearCart"),
    /*获取购物车列表*/
    cartList("order/cart/cartList"),
    /*创建订单*/
    createOrder("order/order/createOrder"),
    /*预下单*/
    preOrder("order/order/preOrder"),
    /*我的红卡*/
    couponUerlist("order/couponsUser/couponUerlist"),
    /*订单取消*/
    canclePayOrder("order/order/canclePayOrder"),
    /*订单退款*/
    cancleRefund("order/order/cancleRefund"),
    /*订单通知*/
    cancelPayMoney("order/order/sendWaitPayMessage"),
    /*点击预订台桌时，返回吧台预订条件*/
    preReserveTable("order/order/preReserveTable"),
    /*预订台桌日期时间选定后查询的具体台桌信息*/
    reserveTable("order/order/reserveTable/v1"),

    /*-==============================================================================================
      =================================          ISS平台-动态          =================================
      ==============================================================================================*/
    /*屏蔽动态*/
    dynamicShield("sns/circle/shield"),
    /*转发动态*/
    sendDynamicMessage("sns/circle/share"),
    /*分享*/
    shareInvoke("sns/share/invoke"),
    /**
     * Deletes under sns/circle. The article comment delete is delComment under sns/article.
     */
    delCommentAndReply("sns/circle/deleteComment"),
    //关注 推荐
    getAttentionList("sns/circle/queryAttention"),
    //点赞
    praise("sns/circle/like"),
    //取消点赞
    cancelPraise("sns/circle/unLike"),
    //评论点赞
    commentPraise("sns/comment/like"),
    //评论取消点赞
    commentCancelPraise("sns/comment/unLike"),
    //评论列表
    getCommentList("sns/circle/queryComment"),
    //二级评论
    getChildCommentList("sns/circle/queryReply"),
    //发表评论
    sendComment("sns/circle/comment"),
    //回复评论
    sendCommentReply("sns/circle/replyComment"),
    //回复回复
    sendChildCommentReply("sns/circle/replyAgain"),
    //附近动态
    getNearList("sns/circle/queryNearby"),
    //附近的人
    getNearPeopleList("platform/userInfo/queryNearbyUser"),
    /*喜欢*/
    // 0 喜欢 1 不喜欢
    likeNearPeople("platform/userInfo/likeNearbyUser"),
    //文件上传
    uploadFiles("sns/file/uploadFiles"),
    //单文件上传
    uploadSinglePhoto("platform/userInfo/uploadSinglePhoto"),
    //动态发布
    publishDynamic("sns/circle/publish"),


    /*-==============================================================================================
      =================================          吧台          =================================
      ==============================================================================================*/
    getTableList("order/order/tableList"),
    /*我的台桌列表(按日期分类)*/
    getBarTableList("order/order/barTableList"),
    /**
     * Booking list and detail sit under platform/bar. The merchant booking detail
     * getMerchantBookingDetail uses order/bar/reserveDetail instead.
     */
    getBookingList("platform/bar/queryBookingList"),
    getBookingDetail("platform/bar/queryBookingDetail"),
    /**
     * Reads evaluations from platform/eval/query, and save writes under the same prefix.
     */
    getEvaluationList("platform/eval/query"),
    /*预释放台桌 - 台桌释放*/
    preReleaseTable("order/order/preReleaseTable"),
    /*台桌释放*/
    getTableOrder("order/order/releaseTable/v1"),
    /*买单(吧员)*/
    completeTable("order/order/completeTable"),
    /*取消台桌 - 撤回台桌信息*/
    cancelTable("order/order/cancelReleaseTable"),
    /*移除申请人*/
    removeTableMember("order/order/kickApply"),
    /*同意*/
    agreeApply("order/order/agreeApply"),
    /*拒绝*/
    refuseApply("order/order/rejectApply"),
    /*获取台桌信息*/
    getTableInfo("order/order/tableInfo"),
    /**
     * Posts to order/order/apply. The handling calls above use agreeApply, rejectApply and
     * kickApply on the same prefix, and their constant names (refuseApply, removeTableMember) do
     * not match those paths.
     */
    applyTable("order/order/apply"),
    /**
     * Shares the apply prefix with applyTable, with Amount appended.
     */
    applyAmount("order/order/applyAmount"),
    /*获取台桌详情*/
    getTableDetail("order/order/tableDetail"),


    /*-==============================================================================================
      =================================          吧台          =================================
      ==============================================================================================*/
    applyLink("im/chatRoom/upMike"),
    /*获取礼物列表*/
    getGiftList("platform/config"),

    /*获取群详情*/
    getGroupDetails("im/team/findTeam"),
    /*获取全部群成员*/
    getAllGroupMembers("im/team/queryTeamUser"),
    /*群保存*/
    saveGroup("im/team/updateSaveMail"),
    /*群删除*/
    removeGroup("im/team/remove"),
    /*退出群聊*/
    leaveGroup("im/team/leave"),
    /*修改群名称*/
    modifyGroupName("im/team/updateTeamName"),
    /*群权限*/
    modifyGroupInviteMode("im/team/updateInvitemode"),
    /*获取客服*/
    getCustomerService("im/user/sysAccid"),
    /*获取推荐文案*/
    getDeclarationList("platform/advert/text"),
    /*获取推荐广告的布局*/
    getRecommendTableList("platform/advert/pieceCarousel"),
    /*提交反馈*/
    submitFeedBack("platform/feedback/save"),
    /**
     * Group owner, kick, invite and create calls share im/team with getGroupDetails and the other
     * group calls in this section.
     */
    changeOwner("im/team/changeOwner"),
    kick("im/team/kick"),
    invitate("im/team/invitate"),
    /**
     * Named just create, but its path is im/team/create, so it belongs with the group calls, not
     * with createOrder or createPostBar.
     */
    create("im/team/create"),
    /*-==============================================================================================
      =================================          商家          =================================
      ==============================================================================================*/
    /*获取商家订单列表*/
    getMerchantOrderList("order/bar/barOrderList"),
    /*获取今日收益*/
    getTodayEarning("order/bar/dayProfit"),
    /*获取历史收益*/
    getHistoryEarning("order/bar/historyProfit"),
    /**
     * Sits under order/bar with the other merchant calls, and its path ends in reserveDetail
     * rather than the constant's wording.
     */
    getMerchantBookingDetail("order/bar/reserveDetail"),

    /*微信扫码支付*/
    wxScan("order/order/wxScan"),
    /**
     * Parallel in name to createOrder and preOrder from the bar section, but under order/bar
     * instead of order/order.
     */
    barCreateOrder("order/bar/barCreateOrder"),
    barPreOrder("order/bar/barPreOrder"),
    /*优惠券列表*/
    couponlist("order/bar/couponlist"),
    /*完成配送*/
    finishDistribut("order/bar/finishDistribut"),
    /*完成支付*/
    finishPay("order/bar/finishPay"),
    /*发送红包*/
    send("pkgengine/package/send"),
    /*当前账户红包发送情况*/
    status("pkgengine/package/status"),
    /*抢红包*/
    receive("pkgengine/package/receive"),
    /*抢红包详情*/
    detail("pkgengine/package/detail"),
    /**
     * These team-management paths come after the red-packet calls but share im/team with the group
     * section above.
     */
    handleManager("im/team/handleManager"),
    memberProtect("im/team/memberProtect"),
    muteTlist("im/team/muteTlist"),
    muteTlistAll("im/team/muteTlistAll"),
    /**
     * Red-packet statistics and history share the pkgengine/package prefix with send, status,
     * receive and detail.
     */
    findReceiveCountInfo("pkgengine/package/findReceiveCountInfo"),
    findSendCountInfo("pkgengine/package/findSendCountInfo"),
    queryReceiveHistory("pkgengine/package/queryReceiveHistory"),
    querySendHistory("pkgengine/package/querySendHistory"),
    /**
     * Team queries under im/team. queryTeamUsersExceptMe sits beside getAllGroupMembers at
     * im/team/queryTeamUser.
     */
    queryTeamAdmin("im/team/queryTeamAdmin"),
    queryTeamCommon("im/team/queryTeamCommon"),
    /**
     * The last constant ends the list with a semicolon. A new constant added after it needs this
     * semicolon turned into a comma.
     */
    queryTeamUsersExceptMe("im/team/queryTeamUsersExceptMe");


    /**
     * Set only through the two-argument constructor. Every constant above passes just a path, so
     * this is false for all of them.
     */
    private boolean needCache;
    /**
     * A relative path with no leading slash. For example, AccountLogin holds pass/login/v1/in.
     */
    private String value;

    HttpUrlManager(String value) {
        // Delegates with needCache set to false.
        this(value, false);
    }

    HttpUrlManager(String value, boolean needCache) {
        this.value = value;
        this.needCache = needCache;
    }

    /**
     * Returns false for every current constant, since none is declared with the flag.
     */
    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * Gives the path, which is the part that differs between endpoints on the wire.
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the Java constant name, never the path. For example, getUserInfo comes back for the
     * path platform/userInfo/otherHomepage.
     */
    public String getName() {
        return this.name();
    }
}
