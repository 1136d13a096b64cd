/*
 * Holds the resolved ad-switch decision, tagged by where it came from (cache, default or network),
 * along with server metadata, a normalized ad mode and the set of enabled ad keys. The query
 * methods first check the master switch: when ads are disabled, every query returns false and the
 * key set is empty. When the normalized mode is not manual, every key or prefix counts as enabled.
 * Only manual mode consults enabledAdKeys.
 */
package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdMode;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GroMoreAdSwitchResult {
    public static final String SOURCE_CACHE = "cache";
    public static final String SOURCE_DEFAULT = "default";
    public static final String SOURCE_NETWORK = "network";
    public final boolean adsEnabled;
    public final String source;
    public final int responseCode;
    public final String responseMessage;
    public final String mode;
    public final String modeLabel;
    public final String disabledReason;
    public final Integer ttlSeconds;
    public final Long serverTime;
    public final long resolvedAt;
    public final Set<String> enabledAdKeys;
    /**
     * Stored exactly as given. This class does not compute or compare it.
     */
    public final String requestFingerprint;
    public final String adMode;

    public GroMoreAdSwitchResult(
            boolean adsEnabled,
            String source,
            int responseCode,
            String responseMessage,
            String adMode,
            String mode,
            String modeLabel,
            String disabledReason,
            Integer ttlSeconds,
            Long serverTime,
            long resolvedAt,
            Set<String> enabledAdKeys,
            String requestFingerprint
    ) {
        this.adsEnabled = adsEnabled;
        this.source = source;
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
        // Stored after AdMode.normalize, and this is the value that isManual checks in both query
        // methods.
        this.adMode = AdMode.normalize(adMode);
        this.mode = mode;
        this.modeLabel = modeLabel;
        this.disabledReason = disabledReason;
        this.ttlSeconds = ttlSeconds;
        this.serverTime = serverTime;
        this.resolvedAt = resolvedAt;
        // Keys are kept only while ads are enabled and the set is non-null. They are copied into a
        // LinkedHashSet and wrapped as unmodifiable. For example, adsEnabled=false with
        // {"splash_a"} gives an empty set.
        this.enabledAdKeys = Collections.unmodifiableSet(
                adsEnabled && enabledAdKeys != null ? new LinkedHashSet<String>(enabledAdKeys) : Collections.<String>emptySet()
        );
        this.requestFingerprint = requestFingerprint;
    }

    /**
     * A null or empty prefix returns false even in non-manual mode. In manual mode with keys
     * {"reward_1"}, "reward" returns true and "splash" returns false, and null keys are skipped.
     */
    public final boolean isAdPrefixEnabled(String prefix) {
        if (!adsEnabled || prefix == null || prefix.isEmpty()) {
            return false;
        }
        if (!AdMode.isManual(adMode)) {
            return true;
        }
        for (String key : enabledAdKeys) {
            if (key != null && key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public String getAdMode() {
        return adMode;
    }

    public String getDisabledReason() {
        return disabledReason;
    }

    public Set<String> getEnabledAdKeys() {
        return enabledAdKeys;
    }

    public String getMode() {
        return mode;
    }

    public String getModeLabel() {
        return modeLabel;
    }

    public long getResolvedAt() {
        return resolvedAt;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public String getSource() {
        return source;
    }

    public Integer getTtlSeconds() {
        return ttlSeconds;
    }

    /**
     * Unlike the prefix check, a null adKey returns true when ads are enabled and the mode is not
     * manual. In manual mode only an exact key match counts.
     */
    public boolean isAdKeyEnabled(String adKey) {
        if (!adsEnabled) {
            return false;
        }
        return !AdMode.isManual(adMode) || (adKey != null && enabledAdKeys.contains(adKey));
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
