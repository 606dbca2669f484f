// Stand-in for NetEase UIKit's OnlineStateChangeObserver: told which accounts changed online state.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
