// Stand-in for NetEase UIKit's BasePhotoAction: an action whose pictures are sent as image messages.
package com.netease.nim.uikit.business.session.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;

import java.io.File;

public abstract class BasePhotoAction extends BaseAction {
    /** mode and multiSelect: the subclass sets up its capture itself. */
    protected BasePhotoAction(int iconResId, int titleId, int mode, boolean multiSelect) {
        super(iconResId, titleId);
    }

    protected void onPicked(File file) {
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }
}
