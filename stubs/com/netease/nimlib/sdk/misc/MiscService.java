// Stand-in for NetEase NIM SDK (nimlib): housekeeping. The stand-in keeps no cache files.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public class MiscService {
    public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> types, long startTime, long endTime) {
        return NimCore.Result.ok(null);
    }
}
