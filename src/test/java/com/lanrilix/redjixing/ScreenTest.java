package com.lanrilix.redjixing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.util.PreferenceManager;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Base of the bar, order and shopping screen tests: the backend on MockWebServer and ways to work the views. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    protected TestBackend backend;

    @Before
    public void startBackend() throws Exception {
        // PreferenceManager keeps the first test's preferences in a static; point it at this test's.
        ReflectionHelpers.setStaticField(PreferenceManager.class, "mSharedPreferences", null);
        PreferenceManager.init(RuntimeEnvironment.getApplication());
        backend = new TestBackend().start();
        unguard();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /** The body of the first request to the path, once it has arrived. */
    protected String sent(String path) {
        return TestBackend.body(backend.await(path));
    }

    protected static String text(Activity activity, int id) {
        return ScreenHelp.text(activity, id);
    }

    protected static View item(RecyclerView list, int position) {
        return ScreenHelp.item(list, position);
    }

    protected static void awaitToast(final String text) {
        TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the activity started next; fails unless it is of the given class. */
    protected static Intent opened(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Cancels the order on its detail screen: a refused cancel keeps the screen, a done one closes it. */
    protected void cancelOrder(Activity activity, String orderId) {
        backend.fail("order/order/canclePayOrder", "500", "too late");
        activity.findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        Assert.assertTrue(sent("order/order/canclePayOrder").contains(orderId));
        awaitToast("too late");
        Assert.assertFalse(activity.isFinishing());

        unguard();
        backend.reply("order/order/canclePayOrder", "{}");
        activity.findViewById(R.id.tv_cancel_order).performClick();
        confirm();
        TestBackend.idleUntil(activity::isFinishing);
        awaitToast("取消订单成功");
    }

    /** Confirms the showing TipsDialog. */
    protected static void confirm() {
        unguard();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    protected static void unguard() {
        ScreenHelp.unguard();
    }

    /** Taps a pay button, waits for the wallet balance (200.00) in the pay popup, picks a way and confirms. */
    protected static void pay(View goPay, int way) {
        goPay.performClick();
        TestBackend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView balance = popup.getContentView().findViewById(R.id.tv_balance);
        TestBackend.idleUntil(() -> balance.getText().toString().contains("200.00"));
        popup.getContentView().findViewById(way).performClick();
        unguard();
        popup.getContentView().findViewById(R.id.ll_confirm).performClick();
    }

    /** Types digits on the showing pay-password keyboard. */
    protected static void typePassword(String digits) {
        Dialog keyboard = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.password_input) != null) {
                keyboard = dialog;
            }
        }
        ScreenHelp.typePassword(keyboard, digits);
    }
}
