/*
 * Builds absolute directory paths for photos, videos, gift resources, downloads and caches. Most
 * methods pass their result through initPath, which creates the directory if it is absent and
 * returns the same string. App-private paths use the app's external files directory when external
 * storage is mounted, and fall back to the internal files directory otherwise. The take-photo and
 * take-video paths sit under the shared public media directories. The group-avatar, expression and
 * file-download paths are plain strings under the external storage root and are not created here.
 */
package com.basic.modular.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Objects;

public class PathFileManager {

    /**
     * 存储的路径信息
     *
     * @return
     */
    public static String getPathTakePhoto() {
        String checkPath;
        // ECLAIR_MR1 is API level 7, so API 8 and above use the public Pictures directory, and
        // older releases use DCIM.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            checkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            checkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        }
        // The fixed subfolder is appended before initPath, so mkdirs creates the whole chain under
        // the public directory.
        checkPath = checkPath + "/YeTan/TakePhoto";
        return initPath(checkPath);
    }


    public static String getPathTakeVideo() {
        String checkPath;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            checkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
        } else {
            checkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        }
        checkPath = checkPath + "/YeTan/TakeVideo";
        return initPath(checkPath);
    }

    /**
     * 获取当前用户的私有空间
     *
     * @param mContext
     * @return
     */
    public static String getPathTemp(Context mContext) {
        String checkPath;
        // Mounted external storage selects the app-specific external Pictures folder. Otherwise a
        // Pictures-named folder inside the internal files directory is used, so callers get a
        // usable path either way.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
        }
        // Temporary files get their own subfolder, kept apart from the compression folder built by
        // getPathPictureCompression.
        checkPath = checkPath + "/temp";
        return initPath(checkPath);
    }

    /**
     * 获取图片压缩路径
     *
     * @param mContext
     * @return
     */
    public static String getPathPictureCompression(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
        }
        checkPath = checkPath + "/PictureCompression";
        return initPath(checkPath);
    }

    /**
     * 获取礼物svg资源
     *
     * @param mContext
     * @return
     */
    public static String getInterGiftSvgResource(Context mContext, String giftId) {
        String checkPath;
        // Both branches build the same path; the storage choice is made inside getInterGiftPath,
        // which also creates the Gifts root.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Example: giftId "12" gives <Gifts root>/12/svg. initPath then creates the giftId and
            // svg levels in one mkdirs call.
            checkPath = getInterGiftPath(mContext) + "/" + giftId + "/svg";
        } else {
            checkPath = getInterGiftPath(mContext) + "/" + giftId + "/svg";
        }
        return initPath(checkPath);
    }

    /**
     * 获取礼物图片资源
     *
     * @param mContext
     * @return
     */
    public static String getInterGiftPicResource(Context mContext, String giftId) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Same layout as the svg folder, with a pic leaf. Example: giftId "12" gives <Gifts
            // root>/12/pic.
            checkPath = getInterGiftPath(mContext) + "/" + giftId + "/pic";
        } else {
            checkPath = getInterGiftPath(mContext) + "/" + giftId + "/pic";
        }
        return initPath(checkPath);
    }


    public static String getInterVideoPicResource(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The images, videos and compressVideos folders all sit under the VideoCrop root
            // returned by getInterVideoPath, which is created first.
            checkPath = getInterVideoPath(mContext) + "/images";
        } else {
            checkPath = getInterVideoPath(mContext) + "/images";
        }
        return initPath(checkPath);
    }

    public static String getInterCropVideoResource(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = getInterVideoPath(mContext) + "/videos";
        } else {
            checkPath = getInterVideoPath(mContext) + "/videos";
        }
        return initPath(checkPath);
    }

    public static String getInterCompressVideoResource(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = getInterVideoPath(mContext) + "/compressVideos";
        } else {
            checkPath = getInterVideoPath(mContext) + "/compressVideos";
        }
        return initPath(checkPath);
    }

    /**
     * 私有文件夹下面的能存储的地址
     *
     * @param mContext
     * @return
     */
    public static String getInterGiftPath(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Objects.requireNonNull makes a null external files directory fail here with a
            // NullPointerException, before any path is built.
            checkPath = Objects.requireNonNull(mContext.getExternalFilesDir(null)).getAbsolutePath() + "/Gifts";
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/Gifts";
        }
        return initPath(checkPath);
    }

    /**
     * 获取下载路径
     *
     * @param mContext
     * @return
     */
    public static String getDownloadPath(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Downloads go to a Download folder beside Gifts and VideoCrop in the same app-private
            // root.
            checkPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/Download";
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/Download";
        }
        return initPath(checkPath);
    }

    /**
     * 私有文件夹下面的能存储的地址
     *
     * @param mContext
     * @return
     */
    public static String getInterVideoPath(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = mContext.getExternalFilesDir(null).getAbsolutePath() + "/VideoCrop";
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/VideoCrop";
        }
        return initPath(checkPath);
    }

    public static String getInterPathPicture(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/" + Environment.DIRECTORY_PICTURES;
        }
        return initPath(checkPath);
    }

    public static String getInterPathVideo(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            checkPath = mContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath();
        } else {
            checkPath = mContext.getFilesDir().getAbsolutePath() + "/" + Environment.DIRECTORY_MOVIES;
        }
        return initPath(checkPath);
    }

    public static String getInterPathCache(Context mContext) {
        String checkPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Unlike the other app-private getters, this result is not passed through initPath.
            checkPath = mContext.getExternalCacheDir().getAbsolutePath();
        } else {
            checkPath = mContext.getCacheDir().getAbsolutePath();
        }
        return checkPath;
    }

    /**
     * 目录不存在时创建
     *
     * @param checkPath
     * @return
     */
    private static String initPath(String checkPath) {
        // mkdirs also creates any missing parent directories. The input string is returned
        // unchanged whether or not the directory had to be made.
        File dir = new File(checkPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return checkPath;
    }


    /**
     * 群聊头像
     *
     * @return
     */
    public static String getFilePathGroupAvatar() {
        // The three /Cache paths below are only composed from the external storage root; nothing
        // checks or creates them.
        String checkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cache/GroupPic";
        return checkPath;
    }


    public static String getFilePathExpressionAvatar() {
        String checkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cache/MyExpression";
        return checkPath;
    }

    public static String getFilePathFileDownload() {
        String checkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cache/FileDownload";
        return checkPath;
    }

    /**
     * 判断sd卡有没有存在
     *
     * @param mContext
     * @return
     */
    public static String getSystemFilePath(Context mContext) {
        String systemFilePath;
        // The internal files directory is used only when storage is both unmounted and removable.
        // In every other case the app's external Pictures folder is required, and requireNonNull
        // throws if it is null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.isExternalStorageRemovable()) {//当sd卡已经卸载 就使用系统的缓存路径
            systemFilePath = mContext.getFilesDir().getAbsolutePath();
        } else {
            systemFilePath = Objects.requireNonNull(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)).getAbsolutePath();//sd卡存在使用sd卡的缓存路径
        }
        return systemFilePath;
    }

    /**
     * 删除文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        // Only regular files are deleted; a directory or a missing path returns false without
        // touching the disk.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }
}
