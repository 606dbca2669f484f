/*
 * Holds string keys grouped by value prefixes such as mine_, im_, bar_ and circle_. Every value is
 * a public static final String literal, so it is a compile-time constant that Java copies into
 * each class reading it; a changed value reaches only classes compiled again afterwards. All
 * values here are distinct, so exact string equality tells any flag from every other. A value does
 * not always repeat its constant's name, so any code comparing raw strings must use the value.
 */
package com.basic.modular.common;

/**
 * Only static constants are declared, so the class is read by name and needs no instance.
 */
public class RxBusFlag {

    /**
     * Flags at the top and in the send_gift block carry no module prefix in their value.
     */
    public static final String SHOW_CRUSH_DIALOG = "show_crush_dialog";
    public static final String USER_SELECT_CITY = "user_select_city";


    /**
     * Values in this block start with mine_, except the three payment flags below whose values
     * start with im_.
     */
    public static final String MINE_REFRESH_DYNAMIC_LIST = "mine_refresh_dynamic_list";
    public static final String MINE_UPDATE_MY_INFO = "mine_update_my_info";
    /**
     * The value keeps the spelling nike_name, so any match must use that exact text.
     */
    public static final String MINE_UPDATE_NIKE_NAME = "mine_update_nike_name";
    public static final String MINE_UPDATE_REMARK = "mine_update_remark";
    public static final String MINE_UPDATE_SELF_INFO = "mine_update_self_info";
    public static final String MINE_UPDATE_SHOW_CAR = "mine_update_show_car";
    public static final String MINE_UPDATE_SIGN = "mine_update_sign";
    public static final String MINE_UPDATE_CITY = "mine_update_city";
    public static final String MINE_UPDATE_GROUP = "mine_update_group";
    public static final String MINE_RECHARGE_VIP = "mine_recharge_vip";
    public static final String MINE_CAR_VERIFY = "mine_car_verify";
    /**
     * Distinct from MINE_CAR_VERIFY, but a prefix or contains test on mine_car_verify would match
     * both values.
     */
    public static final String MINE_CAR_VERIFY_NOT = "mine_car_verify_not";
    public static final String MINE_ID_CARD_VERIFY = "mine_id_card_verify";
    public static final String MINE_REAL_PERSON_VERIFY = "mine_real_person_verify";
    public static final String MINE_YETAN_ID_MODIFY = "mine_yetan_id_modify";
    public static final String MINE_UPDATE_PAY_PASSWORD = "mine_update_pay_password";
    public static final String MINE_UPDATE_LOGIN_PASSWORD = "mine_update_login_password";
    public static final String MINE_ADD_NEW_AVATAR = "mine_add_new_avatar";
    public static final String MINE_UPDATE_AVATAR = "mine_update_avatar";
    public static final String MINE_DELETE_DYNAMIC = "mine_delete_dynamic";
    public static final String MINE_ORDER_STATUS_UPDATE = "mine_order_status_update";
    public static final String MINE_ORDER_REFUND = "mine_order_refund";
    public static final String MINE_ORDER_APPRAISE = "mine_order_appraise";
    /**
     * The four bank-card values differ from their names: this one drops card, and the next three
     * use bank_type_ in place of bank_card_.
     */
    public static final String MINE_BANK_CARD_PAY_SUCCESS = "mine_bank_pay_success";
    public static final String MINE_BANK_CARD_UPDATE = "mine_bank_type_update";
    public static final String MINE_BANK_CARD_SELECT = "mine_bank_type_select";
    public static final String MINE_BANK_CARD_WITHDRAWAL = "mine_bank_type_withdrawal";
    public static final String MINE_ATTENTION = "mine_attention";
    public static final String MINE_UN_ATTENTION = "mine_un_attention";
    public static final String MINE_DELETE_CIRCLE = "mine_delete_circle";
    /**
     * These three keep the MINE_ name, yet their values start with im_, the same prefix as the IM
     * group below.
     */
    public static final String MINE_WX_PAY_SUCCESS = "im_wx_pay_success";
    public static final String MINE_OTHER_PAY_SUCCESS = "im_other_pay_success";
    public static final String MINE_WX_PAY_TABLE = "im_wx_pay_table";
    public static final String MINE_BUY_SEAT_FAIL = "mine_buy_seat_fail";
    public static final String MINE_PULL_BLACK = "mine_pull_black";
    /**
     * Each direction of this on/off pair has its own value, as with MINE_ATTENTION and
     * MINE_UN_ATTENTION.
     */
    public static final String MINE_NO_PULL_BLACK = "mine_no_pull_black";
    public static final String MINE_GIFT_CLOSE_LIST = "mine_gift_close_list";
    public static final String MINE_SEE_CIRCLE = "mine_see_circle";
    public static final String MINE_PHONE_SEARCH = "mine_phone_search";
    public static final String MINE_WALLET_UPDATE = "mine_wallet_update";
    public static final String MINE_UPDATE_BIRTHDAY = "mine_update_birthday";
    public static final String MINE_UPDATE_MORE = "mine_update_more";

    public static final String SEND_GIFT = "send_gift";
    public static final String REFRESH_COIN = "refresh_coin"; // 动态刷新金币
    /**
     * refresh_dynamic is also the start of the REFRESH_DYNAMIC_AND_NEAR_ITEM value, so only a
     * whole-string comparison separates the two.
     */
    public static final String REFRESH_DYNAMIC = "refresh_dynamic";

    /**
     * LINK is the String link, while CustomNotificationType.Link is the int 1, so the two cannot
     * be compared directly.
     */
    public static final String LINK = "link";


