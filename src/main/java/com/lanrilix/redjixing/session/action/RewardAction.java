/*
 * Chat-panel action that opens the group member picker for a reward, passing the session account
 * as a team id.
 */
package com.lanrilix.redjixing.session.action;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.select.RewardGroupMemberActivity;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 打赏功能项：群聊中选一个群成员打赏
 */
public class RewardAction extends BaseAction {

    public RewardAction() {
        super(R.mipmap.im_message_reward, R.string.reward);
    }

    @Override
    public void onClick() {
        // Always sends SessionTypeEnum.Team, with no check of the session's own type.
        RewardGroupMemberActivity.startActivity(getActivity(), getAccount(), SessionTypeEnum.Team, "Reward");
    }
}
