// Stand-in for NetEase NIM SDK (nimlib): messages. What the app sends or saves is kept in memory and
// answered back by the queries and observers; nothing leaves the process.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.impl.RecentContactImpl;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_ALL = "all";
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";

    private final List<IMMessage> messages = new ArrayList<>();
    private final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    private final List<MsgAttachmentParser> parsers = new ArrayList<>();
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    private static boolean inSession(IMMessage m, String id, SessionTypeEnum type) {
        return m.getSessionType() == type && (id == null ? m.getSessionId() == null : id.equals(m.getSessionId()));
    }

    /** Sending always succeeds here: the message is stored as sent. */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        // The resend flag is ignored in this stub: a resent message goes through the same store
        // step as a new one and replaces the stored entry with the same identity. In the SDK,
        // resend marks the retry of a message that failed to send.
        if (msg.getFromAccount() == null) {
            msg.setFromAccount(NimCore.account);
        }
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.success);
        if (msg.getAttachment() instanceof FileAttachment) {
            msg.setAttachStatus(AttachStatusEnum.transferred);
        }
        store(msg);
        NimCore.MSG_STATUS.fire(msg);
        return NimCore.Result.ok(null);
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        store(msg);
        if (notify) {
            NimCore.RECEIVE_MESSAGE.fire(Collections.singletonList(msg));
        }
        return NimCore.Result.ok(null);
    }

    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage msg, boolean notify, long time) {
        if (msg instanceof MessageImpl) {
            ((MessageImpl) msg).setTime(time);
        }
        return saveMessageToLocal(msg, notify);
    }

    /** An anchor with time 0 stands for "now". */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        long at = anchor.getTime() <= 0 ? Long.MAX_VALUE : anchor.getTime();
        List<IMMessage> found = new ArrayList<>();
        for (IMMessage m : sorted()) {
            if (inSession(m, anchor.getSessionId(), anchor.getSessionType()) && !m.isTheSame(anchor)
                    && (direction == QueryDirectionEnum.QUERY_OLD ? m.getTime() <= at : m.getTime() >= at)) {
                found.add(m);
            }
        }
        if (found.size() > limit && limit > 0) {
            found = direction == QueryDirectionEnum.QUERY_OLD
                    ? new ArrayList<>(found.subList(found.size() - limit, found.size()))
                    : new ArrayList<>(found.subList(0, limit));
        }
        if (!asc) {
            Collections.reverse(found);
        }
        return NimCore.Result.ok(found);
    }

    public void updateIMMessageStatus(IMMessage msg) {
        replace(msg);
    }

    public void updateIMMessage(IMMessage msg) {
        replace(msg);
    }

    public synchronized void deleteChattingHistory(IMMessage msg) {
        for (Iterator<IMMessage> it = messages.iterator(); it.hasNext(); ) {
            if (it.next().isTheSame(msg)) {
                it.remove();
            }
        }
    }

    public synchronized void clearChattingHistory(String account, SessionTypeEnum type) {
        for (Iterator<IMMessage> it = messages.iterator(); it.hasNext(); ) {
            if (inSession(it.next(), account, type)) {
                it.remove();
            }
        }
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list;
        synchronized (this) {
            list = new ArrayList<RecentContact>(recents.values());
        }
        Collections.sort(list, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return NimCore.Result.ok(list);
    }

    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum type) {
        return recents.get(key(contactId, type));
    }

    public synchronized RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum type, long tag,
                                                               long time, boolean saveToDB) {
        RecentContactImpl rc = new RecentContactImpl(contactId, type, tag, time);
        if (saveToDB) {
            recents.put(key(contactId, type), rc);
        }
        return rc;
    }

    /**
     * In this stub this only fires the recent contact observers and does not put the contact into
     * the recent list. A contact that is not already kept there stays out of later queries. The
     * SDK also saves the updated contact.
     */
    public void updateRecentAndNotify(RecentContact recent) {
        NimCore.RECENT_CONTACT.fire(Collections.singletonList(recent));
    }

    public void deleteRecentContact(RecentContact recent) {
        synchronized (this) {
            recents.remove(key(recent.getContactId(), recent.getSessionType()));
        }
        NimCore.RECENT_DELETED.fire(recent);
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        RecentContactImpl rc;
        synchronized (this) {
            rc = recents.get(key(account, type));
        }
        if (rc != null && rc.unreadCount > 0) {
            rc.unreadCount = 0;
            updateRecentAndNotify(rc);
        }
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContactImpl rc : recents.values()) {
            total += rc.unreadCount;
        }
        return total;
    }

    public synchronized void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
        chattingType = type;
    }

    /** Nothing can be downloaded here: a file already on disk counts as transferred, else it fails. */
    public AbortableFuture<Void> downloadAttachment(IMMessage msg, boolean thumb) {
        String path = msg.getAttachment() instanceof FileAttachment
                ? ((FileAttachment) msg.getAttachment()).getPath() : null;
        boolean here = path != null && new File(path).exists();
        msg.setAttachStatus(here ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        NimCore.MSG_STATUS.fire(msg);
        return here ? NimCore.Result.<Void>ok(null) : NimCore.Result.<Void>fail(ResponseCode.RES_ENONEXIST);
    }

    /** The notification is handed to this process's own custom notification observers. */
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (notification.getFromAccount() == null) {
            notification.setFromAccount(NimCore.account);
        }
        if (notification.getTime() == 0) {
            notification.setTime(System.currentTimeMillis());
        }
        NimCore.CUSTOM_NOTIFICATION.fire(notification);
        return NimCore.Result.ok(null);
    }

    /**
     * Parsers are only collected here, and nothing in this stub calls them. The SDK uses the
     * registered parser to turn the JSON of an incoming custom attachment back into an attachment
     * object.
     */
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        parsers.add(parser);
    }

    private synchronized List<IMMessage> sorted() {
        List<IMMessage> list = new ArrayList<>(messages);
        Collections.sort(list, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        return list;
    }

    private synchronized boolean replace(IMMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(msg)) {
                messages.set(i, msg);
                return true;
            }
        }
        return false;
    }

    private void store(IMMessage msg) {
        RecentContactImpl rc = null;
        synchronized (this) {
            if (!replace(msg)) {
                messages.add(msg);
            }
            SessionTypeEnum type = msg.getSessionType();
            if (type == SessionTypeEnum.Team) {
                NIMClient.getService(TeamService.class).learnTeam(msg.getSessionId());
            }
            if (type == SessionTypeEnum.P2P || type == SessionTypeEnum.Team) {
                String k = key(msg.getSessionId(), type);
                rc = recents.get(k);
                if (rc == null) {
                    rc = new RecentContactImpl(msg.getSessionId(), type, 0, msg.getTime());
                    recents.put(k, rc);
                }
                rc.update(msg);
                // "all" (a message list on screen) still counts unread; only the open chat does not
                boolean chatting = type == chattingType && msg.getSessionId() != null
                        && msg.getSessionId().equals(chattingAccount);
                if (msg.getDirect() == MsgDirectionEnum.In && !chatting) {
                    rc.unreadCount++;
                }
            }
        }
        if (rc != null) {
            updateRecentAndNotify(rc);
        }
    }
}
