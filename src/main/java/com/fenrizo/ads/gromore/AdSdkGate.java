/*
 * Decides whether an ad request may go ahead, calling the listener's onReady or onError, or
 * parking it with a waiter while the SDK is still initializing or not yet ready.
 */
package com.fenrizo.ads.gromore;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class AdSdkGate {
    public final AdSdkManager sdkManager;

    public AdSdkGate(AdSdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    public final void whenReady(AdEventListener listener) {
        try {
            // The ads-enabled check runs while holding the SdkState monitor; the other state
            // checks run outside it.
            SdkState state = sdkManager.sdkState;
            synchronized (state) {
                state.ensureAdsEnabled();
            }
            // While initialization is still running, wait for it instead of failing.
            if (sdkManager.sdkState.isInitializing()) {
                sdkManager.start(new SdkInitWaiter(sdkManager, listener));
                return;
            }
            // Reached only when initialization is not in progress; a failure here throws
            // IllegalStateException and is handled below.
            sdkManager.sdkState.checkInitialized();
        } catch (IllegalStateException error) {
            // Code -2 is used only for the exact "Ads are disabled." message and -1 for any other
            // state failure.
            listener.onError(
                    "Ads are disabled.".equals(error.getMessage()) ? -2 : -1,
                    NetworkUtils.valueOrDefault(error.getMessage(), "GroMore SDK is not initialized."));
            return;
        }
        if (TTAdSdk.isSdkReady()) {
            listener.onReady();
            return;
        }
        // The waiter is given the same listener, which it calls later.
        sdkManager.start(new SdkReadyWaiter(sdkManager, listener));
    }

}
