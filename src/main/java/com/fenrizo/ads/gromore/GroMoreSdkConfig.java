/*
 * Immutable SDK configuration, built from the nested Builder. The constructor copies each builder
 * field once, so later changes to a builder's fields do not change a built config. Builder setters
 * return the builder for chaining. Range-checked setters silently ignore bad input and keep the
 * current value rather than throwing: splash timeout defaults to 5000 ms, full-screen preload to 1
 * concurrent load and a 2-second interval.
 */
package com.fenrizo.ads.gromore;

public final class GroMoreSdkConfig {

    /**
     * Both paths begin with "/" and carry no host.
     */
    public static final String DEFAULT_AD_SWITCH_PATH = "/api/client/config/ad-switch";
    public static final String DEFAULT_REALTIME_REVENUE_UPLOAD_PATH = "/api/v1/android/ad/realtime/revenue";

    public final String appId;
    public final String apiAppId;
    public final String appName;
    /**
     * Three states: null means no override and counts as enabled in isAdsEnabled. Only an explicit
     * false disables ads.
     */
    public final Boolean adsEnabledOverride;
    public final boolean debug;
    public final boolean useMediation;

    /**
     * The setter rejects values of zero or below, so through the setter this is either the default
     * 5000 or a positive value.
     */
    public final int splashTimeoutMillis;
    /**
     * The setter ignores null, so through setters this stays at least the default built from an
     * empty GroMoreSlotConfig.Builder.
     */
    public final GroMoreSlotConfig slotConfig;

    public final GroMoreAdReporter adReporter;

    /**
     * Stored exactly as given, with no validation or default applied here; null when never set.
     */
    public final String adSwitchRequestUrl;
    public final String realtimeRevenueUploadUrl;

    /**
     * The realtime revenue identifiers are separate from the general channel and device fields
     * below, so setting oaid does not fill realtimeRevenueOaid.
     */
    public final String realtimeRevenueAppId;
    public final String realtimeRevenueOaid;
    public final String realtimeRevenueDeviceId;
    public final String realtimeRevenueUserId;

    public final String channel;
    public final String oaid;
    public final String androidId;
    public final String deviceId;
    public final String userId;
    public final String track;
    public final String appMark;

    public final String umengAppKey;
    public final String umengPushSecret;

    public final boolean fullScreenPreloadEnabled;
    /**
     * The setters keep these within 1 to 20 loads and 1 to 10 seconds.
     */
    public final int fullScreenPreloadConcurrent;
    public final int fullScreenPreloadIntervalSeconds;

    /**
     * Copies references field by field, so slotConfig and adReporter are shared with the builder,
     * not duplicated.
     */
    public GroMoreSdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.apiAppId = builder.apiAppId;
        this.appName = builder.appName;
        this.adsEnabledOverride = builder.adsEnabledOverride;
        this.debug = builder.debug;
        this.useMediation = builder.useMediation;
        this.splashTimeoutMillis = builder.splashTimeoutMillis;
        this.slotConfig = builder.slotConfig;
        this.adReporter = builder.adReporter;
        this.adSwitchRequestUrl = builder.adSwitchRequestUrl;
        this.realtimeRevenueUploadUrl = builder.realtimeRevenueUploadUrl;

        this.realtimeRevenueAppId = builder.realtimeRevenueAppId;
        this.realtimeRevenueOaid = builder.realtimeRevenueOaid;
        this.realtimeRevenueDeviceId = builder.realtimeRevenueDeviceId;
        this.realtimeRevenueUserId = builder.realtimeRevenueUserId;

        this.channel = builder.channel;
        this.oaid = builder.oaid;
        this.androidId = builder.androidId;
        this.deviceId = builder.deviceId;
        this.userId = builder.userId;
        this.track = builder.track;
        this.appMark = builder.appMark;

        this.umengAppKey = builder.umengAppKey;
        this.umengPushSecret = builder.umengPushSecret;

        this.fullScreenPreloadEnabled = builder.fullScreenPreloadEnabled;
        this.fullScreenPreloadConcurrent = builder.fullScreenPreloadConcurrent;
        this.fullScreenPreloadIntervalSeconds = builder.fullScreenPreloadIntervalSeconds;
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

    /**
     * For example, a null override returns true, TRUE returns true and FALSE returns false.
     */
    public boolean isAdsEnabled() {
        return !Boolean.FALSE.equals(adsEnabledOverride);
    }

