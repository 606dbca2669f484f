/*
 * Circular avatar view that loads a user's, message sender's or team's image from a URL and shows
 * a default avatar when the URL is empty or loading fails. A non-empty URL is first turned into a
 * cropped square thumbnail URL at a fixed size. That URL is then passed to NosService to expand a
 * short URL, and the image is loaded only when that callback fires. Glide does the actual loading,
 * centre-cropping to the same square size.
 */
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.nos.model.NosThumbParam;
import com.netease.nimlib.sdk.nos.util.NosThumbImageUtil;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class HeadImageViewDef extends CircleImageView {

    private static final String TAG = "HeadImageViewDef";

    // 默认的头像显示尺寸
    public static final int DEFAULT_AVATAR_THUMB_SIZE = (int) NimUIKit.getContext().getResources().getDimension(R.dimen
            .avatar_max_size);
    //通知栏图标的默认尺寸
    public static final int DEFAULT_AVATAR_NOTIFICATION_ICON_SIZE = (int) NimUIKit.getContext().getResources()
            .getDimension(R.dimen.avatar_notification_size);

    private static final int DEFAULT_AVATAR_RES_ID = R.mipmap.ic_avatar_def;

    public HeadImageViewDef(Context context) {
        super(context);
    }

    public HeadImageViewDef(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageViewDef(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAvatar(String url) {
        judgeLoadImage(url, DEFAULT_AVATAR_RES_ID, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadBuddyAvatar(String account) {
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        // An unknown account gives a null URL, which judgeLoadImage treats as empty, so the
        // default avatar is shown.
        judgeLoadImage(user != null ? user.getAvatar() : null, DEFAULT_AVATAR_RES_ID, DEFAULT_AVATAR_THUMB_SIZE);
    }

    public void loadBuddyAvatar(IMMessage msg) {
        String fromAccount = msg.getFromAccount();
        // For robot messages sent by the robot itself, the robot's account replaces the sender
        // account, so the robot's avatar is shown.
        if (msg.getMsgType() == MsgTypeEnum.robot) {
            RobotAttachment attachment = (RobotAttachment) msg.getAttachment();
            if (attachment.isRobotSend()) {
                fromAccount = attachment.getFromRobotAccount();
            }
        }
        loadBuddyAvatar(fromAccount);
    }

    public void loadTeamIconByTeam(Team team) {
        judgeLoadImage(team != null ? team.getIcon() : null, R.mipmap.ic_avatar_def, DEFAULT_AVATAR_THUMB_SIZE);

    }

    private void judgeLoadImage(final String url, final int defaultResId, final int thumbSize) {
        // Empty or null URLs skip the NOS lookup. Glide is handed the empty value, and the
        // placeholder and error drawable (the default avatar) remain visible.
        if (TextUtils.isEmpty(url)) {
            loadImage(url, defaultResId, thumbSize);
        } else {

            //注意：服务端对资源进行裁剪
            String thumUrl = makeAvatarThumbNosUrl(url, thumbSize);

            NIMClient.getService(NosService.class)
                     .getOriginUrlFromShortUrl(thumUrl)
                     .setCallback(new RequestCallbackWrapper<String>() {
                         @Override
                         public void onResult(int code, String result, Throwable exception) {
                             Log.i(TAG, "onResult: url =" + url + "  , result=" + result);
                             // When the lookup returns nothing, the fallback is the original url,
                             // not the thumbnail URL.
                             loadImage(TextUtils.isEmpty(result) ? url : result,
                                       defaultResId,
                                       thumbSize);
                         }
                     });

        }
    }

    private void loadImage(final String url, int res, int size) {
        // Both the placeholder and the error image use the same resource, and override forces a
        // square request of size by size pixels.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(res)
                .error(res).
                        override(size, size);
        // Loading through the application context means the request does not depend on the
        // Activity that holds this view.
        Glide.with(getContext().getApplicationContext())
             .asBitmap()
             .load(url)
             .apply(requestOptions)
             .into(this);
    }

    public void resetImageView() {
        setImageBitmap(null);
    }

    /**
     * 根据请求的图像尺寸，生成NOS资源的缩略图url地址。
     *
     * @param url
     * @param thumbSize
     * @return
     */
    private static String makeAvatarThumbNosUrl(String url, int thumbSize) {
        // A thumbSize of 0 or less returns the URL unchanged; a positive size asks for a Crop
        // thumbnail of thumbSize by thumbSize.
        if (TextUtils.isEmpty(url)) {
            return url;
        } else {
            return thumbSize > 0 ? NosThumbImageUtil.makeImageThumbUrl(url,
                                                                        NosThumbParam.ThumbType.Crop,
                                                                        thumbSize,
                                                                        thumbSize) : url;
        }
    }

    /**
     * 获得头像的cacheKey。
     *
     * @param url 原始url
     * @return cacheKey
     */
    public static String getAvatarCacheKey(String url) {
        // Builds the same thumbnail URL that loadAvatar builds for the default size, so both agree
        // for the same source URL.
        return makeAvatarThumbNosUrl(url, DEFAULT_AVATAR_THUMB_SIZE);
    }


}
