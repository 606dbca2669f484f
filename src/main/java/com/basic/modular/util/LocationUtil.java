/*
 * Formats a distance in metres as display text, either from a number or from text that the second
 * overload parses and passes to the first.
 */
package com.basic.modular.util;

import java.util.Locale;

public class LocationUtil {

    /**
     * A distance in metres as text: "850m" below one kilometre, else "1.2km".
     */
    public static String distanceKMFormat(double meters) {
        // Negative distances give an empty string.
        if (meters < 0) return "";
        if (meters < 1000) {
            // The cast truncates rather than rounds, so 999.9 gives "999m".
            return (int) meters + "m";
        }
        // For example, 1234 gives "1.2km"; the default locale may print a comma as the decimal
        // separator.
        return String.format(Locale.getDefault(), "%.1fkm", meters / 1000d);
    }

    public static String distanceKMFormat(String meters) {
        if (meters == null || meters.trim().isEmpty()) return "";
        try {
            return distanceKMFormat(Double.parseDouble(meters.trim()));
        } catch (NumberFormatException e) {
            // Text that does not parse is returned unchanged.
            return meters;
        }
    }
}
