// Stand-in for NetEase UIKit's StorageType: the UIKit's file folders.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_TEMP("temp"),
    TYPE_VIDEO("video");

    final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }
}
