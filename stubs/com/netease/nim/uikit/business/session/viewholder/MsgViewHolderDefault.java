// Stand-in for NetEase UIKit's built-in message view holders: text (with emoji), pictures, and a short
// label for every other message no view holder is registered for; a tap on a video plays it.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.imagePicker.activity.WatchFriendCircleVideoActivity;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class MsgViewHolderDefault extends MsgViewHolderBase {
    private TextView text;
    private ImageView image;

    public MsgViewHolderDefault(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return 0;
    }

    @Override
    protected View createContentView(ViewGroup parent) {
        FrameLayout box = new FrameLayout(context);
        text = new TextView(context);
        text.setTextSize(15);
        text.setMaxWidth(dp(240));
        text.setPadding(dp(10), dp(8), dp(10), dp(8));
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        box.addView(text);
        box.addView(image, new FrameLayout.LayoutParams(dp(120), dp(120)));
        return box;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        boolean picture = message.getAttachment() instanceof ImageAttachment;
        image.setVisibility(picture ? View.VISIBLE : View.GONE);
        text.setVisibility(picture ? View.GONE : View.VISIBLE);
        if (picture) {
            ImageAttachment attachment = (ImageAttachment) message.getAttachment();
            Glide.with(context).load(TextUtils.isEmpty(attachment.getPath()) ? attachment.getUrl() : attachment.getPath()).into(image);
        } else if (message.getMsgType() == MsgTypeEnum.text || !TextUtils.isEmpty(message.getContent())) {
            MoonUtil.identifyFaceExpression(context, text, message.getContent(), 0);
        } else {
            text.setText(label(message.getMsgType()));
        }
    }

    private static String label(MsgTypeEnum type) {
        switch (type) {
            case video:
                return "[视频]";
            case audio:
                return "[语音]";
            case file:
                return "[文件]";
            case location:
                return "[位置]";
            default:
                return "[消息]";
        }
    }

    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_file_left;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_file_right;
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() instanceof VideoAttachment) {
            FileAttachment video = (FileAttachment) message.getAttachment();
            String url = TextUtils.isEmpty(video.getPath()) ? video.getUrl() : video.getPath();
            context.startActivity(new Intent(context, WatchFriendCircleVideoActivity.class).putExtra("url", url));
        }
    }
}
