/*
 * Null-tolerant string helpers for trimming, URL checks and masking sensitive values in logs. Each
 * method starts by trimming, so whitespace-only input counts as missing.
 */
package com.fenrizo.ads.gromore;

public abstract class StringUtils {
    public static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * Shows the full value only when debug logging is on for the config; otherwise it masks the
     * value.
     */
    public static String maskIfNeeded(GroMoreSdkConfig config, String value) {
        String trimmed = trimToNull(value);
        if (trimmed == null) {
            return "null";
        }
        if (GroMoreLogger.isDebug(config)) {
            return trimmed;
        }
        return maskSecret(trimmed);
    }

    /**
     * Three masking tiers: up to 4 characters gives "****", 5 to 8 keeps the first and last
     * character ("abcdef" gives "a****f"), and longer keeps four at each end ("abcdefghij" gives
     * "abcd****ghij").
     */
    public static String maskSecret(String value) {
        String trimmed = trimToNull(value);
        if (trimmed == null) {
            return "null";
        }
        int length = trimmed.length();
        if (length <= 4) {
            return "****";
        }
        if (length <= 8) {
            return trimmed.substring(0, 1) + "****" + trimmed.substring(length - 1);
        }
        return trimmed.substring(0, 4) + "****" + trimmed.substring(length - 4);
    }

    public static boolean isHttpUrl(String value) {
        String trimmed = trimToNull(value);
        return trimmed != null && (trimmed.startsWith("https://") || trimmed.startsWith("http://"));
    }

    /**
     * Returns the empty string, never null, when both inputs are blank.
     */
    public static String firstNonBlank(String primary, String fallback) {
        String trimmedPrimary = trimToNull(primary);
        if (trimmedPrimary != null) {
            return trimmedPrimary;
        }
        String trimmedFallback = trimToNull(fallback);
        return trimmedFallback != null ? trimmedFallback : "";
    }
}
