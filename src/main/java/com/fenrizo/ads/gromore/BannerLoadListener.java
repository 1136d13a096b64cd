package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdType;

/**
 * Forwards banner SDK callbacks to the app listener. Every callback is dropped once the holder is
 * destroyed, so nothing reaches the app after teardown.
 */
public final class BannerLoadListener extends GroMoreBannerListener {
    public final BannerCallbackAdapter adapter;

    public BannerLoadListener(BannerCallbackAdapter bannerCallbackAdapter) {
        this.adapter = bannerCallbackAdapter;
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onLoaded() {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        // A load that finishes after teardown only releases the ad and does not show it.
        if (bannerCallbackAdapter.adHolder.destroyed) {
            bannerCallbackAdapter.adHolder.delegate.destroy();
            return;
        }
        bannerCallbackAdapter.bannerListener.onLoaded();
        // When show returns false, the ad is released at once, because it will not be displayed.
        if (!bannerCallbackAdapter.bannerAd.show(bannerCallbackAdapter.hostActivity, bannerCallbackAdapter.containerSnapshot, bannerCallbackAdapter.adCode)) {
            bannerCallbackAdapter.adHolder.destroy();
        }
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onShown() {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        if (bannerCallbackAdapter.adHolder.destroyed) {
            return;
        }
        bannerCallbackAdapter.bannerListener.onShown();
        // After a banner is shown, the next one for the same code id is preloaded.
        GroMoreSdk.preloadAdByType(bannerCallbackAdapter.hostActivity, AdType.BANNER, bannerCallbackAdapter.codeId, false);
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onClosed(String reason) {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        if (bannerCallbackAdapter.adHolder.destroyed) {
            return;
        }
        // The app hears the close before the holder is destroyed. After that, the destroyed check
        // silences any later callbacks.
        bannerCallbackAdapter.bannerListener.onClosed(reason);
        GroMoreSdk.preloadAds(bannerCallbackAdapter.hostActivity);
        bannerCallbackAdapter.adHolder.destroy();
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onClicked() {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        if (bannerCallbackAdapter.adHolder.destroyed) {
            return;
        }
        bannerCallbackAdapter.bannerListener.onClicked();
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onError(int code, String message) {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        if (bannerCallbackAdapter.adHolder.destroyed) {
            return;
        }
        // The error is delivered first, then the ad is torn down, so no further callbacks follow.
        bannerCallbackAdapter.bannerListener.onError(code, message);
        bannerCallbackAdapter.adHolder.destroy();
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onRendered(float widthDp, float heightDp) {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        if (bannerCallbackAdapter.adHolder.destroyed) {
            return;
        }
        bannerCallbackAdapter.bannerListener.onRendered(widthDp, heightDp);
    }

    @Override // com.fenrizo.ads.gromore.GroMoreBannerListener
    public final void onStatusChanged(GroMoreAdEvent event) {
        BannerCallbackAdapter bannerCallbackAdapter = this.adapter;
        if (bannerCallbackAdapter.adHolder.destroyed) {
            return;
        }
        bannerCallbackAdapter.bannerListener.onStatusChanged(event);
    }
}
