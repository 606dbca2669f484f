// Stand-in for NetEase UIKit's AttachmentStore: file copy, delete and existence checks.
package com.netease.nim.uikit.common.util.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AttachmentStore {
    /** Bytes copied, or -1 when the source is missing or the copy fails. */
    public static long copy(String srcPath, String dstPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath) || !new File(srcPath).isFile()) {
            return -1;
        }
        if (srcPath.equals(dstPath)) {
            return new File(srcPath).length();
        }
        try (InputStream in = new FileInputStream(srcPath)) {
            return copy(in, dstPath);
        } catch (IOException e) {
            return -1;
        }
    }

    public static long copy(InputStream in, String dstPath) {
        File dst = new File(dstPath);
        if (dst.getParentFile() != null) {
            dst.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
