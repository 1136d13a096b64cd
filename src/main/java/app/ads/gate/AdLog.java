/*
 * Writes trimmed warning and debug lines to the Android log, but only when an ad SDK config turns
 * logging on.
 */
package app.ads.gate;

import android.util.Log;

import com.fenrizo.ads.AdConfig;
import com.fenrizo.ads.AdSdk;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;

public abstract class AdLog {

    public static void warn(String tag, String message) {
        if (isLoggingEnabled()) {
            String trimmedTag = tag.trim();
            String trimmedMessage = message.trim();
            Log.w(trimmedTag.isEmpty() ? "" : trimmedTag, trimmedMessage.isEmpty() ? "" : trimmedMessage);
        }
    }

    public static void debug(String tag, String message) {
        if (isLoggingEnabled()) {
            String trimmedTag = tag.trim();
            String trimmedMessage = message.trim();
            Log.d(trimmedTag.isEmpty() ? "" : trimmedTag, trimmedMessage.isEmpty() ? "" : trimmedMessage);
        }
    }

    /**
     * GroMore debug alone is enough; otherwise the generic config decides, and an error while
     * reading it counts as off.
     */
    public static boolean isLoggingEnabled() {
        try {
            GroMoreSdkConfig config = GroMoreSdk.getConfig();
            if (config != null && config.isDebug()) {
                return true;
            }
        } catch (Throwable ignored) {
            // Fall back to the generic ad SDK config.
        }

        try {
            AdConfig config = AdSdk.getConfig();
            // The generic config turns logging on with either its debug flag or its log flag.
            return config != null && (config.isDebug() || config.isLogEnabled());
        } catch (Throwable ignored) {
            return false;
        }
    }
}
