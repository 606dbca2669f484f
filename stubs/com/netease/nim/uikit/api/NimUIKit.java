// Stand-in for NetEase UIKit's NimUIKit: entry point of the chat UI, built over the in-process IM
// stand-in (com.netease.nimlib). Holds the providers, session customizations and the message view
// holders the app registers, and opens the chat screens.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.business.session.activity.ChatMessageActivity;
import com.netease.nim.uikit.business.session.activity.CustomerServiceMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashMap;
import java.util.Map;

public final class NimUIKit {
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();
    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();
    private static TeamChangedObservable teamChangedObservable;
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;
    private static LocationProvider locationProvider;
    private static CustomPushContentProvider customPushContentProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;

    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
        teamChangedObservable = null; // its IM observers went with the previous process (NIMClient.init)
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    /** User and team data are read from the IM stand-in each time, so no cache is left to clear. */
    public static void logout() {
    }

    public static NimUserInfoCache getUserInfoProvider() {
        // This always returns the cache singleton, while the library returns the user info
        // provider the app supplied.
        return NimUserInfoCache.getInstance();
    }

    public static TeamDataCache getTeamProvider() {
        return TeamDataCache.getInstance();
    }

    public static synchronized TeamChangedObservable getTeamChangedObservable() {
        if (teamChangedObservable == null) {
            teamChangedObservable = new TeamChangedObservable();
        }
        return teamChangedObservable;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    public static SessionCustomization getCommonSessionCustomization(SessionTypeEnum type) {
        return type == SessionTypeEnum.Team ? teamCustomization : p2pCustomization;
    }

    /** Messages whose attachment is exactly of this class are drawn by this view holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    public static Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attachment) {
        // The lookup here is by exact class and gives null when nothing is registered, while the
        // library's view holder factory also tries the attachment's superclasses and falls back to
        // an unknown-message holder.
        return viewHolders.get(attachment);
    }

    public static void startP2PSession(Context context, String account) {
        ChatMessageActivity.start(context, account, SessionTypeEnum.P2P);
    }

    public static void startTeamSession(Context context, String teamId) {
        ChatMessageActivity.start(context, teamId, SessionTypeEnum.Team);
    }

    /** The customer service chat takes the common one-to-one actions (see MessageFragment). */
    public static void startCustomerServiceSession(Context context, String account) {
        CustomerServiceMessageActivity.start(context, account, null, null);
    }
}
