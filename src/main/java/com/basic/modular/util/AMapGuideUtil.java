/*
 * Starts route guidance to a destination: when the AMap package is installed it sends an amapuri
 * route-plan intent to that app, otherwise it opens the AMap web navigation page in whatever
 * handles the link, and it shows a toast when starting the activity fails.
 */
package com.basic.modular.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Route guidance to a place: in the AMap app when installed, otherwise on the AMap web page.
 */
public class AMapGuideUtil {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /**
     * Parameter order differs between points: destination longitude comes before destination
     * latitude, while the start is latitude then longitude.
     */
    public void openAmapToGuide(Context context, String destName, double startLat, double startLng, double destLng, double destLat) {
        // A null name becomes empty; the name is URL-encoded once and used in both URIs.
        String name = destName == null ? "" : Uri.encode(destName);
        Intent intent;
        if (isInstalled(context)) {
            String uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(context.getPackageName())
                    + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode("我的位置")
                    + "&dlat=" + destLat + "&dlon=" + destLng + "&dname=" + name + "&dev=0&t=0";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // Restricting the intent to the AMap package keeps another app from answering the
            // amapuri link.
            intent.setPackage(AMAP_PACKAGE);
        } else {
            // The web page wants longitude before latitude in each point, e.g. start lat 39.9 and
            // lng 116.3 give from=116.3,39.9, followed by the "我的位置" (my location) label.
            String uri = "https://uri.amap.com/navigation?from=" + startLng + "," + startLat + ",我的位置"
                    + "&to=" + destLng + "," + destLat + "," + name + "&mode=car&coordinate=gaode&callnative=0";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "无法打开导航");
        }
    }

    private static boolean isInstalled(Context context) {
        try {
            // Any lookup failure, including package not found, counts as not installed.
            context.getPackageManager().getPackageInfo(AMAP_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
