/*
 * Forwards feed ad callbacks to the user listener held by its FeedAdLoader, and drops each one
 * once the ad handle is destroyed. It shows the ad as soon as it loads and counts each show toward
 * ad feedback. It ends the handle on error, failed show or close.
 */
package com.fenrizo.ads.gromore;

import com.fenrizo.ads.AdType;

/** 信息流广告回调监听适配器 - 将引擎监听器转发到用户监听器 */
public final class FeedListenerAdapter extends GroMoreFeedListener {
    public final FeedAdLoader owner;

    public FeedListenerAdapter(FeedAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded() {
        if (owner.adInstance.destroyed) {
            // A load that completes after destruction is released through the delegate directly,
            // because the wrapper is already destroyed.
            owner.adInstance.delegate.destroy();
            return;
        }
        owner.listener.onLoaded();
        // A false result means the ad could not be displayed, so the handle is torn down without
        // any error callback.
        if (!owner.feedAd.show(owner.activity, owner.container, owner.adCode)) {
            owner.adInstance.destroy();
        }
    }

    @Override
    public void onShown() {
        if (owner.adInstance.destroyed) {
            return;
        }
        owner.listener.onShown();
        // Once shown, the ad counts toward the ad-feedback prompt, which follows shortly after.
        GroMoreSdk.countAdShowForFeedback(owner.activity, AdType.FEED, owner.slotId, false);
    }

    @Override
    public void onRendered(float width, float height, boolean selfRender) {
        if (owner.adInstance.destroyed) {
            return;
        }
        owner.listener.onRendered(width, height, selfRender);
    }

    @Override
    public void onClicked() {
        if (owner.adInstance.destroyed) {
            return;
        }
        owner.listener.onClicked();
    }

    @Override
    public void onError(int code, String message) {
        if (owner.adInstance.destroyed) {
            return;
        }
        owner.listener.onError(code, message);
        owner.adInstance.destroy();
    }

    @Override
    public void onClosed(String source) {
        if (owner.adInstance.destroyed) {
            return;
        }
        owner.listener.onClosed(source);
        // The pending feedback prompt is shown before the handle is destroyed.
        GroMoreSdk.showPendingAdFeedback(owner.activity);
        owner.adInstance.destroy();
    }

    @Override
    public void onStatusChanged(GroMoreAdEvent event) {
        if (owner.adInstance.destroyed) {
            return;
        }
        owner.listener.onStatusChanged(event);
    }
}
