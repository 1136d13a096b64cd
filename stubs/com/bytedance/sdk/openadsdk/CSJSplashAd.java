// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A splash ad. Its placeholder fills its container and counts as shown when first attached to a
 * window; a click on it reports a click, and its close control reports a close by the user (the
 * app removes the view).
 */
public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final Context context;
    private final AdSlot slot;
    private final StandInMediationManager mediationManager;
    private SplashAdListener splashAdListener;
    private View splashView;
    private boolean shown;

    CSJSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
        this.mediationManager = new StandInMediationManager(slot, "splash");
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public View getSplashView() {
        if (splashView == null) {
            View view = StandInAds.placeholder(context, slot, () -> {
                if (splashAdListener != null) {
                    splashAdListener.onSplashAdClick(this);
                }
            }, () -> {
                if (splashAdListener != null) {
                    splashAdListener.onSplashAdClose(this, StandInAds.CLOSE_BY_USER);
                }
            });
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            StandInAds.whenAttached(view, this::onFirstShow);
            splashView = view;
        }
        return splashView;
    }

    private void onFirstShow() {
        if (shown) {
            return;
        }
        shown = true;
        mediationManager.markShown();
        if (splashAdListener != null) {
            splashAdListener.onSplashAdShow(this);
        }
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