    public Boolean getAdsEnabledOverride() {
        return adsEnabledOverride;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isUseMediation() {
        return useMediation;
    }

    public int getSplashTimeoutMillis() {
        return splashTimeoutMillis;
    }

    public GroMoreSlotConfig getSlotConfig() {
        return slotConfig;
    }

    public GroMoreAdReporter getAdReporter() {
        return adReporter;
    }

    public String getAdSwitchRequestUrl() {
        return adSwitchRequestUrl;
    }

    public String getRealtimeRevenueUploadUrl() {
        return realtimeRevenueUploadUrl;
    }

    /**
     * Still returns the stored value even though it is deprecated.
     */
    @Deprecated
    public String getRealtimeRevenueAppId() {
        return realtimeRevenueAppId;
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

    public String getChannel() {
        return channel;
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrack() {
        return track;
    }

    public String getAppMark() {
        return appMark;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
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

    /**
     * appId and appName are final and set only through the constructor; every other field has a
     * setter. The fields are public, so assigning them directly skips the range checks in the
     * setters.
     */
    public static final class Builder {

        public final String appId;
        public final String appName;
        public String apiAppId;
        public Boolean adsEnabledOverride;
        public boolean debug;
        /**
         * Mediation is on by default. Debug and full-screen preload are off, and the ads override
         * starts as null.
         */
        public boolean useMediation = true;

        public int splashTimeoutMillis = 5000;
        /**
         * Each builder builds its own default slot config at construction.
         */
        public GroMoreSlotConfig slotConfig = new GroMoreSlotConfig.Builder().build();

        public GroMoreAdReporter adReporter;

        public String adSwitchRequestUrl;
        public String realtimeRevenueUploadUrl;

        public String realtimeRevenueAppId;
        public String realtimeRevenueOaid;
        public String realtimeRevenueDeviceId;
        public String realtimeRevenueUserId;

        public String channel;
        public String oaid;
        public String androidId;
        public String deviceId;
        public String userId;
        public String track;
        public String appMark;

        public String umengAppKey;
        public String umengPushSecret;

        public boolean fullScreenPreloadEnabled;
        public int fullScreenPreloadConcurrent = 1;
        public int fullScreenPreloadIntervalSeconds = 2;

        /**
         * Neither argument is checked for null; both pass unchanged into every config built.
         */
        public Builder(String appId, String appName) {
            this.appId = appId;
            this.appName = appName;
        }

        /**
         * Each call makes a new config from the builder's current state, so one builder can
         * produce several configs with different settings.
         */
        public GroMoreSdkConfig build() {
            return new GroMoreSdkConfig(this);
        }

        public Builder setAdReporter(GroMoreAdReporter adReporter) {
            this.adReporter = adReporter;
            return this;
        }

        public Builder setAdSwitchRequestUrl(String adSwitchRequestUrl) {
            this.adSwitchRequestUrl = adSwitchRequestUrl;
            return this;
        }

        /**
         * Autoboxes to TRUE or FALSE, so after any call the override is non-null. No setter
         * returns it to null.
         */
        public Builder setAdsEnabled(boolean adsEnabled) {
            this.adsEnabledOverride = adsEnabled;
            return this;
        }

        public Builder setAndroidId(String androidId) {
            this.androidId = androidId;
            return this;
        }

        public Builder setApiAppId(String apiAppId) {
            this.apiAppId = apiAppId;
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

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Values outside 1 to 20 are ignored. For example, 0 or 25 leaves the previous value,
         * which is 1 by default.
         */
        public Builder setFullScreenPreloadConcurrent(int concurrent) {
            if (concurrent >= 1 && concurrent <= 20) {
                this.fullScreenPreloadConcurrent = concurrent;
            }
            return this;
        }

        public Builder setFullScreenPreloadEnabled(boolean enabled) {
            this.fullScreenPreloadEnabled = enabled;
            return this;
        }

        /**
         * Values outside 1 to 10 seconds are ignored. For example, 0 or 15 leaves the default of
         * 2.
         */
        public Builder setFullScreenPreloadIntervalSeconds(int intervalSeconds) {
            if (intervalSeconds >= 1 && intervalSeconds <= 10) {
                this.fullScreenPreloadIntervalSeconds = intervalSeconds;
            }
            return this;
        }

        /**
         * The interstitial setters write the same fields as the full-screen ones, so whichever
         * call comes last wins.
         */
        public Builder setInterstitialPreloadConcurrent(int concurrent) {
            return setFullScreenPreloadConcurrent(concurrent);
        }

        public Builder setInterstitialPreloadEnabled(boolean enabled) {
            return setFullScreenPreloadEnabled(enabled);
        }

        public Builder setInterstitialPreloadIntervalSeconds(int intervalSeconds) {
            return setFullScreenPreloadIntervalSeconds(intervalSeconds);
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        /**
         * Deprecated, but it still stores the value read by getRealtimeRevenueAppId.
         */
        @Deprecated
        public Builder setRealtimeRevenueAppId(String realtimeRevenueAppId) {
            this.realtimeRevenueAppId = realtimeRevenueAppId;
            return this;
        }

        public Builder setRealtimeRevenueDeviceId(String realtimeRevenueDeviceId) {
            this.realtimeRevenueDeviceId = realtimeRevenueDeviceId;
            return this;
        }

        public Builder setRealtimeRevenueOaid(String realtimeRevenueOaid) {
            this.realtimeRevenueOaid = realtimeRevenueOaid;
            return this;
        }

        public Builder setRealtimeRevenueUploadUrl(String realtimeRevenueUploadUrl) {
            this.realtimeRevenueUploadUrl = realtimeRevenueUploadUrl;
            return this;
        }

        public Builder setRealtimeRevenueUserId(String realtimeRevenueUserId) {
            this.realtimeRevenueUserId = realtimeRevenueUserId;
            return this;
        }

        /**
         * A null argument is ignored and the earlier slot config is kept.
         */
        public Builder setSlotConfig(GroMoreSlotConfig slotConfig) {
            if (slotConfig != null) {
                this.slotConfig = slotConfig;
            }
            return this;
        }

        /**
         * For example, 0 or -1 keeps the previous timeout of 5000.
         */
        public Builder setSplashTimeoutMillis(int splashTimeoutMillis) {
            if (splashTimeoutMillis > 0) {
                this.splashTimeoutMillis = splashTimeoutMillis;
            }
            return this;
        }

        public Builder setTrack(String track) {
            this.track = track;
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

        public Builder setUseMediation(boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
