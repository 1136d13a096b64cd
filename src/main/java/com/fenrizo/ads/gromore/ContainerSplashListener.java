/*
 * Runs when the SDK becomes ready or fails: it validates the splash slot, then loads and shows the
 * ad inside the given container through the handle's ad object and guarded listener. A validation
 * error or an SDK error is reported through the handle, which is then destroyed. Each callback
 * returns at once if the handle is already destroyed, so a cancelled splash neither loads nor
 * reports.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

public final class ContainerSplashListener implements AdEventListener {

    public final SplashAdHandle handle;
    public final String slotId;
    public final String mediaId;
    public final Activity activity;
    public final ViewGroup container;

    public ContainerSplashListener(SplashAdHandle handle, String slotId, String mediaId, Activity activity, ViewGroup container) {
        this.handle = handle;
        this.slotId = slotId;
        this.mediaId = mediaId;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onReady() {
        if (handle.destroyed) {
            return;
        }
        // A non-null error means the slot or media id was rejected for splash; the ad is never
        // loaded.
        AdError error = AdErrorFactory.buildAdError(AdType.SPLASH, slotId, mediaId);
        if (error != null) {
            handle.reportError(error.getCode(), error.getMessage());
            handle.destroy();
            return;
        }
        // 校验期间句柄可能已被销毁，再确认一次
        if (!handle.destroyed) {
            handle.ad.loadAndShow(activity, container, handle.placementId, handle.adId, handle.listener);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (handle.destroyed) {
            return;
        }
        handle.reportError(code, msg);
        handle.destroy();
    }
}
