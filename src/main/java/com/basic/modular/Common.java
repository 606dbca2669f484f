/*
 * Holds app-wide mutable static settings: the login type, placeholder WeChat IDs, role and path
 * constants, connection flags and the current location. BaseActivity's location listener
 * overwrites the current location on each fix that has a city.
 */
package com.basic.modular;

public class Common {

    public static String LOGIN_TYPE = "account_pass";
    /**
     * 微信 APP_ID
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信小程序原始 ID
     */
    public static String WX_MINI_ID = "YOUR_WX_MINI_ID";

    public static final String BARS = "bars_";
    public static final String USER_ROLE_CLIENT = "client";
    public static final String USER_ROLE_MERCHANT = "merchant";

    public static final String HTTP_VERSION = "/v1";

    public static final String x400 = "/400x400";

    public static String customerID = "";

    public static boolean isConnect = false;

    public static boolean shieldFunctionShare = true;

    public static boolean isOnline = false;

    public static String currentAoiName = "";

    public static String currentPoiName = "";
    public static String currentDistrict = "";
    public static String currentStreet = "";
    public static double currentLatitude = 30.671916; // 默认地址
    public static double currentLongitude = 104.046667; // 默认地址
    public static String currentCity = "成都市";
    public static String currentCityCode = "028";
    /**
     * Becomes true after the first fix with a city; BaseActivity checks it before calling
     * locationCityChange, so the first fix never counts as a city change.
     */
    public static boolean currentIsLocation = false;
    public static boolean isSelectLocation = false;
    public static boolean isRejectSwitchLocation = false;

    /**
     * These are copied once, when the class initializes, from the current* defaults; later writes
     * to the current* fields leave them unchanged.
     */
    public static double latitude = currentLatitude;
    public static double longitude = currentLongitude;
    public static String city = currentCity;
    public static String cityCode = currentCityCode;
}
