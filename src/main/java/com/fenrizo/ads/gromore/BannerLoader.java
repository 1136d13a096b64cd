/*
 * Returns an ad handle at once and leaves loading until the SDK reports it is ready. A null
 * activity or container throws IllegalArgumentException, and a null listener is replaced with a
 * new default GroMoreBannerListener. The handle, the BannerAd and the request go into a
 * BannerCallbackAdapter queued on GroMoreSdk.readyDispatcher.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class BannerLoader {

    public static AdHandleWrapper create(
            Activity activity,
            ViewGroup adContainer,
            GroMoreSdk.BannerRequest request,
            String adCode,
            GroMoreBannerListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity == null");
        }
        if (adContainer == null) {
            throw new IllegalArgumentException("container == null");
        }
        GroMoreSdk.BannerAd ad = new GroMoreSdk.BannerAd();
        GroMoreBannerListener callback = listener == null ? new GroMoreBannerListener() : listener;
        AdHandleWrapper handle = new AdHandleWrapper(new BannerAdHandle(ad));
        // A null request gives a null slot id, which is passed on unchanged.
        String codeId = request != null ? request.slotId : null;
        BannerCallbackAdapter adapter =
                new BannerCallbackAdapter(handle, codeId, adCode, callback, ad, activity, request, adContainer);
        GroMoreSdk.readyDispatcher.whenReady(adapter);
        return handle;
    }
}
