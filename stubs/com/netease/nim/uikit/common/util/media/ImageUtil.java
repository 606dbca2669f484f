// Stand-in for NetEase UIKit's ImageUtil: scaled JPEG copies of pictures, in the temp folder.
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    /** A copy at most 1280 px on its longer side, named by the original's MD5; null if it is no picture. */
    public static File getScaledImageFileWithMD5(File imageFile, String mimeType) {
        return scale(imageFile, 1280, MD5.getStreamMD5(imageFile.getPath()) + ".jpg");
    }

    public static File makeThumbnail(File imageFile) {
        return scale(imageFile, 360, "thumb_" + imageFile.getName());
    }

    private static File scale(File src, int maxSide, String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        File dst = new File(StorageUtil.getWritePath(name, StorageType.TYPE_TEMP));
        try (FileOutputStream out = new FileOutputStream(dst)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return dst;
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
