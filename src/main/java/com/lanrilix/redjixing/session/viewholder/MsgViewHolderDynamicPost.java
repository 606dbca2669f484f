/*
 * Shows a shared nearby-dynamic or circle-post message as a thumbnail, its text and a source line,
 * and opens the matching detail screen on tap. The type "circle" or "article" picks both the
 * source line and the target screen. Any other type leaves the source line as the reused view last
 * had it, and a tap on it does nothing.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.PostDetailsActivity;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.session.extension.DynamicPostAttachment;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 动态信息、帖子信息
 */
public class MsgViewHolderDynamicPost extends MsgViewHolderBase {

	private ImageView iv_head;
	private TextView tv_content;
	private TextView tv_type;

	public MsgViewHolderDynamicPost(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void inflateContentView() {
		iv_head = findViewById(R.id.iv_head);
		tv_content = findViewById(R.id.tv_content);
		tv_type = findViewById(R.id.tv_type);
	}

	@Override
	protected void bindContentView() {
		DynamicPostAttachment attachment = (DynamicPostAttachment) message.getAttachment();
		if (attachment == null) return;

		String url = attachment.getIcon();
		// For video, everything from the first dot of the icon path is replaced with ".jpeg"; for
		// example, "/a/b.mp4" gives "/a/b.jpeg" and "/v1.2/x.mp4" gives "/v1.jpeg". Any other
		// endType keeps the icon path unchanged.
		if (attachment.getEndType().equals("video")) {
			//如果是视频，取url前面部分拼接.jpeg
			url = attachment.getIcon().split("\\.")[0] + ".jpeg";
		} else if (attachment.getEndType().equals("img")) {
			//如果是图片，直接使用原地址
			url = attachment.getIcon();
		}

		// The chosen path is appended to the upload host prefix with no size segment.
		Glide.with(context).load("https://upload.example" + url)
				.placeholder(R.color.color_eeeeee)
				.error(R.mipmap.ic_launcher)
				.into(iv_head);
		tv_content.setText(attachment.getContent());
		// The "circle" type shows a fixed nearby label, and the "article" type shows the circle
		// name taken from the attachment.
		if (attachment.getType().equals("circle")) {
			tv_type.setText("来自附近动态");
		} else if (attachment.getType().equals("article")) {
			tv_type.setText(String.format("来自%s圈子", attachment.getName()));
		}
	}

	@Override
	protected void onItemClick() {
		if (OnFastClickUtil.isFastDoubleClick(view, 500L)){
			return;
		}

		DynamicPostAttachment attachment = (DynamicPostAttachment) message.getAttachment();
		// A tap checks for a null attachment and an empty type before comparing the type.
		if (attachment == null || TextUtils.isEmpty(attachment.getType())) return;
		// The "circle" type opens the dynamic detail and "article" opens the post detail, both
		// with the attachment id.
		if (attachment.getType().equals("circle")) {
			//动态
			context.startActivity(new Intent(context, AttentionDetailsActivity.class).putExtra("id", attachment.getId()));
		} else if (attachment.getType().equals("article")) {
			//帖子
			context.startActivity(new Intent(context, PostDetailsActivity.class).putExtra("id", attachment.getId()));
		}
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_dynamic_post_layout;
	}

	@Override
	protected int leftBackground() {
		return R.color.transparent;
	}

	@Override
	protected int rightBackground() {
		return R.color.transparent;
	}
}
