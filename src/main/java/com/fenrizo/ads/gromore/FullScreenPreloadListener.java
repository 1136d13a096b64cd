/*
 * Ad event listener that starts a full screen ad preload once the ad layer reports ready. Both an
 * error event and a failed readiness check only log and skip the preload.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

public final class FullScreenPreloadListener implements AdEventListener {
    public final String placementId;
    public final Activity activity;

    public FullScreenPreloadListener(Activity activity, String placementId) {
        this.placementId = placementId;
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message) {
        GroMoreLogger.info("PanglePreload", "Full screen preload skipped: " + message);
    }

    @Override
    public final void onReady() {
        // A non-null AdError from the factory means full screen ads cannot be shown for this
        // placement yet, so no preload is started.
        AdError readinessError = AdErrorFactory.buildAdError(AdType.FULL_SCREEN, null, placementId);
        if (readinessError != null) {
            GroMoreLogger.info("PanglePreload", "Full screen preload skipped: " + readinessError.getMessage());
            return;
        }
        // Uses the SDK config current at ready time, not one captured when the listener was
        // created.
        ads.gromore.display.FullScreenPreloader.preloadFullScreen(activity, GroMoreSdk.getConfig());
    }
}
