/*
 * Measures and clears the app's internal cache directory and, when external storage is mounted,
 * its external cache directory, walking each tree recursively. Sizes are summed in bytes and
 * turned into a short text with a unit.
 */
package com.basic.modular.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache directories (internal and external).
 */
public class DataCleanManager {

    public static String getTotalNeedCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // Counted only when media is mounted; getExternalCacheDir can still return null, which
        // getFolderSize treats as 0.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllNeedCache(Context context) {
        // deleteDir removes the cache directories themselves as well as their contents; its result
        // is not checked here.
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes the directory with everything in it; true when nothing is left.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) return true;
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Stops at the first child that cannot be deleted, leaving later children and
                    // this directory in place.
                    if (!deleteDir(new File(dir, child))) return false;
                }
            }
        }
        // Also removes a plain file passed in; a directory is deleted only once it is empty.
        return dir.delete();
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += getFolderSize(f);
        }
        return size;
    }

    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int i = 0;
        // Divides by 1024 until below 1024 or at TB, e.g. 1536 bytes becomes 1.5 and then
        // "1.50KB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Bytes are shown as a whole number with no decimals, e.g. 512 gives "512B".
        if (i == 0) return (long) size + units[0];
        // Goes through Double.toString so the rounding works on the printed decimal, half up to
        // two places.
        return new BigDecimal(Double.toString(size)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
