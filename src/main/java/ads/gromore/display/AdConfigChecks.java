/*
 * Static guards for ad configuration: requireAdsEnabled fails fast when the SDK reports ads
 * disabled, and the other two methods pick a usable string, falling back when the first is null or
 * whitespace-only.
 */
package ads.gromore.display;

import com.fenrizo.ads.gromore.GroMoreSdk;

public abstract class AdConfigChecks {
    public static void requireAdsEnabled() {
        if (!GroMoreSdk.isAdsEnabled()) {
            throw new IllegalStateException("Ads are disabled.");
        }
    }

    public static String firstNonBlank(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return value;
    }

    // Ids starting with "YOUR_" are unfilled placeholders and count as missing.
    public static String resolveSlotId(String requested, String fallback, String typeName) {
        // For example, requested "YOUR_ID" with fallback "123" returns "123"; a non-blank
        // requested value is returned untrimmed.
        if (requested != null && !requested.trim().isEmpty() && !requested.startsWith("YOUR_")) {
            return requested;
        }
        if (fallback == null || fallback.trim().isEmpty() || fallback.startsWith("YOUR_")) {
            throw new IllegalStateException(typeName.concat(" slot id is not configured."));
        }
        return fallback;
    }
}
