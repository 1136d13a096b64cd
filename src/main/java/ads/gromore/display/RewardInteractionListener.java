/*
 * Turns the SDK's callbacks for one rewarded show into calls on the controller's current listener
 * plus status events through dispatchStatus. Events are tagged with the controller's loaded slot
 * id, and the requested id is used only for revenue reporting. Playback, click, close and skip
 * callbacks mirror the full-screen listener. This listener also reports video errors and two
 * reward signals. Each reward event carries a revenue impact, chosen by whether the SDK marked the
 * reward valid.
 */
package ads.gromore.display;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenrizo.ads.gromore.AdComponents;
import com.fenrizo.ads.gromore.AdEventFactory;
import com.fenrizo.ads.gromore.GroMoreAdStatus;
import com.fenrizo.ads.gromore.GroMoreAdType;
import com.fenrizo.ads.gromore.GroMoreRevenueImpact;
import com.fenrizo.ads.gromore.GroMoreSdk;
import com.fenrizo.ads.gromore.GroMoreSdkConfig;
import com.fenrizo.ads.gromore.RealtimeRevenueReporter;
import com.fenrizo.ads.gromore.SdkState;

public final class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final RewardAdController controller;
    public final String slotId;

    public RewardInteractionListener(RewardAdController controller, String slotId) {
        this.controller = controller;
        this.slotId = slotId;
    }

    @Override
    public void onAdShow() {
        // The ad is read from the controller at callback time; a null ad skips revenue reporting
        // but still produces the shown callback and event.
        TTRewardVideoAd ad = controller.rewardAd;
        AdComponents components = GroMoreSdk.eventReporter;
        SdkState state = components.core;
        Context context;
        // The context is read while holding the lock on state, so the read is synchronized
        // with other code that locks the same object.
        synchronized (state) {
            context = state.appContext;
        }
        GroMoreSdkConfig config = components.core.getConfig();
        if (ad != null) {
            // Revenue is reported first, with the ad's mediation manager, the loaded and requested
            // ids, the context, the config and the label rewarded.
            RealtimeRevenueReporter.reportRealtimeRevenue(
                    ad.getMediationManager(), controller.slotId, slotId, context, config, "rewarded");
        }
        controller.listener.onShown();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.SHOWN,
                        controller.slotId).build());
    }

    @Override
    public void onAdVideoBarClick() {
        controller.listener.onClicked();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.CLICKED,
                        controller.slotId).build());
    }

    @Override
    public void onAdClose() {
        controller.listener.onClosed();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.CLOSED,
                        controller.slotId).build());
    }

    @Override
    public void onVideoComplete() {
        controller.listener.onVideoComplete();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.VIDEO_COMPLETED,
                        controller.slotId).build());
    }

    @Override
    public void onVideoError() {
        // A playback error reaches the listener's onVideoError and then becomes an ERROR event
        // with code -1 and a fixed message.
        controller.listener.onVideoError();
        controller.dispatchStatus(
                AdEventFactory.create(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.ERROR,
                        controller.slotId,
                        -1,
                        "Reward video playback error."));
    }

    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        // For example, isRewardValid true gives CONFIRMED_REWARD and false gives NEGATIVE_SIGNAL.
        // rewardType and extraInfo are set on the event as received.
        controller.listener.onRewardArrived(isRewardValid, rewardType, extraInfo);
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.REWARD_ARRIVED,
                        controller.slotId)
                        .setRewardValid(isRewardValid)
                        .setRewardType(rewardType)
                        .setExtraInfo(extraInfo)
                        .setRevenueImpact(isRewardValid
                                ? GroMoreRevenueImpact.CONFIRMED_REWARD
                                : GroMoreRevenueImpact.NEGATIVE_SIGNAL)
                        .build());
    }

    @Override
    public void onRewardVerify(boolean isRewardValid, int rewardAmount, String rewardName, int code, String message) {
        // A valid verification yields POSITIVE_SIGNAL rather than CONFIRMED_REWARD. The SDK's
        // amount, name, code and message are all set on the event.
        controller.listener.onRewardVerify(isRewardValid, rewardAmount, rewardName, code, message);
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.REWARD_VERIFY,
                        controller.slotId)
                        .setRewardValid(isRewardValid)
                        .setRewardAmount(rewardAmount)
                        .setRewardName(rewardName)
                        .setCode(code)
                        .setMessage(message)
                        .setRevenueImpact(isRewardValid
                                ? GroMoreRevenueImpact.POSITIVE_SIGNAL
                                : GroMoreRevenueImpact.NEGATIVE_SIGNAL)
                        .build());
    }

    @Override
    public void onSkippedVideo() {
        // The skipped event carries a fixed message stating that the user skipped the video.
        controller.listener.onSkippedVideo();
        controller.dispatchStatus(
                GroMoreSdk.buildAdEvent(
                        GroMoreAdType.REWARDED,
                        GroMoreAdStatus.SKIPPED,
                        controller.slotId)
                        .setMessage("Reward video skipped by user.")
                        .build());
    }
}
