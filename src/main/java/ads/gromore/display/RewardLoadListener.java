/*
 * Receives the asynchronous result of one rewarded load request. A loaded or cached ad is stored
 * in the controller's rewardAd. Each outcome goes to the controller's listener and becomes a
 * status event tagged with the slot id captured when the request was made.
 */
package ads.gromore.display;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreSdk;

public final class RewardLoadListener implements TTAdNative.RewardVideoAdListener {
    public final RewardAdController rewardOwner;
    public final String slotId;

    public RewardLoadListener(RewardAdController rewardOwner, String slotId) {
        this.rewardOwner = rewardOwner;
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String message) {
        // firstNonBlank chooses between the SDK's message and a fixed fallback, and the chosen
        // text is used for both the callback and the event.
        String fallbackMessageOnError = AdConfigChecks.firstNonBlank(message, "Reward load failed.");
        rewardOwner.listener.onError(code, fallbackMessageOnError);
        rewardOwner.dispatchStatus(
                AdEventFactory.create(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.ERROR,
                        slotId,
                        code,
                        fallbackMessageOnError));
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        rewardOwner.rewardAd = ad;
        rewardOwner.listener.onLoaded();
        rewardOwner.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.LOAD_SUCCESS,
                        slotId).build());
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        // Overwrites the ad stored on load with the cached instance, so a later show uses this
        // one.
        rewardOwner.rewardAd = ad;
        rewardOwner.listener.onCached();
        rewardOwner.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.CACHE_SUCCESS,
                        slotId).build());
    }
}
