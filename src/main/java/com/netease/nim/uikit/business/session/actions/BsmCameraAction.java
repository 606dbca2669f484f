/*
 * Turns the camera screen's result into an outgoing chat image or video message. onClick opens
 * CameraActivity for a result, and onActivityResult reads the reply's "type" and "path" extras:
 * type 1 goes to onPicked as an image and type 2 to onVideoPicked as a video. For a video, the
 * file is copied into video storage under a name built from its MD5. A MediaPlayer then reads its
 * duration and size, and a video message is built for the current account and session type. Other
 * private helpers take a picked image through scaling and a preview screen, and then on to
 * onPicked.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.basic.modular.ToastHelper;
import com.basic.modular.view.widget.CommonDialog;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nim.uikit.camera.CameraActivity;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.media.picker.activity.PreviewImageFromCameraActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * 拍照
 */
public class BsmCameraAction extends BasePhotoAction {

    private CommonDialog commonDialog;

    private TextView tv_del, tv_stick;
    public BsmCameraAction() {
        super(R.mipmap.im_message_camera, R.string.camera, 2, true);
    }


    @Override
    public void onClick() {
        // The camera screen's reply must carry an int "type" and a string "path", which
        // onActivityResult reads.
        getActivity().startActivityForResult(new Intent(getActivity(), CameraActivity.class), this.makeRequestCode(100));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // A missing "type" extra reads as 0, which matches neither branch, so nothing is sent.
            int type = data.getIntExtra("type", 0);
            String path = data.getStringExtra("path");
            if (type == 1) {
                onPicked(new File(path));
            }else if(type == 2){
                onVideoPicked(path);
            }
        }
    }

    /**
     * 发送视频
     * @param path
     */
    private void onVideoPicked(String path) {
        // A null or empty path ends here and sends nothing.
        if (StringUtil.isEmpty(path)) {
            return;
        }
        // The stored copy is named by the file's content hash plus its extension, for example
        // "<md5>.mp4". Identical recordings therefore get the same name, and the same md5 is
        // passed into the message.
        String md5 = MD5.getStreamMD5(path);
        String fileName = md5 + "." + FileUtil.getExtensionName(path);
        String filePath = StorageUtil.getWritePath(fileName, StorageType.TYPE_VIDEO);
        // copy returns -1 on failure, and then no message is built.
        long size = AttachmentStore.copy(path, filePath);
        if (size != -1) {
            // The message is built from the file at the original path, not from the copy written
            // to filePath.
            File file = new File(path);
            MediaPlayer mp = getVideoMediaPlayer(file);
            // If no MediaPlayer could be made, duration, height and width are all sent as 0.
            long duration = mp == null ? 0 : mp.getDuration();
            int height = mp == null ? 0 : mp.getVideoHeight();
            int width = mp == null ? 0 : mp.getVideoWidth();
            if (mp != null) {
                // The player is only needed for its metadata, so it is released before the message
                // is sent.
                mp.release();
            }

            IMMessage message = MessageBuilder.createVideoMessage(
                    getAccount(),
                    getSessionType(),
                    file,
                    duration,
                    width,
                    height,
                    md5);
            sendMessage(message);
        }
    }

    /**
     * If the preview reply has RESULT_SEND set, the image is sent. If it has RESULT_RETAKE set and
     * the request code is 6, the picker is reopened with a new temp jpg path under
     * makeRequestCode(4).
     */
    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        boolean send = data.getBooleanExtra("RESULT_SEND", false);
        if (send) {
            sendImageAfterPreviewPhotoActivityResult(data);
        } else {
            boolean retake = data.getBooleanExtra("RESULT_RETAKE", false);
            if (retake) {
                // 调用系统相机
                String outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
                if (requestCode == 6) {
                    PickImageActivity.start(getActivity(), makeRequestCode(4), 2, outputPath);
                }
            }
        }
    }

    /**
     * A null reply shows a long error toast. Otherwise handleImagePath fills a new intent, which
     * opens the preview screen under makeRequestCode(6).
     */
    private void onPickImageActivityResult(int requestCode, Intent data) {
        if (data == null) {
            ToastHelper.showToastLong(getActivity(), R.string.picker_image_error);
            return;
        }

        Intent intent = new Intent();
        if (handleImagePath(intent, data) == false) {
            return;
        }

        intent.setClass(getActivity(), PreviewImageFromCameraActivity.class);
        getActivity().startActivityForResult(intent, makeRequestCode(6));
    }

    /**
     * Returns false after a toast when "file_path" is empty or scaling fails. On success,
     * outIntent holds "OrigImageFilePath" and "ImageFilePath" (the scaled copy), and a thumbnail
     * of the scaled copy has been made.
     */
    private boolean handleImagePath(Intent outIntent, Intent data) {
        String path = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(path)) {
            ToastHelper.showToast(getActivity(), R.string.picker_image_error);
            return false;
        }
        File file = new File(path);

        outIntent.putExtra("OrigImageFilePath", path);
        File scaled = ImageUtil.getScaledImageFileWithMD5(file, "image/jpeg");

        // from_local defaults to true. A false value deletes the original before the null check on
        // scaled, so if a camera shot fails to scale, it leaves no file behind.
        boolean from_local = data.getExtras().getBoolean("from_local", true);
        if (!from_local) {
            // 临时目录来自拍照，不需要原图的文件
            AttachmentStore.delete(path);
        }
        if (scaled == null) {
            ToastHelper.showToast(getActivity(), R.string.picker_image_error);
            return false;
        }

        ImageUtil.makeThumbnail(scaled);
        outIntent.putExtra("ImageFilePath", scaled.getAbsolutePath());
        return true;
    }

    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        // The callback ignores isOrig, so every image the helper hands back is sent through
        // onPicked.
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }

    /**
     * transient keeps the helper out of serialization, and videoHelper creates it lazily on first
     * use.
     */
    protected transient VideoMessageHelper videoMessageHelper;


    private VideoMessageHelper videoHelper() {
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }

        return videoMessageHelper;
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(), new VideoMessageHelper.VideoMessageHelperListener() {
            @Override
            public void onVideoPicked(File file, String md5) {
                // This uses the same zero fallback as onVideoPicked when the player cannot be
                // created.
                MediaPlayer mp = getVideoMediaPlayer(file);

                long duration = mp == null ? 0 : mp.getDuration();
                int height = mp == null ? 0 : mp.getVideoHeight();
                int width = mp == null ? 0 : mp.getVideoWidth();
                if (mp != null) {
                    mp.release();
                }

                IMMessage message = MessageBuilder.createVideoMessage(
                        getAccount(),
                        getSessionType(),
                        file,
                        duration,
                        width,
                        height,
                        md5);
                sendMessage(message);
            }
        });
    }

    /**
     * Returns null if creation throws. MediaPlayer.create can also return null on failure, so
     * callers check for null either way.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
        try {
            return MediaPlayer.create(getActivity(), Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
