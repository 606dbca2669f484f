/*
 * Drives the bar search screen and the city picker against the shared backend, which gives each
 * path the reply a test sets. The tests check the JSON the screens send, what they start or
 * return, and how they show failures. Request bodies and list rows are read through the helpers
 * ScreenTest provides.
 */
package com.lanrilix.redjixing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Finding a bar: the search screen (HomeSearchActivity) and the city picker (CityActivity). */
public class BarFindingJobsTest extends ScreenTest {

    @Test
    public void searchingByNameListsBarsThatOpenTheirDetail() {
        // The hot-name request is answered too, so the screen does not get the default failure for
        // it. The bar query returns one bar, b1.
        backend.reply("platform/index/queryHotName", "{\"list\":[\"Blue\"]}")
                .reply("platform/bar/query", "{\"list\":[{\"id\":\"b1\",\"name\":\"Blue Note\",\"tags\":[]}]}");
        final HomeSearchActivity activity = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("Blue");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search must send the typed name with the first page (0) and a page size of 20.
        String body = sent("platform/bar/query");
        assertTrue(body, body.contains("\"name\":\"Blue\"") && body.contains("\"page\":0") && body.contains("\"size\":20"));
        // The bar row sits at adapter position 1. Clicking it must open the detail screen for b1.
        item((RecyclerView) activity.findViewById(R.id.recycleView), 1).performClick();
        assertEquals("b1", opened(activity, BarDetailActivity.class).getStringExtra("barId"));

        // Clearing the recorded requests makes later lookups see only the second search.
        backend.requests.clear();
        // Replacing the reply with a failure checks that a failed search shows the empty-result
        // tip rather than keeping the old list.
        backend.fail("platform/bar/query", "500", "down");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.idleUntil(() -> "未搜索到相关内容~".equals(text(activity, R.id.tv_tip)));
    }

    @Test
    public void pickingACityByFilterReturnsItsNameCodeAndPlace() {
        // The location string holds latitude then longitude, as the longitude assertion of 120.1
        // for the first city shows.
        backend.reply("platform/region/queryCity", "{\"list\":[{\"name\":\"杭州\",\"cityCode\":\"330100\",\"location\":\"30.2,120.1\"},"
                + "{\"name\":\"北京\",\"cityCode\":\"110100\",\"location\":\"39.9,116.4\"}]}");
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycleView);
        // Two cities give an item count of 3, so the adapter holds one item beyond the city rows.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) activity.findViewById(R.id.et_search)).setText("杭");
        // The filter keeps only the city that matches, so the count drops to 2: that city plus the
        // extra item.
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // Position 1 is the remaining city. Clicking it must finish the picker with RESULT_OK and
        // its name, region number and longitude.
        item(list, 1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州", shadowOf(activity).getResultIntent().getStringExtra("city"));
        assertEquals("330100", shadowOf(activity).getResultIntent().getStringExtra("regionNo"));
        assertEquals(120.1, shadowOf(activity).getResultIntent().getDoubleExtra("longitude", 0), 0.001);
    }

    @Test
    public void typingWhenTheCitiesFailedToLoadKeepsTheScreen() {
        backend.fail("platform/region/queryCity", "500", "down");
        CityActivity activity = Robolectric.buildActivity(CityActivity.class).setup().get();
        // Waiting until the failed request has reached the server makes the typing below happen
        // after the load has failed.
        backend.await("platform/region/queryCity");
        ((EditText) activity.findViewById(R.id.et_search)).setText("杭");
        // Filtering with no city list loaded must leave the picker open.
        assertFalse(activity.isFinishing());
    }
}
