/*
 * Drives the wealth-level screen through three cases in one test against the backend from
 * CommunityScreens. First, pin p2 makes the screen query otherWealth with that pin as id and
 * render the top level. Next, pin pin1 makes it query wealthDetail instead. Last, a refused
 * otherWealth query must surface as a toast. The cases share one backend in order, so each stub
 * has to be set before the screen that reads it opens.
 */
package com.lanrilix.redjixing.activity.mine.level;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.lanrilix.redjixing.CommunityScreens;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wealth level of another user (top level), of a user without a level, and a refused query. */
@RunWith(RobolectricTestRunner.class)
public class LevelWealthActivityTest extends CommunityScreens {

    @Test
    public void otherUserAtTopLevelNoLevelAndRefusal() throws Exception {
        // isMax YES is what the checks below tie to the max-level text, the hidden next-level
        // label and a full progress bar of 100. num 9 is shown as LV.9.
        backend.reply("platform/userInfo/otherWealth", "{\"num\":9,\"alias\":\"至尊\",\"icon\":\"/w.svga\",\"isMax\":\"YES\",\"consumeAmount\":99999}")
                .reply("platform/userInfo/wealthDetail", "{\"num\":0}");
        LevelWealthActivity other = TestBackend.open(LevelWealthActivity.class, new Intent().putExtra("pin", "p2"));
        assertEquals("p2", new JSONObject(TestBackend.body(backend.await("platform/userInfo/otherWealth"))).getString("id"));
        TestBackend.idleUntil(() -> "当前等级已达到最大等级".equals(text(other.findViewById(R.id.tv_distance_value))));
        assertEquals("LV.9", text(other.findViewById(R.id.tv_level)));
        assertEquals(View.GONE, other.findViewById(R.id.tv_distance_level).getVisibility());
        assertEquals(100, ((ProgressBar) other.findViewById(R.id.progressBar)).getProgress());

        LevelWealthActivity mine = TestBackend.open(LevelWealthActivity.class, new Intent().putExtra("pin", "pin1"));
        backend.await("platform/userInfo/wealthDetail");
        // A detail reply with num 0 is expected to hide the whole level block.
        TestBackend.idleUntil(() -> mine.findViewById(R.id.rl_level).getVisibility() == View.GONE);

        // otherWealth is switched to a failure only after the first screen was served, so only the
        // p3 screen meets it.
        backend.fail("platform/userInfo/otherWealth", "\"500\"", "用户不存在");
        TestBackend.open(LevelWealthActivity.class, new Intent().putExtra("pin", "p3"));
        TestBackend.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
