/*
 * Checks that BdEntryActivity finishes during its own setup, with no intent extras and no user
 * input.
 */
package com.lanrilix.redjixing.bdopen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BdEntryActivityTest {

    @Test
    public void finishesAtOnceWhenStarted() {
        Activity activity = Robolectric.buildActivity(BdEntryActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
