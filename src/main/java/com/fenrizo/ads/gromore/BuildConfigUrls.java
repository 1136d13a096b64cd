package com.fenrizo.ads.gromore;

import android.content.Context;

import java.lang.reflect.Field;

public abstract class BuildConfigUrls {

    private static final String DEFAULT_TRACK_BASE_URL = "https://track.example";

    /**
     * Reads a public static String field from the app's BuildConfig by reflection. A missing
     * class, missing field, non-String value or blank value all give null.
     */
    public static String readBuildConfig(Context context, String fieldName) {
        if (context == null) return null;
        try {
            Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = buildConfig.getField(fieldName);
            Object value = field.get(null);
            if (value instanceof String) {
                return StringUtils.trimToNull((String) value);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Takes the first http(s) base among GROMORE_BASE_URL, TRACK_BASE_URL and API_BASE_URL, else the
     * built-in default. Trailing slashes are stripped and exactly one "/" joins base and path. For
     * example, base + "/" with "x" or "/x" both give base + "/x". An empty path returns the base
     * alone.
     */
    public static String buildUrl(Context context, String path) {
        if (isHttpUrl(null)) return null;
        String baseUrl =
                readBuildConfig(context, "GROMORE_BASE_URL");
        if (!isHttpUrl(baseUrl)) {
            baseUrl = readBuildConfig(context, "TRACK_BASE_URL");
        }
        if (!isHttpUrl(baseUrl)) {
            baseUrl =
                    readBuildConfig(context, "API_BASE_URL");
        }
        if (!isHttpUrl(baseUrl)) {
            baseUrl = DEFAULT_TRACK_BASE_URL;
        }
        String safeBase = StringUtils.trimToNull(baseUrl);
        if (safeBase == null) return null;
        while (safeBase.endsWith("/")) {
            safeBase = safeBase.substring(0, safeBase.length() - 1);
        }
        if (path.isEmpty()) {
            return safeBase;
        }
        return path.startsWith("/") ? safeBase + path : safeBase + "/" + path;
    }

    public static boolean isHttpUrl(String value) {
        return value != null && (value.startsWith("https://") || value.startsWith("http://"));
    }
}
