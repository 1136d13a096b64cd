/*
 * Runs a rewarded ad load once the SDK signals readiness. On readiness AdErrorFactory pre-checks
 * the placement and mediation ids; an error is sent to the listener, reported as an ERROR event,
 * passed on as a status change, and then the handle is destroyed. Otherwise the ad loads with a
 * RewardListenerForwarder that holds this loader. Both paths do nothing once the shared handle is
 * destroyed, so at most one error path runs per handle.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

public final class RewardedAdLoader implements AdEventListener {
    public final Activity activity;
    public final AdHandleWrapper handle;
    public final GroMoreRewardListener listener;
    public final String mediationId;
    public final String placementId;
    public final GroMoreSdk.RewardedAd rewardedAd;

    public RewardedAdLoader(AdHandleWrapper handle, String placementId, String mediationId, GroMoreRewardListener listener, GroMoreSdk.RewardedAd rewardedAd, Activity activity) {
        this.handle = handle;
        this.placementId = placementId;
        this.mediationId = mediationId;
        this.listener = listener;
        this.rewardedAd = rewardedAd;
        this.activity = activity;
    }

    @Override
    public void onReady() {
        if (!this.handle.isDestroyed()) {
            AdError error = AdErrorFactory.buildAdError(AdType.REWARDED, this.placementId, this.mediationId);
            // A non-null error ends the request before the SDK load is started.
            if (error != null) {
                this.listener.onError(error.getCode(), error.getMessage());
                GroMoreAdEvent event = GroMoreSdk.buildAdEvent(GroMoreAdType.REWARDED, GroMoreAdStatus.ERROR, this.placementId).setCode(error.getCode()).setMessage(error.getMessage()).build();
                GroMoreSdk.eventReporter.helper.reportAdEvent(event);
                this.listener.onStatusChanged(event);
                this.handle.destroy();
                return;
            }
            // placementId doubles as the load slot; later callbacks reach the caller through the
            // forwarder.
            this.rewardedAd.load(this.activity, this.placementId, new RewardListenerForwarder(this));
        }
    }

    @Override
    public void onError(int code, String message) {
        // Readiness failure path: same notify, report, status and destroy order as the pre-check,
        // with the event built from the given code and message.
        if (!this.handle.isDestroyed()) {
            this.listener.onError(code, message);
            GroMoreAdEvent event = AdEventFactory.create(GroMoreAdType.REWARDED, GroMoreAdStatus.ERROR, this.placementId, code, message);
            GroMoreSdk.eventReporter.helper.reportAdEvent(event);
            this.listener.onStatusChanged(event);
            this.handle.destroy();
        }
    }
}
