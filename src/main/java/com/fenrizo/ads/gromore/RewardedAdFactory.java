/*
 * Creates a rewarded ad handle and defers its loader until the SDK is ready, returning the handle
 * at once so the caller can destroy it before loading starts.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

public abstract class RewardedAdFactory {

    public static AdHandleWrapper create(Activity activity, String placementId, String mediationId, GroMoreRewardListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        GroMoreSdk.RewardedAd rewardedAd = new GroMoreSdk.RewardedAd();
        // A null listener is replaced so the loader can call it without null checks.
        GroMoreRewardListener effectiveListener = listener != null ? listener : new GroMoreRewardListener();
        AdHandleWrapper wrapper = new AdHandleWrapper(new RewardedAdHandle(rewardedAd));
        // The same placementId is used for the loader's pre-check, for the SDK load and for error
        // events.
        RewardedAdLoader loader = new RewardedAdLoader(wrapper, placementId, mediationId, effectiveListener, rewardedAd, activity);
        GroMoreSdk.readyDispatcher.whenReady(loader);
        return wrapper;
    }
}
