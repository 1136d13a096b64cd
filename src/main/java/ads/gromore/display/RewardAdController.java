/*
 * Loads and shows one rewarded video ad at a time through the ad SDK. The loaded ad, its slot id
 * and the caller's listener live in public fields that the reward load and interaction listeners
 * read and update. loadRewardAd clears the previous ad, validates the configuration, builds the ad
 * slot and starts an asynchronous load; RewardLoadListener later stores the result. showRewardAd
 * requires such a load. It applies the policy check, then attaches a RewardInteractionListener
 * that handles playback and reward callbacks. Each status event is sent through dispatchStatus.
 */
package ads.gromore.display;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdEvent;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreRewardListener;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.RewardAdManager;

public final class RewardAdController {
    public final RewardAdManager adManager;
    public String slotId;
    public TTRewardVideoAd rewardAd;
    public GroMoreRewardListener listener = new GroMoreRewardListener();

    public RewardAdController(RewardAdManager adManager) {
        this.adManager = adManager;
    }

    /**
     * Takes an Activity because it is handed to createAdNative as the context for the load.
     */
    public void loadRewardAd(Activity activity, String preferredSlotId, GroMoreRewardListener nextListener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // Replaced before validation, so even failures of this call are reported to the new
        // listener; a null argument gets a default listener.
        listener = nextListener == null ? new GroMoreRewardListener() : nextListener;
        // Destroys the old ad's mediation resources and clears the fields, so showRewardAd reports
        // not ready until the new load succeeds.
        if (rewardAd != null && rewardAd.getMediationManager() != null) {
            rewardAd.getMediationManager().destroy();
        }
        rewardAd = null;
        slotId = null;
        String resolvedSlotId;
        try {
            AdConfigChecks.requireAdsEnabled();
            if (!GroMoreSdk.isReady()) {
                throw new IllegalStateException("GroMore SDK is not ready yet.");
            }
            resolvedSlotId = AdConfigChecks.resolveSlotId(
                    preferredSlotId,
                    GroMoreSdk.getSlotConfig().getRewardCodeId(),
                    "Reward");
        } catch (IllegalStateException exception) {
            // Any IllegalStateException from validation becomes code -1, and the ERROR event is
            // tagged with preferredSlotId, because resolution failed.
            listener.onError(-1, exception.getMessage());
            dispatchStatus(
                    GroMoreSdk.buildAdEvent(
                            GroMoreAdType.REWARDED,
                            GroMoreAdStatus.ERROR,
                            preferredSlotId)
                            .setCode(-1)
                            .setMessage(exception.getMessage())
                            .build());
            return;
        }
        slotId = resolvedSlotId;
        // The slot uses orientation 1 and attaches a mediation reward named Coins with amount 100.
        // These values are fixed here and not taken from the slot config.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(resolvedSlotId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setRewardName("Coins")
                        .setRewardAmount(100)
                        .build())
                .build();
        dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.LOAD_START,
                        resolvedSlotId).build());
        // Repeated just before the SDK call; anything thrown here is not caught by this method.
        AdConfigChecks.requireAdsEnabled();
        // The result arrives later in RewardLoadListener, which keeps resolvedSlotId for its
        // events.
        TTAdSdk.getAdManager().createAdNative(activity)
                .loadRewardVideoAd(adSlot, new RewardLoadListener(this, resolvedSlotId));
    }

    public boolean showRewardAd(Activity activity, String requestedSlotId) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        // Compares the loaded slot id with the requested one; any policy error is reported and the
        // method returns false.
        AdError policyError = AdPolicyChecker.checkPolicy(AdType.REWARDED, slotId, requestedSlotId);
        if (policyError != null) {
            listener.onError(policyError.getCode(), policyError.getMessage());
            dispatchStatus(
                    GroMoreSdk.buildAdEvent(
                            GroMoreAdType.REWARDED,
                            GroMoreAdStatus.ERROR,
                            slotId)
                            .setCode(policyError.getCode())
                            .setMessage(policyError.getMessage())
                            .build());
            return false;
        }
        // Covers no load yet, a load still pending, or a failed load.
        if (rewardAd == null) {
            String message = "Reward ad is not ready.";
            listener.onError(-1, message);
            dispatchStatus(
                    AdEventFactory.create(
                            GroMoreAdType.REWARDED,
                            GroMoreAdStatus.ERROR,
                            slotId,
                            -1,
                            message));
            return false;
        }
        // Each show installs a new interaction listener tagged with the requested id; returning
        // true only means the show was started.
        rewardAd.setRewardAdInteractionListener(new RewardInteractionListener(this, requestedSlotId));
        rewardAd.showRewardVideoAd(activity);
        return true;
    }

    public void dispatchStatus(GroMoreAdEvent event) {
        // Reading the field once ensures the listener that is null-checked is the one called.
        // Reporting happens before the listener is notified.
        GroMoreRewardListener currentListener = listener;
        GroMoreSdk.eventReporter.helper.reportAdEvent(event);
        if (currentListener != null) {
            currentListener.onStatusChanged(event);
        }
    }
}
