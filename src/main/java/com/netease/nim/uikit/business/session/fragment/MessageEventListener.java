/*
 * Supplies callback methods taking a message list or one message. Each does nothing, so subclasses
 * override only those they need.
 */
package com.netease.nim.uikit.business.session.fragment;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MessageEventListener {
    public void eventCollection(int position, List<IMMessage> item) {
    }

    public void eventCollections(List<IMMessage> item) {

    }

    public void eventExpressionCollection(IMMessage message) {

    }
}
