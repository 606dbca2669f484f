/*
 * Chat-panel action that opens the red packet send screen, as a one-to-one or a team send
 * depending on the session. In a team session it first looks the team up through the UIKit team
 * provider and refuses with a toast when sending there is not allowed.
 */
package com.lanrilix.redjixing.session.action;

import com.basic.modular.ToastHelper;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketSendActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 红包功能项：单聊发单个红包，群聊发群红包
 */
public class RedPacketAction extends BaseAction {

    public RedPacketAction() {
        super(R.mipmap.im_message_red_packet, R.string.red_packet);
    }

    @Override
    public void onClick() {
        // Any session type other than P2P is treated as a team, with getAccount as the team id.
        if (getSessionType() == SessionTypeEnum.P2P) {
            RedPacketSendActivity.startActivityP2p(getActivity(), getAccount(), SessionTypeEnum.P2P, null);
        } else {
            Team team = NimUIKit.getTeamProvider().getTeamById(getAccount());
            // As in GiftAction, only a team that exists and that the user is in can be sent to.
            if (team == null || !team.isMyTeam()) {
                ToastHelper.showToast(getActivity(), R.string.team_send_message_not_allow);
                return;
            }
            RedPacketSendActivity.startActivityTeam(getActivity(), getAccount(), SessionTypeEnum.Team, team.getMemberCount(), null);
        }
    }
}
