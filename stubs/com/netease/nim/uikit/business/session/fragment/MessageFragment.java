// Stand-in for NetEase UIKit's MessageFragment: the chat panel of one session, built in code. Lists the
// session's messages from the IM stand-in, sends text, runs the session's actions (picture actions after
// the camera/storage permission check) and follows new, changed and cleared messages.
package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.BasePhotoAction;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

public class MessageFragment extends Fragment {
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    private int containerId;
    private List<BaseAction> actions = new ArrayList<>();
    private BaseAction pendingAction;
    private Container actionContainer;
    private BaseMultiItemFetchLoadAdapter adapter;
    private RecyclerView messageList;
    private EditText input;
    private LinearLayout actionPanel;

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        sessionId = args.getString("account");
        sessionType = (SessionTypeEnum) args.getSerializable("type");
        SessionCustomization customization = (SessionCustomization) args.getSerializable("customization");
        if (customization == null) {
            customization = NimUIKit.getCommonSessionCustomization(sessionType);
        }
        if (customization != null && customization.actions != null) {
            actions = customization.actions;
        }
        Context context = inflater.getContext();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageList = new RecyclerView(context);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseMultiItemFetchLoadAdapter();
        messageList.setAdapter(adapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setBackgroundColor(Color.WHITE);
        inputBar.setPadding(dp(8), dp(6), dp(8), dp(6));
        input = new EditText(context);
        input.setMaxLines(4);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView more = button(context, "+", dp(8));
        TextView send = button(context, "发送", dp(8));
        inputBar.addView(more);
        inputBar.addView(send);
        root.addView(inputBar);

        actionPanel = new LinearLayout(context);
        actionPanel.setBackgroundColor(Color.WHITE);
        actionPanel.setPadding(dp(8), dp(8), dp(8), dp(8));
        actionPanel.setVisibility(View.GONE);
        actionContainer = new Container(getActivity(), sessionId, sessionType, this);
        for (BaseAction action : actions) {
            actionPanel.addView(actionView(context, action, dp(64)));
        }
        root.addView(actionPanel);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionPanel.setVisibility(actionPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                sendMessage(MessageBuilder.createTextMessage(sessionId, sessionType, text));
                input.setText("");
            }
        });
        registerObservers(true);
        loadHistory();
        return root;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private static TextView button(Context context, String text, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private View actionView(Context context, final BaseAction action, int width) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(action.getIconResId());
        item.addView(icon, new LinearLayout.LayoutParams(width * 3 / 4, width * 3 / 4));
        TextView title = new TextView(context);
        title.setText(action.getTitleId());
        title.setTextSize(12);
        item.addView(title);
        item.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindAction(action);
                if (action instanceof PickImageAction || action instanceof BasePhotoAction) {
                    pendingAction = action;
                    checkCameraPermission();
                } else {
                    action.onClick();
                }
            }
        });
        return item;
    }

    /** The session's actions are shared by its open chats, so each use first points them at this one. */
    private void bindAction(BaseAction action) {
        action.setContainer(actionContainer, actions.indexOf(action));
    }

    private void loadHistory() {
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, sessionType, 0);
        // Loads the newest messages only once, up to 100 of them. The UIKit's own message list
        // instead loads older messages page by page as the user scrolls up, while this stub never
        // fetches anything older.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (result == null) {
                            return;
                        }
                        adapter.getData().addAll(0, result);
                        adapter.notifyDataSetChanged();
                        messageList.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
    }

    /** Sends a message of this chat (actions send through here) and shows it at the end of the list. */
    public void sendMessage(IMMessage message) {
        CustomPushContentProvider provider = NimUIKit.getCustomPushContentProvider();
        String pushContent = provider == null ? null : provider.getPushContent(message);
        if (pushContent != null) {
            message.setPushContent(pushContent);
        }
        show(message);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    private boolean inSession(IMMessage message) {
        return message.getSessionType() == sessionType && sessionId != null && sessionId.equals(message.getSessionId());
    }

    /** Replaces the shown copy of the message, or adds it at the end. */
    private void show(IMMessage message) {
        List<IMMessage> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isTheSame(message)) {
                data.set(i, message);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        data.add(message);
        adapter.notifyItemInserted(data.size() - 1);
        messageList.scrollToPosition(data.size() - 1);
    }

    private final Observer<List<IMMessage>> incomingObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (inSession(message)) {
                    show(message);
                }
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (inSession(message)) {
                show(message);
            }
        }
    };

    private final MessageListPanelHelper.LocalMessageObserver localObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onUpdateMessage(IMMessage message) {
            if (inSession(message)) {
                show(message);
            }
        }

        @Override
        public void onClearMessages(String account) {
            if (account != null && account.equals(sessionId)) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(incomingObserver, register);
        service.observeMsgStatus(statusObserver, register);
        MessageListPanelHelper.getInstance().registerObservers(localObserver, register);
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        registerObservers(false);
    }

    /** Results of screens started by the actions, given by the chat screen; cancelled ones are dropped. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (resultCode != Activity.RESULT_OK || index < 0 || index >= actions.size()) {
            return;
        }
        bindAction(actions.get(index));
        actions.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
    }

    protected void checkCameraPermission() {
        MessageFragmentPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MessageFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void permissionsCameraAllow() {
        BaseAction action = pendingAction;
        pendingAction = null;
        if (action != null) {
            action.onClick();
        }
    }

    void permissionsCameraShow(PermissionRequest request) {
        request.proceed();
    }

    void permissionCameraDenied() {
        pendingAction = null;
        Toast.makeText(getActivity(), "没有相机或存储权限", Toast.LENGTH_SHORT).show();
    }

    void permissionCameraNotAsked() {
        permissionCameraDenied();
    }

    // Voice input and location messages are not part of this stand-in: nothing asks for these permissions.
    void permissionsRecordAllow() {
    }

    void permissionsRecordShow(PermissionRequest request) {
        request.proceed();
    }

    void permissionRecordDenied() {
    }

    void permissionRecordNotAsked() {
    }

    void permissionsLocationAllow() {
    }

    void permissionsLocationShow(PermissionRequest request) {
        request.proceed();
    }

    void permissionLocationDenied() {
    }

    void permissionLocationNotAsked() {
    }
}
