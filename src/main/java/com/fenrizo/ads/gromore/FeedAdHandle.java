/*
 * Adapts a feed ad to Destroyable; destroy forwards straight to the wrapped ad.
 */
package com.fenrizo.ads.gromore;

/** 持有 Feed 广告，用于销毁 */
public final class FeedAdHandle implements Destroyable {

    public final GroMoreSdk.FeedAd feedAd;

    public FeedAdHandle(GroMoreSdk.FeedAd feedAd) {
        this.feedAd = feedAd;
    }

    @Override
    public void destroy() {
        feedAd.destroy();
    }
}
