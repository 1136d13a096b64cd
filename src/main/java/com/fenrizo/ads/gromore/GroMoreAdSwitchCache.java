/*
 * Keeps a single ad-switch result in private shared preferences, so a repeat request with the same
 * fingerprint can be answered without the network for at most 300 seconds. saveSwitchCache writes
 * only network results, and each save overwrites the one stored entry. loadCachedSwitch rebuilds a
 * result tagged with source "cache" and code 200 when the stored fingerprint matches and the entry
 * is still fresh. TTLs pass through clampTtlSeconds on both write and read, and enabled ad keys
 * are stored as a Gson JSON string list. Any failure reads as a cache miss or a skipped save.
 */
package com.fenrizo.ads.gromore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Caches ad switch results in shared preferences.
 */
public abstract class GroMoreAdSwitchCache {
  /**
   * Captures List<String> as a generic type so Gson can rebuild the stored JSON array.
   */
  public static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {
  }.getType();
  public static final Gson GSON = new Gson();

  private static final String PREF_CACHE = "gromore_ad_switch_cache_v2";
  private static final String SOURCE_NETWORK = "network";
  private static final String KEY_FINGERPRINT = "request_fingerprint";
  private static final String KEY_RESOLVED_AT = "resolved_at";
  private static final String KEY_TTL_SECONDS = "ttl_seconds";
  private static final String KEY_ADS_ENABLED = "ads_enabled";
  private static final String KEY_ENABLED_AD_KEYS = "enabled_ad_keys";
  private static final String KEY_SERVER_TIME = "server_time";
  private static final String KEY_AD_MODE = "ad_mode";
  private static final String KEY_MODE = "mode";
  private static final String KEY_MODE_LABEL = "mode_label";
  private static final String KEY_DISABLED_REASON = "disabled_reason";
  /**
   * The default and the maximum are equal, so a stored entry is never served for longer than 300
   * seconds.
   */
  private static final int DEFAULT_TTL_SECONDS = 300;
  private static final int MAX_TTL_SECONDS = 300;

