/*
 * Turns the content held in ResourcesManager into ShareSDK parameters for one share kind,
 * registers a listener on the platform and starts the share. The kind decides which fields go in,
 * and the platform's callback shows the outcome as a toast on the activity given to the
 * constructor.
 */
package com.lanrilix.redjixing.utils.share;

import android.app.Activity;

import com.basic.modular.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Builds the share parameters of one kind (Platform.SHARE_*) from ResourcesManager and hands
 * them to the platform. The outcome is shown as a toast.
 */
public class ShareTypeManager {

    private final Activity activity;
    private final Platform platform;

    public ShareTypeManager(Activity activity, Platform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    /**
     * The context argument is only used to reach ResourcesManager; toasts go to the constructor's
     * activity.
     */
    public void shareShow(int shareType, Activity context) {
        ResourcesManager res = ResourcesManager.getInstace(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setTitle(res.getTitle());
        sp.setText(res.getText());
        switch (shareType) {
            // An image share takes only the image array, not the url or the single image fields.
            case Platform.SHARE_IMAGE:
                sp.setImageArray(res.getImgArrays());
                break;
            case Platform.SHARE_VIDEO:
                sp.setFilePath(res.getFilePath());
                break;
            case Platform.SHARE_WXMINIPROGRAM:
                sp.setWxUserName(res.getUserName());
                sp.setWxPath(res.getWxPath());
                // fall through: a mini program also carries the web page fallback
            default:
                // The same url serves as both the link and the title link.
                sp.setUrl(res.getUrl());
                sp.setTitleUrl(res.getUrl());
                sp.setImagePath(res.getImagePath());
                sp.setImageUrl(res.getImageUrl());
                break;
        }
        // Set before share so that this share's outcome is caught; a later shareShow on the same
        // platform replaces this listener.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> result) {
                toast("分享成功");
            }

            @Override
            public void onError(Platform p, int action, Throwable throwable) {
                toast("分享失败");
            }

            @Override
            public void onCancel(Platform p, int action) {
                toast("取消分享");
            }
        });
        platform.share(sp);
    }

    /**
     * Platform callbacks can arrive off the main thread, so the toast is posted through
     * runOnUiThread.
     */
    private void toast(final String msg) {
        activity.runOnUiThread(() -> ToastUtil.showToast(activity, msg));
    }
}
