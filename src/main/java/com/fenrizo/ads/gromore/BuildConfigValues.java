/*
 * Reads optional string settings from the host app's generated BuildConfig by reflection, and
 * picks the first usable value from a list of candidates. Both methods return null when nothing
 * usable is found.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Reads string fields from the host app's BuildConfig class.
 */
public abstract class BuildConfigValues {

  public static String readBuildConfigValue(Context context, String fieldName) {
    if (context == null) {
      return null;
    }
    try {
      String packageName = context.getPackageName();
      // The class is looked up under the runtime package name and the field is read as a static
      // field. A missing class, a missing field, a non-static field or a non-String value
      // therefore ends in null rather than an error.
      Class<?> buildConfigClass = Class.forName(packageName + ".BuildConfig");
      Field field = buildConfigClass.getField(fieldName);
      Object value = field.get(null);
      if (value instanceof String) {
        return StringUtils.trimToNull((String) value);
      }
    } catch (Throwable ignored) {
      // host might not generate build config fields
    }
    return null;
  }

  /**
   * Returns the first candidate that StringUtils.trimToNull does not reduce to null, in its
   * normalized form. Null candidates are skipped, and an all-blank list returns null.
   */
  public static String firstNonBlankValue(String... values) {
    for (String value : values) {
      String normalized = StringUtils.trimToNull(value);
      if (normalized != null) {
        return normalized;
      }
    }
    return null;
  }
}
