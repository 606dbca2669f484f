// Stand-in for NetEase NIM SDK (nimlib): chat rooms, held in memory. The first to enter a room is its
// creator; queue updates come back to the room's observers as queue-change notifications.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.impl.MessageImpl;
import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomRoomMemberInAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomService {
    private static class Room {
        ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final Map<String, String> queue = new LinkedHashMap<>();
        final List<ChatRoomMessage> messages = new ArrayList<>();
    }

    private final Map<String, Room> rooms = new HashMap<>();

    private synchronized Room room(String roomId) {
        return rooms.get(roomId);
    }

    private static int online(Room room) {
        int n = 0;
        for (ChatRoomMember m : room.members.values()) {
            n += m.isOnline() ? 1 : 0;
        }
        return n;
    }

    /**
     * retryCount is ignored in this stub. A room that does not exist is created on entry, with the
     * entrant as creator, so entry never fails. In the SDK the room must already exist.
     */
    public synchronized InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String roomId = data.getRoomId();
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            room.info = new ChatRoomInfo(roomId, roomId, NimCore.account);
            rooms.put(roomId, room);
        }
        boolean creator = NimCore.account != null && NimCore.account.equals(room.info.getCreator());
        ChatRoomMember member = new ChatRoomMember(roomId, NimCore.account,
                creator ? MemberType.CREATOR : MemberType.GUEST, data.getNick(), data.getAvatar());
        room.members.put(NimCore.account, member);
        NimCore.service(UserService.class).keep(NimCore.account, data.getNick(), data.getAvatar());
        room.info.setOnlineUserCount(online(room));
        // Those in the room hear of the entry (a member-in notification naming the entrant's nick).
        MessageImpl notice = new MessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification);
        ChatRoomRoomMemberInAttachment in = new ChatRoomRoomMemberInAttachment(NimCore.account, data.getNick());
        in.getTargets().add(NimCore.account);
        if (data.getNick() != null) {
            in.getTargetNicks().add(data.getNick());
        }
        notice.setFromAccount(NimCore.account);
        notice.setAttachment(in);
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(notice));
        return NimCore.Result.okLater(new EnterChatRoomResultData(roomId, room.info, member));
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null && room.members.containsKey(NimCore.account)) {
            room.members.get(NimCore.account).setOnline(false);
            room.info.setOnlineUserCount(online(room));
        }
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = room(roomId);
        return room == null ? NimCore.Result.<ChatRoomInfo>fail(ResponseCode.RES_ENONEXIST) : NimCore.Result.ok(room.info);
    }

    /** NORMAL answers the online members that are not guests, GUEST the online guests. */
    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type,
                                                                              long time, int limit) {
        Room room = rooms.get(roomId);
        List<ChatRoomMember> list = new ArrayList<>();
        if (room != null) {
            for (ChatRoomMember m : room.members.values()) {
                boolean guest = m.getMemberType() == MemberType.GUEST;
                // The time argument is ignored here, so repeated calls return the same first
                // members up to limit. The SDK uses time as the paging point for the next batch.
                if (m.isOnline() && guest == (type == MemberQueryType.GUEST) && list.size() < limit) {
                    list.add(m);
                }
            }
        }
        return NimCore.Result.ok(list);
    }

    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimCore.Result.fail(ResponseCode.RES_ENONEXIST);
        }
        List<Entry<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : room.queue.entrySet()) {
            list.add(new Entry<>(e.getKey(), e.getValue()));
        }
        return NimCore.Result.ok(list);
    }

    public InvocationFuture<Void> updateQueue(String roomId, String key, String value) {
        MessageImpl notice;
        synchronized (this) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return NimCore.Result.fail(ResponseCode.RES_ENONEXIST);
            }
            room.queue.put(key, value);
            ChatRoomMember me = room.members.get(NimCore.account);
            notice = new MessageImpl(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification);
            notice.setDirect(MsgDirectionEnum.In);
            notice.setStatus(MsgStatusEnum.success);
            notice.setAttachment(new ChatRoomQueueChangeAttachment(NimCore.account, me == null ? null : me.getNick(),
                    ChatRoomQueueChangeType.OFFER, key, value));
            room.messages.add(notice);
        }
        NimCore.ROOM_MESSAGE.fire(Collections.<ChatRoomMessage>singletonList(notice));
        return NimCore.Result.ok(null);
    }

    /** Kept in the room's history; the sender's own observers are not told (as with a real room). */
    public synchronized InvocationFuture<Void> sendMessage(ChatRoomMessage msg, boolean resend) {
        Room room = rooms.get(msg.getSessionId());
        if (room == null) {
            msg.setStatus(MsgStatusEnum.fail);
            return NimCore.Result.fail(ResponseCode.RES_ENONEXIST);
        }
        msg.setStatus(MsgStatusEnum.success);
        room.messages.add(msg);
        return NimCore.Result.ok(null);
    }

    /** Messages before startTime, newest first. */
    public synchronized InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime,
                                                                                 int limit) {
        Room room = rooms.get(roomId);
        List<ChatRoomMessage> list = new ArrayList<>();
        if (room != null) {
            for (int i = room.messages.size() - 1; i >= 0 && list.size() < limit; i--) {
                if (startTime <= 0 || room.messages.get(i).getTime() < startTime) {
                    list.add(room.messages.get(i));
                }
            }
        }
        return NimCore.Result.ok(list);
    }
}
