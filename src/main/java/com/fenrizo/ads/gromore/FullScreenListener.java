/*
 * Relays full-screen ad events to the owning callback's listener and drops each event once the
 * shared handle is marked destroyed. Caching triggers the show. A failed show, a close, a skip or
 * an error destroys the handle, and a close or skip first shows any pending feedback prompt.
 */
package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdType;

public final class FullScreenListener extends GroMoreFullScreenListener {
    public final FullScreenAdCallback owner;

    public FullScreenListener(FullScreenAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded() {
        if (owner.handle.destroyed) return;
        owner.listener.onLoaded();
    }

    @Override
    public final void onCached() {
        // A cache that arrives after the handle was destroyed still holds a loaded ad, so the
        // delegate is released directly.
        if (owner.handle.destroyed) {
            owner.handle.delegate.destroy();
            return;
        }
        owner.listener.onCached();
        // A false return means the ad was not displayed, and the handle is destroyed at once.
        if (!owner.ad.show(owner.activity, owner.sceneKey)) {
            owner.handle.destroy();
        }
    }

    @Override
    public final void onShown() {
        if (owner.handle.destroyed) return;
        owner.listener.onShown();
        // Once shown, the ad counts toward the ad-feedback prompt, which waits for the close.
        GroMoreSdk.countAdShowForFeedback(owner.activity, AdType.FULL_SCREEN, owner.placementId, true);
    }

    @Override
    public final void onClicked() {
        if (owner.handle.destroyed) return;
        owner.listener.onClicked();
    }

    @Override
    public final void onClosed() {
        if (owner.handle.destroyed) return;
        owner.listener.onClosed();
        GroMoreSdk.showPendingAdFeedback(owner.activity);
        owner.handle.destroy();
    }

    @Override
    public final void onSkippedVideo() {
        if (owner.handle.destroyed) return;
        owner.listener.onSkippedVideo();
        // A skip ends the ad the same way a close does.
        GroMoreSdk.showPendingAdFeedback(owner.activity);
        owner.handle.destroy();
    }

    @Override
    public final void onVideoComplete() {
        if (owner.handle.destroyed) return;
        owner.listener.onVideoComplete();
    }

    @Override
    public final void onError(int code, String message) {
        if (owner.handle.destroyed) return;
        // The listener hears the error before the handle is destroyed.
        owner.listener.onError(code, message);
        owner.handle.destroy();
    }

    @Override
    public final void onStatusChanged(GroMoreAdEvent event) {
        if (owner.handle.destroyed) return;
        owner.listener.onStatusChanged(event);
    }
}
