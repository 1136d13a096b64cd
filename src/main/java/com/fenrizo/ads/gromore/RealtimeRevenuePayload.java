/*
 * Value object for one realtime revenue upload: the target URL, identifying fields, the collector
 * request, and an optional validation error set by whoever built it. isValid gates use of the
 * payload. dedupKey builds an identity from slot, request id and ad type. debugSummary renders a
 * short log line.
 */
package com.fenrizo.ads.gromore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Realtime revenue payload prepared for the collector.
 */
public final class RealtimeRevenuePayload {
  @Nullable
  public final String uploadUrl;
  @Nullable
  public final String slotId;
  @Nullable
  public final String requestId;
  @Nullable
  public final String adType;
  @Nullable
  public final GroMoreCollectorApi.RealtimeRevenueRequest request;
  @Nullable
  public final String validationError;

  public RealtimeRevenuePayload(@Nullable String uploadUrl, @Nullable String slotId, @Nullable String requestId,
      @Nullable String adType,
      @Nullable GroMoreCollectorApi.RealtimeRevenueRequest request,
      @Nullable String validationError) {
    this.uploadUrl = uploadUrl;
    this.slotId = slotId;
    this.requestId = requestId;
    this.adType = adType;
    this.request = request;
    this.validationError = validationError;
  }

  /**
   * Valid requires no validation error and non-null uploadUrl and request; slotId, requestId and
   * adType may be null.
   */
  boolean isValid() {
    return validationError == null && uploadUrl != null
        && request != null;
  }

  @Nullable
  public String dedupKey() {
    // There is no key without a non-blank slotId. A null requestId or adType becomes an empty
    // segment, so slotId "s1", requestId "r9" and a null adType give "s1|r9|".
    if (StringUtils.trimToNull(slotId) == null) {
      return null;
    }
    return (slotId == null ? "" : slotId)
        + "|"
        + (requestId == null ? "" : requestId)
        + "|"
        + (adType == null ? "" : adType);
  }

  @NonNull
  public String debugSummary() {
    String normalizedAdType = StringUtils.trimToNull(adType);
    // Example: with no validationError, a null request and a null adType, the summary is
    // "adType=unknown, valid=false, reason=invalid_payload".
    return "adType="
        + (normalizedAdType == null ? "unknown" : normalizedAdType)
        + ", valid="
        + isValid()
        + (isValid() ? "" : ", reason=" + StringUtils.firstNonBlank(validationError, "invalid_payload"));
  }
}
