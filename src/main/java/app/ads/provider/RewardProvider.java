/*
 * Ties a reward ad handle to session events. A load schedules a show attempt 300 ms later if the
 * ad still exists. A close destroys the ad after 5000 ms, and an error destroys it at once.
 */
package app.ads.provider;

import android.os.Handler;

import app.ads.gate.AdLog;

public final class RewardProvider implements AdSession {
    public final GroMoreAdHandle ad;
    public final Handler handler;
    public final Runnable fallbackShow;

    public RewardProvider(GroMoreAdHandle ad, Handler handler, Runnable fallbackShow) {
        this.ad = ad;
        this.handler = handler;
        this.fallbackShow = fallbackShow;
    }

    @Override
    public void onLoaded() {
        handler.postDelayed(() -> {
            if (!ad.isDestroyed()) {
                AdLog.debug("AdProvider", "reward load callback reached without cache callback; trying delayed show.");
                // fallbackShow is guarded so only one show happens, even if showNow also calls it.
                fallbackShow.run();
            }
        }, 300L);
    }

    @Override
    public void onClosed() {
        // Destruction is delayed 5 s after close instead of happening at once.
        handler.postDelayed(ad::destroy, 5000L);
    }

    @Override
    public void onError() {
        ad.destroy();
    }

    @Override
    public void showNow() {
        fallbackShow.run();
    }

    @Override
    public boolean isAlive() {
        return !ad.isDestroyed();
    }
}
