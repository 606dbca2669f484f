// Stand-in for NetEase UIKit's MessageListPanelHelper: tells open chat panels that a message changed
// or that a chat's messages were cleared.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelHelper {
    private static final MessageListPanelHelper instance = new MessageListPanelHelper();
    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public interface LocalMessageObserver {
        void onUpdateMessage(IMMessage message);

        void onClearMessages(String account);
    }

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public synchronized void registerObservers(LocalMessageObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    public void notifyUpdateMessage(IMMessage message) {
        for (LocalMessageObserver o : copy()) {
            o.onUpdateMessage(message);
        }
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver o : copy()) {
            o.onClearMessages(account);
        }
    }

    private synchronized List<LocalMessageObserver> copy() {
        return new ArrayList<>(observers);
    }
}
