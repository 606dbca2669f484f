package com.basic.modular.util;

import android.text.TextUtils;
import android.util.Log;

import com.basic.modular.BaseApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码解析
 */
public class QrCodeDecodeUtil {

    /**
     * 订单扫码解析
     *
     * @param qrCode
     * @return
     */
    public static Map<String, String> getOrderGoodsDecode(String qrCode) {
        Map<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(qrCode)) {
            return null;
        }
        String checkUrl = qrCode;
        // Only the matched copy is rewritten; qrCode itself is left unchanged.
        if (BuildConfigUtil.getBuildConfigValue(BaseApplication.getApplication(), "FLAVOR").equals("intranet")) {
            checkUrl = qrCode.replace("http://", "https://");
        }

        String hasUrl = BuildConfigUtil.getBuildConfigValue(BaseApplication.getApplication(), "policyUrlPrefix") + "scan/";

        if (checkUrl.contains(hasUrl)) {
            map.put("isTrue", "true");
            // Example: "<prefix>scan/7&3" gives barId "7" and seatId "3"; a missing part becomes
            // an empty string.
            map.put("barId", getValueByPosition(checkUrl, hasUrl, 0));
            map.put("seatId", getValueByPosition(checkUrl, hasUrl, 1));
        } else {
            map.put("isTrue", "false");
        }
        return map;
    }

    /**
     * 商家码解析
     *
     * @param qrCode
     * @return
     */
    public static Map<String, String> getMerchantsDecode(String qrCode) {
        Map<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(qrCode)) {
            return null;
        }
        String checkUrl = qrCode;
        if (BuildConfigUtil.getBuildConfigValue(BaseApplication.getApplication(), "FLAVOR").equals("intranet")) {
            checkUrl = qrCode.replace("http://", "https://");
        }

        String hasUrl = BuildConfigUtil.getBuildConfigValue(BaseApplication.getApplication(), "policyUrlPrefix") + "pay";
        Log.e("aaa", checkUrl + "     " + hasUrl);
        if (checkUrl.contains(hasUrl)) {
            map.put("isTrue", "true");
            // contains checks the whole text, but getValueByName matches only a query parameter
            // named exactly amount. A URL with "amount" elsewhere therefore still gets the key,
            // with an empty value.
            if (checkUrl.contains("amount")) {
                map.put("amount", getValueByName(checkUrl, "amount"));
            }
            if (checkUrl.contains("orderId")) {
                map.put("orderId", getValueByName(checkUrl, "orderId"));
            }
        } else {
            map.put("isTrue", "false");
        }
        return map;
    }

    /**
     * 支付码解析
     *
     * @param qrCode
     * @return
     */
    public static Map<String, String> getPayByOtherDecode(String qrCode) {
        Map<String, String> map = new HashMap<>();

        if (TextUtils.isEmpty(qrCode)) {
            return null;
        }
        String checkUrl = qrCode;
        if (BuildConfigUtil.getBuildConfigValue(BaseApplication.getApplication(), "FLAVOR").equals("intranet")) {
            checkUrl = qrCode.replace("http://", "https://");
        }

        String hasUrl = BuildConfigUtil.getBuildConfigValue(BaseApplication.getApplication(), "policyUrlPrefix") + "other";

        if (checkUrl.contains(hasUrl)) {
            map.put("isTrue", "true");
            if (checkUrl.contains("amount")) {
                map.put("amount", getValueByName(checkUrl, "amount"));
            }
            // Example: "<prefix>other?amount=5&id=9" gives amount "5" and id "9". Any "id"
            // substring anywhere in the text adds the key, even with no such parameter.
            if (checkUrl.contains("id")) {
                map.put("id", getValueByName(checkUrl, "id"));
            }
        } else {
            map.put("isTrue", "false");
        }
        return map;
    }


    /**
     * 截取后的字符，按照指定位置获取
     *
     * @param oldString
     * @param cutString
     * @param startPosition
     * @return
     */
    private static String getValueByPosition(String oldString, String cutString, int startPosition) {
        // Every occurrence of the prefix is removed. Text before the prefix stays attached to the
        // first "&" part.
        String newString = oldString.replace(cutString, "");
        String[] strings = newString.split("&");
        String value = "";
        if (strings.length >= startPosition + 1) {
            value = strings[startPosition];
        }
        return value;
    }

    /**
     * 根据键获取Value
     *
     * @param qrCode
     * @param name
     * @return
     */
    private static String getValueByName(String qrCode, String name) {
        // With no "?", indexOf gives -1 and substring(0) scans the whole text. The first parameter
        // with the exact name wins, and its value is returned raw, not URL-decoded.
        String mString = qrCode.substring(qrCode.indexOf("?") + 1);
        String[] strings = mString.split("&");
        String value = "";
        for (String string : strings) {
            if (string.startsWith(name + "=")) {
                // Example: "amount=12.50" with name "amount" skips seven characters and gives
                // "12.50".
                value = string.substring(name.length() + 1);
                break;
            }
        }
        return value;
    }


}
