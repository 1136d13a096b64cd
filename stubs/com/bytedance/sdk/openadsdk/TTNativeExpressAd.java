// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A banner (express) ad. Its placeholder view renders and counts as shown when it is first
 * attached to a window; a click on it reports a click, and its close control goes to the dislike
 * callback.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The stand-in has no interaction type (browser, download, ...) to report. */
    private static final int NO_INTERACTION_TYPE = 0;

    private final Context context;
    private final AdSlot slot;
    private final StandInMediationManager mediationManager;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        this.mediationManager = new StandInMediationManager(slot, "banner");
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        if (adView == null) {
            View view = StandInAds.placeholder(context, slot, () -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(adView, NO_INTERACTION_TYPE);
                }
            }, () -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, StandInAds.CLOSE_LABEL, false);
                }
            });
            StandInAds.whenAttached(view, this::onFirstShow);
            adView = view;
        }
        return adView;
    }

    private void onFirstShow() {
        if (shown || adView == null) {
            return;
        }
        shown = true;
        mediationManager.markShown();
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(adView, StandInAds.widthDp(context, slot),
                    StandInAds.heightDp(context, slot));
            interactionListener.onAdShow(adView, NO_INTERACTION_TYPE);
        }
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        mediationManager.destroy();
        interactionListener = null;
        dislikeCallback = null;
        adView = null;
    }
}
