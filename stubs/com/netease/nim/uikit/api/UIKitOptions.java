// Stand-in for NetEase UIKit's UIKitOptions: settings given to NimUIKit.init.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    /** Folder for the UIKit's files (picked media, scaled images, videos). */
    public String appCacheDir;

    /** Longest text the input boxes accept, counted by StringUtil.counterChars. */
    public int maxInputTextLength = 5000;
}
