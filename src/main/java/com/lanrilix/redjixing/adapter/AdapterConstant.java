/*
 * Holds int codes for the kinds of order: table reservation, product, table, recharge, withdrawal,
 * service and coin. They are consecutive hex values from 0x3E9 to 0x3EF.
 */
package com.lanrilix.redjixing.adapter;

public class AdapterConstant {

    /**
     * 预约台桌
     */
    public static int ORDER_RESERVE = 0x3E9;

    /**
     * 商品订单
     */
    public static int ORDER_PRODUCT = 0x3EA;

    /**
     * 台桌订单
     */
    public static int ORDER_TABLE = 0x3EB;

    /**
     * 充值订单
     */
    public static int ORDER_RECHARGE = 0x3EC;

    /**
     * 提现
     */
    public static int ORDER_WITHDRAWAL = 0x3ED;

    /**
     * Service order code, the value between the withdrawal and coin codes.
     */
    public static int ORDER_SERVICE = 0x3EE;

    /**
     * coin订单
     */
    public static int ORDER_COIN = 0x3EF;


}
