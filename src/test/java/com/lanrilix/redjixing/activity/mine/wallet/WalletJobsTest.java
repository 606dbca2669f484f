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

import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.widget.CodeView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.bean.BankCardListBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** My wallet, balance, withdrawal, bank card list and gift income. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private TestBackend backend;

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

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void toastAfter(final String text) {
        try {
            TestBackend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
            throw e;
        }
    }

    public static View item(final RecyclerView list, final int position) {
        TestBackend.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > position;
        });
        return list.getChildAt(position);
    }

    public static void confirmTips() {
        clearClicks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void walletShowsAccountAndOpensBalance() throws Exception {
        backend.reply("platform/userInfo/account", "{\"user\":12.5,\"coin\":30.9,\"balance\":250}");
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        backend.await("platform/userInfo/account");
        TestBackend.idleUntil(() -> "250.00".equals(text(wallet, R.id.tv_balance)));
        assertEquals("30", text(wallet, R.id.tv_yetan_coin));
        assertEquals("12.50", text(wallet, R.id.tv_gift_money));
        wallet.findViewById(R.id.ll_balance).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        assertEquals(BalanceActivity.class.getName(), next.getComponent().getClassName());

        backend.reply("platform/userInfo/viewAccount", "250.5");
        BalanceActivity balance = open(BalanceActivity.class, next);
        assertEquals("balance", new JSONObject(TestBackend.body(backend.await("platform/userInfo/viewAccount"))).optString("content"));
        TestBackend.idleUntil(() -> "250.50".equals(text(balance, R.id.tv_balance)));
        balance.findViewById(R.id.tv_withdrawal).performClick();
        assertEquals(BalanceWithdrawalActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walletShowsServerErrorWhenAccountFails() {
        backend.fail("platform/userInfo/account", "\"500\"", "账户异常");
        WalletActivity wallet = open(WalletActivity.class, new Intent());
        toastAfter("账户异常");
        wallet.findViewById(R.id.ll_balance).performClick();
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void withdrawBalanceWithPayPassword() throws Exception {
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":500},\"bankCard\":{\"id\":\"c1\",\"bankName\":\"工商银行\",\"cardNumber\":\"6222000011112222\"}}")
                .reply("order/withdrawal/rule", "{\"amount\":\"100\",\"rate\":\"4\"}")
                .reply("order/withdrawal/personalDrawOut/v1", "{}");
        BalanceWithdrawalActivity activity = open(BalanceWithdrawalActivity.class, new Intent());
        backend.await("order/withdrawal/rule");
        TestBackend.idleUntil(() -> "工商银行  2222".equals(text(activity, R.id.tv_pay_type))
                && text(activity, R.id.tv_balance).contains("当前余额500.00元；提现收取手续费4‰；提现金额100起"));

        EditText money = activity.findViewById(R.id.edt_money);
        money.setText("900");
        assertEquals("500.0", money.getText().toString());
        money.setText("50");
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("提现金额100起", ShadowToast.getTextOfLatestToast());

        money.setText("300");
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥298.50", ((TextView) dialog.findViewById(R.id.tv_actual_arrival)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_tip).getVisibility());
        CodeView code = (CodeView) dialog.findViewById(R.id.password_view);
        for (char c : "135790".toCharArray()) {
            code.input(String.valueOf(c));
        }
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("order/withdrawal/personalDrawOut/v1")));
        assertEquals("300.0", sent.getString("amount"));
        assertEquals("c1", sent.getString("bankCardId"));
        assertEquals("135790", sent.getString("payPass"));
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals(BalanceWithdrawalResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalRefusesLowBalanceAndMissingCard() {
        backend.reply("order/order/myPayInfo", "{\"account\":{\"amount\":150}}")
                .fail("order/withdrawal/rule", "\"500\"", "规则查询失败");
        BalanceWithdrawalActivity activity = open(BalanceWithdrawalActivity.class, new Intent());
        toastAfter("规则查询失败");
        TestBackend.idleUntil(() -> text(activity, R.id.tv_balance).contains("当前余额150.00元"));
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
        RxBus.get().post("mine_bank_type_select", card);
        TestBackend.idleUntil(() -> "建设银行  4444".equals(text(activity, R.id.tv_pay_type)));
        clearClicks();
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals("余额过少,无法提现", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.find("order/withdrawal/personalDrawOut/v1"));
    }

    public static void clearClicks() {
        try {
            Field clicks = OnFastClickUtil.class.getDeclaredField("viewList");
            clicks.setAccessible(true);
            ((List<?>) clicks.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static class Picked {
        BankCardListBean.ListBean card;

        @Subscribe(tags = {@Tag("mine_bank_type_select")})
        public void onPick(BankCardListBean.ListBean card) {
            this.card = card;
        }
    }

    @Test
    public void bankCardListPicksAndUnbindsCards() throws Exception {
        String cards = "{\"list\":[{\"id\":\"c1\",\"bankName\":\"工商银行\",\"bankTypeName\":\"储蓄卡\",\"bankType\":1,\"cardNumber\":\"6222000011112222\",\"isDefault\":\"YES\"},"
                + "{\"id\":\"c2\",\"bankName\":\"建设银行\",\"bankTypeName\":\"信用卡\",\"bankType\":6,\"cardNumber\":\"6217000033334444\",\"isDefault\":\"NO\"}]}";
        backend.reply("order/bankCard/cardList", cards).reply("order/bankCard/unBind", "{}");
        Picked picked = new Picked();
        RxBus.get().register(picked);
        try {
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
        backend.fail("order/bankCard/userAuthenticate", "\"userAuthenticate.error\"", "未实名");
        BankCardAddActivity activity = open(BankCardAddActivity.class, new Intent());
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof com.basic.modular.view.dialog.TipsDialog);
        confirmTips();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isVerify", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addBankCardStepsSendCardThenPhone() throws Exception {
        backend.reply("order/bankCard/userAuthenticate", "\"张三\"")
                .reply("order/bankCard/getBankName", "{\"bankName\":\"工商银行\",\"bankType\":1,\"cardType\":\"储蓄卡\"}")
                .reply("order/bankCard/addBankCard", "\"s1\"");
        BankCardAddActivity activity = open(BankCardAddActivity.class, new Intent());
        backend.await("order/bankCard/userAuthenticate");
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
        assertEquals("4111111111111111", new JSONObject(TestBackend.body(backend.await("order/bankCard/getBankName"))).getString("cardNumber"));
        TestBackend.idleUntil(() -> "工商银行".equals(((TextView) two.findViewById(R.id.tv_bank_name)).getText().toString()));

        ((EditText) two.findViewById(R.id.edt_number)).setText("13912345678");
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
        assertEquals("1", sent.getString("bankType"));
        TestBackend.idleUntil(() -> activity.getString(R.string.verify_phone_number).equals(text(activity, R.id.tv_title)));
    }

    @Test
    public void buyCoinsPaidFromBalance() throws Exception {
        backend.reply("order/product/coinPriceSet", "{\"list\":[{\"count\":60,\"totalMoney\":6},{\"count\":300,\"totalMoney\":30}]}")
                .reply("order/order/myPayInfo", "{\"account\":{\"amount\":100}}").reply("order/account/isInitPass", "true")
                .reply("order/order/createCoinOrder", "{\"id\":\"o9\",\"amount\":30}").reply("order/order/balancePayOrder", "{}");
        YeTanRechargeActivity activity = open(YeTanRechargeActivity.class, new Intent());
        item(activity.findViewById(R.id.recyclerView), 1).findViewById(R.id.ll_root).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        backend.await("order/account/isInitPass");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestBackend.idleUntil(() -> "我的余额 (¥100.00)".equals(((TextView) popup.findViewById(R.id.tv_balance)).getText().toString()));
        popup.findViewById(R.id.ll_confirm).performClick();
        assertEquals("300", new JSONObject(TestBackend.body(backend.await("order/order/createCoinOrder"))).getString("total"));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.password_input) != null);
        View keyboard = ShadowDialog.getLatestDialog().findViewById(R.id.password_input);
        for (char c : "246810".toCharArray()) {
            keyboard.findViewWithTag(String.valueOf(c)).performClick();
        }
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("order/order/balancePayOrder")));
        assertEquals("o9", sent.getString("id"));
        assertEquals("246810", sent.getString("pass"));
        toastAfter("充值成功");
        assertTrue(activity.isFinishing());
    }
}
