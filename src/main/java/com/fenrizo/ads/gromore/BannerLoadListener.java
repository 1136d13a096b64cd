/*
 * Relays SDK banner callbacks to the app's bannerListener through the shared adapter. Every
 * callback first checks adHolder.destroyed and drops the event once the holder has been destroyed.
 * The holder is destroyed on close, on error, or when showing the loaded banner fails.
 */
package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdType;

public final class BannerLoadListener extends GroMoreBannerListener {
    public final BannerCallbackAdapter adapter;

    public BannerLoadListener(BannerCallbackAdapter bannerCallbackAdapter) {
        this.adapter = bannerCallbackAdapter;
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onLoaded() {
        // An ad that finishes loading after the holder was destroyed is released through the
        // delegate, and the app is not told.
        if (adapter.adHolder.destroyed) {
            adapter.adHolder.delegate.destroy();
            return;
        }
        adapter.bannerListener.onLoaded();
        // If show returns false, the holder is destroyed rather than left with a loaded banner
        // that is never shown.
        if (!adapter.bannerAd.show(adapter.hostActivity, adapter.containerSnapshot, adapter.adCode)) {
            adapter.adHolder.destroy();
        }
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onShown() {
        if (adapter.adHolder.destroyed) {
            return;
        }
        adapter.bannerListener.onShown();
        // Once shown, the banner counts toward the ad-feedback prompt, which follows shortly after.
        GroMoreSdk.countAdShowForFeedback(adapter.hostActivity, AdType.BANNER, adapter.codeId, false);
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onClosed(String reason) {
        if (adapter.adHolder.destroyed) {
            return;
        }
        adapter.bannerListener.onClosed(reason);
        // Any pending feedback prompt is shown on close, before the holder is torn down.
        GroMoreSdk.showPendingAdFeedback(adapter.hostActivity);
        adapter.adHolder.destroy();
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onClicked() {
        if (adapter.adHolder.destroyed) {
            return;
        }
        adapter.bannerListener.onClicked();
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onError(int code, String message) {
        if (adapter.adHolder.destroyed) {
            return;
        }
        adapter.bannerListener.onError(code, message);
        // Destroying the holder after reporting the error makes every later callback return early.
        adapter.adHolder.destroy();
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onRendered(float widthDp, float heightDp) {
        if (adapter.adHolder.destroyed) {
            return;
        }
        adapter.bannerListener.onRendered(widthDp, heightDp);
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onStatusChanged(GroMoreAdEvent event) {
        if (adapter.adHolder.destroyed) {
            return;
        }
        adapter.bannerListener.onStatusChanged(event);
    }
}