    /**
     * Every value in this block starts with im_, a prefix the three MINE_ payment flags above
     * share, so im_ alone does not identify this group.
     */
    public static final String IM_MESSAGE_COUNT = "im_message_count";
    public static final String IM_GROUP_INVITE_OR_KICK = "im_group_invite_or_kick";//群成员改变（群成员个数有变）

    /**
     * im_message_order is a prefix of the _update, _consume and _wx_pay order values below, so a
     * startsWith test on it would also catch those three.
     */
    public static final String IM_MESSAGE_ORDER = "im_message_order"; //  收到酒吧来的订单消息(充钻石，充VIP等动作)
    public static final String IM_MESSAGE_RED_PACKET_STATUS = "im_message_red_packet_status"; //  红包领取（更新红包状态）
    public static final String IM_MESSAGE_CONTACT_SELECT = "im_message_contact_select"; //  选人
    public static final String IM_GROUP_LEAVE_REMOVE = "im_group_leave_remove"; //  移除或解散（移除后，隐藏群组，解散后，则取消群组）
    public static final String IM_MESSAGE_TABLE = "im_message_table"; //  卡座消息
    public static final String IM_MESSAGE_TABLE_PAY = "im_message_table_pay"; //  卡座支付
    public static final String IM_MESSAGE_INTERACT = "im_message_interact"; //  收到鸡尾酒，赞美等互动消息
    public static final String IM_MESSAGE_RECEIVE_ORDER = "im_message_receive_order";  // 约单成功通知
    public static final String IM_MESSAGE_ORDER_UPDATE = "im_message_order_update";  // 订单更新通知
    public static final String IM_MESSAGE_ORDER_CONSUME = "im_message_order_consume";  // 消耗钻石，电话，聊天，包厢
    public static final String IM_MESSAGE_ORDER_WX_PAY = "im_message_order_wx_pay";  // 微信订单的钻石跟VIP
    public static final String IM_MESSAGE_RED_PACKET_SEND_SUCCESS = "im_message_red_packet_send_success";  // 红包已发送成功
    public static final String IM_MESSAGE_EX_PAY_SUCCESS = "im_message_ex_pay_success";  // 扩容支付成功
    public static final String IM_MESSAGE_WHO_SEE_ME = "im_message_who_see_me";// 谁关注我提醒
    public static final String IM_MESSAGE_OFFICIAL = "im_message_official"; //  系统消息（案件处理，单据认证）
    public static final String IM_MESSAGE_POST = "im_message_post"; //  圈子申请消息
    public static final String IM_MESSAGE_REWARD_FINISH = "im_message_reward_finish";//悬赏订单结束


    /**
     * Values here start with refresh_ or bar_; the last one shares its refresh_dynamic start with
     * REFRESH_DYNAMIC.
     */
    public static final String REFRESH_TABLE_CANCEL = "refresh_table_cancel";//支付取消
    public static final String REFRESH_TABLE_LIST = "refresh_table_list";//刷新首页酒水列表
    public static final String BAR_TABLE_FINISH = "bar_table_finish";//订单结束
    public static final String BAR_GOODS_ORDER_SUBMIT = "bar_goods_order_submit";//提交订单
    public static final String BAR_GOODS_ORDER_UPDATE = "bar_goods_order_update";//订单更新
    public static final String BAR_GOODS_CART_UPDATE = "bar_goods_cart_update";//购物车更新
    public static final String BAR_GOODS_CANCEL = "bar_goods_cancel";//取消订单关闭页面
    public static final String REFRESH_DYNAMIC_AND_NEAR_ITEM = "refresh_dynamic_and_near_item";//刷新动态和下方定位item

    /**
     * Every value in this group, and CIRCLE_SHIELD_DYNAMIC below, starts with circle_, while
     * MINE_DELETE_CIRCLE and MINE_SEE_CIRCLE use mine_.
     */
    public static final String CIRCLE_CREATE_POST_BAR = "circle_create_post_bar";//发布帖子成功
    public static final String CIRCLE_PUBLISH_POST = "circle_publish_post";//添加帖子成功
    public static final String CIRCLE_REFRESH_POST_ITEM = "circle_refresh_post_item";//更新帖子信息
    public static final String CIRCLE_REFRESH_POST_BAR = "circle_refresh_post_bar";//刷新帖子
    public static final String CIRCLE_POST_BAR_NON_EXISTENT = "circle_post_bar_non_existent";//圈子帖子不存在
    public static final String CIRCLE_QUIT_POST_BAR = "circle_quit_post_bar";//退出圈子
    public static final String CIRCLE_DISMISS_POST_BAR = "circle_dismiss_post_bar";//解散圈子
    public static final String CIRCLE_JOIN_POST_BAR = "circle_join_post_bar";//加入圈子
    /**
     * HOT and NEW carry the same comment but are separate values, differing only in the hot and
     * new suffix.
     */
    public static final String CIRCLE_STICK_OR_NOT_HOT = "circle_stick_or_not_hot";//置顶帖子
    public static final String CIRCLE_STICK_OR_NOT_NEW = "circle_stick_or_not_new";//置顶帖子
    /**
     * Shares the circle_stick_or_not stem with the two above, though its comment describes who may
     * view.
     */
    public static final String CIRCLE_STICK_OR_NOT_USER = "circle_stick_or_not_user";//可以查看的人
    public static final String CIRCLE_SHIELD_POST = "circle_shield_post";//屏蔽帖子

    public static final String CIRCLE_SHIELD_DYNAMIC = "circle_shield_dynamic";//动态屏蔽人

    /**
     * Login and logout each have their own value; both end in _success_update, so only the leading
     * word tells them apart.
     */
    public static final String LOGIN_SUCCESS_UPDATE = "login_success_update";//登录成功更新数据
    public static final String LOGOUT_SUCCESS_UPDATE = "logout_success_update";//退出登录成功更新数据

}
