/*
 * Shows a gift message by looking up the attachment's gift code in GiftResourceManager's nested
 * gift lists. A match fills in the gift title, a caption and the gift image.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.gift.GiftResourceManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.session.extension.GiftAttachment;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/**
 * 送礼物
 */
public class MsgViewHolderGift extends MsgViewHolderBase {

	private TextView tv_name;
	private TextView tv_desc;
	private ImageView imageView;

	public MsgViewHolderGift(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected void inflateContentView() {
		tv_name = findViewById(R.id.tv_name);
		tv_desc = findViewById(R.id.tv_desc);
		imageView = findViewById(R.id.imageView);
	}

	@Override
	protected void bindContentView() {
		GiftAttachment attachment = (GiftAttachment) message.getAttachment();
		if (attachment == null) return;

		// The views are cleared first because holders are reused, so if no gift matches they stay
		// blank.
		tv_name.setText("");
		tv_desc.setText("");
		// Loading null into Glide clears any image left over from an earlier bind.
		Glide.with(context).load((String) null).into(imageView);

		// The break exits only the inner list, so the outer loop keeps scanning later lists, and a
		// later bean with the same code overwrites the views.
		for (List<GiftItemBean> datas : GiftResourceManager.getInstance().getGiftList()) {
			for (GiftItemBean bean : datas) {
				// An empty gift code matches nothing, so the views stay cleared.
				if (bean == null || TextUtils.isEmpty(attachment.getGiftCode())) {
					continue;
				}
				// In one-to-one chats the title is the gift name, while in other sessions it names
				// the receiver from the attachment.
				if (attachment.getGiftCode().equals(bean.getCode())) {
					//赋值
					if (message.getSessionType() == SessionTypeEnum.P2P) {
						//单聊没有@谁
						tv_name.setText(bean.getName());
					} else {
						//群聊显示@谁
						tv_name.setText(String.format("送给%s", attachment.getReceiveUserName()));
					}
					// The caption always uses the matched gift's name, whatever the session type.
					tv_desc.setText(String.format("[1个%s]代表我的心~", bean.getName()));
					Glide.with(context).load(bean.getImgUrl())
							.into(imageView);
					break;
				}
			}
		}
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_gift_layout;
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
