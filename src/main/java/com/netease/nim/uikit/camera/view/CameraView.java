/*
 * Declares what a camera screen must provide: state changes, showing a captured bitmap, replaying
 * and stopping a video, showing a tip, preview callbacks and focus taps.
 */
package com.netease.nim.uikit.camera.view;

import android.graphics.Bitmap;

public interface CameraView {

    public void confirmState(int type);//第三个状态的变化

    public void showPicture(Bitmap bitmap, boolean isVertical);//显示bitmap到屏幕上

    public void playVideo(Bitmap firstFrame, String url);//开启视频的回放

    public void stopVideo();//停止播放

    public void resetState(int type);//source 1从拍照回退,0是从视频回退

    public void setTip(String tip);//设置屏幕文件提示

    public void startPreviewCallback();//启动预览回调

    public boolean handlerFoucs(float x, float y);//处理焦点
}
