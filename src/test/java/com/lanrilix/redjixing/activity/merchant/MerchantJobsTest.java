/*
 * Covers the smaller merchant screens while signed in as a merchant: seat order detail,
 * login-password change, the earnings report with its booking detail, and the coupon picker. Each
 * test clears the double-tap guard, starts its own backend and stores a merchant session before
 * opening screens through TestBackend.open. Queued replies feed the screens. The tests check
 * formatted text, posted bodies, clipboard and toast output, the result intents returned to
 * callers, and the sign-out that follows a password change.
 */
package com.lanrilix.redjixing.activity.merchant;

import static com.lanrilix.redjixing.ScreenHelp.item;
import static com.lanrilix.redjixing.ScreenHelp.text;
import static com.lanrilix.redjixing.ScreenHelp.unguard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.google.gson.Gson;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.login.LoginBusinessActivity;
import com.lanrilix.redjixing.bean.MerchantOrderBean;
import com.lanrilix.redjixing.config.preference.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Small merchant screens: seat order detail, password change, earnings report, booking detail, coupons. */
@RunWith(RobolectricTestRunner.class)
public class MerchantJobsTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        // Runs before anything opens, so taps kept from earlier tests cannot block this test's
        // first click.
        unguard();
        backend = new TestBackend().start();
        // Stores a merchant session so the merchant screens open as if the user had logged in.
        TestBackend.signIn("merchant");
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void seatOrderShowsItsDetailAndCopiesThePhone() {
        // The order bean is parsed with Gson from the same JSON shape the server would send.
        MerchantOrderBean bean = new Gson().fromJson("{\"id\":\"s1\",\"seatName\":\"B2\",\"contactName\":\"王\","
                + "\"contactPhone\":\"13900000000\",\"totalAmount\":88,\"seatTime\":\"2024-05-02 21:00:00\"}", MerchantOrderBean.class);
        MerchantOrderSeatDetailActivity activity = TestBackend.open(MerchantOrderSeatDetailActivity.class,
                new Intent().putExtra("orderBean", bean));
        assertEquals("B2", text(activity, R.id.tv_seat));
        // 88 is shown with the currency sign and two decimals. The seat time is reformatted to
        // year/month/day plus hour:minute, and an order with no consume status shows the
        // not-yet-redeemed label.
        assertEquals("¥88.00", text(activity, R.id.tv_price));
        assertEquals("2024年05月02日 21:00", text(activity, R.id.tv_table_date));
        assertEquals("未核销", text(activity, R.id.tv_scan_date));
        // Tapping the phone copies it to the system clipboard and confirms with a toast.
        activity.findViewById(R.id.tv_user_phone).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13900000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("联系人电话复制成功", ShadowToast.getTextOfLatestToast());

        // opened from a scan result or a notification: loaded by id
        backend.reply("order/order/myOrderInfo", "{\"id\":\"s2\",\"seatName\":\"C1\",\"consumeStatus\":\"YES\","
                + "\"consumeDate\":\"2024-05-03 22:30:00\"}");
        // With only an orderId, the screen loads the order from myOrderInfo. consumeStatus YES
        // fills the scan date from consumeDate, and the phone row is hidden.
        MerchantOrderSeatDetailActivity byId = TestBackend.open(MerchantOrderSeatDetailActivity.class,
                new Intent().putExtra("orderId", "s2"));
        assertTrue(TestBackend.body(backend.await("order/order/myOrderInfo")).contains("\"id\":\"s2\""));
        TestBackend.idleUntil(() -> "C1".equals(text(byId, R.id.tv_seat)));
        assertEquals("2024年05月03日 22:30", text(byId, R.id.tv_scan_date));
        assertEquals(View.GONE, byId.findViewById(R.id.tv_user_phone).getVisibility());
    }

    @Test
    public void passwordChangeChecksTheInputsThenSignsOut() {
        // A null intent means the screen opens with no extras.
        ModifyMerchantLoginPasswordActivity activity = TestBackend.open(ModifyMerchantLoginPasswordActivity.class, null);
        EditText old = activity.findViewById(R.id.edt_change_old);
        EditText pass = activity.findViewById(R.id.edt_change_password);
        EditText again = activity.findViewById(R.id.edt_change_password2);
        View save = activity.findViewById(R.id.tv_save);
        // Each row gives old, new and confirm values and the expected toast. The checks run in
        // order: old password trimmed to at least six (" 12345 " trims to five and fails first),
        // new password 6 to 20 long, confirmation present, confirmation equal. No row passes, so
        // no request is sent.
        String[][] refused = {{" 12345 ", "", "", "请输入至少6位数的旧密码"}, {"123456", "abc", "", "请输入6-20位数的新密码"},
                {"123456", "abcdef", "", "请确认新密码"}, {"123456", "abcdef", "abcdeg", "两次输入的新密码不同"}};
        for (String[] input : refused) {
            old.setText(input[0]);
            pass.setText(input[1]);
            again.setText(input[2]);
            save.performClick();
            assertEquals(input[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(backend.find("pass/login/v1/changePass"));

        // After the loop the fields hold 123456, abcdef and abcdeg. Setting the confirmation to
        // abcdef lets every check pass, so this tap reaches the server and gets the queued
        // failure.
        backend.fail("pass/login/v1/changePass", "\"P2\"", "旧密码错误");
        again.setText("abcdef");
        save.performClick();
        String body = TestBackend.body(backend.await("pass/login/v1/changePass"));
        assertTrue(body, body.contains("\"newPass\":\"abcdef\"") && body.contains("\"oldPass\":\"123456\""));
        TestBackend.idleUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A server refusal keeps the screen open.
        assertFalse(activity.isFinishing());

        // The replacement reply makes the same tap succeed. The screen toasts, clears the role and
        // the stored user, opens the merchant login and finishes.
        backend.reply("pass/login/v1/changePass", "{}");
        save.performClick();
        TestBackend.idleUntil(() -> activity.isFinishing());
        assertEquals("修改登录密码成功,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginBusinessActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(Preferences.getUserRole());
        assertNull(BaseApplication.getApplication().getUser_2());
    }

    @Test
    public void reportShowsTodayAndHistoryEarningsAndOpensBookings() {
        // totalAmount 100.5 shows as 100.50 in tv_earning; todaySeatAmount 5 and totalSeatNum 20
        // fill the seat counts.
        backend.reply("order/bar/dayProfit", "{\"alreadyConsume\":30,\"noConsume\":70,\"orderDayAmount\":40,\"reserveDayAmount\":60,"
                + "\"todayOpenAmount\":3,\"todaySeatAmount\":5,\"totalAmount\":100.5,\"totalSeatNum\":20}");
        backend.reply("order/bar/historyProfit", "{\"historyAmount\":999,\"barStatistics\":[{\"orderName\":\"5月1日\","
                + "\"totalAmount\":12,\"reserveDayAmount\":8,\"orderDayAmount\":4}]}");
        MerchantsDataReportActivity activity = TestBackend.open(MerchantsDataReportActivity.class, null);
        TestBackend.idleUntil(() -> "100.50".equals(text(activity, R.id.tv_earning)));
        assertEquals("5", text(activity, R.id.tv_seat_num));
        assertEquals("20", text(activity, R.id.tv_all));
        // The history request is sent as the report opens, with the day period.
        assertTrue(TestBackend.body(backend.await("order/bar/historyProfit")).contains("\"type\":\"day\""));

        activity.findViewById(R.id.tv_history_earning).performClick();
        assertTrue(activity.findViewById(R.id.tv_history_earning).isSelected());
        // Fragment index 1 holds the history tab.
        View history = activity.getSupportFragmentManager().getFragments().get(1).getView();
        // historyAmount 999 shows as 999.0, with no two-decimal formatting, while the row total 12
        // shows as 12.00.
        TestBackend.idleUntil(() -> "999.0".equals(((TextView) history.findViewById(R.id.tv_all)).getText().toString()));
        assertEquals("12.00", ((TextView) history.findViewById(R.id.tv_earnings)).getText().toString());
        // Clearing the recorded requests makes await find the new week request instead of the
        // earlier day one.
        backend.requests.clear();
        ((ViewGroup) history.findViewById(R.id.slidingLayout)).getChildAt(1).performClick();
        assertTrue(TestBackend.body(backend.await("order/bar/historyProfit")).contains("\"type\":\"week\""));

        activity.findViewById(R.id.tv_today_earning).performClick();
        // From the today tab, the seat row opens the booking details with todaySeatAmount and
        // todayOpenAmount passed as strings (5 and 3).
        activity.findViewById(R.id.linear_seat).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantBookingDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("seatNum"));
        assertEquals("3", next.getStringExtra("openNum"));

        // The list holds two seat groups, one empty, and the adapter shows one row per group, so
        // two rows are expected.
        backend.reply("order/bar/reserveDetail", "{\"list\":[{\"seats\":[{\"name\":\"A1\",\"isSale\":\"YES\"}]},{\"seats\":[]}]}");
        MerchantBookingDetailsActivity booking = TestBackend.open(MerchantBookingDetailsActivity.class, next);
        assertEquals("5", text(booking, R.id.tv_seat_num));
        RecyclerView rows = booking.findViewById(R.id.recycleView);
        TestBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 2);
    }

    @Test
    public void couponPickerSendsTheOrderAmountAndReturnsTheChosenCoupon() {
        // c1 is a direct coupon; c2 needs a spend of 200.
        backend.reply("order/bar/couponlist", "{\"list\":[{\"id\":\"c1\",\"couponsType\":\"directly\",\"price\":10,"
                + "\"startTime\":\"2024-05-01 00:00:00\",\"endTime\":\"2024-06-01 00:00:00\"},{\"id\":\"c2\",\"couponsType\":\"indirect\","
                + "\"price\":30,\"enoughPrice\":200,\"validity\":0,\"startTime\":\"2024-05-01 00:00:00\",\"endTime\":\"2024-06-01 00:00:00\"}]}");
        MerchantCouponsActivity activity = TestBackend.open(MerchantCouponsActivity.class, new Intent()
                .putExtra("barId", "bar9").putExtra("payMoney", 100.0));
        String body = TestBackend.body(backend.await("order/bar/couponlist"));
        // The picker posts the bar id, the order amount 100.0 as a string and page 0.
        assertTrue(body, body.contains("\"type\":\"product\"") && body.contains("\"id\":\"bar9\"")
                && body.contains("\"totalAmount\":\"100.0\"") && body.contains("\"page\":\"0\""));
        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // c2 needs 200 but the order is 100, so it is marked unusable, shows its condition as
        // 200.00, and tapping it sets no result.
        View unusable = item(rows, 1);
        assertEquals(View.VISIBLE, unusable.findViewById(R.id.tv_no_use).getVisibility());
        assertEquals("满 200.00 可用", ((TextView) unusable.findViewById(R.id.tv_conditions)).getText().toString());
        unusable.findViewById(R.id.rl_container).performClick();
        assertNull(shadowOf(activity).getResultIntent());

        item(rows, 0).findViewById(R.id.rl_container).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("c1", shadowOf(activity).getResultIntent().getStringExtra("couponsId"));
        // tapping the chosen coupon again clears the choice
        TestBackend.idleUntil(() -> item(rows, 0).findViewById(R.id.img_select).getVisibility() == View.VISIBLE);
        item(rows, 0).findViewById(R.id.rl_container).performClick();
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("couponsId"));

        // A failed list load, here without a payMoney extra, shows the server's message as a
        // toast.
        backend.fail("order/bar/couponlist", "\"K1\"", "优惠券加载失败");
        TestBackend.open(MerchantCouponsActivity.class, new Intent().putExtra("barId", "bar9"));
        TestBackend.idleUntil(() -> "优惠券加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
