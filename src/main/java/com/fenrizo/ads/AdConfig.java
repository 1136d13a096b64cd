/*
 * Holds the settings an app supplies when it starts the ad SDK: identifiers, switches, timing,
 * preload tuning, revenue-report fields and nested feedback, slot and hot-splash configs. Values
 * are gathered on the nested Builder, whose setters ignore out-of-range or null input and keep the
 * current value. build() then passes the Builder to the constructor, which assigns each field once
 * into a final field. Afterwards the object only exposes fields and getters. extras is the one
 * value it reshapes: it is snapshotted so later Builder edits do not leak in. AdDisplayPolicy
 * reads the override from the shared AdSdk.adConfig before any other display check.
 */
package com.fenrizo.ads;

import com.fenrizo.ads.gromore.GroMoreSlotConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SDK 初始化配置。
 */
public final class AdConfig {
    public final String appId;
    public final String apiAppId;
    public final String appName;
    public final String channel;
    public final boolean debug;
    /**
     * Stays null when setAdsEnabled was never called on the Builder; it is boxed so callers can
     * tell "no choice" apart from an explicit TRUE or FALSE.
     */
    public final Boolean adsEnabledOverride;
    public final boolean logEnabled;
    public final AdFeedbackConfig feedbackConfig;
    public final GroMoreSlotConfig slotConfig;
    public final int splashTimeoutMillis;
    public final boolean useMediation;
    public final String umengAppKey;
    public final String umengPushSecret;
    public final String track;
    public final String appMark;
    public final String adSwitchRequestUrl;
    public final String realtimeRevenueUploadUrl;
    public final String realtimeRevenueOaid;
    public final String realtimeRevenueDeviceId;
    public final String realtimeRevenueUserId;
    public final boolean fullScreenPreloadEnabled;
    public final int fullScreenPreloadConcurrent;
    public final int fullScreenPreloadIntervalSeconds;
    public final HotSplashConfig hotSplashConfig;
    /**
     * An insertion-ordered, read-only copy of the Builder's extras; calling put on it throws
     * UnsupportedOperationException.
     */
    public final Map<String, String> extras;