  public static GroMoreAdSwitchResult loadCachedSwitch(@Nullable Context context,
      @NonNull String fingerprint, long nowMillis) {
    String wantedFingerprint = StringUtils.trimToNull(fingerprint);
    SharedPreferences prefs = getCachePrefs(context);
    if (prefs == null || wantedFingerprint == null) {
      return null;
    }
    try {
      String cachedFingerprint =
          StringUtils.trimToNull(prefs.getString(KEY_FINGERPRINT, null));
      // Fingerprints are compared after normalization, so a missing stored fingerprint never
      // matches.
      if (!wantedFingerprint.equals(cachedFingerprint)) {
        return null;
      }
      long resolvedAt = prefs.getLong(KEY_RESOLVED_AT, 0L);
      int ttlSeconds =
          clampTtlSeconds(prefs.getInt(KEY_TTL_SECONDS, DEFAULT_TTL_SECONDS));
      // Fresh means resolvedAt is positive, not in the future, and younger than the TTL. Example:
      // with resolvedAt 1,000,000 and a TTL of 300, nowMillis up to 1,299,999 hits. Both 1,300,000
      // and a clock set back below 1,000,000 miss.
      if (resolvedAt <= 0L || nowMillis < resolvedAt
          || nowMillis - resolvedAt >= ttlSeconds * 1000L) {
        return null;
      }
      boolean adsEnabled = prefs.getBoolean(KEY_ADS_ENABLED, false);
      // When ads are disabled, the stored keys are ignored and the set is empty.
      Set<String> enabledAdKeys = adsEnabled
          ? parseEnabledAdKeys(prefs.getString(KEY_ENABLED_AD_KEYS, null))
          : Collections.emptySet();
      long serverTime = prefs.getLong(KEY_SERVER_TIME, 0L);
      // A stored server time of 0 or less is treated as absent and passed on as null.
      return new GroMoreAdSwitchResult(adsEnabled,
          "cache",
          200,
          "cached ad switch",
          prefs.getString(KEY_AD_MODE, null),
          prefs.getString(KEY_MODE, null),
          prefs.getString(KEY_MODE_LABEL, null),
          prefs.getString(KEY_DISABLED_REASON, null),
          ttlSeconds,
          serverTime > 0L ? serverTime : null,
          resolvedAt,
          enabledAdKeys,
          cachedFingerprint);
    } catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * Saves only network-sourced results that carry a non-blank requestFingerprint, which is stored
   * under KEY_FINGERPRINT.
   */
  public static void saveSwitchCache(@Nullable Context context, @NonNull GroMoreAdSwitchResult result) {
    SharedPreferences prefs = getCachePrefs(context);
    if (prefs == null) {
      return;
    }
    if (!GroMoreAdSwitchCache.SOURCE_NETWORK.equals(result.getSource())) {
      return;
    }
    if (StringUtils.trimToNull(result.requestFingerprint) == null) {
      return;
    }
    try {
      // Clamped before storing. For example, a TTL of 600 is saved as 300, and 0 or null is also
      // saved as 300.
      int ttlSeconds = clampTtlSeconds(result.getTtlSeconds());
      // Keys are dropped when ads are off, which matches what load returns for a disabled entry.
      Set<String> enabledAdKeys = result.isAdsEnabled()
          ? result.getEnabledAdKeys()
          : Collections.emptySet();
      SharedPreferences.Editor editor = prefs.edit()
          .putBoolean(KEY_ADS_ENABLED, result.isAdsEnabled())
          .putString(KEY_ENABLED_AD_KEYS, GSON.toJson(new ArrayList<>(enabledAdKeys)))
          .putLong(KEY_RESOLVED_AT, result.getResolvedAt())
          .putInt(KEY_TTL_SECONDS, ttlSeconds)
          .putString(KEY_FINGERPRINT, result.requestFingerprint)
          .putString(KEY_AD_MODE, result.getAdMode())
          .putString(KEY_MODE, result.getMode())
          .putString(KEY_MODE_LABEL, result.getModeLabel())
          .putString(KEY_DISABLED_REASON, result.getDisabledReason());
      // Removing the key when there is no server time stops a value from an earlier save from
      // appearing alongside this entry.
      if (result.getServerTime() != null) {
        editor.putLong(KEY_SERVER_TIME, result.getServerTime().longValue());
      } else {
        editor.remove(KEY_SERVER_TIME);
      }
      // apply() writes to disk asynchronously, but the in-memory preferences see the new values at
      // once.
      editor.apply();
    } catch (Throwable ignored) {
    }
  }

  public static int clampTtlSeconds(@Nullable Integer ttlSeconds) {
    // Example: null, 0 or -5 give 300, 120 stays 120, and 600 becomes 300.
    if (ttlSeconds == null || ttlSeconds <= 0) {
      return DEFAULT_TTL_SECONDS;
    }
    return Math.min(ttlSeconds.intValue(), MAX_TTL_SECONDS);
  }

  @Nullable
  public static SharedPreferences getCachePrefs(@Nullable Context context) {
    try {
      // The application context is preferred so the preferences are not tied to an activity. A
      // null application context falls back to the given one.
      Context appContext = context == null ? null : context.getApplicationContext();
      Context targetContext = appContext != null ? appContext : context;
      if (targetContext == null) {
        return null;
      }
      return targetContext.getSharedPreferences(PREF_CACHE, Context.MODE_PRIVATE);
    } catch (Throwable ignored) {
      return null;
    }
  }

  @NonNull
  public static Set<String> parseEnabledAdKeys(@Nullable String rawEnabledAdKeys) {
    if (StringUtils.trimToNull(rawEnabledAdKeys) == null) {
      return Collections.emptySet();
    }
    try {
      List<String> values = GSON.fromJson(rawEnabledAdKeys, STRING_LIST_TYPE);
      if (values == null || values.isEmpty()) {
        return Collections.emptySet();
      }
      // A LinkedHashSet keeps the stored order and drops duplicates. Blank entries are skipped,
      // and kept entries are added without normalization. Example: ["a","","a","b"] gives {a, b}.
      Set<String> enabledAdKeys = new LinkedHashSet<>();
      for (String value : values) {
        if (StringUtils.trimToNull(value) != null) {
          enabledAdKeys.add(value);
        }
      }
      return enabledAdKeys;
    } catch (Throwable ignored) {
      // Malformed JSON yields an empty set instead of an error.
      return Collections.emptySet();
    }
  }
}
