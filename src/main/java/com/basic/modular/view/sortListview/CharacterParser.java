package com.basic.modular.view.sortListview;

import java.util.Locale;

/**
 * Chinese characters to pinyin (lower case, no tones or spaces); other characters stay as they
 * are. Uses the system ICU transliterator (Android 7+).
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Object transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        try {
            transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
        } catch (Throwable ignored) {
            transliterator = null;
        }
    }

    public String getSelling(String chs) {
        if (chs == null) return "";
        String result = chs;
        if (transliterator != null) {
            try {
                result = ((android.icu.text.Transliterator) transliterator).transliterate(chs);
            } catch (Throwable ignored) {
            }
        }
        return result.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }
}
