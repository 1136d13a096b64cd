/*
 * Decides whether an ad may be shown for a scene and business key. It returns null to allow the
 * ad, or an AdError whose negative code names the first rule that failed. Checks run in a fixed
 * order against AdSdk's shared state: explicit disable, config readiness, global switch, ad mode,
 * then key presence, key format, type prefix and per-key enablement. The key checks apply only in
 * manual mode.
 */
package com.fenrizo.ads;

import java.util.regex.Pattern;

public final class AdDisplayPolicy {
    public static final int AD_CONFIG_NOT_READY = -9100;
    public static final int ADS_DISABLED = -2;
    public static final int AD_KEY_REQUIRED = -9101;
    public static final int AD_KEY_INVALID = -9102;
    public static final int AD_KEY_TYPE_MISMATCH = -9103;
    public static final int AD_KEY_NOT_ENABLED = -9104;

    /**
     * Requires ad_, then one of five kind words, an underscore, a lowercase letter or digit, then
     * lowercase letters, digits or underscores. For example, ad_banner_top passes, while
     * ad_banner_Top and ad_banner_ fail.
     */
    public static final Pattern AD_KEY_PATTERN =
            Pattern.compile("^ad_(half|splash|banner|info|video)_[a-z0-9][a-z0-9_]*$");

    public static boolean canShow(AdScene scene, String adKey) {
        return evaluate(scene, adKey) == null;
    }

    /**
     * A null request is treated as a null scene and a null key.
     */
    public static AdError evaluate(AdRequest request) {
        return evaluate(request == null ? null : request.getScene(), request == null ? null : request.getAdKey());
    }

    public static AdError evaluate(AdScene scene, String adKey) {
        AdConfig adConfig = AdSdk.adConfig;
        // This check comes before readiness, so an explicit FALSE reports ADS_DISABLED even when
        // the switch config is not ready.
        if (adConfig != null && Boolean.FALSE.equals(adConfig.getAdsEnabledOverride())) {
            return makeError(ADS_DISABLED, "Ads are disabled.", scene);
        }
        if (!AdSdk.isAdConfigReady()) {
            return makeError(AD_CONFIG_NOT_READY, "Ad switch config is not ready.", scene);
        }
        if (!AdSdk.isAdsEnabled()) {
            return makeError(ADS_DISABLED, "Ads are disabled.", scene);
        }
        // Outside manual mode no key is needed, so any key, including null, passes.
        if (!AdMode.isManual(AdSdk.getAdMode())) {
            return null;
        }
        if (adKey == null || adKey.isEmpty()) {
            return makeError(AD_KEY_REQUIRED, "Ad business key is required.", scene);
        }
        if (!AD_KEY_PATTERN.matcher(adKey).matches()) {
            return makeError(AD_KEY_INVALID, "Ad business key is invalid.", scene);
        }

        AdType type = scene == null ? null : scene.getType();
        String requiredPrefix = null;
        if (type != null) {
            switch (type) {
                case SPLASH:
                    requiredPrefix = "ad_splash_";
                    break;
                case BANNER:
                    requiredPrefix = "ad_banner_";
                    break;
                case FULL_SCREEN:
                    requiredPrefix = "ad_half_";
                    break;
                case FEED:
                case DRAW:
                    requiredPrefix = "ad_info_";
                    break;
                case REWARDED:
                    requiredPrefix = "ad_video_";
                    break;
                default:
                    break;
            }
        }
        // A null scene, a null type, or a type with no mapped prefix also fails here. For example,
        // FEED with ad_video_x fails, while DRAW with ad_info_list passes.
        if (requiredPrefix == null || !adKey.startsWith(requiredPrefix)) {
            return makeError(AD_KEY_TYPE_MISMATCH, "Ad business key does not match the ad type.", scene);
        }
        if (!AdSdk.isAdKeyEnabled(adKey)) {
            return makeError(AD_KEY_NOT_ENABLED, "Ad business key is not enabled.", scene);
        }
        return null;
    }

    public static AdError makeError(int code, String message, AdScene scene) {
        return new AdError(
                code,
                message,
                scene == null ? null : scene.getType(),
                scene == null ? null : scene.getCodeId()
        );
    }
}
