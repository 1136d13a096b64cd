/*
 * Starts a full-screen ad request and returns its handle at once, before the SDK is ready or the
 * ad has loaded.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

public abstract class FullScreenAdLoader {

    public static AdHandleWrapper loadFullScreenAd(Activity activity, String placementId, String sceneKey,
                                                   GroMoreFullScreenListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }

        GroMoreSdk.FullScreenAd ad = new GroMoreSdk.FullScreenAd();
        // A null listener is replaced with a default instance, so later callbacks never need a
        // null check.
        GroMoreFullScreenListener listenerRef = listener == null ? new GroMoreFullScreenListener() : listener;
        AdHandleWrapper handle = new AdHandleWrapper(new FullScreenAdHandle(ad));
        FullScreenAdCallback callback = new FullScreenAdCallback(handle, placementId, sceneKey, listenerRef, ad, activity);
        // The callback keeps the same handle that is returned, so destroying it before readiness
        // stops the load.
        GroMoreSdk.readyDispatcher.whenReady(callback);
        return handle;
    }

}
