// Stand-in for NetEase UIKit's OnlineStateContentProvider: the online-state text shown under a chat title.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);
}
