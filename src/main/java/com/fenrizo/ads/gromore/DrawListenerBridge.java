/*
 * Forwards draw ad callbacks to the caller's listener while the shared handle is alive, and ends
 * the handle's life: a load error, a failed show or a close destroys it. A successful load
 * triggers show right away, a show counts toward the feedback prompt, and a close shows that
 * prompt before destroying.
 */
package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdType;

public final class DrawListenerBridge extends GroMoreDrawListener {
    public final DrawAdLoader owner;

    public DrawListenerBridge(DrawAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        if (!this.owner.handle.isDestroyed()) {
            this.owner.listener.onError(code, message);
            this.owner.handle.destroy();
        }
    }

    @Override
    public void onLoaded() {
        if (this.owner.handle.isDestroyed()) {
            // Loading finished after the handle was destroyed; the wrapper's destroy is already a
            // no-op, so the draw ad is destroyed directly through the delegate.
            this.owner.handle.delegate.destroy();
            return;
        }
        this.owner.listener.onLoaded();
        // Show is attempted right after load; when it returns false the handle is destroyed
        // without any error callback.
        if (!this.owner.drawAd.show(this.owner.activity, this.owner.container, this.owner.mediationId)) {
            this.owner.handle.destroy();
        }
    }

    @Override
    public void onRendered(float width, float height) {
        if (!this.owner.handle.isDestroyed()) {
            this.owner.listener.onRendered(width, height);
        }
    }

    @Override
    public void onShown() {
        if (!this.owner.handle.isDestroyed()) {
            this.owner.listener.onShown();
            // Once shown, the ad counts toward the ad-feedback prompt, which follows shortly after.
            GroMoreSdk.countAdShowForFeedback(this.owner.activity, AdType.DRAW, this.owner.placementId, false);
        }
    }

    @Override
    public void onStatusChanged(GroMoreAdEvent event) {
        if (!this.owner.handle.isDestroyed()) {
            this.owner.listener.onStatusChanged(event);
        }
    }

    @Override
    public void onClicked() {
        if (!this.owner.handle.isDestroyed()) {
            this.owner.listener.onClicked();
        }
    }

    @Override
    public void onClosed(String reason) {
        if (!this.owner.handle.isDestroyed()) {
            this.owner.listener.onClosed(reason);
            // Closing shows a pending feedback prompt before the handle is destroyed.
            GroMoreSdk.showPendingAdFeedback(this.owner.activity);
            this.owner.handle.destroy();
        }
    }
}
