// Stand-in for NetEase UIKit's StorageUtil: paths in the UIKit's folders (under UIKitOptions.appCacheDir,
// else the app's cache folder).
package com.netease.nim.uikit.common.util.storage;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.File;

public class StorageUtil {
    /** The folder is made if missing; the file itself is not. */
    public static String getWritePath(String fileName, StorageType type) {
        String root = NimUIKitImpl.getOptions().appCacheDir;
        if (TextUtils.isEmpty(root)) {
            root = NimUIKitImpl.getContext().getCacheDir().getAbsolutePath() + "/nim";
        }
        File dir = new File(root, type.folder);
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
