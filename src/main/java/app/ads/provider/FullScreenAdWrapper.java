/*
 * Holds one SDK FullScreenAd as a PreloadedAd; loader and handle code cast back to reach the SDK
 * object.
 */
package app.ads.provider;

import com.fenrizo.ads.gromore.GroMoreSdk;

/**
 * 全屏广告包装：持有 {@link com.fenrizo.ads.gromore.GroMoreSdk.FullScreenAd} 实例。
 */
public final class FullScreenAdWrapper implements PreloadedAd {

    public final GroMoreSdk.FullScreenAd fullScreenAd;

    public FullScreenAdWrapper(GroMoreSdk.FullScreenAd fullScreenAd) {
        this.fullScreenAd = fullScreenAd;
    }
}
