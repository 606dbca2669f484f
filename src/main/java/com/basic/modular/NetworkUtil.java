/*
 * Queries Android's ConnectivityManager for the active network. isConnectInternet reports whether
 * that network is available, and getNetworkType turns it into a pair holding a numeric generation
 * code and a label.
 */
package com.basic.modular;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    public static boolean isConnectInternet(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service or the active network is missing, so having no network
        // reads as "not connected".
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();

            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取网络类型
     */
    public static Object[] getNetworkType(Context mContext) {
        // The result is {code, label}. When the active network is neither Wi-Fi nor mobile, this
        // empty two-slot array is returned with both slots null.
        Object[] yys = new Object[2];

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            // With no active network the result is {0, ""}.
            return new Object[] { 0, "" };
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                yys = new Object[] { 1, "WIFI" };
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                TelephonyManager mTelephony = (TelephonyManager) mContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // LTE counts as 4G only when not roaming. Roaming LTE matches neither list below,
                // so it falls through to the final else and reports {2, "2G"}.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                        && !mTelephony.isNetworkRoaming()) {
                    yys = new Object[] { 4, "4G" };
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        && !mTelephony.isNetworkRoaming()) {
                    yys = new Object[] { 3, "3G" };
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        && !mTelephony.isNetworkRoaming()) {
                    yys = new Object[] { 2, "2G" };
                } else {
                    // Any other mobile subtype, including unknown ones, is reported as {2, "2G"}.
                    yys = new Object[] { 2, "2G" };
                }
            }
        }
        return yys;
    }
}
