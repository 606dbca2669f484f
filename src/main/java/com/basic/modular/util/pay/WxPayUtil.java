package com.basic.modular.util.pay;

import android.content.Context;

import com.basic.modular.util.ToastUtil;

/**
 * WeChat pay goes through the WeChat mini program, and the WeChat SDK is not part of this build:
 * the payment is never started, so the order stays unpaid and no paid event is posted.
 */
public class WxPayUtil {

    public static boolean presentToMiniProgram(Context context, String payParams, String userName) {
        ToastUtil.showToast(context, "微信支付不可用，订单未支付");
        return false;
    }
}
