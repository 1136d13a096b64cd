package com.fenrizo.ads.gromore;

/**
 * Lets a banner ad be released through the common Destroyable path.
 */
public final class BannerAdHandle implements Destroyable {
    public final GroMoreSdk.BannerAd delegate;

    public BannerAdHandle(GroMoreSdk.BannerAd bannerAd) {
        this.delegate = bannerAd;
    }

    @Override // com.fenrizo.ads.gromore.Destroyable
    public final void destroy() {
        this.delegate.destroy();
    }
}
