/*
 * Text helpers for amounts and form input. Amounts are formatted with BigDecimal to two decimals
 * or to none. Phone, email, QQ number, money and bank card checks use precompiled patterns or a
 * checksum, each applied to trimmed input.
 */
package com.basic.modular.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    private static final Pattern MONEY = Pattern.compile("^\\d+(\\.\\d{1,2})?$");

    public static boolean isEmpty(CharSequence s) {
        // Whitespace-only text and the literal text "null" both count as empty.
        return s == null || s.toString().trim().length() == 0 || "null".equals(s.toString());
    }

    /**
     * An amount with exactly two decimals, e.g. 3 -> "3.00", 2.345 -> "2.35".
     */
    public static String changeNumOfBits(double num) {
        // Going through Double.toString keeps the decimal shown rather than the double's exact
        // binary value, which can sit just below it; so 2.345 rounds half-up to "2.35".
        return new BigDecimal(Double.toString(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String changeNumOfBits(String num) {
        if (isEmpty(num)) return "0.00";
        try {
            return new BigDecimal(num.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text that does not parse is returned unchanged.
            return num;
        }
    }

    /**
     * A number without trailing zeros, e.g. "5.50" -> "5.5", "20.0" -> "20".
     */
    public static String changeNumOfNoBits(String num) {
        if (isEmpty(num)) return "0";
        try {
            BigDecimal value = new BigDecimal(num.trim()).stripTrailingZeros();
            // toPlainString avoids exponent form: "20.0" strips to 2E+1 and prints as "20". Any
            // zero value is printed as "0".
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return num;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhoneNo(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isMobileEM(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isQQCorrect(String qq) {
        return qq != null && QQ.matcher(qq.trim()).matches();
    }

    /**
     * A positive amount with at most two decimals.
     */
    public static boolean isMoneyBigDecimal(String money) {
        // The pattern allows only unsigned digits with up to two decimals, so "-1" and "1.234"
        // fail; the sign check then rejects "0" and "0.00".
        if (money == null || !MONEY.matcher(money.trim()).matches()) return false;
        return new BigDecimal(money.trim()).signum() > 0;
    }

    /**
     * Bank card number of 15 to 19 digits that passes the Luhn check.
     */
    public static boolean checkBankCard(String cardNo) {
        if (cardNo == null) return false;
        // Only spaces are removed; any other separator makes the digit check fail.
        String s = cardNo.replace(" ", "");
        if (!s.matches("\\d{15,19}")) return false;
        int sum = 0;
        boolean dbl = false;
        // Luhn check: starting from the rightmost digit, every second digit is doubled and reduced
        // by 9 when over 9, so 8 becomes 16 and then 7; the number passes when the total is a
        // multiple of 10.
        for (int i = s.length() - 1; i >= 0; i--) {
            int d = s.charAt(i) - '0';
            if (dbl) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0;
    }
}
