/*
 * Creates a draw ad handle and queues its loader until the SDK is ready: the handle is returned at
 * once, and the load runs later through the ready dispatcher.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class DrawAdFactory {

    public static AdHandleWrapper create(Activity activity, ViewGroup container, GroMoreSdk.DrawRequest request, String mediationId, GroMoreDrawListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        GroMoreSdk.DrawAd drawAd = new GroMoreSdk.DrawAd();
        // A null listener is replaced so the loader can call it without null checks.
        GroMoreDrawListener effectiveListener = listener != null ? listener : new GroMoreDrawListener();
        // The wrapper is returned before loading starts; if the caller destroys it first, the
        // loader sees the destroyed flag and skips the load.
        AdHandleWrapper wrapper = new AdHandleWrapper(new DrawAdHandle(drawAd));
        // A null request gives a null placement id here, and the null request itself is still
        // passed on to the loader.
        DrawAdLoader loader = new DrawAdLoader(wrapper, request != null ? request.slotId : null, mediationId, effectiveListener, drawAd, activity, container, request);
        GroMoreSdk.readyDispatcher.whenReady(loader);
        return wrapper;
    }
}
