package com.basic.modular.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Reads a field of the app's generated BuildConfig (BASE_URL, DEBUG, FLAVOR, ...) by name; null
 * when there is no such field.
 */
public class BuildConfigUtil {

    private static final String APP_BUILD_CONFIG = "com.lanrilix.redjixing.BuildConfig";

    public static Object getBuildConfigValue(Context context, String fieldName) {
        String[] names = {context.getPackageName() + ".BuildConfig", APP_BUILD_CONFIG};
        for (String name : names) {
            try {
                Field field = Class.forName(name).getField(fieldName);
                return field.get(null);
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        return null;
    }
}
