/*
 * Runs after the SDK gate answers for one full-screen ad request: on ready it applies the display
 * policy and then loads the ad, and on error it reports the failure. Both paths first check the
 * shared handle, so a handle the caller has already destroyed silences late callbacks. An error
 * path calls the listener, reports the event, passes it to onStatusChanged and then destroys the
 * handle.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

public final class FullScreenAdCallback implements AdEventListener {
    public final AdHandleWrapper handle;
    public final String placementId;
    public final String sceneKey;
    public final GroMoreFullScreenListener listener;
    public final GroMoreSdk.FullScreenAd ad;
    public final Activity activity;

    public FullScreenAdCallback(AdHandleWrapper handle, String placementId, String sceneKey,
                                GroMoreFullScreenListener listener, GroMoreSdk.FullScreenAd ad, Activity activity) {
        this.handle = handle;
        this.placementId = placementId;
        this.sceneKey = sceneKey;
        this.listener = listener;
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onReady() {
        if (handle.destroyed) {
            return;
        }
        // A non-null AdError means the policy refuses this placement and scene, so no load is
        // started.
        AdError error = AdErrorFactory.buildAdError(AdType.FULL_SCREEN, placementId, sceneKey);
        if (error != null) {
            listener.onError(error.getCode(), error.getMessage());
            GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.FULL_SCREEN, GroMoreAdStatus.ERROR, placementId)
                    .setCode(error.getCode())
                    .setMessage(error.getMessage())
                    .build();
            // The same event object goes to the reporter and to the listener.
            GroMoreSdk.eventReporter.helper.reportAdEvent(event);
            listener.onStatusChanged(event);
            // The handle is destroyed last, after the listener has been told, so later callbacks
            // for this request return early.
            handle.destroy();
            return;
        }
        // Load results go to a FullScreenListener that holds this callback.
        ad.load(activity, placementId, new FullScreenListener(this));
    }

    @Override
    public void onError(int code, String message) {
        if (handle.destroyed) {
            return;
        }
        listener.onError(code, message);
        GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.FULL_SCREEN, GroMoreAdStatus.ERROR, placementId, code, message);
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        listener.onStatusChanged(event);
        handle.destroy();
    }
}
