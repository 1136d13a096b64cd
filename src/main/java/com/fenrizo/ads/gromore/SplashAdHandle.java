/*
 * Splash ad handle that owns one SDK splash ad: destroy runs once, show refuses after destroy, and
 * reportError sends an error to the listener and as an ERROR event while the handle is alive.
 */
package com.fenrizo.ads.gromore;

import android.view.ViewGroup;

public final class SplashAdHandle implements GroMoreSdk.SplashHandle {
    public final String adId;
    public final GroMoreSdk.SplashAd ad = new GroMoreSdk.SplashAd();
    public boolean destroyed;
    /**
     * Public and replaceable; reportError reads it into a local so the status callback goes to one
     * reference.
     */
    public GroMoreSplashListener listener = new GroMoreSplashListener();
    public final String placementId;

    public SplashAdHandle(String placementId, String adId) {
        this.placementId = placementId;
        this.adId = adId;
    }

    @Override
    public void destroy() {
        if (!this.destroyed) {
            this.destroyed = true;
            this.ad.destroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public boolean show(ViewGroup container) {
        if (this.destroyed) {
            return false;
        }
        // Shows with this handle's adId and returns the SDK's result unchanged.
        return this.ad.show(container, this.adId);
    }

    /**
     * Unlike the loaders' error paths this does not destroy the handle, so each repeated call
     * notifies the listener again.
     */
    public void reportError(int code, String message) {
        if (!this.destroyed) {
            this.listener.onError(code, message);
            GroMoreSplashListener listener = this.listener;
            GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.SPLASH, GroMoreAdStatus.ERROR, this.placementId, code, message);
            GroMoreSdk.eventReporter.helper.reportAdEvent(event);
            if (listener != null) {
                listener.onStatusChanged(event);
            }
        }
    }
}
