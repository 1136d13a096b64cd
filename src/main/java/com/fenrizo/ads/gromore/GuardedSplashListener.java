/*
 * Wraps a host splash listener so that callbacks stop reaching it once the owning SplashAdHandle
 * is destroyed. Each callback checks owner.destroyed first and then forwards to the delegate.
 * onError and onClosed are terminal: they destroy the owner after forwarding, which silences any
 * later callback. onShown and onClosed also drive the ad-feedback flow through GroMoreSdk, using
 * the stored activity and slot id.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenrizo.ads.AdType;

public final class GuardedSplashListener extends GroMoreSplashListener {
  /**
   * The destroyed flag lives on the owner, so this wrapper and SplashLoadListener both observe the
   * same state.
   */
  @NonNull
  public final SplashAdHandle owner;
  @NonNull
  public final GroMoreSplashListener delegate;
  @Nullable
  public final Activity activity;
  @Nullable
  public final String slotId;

  public GuardedSplashListener(@NonNull SplashAdHandle owner, @NonNull GroMoreSplashListener delegate,
      @Nullable Activity activity, @Nullable String slotId) {
    this.owner = owner;
    this.delegate = delegate;
    this.activity = activity;
    this.slotId = slotId;
  }

  @Override
  public void onLoaded() {
    if (owner.destroyed) return;
    delegate.onLoaded();
  }

  @Override
  public void onError(int code, @Nullable String message) {
    if (owner.destroyed) return;
    delegate.onError(code, message);
    // Destroy runs after the delegate has seen the error, so the host is notified before the
    // handle is torn down.
    owner.destroy();
  }

  @Override
  public void onShown() {
    if (owner.destroyed) return;
    delegate.onShown();
    // Showing a splash counts toward the ad-feedback prompt, which waits for the close.
    GroMoreSdk.countAdShowForFeedback(activity, AdType.SPLASH, slotId, true);
  }

  @Override
  public void onClicked() {
    if (owner.destroyed) return;
    delegate.onClicked();
  }

  @Override
  public void onClosed(int closeType) {
    if (owner.destroyed) return;
    delegate.onClosed(closeType);
    // Closing is terminal too. A pending feedback prompt is shown while the handle is still alive,
    // and destroy comes last.
    GroMoreSdk.showPendingAdFeedback(activity);
    owner.destroy();
  }

  @Override
  public void onRendered() {
    if (owner.destroyed) return;
    delegate.onRendered();
  }

  @Override
  public void onStatusChanged(@NonNull GroMoreAdEvent event) {
    if (owner.destroyed) return;
    delegate.onStatusChanged(event);
  }
}
