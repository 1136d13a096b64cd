package app.ads.provider;

import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.AdScene;

public abstract class RewardLog {

    /**
     * Logs under the tag "AdCallback". A missing request or scene logs an empty codeId rather than
     * "null".
     */
    public static void logReward(AdRequest request, String detail) {
        AdScene scene = request != null ? request.getScene() : null;
        app.ads.gate.AdLog.debug(
                "AdCallback",
                "reward callback: " + trimToEmpty(detail)
                        + ", codeId=" + trimToEmpty(scene != null ? scene.getCodeId() : null)
        );
    }

    /**
     * Null or whitespace-only input gives ""; for example, "  abc " becomes "abc".
     */
    public static String trimToEmpty(String value) {
        if (value == null) return "";
        String trimmed = value.trim();
        return trimmed.isEmpty() ? "" : trimmed;
    }
}
