/*
 * Turns an SDK init outcome into AdEventListener calls. Even after init succeeds, ensureReady must
 * pass before onReady is called.
 */
package com.fenrizo.ads.gromore;

public final class SdkInitWaiter implements GroMoreInitListener {
    public final AdSdkManager manager;
    public final AdEventListener listener;

    public SdkInitWaiter(AdSdkManager manager, AdEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        try {
            manager.sdkState.ensureReady();
        } catch (IllegalStateException e) {
            // The exact message "Ads are disabled." maps to -2 and any other IllegalStateException
            // maps to -1. A null message is reported as "Ads are disabled.".
            listener.onError("Ads are disabled.".equals(e.getMessage()) ? -2 : -1, NetworkUtils.valueOrDefault(e.getMessage(), "Ads are disabled."));
            return;
        }
        listener.onReady();
    }

    @Override
    public final void onFailure(int code, String message) {
        // The SDK's failure code is passed through unchanged, and a null message gets a default
        // text.
        this.listener.onError(code, NetworkUtils.valueOrDefault(message, "GroMore SDK start failed."));
    }
}
