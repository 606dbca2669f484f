// Stand-in for NetEase RTSKit (whiteboard module): keeps the options; no whiteboard exists here.
package com.netease.nim.rtskit;

import com.netease.nim.rtskit.api.config.RTSOptions;

public class RTSKit {
    private static RTSOptions options;

    public static void init(RTSOptions rtsOptions) {
        options = rtsOptions;
    }

    public static RTSOptions getOptions() {
        return options;
    }
}
