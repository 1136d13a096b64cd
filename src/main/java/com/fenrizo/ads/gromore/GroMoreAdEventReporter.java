/*
 * Turns one ad event into an optional debug log line, then hands the event to the host's
 * GroMoreAdReporter taken from the current session config. The config is read under the session
 * lock and used afterwards without it, so one call works from a single snapshot even if the
 * session is reconfigured meanwhile. A null event or a session without config ends the call before
 * any logging or reporting.
 */
package com.fenrizo.ads.gromore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logs ad events and forwards them to the configured reporter.
 */
public final class GroMoreAdEventReporter {
  public final SdkState session;

  public GroMoreAdEventReporter(@NonNull SdkState session) {
    this.session = session;
  }

  public void reportAdEvent(@Nullable GroMoreAdEvent event) {
    final GroMoreSdkConfig sdkConfig;
    synchronized (session) {
      sdkConfig = session.config;
    }
    if (event == null || sdkConfig == null) {
      return;
    }
    // The log line is built only in debug mode. Reporting below happens whether or not debug is
    // on.
    if (sdkConfig.isDebug()) {
      StringBuilder message =
          new StringBuilder("Ad callback: type=")
              .append(event.getAdType())
              .append(", status=")
              .append(event.getStatus())
              .append(", slotId=")
              .append(StringUtils.trimToNull(event.getSlotId()) == null
                  ? ""
                  : StringUtils.trimToNull(event.getSlotId()))
              .append(", revenueImpact=")
              .append(event.getRevenueImpact());
      // Reward fields are appended only for the two reward statuses, so other events log without
      // them.
      if (event.getStatus() == GroMoreAdStatus.REWARD_VERIFY
          || event.getStatus() == GroMoreAdStatus.REWARD_ARRIVED) {
        message.append(", rewardValid=")
            .append(event.isRewardValid())
            .append(", rewardAmount=")
            .append(event.getRewardAmount())
            .append(", rewardName=")
            .append(StringUtils.trimToNull(event.getRewardName()) == null
                ? ""
                : StringUtils.trimToNull(event.getRewardName()))
            .append(", rewardType=")
            .append(event.getRewardType());
      }
      if (event.getCode() != 0) {
        message.append(", code=").append(event.getCode());
      }
      String eventMessage = StringUtils.trimToNull(event.getMessage());
      if (eventMessage != null) {
        message.append(", message=")
            .append(StringUtils.firstNonBlank(eventMessage, ""));
      }
      GroMoreLogger.debug("GroMoreAdCallback", sdkConfig, message.toString());
    }
    GroMoreAdReporter reporter = sdkConfig.getAdReporter();
    if (reporter == null) {
      return;
    }
    // Exceptions thrown by the host reporter are swallowed so they cannot propagate into whoever
    // delivered the event.
    try {
      reporter.onReport(event);
    } catch (Throwable ignored) {
    }
  }
}
