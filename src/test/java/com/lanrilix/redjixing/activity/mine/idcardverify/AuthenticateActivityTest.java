/*
 * Opens AuthenticateActivity in two modes chosen by the isVerify extra. With false it is an
 * editable form: the ID number is format-checked, then a confirmation precedes the idCardToken
 * request, and the flow ends with a "未认证" toast and no result request or new screen. With true it
 * loads the stored name and number and shows them masked and read-only.
 */
package com.lanrilix.redjixing.activity.mine.idcardverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.TestBackend;
import com.lanrilix.redjixing.activity.mine.wallet.WalletJobsTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Identity (ID card) check; the check itself is a stand-in that never passes. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticateActivityTest {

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
    public void submitChecksIdThenEndsUnverifiedAtTheStandIn() throws Exception {
        backend.reply("platform/verify/idCardToken", "{\"bizId\":\"b1\",\"token\":\"t1\"}");
        AuthenticateActivity activity = WalletJobsTest.open(AuthenticateActivity.class, new Intent().putExtra("isVerify", false));
        ((EditText) activity.findViewById(R.id.edt_name)).setText("张三");
        ((EditText) activity.findViewById(R.id.edt_number)).setText("11010119900307");
        activity.findViewById(R.id.tv_auth).performClick();
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_number)).setText("110101199003071234");
        activity.findViewById(R.id.tv_auth).performClick();
        // Submission asks for confirmation before sending name and number.
        WalletJobsTest.confirmTips();
        JSONObject sent = new JSONObject(TestBackend.body(backend.await("platform/verify/idCardToken")));
        assertEquals("张三", sent.getString("name"));
        assertEquals("110101199003071234", sent.getString("idCardNumber"));
        WalletJobsTest.toastAfter("未认证");
        // No idCardResult request and no started screen: the flow stops after the token request.
        assertNull(backend.find("platform/verify/idCardResult"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void verifiedUserSeesMaskedReadOnlyId() {
        backend.reply("platform/userInfo/findIdCard", "{\"name\":\"张三丰\",\"number\":\"110101199003071234\"}");
        AuthenticateActivity activity = WalletJobsTest.open(AuthenticateActivity.class, new Intent().putExtra("isVerify", true));
        final EditText number = activity.findViewById(R.id.edt_number);
        // The 18-digit number keeps its first and last digits with 16 stars between, and "张三丰"
        // keeps only its first character; the number field is disabled.
        TestBackend.idleUntil(() -> "1****************4".equals(number.getText().toString()));
        assertEquals("张**", ((EditText) activity.findViewById(R.id.edt_name)).getText().toString());
        assertFalse(number.isEnabled());
    }
}
