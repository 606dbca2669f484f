// Stand-in for NetEase UIKit's SendImageHelper: turns picker and preview results into image files to send.
package com.netease.nim.uikit.business.session.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class SendImageHelper {
    public interface Callback {
        void sendImage(File file, boolean isOrig);
    }

    /** The preview screen's result names the (scaled) image under "ImageFilePath". */
    public static void sendImageAfterPreviewPhotoActivityResult(Intent data, Callback callback) {
        String path = data.getStringExtra("ImageFilePath");
        if (!TextUtils.isEmpty(path)) {
            callback.sendImage(new File(path), false);
        }
    }

    /** The picker's result lists the picked files under "photo_list". */
    public static void sendImageAfterSelfImagePicker(Context context, Intent data, Callback callback) {
        List<String> paths = data.getStringArrayListExtra("photo_list");
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            callback.sendImage(new File(path), true);
        }
    }
}
