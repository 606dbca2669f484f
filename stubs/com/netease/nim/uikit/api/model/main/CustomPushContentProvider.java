// Stand-in for NetEase UIKit's CustomPushContentProvider: push text for an outgoing message (null keeps the default).
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);
}
