/*
 * Checks how QrCodeDecodeUtil turns scanned text into a map of strings for three kinds of code
 * under the build's prefix: a seat code on the scan/ path, a merchant pay code on the pay path,
 * and a pay-by-other code on the other path. Each decoder reports in isTrue whether the text
 * matched its prefix and path. The seat decoder returns no map at all for empty or null text.
 */
package com.basic.modular.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrilix.redjixing.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The scanned codes the home, mine, bar goods and merchant screens accept. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.basic.modular.BaseApplication.class)
public class QrCodeDecodeUtilTest {

    private static final String PREFIX = BuildConfig.policyUrlPrefix;

    @Test
    public void seatCodeGivesBarAndSeatInOrder() {
        // The part after scan/ is split at the ampersand: B12 becomes barId and S7 becomes seatId,
        // in that order.
        Map<String, String> map = QrCodeDecodeUtil.getOrderGoodsDecode(PREFIX + "scan/B12&S7");
        assertEquals("true", map.get("isTrue"));
        assertEquals("B12", map.get("barId"));
        assertEquals("S7", map.get("seatId"));

        // With no ampersand, seatId is the empty string rather than null.
        assertEquals("", QrCodeDecodeUtil.getOrderGoodsDecode(PREFIX + "scan/B12").get("seatId"));
        // The same path on another host fails the prefix match, so isTrue is false and barId is
        // never set.
        map = QrCodeDecodeUtil.getOrderGoodsDecode("http://example.com/scan/B12&S7");
        assertEquals("false", map.get("isTrue"));
        assertNull(map.get("barId"));
        assertNull(QrCodeDecodeUtil.getOrderGoodsDecode(""));
        assertNull(QrCodeDecodeUtil.getOrderGoodsDecode(null));
    }

    @Test
    public void merchantCodeReadsAmountAndOrderFromTheQuery() {
        // Fields are read from the query by name, so orderId listed before amount still lands in
        // its own key.
        Map<String, String> map = QrCodeDecodeUtil.getMerchantsDecode(PREFIX + "pay?orderId=O9&amount=20.5");
        assertEquals("true", map.get("isTrue"));
        assertEquals("20.5", map.get("amount"));
        assertEquals("O9", map.get("orderId"));

        // A bare pay path still passes, and parameters that are absent stay null rather than
        // empty.
        map = QrCodeDecodeUtil.getMerchantsDecode(PREFIX + "pay");
        assertEquals("true", map.get("isTrue"));
        assertNull(map.get("amount"));
        assertEquals("false", QrCodeDecodeUtil.getMerchantsDecode(PREFIX + "scan/B1&S1").get("isTrue"));
    }

    @Test
    public void payByOtherCodeReadsAmountAndId() {
        Map<String, String> map = QrCodeDecodeUtil.getPayByOtherDecode(PREFIX + "other?amount=30&id=77");
        assertEquals("true", map.get("isTrue"));
        assertEquals("30", map.get("amount"));
        assertEquals("77", map.get("id"));
        // An unknown parameter such as uid is skipped, and id is still found after it.
        assertEquals("77", QrCodeDecodeUtil.getPayByOtherDecode(PREFIX + "other?uid=5&id=77").get("id"));
        // A pay-path code is refused here, so the two query decoders tell their codes apart by
        // path.
        assertEquals("false", QrCodeDecodeUtil.getPayByOtherDecode(PREFIX + "pay?amount=30&orderId=7").get("isTrue"));
    }
}
