// Stand-in for NetEase UIKit's NimUIKitImpl: holds the context and options given to NimUIKit.init.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;

public final class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options = new UIKitOptions();

    private NimUIKitImpl() {
    }

    /**
     * Only keeps the context and options, whereas the UIKit's own init also sets up its providers
     * and caches.
     */
    public static void init(Context appContext, UIKitOptions uiKitOptions) {
        context = appContext.getApplicationContext();
        if (uiKitOptions != null) {
            options = uiKitOptions;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }
}
