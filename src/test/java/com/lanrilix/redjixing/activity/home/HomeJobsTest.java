/*
 * Checks the red card list, the promotions list and the payment code screen against a fake backend
 * from ScreenTest. Each activity is built with Robolectric, and the tests assert on shown text,
 * started screens and sent request bodies. Each coupon in a reply includes the TIMES fragment
 * shared with the bar coupon tests.
 */
package com.lanrilix.redjixing.activity.home;

import static com.lanrilix.redjixing.activity.barshopping.BarMyCouponsActivityTest.TIMES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenTest;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.activity.mine.wallet.WalletActivity;
import com.lanrilix.redjixing.fragment.redcard.RedCardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Red cards (RedCardActivity with its two tabs), promotions (FavourableListActivity) and the payment code. */
public class HomeJobsTest extends ScreenTest {

    @Test
    public void redCardsAreCountedByTabAndOpenTheirBar() {
        TestBackend.signIn("client");
        // The open promotion makes iv_activity visible. The list holds a bar coupon for b1, a
        // platform coupon and no expired ones, so the tabs read 全部(2) and 即将失效(0).
        backend.reply("order/coupons/isOpen", "{\"isOpen\":\"YES\",\"resources\":\"/promo.png\"}")
                .reply("order/couponsUser/list", "{\"couponsInfos\":[{\"barId\":\"b1\",\"couponsType\":\"directly\"," + TIMES + "},"
                        + "{\"platform\":\"platform\",\"couponsType\":\"indirect\"," + TIMES + "}],\"expireCouponsInfos\":[]}");
        final RedCardActivity activity = Robolectric.buildActivity(RedCardActivity.class).setup().get();
        TestBackend.idleUntil(() -> "全部(2)".equals(text(activity, R.id.tv_all)) && activity.findViewById(R.id.iv_activity).getVisibility() == View.VISIBLE);
        assertEquals("即将失效(0)", text(activity, R.id.tv_invalid));
        activity.findViewById(R.id.iv_activity).performClick();
        opened(activity, FavourableListActivity.class);

        RecyclerView cards = null;
        // Takes the recycler of the visible RedCardFragment; if several are shown the last one
        // wins, and if none is, cards stays null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RedCardFragment && !fragment.isHidden()) {
                cards = fragment.getView().findViewById(R.id.recycleView);
            }
        }
        // A bar coupon opens that bar's details; the platform coupon closes the red card screen
        // instead.
        item(cards, 0).findViewById(R.id.tv_get).performClick();
        assertEquals("b1", opened(activity, BarDetailActivity.class).getStringExtra("barId"));
        item(cards, 1).findViewById(R.id.tv_get).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Signed out, claiming opens the phone login screen. Once signed in, a failed claim shows the
     * server message, and a successful one turns the button to 已领取.
     */
    @Test
    public void claimingAPromotionNeedsSignInAndMarksItClaimed() {
        backend.reply("order/coupons/couponsPlatList", "{\"list\":[{\"id\":\"f1\",\"couponsType\":\"directly\",\"have\":2," + TIMES + "}]}");
        FavourableListActivity activity = Robolectric.buildActivity(FavourableListActivity.class).setup().get();
        String body = sent("order/coupons/couponsPlatList");
        // The list asks for page 0 with size 20, both sent as strings.
        assertTrue(body, body.contains("\"page\":\"0\"") && body.contains("\"size\":\"20\""));
        final RecyclerView list = activity.findViewById(R.id.recycleView);
        TextView get = item(list, 0).findViewById(R.id.tv_get);
        assertEquals("立即领取", get.getText().toString());
        get.performClick();
        assertEquals("com.lanrilix.redjixing.activity.login.LoginPhoneNormalActivity",
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestBackend.signIn("client");
        backend.fail("order/couponsUser/receive/v1", "500", "all claimed");
        get.performClick();
        assertTrue(sent("order/couponsUser/receive/v1").contains("\"id\":\"f1\""));
        awaitToast("all claimed");
        backend.reply("order/couponsUser/receive/v1", "{}");
        get.performClick();
        TestBackend.idleUntil(() -> "已领取".equals(((TextView) item(list, 0).findViewById(R.id.tv_get)).getText().toString()));
    }

    @Test
    public void paymentCodeShowsBalanceAndOpensWallet() {
        TestBackend.signIn("client");
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":66.5}}");
        final PaymentCodeActivity activity = Robolectric.buildActivity(PaymentCodeActivity.class).setup().get();
        // The 66.5 from the reply is shown with two decimals as 66.50.
        TestBackend.idleUntil(() -> "零钱(剩余¥66.50)".equals(text(activity, R.id.tv_pay_type)));
        activity.findViewById(R.id.ll_more).performClick();
        opened(activity, WalletActivity.class);

        // A second screen, built after the info call is made to fail, shows the server message as
        // a toast.
        backend.fail("order/order/myPayInfo", "401", "please sign in again");
        Robolectric.buildActivity(PaymentCodeActivity.class).setup();
        awaitToast("please sign in again");
    }
}
