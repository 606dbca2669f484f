/*
 * Covers the bar's review list and its merchant introduction page. reviews() queues one reply for
 * the review query, opens the list for bar b1 and waits for three query requests, one for each
 * tab: all, with pictures and low score. Every tab gets the same reply, so each tab count reads
 * the same total of 12. evalBodies() collects the recorded bodies of those queries from the
 * backend's request log, and row() reads a text view from one row of a tab page. The last test
 * needs no backend and checks that the introduction text is shown and that back finishes the
 * screen.
 */
package com.lanrilix.redjixing.activity.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.FilesBean;
import com.previewlibrary.GPreviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

/** Merchant introduction and the user reviews of a bar (three filtered tabs). */
public class BarInfoJobsTest extends ScreenTest {

    /**
     * Holds two reviews with a total count of 12. The second review is flagged anonymous, so its
     * nickname has to be replaced.
     */
    private static final String REVIEWS = "{\"totalCount\":12,\"list\":[{\"nickName\":\"Amy\",\"content\":\"Great music\","
            + "\"createTime\":\"2026-12-01 21:00:00\",\"score\":4.5,\"cpa\":120},"
            + "{\"nickName\":\"Bob\",\"anonymous\":1,\"content\":\"Loud\",\"createTime\":\"2026-12-02 21:00:00\",\"score\":2}]}";

    private UserEvaluationListActivity reviews(String data) {
        backend.reply("platform/eval/query", data);
        final UserEvaluationListActivity activity = TestBackend.open(UserEvaluationListActivity.class, new Intent().putExtra("barId", "b1"));
        // Waiting on three bodies rather than on views makes sure every tab page has sent its
        // first query before the assertions read the request log.
        TestBackend.idleUntil(() -> evalBodies().size() == 3);
        return activity;
    }

    private List<String> evalBodies() {
        List<String> bodies = new ArrayList<>();
        for (RecordedRequest request : backend.requests) {
            // Matching by path suffix ignores whatever base path comes before the endpoint.
            if (request.getPath().endsWith("platform/eval/query")) {
                bodies.add(TestBackend.body(request));
            }
        }
        return bodies;
    }

    private static String row(View page, int position, int view) {
        return ((TextView) item((RecyclerView) page.findViewById(R.id.recycleView), position).findViewById(view)).getText().toString();
    }

    @Test
    public void reviewsLoadForEachTabWithCounts() {
        final UserEvaluationListActivity activity = reviews(REVIEWS);
        String all = String.join("|", evalBodies());
        // The picture and low-score flags sit in different tabs' requests, so they are checked on
        // the joined bodies. Each body on its own must carry the bar id and ask for page 0 with
        // size 20.
        assertTrue(all, all.contains("\"isHaveImg\":\"YES\"") && all.contains("\"isLowerScore\":\"YES\""));
        for (String body : evalBodies()) {
            assertTrue(body, body.contains("\"barId\":\"b1\"") && body.contains("\"page\":0") && body.contains("\"size\":20"));
        }
        TestBackend.idleUntil(() -> "全部(12)".equals(text(activity, R.id.tv_all)) && "有图(12)".equals(text(activity, R.id.tv_figure))
                && "低分(12)".equals(text(activity, R.id.tv_low_grade)));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Child 0 of the pager is the all-reviews page.
        View page = pager.getChildAt(0);
        assertEquals("Amy", row(page, 0, R.id.tv_nick));
        assertEquals("Great music", row(page, 0, R.id.tv_content));
        // Bob has anonymous set to 1, so his row shows the anonymous label instead of his
        // nickname.
        assertEquals("匿名用户", row(page, 1, R.id.tv_nick));

        // Tapping the low-score tab moves the pager to page 2 and moves the selected state from
        // the all tab to the low-score tab.
        activity.findViewById(R.id.tv_low_grade).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_low_grade).isSelected());
        assertTrue(!activity.findViewById(R.id.tv_all).isSelected());
    }

    @Test
    public void tappingReviewPictureOpensPreviewAtIt() {
        UserEvaluationListActivity activity = reviews("{\"totalCount\":1,\"list\":[{\"nickName\":\"Amy\",\"createTime\":\"2026-12-01 21:00:00\","
                + "\"resList\":[{\"content\":\"/p1.jpg\",\"type\":1},{\"content\":\"/p2.jpg\",\"type\":1}]}]}");
        View page = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        // The list is filled asynchronously, so the test waits for the one review row before
        // reaching into it.
        TestBackend.idleUntil(() -> ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter().getItemCount() == 1);
        ViewGroup pictures = item((RecyclerView) page.findViewById(R.id.recycleView), 0).findViewById(R.id.multiView);
        // Tapping the second of two pictures opens the preview at position 1. The preview gets the
        // full list of image paths, each path resolved to a complete upload URL.
        pictures.getChildAt(1).performClick();
        Intent preview = opened(activity, GPreviewActivity.class);
        assertEquals(1, preview.getIntExtra("position", 0));
        ArrayList<FilesBean> files = preview.getParcelableArrayListExtra("imagePaths");
        assertEquals("https://upload.example/p2.jpg", files.get(1).getUrl());
    }

    @Test
    public void barWithoutReviewsShowsEmptyTipAfterRefresh() {
        UserEvaluationListActivity activity = reviews(REVIEWS);
        View page = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
        // Clearing the log and queueing an empty reply means the pull-to-refresh sees zero reviews
        // and sent() sees only the new request.
        backend.requests.clear();
        backend.reply("platform/eval/query", "{\"totalCount\":0,\"list\":[]}");
        ((SmartRefreshLayout) page.findViewById(R.id.layout_refresh)).autoRefresh();
        // With a total of 0 the empty layout and its tip appear, and the adapter is left with no
        // rows.
        TestBackend.idleUntil(() -> page.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("此处空空如也～", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void introductionShowsTextAndBackCloses() {
        BusinessesIntroduceActivity activity = TestBackend.open(BusinessesIntroduceActivity.class,
                new Intent().putExtra("introduce", "Live jazz every night"));
        assertEquals("Live jazz every night", text(activity, R.id.tv_introduce));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
