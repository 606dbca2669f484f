/*
 * Shows a bar card message with the bar's icon and name, and opens the bar detail screen for that
 * bar when tapped.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.session.extension.BarAttachment;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * 酒吧信息
 */
public class MsgViewHolderBar extends MsgViewHolderBase {

	private ImageView iv_head;
	private TextView tv_name;

	public MsgViewHolderBar(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void inflateContentView() {
		iv_head = findViewById(R.id.iv_head);
		tv_name = findViewById(R.id.tv_name);
	}

	@Override
	protected void bindContentView() {
		BarAttachment attachment = (BarAttachment) message.getAttachment();
		if (attachment == null) return;
		// The icon value is appended directly to the fixed image URL prefix. A placeholder colour
		// shows while the image loads, and the launcher icon shows on error.
		Glide.with(context).load("https://upload.example/400x400" + attachment.getIcon())
				.placeholder(R.color.color_eeeeee)
				.error(R.mipmap.ic_launcher)
				.into(iv_head);
		tv_name.setText(attachment.getName());
	}

	@Override
	protected void onItemClick() {
		// A tap within 500 ms of the previous one is ignored, so a double tap cannot open two
		// detail screens.
		if (OnFastClickUtil.isFastDoubleClick(view, 500L)){
			return;
		}

		BarAttachment attachment = (BarAttachment) message.getAttachment();
		// The bar id and name are passed as the extras "barId" and "barName".
		context.startActivity(new Intent(context, BarDetailActivity.class).putExtra("barId", attachment.getId()).putExtra("barName", attachment.getName()));
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_bar_layout;
	}

	/**
	 * Transparent backgrounds on both sides leave the card layout to draw its own look.
	 */
	@Override
	protected int leftBackground() {
		return R.color.transparent;
	}

	@Override
	protected int rightBackground() {
		return R.color.transparent;
	}
}
