/*
 * Runs a draw ad load once the SDK signals readiness. On readiness it first asks AdErrorFactory
 * whether the request is invalid; an error is sent to the listener, reported as an ERROR event,
 * passed on as a status change, and ends with the handle destroyed. A valid request loads the ad
 * with a DrawListenerBridge that forwards later callbacks. Every path checks the shared handle
 * first, so nothing happens after the caller or an earlier error has destroyed it.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

public final class DrawAdLoader implements AdEventListener {
    public final Activity activity;
    public final ViewGroup container;
    public final GroMoreSdk.DrawAd drawAd;
    public final AdHandleWrapper handle;
    public final GroMoreDrawListener listener;
    public final String mediationId;
    public final String placementId;
    public final GroMoreSdk.DrawRequest request;

    public DrawAdLoader(AdHandleWrapper handle, String placementId, String mediationId, GroMoreDrawListener listener, GroMoreSdk.DrawAd drawAd, Activity activity, ViewGroup container, GroMoreSdk.DrawRequest request) {
        this.handle = handle;
        this.placementId = placementId;
        this.mediationId = mediationId;
        this.listener = listener;
        this.drawAd = drawAd;
        this.activity = activity;
        this.container = container;
        this.request = request;
    }

    @Override
    public void onReady() {
        if (!this.handle.isDestroyed()) {
            // A non-null result means the request fails here, before the SDK ad is touched.
            AdError error = AdErrorFactory.buildAdError(AdType.DRAW, this.placementId, this.mediationId);
            if (error != null) {
                this.listener.onError(error.getCode(), error.getMessage());
                GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.DRAW, GroMoreAdStatus.ERROR, this.placementId).setCode(error.getCode()).setMessage(error.getMessage()).build();
                GroMoreSdk.eventReporter.helper.reportAdEvent(event);
                this.listener.onStatusChanged(event);
                // Destroying last marks the handle, so this loader and the bridge ignore every
                // later callback.
                this.handle.destroy();
                return;
            }
            this.drawAd.load(this.activity, this.container, this.request, new DrawListenerBridge(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!this.handle.isDestroyed()) {
            this.listener.onError(code, message);
            GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.DRAW, GroMoreAdStatus.ERROR, this.placementId, code, message);
            GroMoreSdk.eventReporter.helper.reportAdEvent(event);
            this.listener.onStatusChanged(event);
            this.handle.destroy();
        }
    }
}
