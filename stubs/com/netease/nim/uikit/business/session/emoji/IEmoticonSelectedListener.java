// Stand-in for NetEase UIKit's IEmoticonSelectedListener: told what was picked in the emoji panel
// ("/DEL" is the panel's delete key).
package com.netease.nim.uikit.business.session.emoji;

public interface IEmoticonSelectedListener {
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);

    void onAddClickListener();
}
