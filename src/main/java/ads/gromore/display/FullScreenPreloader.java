/*
 * Asks the SDK's mediation manager to preload full-screen ads for the configured slot when the
 * config enables preloading. Apart from a null activity, a skip or a failure is never thrown. It
 * is only logged, and only in debug mode.
 */
package ads.gromore.display;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.IMediationManager;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.GroMoreSlotConfig;

import java.util.Collections;
import java.util.List;

public abstract class FullScreenPreloader {
    public static void preloadFullScreen(Activity activity, GroMoreSdkConfig config) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // A null config or disabled preload returns silently, without a log message.
        if (config == null || !config.isFullScreenPreloadEnabled()) {
            return;
        }
        GroMoreSlotConfig slotConfig = config.getSlotConfig();
        String slotId = slotConfig == null ? null : slotConfig.getFullScreenCodeId();
        // For example, the id "  YOUR_CODE " trims to YOUR_CODE and is dropped, and an id of
        // spaces trims to empty and is dropped.
        if (slotId != null) {
            slotId = slotId.trim();
            // Ids starting with "YOUR_" are unfilled placeholders.
            if (slotId.isEmpty() || slotId.startsWith("YOUR_")) {
                slotId = null;
            }
        }
        if (slotId == null) {
            logPreloadMessage(config, "Full screen preload skipped: no slot id configured.");
            return;
        }
        IMediationManager mediationManager = TTAdSdk.getMediationManager();
        if (mediationManager == null) {
            logPreloadMessage(config, "Full screen preload skipped: mediation manager is null.");
            return;
        }
        // A single request for a single slot. It is built with the PRELOAD load type and lists the
        // same id as its only code id.
        List<MediationPreloadRequestInfo> requests = Collections.singletonList(
                new MediationPreloadRequestInfo(
                        8,
                        AdSlotFactory.buildSlot(slotId, TTAdLoadType.PRELOAD),
                        Collections.singletonList(slotId)));
        try {
            // Concurrency and interval are passed straight from the config; any Throwable the SDK
            // throws is caught, so a preload failure does not reach the caller.
            mediationManager.preload(
                    activity,
                    requests,
                    config.getFullScreenPreloadConcurrent(),
                    config.getFullScreenPreloadIntervalSeconds());
            logPreloadMessage(config, "Full screen preload requested.");
        } catch (Throwable throwable) {
            logPreloadMessage(config, "Full screen preload failed: " + throwable.getMessage());
        }
    }

    public static void logPreloadMessage(GroMoreSdkConfig config, String message) {
        // Messages go to logcat under a fixed tag only when the config has debug enabled.
        if (config != null && config.isDebug()) {
            Log.d("PanglePreload", message);
        }
    }
}
