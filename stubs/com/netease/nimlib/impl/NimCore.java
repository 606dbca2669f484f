// Stand-in for NetEase NIM SDK (nimlib) internals: in-process state, observer lists and call results.
package com.netease.nimlib.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NimCore {
    public static Context context;
    public static SDKOptions options;
    public static StatusBarNotificationConfig notificationConfig;
    public static boolean notificationOn = true;
    public static String account;
    public static StatusCode status = StatusCode.UNLOGIN;
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static final Observers<StatusCode> ONLINE_STATUS = new Observers<>();
    public static final Observers<List<IMMessage>> RECEIVE_MESSAGE = new Observers<>();
    public static final Observers<IMMessage> MSG_STATUS = new Observers<>();
    public static final Observers<List<RecentContact>> RECENT_CONTACT = new Observers<>();
    public static final Observers<RecentContact> RECENT_DELETED = new Observers<>();
    public static final Observers<CustomNotification> CUSTOM_NOTIFICATION = new Observers<>();
    public static final Observers<List<ChatRoomMessage>> ROOM_MESSAGE = new Observers<>();
    public static final Observers<ChatRoomKickOutEvent> ROOM_KICK_OUT = new Observers<>();
    public static final Observers<List<Team>> TEAM_UPDATE = new Observers<>();
    public static final Observers<List<TeamMember>> MEMBER_UPDATE = new Observers<>();

    private NimCore() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> clazz) {
        Object s = SERVICES.get(clazz);
        if (s == null) {
            try {
                s = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no stand-in service " + clazz.getName(), e);
            }
            SERVICES.put(clazz, s);
        }
        return (T) s;
    }

    public static void setStatus(StatusCode code) {
        status = code;
        ONLINE_STATUS.fire(code);
    }

    /** Registered observers; events are handed over at once on the calling thread. */
    public static final class Observers<T> {
        private static final List<Observers<?>> ALL = new ArrayList<>();
        private final List<Observer<T>> list = new ArrayList<>();

        Observers() {
            ALL.add(this);
        }

        /** A new process (NIMClient.init) starts with no observers. */
        public static synchronized void clearAll() {
            for (Observers<?> o : ALL) {
                synchronized (o) {
                    o.list.clear();
                }
            }
        }

        public synchronized void register(Observer<T> observer, boolean register) {
            list.remove(observer);
            if (register && observer != null) {
                list.add(observer);
            }
        }

        public void fire(T event) {
            List<Observer<T>> copy;
            synchronized (this) {
                copy = new ArrayList<>(list);
            }
            for (Observer<T> o : copy) {
                o.onEvent(event);
            }
        }
    }

    /** A call that has already finished; the callback hears the outcome as soon as it is set. */
    public static final class Result<T> implements AbortableFuture<T> {
        private final T value;
        private final int code;
        private boolean later;

        private Result(T value, int code) {
            this.value = value;
            this.code = code;
        }

        public static <T> Result<T> ok(T value) {
            return new Result<>(value, ResponseCode.RES_SUCCESS);
        }

        /** Success heard on the main thread after the caller's current work, as a server reply would be. */
        public static <T> Result<T> okLater(T value) {
            Result<T> r = new Result<>(value, ResponseCode.RES_SUCCESS);
            r.later = true;
            return r;
        }

        public static <T> Result<T> fail(int code) {
            return new Result<>(null, code);
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            if (later) {
                later = false;
                new Handler(Looper.getMainLooper()).post(() -> setCallback(callback));
                return;
            }
            // Unlike the SDK, whose callbacks follow a server reply, these run inside setCallback
            // before it returns, so code after setCallback finds the outcome already delivered.
            if (code == ResponseCode.RES_SUCCESS) {
                callback.onSuccess(value);
            } else {
                callback.onFailed(code);
            }
        }

        @Override
        public boolean abort() {
            return false;
        }
    }
}