    /**
     * Takes values straight from the Builder with no further checks, so range rules live only in
     * the Builder setters. Object-typed values such as slotConfig, feedbackConfig and
     * hotSplashConfig are shared by reference with the Builder.
     */
    public AdConfig(Builder builder) {
        this.appId = builder.appId;
        this.apiAppId = builder.apiAppId;
        this.appName = builder.appName;
        this.channel = builder.channel;
        this.debug = builder.debug;
        this.adsEnabledOverride = builder.adsEnabledOverride;
        this.logEnabled = builder.logEnabled;
        this.feedbackConfig = builder.feedbackConfig;
        this.slotConfig = builder.slotConfig;
        this.splashTimeoutMillis = builder.splashTimeoutMillis;
        this.useMediation = builder.useMediation;
        this.umengAppKey = builder.umengAppKey;
        this.umengPushSecret = builder.umengPushSecret;
        this.track = builder.track;
        this.appMark = builder.appMark;
        this.adSwitchRequestUrl = builder.adSwitchRequestUrl;
        this.realtimeRevenueUploadUrl = builder.realtimeRevenueUploadUrl;
        this.realtimeRevenueOaid = builder.realtimeRevenueOaid;
        this.realtimeRevenueDeviceId = builder.realtimeRevenueDeviceId;
        this.realtimeRevenueUserId = builder.realtimeRevenueUserId;
        this.fullScreenPreloadEnabled = builder.fullScreenPreloadEnabled;
        this.fullScreenPreloadConcurrent = builder.fullScreenPreloadConcurrent;
        this.fullScreenPreloadIntervalSeconds = builder.fullScreenPreloadIntervalSeconds;
        this.hotSplashConfig = builder.hotSplashConfig;
        // The map is copied into a new LinkedHashMap before it is wrapped, so adding extras to the
        // same Builder later does not change an AdConfig that was already built. Key order follows
        // the order of the putExtra calls.
        this.extras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.extras));
    }

    public String getAppId() {
        return appId;
    }

    public String getApiAppId() {
        return apiAppId;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppMark() {
        return appMark;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Only an explicit FALSE disables ads; null and TRUE both return true, so a Builder that never
     * calls setAdsEnabled yields true.
     */
    public boolean isAdsEnabled() {
        return !Boolean.FALSE.equals(adsEnabledOverride);
    }

    /**
     * Returns the raw value, including null, for code that must tell an unset switch apart from an
     * explicit TRUE.
     */
    public Boolean getAdsEnabledOverride() {
        return adsEnabledOverride;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public AdFeedbackConfig getFeedbackConfig() {
        return feedbackConfig;
    }

    public GroMoreSlotConfig getSlotConfig() {
        return slotConfig;
    }

    public int getSplashTimeoutMillis() {
        return splashTimeoutMillis;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
    }

    public String getTrack() {
        return track;
    }

    public String getAdSwitchRequestUrl() {
        return adSwitchRequestUrl;
    }

    public String getRealtimeRevenueUploadUrl() {
        return realtimeRevenueUploadUrl;
    }

    public String getRealtimeRevenueOaid() {
        return realtimeRevenueOaid;
    }

    public String getRealtimeRevenueDeviceId() {
        return realtimeRevenueDeviceId;
    }

    public String getRealtimeRevenueUserId() {
        return realtimeRevenueUserId;
    }

    public boolean isFullScreenPreloadEnabled() {
        return fullScreenPreloadEnabled;
    }

    public int getFullScreenPreloadConcurrent() {
        return fullScreenPreloadConcurrent;
    }

    public int getFullScreenPreloadIntervalSeconds() {
        return fullScreenPreloadIntervalSeconds;
    }

    public HotSplashConfig getHotSplashConfig() {
        return hotSplashConfig;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * A mutable collector for AdConfig values, with public fields preset to defaults: a 5000 ms
     * splash timeout, mediation on, preload concurrency 1 and a 2 s preload interval. Each setter
     * returns this for chaining. One Builder can build several configs, and each build() snapshots
     * the extras present at that moment.
     */
    public static final class Builder {
        public String appId;
        public String apiAppId;
        public String appName;
        public String channel;
        public boolean debug;
        public Boolean adsEnabledOverride;
        public boolean logEnabled;
        public AdFeedbackConfig feedbackConfig;
        /**
         * The default comes from an empty slot-config Builder, and setSlotConfig never replaces it
         * with null.
         */
        public GroMoreSlotConfig slotConfig = new GroMoreSlotConfig.Builder().build();
        /**
         * Splash timeout in milliseconds; setSplashTimeoutMillis keeps this 5000 default when
         * given zero or a negative value.
         */
        public int splashTimeoutMillis = 5000;
        public boolean useMediation = true;
        public String umengAppKey;
        public String umengPushSecret;
        public String track;
        public String appMark;
        public String adSwitchRequestUrl;
        public String realtimeRevenueUploadUrl;
        public String realtimeRevenueOaid;
        public String realtimeRevenueDeviceId;
        public String realtimeRevenueUserId;
        /**
         * Full-screen preload starts disabled; setInterstitialPreloadEnabled writes this same
         * field.
         */
        public boolean fullScreenPreloadEnabled;
        /**
         * The default of 1 lies at the bottom of the range that setFullScreenPreloadConcurrent
         * accepts.
         */
        public int fullScreenPreloadConcurrent = 1;
        /**
         * The default of 2 seconds lies inside the 1 to 10 range that
         * setFullScreenPreloadIntervalSeconds accepts.
         */
        public int fullScreenPreloadIntervalSeconds = 2;
        public HotSplashConfig hotSplashConfig;
        /**
         * This final map is changed only through putExtra or direct field access. build() copies
         * it, so later puts affect only configs built afterwards.
         */
        public final LinkedHashMap<String, String> extras = new LinkedHashMap<>();

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setApiAppId(String apiAppId) {
            this.apiAppId = apiAppId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppMark(String appMark) {
            this.appMark = appMark;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Once this is called, the override is TRUE or FALSE, and no setter in this Builder
         * returns it to null.
         */
        public Builder setAdsEnabled(boolean adsEnabled) {
            this.adsEnabledOverride = adsEnabled;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setFeedbackConfig(AdFeedbackConfig feedbackConfig) {
            this.feedbackConfig = feedbackConfig;
            return this;
        }

        /**
         * A null argument is ignored and the current slot config is kept.
         */
        public Builder setSlotConfig(GroMoreSlotConfig slotConfig) {
            if (slotConfig != null) {
                this.slotConfig = slotConfig;
            }
            return this;
        }

        /**
         * Zero or negative values are silently dropped: setSplashTimeoutMillis(0) leaves 5000,
         * while setSplashTimeoutMillis(3000) stores 3000.
         */
        public Builder setSplashTimeoutMillis(int splashTimeoutMillis) {
            if (splashTimeoutMillis > 0) {
                this.splashTimeoutMillis = splashTimeoutMillis;
            }
            return this;
        }

        public Builder setUseMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder setUmengAppKey(String umengAppKey) {
            this.umengAppKey = umengAppKey;
            return this;
        }

        public Builder setUmengPushSecret(String umengPushSecret) {
            this.umengPushSecret = umengPushSecret;
            return this;
        }

        public Builder setTrack(String track) {
            this.track = track;
            return this;
        }

        public Builder setAdSwitchRequestUrl(String adSwitchRequestUrl) {
            this.adSwitchRequestUrl = adSwitchRequestUrl;
            return this;
        }

        public Builder setRealtimeRevenueUploadUrl(String realtimeRevenueUploadUrl) {
            this.realtimeRevenueUploadUrl = realtimeRevenueUploadUrl;
            return this;
        }

        public Builder setRealtimeRevenueOaid(String realtimeRevenueOaid) {
            this.realtimeRevenueOaid = realtimeRevenueOaid;
            return this;
        }

        public Builder setRealtimeRevenueDeviceId(String realtimeRevenueDeviceId) {
            this.realtimeRevenueDeviceId = realtimeRevenueDeviceId;
            return this;
        }

        public Builder setRealtimeRevenueUserId(String realtimeRevenueUserId) {
            this.realtimeRevenueUserId = realtimeRevenueUserId;
            return this;
        }

        public Builder setFullScreenPreloadEnabled(boolean enabled) {
            this.fullScreenPreloadEnabled = enabled;
            return this;
        }

        /**
         * An alias that writes the same full-screen preload flag; whichever name is called last
         * wins.
         */
        public Builder setInterstitialPreloadEnabled(boolean enabled) {
            return setFullScreenPreloadEnabled(enabled);
        }

        /**
         * 中间广告预热并发数，合法范围 1~20，默认 1。
         */
        public Builder setFullScreenPreloadConcurrent(int concurrent) {
            // Out-of-range values keep the previous value instead of clamping it: 0 or 21 leave 1
            // (or an earlier accepted value), while 8 is stored.
            if (concurrent >= 1 && concurrent <= 20) {
                this.fullScreenPreloadConcurrent = concurrent;
            }
            return this;
        }

        /**
         * An alias of setFullScreenPreloadConcurrent with the same range check.
         */
        public Builder setInterstitialPreloadConcurrent(int concurrent) {
            return setFullScreenPreloadConcurrent(concurrent);
        }

        /**
         * 中间广告定时预热间隔，单位秒，合法范围 1~10，默认 2 秒。
         */
        public Builder setFullScreenPreloadIntervalSeconds(int seconds) {
            // Follows the same keep-previous rule: 0 or 15 are ignored, and 10 is stored as the
            // upper bound.
            if (seconds >= 1 && seconds <= 10) {
                this.fullScreenPreloadIntervalSeconds = seconds;
            }
            return this;
        }

        /**
         * An alias of setFullScreenPreloadIntervalSeconds with the same range check.
         */
        public Builder setInterstitialPreloadIntervalSeconds(int seconds) {
            return setFullScreenPreloadIntervalSeconds(seconds);
        }

        public Builder setHotSplashConfig(HotSplashConfig hotSplashConfig) {
            this.hotSplashConfig = hotSplashConfig;
            return this;
        }

        /**
         * Pairs with a null key or null value are dropped. A repeated key overwrites its value but
         * keeps its original position in insertion order.
         */
        public Builder putExtra(String key, String value) {
            if (key != null && value != null) {
                extras.put(key, value);
            }
            return this;
        }

        /**
         * Each call creates a new AdConfig from the Builder's current state.
         */
        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
