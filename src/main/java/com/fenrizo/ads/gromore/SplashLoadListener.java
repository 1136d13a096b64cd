/*
 * Waits for SDK readiness, then either fails the splash handle with a built error or starts the
 * real splash load. The load uses the handle's placement, ad id and listener.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdType;

/**
 * Loads the splash ad once the SDK reports it is ready.
 */
public final class SplashLoadListener implements AdEventListener {
  public final SplashAdHandle owner;
  public final String slotId;
  public final String mediaId;
  public final Activity activity;

  public SplashLoadListener(SplashAdHandle owner, String slotId, String mediaId, Activity activity) {
    this.owner = owner;
    this.slotId = slotId;
    this.mediaId = mediaId;
    this.activity = activity;
  }

  @Override
  public void onReady() {
    if (owner.destroyed) return;
    AdError adError = AdErrorFactory.buildAdError(AdType.SPLASH, slotId, mediaId);
    if (adError != null) {
      owner.reportError(adError.getCode(), adError.getMessage());
      owner.destroy();
    } else if (!owner.destroyed) {
      owner.ad.load(activity, null, owner.placementId, owner.adId, owner.listener);
    }
  }

  @Override
  public void onError(int code, String message) {
    // An error is reported once and then the handle is destroyed, so a second error or a late
    // onReady is ignored.
    if (owner.destroyed) return;
    owner.reportError(code, message);
    owner.destroy();
  }
}
