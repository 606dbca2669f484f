package com.basic.modular.util.pay;

import android.content.Context;
import android.net.Uri;

import com.basic.modular.Common;
import com.basic.modular.util.ToastUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay goes through the WeChat mini program: the payment parameters are handed to the mini
 * program named by userName, which pays; the server reports the result.
 */
public class WxPayUtil {

    public static boolean presentToMiniProgram(Context context, String payParams, String userName) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Common.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "未安装微信，无法使用微信支付");
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = "?payParams=" + Uri.encode(payParams);
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api.sendReq(req);
    }
}
