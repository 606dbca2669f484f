/*
 * Lets the user pick up to nine images and videos from a gallery picker and sends each one as a
 * message in the current session. A click opens the picker, and onActivityResult routes each
 * returned path by its ending: paths ending in mp4 become video messages, and the rest become
 * image messages. Videos are first copied into video storage and then probed with a MediaPlayer
 * for their duration and size. A lazily built VideoMessageHelper handles local-video results under
 * request code 2.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.TextView;

import com.basic.modular.ToastHelper;
import com.basic.modular.view.widget.CommonDialog;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.business.session.helper.VideoMessageHelper;
import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.imagePicker.GlideLoader;
import com.netease.nim.uikit.imagePicker.ImagePicker;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.List;

public class BsmAlbumAction extends PickImageAction {

    private CommonDialog commonDialog;
    private TextView tv_stick;
    private TextView tv_del;
    // video helper
    protected transient VideoMessageHelper videoMessageHelper;

    public BsmAlbumAction() {
        // Passes the picture icon and photo label resources up to PickImageAction, where the
        // trailing flag is interpreted.
        super(R.mipmap.im_message_picture, R.string.photo, true);
    }


    @Override
    public void onClick() {
        // Configures the shared picker for mixed images and videos, up to nine, with no camera
        // button and no cropping; the selection comes back in onActivityResult under case 4 as a
        // string list extra named photo_list.
        ImagePicker.getInstance().setTitle("图片和视频")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(true)//设置是否展示视频
                .setSingleType(false)//设置图片视频不能同时选择
                .setMaxCount(9)//设置最大选择图片数目
                .setIsSingleVideo(false)//设置视频单选
                .setIsShowCheck(true)//设置是否展示check
                .setIsCrop(false)
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(getActivity(), makeRequestCode(4));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case matches the base code given to makeRequestCode, so case 4 receives both the
        // picker's results and any retake started from case 6.
        switch (requestCode) {
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;
            case 4://选进来的照片和视频
            {
                List<String> urls = data.getStringArrayListExtra("photo_list");
                for (int i = 0; i < urls.size(); i++) {
                    // The suffix test has no dot, so any path ending in those three letters is
                    // treated as a video; empty paths are skipped only in the image branch because
                    // onVideoPicked checks its own input.
                    if (urls.get(i).endsWith("mp4")) {
                        onVideoPicked(urls.get(i));
                    } else {
                        if (StringUtil.isEmpty(urls.get(i))) {
                            continue;
                        }
                        onPicked(new File(urls.get(i)));
                    }
                }
            }
            break;
            case 2://本地视频
                videoHelper().onGetLocalVideoResult(data);

            default:
                break;
        }
    }

    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        // Send wins over retake: when both flags are set, the image is sent and no new picker
        // opens.
        if (data.getBooleanExtra("RESULT_SEND", false)) {
            sendImageAfterPreviewPhotoActivityResult(data);
        } else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
            String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
            if (requestCode == 6) {
                // This method is only called from case 6, so the check passes; the reopened picker
                // reports back under request code 4.
                PickImageActivity.start(getActivity(), makeRequestCode(4), 2, path);
            }

        }
    }

    private void onPickImageActivityResult(int requestCode, Intent data) {
        if (data == null) {
            ToastHelper.showToastLong(getActivity(), R.string.picker_image_error);
            return;
        }
        sendImageAfterSelfImagePicker(data);
    }

    private void sendImageAfterSelfImagePicker(Intent data) {
        SendImageHelper.sendImageAfterSelfImagePicker(getActivity(), data, new SendImageHelper.Callback() {
            @Override
            public void sendImage(File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }

    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        SendImageHelper.sendImageAfterPreviewPhotoActivityResult(data, new SendImageHelper.Callback() {

            @Override
            public void sendImage(final File file, boolean isOrig) {
                onPicked(file);
            }
        });
    }

    @Override
    protected void onPicked(File file) {
        IMMessage message = null;
        // With no container, or outside a chat room, the regular builder is used with the action's
        // own session type; the file name serves as the display name in both branches.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            message = ChatRoomMessageBuilder.createChatRoomImageMessage(
                    getAccount(),
                    file,
                    file.getName());
        } else {
            message = MessageBuilder.createImageMessage(
                    getAccount(), getSessionType(), file, file.getName());
        }
        sendMessage(message);
    }

    //选择完视频过来
    private void onVideoPicked(String path) {
        if (StringUtil.isEmpty(path)) {
            return;
        }

        // The content hash names the stored copy, for example a hash plus ".mp4", and is also
        // handed to the video message.
        String md5 = MD5.getStreamMD5(path);

        long copy = AttachmentStore.copy(path,
                StorageUtil.getWritePath(md5 + "." + FileUtil.getExtensionName(path),
                        StorageType.TYPE_VIDEO));

        // A copy result of -1 marks a failed copy, and then nothing is sent; the message itself
        // references the picked file, not the copy.
        if (copy != -1) {
            File file = new File(path);

            MediaPlayer mediaPlayer = getVideoMediaPlayer(file);
            // If no player could be created, duration, height and width fall back to 0 instead of
            // stopping the send.
            long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
            int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
            int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
            if (mediaPlayer != null) {
                // Released once the metadata is read so the player's resources are not held.
                mediaPlayer.release();
            }

            IMMessage msg = MessageBuilder.createVideoMessage(
                    getAccount(), getSessionType(), file, duration, width, height, md5);
            sendMessage(msg);
        }
    }

    // video helper

    private VideoMessageHelper videoHelper() {
        // Built on first use, so the helper exists only once a local-video result arrives.
        if (videoMessageHelper == null) {
            initVideoMessageHelper();
        }
        return videoMessageHelper;
    }

    private void initVideoMessageHelper() {
        videoMessageHelper = new VideoMessageHelper(getActivity(), new VideoMessageHelper
                .VideoMessageHelperListener() {

            @Override
            public void onVideoPicked(File videoFile, String md5) {
                // Same metadata probe as onVideoPicked, but here the helper supplies the file and
                // its MD5.
                MediaPlayer mediaPlayer = getVideoMediaPlayer(videoFile);
                long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                int height = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                int width = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                IMMessage msg = MessageBuilder.createVideoMessage
                        (getAccount(), getSessionType(), videoFile, duration, width, height, md5);
                sendMessage(msg);
            }
        });
    }

    private MediaPlayer getVideoMediaPlayer(File videoFle) {
        MediaPlayer mediaPlayer = null;
        try {
            // MediaPlayer.create returns null when the file cannot be opened, and exceptions are
            // caught as well, so callers must handle a null player.
            mediaPlayer = MediaPlayer.create(getActivity(), Uri.fromFile(videoFle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaPlayer;
    }

}
