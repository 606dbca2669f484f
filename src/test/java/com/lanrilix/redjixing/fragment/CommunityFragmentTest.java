/*
 * Exercises the community tab of MainActivity with the backend and the tap, text, row and started
 * helpers inherited from CommunityScreens. open() accepts the user agreement, opens MainActivity,
 * taps the community entry and keeps the CommunityFragment's view in page. find() walks the
 * fragment tree depth first, so nested pages such as NearFragment or CircleInnerFragment can be
 * reached. Each test stubs the server paths it needs with reply or fail before open(). It then
 * waits on requests and on list adapters with idleUntil, because loads finish after the taps
 * return.
 */
package com.lanrilix.redjixing.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.BaseApplication;
import com.basic.modular.util.Preferences;
import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.LookNearActivity;
import com.lanrilix.redjixing.activity.circle.CircleCenterActivity;
import com.lanrilix.redjixing.activity.circle.CreateCircleActivity;
import com.lanrilix.redjixing.activity.circle.SearchCircleActivity;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.activity.dynamic.PublishDynamicActivity;
import com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.fragment.community.NearFragment;
import com.lanrilix.redjixing.fragment.community.attention.AttentionCircleFragment;
import com.lanrilix.redjixing.fragment.community.attention.DynamicFragment;
import com.lanrilix.redjixing.fragment.community.circle.CircleInnerFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The community tab of MainActivity with its attention, near and circle pages. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest extends CommunityScreens {

    /**
     * Reassigned by every open(), so after a second open() in one test both this and page point at
     * the new screen.
     */
    private MainActivity activity;
    private View page;

    private void open() {
        Preferences.saveUserAgreement(true);
        activity = TestBackend.open(MainActivity.class, new Intent());
        activity.findViewById(R.id.ll_community).performClick();
        page = find(activity.getSupportFragmentManager(), CommunityFragment.class).getView();
    }

    /**
     * Searches depth first: a fragment of the wanted type is returned, otherwise its child manager
     * is searched. Returns null when nothing matches, and the callers then throw on getView().
     */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            T found = type.isInstance(f) ? type.cast(f) : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Resolves a view inside the first fragment of the given type found anywhere in the tree.
     */
    private View view(Class<? extends Fragment> fragment, int id) {
        return find(activity.getSupportFragmentManager(), fragment).getView().findViewById(id);
    }

    @Test
    public void sendOnNearPageOpensPublishDynamicAndWithoutUserLogin() {
        open();
        // Switches to the near page first; there tv_send opens PublishDynamicActivity while a user
        // is signed in.
        tap(page.findViewById(R.id.tv_near));
        tap(page.findViewById(R.id.tv_send));
        assertNotNull(started(activity, PublishDynamicActivity.class));
        // With the user cleared, the same button routes to the phone login screen.
        BaseApplication.getApplication().setUser(null);
        tap(page.findViewById(R.id.tv_send));
        assertNotNull(started(activity, LoginPhoneNormalActivity.class));
    }

    @Test
    public void createCircleAsksServerFirstAndShowsItsRefusal() {
        // showCreate answers true, so the circle page shows the create button. savePre first fails
        // with code "500" and the message 已达上限, which must be toasted.
        backend.reply("sns/postbar/showCreate", "true").fail("sns/postbar/savePre", "\"500\"", "已达上限");
        open();
        // showCreate is awaited before the circle page is shown, so the button label reflects the
        // reply.
        backend.await("sns/postbar/showCreate");
        tap(page.findViewById(R.id.tv_circle));
        assertEquals("创建圈子", text(page.findViewById(R.id.tv_send)));
        tap(page.findViewById(R.id.tv_send));
        backend.await("sns/postbar/savePre");
        TestBackend.idleUntil(() -> "已达上限".equals(ShadowToast.getTextOfLatestToast()));
        // Once savePre answers with an empty object, the same tap opens CreateCircleActivity.
        backend.reply("sns/postbar/savePre", "{}");
        tap(page.findViewById(R.id.tv_send));
        TestBackend.idleUntil(() -> started(activity, CreateCircleActivity.class) != null);
        tap(page.findViewById(R.id.iv_search));
        assertNotNull(started(activity, SearchCircleActivity.class));

        // A new MainActivity, with showCreate now answering false, must hide tv_send on the circle
        // page.
        backend.reply("sns/postbar/showCreate", "false");
        open();
        tap(page.findViewById(R.id.tv_circle));
        TestBackend.idleUntil(() -> page.findViewById(R.id.tv_send).getVisibility() == View.GONE);
    }

    @Test
    public void nearPageListsDynamicsLikesAndOpensOne() throws Exception {
        // One text dynamic with isLike NO is returned; liking it must send its id d1.
        backend.reply("sns/circle/queryNearby", "{\"list\":[{\"id\":\"d1\",\"pin\":\"p2\",\"type\":\"text\",\"content\":\"附近的\","
                + "\"createTime\":\"2026-12-01 10:00:00\",\"isLike\":\"NO\",\"user\":{\"nickName\":\"小红\"}}]}")
                .reply("sns/circle/like", "{}");
        open();
        // The first nearby query asks for page 0 and carries latitude and longitude.
        JSONObject asked = new JSONObject(TestBackend.body(backend.await("sns/circle/queryNearby")));
        assertEquals(0, asked.getInt("page"));
        assertTrue(asked.has("latitude") && asked.has("longitude"));
        RecyclerView list = (RecyclerView) view(NearFragment.class, R.id.recycleView);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("附近的", text(row.findViewById(R.id.tv_content)));
        tap(row.findViewById(R.id.likeButton));
        assertTrue(TestBackend.body(backend.await("sns/circle/like")).contains("\"id\":\"d1\""));
        // Tapping the row opens AttentionDetailsActivity with the whole item serialized as
        // detailBean.
        tap(row);
        assertEquals("d1", ((AttentionItemBean) started(activity, AttentionDetailsActivity.class)
                .getSerializableExtra("detailBean")).getId());
        // The first child of the near page's root view opens LookNearActivity.
        tap(((ViewGroup) find(activity.getSupportFragmentManager(), NearFragment.class).getView()).getChildAt(0));
        assertNotNull(started(activity, LookNearActivity.class));
    }

    @Test
    public void attentionPageListsFollowedDynamicsAndCircles() {
        // An empty attention list makes DynamicFragment show its empty tip, and the
        // followed-circle list returns one circle, pb3.
        backend.reply("sns/circle/queryAttention", "{\"list\":[]}")
                .reply("sns/postbar/attentionPostList", "{\"list\":[{\"id\":\"pb3\",\"name\":\"老友\"}]}");
        open();
        tap(page.findViewById(R.id.tv_attention));
        backend.await("sns/circle/queryAttention");
        TestBackend.idleUntil(() -> "赶紧去附近关注小哥哥小姐姐吧！".equals(text(view(DynamicFragment.class, R.id.tv_tip))));
        RecyclerView circles = (RecyclerView) view(AttentionCircleFragment.class, R.id.recycleView);
        TestBackend.idleUntil(() -> circles.getAdapter().getItemCount() == 1);
        tap(row(circles, 0));
        // A tapped circle row passes its id as postBarId.
        assertEquals("pb3", started(activity, CircleCenterActivity.class).getStringExtra("postBarId"));
    }

    @Test
    public void circlePageListsBestOfficialAndUserCircles() {
        // Every postList request gets the same one-circle reply, whatever filter it carries.
        backend.reply("sns/postbar/postList", "{\"list\":[{\"id\":\"pb1\",\"name\":\"夜猫子\"}]}");
        open();
        tap(page.findViewById(R.id.tv_circle));
        // The circle page sends separate postList requests, and their bodies together must include
        // isBest YES, type OFFICIAL and type SELF.
        TestBackend.idleUntil(() -> backend.requests.size() > 0 && bodies().contains("\"isBest\":\"YES\"")
                && bodies().contains("\"type\":\"OFFICIAL\"") && bodies().contains("\"type\":\"SELF\""));
        RecyclerView best = (RecyclerView) view(CircleInnerFragment.class, R.id.recyclerView);
        TestBackend.idleUntil(() -> best.getAdapter().getItemCount() == 1);
        tap(row(best, 0));
        assertEquals("pb1", started(activity, CircleCenterActivity.class).getStringExtra("postBarId"));
    }

    /**
     * Joins the bodies of every recorded request whose path ends with sns/postbar/postList, so the
     * check above does not depend on the order of the requests.
     */
    private String bodies() {
        StringBuilder all = new StringBuilder();
        for (okhttp3.mockwebserver.RecordedRequest r : backend.requests) {
            if (r.getPath().endsWith("sns/postbar/postList")) {
                all.append(TestBackend.body(r));
            }
        }
        return all.toString();
    }
}
