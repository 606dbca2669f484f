/*
 * Detects the vendor ROM by reading system properties through reflection. Each enum constant's key
 * is tried in declaration order, and the first non-empty value becomes that ROM's version. The
 * result is cached in a static field under the class lock. The version is stored on the shared
 * enum constant itself.
 */
package com.basic.modular.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which vendor ROM the phone runs, with its version (used as the "machine version" sent at login).
 */
public class OSUtils {

    public enum ROM_TYPE {
        MIUI("ro.miui.ui.version.name"),
        EMUI("ro.build.version.emui"),
        FLYME("ro.build.display.id"),
        COLOROS("ro.build.version.opporom"),
        FUNTOUCH("ro.vivo.os.version"),
        OTHER(null);

        private final String versionKey;
        /**
         * Mutable state on the enum singleton, filled by getRomType; it stays empty until then.
         */
        private String version = "";

        ROM_TYPE(String versionKey) {
            this.versionKey = versionKey;
        }

        public String getVersion() {
            return version;
        }
    }

    private static ROM_TYPE romType;

    public static synchronized ROM_TYPE getRomType() {
        if (romType != null) return romType;
        // OTHER is the result when no key yields a value.
        romType = ROM_TYPE.OTHER;
        for (ROM_TYPE type : ROM_TYPE.values()) {
            if (type.versionKey == null) continue;
            String value = getProperty(type.versionKey);
            // The FLYME key counts only when its value contains "flyme" in any case.
            if (type == ROM_TYPE.FLYME && (value == null || !value.toLowerCase().contains("flyme"))) continue;
            if (!TextUtils.isEmpty(value)) {
                type.version = value;
                romType = type;
                break;
            }
        }
        if (romType == ROM_TYPE.OTHER) {
            // Without a vendor key, the Android release string serves as the version.
            romType.version = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        }
        return romType;
    }

    private static String getProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            // Any reflection failure gives null, which the caller skips as empty.
            return null;
        }
    }
}
