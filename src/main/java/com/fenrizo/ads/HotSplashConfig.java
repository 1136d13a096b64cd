/*
 * Holds the settings for a hot-start splash ad: a business key, an optional code id, the minimum
 * interval between shows, the cache lifetime and the maximum show time. Values are gathered in
 * Builder, whose setters ignore out-of-range input, and build() checks the key before creating the
 * immutable config.
 */
package com.fenrizo.ads;

/** 热启动开屏广告配置。 */
public final class HotSplashConfig {
    /** 默认最小展示间隔。 */
    public static final long DEFAULT_MIN_SHOW_INTERVAL_MILLIS = 10_000L;

    /** 热启动开屏缓存默认有效期。 */
    public static final long DEFAULT_CACHE_TTL_MILLIS = 3_000_000L;

    /** 热启动开屏默认最长展示时间。 */
    public static final long DEFAULT_MAX_SHOW_DURATION_MILLIS = 10_000L;

    public final String adKey;
    public final String codeId;
    public final long minShowIntervalMillis;
    /**
     * Defaults to 3,000,000 ms, which is 50 minutes; the minimum interval and the maximum show
     * time each default to 10 seconds.
     */
    public final long cacheTtlMillis;
    public final long maxShowDurationMillis;

    /** 配置构造器。 */
    public static final class Builder {
        public final String adKey;
        public String codeId;
        public long minShowIntervalMillis = DEFAULT_MIN_SHOW_INTERVAL_MILLIS;
        public long cacheTtlMillis = DEFAULT_CACHE_TTL_MILLIS;
        public long maxShowDurationMillis = DEFAULT_MAX_SHOW_DURATION_MILLIS;

        /**
         * The key is trimmed, and a blank key becomes null, which build() later rejects.
         */
        public Builder(String adKey) { this.adKey = trimToNull(adKey); }

        public HotSplashConfig build() {
            // The type is fixed to SPLASH, so the switch always picks the ad_splash_ prefix. A key
            // passes only if it matches AD_KEY_PATTERN and starts with that prefix: ad_splash_home
            // passes when the pattern accepts it, while ad_banner_home or a null key reaches the
            // exception below.
            AdType type = AdType.SPLASH;
            String key = adKey;
            if (key != null) {
                if (AdDisplayPolicy.AD_KEY_PATTERN.matcher(key).matches()) {
                    // The key must also carry the prefix of its ad type.
                    String prefix;
                    if (type != null) {
                        switch (type) {
                            case FULL_SCREEN:
                                prefix = "ad_half_";
                                break;
                            case SPLASH:
                                prefix = "ad_splash_";
                                break;
                            case BANNER:
                                prefix = "ad_banner_";
                                break;
                            case FEED:
                            case DRAW:
                                prefix = "ad_info_";
                                break;
                            case REWARDED:
                                prefix = "ad_video_";
                                break;
                            default:
                                prefix = null;
                                break;
                        }
                    } else {
                        prefix = null;
                    }
                    if (prefix != null && key.startsWith(prefix)) {
                        return new HotSplashConfig(this);
                    }
                }
            }
            throw new IllegalArgumentException(
                    "Hot splash adKey must be a valid ad_splash_ business key.");
        }

        public Builder setCacheTtlMillis(long value) {
            // Zero or negative values are ignored and the previous value is kept, so passing 0
            // leaves the default 3,000,000 ms in place.
            if (value > 0L) cacheTtlMillis = value;
            return this;
        }

        public Builder setCodeId(String value) {
            // codeId is optional and build() does not check it; blank input sets it to null.
            codeId = trimToNull(value);
            return this;
        }

        public Builder setMaxShowDurationMillis(long value) {
            if (value > 0L) maxShowDurationMillis = value;
            return this;
        }

        public Builder setMinShowIntervalMillis(long value) {
            // Unlike the other two durations, 0 is accepted here; only negative values are
            // ignored.
            if (value >= 0L) minShowIntervalMillis = value;
            return this;
        }
    }

    /**
     * Copies the builder's values as they stand; the key checks are made only in build().
     */
    public HotSplashConfig(Builder builder) {
        adKey = builder.adKey;
        codeId = builder.codeId;
        minShowIntervalMillis = builder.minShowIntervalMillis;
        cacheTtlMillis = builder.cacheTtlMillis;
        maxShowDurationMillis = builder.maxShowDurationMillis;
    }

    public String getAdKey() { return adKey; }
    public long getCacheTtlMillis() { return cacheTtlMillis; }
    public String getCodeId() { return codeId; }
    public long getMaxShowDurationMillis() { return maxShowDurationMillis; }
    public long getMinShowIntervalMillis() { return minShowIntervalMillis; }

    /**
     * Used by the Builder constructor and by setCodeId: null or whitespace-only input gives null,
     * and any other input is returned trimmed.
     */
    public static String trimToNull(String value) {
        if (value == null) return null;
        value = value.trim();
        return value.isEmpty() ? null : value;
    }
}
