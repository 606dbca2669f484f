// Stand-in for NetEase UIKit's FileUtil: file name extensions and readable sizes.
package com.netease.nim.uikit.common.util.file;

import java.util.Locale;

public class FileUtil {
    /** "a/b.mp4" gives "mp4"; a name without a dot gives "". */
    public static String getExtensionName(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot + 1);
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
