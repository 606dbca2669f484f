/*
 * Reads the hardware address of the wlan0 interface and formats it as lowercase hex pairs joined
 * by colons. It falls back to a fixed placeholder when the interface, its address or the interface
 * list cannot be read.
 */
package com.basic.modular.util;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressUtil {

    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    /**
     * MAC address of wlan0 in the form aa:bb:cc:dd:ee:ff; the Android placeholder when it cannot be
     * read.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Names are compared ignoring case, and only the first wlan0 entry is used because
                // every path inside the loop returns.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) return DEFAULT_MAC;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // For a byte, %02x prints the unsigned value, so -1 becomes "ff" and 10
                    // becomes "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        // Also reached when no interface is named wlan0.
        return DEFAULT_MAC;
    }
}
