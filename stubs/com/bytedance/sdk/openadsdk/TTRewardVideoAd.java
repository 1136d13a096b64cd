// Stand-in for the vendor ad SDK (CSJ / GroMore mediation), not the real SDK. Written from this
// project's callers (ads/gromore/display, com/fenrizo/ads/gromore) with only the members they use.
// It contacts no network: ads are plain placeholder views made from the request.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * A rewarded ad. Showing lays its placeholder over the activity's content and reports the show; a
 * click on it reports a bar click. Its close control grants the reward the request named (reward
 * verify, then reward arrived), then removes the placeholder and reports the close.
 */
public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);
    }

    /** The base reward of the ad, as opposed to a bonus. */
    private static final int REWARD_TYPE_BASE = 0;

    private final AdSlot slot;
    private final StandInMediationManager mediationManager;
    private RewardAdInteractionListener interactionListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
        this.mediationManager = new StandInMediationManager(slot, "rewarded");
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandInAds.showOverContent(activity, slot, () -> {
            if (interactionListener != null) {
                interactionListener.onAdVideoBarClick();
            }
        }, () -> {
            MediationAdSlot reward = slot.mediationAdSlot;
            if (interactionListener != null) {
                interactionListener.onRewardVerify(true,
                        reward == null ? 0 : reward.getRewardAmount(),
                        reward == null ? null : reward.getRewardName(), 0, null);
                interactionListener.onRewardArrived(true, REWARD_TYPE_BASE, new Bundle());
            }
        }, () -> {
            if (interactionListener != null) {
                interactionListener.onAdClose();
            }
        }, () -> {
            mediationManager.markShown();
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        });
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
