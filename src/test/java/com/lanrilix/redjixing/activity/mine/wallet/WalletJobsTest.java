/*
 * Exercises the wallet screens against a stubbed TestBackend: the account summary, balance,
 * withdrawal, bank card picking, unbinding and adding, coin purchase, bank recharge, transaction
 * records and gift income and logs. Each test chains its replies or failures, opens a screen, then
 * checks the JSON bodies the screen sent and the views, toasts and dialogs it produced. Shared
 * static helpers open screens, read text, wait for toasts, lay out list rows and confirm tip
 * dialogs. clearClicks runs in setUp and again before each further tap in a test. sentWith,
 * findWith and page pick one request or fragment when a screen sends several requests to one path
 * or hosts several pages.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.modular.view.widget.CodeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.ScreenHelp;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.fragment.mine.gift.GiftDetailsReceiveFragment;
import com.lanrilix.redjixing.fragment.mine.gift.GiftListReceiveFragment;
import com.lanrilix.redjixing.fragment.mine.transaction.TransactionCashFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My wallet, balance, withdrawal, bank card list and gift income. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Replaced in every setUp and stopped in tearDown, so its recorded requests belong to the
     * current test only.
     */
    private TestBackend backend;

    /**
     * Order: start the backend, sign in as "client", then clear the click guard so no tap from an
     * earlier test carries over.
     */
    @Before
    public void setUp() throws Exception {
        backend = new TestBackend().start();
        TestBackend.signIn("client");
        clearClicks();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    /**
     * Points the intent at the given screen class, so callers can pass a bare Intent or one taken
     * from getNextStartedActivity, and opens it through TestBackend.
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return TestBackend.open(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * The id must belong to a TextView; any other view type fails the cast.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the newest toast equals text. If polling gives up with an AssertionError, the
     * assertEquals first reports the expected and actual toast; the original error is rethrown
     * even when the two match by then.
     */
    public static void toastAfter(final String text) {
        try {
            TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
            throw e;
        }
    }

    /**
     * Each poll measures and lays out the list at a fixed 1080×1920 so that rows are attached as
     * children, and it stops once more than position children exist. The returned child is counted
     * among attached views, so it matches the adapter position only while every earlier row fits
     * on screen.
     */
    public static View item(final RecyclerView list, final int position) {
        TestBackend.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    /**
     * Clears the click guard and then taps tv_sure on the newest dialog; if no dialog has been
     * shown, getLatestDialog gives nothing to search and the call fails.
     */
    public static void confirmTips() {
        clearClicks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void walletShowsAccountAndOpensBalance() throws Exception {
        // The account fields map to three views: balance 250 shows as "250.00", coin 30.9 as "30"
        // with no decimals, and user 12.5 as the gift money "12.50".
        backend.reply("platform/userInfo/account", "{\"user\":12.5,\"coin\":30.9,\"balance\":250}");
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        backend.await("platform/userInfo/account");
        TestBackend.idleUntil(() -> "250.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("30", text(wallet, R.id.tv_yetan_coin));
        assertEquals("12.50", text(wallet, R.id.tv_gift_money));
        wallet.findViewById(R.id.ll_balance).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), next.getComponent().getClassName());

        // viewAccount answers with a bare number; the request's "content" field names the account
        // to read, "balance" here and "user" in the gift income test.
        backend.reply("platform/userInfo/viewAccount", "250.5");
        BalanceActivity balance = open(BalanceActivity.class, next);
        assertEquals("balance", new JSONObject(TestBackend.body(backend.await("platform/userInfo/viewAccount"))).optString("content"));
        TestBackend.idleUntil(() -> "250.50".equals(text(balance, R.id.tv_balance)));
        balance.findViewById(R.id.tv_withdrawal).performClick();
        assertEquals(BalanceWithdrawalActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletShowsServerErrorWhenAccountFails() {
        // After the account request fails, tapping the balance entry must start no screen.
        backend.fail("platform/userInfo/account", "\"500\"", "账户异常");
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        toastAfter("账户异常");
        wallet.findViewById(R.id.ll_balance).performClick();
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void withdrawBalanceWithPayPassword() throws Exception {
        // reply returns the backend, so the three stubs chain; myPayInfo supplies the default card
        // c1 and a balance of 500.
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":500},\"bankCard\":{\"id\":\"c1\",\"bankName\":\"工商银行\",\"cardNumber\":\"6222000011112222\"}}")
                .reply("order/withdrawal/rule", "{\"amount\":\"100\",\"rate\":\"4\"}")
                .reply("order/withdrawal/personalDrawOut/v1", "{}");
        BalanceWithdrawalActivity activity = open(BalanceWithdrawalActivity.class, new Intent());
        backend.await("order/withdrawal/rule");
        // The pay type reads as the bank name, two spaces and the last four digits of the card
        // number; the balance line combines the 500 balance, the 4‰ rate and the minimum of 100
        // from the rule reply.
        TestBackend.idleUntil(() -> "工商银行  2222".equals(text(activity, R.id.tv_pay_type))
                && text(activity, R.id.tv_balance).contains("当前余额500.00元；提现收取手续费4‰；提现金额100起"));

        EditText money = activity.findViewById(R.id.edt_money);
        // An amount above the balance is replaced as it is typed: 900 becomes "500.0".
        money.setText("900");
        assertEquals("500.0", money.getText().toString());
        // 50 is under the rule minimum of 100, so tv_next is refused with a toast.
        money.setText("50");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("提现金额100起", ShadowToast.getTextOfLatestToast());

        money.setText("300");
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        // A valid amount of 300 opens the password dialog, which shows the amount that will arrive
        // and a visible tip.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥298.50", ((TextView) dialog.findViewById(R.id.tv_actual_arrival)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_tip).getVisibility());
        CodeView code = (CodeView) dialog.findViewById(R.id.password_view);
        // Digits go into the CodeView one at a time, and no button is pressed: the sixth digit
        // alone leads to the draw-out request the test awaits next.
        for (char c : "135790".toCharArray()) {
            code.input(String.valueOf(c));
        }
        // The body carries the typed amount as "300.0", the card id c1 from myPayInfo and the
        // typed password.
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("order/withdrawal/personalDrawOut/v1")));
        assertEquals("300.0", sent.getString("amount"));
        assertEquals("c1", sent.getString("bankCardId"));
        assertEquals("135790", sent.getString("payPass"));
        // On success the screen finishes and opens the withdrawal result screen.
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(BalanceWithdrawalResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalRefusesLowBalanceAndMissingCard() {
        // Balance 150 with no bank card, while the rule request fails; each refusal along the way
        // is checked.
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":150}}")
                .fail("order/withdrawal/rule", "\"500\"", "规则查询失败");
        BalanceWithdrawalActivity activity = open(BalanceWithdrawalActivity.class, new Intent());
        toastAfter("规则查询失败");
        TestBackend.idleUntil(() -> text(activity, R.id.tv_balance).contains("当前余额150.00元"));
        // No amount gives the amount toast; after 120 is typed, the missing card gives the card
        // toast.
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_money)).setText("120");
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择提现的银行卡", ShadowToast.getTextOfLatestToast());

        BankCardListBean.ListBean card = new BankCardListBean.ListBean();
        card.setId("c2");
        card.setBankName("建设银行");
        card.setCardNumber("6217000033334444");
        // Posting a card on the "mine_bank_type_select" tag stands in for picking one in the card
        // list, which posts on that tag (see bankCardListPicksAndUnbindsCards).
        RxBus.get().post("mine_bank_type_select", card);
        TestBackend.idleUntil(() -> "建设银行  4444".equals(text(activity, R.id.tv_pay_type)));
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        // With the card set, 120 is still refused with the low-balance toast, and find confirms
        // that no draw-out request was ever recorded.
        assertEquals("余额过少,无法提现", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.find("order/withdrawal/personalDrawOut/v1"));
    }

    /**
     * Called in setUp, before a further tap on a screen that was already tapped, and inside
     * confirmTips.
     */
    public static void clearClicks() {
        ScreenHelp.unguard();
    }

    /**
     * Bus subscriber that keeps the last card posted on "mine_bank_type_select"; the test polls
     * its card field with idleUntil.
     */
    public static class Picked {
        BankCardListBean.ListBean card;

        @Subscribe(tags = {@Tag("mine_bank_type_select")})
        public void onPick(BankCardListBean.ListBean card) {
            this.card = card;
        }
    }

    @Test
    public void bankCardListPicksAndUnbindsCards() throws Exception {
        // Two cards, c1 as the default and c2 second; each row shows only the last four digits of
        // its card number.
        String cards = "{\"list\":[{\"id\":\"c1\",\"bankName\":\"工商银行\",\"bankTypeName\":\"储蓄卡\",\"bankType\":1,\"cardNumber\":\"6222000011112222\",\"isDefault\":\"YES\"},"
                + "{\"id\":\"c2\",\"bankName\":\"建设银行\",\"bankTypeName\":\"信用卡\",\"bankType\":6,\"cardNumber\":\"6217000033334444\",\"isDefault\":\"NO\"}]}";
        backend.reply("order/bankCard/cardList", cards).reply("order/bankCard/unBind", "{}");
        Picked picked = new Picked();
        RxBus.get().register(picked);
        try {
            // With selectCard true, tapping a row posts that card on the bus and finishes the
            // list.
            BankCardListActivity picker = open(BankCardListActivity.class, new Intent().putExtra("selectCard", true));
            RecyclerView list = picker.findViewById(R.id.recyclerView);
            View second = item(list, 1);
            assertEquals("4444", ((TextView) second.findViewById(R.id.tv_bank_number)).getText().toString());
            second.performClick();
            TestBackend.idleUntil(() -> picked.card != null);
            assertEquals("c2", picked.card.getId());
            assertTrue(picker.isFinishing());
        } finally {
            RxBus.get().unregister(picked);
        }

        // Without selectCard, a long press opens a menu whose only option unbinds the card; after
        // the tips dialog is confirmed, the unBind request carries the pressed card's id c1.
        BankCardListActivity activity = open(BankCardListActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        item(list, 0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView options = menu.findViewById(R.id.recyclerView);
        View unbind = item(options, 0);
        assertEquals(1, options.getAdapter().getItemCount());
        clearClicks();
        unbind.performClick();
        confirmTips();
        assertEquals("c1", new JSONObject(TestBackend.body(backend.await("order/bankCard/unBind"))).getString("id"));
        toastAfter("解绑成功");
    }

    @Test
    public void giftIncomeWithdrawsToBalance() throws Exception {
        // Opened with data "0", the screen asks for the "user" account, shows 88.8 as "88.80" and,
        // after the tips dialog is confirmed, withdraws the whole 88.8 to the balance, then
        // finishes.
        backend.reply("platform/userInfo/viewAccount", "88.8").reply("order/withdrawal/gift", "{}");
        GiftIncomeActivity activity = open(GiftIncomeActivity.class, new Intent().putExtra("data", "0"));
        assertEquals("user", new JSONObject(TestBackend.body(backend.await("platform/userInfo/viewAccount"))).getString("content"));
        TestBackend.idleUntil(() -> "88.80".equals(text(activity, R.id.tv_money)));
        assertTrue(activity.findViewById(R.id.tv_withdrawal).isEnabled());
        activity.findViewById(R.id.tv_withdrawal).performClick();
        confirmTips();
        assertEquals("88.8", new JSONObject(TestBackend.body(backend.await("order/withdrawal/gift"))).getString("amount"));
        toastAfter("提现到余额成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addBankCardUnverifiedUserIsSentToIdentityCheck() {
        // When the real-name check fails with this code, a TipsDialog appears; confirming it opens
        // the identity screen and finishes this one.
        backend.fail("order/bankCard/userAuthenticate", "\"userAuthenticate.error\"", "未实名");
        BankCardAddActivity activity = open(BankCardAddActivity.class, new Intent());
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.basic.modular.view.dialog.TipsDialog);
        confirmTips();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity.class.getName(), next.getComponent().getClassName());
        // getBooleanExtra defaults to true here, so this passes only if isVerify was put as false.
        assertFalse(next.getBooleanExtra("isVerify", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addBankCardStepsSendCardThenPhone() throws Exception {
        // userAuthenticate returns the real name, getBankName describes the card and addBankCard
        // returns a string id.
        backend.reply("order/bankCard/userAuthenticate", "\"张三\"")
                .reply("order/bankCard/getBankName", "{\"bankName\":\"工商银行\",\"bankType\":1,\"cardType\":\"储蓄卡\"}")
                .reply("order/bankCard/addBankCard", "\"s1\"");
        BankCardAddActivity activity = open(BankCardAddActivity.class, new Intent());
        backend.await("order/bankCard/userAuthenticate");
        // The first two fragments are taken as the card-number step and the phone step, in that
        // order.
        List<android.support.v4.app.Fragment> steps = activity.getSupportFragmentManager().getFragments();
        View one = steps.get(0).getView();
        View two = steps.get(1).getView();
        TestBackend.idleUntil(() -> "张三".equals(((TextView) one.findViewById(R.id.tv_name)).getText().toString()));
        ((EditText) one.findViewById(R.id.edt_number)).setText("4111111111111112");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("银行卡号格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) one.findViewById(R.id.edt_number)).setText("4111111111111111");
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        // The accepted number goes to getBankName, and its bank name then appears on the second
        // step.
        assertEquals("4111111111111111", new JSONObject(TestBackend.body(backend.await("order/bankCard/getBankName"))).getString("cardNumber"));
        TestBackend.idleUntil(() -> "工商银行".equals(((TextView) two.findViewById(R.id.tv_bank_name)).getText().toString()));

        ((EditText) two.findViewById(R.id.edt_number)).setText("13912345678");
        // One tap on iv_select makes the next submit fail with the agreement toast, and a second
        // tap lets it through.
        two.findViewById(R.id.iv_select).performClick();
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请同意用户协议", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.iv_select).performClick();
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("order/bankCard/addBankCard")));
        assertEquals("13912345678", sent.getString("bankMobile"));
        assertEquals("张三", sent.getString("realName"));
        // bankType "1" comes from the getBankName reply and realName from the userAuthenticate
        // reply; afterwards the title switches to phone verification.
        assertEquals("1", sent.getString("bankType"));
        TestBackend.idleUntil(() -> activity.getString(R.string.verify_phone_number).equals(text(activity, R.id.tv_title)));
    }

    @Test
    public void buyCoinsPaidFromBalance() throws Exception {
        // Two coin options, 60 for 6 and 300 for 30; a balance of 100, a payment password already
        // set, and order o9 for the chosen option.
        backend.reply("order/product/coinPriceSet", "{\"list\":[{\"count\":60,\"totalMoney\":6},{\"count\":300,\"totalMoney\":30}]}")
                .reply("order/order/myPayInfo", "{\"account\":{\"amount\":100}}").reply("order/account/isInitPass", "true")
                .reply("order/order/createCoinOrder", "{\"id\":\"o9\",\"amount\":30}").reply("order/order/balancePayOrder", "{}");
        YeTanRechargeActivity activity = open(YeTanRechargeActivity.class, new Intent());
        // Picks the second option (300 coins) and confirms; the isInitPass check comes first, then
        // a popup shows the balance.
        item(activity.findViewById(R.id.recyclerView), 1).findViewById(R.id.ll_root).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        backend.await("order/account/isInitPass");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestBackend.idleUntil(() -> "我的余额 (¥100.00)".equals(((TextView) popup.findViewById(R.id.tv_balance)).getText().toString()));
        popup.findViewById(R.id.ll_confirm).performClick();
        // The order's "total" is the coin count of the chosen option, not its price.
        assertEquals("300", new JSONObject(TestBackend.body(backend.await("order/order/createCoinOrder"))).getString("total"));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.password_input) != null);
        // The password typed into the dialog is paid against order o9, and a success toast closes
        // the screen.
        ScreenHelp.typePassword(ShadowDialog.getLatestDialog(), "246810");
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("order/order/balancePayOrder")));
        assertEquals("o9", sent.getString("id"));
        assertEquals("246810", sent.getString("pass"));
        toastAfter("充值成功");
        assertTrue(activity.isFinishing());
    }

    /**
     * Polls because the request arrives asynchronously, then scans once more to return the
     * matching body.
     */
    private String sentWith(String path, String part) {
        TestBackend.idleUntil(() -> findWith(path, part) != null);
        return findWith(path, part);
    }

    /**
     * Scans requests in arrival order and returns the first body whose path ends with path and
     * that contains part, or null when none match.
     */
    private String findWith(String path, String part) {
        for (okhttp3.mockwebserver.RecordedRequest request : backend.requests) {
            String body = TestBackend.body(request);
            if (request.getPath().endsWith(path) && body.contains(part)) {
                return body;
            }
        }
        return null;
    }

    /**
     * Returns the view of the first hosted fragment of the given type, and fails with the class
     * name when none is attached.
     */
    private static View page(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void transactionRecordsListCashRowsAndFilterByType() throws Exception {
        // The first record is a plain credit; the second has a detail type, a negative amount and
        // a failure reason, so it renders as a failed row.
        backend.reply("platform/account/accountLog", "{\"list\":[{\"remark\":\"余额充值\",\"changeAmount\":12.5,\"createDate\":\"2026-12-01\","
                + "\"createTime\":\"2026-12-01 10:00:00\"},{\"remark\":\"提现\",\"detailType\":6,\"bizType\":1,\"reason\":\"卡号有误\","
                + "\"changeAmount\":-100,\"createDate\":\"2026-12-01\",\"createTime\":\"2026-12-01 09:00:00\"}]}");
        TransactionRecordActivity activity = TestBackend.open(TransactionRecordActivity.class, new Intent());
        // Opening the screen requests both a "balance" and a "coin" log; the balance one asks for
        // page "0" of size "20" with no month or detailType.
        JSONObject cash = new JSONObject(sentWith("platform/account/accountLog", "balance"));
        assertEquals("0", cash.getString("page"));
        assertEquals("20", cash.getString("size"));
        assertFalse(cash.has("month") || cash.has("detailType"));
        sentWith("platform/account/accountLog", "coin");
        RecyclerView list = page(activity, TransactionCashFragment.class).findViewById(R.id.recycleView);
        View first = item(list, 0);
        // The credit of 12.5 shows as "+12.50" with its date, while the failed row hides both and
        // offers a view that shows the reason in a dialog.
        assertEquals("+12.50", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_date).getVisibility());
        View failed = item(list, 1);
        assertEquals(View.GONE, failed.findViewById(R.id.tv_money).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.tv_date).getVisibility());
        failed.findViewById(R.id.rl_fail).performClick();
        assertEquals("卡号有误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // Clearing the recorded requests lets sentWith see only the reload that the filter
        // triggers.
        backend.requests.clear();
        activity.findViewById(R.id.iv_query).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picking tv_bar and confirming reloads the balance log from page "0" with detailType
        // "bar".
        popup.findViewById(R.id.tv_bar).performClick();
        popup.findViewById(R.id.tv_confirm).performClick();
        JSONObject filtered = new JSONObject(sentWith("platform/account/accountLog", "balance"));
        assertEquals("bar", filtered.getString("detailType"));
        assertEquals("0", filtered.getString("page"));
    }

    @Test
    public void transactionMonthPickedReloadsTheShownPageOnly() throws Exception {
        // An empty list makes the cash page show its empty view before the month is picked.
        backend.reply("platform/account/accountLog", "{\"list\":[]}");
        TransactionRecordActivity activity = TestBackend.open(TransactionRecordActivity.class, new Intent());
        sentWith("platform/account/accountLog", "coin");
        View cash = page(activity, TransactionCashFragment.class);
        TestBackend.idleUntil(() -> cash.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        backend.requests.clear();
        activity.findViewById(R.id.tv_query_time).performClick();
        java.util.ArrayList<View> submit = new java.util.ArrayList<>();
        // The date dialog's confirm button is found by its text, and the month expected afterwards
        // is the current one formatted yyyy-MM.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(submit, "确认", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        String month = new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.CHINA).format(new java.util.Date());
        assertEquals(month, new JSONObject(sentWith("platform/account/accountLog", "balance")).getString("month"));
        // Only the balance page reloads; after the clear, no coin request is recorded.
        assertEquals(null, findWith("platform/account/accountLog", "coin"));
        activity.findViewById(R.id.tv_yetan).performClick();
        // Switching to the coin tab hides the filter button.
        TestBackend.idleUntil(() -> activity.findViewById(R.id.iv_query).getVisibility() == View.GONE);
    }

    @Test
    public void transactionRecordsShowServerRefusal() {
        // A failed log request toasts the server message and leaves the cash page on its empty
        // tip.
        backend.fail("platform/account/accountLog", "\"500\"", "查询失败");
        TransactionRecordActivity activity = TestBackend.open(TransactionRecordActivity.class, new Intent());
        toastAfter("查询失败");
        View cash = page(activity, TransactionCashFragment.class);
        TestBackend.idleUntil(() -> cash.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("此处空空如也～", ((TextView) cash.findViewById(R.id.tv_tip)).getText().toString());
    }

    @Test
    public void giftStatisticsShowTotalsAndOpenDetails() {
        // Totals fill the two tab labels; the class statistics are requested once with "Recipient"
        // and once with "Send".
        backend.reply("sns/gift/buildStatistics", "{\"recipienTotal\":5,\"sendTotal\":2}")
                .reply("sns/gift/buildClassStatistics", "{\"list\":[{\"giftCode\":\"g1\",\"giftCount\":3}]}");
        GiftListActivity activity = TestBackend.open(GiftListActivity.class, new Intent());
        sentWith("sns/gift/buildClassStatistics", "\"Recipient\"");
        sentWith("sns/gift/buildClassStatistics", "\"Send\"");
        TestBackend.idleUntil(() -> "收到(5)".equals(text(activity, R.id.tv_receive)) && "送出(2)".equals(text(activity, R.id.tv_send)));
        RecyclerView grid = page(activity, GiftListReceiveFragment.class).findViewById(R.id.recycleView);
        // A giftCount of 3 shows as "× 3" in the received grid.
        assertEquals("× 3", ((TextView) item(grid, 0).findViewById(R.id.tv_count)).getText().toString());
        activity.findViewById(R.id.tv_detail).performClick();
        assertEquals(GiftDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void giftLogOpensSenderAndWalletButtonClosesGifts() throws Exception {
        backend.reply("sns/gift/queryGiftLog", "{\"list\":[{\"createTime\":\"2026-12-01\",\"giftCode\":\"zz\",\"giftCount\":2,"
                + "\"giftPrice\":9.9,\"senderPin\":\"p7\",\"senderNickName\":\"Amy\"}]}");
        // The gift list is opened first, so the test can check that the wallet button on the
        // detail screen closes it too.
        GiftListActivity gifts = TestBackend.open(GiftListActivity.class, new Intent());
        GiftDetailsActivity activity = TestBackend.open(GiftDetailsActivity.class, new Intent());
        // Logs are requested for "Recipient" from page "0" and for "Send".
        assertEquals("0", new JSONObject(sentWith("sns/gift/queryGiftLog", "\"Recipient\"")).getString("page"));
        sentWith("sns/gift/queryGiftLog", "\"Send\"");
        View row = item(page(activity, GiftDetailsReceiveFragment.class).findViewById(R.id.recycleView), 0);
        assertEquals("Amy", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("赠送[礼物] ×2", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        // giftPrice 9.9 shows as "9", without decimals.
        assertEquals("9", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // Tapping the avatar opens the sender's page with senderPin as "pin".
        row.findViewById(R.id.iv_avatar).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p7", next.getStringExtra("pin"));
        clearClicks();
        activity.findViewById(R.id.iv_wallet).performClick();
        assertTrue(activity.isFinishing());
        // The detail screen finishes at once, while the gift list finishes later, so it is polled.
        TestBackend.idleUntil(gifts::isFinishing);
    }

    @Test
    public void rechargeByBankCardWithSmsCode() throws Exception {
        // preRecharge returns the pay id r1, which links the send-code, pay and isPaySuccess
        // calls.
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":10},\"bankCard\":{\"id\":\"c1\",\"bankName\":\"工商银行\",\"cardNumber\":\"6222000011112222\"}}")
                .reply("order/order/preRecharge", "\"r1\"").reply("order/order/quickSendCode", "{}")
                .reply("order/order/quickPay", "{}").reply("order/order/isPaySuccess", "true");
        BalanceRechargeActivity activity = TestBackend.open(BalanceRechargeActivity.class, new Intent());
        TestBackend.idleUntil(() -> "工商银行  2222".equals(text(activity, R.id.tv_pay_type)));
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edt_money)).setText("50");
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        JSONObject pre = new JSONObject(TestBackend.body(backend.await("order/order/preRecharge")));
        // The amount goes out as "50.0" with payType "bank".
        assertEquals("50.0", pre.getString("amount"));
        assertEquals("bank", pre.getString("payType"));
        JSONObject code = new JSONObject(TestBackend.body(backend.await("order/order/quickSendCode")));
        assertEquals("r1", code.getString("orderPayId"));
        assertEquals("c1", code.getString("bankCardId"));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.password_input) != null);
        // The SMS code is typed into the same password-input dialog used for payment passwords and
        // is sent as "code" together with r1.
        ScreenHelp.typePassword(ShadowDialog.getLatestDialog(), "123456");
        JSONObject pay = new JSONObject(TestBackend.body(backend.await("order/order/quickPay")));
        assertEquals("r1", pay.getString("orderPayId"));
        assertEquals("123456", pay.getString("code"));
        assertEquals("r1", new JSONObject(TestBackend.body(backend.await("order/order/isPaySuccess"))).getString("id"));
        TestBackend.idleUntil(activity::isFinishing);
        // showedToast looks at every toast shown so far, not only the newest.
        assertTrue(ShadowToast.showedToast("充值成功"));
    }

    @Test
    public void rechargeNeedsCardAndAmountAndShowsRefusal() throws Exception {
        // No card in myPayInfo, and preRecharge fails with a server message.
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":10}}").fail("order/order/preRecharge", "\"500\"", "充值通道维护");
        BalanceRechargeActivity activity = TestBackend.open(BalanceRechargeActivity.class, new Intent());
        backend.await("order/order/myPayInfo");
        EditText money = activity.findViewById(R.id.edt_money);
        money.setText("50");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        clearClicks();
        // The pay type row opens the card list in picking mode, and the picked card is then
        // simulated with a bus post.
        activity.findViewById(R.id.rl_pay_type).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankCardListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("selectCard", false));
        BankCardListBean.ListBean card = new BankCardListBean.ListBean();
        card.setId("c2");
        card.setBankName("建设银行");
        card.setCardNumber("6217000033334444");
        RxBus.get().post("mine_bank_type_select", card);
        TestBackend.idleUntil(() -> "建设银行  4444".equals(text(activity, R.id.tv_pay_type)));
        // An amount of 0 is refused with the wrong-amount toast.
        money.setText("0");
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("输入金额错误", ShadowToast.getTextOfLatestToast());
        // Input is cleaned as it is typed: the leading zero is dropped and decimals are cut, not
        // rounded, to two places: "01.234" becomes "1.23" and "12.345" becomes "12.34".
        money.setText("01.234");
        assertEquals("1.23", money.getText().toString());
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("12.34", new JSONObject(TestBackend.body(backend.await("order/order/preRecharge"))).getString("amount"));
        toastAfter("充值通道维护");
        // Once preRecharge fails, no SMS code request is sent.
        assertEquals(null, backend.find("order/order/quickSendCode"));
    }
}
