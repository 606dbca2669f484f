// Stand-in for NetEase AVChatKit (call UI module): options given by the app.
package com.netease.nim.avchatkit.config;

import android.content.Context;

public abstract class AVChatOptions {
    public abstract void logout(Context context);
}
