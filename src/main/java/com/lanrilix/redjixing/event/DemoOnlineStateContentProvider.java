/*
 * Supplies the presence text shown under a chat title. The account argument is ignored, so every
 * contact shows the same text, which changes only when the shared flag changes.
 */
package com.lanrilix.redjixing.event;

import com.basic.modular.Common;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * 聊天标题下的在线状态文案，跟随全局的 Common.isOnline
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getSimpleDisplay(String account) {
        return Common.isOnline ? "在线" : "离线";
    }
}
