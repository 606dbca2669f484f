// Stand-in for NetEase UIKit's StringUtil.
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public class StringUtil {
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /** Length for input limits: an ASCII character counts 1, any other character 2. */
    public static int counterChars(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
