/*
 * Holder with final fields that pairs a key with an ordered parameter map and an optional token.
 */
package com.fenrizo.ads.gromore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * request params tied to a key
 */
public final class KeyedRequestParams {
  @NonNull
  public final String key;
  @NonNull
  public final Map<String, String> params;
  @Nullable
  public final String token;

  /**
   * Requiring a LinkedHashMap keeps parameter insertion order. The map reference is stored as
   * given, not copied.
   */
  public KeyedRequestParams(@NonNull String key, @NonNull LinkedHashMap<String, String> params,
      @Nullable String token) {
    this.key = key;
    this.params = params;
    this.token = token;
  }
}
