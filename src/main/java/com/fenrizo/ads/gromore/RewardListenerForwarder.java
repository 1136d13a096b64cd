package com.fenrizo.ads.gromore;

import android.os.Bundle;

import com.fenrizo.ads.AdType;

/**
 * Forwards rewarded-ad callbacks to the caller's listener. Each callback is dropped once the
 * handle is marked destroyed.
 */
public final class RewardListenerForwarder extends GroMoreRewardListener {

    public final RewardedAdLoader delegate;

    public RewardListenerForwarder(RewardedAdLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoaded() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onLoaded();
    }

    @Override
    public void onCached() {
        // A cache that arrives after destroy is not shown; the ad it brought is released through the
        // handle's delegate, since the handle itself is already marked destroyed.
        if (delegate.handle.destroyed) {
            delegate.handle.delegate.destroy();
            return;
        }
        delegate.listener.onCached();
        // The ad is shown as soon as it is cached. If show fails, it has already reported onError
        // through this forwarder, and the handle is destroyed.
        if (!delegate.rewardedAd.show(delegate.activity, delegate.mediationId)) {
            delegate.handle.destroy();
        }
    }

    @Override
    public void onShown() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onShown();
        // Once shown, the ad counts toward the ad-feedback prompt, which waits for the close.
        GroMoreSdk.countAdShowForFeedback(delegate.activity, AdType.REWARDED, delegate.placementId, true);
    }

    @Override
    public void onClicked() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onClicked();
    }

    @Override
    public void onClosed() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onClosed();
        // Close, video error and skip notify the listener, show a pending feedback prompt, then
        // destroy the handle, in that order.
        GroMoreSdk.showPendingAdFeedback(delegate.activity);
        delegate.handle.destroy();
    }

    @Override
    public void onError(int code, String message) {
        if (delegate.handle.destroyed) return;
        // Unlike the other terminal callbacks, an error does not show the feedback prompt.
        delegate.listener.onError(code, message);
        delegate.handle.destroy();
    }

    @Override
    public void onStatusChanged(GroMoreAdEvent event) {
        if (delegate.handle.destroyed) return;
        delegate.listener.onStatusChanged(event);
    }

    @Override
    public void onVideoComplete() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onVideoComplete();
    }

    @Override
    public void onVideoError() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onVideoError();
        GroMoreSdk.showPendingAdFeedback(delegate.activity);
        delegate.handle.destroy();
    }

    @Override
    public void onSkippedVideo() {
        if (delegate.handle.destroyed) return;
        delegate.listener.onSkippedVideo();
        GroMoreSdk.showPendingAdFeedback(delegate.activity);
        delegate.handle.destroy();
    }

    @Override
    public void onRewardArrived(boolean rewarded, int type, Bundle bundle) {
        if (delegate.handle.destroyed) return;
        delegate.listener.onRewardArrived(rewarded, type, bundle);
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String name, int errorCode, String errorMessage) {
        if (delegate.handle.destroyed) return;
        delegate.listener.onRewardVerify(verified, amount, name, errorCode, errorMessage);
    }
}
