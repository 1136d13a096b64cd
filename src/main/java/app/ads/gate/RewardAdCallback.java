/*
 * Maps ad SDK events onto the reward gate's two actions. onReward and a verified onRewardVerify
 * mark the reward and run the reward action, while onSkipped and onError run the fail action.
 * onShown stops the pre-show timeout. On close, an earlier reward reruns the reward action;
 * otherwise a 5 s grace timer is stored in TimeoutHolder so that a late reward can still win.
 */
package app.ads.gate;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Turns ad events into a reward or a failure. Reward can fire from onReward, onRewardVerify and
 * onClosed, so the actions must dedupe, as the gate's actions do with settled.
 */
public final class RewardAdCallback extends AdCallback {
    public final AtomicBoolean shown;
    public final Cancellable timeout;
    public final AtomicBoolean rewarded;
    public final Runnable onRewardAction;
    public final AtomicBoolean closeHandled;
    public final TimeoutHolder timeoutHolder;
    public final Runnable onFailAction;

    public RewardAdCallback(
            AdRewardGate adRewardGate,
            AtomicBoolean shown,
            Cancellable timeout,
            AtomicBoolean rewarded,
            Runnable onRewardAction,
            AtomicBoolean closeHandled,
            TimeoutHolder timeoutHolder,
            Runnable onFailAction
    ) {
        this.shown = shown;
        this.timeout = timeout;
        this.rewarded = rewarded;
        this.onRewardAction = onRewardAction;
        this.closeHandled = closeHandled;
        this.timeoutHolder = timeoutHolder;
        this.onFailAction = onFailAction;
    }

    @Override
    public void onReward() {
        AdLog.debug("AdRewardGate", "Reward ad callback: onReward.");
        rewarded.set(true);
        onRewardAction.run();
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String message) {
        AdLog.debug("AdRewardGate", "Reward ad callback: onRewardVerify valid=" + verified
                + ", amount=" + amount + ", rewardName=" + AdRewardGate.trimOrEmpty(message));
        // An unverified result is only logged; it neither rewards nor fails, which leaves the
        // decision to close handling or a later event.
        if (verified) {
            rewarded.set(true);
            onRewardAction.run();
        }
    }

    @Override
    public void onShown() {
        AdLog.debug("AdRewardGate", "Reward ad callback: onShown.");
        // Marking shown also makes a timeout that fires anyway do nothing.
        shown.set(true);
        timeout.cancel();
    }

    @Override
    public void onSkipped() {
        AdLog.debug("AdRewardGate", "Reward ad callback: onSkipped.");
        onFailAction.run();
    }

    @Override
    public void onClosed() {
        // Only the first close is handled, so a repeated close cannot start a second grace timer.
        if (!closeHandled.compareAndSet(false, true)) {
            return;
        }
        AdLog.debug("AdRewardGate", "Reward ad callback: onClosed. rewardEarned=" + rewarded.get());
        // Running the reward action again after close lets onRewardEarned destroy the handle,
        // which it skips while the ad is open. settled keeps the reward itself from repeating.
        if (rewarded.get()) {
            onRewardAction.run();
            return;
        }
        // Give a late reward callback a short grace period before failing.
        Cancellable graceTimeout = MainThreadScheduler.postOnMainThread(
                () -> failIfNotRewarded(rewarded, onFailAction),
                5000L
        );
        // A timer already in the holder is cancelled before it is replaced, so the holder tracks
        // at most one pending timer.
        Cancellable previous = timeoutHolder.timeout;
        if (previous != null) {
            previous.cancel();
            timeoutHolder.timeout = null;
        }
        timeoutHolder.timeout = graceTimeout;
    }

    @Override
    public void onError(AdError error) {
        // A null error is logged as code 0 with an empty message before the failure runs.
        AdLog.debug("AdRewardGate", "Reward ad callback: onError code="
                + (error != null ? error.getCode() : 0) + ", message="
                + AdRewardGate.trimOrEmpty(error != null ? error.getMessage() : null));
        onFailAction.run();
    }

    /**
     * Grace timer body. Example: close at t=0, then onReward at 2 s cancels this timer through
     * onRewardEarned and the reward wins; with no reward by 5 s, the fail action runs.
     */
    public static void failIfNotRewarded(AtomicBoolean rewarded, Runnable onFailAction) {
        if (rewarded.get()) {
            return;
        }
        AdLog.debug("AdRewardGate", "Reward close grace elapsed without reward callback.");
        onFailAction.run();
    }
}
