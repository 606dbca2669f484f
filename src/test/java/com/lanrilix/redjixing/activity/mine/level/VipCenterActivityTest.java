/*
 * Walks the VIP purchase in order: the membership button, the plan popup, the payment popup and
 * the pay-password dialog. Every order endpoint the flow calls is stubbed. Before each test a
 * fresh backend starts and the client signs in, and after each test the backend stops. Each step
 * waits for the request or view that the previous click produced, because the screen answers
 * asynchronously.
 */
package com.lanrilix.redjixing.activity.mine.level;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.wallet.WalletJobsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** VIP centre: opening a membership, paid from the balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest {

    private TestBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        WalletJobsTest.clearClicks();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void openVipPaidFromBalance() throws Exception {
        // All five replies are registered before the screen opens because the flow reaches them in
        // one chain. It gets one plan v1 at sale price 18, a balance of 100, a set pay password,
        // order o5 of 18, and then the balance payment.
        backend.reply("order/order/vipCentre", "{}")
                .reply("order/order/vipPrice", "{\"list\":[{\"id\":\"v1\",\"month\":1,\"price\":30,\"salePrice\":18,\"isActivity\":\"YES\"}]}")
                .reply("order/order/myPayInfo", "{\"account\":{\"amount\":100}}").reply("order/account/isInitPass", "true")
                .reply("order/order/createServiceOrder", "{\"id\":\"o5\",\"amount\":18}").reply("order/order/balancePayOrder", "{}");
        VipCenterActivity activity = WalletJobsTest.open(VipCenterActivity.class, new Intent());
        activity.findViewById(R.id.tv_open_membership).performClick();
        backend.await("order/order/vipPrice");
        // The plan popup is read as the application's latest popup window, so it must be taken
        // before tv_next opens the payment popup, which then becomes the latest.
        final View plans = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final android.support.v7.widget.RecyclerView vip = plans.findViewById(R.id.rcy_vip);
        // Waiting for exactly one adapter row shows that the single-plan list has been bound
        // before next is pressed.
        TestBackend.idleUntil(() -> vip.getAdapter().getItemCount() == 1);
        plans.findViewById(R.id.tv_next).performClick();
        backend.await("order/account/isInitPass");
        final View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The balance of 100 is expected with two decimals, so the check looks for 100.00 inside
        // the label text.
        TestBackend.idleUntil(() -> ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString().contains("100.00"));
        pay.findViewById(R.id.ll_confirm).performClick();
        // Confirming creates a service order for the chosen plan id v1. The stubbed order id o5
        // must then be the id paid from the balance once the password is typed.
        assertEquals("v1", new JSONObject(TestBackend.body(backend.await("order/order/createServiceOrder"))).getString("id"));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.password_input) != null);
        ScreenHelp.typePassword(ShadowDialog.getLatestDialog(), "112233");
        assertEquals("o5", new JSONObject(TestBackend.body(backend.await("order/order/balancePayOrder"))).getString("id"));
        // The success toast names the one-month duration of the only plan in the price list.
        WalletJobsTest.toastAfter("充值 VIP 1个月成功");
    }
}
