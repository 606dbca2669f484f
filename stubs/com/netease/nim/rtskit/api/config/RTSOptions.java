// Stand-in for NetEase RTSKit (whiteboard module): options given by the app.
package com.netease.nim.rtskit.api.config;

import android.content.Context;

public abstract class RTSOptions {
    public abstract void logout(Context context);
}
