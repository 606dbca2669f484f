/*
 * Drives PayPassCommonUtil's pay-password dialog under Robolectric. The shared instance's init
 * shows a dialog whose title follows the pay type or a given description, and whose amount has two
 * decimals. Typed digits go to the OnDoneListener, whose return value decides whether the dialog
 * closes. The dismiss listener then reports whether the close counts as paid. When a listener is
 * set for other items, it takes the close button's click instead of closing.
 */
package com.basic.modular.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.R;
import com.lanrilix.redjixing.ScreenHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The pay-password dialog as the order, recharge and red-packet screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.basic.modular.BaseApplication.class)
public class PayPassCommonUtilTest {

    private Activity activity;
    /**
     * Every password the done listener received, in order; JUnit makes a new test object for each
     * test, so both lists start empty.
     */
    private final List<String> entered = new ArrayList<>();
    /**
     * The isPay value of each dismiss report, in order.
     */
    private final List<Boolean> dismissed = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog open(PayPassCommonUtil util, final boolean closeOnDone) {
        // Amount 88.8 and pay type 0; returning closeOnDone tells the util whether to close after
        // an entry.
        util.init(activity, 88.8, 0, new PayPassCommonUtil.OnDoneListener() {
            @Override
            public boolean onDone(String password) {
                entered.add(password);
                return closeOnDone;
            }
        });
        util.setDismissListener(new PayPassCommonUtil.DismissListener() {
            @Override
            public void dismiss(boolean isPay) {
                dismissed.add(isPay);
            }
        });
        // init shows the dialog, so the latest dialog shown is this one.
        return ShadowDialog.getLatestDialog();
    }

    /** The dismiss listener runs from the main looper. */
    private void awaitDismissed(int count) {
        // Idles the main looper for up to ten seconds until the expected reports arrive, then
        // fails if the count differs.
        long deadline = System.currentTimeMillis() + 10000;
        while (dismissed.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, dismissed.size());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void titleFollowsPayTypeOrDescAndMoneyHasTwoDecimals() {
        PayPassCommonUtil util = PayPassCommonUtil.getInstance();
        // Pay type 1 asks for the bank card password, and 12.5 is shown as 12.50.
        util.init(activity, 12.5, 1, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入银行卡密码", text(dialog, R.id.tv_title));
        assertEquals("12.50", text(dialog, R.id.tv_money));
        // Type 7 gets the general pay password title, and the String overload shows the given
        // description as the title.
        util.init(activity, 1, 7, null);
        assertEquals("请输入支付密码", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        util.init(activity, 1, "提现到银行卡", null);
        assertEquals("提现到银行卡", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
    }

    @Test
    public void wrongPasswordIsClearedForRetryAndPaymentClosesAsPaid() {
        PayPassCommonUtil util = PayPassCommonUtil.getInstance();
        // The done listener returns false, so the six digits are reported but the dialog stays
        // open.
        Dialog dialog = open(util, false);
        ScreenHelp.typePassword(dialog, "123456");
        assertTrue(dialog.isShowing());
        // the screen's failure path: not paid, input cleared
        util.setPayStatus(false);
        util.clearPassword();
        ScreenHelp.typePassword(dialog, "654321");
        // Closing after that entry is reported as paid, even though the status was set to false
        // after the first entry.
        util.dismiss();
        awaitDismissed(1);

        assertEquals(2, entered.size());
        assertEquals("654321", entered.get(1));
        assertFalse(dialog.isShowing());
        assertEquals(true, dismissed.get(0));
    }

    @Test
    public void closeWithoutEntryIsNotPaidUnlessAnotherActionTakesTheClose() {
        PayPassCommonUtil util = PayPassCommonUtil.getInstance();
        Dialog dialog = open(util, true);
        final List<View> other = new ArrayList<>();
        util.setOnOtherItemClickListener(new PayPassCommonUtil.OnOtherItemClickListener() {
            @Override
            public void onOtherItemClick(View v) {
                other.add(v);
            }
        });
        // With an other-item listener set, the close button goes to it and the dialog stays open.
        dialog.findViewById(R.id.iv_close).performClick();
        assertEquals(1, other.size());
        assertTrue(dialog.isShowing());

        // Opening again through init drops that listener, so the same button now closes the
        // dialog, reports not paid, and no longer reaches the old listener.
        dialog = open(util, true);
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        awaitDismissed(1);
        assertEquals(1, other.size());
        assertTrue(entered.isEmpty());
        assertEquals(false, dismissed.get(0));
    }
}
