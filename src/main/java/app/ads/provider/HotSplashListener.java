/*
 * Receives SplashCache load and display callbacks and moves each one onto the main thread through
 * the manager's runOnMain. A load failure clears readiness and the 15 s preload timeout. Errors
 * for disabled ads or key problems stop there, and any other error asks for a backed-off preload.
 * A close or a display error ends the show and schedules a preload 500 ms later.
 */
package app.ads.provider;

import android.app.Activity;

import app.ads.gate.AdLog;

import com.fenrizo.ads.AdDisplayPolicy;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;

public final class HotSplashListener implements SplashCacheListener {
    public final HotSplashManager owner;

    public HotSplashListener(HotSplashManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRendered(Activity activity) {
        owner.runOnMain(() -> owner.onCacheReady(activity));
    }

    @Override
    public void onLoadFailed(Activity activity, AdError adError) {
        owner.runOnMain(() -> handleLoadFailure(activity, adError));
    }

    public void handleLoadFailure(Activity activity, AdError adError) {
        HotSplashManager manager = owner;
        manager.cacheReady = false;
        manager.cancel(manager.preloadTask);
        manager.preloadTask = null;
        // A null error maps to -1, which hits the default branch and can still trigger a retry.
        int error = adError == null ? -1 : adError.getCode();
        AdLog.debug("HotSplash", "Hot splash preload failed: " + error);
        switch (error) {
            case AdDisplayPolicy.ADS_DISABLED:
            case AdDisplayPolicy.AD_KEY_REQUIRED:
            case AdDisplayPolicy.AD_KEY_INVALID:
            case AdDisplayPolicy.AD_KEY_TYPE_MISMATCH:
            case AdDisplayPolicy.AD_KEY_NOT_ENABLED:
                return;
            default:
                // A retry is scheduled only while the manager is active and resumed on the same
                // Activity that failed. A failure reported for an older screen is therefore
                // ignored.
                if (manager.active && manager.resumed && manager.currentActivity.get() == activity) {
                    manager.scheduleBackoffPreload(activity);
                }
        }
    }

    @Override
    public void onShown() {
        owner.runOnMain(() -> AdLog.debug("HotSplash", "Hot splash shown."));
    }

    /**
     * The show ends, and a preload follows 500 ms later.
     */
    @Override
    public void onClosed(AdHandle adHandle, Activity activity) {
        owner.runOnMain(() -> {
            owner.finishShow(adHandle, "closed");
            owner.scheduleRetry(activity);
        });
    }

    @Override
    public void onShowError(AdHandle adHandle, Activity activity) {
        // Handled like a close: the show ends with reason display_error and a preload follows 500
        // ms later.
        owner.runOnMain(() -> {
            owner.finishShow(adHandle, "display_error");
            owner.scheduleRetry(activity);
        });
    }
}
