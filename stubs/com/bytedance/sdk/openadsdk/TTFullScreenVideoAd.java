// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A full-screen ad. Showing lays its placeholder over the activity's content and reports the show;
 * a click on it reports a bar click, and its close control removes it and reports the close.
 */
public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private final StandInMediationManager mediationManager;
    private FullScreenVideoAdInteractionListener interactionListener;

    TTFullScreenVideoAd(AdSlot slot) {
        this.slot = slot;
        this.mediationManager = new StandInMediationManager(slot, "fullScreen");
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInAds.showOverContent(activity, slot, () -> {
            if (interactionListener != null) {
                interactionListener.onAdVideoBarClick();
            }
        }, () -> {
        }, () -> {
            if (interactionListener != null) {
                interactionListener.onAdClose();
            }
        }, () -> {
            mediationManager.markShown();
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
