/*
 * Waits for SDK start and then reports to an AdEventListener. onReady fires only if ensureReady
 * also succeeds.
 */
package com.fenrizo.ads.gromore;

public final class SdkReadyWaiter implements GroMoreInitListener {
    public final AdSdkManager manager;
    public final AdEventListener listener;

    public SdkReadyWaiter(AdSdkManager manager, AdEventListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        try {
            manager.sdkState.ensureReady();
        } catch (IllegalStateException e) {
            // Code -2 marks the ads-disabled message and -1 marks any other readiness failure. The
            // message falls back to "Ads are disabled." when null.
            listener.onError("Ads are disabled.".equals(e.getMessage()) ? -2 : -1, NetworkUtils.valueOrDefault(e.getMessage(), "Ads are disabled."));
            return;
        }
        listener.onReady();
    }

    @Override
    public final void onFailure(int code, String message) {
        // The start failure is forwarded with its original code.
        this.listener.onError(code, NetworkUtils.valueOrDefault(message, "GroMore SDK start failed."));
    }
}
