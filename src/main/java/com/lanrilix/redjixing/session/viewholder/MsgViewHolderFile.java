/*
 * Shows a file message's size and download state, and on tap opens the file or downloads it first.
 * bindContentView takes one of two paths: an attachment with a local path shows only the size, and
 * otherwise the attach status picks between a size-plus-state label and a progress bar.
 * onItemClick opens a downloaded file through OpenFileUtil, first copying it to a path with the
 * display name's extension if needed. Otherwise it registers statusObserver, shows a progress
 * dialog and asks MsgService to download the attachment. The observer unregisters itself and opens
 * the file once this message's transfer is reported as transferred.
 */
package com.lanrilix.redjixing.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.basic.modular.ToastHelper;
import com.basic.modular.util.OpenFileUtil;
import com.lanrilix.redjixing.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Locale;

/**
 * 文件
 */
public class MsgViewHolderFile extends MsgViewHolderBase {

	private ImageView fileIcon;

	private TextView fileNameLabel;

	private TextView fileStatusLabel;

	private ProgressBar progressBar;

	/**
	 * The attachment and path are cached at bind time and read again by onItemClick, which may
	 * also rewrite path.
	 */
	private FileAttachment msgAttachment;

	private String path;

	public MsgViewHolderFile(BaseMultiItemFetchLoadAdapter adapter) {
		super(adapter);
	}

	@Override
	protected int getContentResId() {
		return R.layout.nim_message_item_file;
	}

	@Override
	protected void inflateContentView() {
		fileIcon = (ImageView) view.findViewById(R.id.message_item_file_icon_image);
		fileNameLabel = (TextView) view.findViewById(R.id.message_item_file_name_label);
		fileStatusLabel = (TextView) view.findViewById(R.id.message_item_file_status_label);
		progressBar = (ProgressBar) view.findViewById(R.id.message_item_file_transfer_progress_bar);
	}

	private void initDisplay() {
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
	protected void bindContentView() {
		msgAttachment = (FileAttachment) message.getAttachment();
		path = msgAttachment.getPath();
		initDisplay();
		// A non-empty local path means the file is on the device, so only its size is shown.
		if (!TextUtils.isEmpty(path)) {
			loadImageView();
		} else {
			AttachStatusEnum status = message.getAttachStatus();
			switch (status) {
				case def:
					updateFileStatusLabel();
					break;
				case transferred://传输成功
					updateFileStatusLabel();
					break;
				case transferring://传输中
					fileStatusLabel.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					// The adapter's progress is multiplied by 100 and truncated, so a fraction of
					// 0.426 gives 42.
					int progress = (int) (100 * getMsgAdapter().getProgress(message));
					progressBar.setProgress(progress);
					break;
				case fail:
					updateFileStatusLabel();
					break;
				// Any other status leaves the views as the previous bind set them.
				default:
					break;
			}
		}
	}

	private void loadImageView() {
		fileStatusLabel.setVisibility(View.VISIBLE);
		String fileSize = FileUtil.formatFileSize(msgAttachment.getSize());
		fileStatusLabel.setText(fileSize + "");
		progressBar.setVisibility(View.GONE);
	}

	private void updateFileStatusLabel() {
		fileStatusLabel.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		StringBuilder statusStr = new StringBuilder();
		String fileSize = FileUtil.formatFileSize(msgAttachment.getSize());
		statusStr.append(fileSize).append("  ");

		// The downloaded or not-downloaded text depends on whether a file exists at the save path,
		// not on the attachment's local path.
		if (AttachmentStore.isFileExist(msgAttachment.getPathForSave())) {
			statusStr.append(context.getString(R.string.file_transfer_state_downloaded));
		} else {
			statusStr.append(context.getString(R.string.file_transfer_state_undownload));
		}
		fileStatusLabel.setText(statusStr.toString());
	}

	@Override
	protected void onItemClick() {
		//文件已下载则直接打开，否则先下载
		if (isOriginDataHasDownloaded(message)) {
			// The suffix is the display name after its last dot, lower-cased; for example,
			// "Report.PDF" gives "pdf". For a name without a dot, lastIndexOf returns -1, so the
			// whole name becomes the suffix.
			String suffix = msgAttachment.getDisplayName().substring(msgAttachment.getDisplayName().lastIndexOf(".") + 1, msgAttachment.getDisplayName().length()).toLowerCase(Locale.getDefault());
			// When the path lacks the extension, the file is copied to the path with it added, so
			// the opener can tell the file type and finds a file there.
			if (!path.endsWith(suffix)) {
				AttachmentStore.copy(path, path + "." + suffix);
				// path keeps the extended name until the next bind resets it from the attachment,
				// so repeat taps skip the copy.
				path = path + "." + suffix;
			}

			Intent openFileIntent = OpenFileUtil.openFile(path, context);
			// A null intent means no opener matched the file, so a toast is shown instead.
			if (openFileIntent != null) {
				context.startActivity(openFileIntent);
			} else {
				ToastHelper.showToast(context, "暂不支持此格式文件");
			}
		} else {
			// 下载
			NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
			// The observer is registered before the download request so that the completion event
			// of this message can reach it. The dialog stays open until the observer dismisses it.
			DialogMaker.showProgressDialog(context, "loading");
			NIMClient.getService(MsgService.class).downloadAttachment(message, false);
		}
	}

	private boolean isOriginDataHasDownloaded(IMMessage message) {
		FileAttachment attachment = (FileAttachment) message.getAttachment();
		// Here, downloaded means the attachment reports a non-empty local path.
		return !TextUtils.isEmpty(attachment.getPath());
	}

	/**
	 * Registered only by a tap that starts a download, and removed by itself once that transfer
	 * ends.
	 */
	private Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
		@Override
		public void onEvent(IMMessage message) {
			// Status events for any other message are ignored.
			if (!message.isTheSame(MsgViewHolderFile.this.message)) {
				return;
			}
			// The observation ends once this message's transfer has succeeded or failed.
			AttachStatusEnum attachStatus = message.getAttachStatus();
			if (attachStatus != AttachStatusEnum.transferred && attachStatus != AttachStatusEnum.fail) {
				return;
			}
			// Unregistering before handling means one finished transfer is handled once.
			NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
			if (message.getAttachStatus() == AttachStatusEnum.transferred) {
				// If the path is still empty after the transfer, no file opens and only the dialog
				// is dismissed.
				if (isOriginDataHasDownloaded(message)) {
					DialogMaker.dismissProgressDialog();
					// Opens the path from the event's attachment directly, without the extension
					// copy that onItemClick performs.
					Intent openFileIntent = OpenFileUtil.openFile(((FileAttachment) message.getAttachment()).getPath(), context);
					if (openFileIntent != null) {
						context.startActivity(openFileIntent);
					} else {
						ToastHelper.showToast(context, "暂不支持此格式文件");
					}
				}
			} else if (message.getAttachStatus() == AttachStatusEnum.fail) {
				// A failed transfer only shows a toast, and a later tap starts a new download.
				ToastHelper.showToast(context, "download failed");
			}
			// This runs only when the status of this message is transferred or fail.
			DialogMaker.dismissProgressDialog();
		}
	};

}
