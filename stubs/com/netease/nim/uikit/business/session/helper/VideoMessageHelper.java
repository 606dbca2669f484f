// Stand-in for NetEase UIKit's VideoMessageHelper: a picked local video is copied into the video folder
// under its MD5 name and handed to the listener.
package com.netease.nim.uikit.business.session.helper;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class VideoMessageHelper {
    private final Activity activity;
    private final VideoMessageHelperListener listener;

    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String md5);
    }

    public VideoMessageHelper(Activity activity, VideoMessageHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onGetLocalVideoResult(Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        String temp = StorageUtil.getWritePath(StringUtil.get32UUID() + ".mp4", StorageType.TYPE_TEMP);
        try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
            if (in == null || AttachmentStore.copy(in, temp) < 0) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        String md5 = MD5.getStreamMD5(temp);
        File video = new File(StorageUtil.getWritePath(md5 + ".mp4", StorageType.TYPE_VIDEO));
        if (new File(temp).renameTo(video)) {
            listener.onVideoPicked(video, md5);
        }
    }
}
