/*
 * Tests the review form for order o4 at bar b1. A star icon sets the score, and fill then writes
 * the text and the per-head spend and presses publish. The valid path expects a save request with
 * the score, spend, order id, bar id and anonymous flag NO, followed by the result screen. The
 * invalid path makes one rejected attempt per check: no stars, short text, a zero spend and an
 * unparsable spend, and then a server refusal.
 */
package com.lanrilix.redjixing.activity.mine.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppraiseActivityTest extends ScreenTest {

    private AppraiseActivity activity;

    private void open() {
        TestBackend.signIn("client");
        activity = Robolectric.buildActivity(AppraiseActivity.class, new Intent()
                .putExtra("id", "o4").putExtra("barId", "b1").putExtra("barName", "Blue")).setup().get();
    }

    /**
     * Each fill ends in its own publish click, so the invalid-input test can repeat it on the same
     * open screen.
     */
    private void fill(String content, String spend) {
        ((EditText) activity.findViewById(R.id.edt_content)).setText(content);
        ((EditText) activity.findViewById(R.id.edt_per_money)).setText(spend);
        unguard();
        activity.findViewById(R.id.tv_publish).performClick();
    }

    @Test
    public void reviewWithStarsTextAndSpendIsSavedAndResultShown() {
        open();
        // iv_four gives the score 4 that appears in the saved body.
        activity.findViewById(R.id.iv_four).performClick();
        backend.reply("platform/eval/save", "4");
        fill("Great music and friendly staff all night", "120");
        confirm();
        String body = sent("platform/eval/save");
        // The spend 120 is sent as 120.0, so it goes through a decimal conversion before sending.
        // The order id travels as toId.
        assertTrue(body, body.contains("\"score\":\"4\"") && body.contains("\"cpa\":\"120.0\"") && body.contains("\"toId\":\"o4\"")
                && body.contains("\"barId\":\"b1\"") && body.contains("\"anonymous\":\"NO\""));
        TestBackend.idleUntil(activity::isFinishing);
        opened(activity, AppraiseResultActivity.class);
        awaitToast("评价成功");
    }

    @Test
    public void reviewNeedsStarsLongTextAndSpendAndShowsRefusal() {
        open();
        // The text is long enough, so the missing star rating is the only reason for this refusal.
        fill("Long enough text for the review here", "50");
        awaitToast("请选择评价星级");
        activity.findViewById(R.id.iv_two).performClick();
        // too short has 9 characters, under the 15-character minimum named in the toast.
        fill("too short", "50");
        awaitToast("请至少填写15字评价");
        // A spend of 0 and a lone dot get the same spend-required toast, so a zero amount or one
        // that cannot be read counts as missing.
        fill("Long enough text for the review here", "0");
        awaitToast("请填写人均消费");
        fill("Long enough text for the review here", ".");
        awaitToast("请填写人均消费");
        // None of the four rejected attempts may reach the save endpoint.
        assertNull(backend.find("platform/eval/save"));

        backend.fail("platform/eval/save", "500", "already reviewed");
        fill("Long enough text for the review here", "50");
        // confirm is still needed after a valid fill, so the save request goes out only after that
        // confirmation.
        confirm();
        awaitToast("already reviewed");
        assertFalse(activity.isFinishing());
    }
}
