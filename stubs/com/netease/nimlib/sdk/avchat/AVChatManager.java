// Stand-in for NetEase NIM SDK (nimlib): the audio call engine. There is no audio device here: rooms
// are created and joined at once, and no sound is captured or played.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import java.util.HashMap;
import java.util.Map;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();
    private final Map<String, Object> parameters = new HashMap<>();
    private boolean microphoneMute;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public boolean enableRtc() {
        return true;
    }

    public boolean disableRtc() {
        return true;
    }

    /**
     * Calls back onSuccess at once, on the caller's thread, with an empty object and no network.
     * The SDK creates the room on its server and can report failure.
     */
    public void createRoom(String roomName, String extra, AVChatCallback<AVChatChannelInfo> callback) {
        callback.onSuccess(new AVChatChannelInfo());
    }

    public void joinRoom2(String roomName, AVChatType type, AVChatCallback<AVChatData> callback) {
        callback.onSuccess(new AVChatData());
    }

    public void leaveRoom2(String roomName, AVChatCallback<Void> callback) {
        callback.onSuccess(null);
    }

    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    public void setParameters(AVChatParameters params) {
        parameters.putAll(params.getValues());
    }

    public void setChannelProfile(int profile) {
    }

    public void setSpeaker(boolean on) {
    }

    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    public boolean isMicrophoneMute() {
        return microphoneMute;
    }
}
