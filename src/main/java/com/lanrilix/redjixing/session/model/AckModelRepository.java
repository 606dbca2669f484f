/*
 * Wraps the IM SDK's asynchronous fetch of a team message's read-receipt detail in LiveData.
 * getMsgAckInfo returns an empty MutableLiveData at once, and the SDK callback fills it later.
 */
package com.lanrilix.redjixing.session.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.TeamMsgAckInfo;

public class AckModelRepository {

    //查询群消息已读详情
    public LiveData<TeamMsgAckInfo> getMsgAckInfo(IMMessage message) {
        MutableLiveData<TeamMsgAckInfo> teamMsgAckInfoLiveData = new MutableLiveData<>();
        NIMSDK.getTeamService().fetchTeamMessageReceiptDetail(message).setCallback(new RequestCallback<TeamMsgAckInfo>() {
            @Override
            public void onSuccess(TeamMsgAckInfo param) {
                // Only a successful fetch sets a value.
                teamMsgAckInfoLiveData.setValue(param);
            }

            // On failure or exception nothing is set, so observers of the returned LiveData never
            // receive a value for that request.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });

        return teamMsgAckInfoLiveData;
    }

}
