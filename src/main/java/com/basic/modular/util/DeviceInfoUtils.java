/*
 * Device helpers: an identifier for the device, the first IPv4 address, whether a location
 * provider is on, and dialogs that explain a missing permission or disabled location. Every dialog
 * goes through showTip, which builds an alert with a cancel button and a button that starts the
 * given system settings intent.
 */
package com.basic.modular.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceInfoUtils {

    /**
     * The device IMEI where the system still hands it out, otherwise the Android id.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // The IMEI is only tried below Android 10 and with READ_PHONE_STATE granted; any other
            // case, or any exception, falls through to the Android id.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String id = tm == null ? null : tm.getDeviceId();
                // A null or empty device id also falls back to the Android id.
                if (id != null && id.length() > 0) return id;
            }
        } catch (Exception ignored) {
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; a missing Android id gives an empty string.
        return androidId == null ? "" : androidId;
    }

    /**
     * First IPv4 address of a network interface that is up, "" when there is none.
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces are checked in the order the system lists them and the first match wins;
            // a null list throws inside Collections.list and ends in the caught branch, giving "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Down and loopback interfaces are skipped, and IPv6 addresses are passed over
                // below.
                if (!nif.isUp() || nif.isLoopback()) continue;
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean gPSIsOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        // True when either GPS or network location is enabled, not only GPS.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static void showCameraPermissionTipDialog(Context context) {
        showTip(context, "需要相机和存储权限才能使用此功能，请在设置中开启", appSettings(context));
    }

    public static void showRecordPermissionTipDialog(Context context) {
        showTip(context, "需要麦克风权限才能使用此功能，请在设置中开启", appSettings(context));
    }

    public static void showLocationPermissionTipDialog(Context context) {
        showTip(context, "需要定位权限才能使用此功能，请在设置中开启", appSettings(context));
    }

    public static void showGpsPermissionTipDialog(Context context) {
        // Opens the system location settings instead of the app page, since the location service
        // is off rather than a permission missing.
        showTip(context, "定位服务未开启，请在设置中打开定位服务", new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private static Intent appSettings(Context context) {
        // The app's own details page in system settings, where its permissions can be turned on.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    private static void showTip(final Context context, String message, final Intent settings) {
        // A null context shows nothing.
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If no activity can take the settings intent, the exception is
                            // swallowed and the dialog simply closes.
                            context.startActivity(settings);
                        } catch (Exception ignored) {
                        }
                    }
                })
                .show();
    }
}
