/*
 * Treats null and whitespace-only strings as empty.
 */
package com.basic.modular.util.string;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
