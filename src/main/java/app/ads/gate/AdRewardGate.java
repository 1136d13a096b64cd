/*
 * Shows an ad behind a pre-show timeout and reports the result through caller actions.
 * showWithTimeout runs a single action once the ad closes, is skipped, errors, throws, or fails to
 * show in time; showWithRewardGate ends in either a reward or a failure. A HandleHolder shared
 * with the callback lets the handle be destroyed even when the destroy is requested before
 * launcher.show returns.
 */
package app.ads.gate;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdHandle;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdRewardGate {
    private static final String TAG = "AdRewardGate";

    public AdRewardGate(MainThreadScheduler scheduler) {
    }

    /**
     * Example: with timeoutMs 3000 and no onShown by 3 s, the handle is destroyed and the action
     * runs; if onShown comes at 1 s, the timer is cancelled and the action waits for close, skip
     * or error.
     */
    public void showWithTimeout(boolean adEnabled, AdLauncher launcher, long timeoutMs, Runnable onFailAction) {
        if (!adEnabled || launcher == null) {
            if (onFailAction != null) {
                onFailAction.run();
            }
            return;
        }

        // The timer, the callback and the catch block can all reach the action, so it is wrapped
        // to run once.
        OnceRunnable onFailOnce = new OnceRunnable(onFailAction);
        HandleHolder handleHolder = new HandleHolder();
        AtomicBoolean shown = new AtomicBoolean(false);

        // Before onShown this destroys the handle, or marks it cancelled if show has not returned
        // yet.
        Cancellable timeout = MainThreadScheduler.postOnMainThread(() -> {
            if (shown.get()) {
                return;
            }
            handleHolder.destroyHandle();
            onFailOnce.run();
        }, timeoutMs);

        AdCallback callback = new TimedAdCallback(shown, timeout, handleHolder, onFailOnce);
        try {
            AdHandle handle = launcher.show(callback);
            handleHolder.handle = handle;
            // Catches a destroy that was requested while show was still running.
            if (handleHolder.cancelled && handle != null && !handle.isDestroyed()) {
                handle.destroy();
            }
        } catch (Throwable throwable) {
            timeout.cancel();
            handleHolder.destroyHandle();
            onFailOnce.run();
        }
    }

    /**
     * Exactly one of onRewardAction or onFailAction runs. settled is set by whichever outcome
     * comes first, reward or failure.
     */
    public void showWithRewardGate(
            boolean adEnabled,
            AdLauncher launcher,
            long timeoutMs,
            Runnable onRewardAction,
            Runnable onFailAction
    ) {
        if (!adEnabled || launcher == null) {
            if (onFailAction != null) {
                onFailAction.run();
            }
            return;
        }

        // shown disarms the pre-show timeout, closeHandled marks the close event, rewarded records
        // any reward signal, and settled makes the first outcome final.
        HandleHolder handleHolder = new HandleHolder();
        AtomicBoolean shown = new AtomicBoolean(false);
        AtomicBoolean closeHandled = new AtomicBoolean(false);
        AtomicBoolean rewarded = new AtomicBoolean(false);
        AtomicBoolean settled = new AtomicBoolean(false);
        // Holds the close grace timer from RewardAdCallback so that a reward or a failure can
        // cancel it.
        TimeoutHolder timeoutHolder = new TimeoutHolder();

        Cancellable timeout = MainThreadScheduler.postOnMainThread(
                () -> onTimeoutBeforeShown(shown, settled, handleHolder, onFailAction),
                timeoutMs
        );

        Runnable onRewardEarnedAction = () -> onRewardEarned(
                timeout, timeoutHolder, rewarded, settled, onRewardAction, closeHandled, handleHolder
        );
        Runnable onRewardNotEarnedAction = () -> onRewardNotEarned(
                timeout, timeoutHolder, settled, handleHolder, onFailAction
        );

        try {
            AdCallback callback = new RewardAdCallback(this, shown, timeout, rewarded, onRewardEarnedAction, closeHandled, timeoutHolder, onRewardNotEarnedAction);
            AdHandle handle = launcher.show(callback);
            handleHolder.handle = handle;
            if (handleHolder.cancelled && handle != null && !handle.isDestroyed()) {
                handle.destroy();
            }
        } catch (Throwable error) {
            timeout.cancel();
            Cancellable pending = timeoutHolder.timeout;
            if (pending != null) {
                pending.cancel();
                timeoutHolder.timeout = null;
            }
            AdLog.debug(TAG, "Reward gate failed before callback dispatch; failure action will run.");
            // If a reward settled before the throw, it stands and the fail action is skipped.
            if (settled.compareAndSet(false, true)) {
                handleHolder.destroyHandle();
                if (onFailAction != null) {
                    onFailAction.run();
                }
            }
        }
    }

    /**
     * Once the ad is shown this timeout no longer applies, since it only covers an ad that never
     * appears.
     */
    public static void onTimeoutBeforeShown(AtomicBoolean shown, AtomicBoolean settled, HandleHolder handleHolder, Runnable onFailAction) {
        if (shown.get()) {
            return;
        }
        AdLog.debug(TAG, "Reward gate timeout before ad shown; failure action will run.");
        if (settled.compareAndSet(false, true)) {
            handleHolder.destroyHandle();
            if (onFailAction != null) {
                onFailAction.run();
            }
        }
    }

    /**
     * The reward action runs only if nothing settled first; the handle is destroyed only after
     * close, so an ad still on screen stays open.
     */
    public static void onRewardEarned(
            Cancellable timeout,
            TimeoutHolder timeoutHolder,
            AtomicBoolean rewarded,
            AtomicBoolean settled,
            Runnable onRewardAction,
            AtomicBoolean closeHandled,
            HandleHolder handleHolder
    ) {
        timeout.cancel();
        Cancellable pending = timeoutHolder.timeout;
        if (pending != null) {
            pending.cancel();
            timeoutHolder.timeout = null;
        }
        rewarded.set(true);
        if (settled.compareAndSet(false, true)) {
            AdLog.debug(TAG, "Reward earned; reward action will run.");
            if (onRewardAction != null) {
                onRewardAction.run();
            }
        }
        if (closeHandled.get()) {
            handleHolder.destroyHandle();
        }
    }

    /**
     * Reached from skip, from error or from the close grace timer; the fail action runs only if
     * nothing settled first.
     */
    public static void onRewardNotEarned(
            Cancellable timeout,
            TimeoutHolder timeoutHolder,
            AtomicBoolean settled,
            HandleHolder handleHolder,
            Runnable onFailAction
    ) {
        timeout.cancel();
        Cancellable pending = timeoutHolder.timeout;
        if (pending != null) {
            pending.cancel();
            timeoutHolder.timeout = null;
        }
        AdLog.debug(TAG, "Reward not earned; failure action will run.");
        if (settled.compareAndSet(false, true)) {
            handleHolder.destroyHandle();
            if (onFailAction != null) {
                onFailAction.run();
            }
        }
    }

    /**
     * Null and blank values become an empty string for log text.
     */
    public static String trimOrEmpty(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? "" : trimmed;
    }

}
