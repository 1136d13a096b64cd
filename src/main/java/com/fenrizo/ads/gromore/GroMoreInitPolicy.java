/*
 * Reads the init policy code from the manifest meta-data key com.fenrizo.ads.GROMORE_INIT_POLICY.
 * It falls back to AD_SWITCH_ENABLED when the key is missing, unreadable or unrecognized. The raw
 * value is trimmed, lowercased and matched against the names from policyName. A warning is logged
 * for a value that is present but not recognized.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * detects the GroMore init policy from manifest meta data
 */
public abstract class GroMoreInitPolicy {
  public static final int DEFAULT_POLICY_CODE = GroMoreInitPolicyCodes.AD_SWITCH_ENABLED;

  public static int resolveInitPolicy(@Nullable Context context, @Nullable GroMoreSdkConfig config) {
    Context appContext = context == null ? null : context.getApplicationContext();
    Context target = appContext != null ? appContext : context;
    String rawPolicy = null;
    try {
      if (target != null) {
        PackageManager pm = target.getPackageManager();
        String pkg = target.getPackageName();
        if (pm != null && pkg != null) {
          ApplicationInfo info;
          // API 33 introduced the ApplicationInfoFlags overload; older versions use the int-flag
          // call.
          if (android.os.Build.VERSION.SDK_INT >= 33) {
            info =
                pm.getApplicationInfo(pkg, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA));
          } else {
            info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
          }
          Bundle meta = info == null ? null : info.metaData;
          if (meta != null && meta.containsKey("com.fenrizo.ads.GROMORE_INIT_POLICY")) {
            Object value = meta.get("com.fenrizo.ads.GROMORE_INIT_POLICY");
            // Non-string meta-data, such as a number or boolean, is turned into text with
            // String.valueOf.
            rawPolicy = value == null ? null : String.valueOf(value);
          }
        }
      }
    } catch (Throwable ignored) {
      // Unreadable meta-data falls back to the default policy.
    }

    String normalized = normalizePolicy(rawPolicy);
    int policy = normalized == null ? DEFAULT_POLICY_CODE : policyCode(normalized);
    // Example: "Always" maps to ALWAYS with no warning. " AD_SWITCH_ENABLED " maps to the default
    // without a warning because it names the default. Both "foo" and an empty value also give the
    // default, but each logs a warning.
    if (rawPolicy != null && policy == DEFAULT_POLICY_CODE) {
      String trimmed = rawPolicy.trim();
      String lower = trimmed.isEmpty()
          ? null
          : trimmed.toLowerCase(Locale.US);
      if (!"ad_switch_enabled".equals(lower)) {
        GroMoreLogger.warn("GroMoreStartup", config,
            "Invalid GroMore init policy meta-data value: " + rawPolicy);
      }
    }
    return policy;
  }

  @Nullable
  private static String normalizePolicy(@Nullable String rawPolicy) {
    String normalized = rawPolicy == null ? null : rawPolicy.trim();
    return normalized == null || normalized.isEmpty() ? null : normalized.toLowerCase(Locale.US);
  }

  /**
   * Matching is exact against the lowercased input, and a miss returns the default code.
   */
  private static int policyCode(@NonNull String policy) {
    int[] codes = GroMoreInitPolicyCodes.VALID_POLICY_CODES;
    // Only the first two codes are matched against policy names.
    for (int index = 0; index < 2; index++) {
      final int code = codes[index];
      if (policyName(code).equals(policy)) {
        return code;
      }
    }
    return DEFAULT_POLICY_CODE;
  }

  @NonNull
  public static String policyName(int policyCode) {
    // Only the two named codes are expected here. Any other code throws, so callers must pass
    // ALWAYS or AD_SWITCH_ENABLED.
    switch (policyCode) {
      case GroMoreInitPolicyCodes.ALWAYS:
        return "always";
      case GroMoreInitPolicyCodes.AD_SWITCH_ENABLED:
        return "ad_switch_enabled";
      default:
        throw new NullPointerException();
    }
  }
}
