// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A feed ad. render() delivers its placeholder view through onRenderSuccess on the main thread;
 * the view counts as shown when first attached to a window, a click on it reports a click, and its
 * close control goes to the dislike callback.
 */
public class TTFeedAd {
    private final Context context;
    private final AdSlot slot;
    private final StandInMediationManager mediationManager;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;
    private boolean shown;

    TTFeedAd(Context context, AdSlot slot) {
        this(context, slot, "feed");
    }

    TTFeedAd(Context context, AdSlot slot, String adKind) {
        this.context = context;
        this.slot = slot;
        this.mediationManager = new StandInMediationManager(slot, adKind);
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        StandInAds.post(() -> {
            View view = getAdView();
            if (renderListener != null) {
                renderListener.onRenderSuccess(view, StandInAds.widthDp(context, slot),
                        StandInAds.heightDp(context, slot), true);
            }
        });
    }

    public View getAdView() {
        if (adView == null) {
            View view = StandInAds.placeholder(context, slot, () -> {
                if (renderListener != null) {
                    renderListener.onAdClick();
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
        if (renderListener != null) {
            renderListener.onAdShow();
        }
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        mediationManager.destroy();
        renderListener = null;
        dislikeCallback = null;
        adView = null;
    }
}
