/*
 * Opens the shared gift dialog for the current chat. onClick sets the GiftDialog singleton's type,
 * contact id and session type, then branches on session type. In a P2P chat it caches the
 * contact's pin, name and avatar in ACache. In a team chat, the team must exist and be one the
 * user belongs to; otherwise it shows a toast and returns without opening the dialog.
 */
package com.netease.nim.uikit.business.session.actions;

import com.basic.modular.BaseApplication;
import com.basic.modular.ToastHelper;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.gift.GiftDialog;
import com.basic.modular.util.ACache;
import com.basic.modular.util.Preferences;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 礼物功能项
 */
public class GiftAction extends BaseAction {

    private static final String TAG = "GiftAction";


    public GiftAction() {
        super(R.mipmap.im_message_gift, R.string.gifts);
    }

    @Override
    public void onClick() {

        // The singleton is set before the team check, so a refused click still leaves these values
        // changed.
        GiftDialog.getInstance().setType(1);

        GiftDialog.getInstance().setContactId(this.getContainer().account);

        GiftDialog.getInstance().setSessionTypeEnum(this.getContainer().sessionType);

        //判断是否为单聊
        if (this.getContainer().sessionType == SessionTypeEnum.P2P) {
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(this.getContainer().account);
            AccountLoginBean loginBean = new AccountLoginBean();
            loginBean.setPin(this.getContainer().account);
            // When no user info is found, the cached bean gets empty strings rather than nulls.
            if(userInfo == null){
                loginBean.setNickName("");
                loginBean.setIcon("");
            }else {
                loginBean.setNickName(userInfo.getName());
                loginBean.setIcon(userInfo.getAvatar());
            }
            // The key ends with the logged-in account, so each user has one entry, replaced on
            // every P2P click.
            ACache.get(BaseApplication.getApplication()).put("giftUser" + Preferences.getUserAccount(), loginBean);

        }else if(this.getContainer().sessionType == SessionTypeEnum.Team){
            Team team = NimUIKit.getTeamProvider().getTeamById(getAccount());
            // The empty branch lets members fall through to showing the dialog.
            if(team != null && team.isMyTeam()){

            }else {
                ToastHelper.showToast(getActivity(), R.string.team_send_message_not_allow);
                return;
            }
        }

        // The container activity must be a BaseActivity, or this cast throws.
        GiftDialog.getInstance().show(((BaseActivity) this.getContainer().activity).getSupportFragmentManager());
    }
}
