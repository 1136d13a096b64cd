/*
 * Adapts a GroMoreSdk.RewardedAd to Destroyable, so destroying the handle destroys the wrapped ad.
 */
package com.fenrizo.ads.gromore;

public final class RewardedAdHandle implements Destroyable {

    public final GroMoreSdk.RewardedAd rewardedAd;

    public RewardedAdHandle(GroMoreSdk.RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }

    @Override
    public final void destroy() {
        rewardedAd.destroy();
    }
}
