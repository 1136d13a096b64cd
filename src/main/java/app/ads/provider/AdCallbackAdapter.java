/*
 * Routes ad events for one cache entry (CachedAd) back to its SplashCache and to the entry's
 * listener. Render and error events first check, under the cache's lock, whether this entry is
 * still the cache's current one, and act on that. Shown and closed events go straight to the
 * entry's listener.
 */
package app.ads.provider;

import android.app.Activity;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;

/**
 * 缓存条目的广告回调，转发给 {@link SplashCache} 与条目监听器。
 */
public final class AdCallbackAdapter extends AdCallback {

    public final SplashCache loader;
    public final CachedAd slotState;

    public AdCallbackAdapter(SplashCache loader, CachedAd slotState) {
        this.loader = loader;
        this.slotState = slotState;
    }

    @Override
    public void onRendered(float rawWidth, float rawHeight) {
        // 仅当前且未被取用的缓存条目刷新渲染状态与时间。
        SplashCacheListener slotListener = null;
        // The current-entry check and the field updates happen together under the loader's lock.
        // The listener is called only after the lock is released.
        synchronized (loader) {
            if (loader.entry == slotState && !slotState.inUse) {
                slotState.refreshed = true;
                slotState.loadedAt = loader.clock.now();
                slotListener = slotState.listener;
            }
        }
        // The listener is null when the entry was already taken or replaced, so a late render
        // changes nothing and notifies no one.
        if (slotListener != null) slotListener.onRendered(slotState.source.activity);
    }

    @Override
    public void onShown() {
        slotState.listener.onShown();
    }

    @Override
    public void onError(AdError error) {
        boolean current;
        synchronized (loader) {
            // The lock is held only for the comparison; onLoadFailed and the listener both run
            // outside it.
            current = loader.entry == slotState;
        }
        // Only a failure of the current entry reaches the loader. Any other entry (taken for a show
        // or replaced) reports a show error to its listener.
        if (current) loader.onLoadFailed(slotState, error);
        else slotState.listener.onShowError(
                slotState.handle, slotState.source.activity);
    }

    @Override
    public void onClosed() {
        slotState.listener.onClosed(slotState.handle, slotState.source.activity);
    }

    @Override
    public void onClicked() {
    }
}
