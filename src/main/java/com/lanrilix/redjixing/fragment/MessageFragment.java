/*
 * Shows two data sources in one list: six fixed entry rows, built from parallel arrays indexed by
 * entry number, followed by the recent IM sessions in contacts. Sessions come from an initial SDK
 * query and from two observers registered in intData and removed in onDestroyView. Each update is
 * moved to the UI thread, merged into contacts and resorted. Entry rows are rebuilt from the local
 * cache by loadEntries, which fills latest and unread, on every resume and on bus events. A login
 * or logout reloads both parts.
 */
package com.lanrilix.redjixing.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.message.MessageInteractionActivity;
import com.lanrilix.redjixing.activity.im.message.MessageOfficialActivity;
import com.lanrilix.redjixing.activity.im.message.MessageOrderActivity;
import com.lanrilix.redjixing.activity.im.message.MessagePostActivity;
import com.lanrilix.redjixing.activity.im.message.MessageTableActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageViewDef;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Messages tab (MainActivity page 0): the message-centre entries (orders, tables, interactions,
 * official notices, circle posts, customer service) above the IM sessions, newest first. The
 * entries show the newest notice that MyApplication cached for the account and its unread count.
 * Views are built in code.
 */
public class MessageFragment extends BaseFragment<ModelPresenter> {

    /**
     * TITLES, CACHE_KEYS, SCREENS and COLORS are parallel arrays: index i describes entry row i.
     * All four must keep the same order and length.
     */
    private static final String[] TITLES = {"订单消息", "卡座消息", "互动消息", "官方通知", "圈子消息", "在线客服"};
    /** ACache key prefixes (the account is appended); customer service has none. */
    private static final String[] CACHE_KEYS = {"orderJson", "tableJson", "interactJson", "officialJson", "publishArticleJson", null};
    /**
     * The screen opened for each entry. It is null for customer service, which openEntry handles
     * before reading this array.
     */
    private static final Class<?>[] SCREENS = {MessageOrderActivity.class, MessageTableActivity.class,
            MessageInteractionActivity.class, MessageOfficialActivity.class, MessagePostActivity.class, null};
    private static final String[] COLORS = {"#F98A21", "#7F99E8", "#FF5364", "#4FC3F7", "#BD56E2", "#38AFA9"};
    /**
     * Entries with special handling. Interactions are read newest first. Official notices show
     * their title and get no unread count. Customer service has no cache and opens a chat instead.
     */
    private static final int INTERACT = 2, OFFICIAL = 3, SERVICE = 5;

