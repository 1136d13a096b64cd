/*
 * Passes reward-video events to an AdCallback and logs each one through RewardLog with the
 * request. Each event first checks AdDispatch.canProceed on the session and is dropped when that
 * fails. Loaded, closed, skipped and error events are also reported to the session, and a cached
 * ad makes the session show it. Two callbacks can each signal a valid reward, and a shared
 * AtomicBoolean keeps onReward to at most one call per flag.
 */
package app.ads.provider;

import android.os.Bundle;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreRewardListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardAdListener extends GroMoreRewardListener {

    public final AdSession session;
    public final AdRequest request;
    public final AdCallback callback;
    /**
     * compareAndSet on this flag lets only the first valid reward from onRewardVerify or
     * onRewardArrived fire onReward, for every listener given the same AtomicBoolean.
     */
    public final AtomicBoolean rewarded;

    public RewardAdListener(
            AdSession session,
            AdRequest request,
            AdCallback callback,
            AtomicBoolean rewarded
    ) {
        this.session = session;
        this.request = request;
        this.callback = callback;
        this.rewarded = rewarded;
    }

    @Override
    public void onCached() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onCached");
        if (callback != null) {
            callback.onCached();
        }
        if (session != null) {
            // The session is asked to show the ad right away, only after the callback has heard of
            // the cache.
            session.showNow();
        }
    }

    @Override
    public void onClicked() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onClicked");
        if (callback != null) {
            callback.onClicked();
        }
    }

    @Override
    public void onClosed() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onClosed");
        if (callback != null) {
            callback.onClosed();
        }
        if (session != null) {
            session.onClosed();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        // trimToEmpty is applied only to the logged text; the raw message is what goes to
        // dispatchError.
        RewardLog.logReward(request, "onError code=" + code + ", message=" + RewardLog.trimToEmpty(message));
        AdDispatch.dispatchError(request, callback, code, message);
        if (session != null) {
            session.onError();
        }
    }

    @Override
    public void onLoaded() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onLoaded");
        if (callback != null) {
            callback.onLoaded();
        }
        if (session != null) {
            session.onLoaded();
        }
    }

    @Override
    public void onRewardVerify(
            boolean rewardValid,
            int rewardAmount,
            String rewardName,
            int errorCode,
            String errorMessage
    ) {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(
                request,
                "onRewardVerify valid=" + rewardValid
                        + ", amount=" + rewardAmount
                        + ", rewardName=" + RewardLog.trimToEmpty(rewardName)
                        + ", errorCode=" + errorCode
                        + ", errorMessage=" + RewardLog.trimToEmpty(errorMessage)
        );
        if (callback != null) {
            // onRewardVerify is forwarded whether or not the reward is valid; errorCode and
            // errorMessage are logged but not passed on.
            callback.onRewardVerify(rewardValid, rewardAmount, rewardName);
            // Example: a valid verify arrives first, the flag flips from false to true and
            // onReward fires; a later valid onRewardArrived sees true and fires nothing.
            if (rewardValid && rewarded.compareAndSet(false, true)) {
                callback.onReward();
            }
        }
    }

    @Override
    public void onSkippedVideo() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onSkippedVideo");
        if (callback != null) {
            callback.onSkipped();
        }
        // A skip is reported to the session as a close, not as an error.
        if (session != null) {
            session.onClosed();
        }
    }

    @Override
    public void onVideoError() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onError code=-1, message=" + RewardLog.trimToEmpty("Reward video playback error."));
        // Playback errors use code -1 with a fixed message, logged in the same format as onError.
        AdDispatch.dispatchError(request, callback, -1, "Reward video playback error.");
        if (session != null) {
            session.onError();
        }
    }


    @Override
    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraData) {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(
                request,
                "onRewardArrived rewardValid=" + isRewardValid
                        + ", rewardType=" + rewardType
        );
        // Short-circuit order means compareAndSet runs only for a valid reward with a callback
        // present, so an invalid or undelivered reward never consumes the flag.
        if (isRewardValid && callback != null && rewarded.compareAndSet(false, true)) {
            callback.onReward();
        }
    }

    @Override
    public void onShown() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        RewardLog.logReward(request, "onShown");
        if (callback != null) {
            callback.onShown();
        }
    }
}