    /**
     * Sessions shown after the entry rows. Adapter position p maps to index p - 6, and the list is
     * changed only on the UI thread.
     */
    private final List<RecentContact> contacts = new ArrayList<>();
    /**
     * The newest cached notice for each entry, or null when its list is missing or empty. Rebuilt
     * by loadEntries.
     */
    private final JSONObject[] latest = new JSONObject[TITLES.length];
    /**
     * Unread count for each entry, counted from its cached list. Stays 0 for official notices and
     * customer service.
     */
    private final int[] unread = new int[TITLES.length];
    /**
     * Created in onCreateView. onUi, loadEntries and sortAndShow check it for null before using
     * it.
     */
    private RecyclerView.Adapter<Row> adapter;

    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> changed) {
            // SDK callbacks are moved to the UI thread before they touch contacts, because the
            // adapter reads that list while binding.
            onUi(() -> {
                // Each changed session replaces any older entry with the same type and id, so a
                // session is never listed twice. A new session is simply added.
                for (RecentContact rc : changed) {
                    removeContact(rc);
                    contacts.add(rc);
                }
                // Changed sessions were appended at the end, so the list is resorted newest first.
                sortAndShow();
            });
        }
    };

    private final Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact rc) {
            onUi(() -> {
                removeContact(rc);
                // A deletion does not change the order of the remaining sessions, so no resort is
                // needed.
                adapter.notifyDataSetChanged();
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        View statusBar = new View(context);
        statusBar.setId(R.id.immersion_status_bar_view);
        root.addView(statusBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        TextView title = text(context, 18, "#333333");
        title.setText("消息");
        title.setGravity(Gravity.CENTER);
        title.getPaint().setFakeBoldText(true);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter<Row>() {
            @Override
            public Row onCreateViewHolder(ViewGroup parent, int viewType) {
                return new Row(parent.getContext());
            }

            @Override
            public void onBindViewHolder(Row holder, int position) {
                // The first six positions are entry rows, and each later position is a session.
                if (position < TITLES.length) {
                    bindEntry(holder, position);
                } else {
                    bindSession(holder, contacts.get(position - TITLES.length));
                }
            }

            @Override
            public int getItemCount() {
                // The six entry rows are always present, even before login or with no sessions.
                return TITLES.length + contacts.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Zero height with weight 1 lets the list fill all the space below the title.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    protected int setLayoutResourceID() {
        // The view comes from onCreateView, not from a layout resource.
        return 0;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return null;
    }

    @Override
    protected void intData() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deleteObserver, true);
        // loadContacts calls the adapter without a null check, so this must run after
        // onCreateView.
        loadContacts();
    }

    @Override
    protected void bindEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entry rows are reread on every resume, so notices cached while another screen was open,
        // and read marks set by openEntry, show on return.
        loadEntries();
    }

    @Override
    public void onDestroyView() {
        // The observers are removed with the same objects that were registered, so SDK callbacks
        // stop reaching this list.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(deleteObserver, false);
        super.onDestroyView();
    }

    private void loadContacts() {
        // Clears the list at once, so an account change never shows the previous account's
        // sessions. When getUser_2() returns null, the list stays empty.
        contacts.clear();
        adapter.notifyDataSetChanged();
        if (MyApplication.getApplication().getUser_2() == null) {
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                onUi(() -> {
                    // The query result replaces the whole list rather than being merged. A null
                    // result leaves the list empty.
                    contacts.clear();
                    if (result != null) {
                        contacts.addAll(result);
                    }
                    sortAndShow();
                });
            }
        });
    }

    /** Reads each entry's cached notices: the newest one and how many are unread. */
    private void loadEntries() {
        // With no mContext the cache cannot be read, so latest and unread keep their previous
        // values.
        if (mContext == null) {
            return;
        }
        for (int i = 0; i < TITLES.length; i++) {
            // Each entry is reset first, so an entry whose cache is now empty goes back to its
            // placeholder text.
            latest[i] = null;
            unread[i] = 0;
            JSONArray list = cached(i);
            if (list == null || list.isEmpty()) {
                continue;
            }
            // Interactions are stored newest first, the other lists newest last.
            latest[i] = list.getJSONObject(i == INTERACT ? 0 : list.size() - 1);
            // The loop condition skips official notices entirely. Other entries count items whose
            // read field is false or missing. Example: three items, one marked read true, gives an
            // unread count of 2.
            for (int j = 0; i != OFFICIAL && j < list.size(); j++) {
                if (!list.getJSONObject(j).getBooleanValue("read")) {
                    unread[i]++;
                }
            }
        }
        if (adapter != null) {
            // Only the six entry rows are rebound. Session rows are left alone.
            adapter.notifyItemRangeChanged(0, TITLES.length);
        }
    }

    private JSONArray cached(int entry) {
        // Customer service has no cache key, so it always reads as having no notices.
        if (CACHE_KEYS[entry] == null) {
            return null;
        }
        // Keys are per account (the prefix plus the current account), so each account sees only
        // its own cached notices.
        String json = ACache.get(mContext).getAsString(CACHE_KEYS[entry] + Preferences.getUserAccount());
        // An empty or missing string yields null instead of being parsed.
        return TextUtils.isEmpty(json) ? null : JSON.parseArray(json);
    }

    private void bindEntry(Row row, int entry) {
        row.avatar.setVisibility(View.GONE);
        row.icon.setVisibility(View.VISIBLE);
        // The round icon shows the first character of the title, tinted with the entry's colour
        // from COLORS.
        row.icon.setText(TITLES[entry].substring(0, 1));
        ((GradientDrawable) row.icon.getBackground()).setColor(Color.parseColor(COLORS[entry]));
        row.name.setText(TITLES[entry]);
        JSONObject item = latest[entry];
        // Official notices show their title, and the other entries show their content.
        String content = item == null ? null : item.getString(entry == OFFICIAL ? "title" : "content");
        row.content.setText(item == null ? (entry == SERVICE ? "有问题请联系客服" : "暂无新消息通知") : content);
        // Uses the time field when present, otherwise operateTime. A value of 0 (no item, or
        // neither field set) leaves the time blank.
        long time = item == null ? 0 : (item.containsKey("time") ? item.getLongValue("time") : item.getLongValue("operateTime"));
        row.time.setText(time > 0 ? TimeTransform.formatTimeNowadayIM(time) : "");
        showBadge(row, unread[entry]);
        row.itemView.setOnClickListener(v -> {
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                return;
            }
            openEntry(entry);
        });
    }

    private void openEntry(int entry) {
        if (entry == SERVICE) {
            // Opens a customer-service chat with Common.customerID, or with the fixed id bars_user
            // when that is empty.
            NimUIKit.startCustomerServiceSession(mContext, TextUtils.isEmpty(Common.customerID) ? "bars_user" : Common.customerID);
            return;
        }
        // The order and table screens do not mark their notices read, so opening them does.
        JSONArray list = cached(entry);
        // entry <= 1 covers only orders (0) and tables (1). Every cached item is marked read and
        // the list is written back under the same key, so the badge clears on the next
        // loadEntries.
        if (list != null && entry <= 1) {
            for (int j = 0; j < list.size(); j++) {
                list.getJSONObject(j).put("read", true);
            }
            ACache.get(mContext).put(CACHE_KEYS[entry] + Preferences.getUserAccount(), list.toJSONString());
        }
        // SCREENS[entry] is not null here, because customer service already returned above.
        startActivity(new Intent(mContext, SCREENS[entry]).putExtra("title", TITLES[entry]));
    }

    private void bindSession(Row row, RecentContact rc) {
        // Rows are reused for both entries and sessions, so each bind sets the visibility of both
        // the icon and the avatar.
        row.icon.setVisibility(View.GONE);
        row.avatar.setVisibility(View.VISIBLE);
        String name = null;
        // Team sessions take their name and icon from the team provider, and other sessions take
        // them from the user info provider. A team or user that cannot be found leaves the name
        // null.
        if (rc.getSessionType() == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(rc.getContactId());
            name = team == null ? null : team.getName();
            row.avatar.loadTeamIconByTeam(team);
        } else {
            UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(rc.getContactId());
            name = user == null ? null : user.getName();
            row.avatar.loadBuddyAvatar(rc.getContactId());
        }
        // Falls back to the contact id when no name is known.
        row.name.setText(TextUtils.isEmpty(name) ? rc.getContactId() : name);
        row.content.setText(digest(rc));
        row.time.setText(TimeTransform.formatTimeNowadayIM(rc.getTime()));
        showBadge(row, rc.getUnreadCount());
        row.itemView.setOnClickListener(v -> {
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                return;
            }
            // The session's unread count is cleared in the SDK before the chat screen is opened.
            NIMClient.getService(MsgService.class).clearUnreadCount(rc.getContactId(), rc.getSessionType());
            if (rc.getSessionType() == SessionTypeEnum.Team) {
                NimUIKit.startTeamSession(mContext, rc.getContactId());
            } else {
                NimUIKit.startP2PSession(mContext, rc.getContactId());
            }
        });
    }

    /**
     * Image, audio, video, location and file messages get a bracketed type label. Any other type
     * shows the session's content, or [消息] when that is empty.
     */
    private static String digest(RecentContact rc) {
        MsgTypeEnum type = rc.getMsgType();
        if (type == MsgTypeEnum.image) {
            return "[图片]";
        } else if (type == MsgTypeEnum.audio) {
            return "[语音]";
        } else if (type == MsgTypeEnum.video) {
            return "[视频]";
        } else if (type == MsgTypeEnum.location) {
            return "[位置]";
        } else if (type == MsgTypeEnum.file) {
            return "[文件]";
        }
        return TextUtils.isEmpty(rc.getContent()) ? "[消息]" : rc.getContent();
    }

    private static void showBadge(Row row, int count) {
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the same
        // whether or not it shows. Counts above 99 are capped, so 150 displays as 99+.
        row.badge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        row.badge.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void removeContact(RecentContact rc) {
        for (Iterator<RecentContact> it = contacts.iterator(); it.hasNext(); ) {
            RecentContact old = it.next();
            // Matches on session type and contact id together, so the same id used by a team and
            // by a person counts as two sessions. Every match is removed, not just the first.
            if (old.getSessionType() == rc.getSessionType() && old.getContactId().equals(rc.getContactId())) {
                it.remove();
            }
        }
    }

    private void sortAndShow() {
        // Comparing b before a sorts by time in descending order, so the newest session comes
        // first.
        Collections.sort(contacts, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onUi(Runnable action) {
        // Does nothing when the fragment is detached or the view has not been built. runOnUiThread
        // runs the action at once when already on the UI thread.
        if (mContext != null && adapter != null) {
            mContext.runOnUiThread(action);
        }
    }

    /**
     * Any of these bus tags rereads the entry cache on the main thread. The Boolean payload is
     * ignored.
     */
    @Subscribe(tags = {@Tag("im_message_order"), @Tag("im_message_table"), @Tag("im_message_interact"),
            @Tag("im_message_post"), @Tag("im_message_official"), @Tag("im_message_count")}, thread = EventThread.MAIN_THREAD)
    public void onCenterMessage(Boolean refresh) {
        loadEntries();
    }

    /**
     * On login or logout, sessions are requeried from the SDK and entries are reread under the new
     * account's cache keys.
     */
    @Subscribe(tags = {@Tag("login_success_update"), @Tag("logout_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onAccountChanged(Boolean refresh) {
        loadContacts();
        loadEntries();
    }

    private static int dp(Context context, int dp) {
        // Truncates rather than rounds. For example, 18dp at density 2.75 gives 49, not 50.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private static TextView text(Context context, int sp, String color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    /** One list row: avatar (or an entry's round initial), name, digest, time and unread badge. */
    private static class Row extends RecyclerView.ViewHolder {
        /**
         * The avatar and icon share the left slot, and each bind shows one and hides the other.
         */
        final HeadImageViewDef avatar;
        final TextView icon, name, content, time, badge;

        /**
         * Builds the row in code. A 48dp avatar and an equally sized round icon come first, then
         * the name and digest, then a right column with the time above the badge.
         */
        Row(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            root.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(context, 12), size = dp(context, 48);
            root.setPadding(pad, pad, pad, pad);
            avatar = new HeadImageViewDef(context);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            icon = text(context, 18, "#FFFFFF");
            icon.setGravity(Gravity.CENTER);
            // Each row gets its own GradientDrawable, which lets bindEntry cast the background and
            // tint it per entry without changing other rows.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            icon.setBackground(circle);
            root.addView(icon, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            name = text(context, 16, "#333333");
            name.setSingleLine(true);
            content = text(context, 13, "#999999");
            content.setSingleLine(true);
            content.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(name);
            texts.addView(content);
            // Zero width with weight 1 gives the text column all the space left beside the fixed
            // avatar and the side column, so a long digest is cut off with an ellipsis instead of
            // pushing the time out.
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            time = text(context, 12, "#999999");
            badge = text(context, 11, "#FFFFFF");
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(context, 18));
            badge.setPadding(dp(context, 4), 0, dp(context, 4), 0);
            GradientDrawable red = new GradientDrawable();
            red.setCornerRadius(dp(context, 9));
            red.setColor(Color.parseColor("#FF5364"));
            badge.setBackground(red);
            side.addView(time);
            side.addView(badge);
            root.addView(side);
        }
    }
}
