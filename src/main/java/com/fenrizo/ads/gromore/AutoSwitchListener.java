/*
 * Receives the outcome of an ad switch request. Success signals the optional ready listener, and
 * failure is only logged as a warning with the config.
 */
package com.fenrizo.ads.gromore;

public final class AutoSwitchListener extends GroMoreAdSwitchListener {
    public final ReadyListener readyListener;
    public final GroMoreSdkConfig config;

    public AutoSwitchListener(ReadyListener readyListener, GroMoreSdkConfig config) {
        this.readyListener = readyListener;
        this.config = config;
    }

    @Override
    public final void onResolved(GroMoreAdSwitchResult result) {
        // A null readyListener makes success a no-op, and the result itself is never read.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        GroMoreLogger.warn("GroMoreAdSwitch", config, "Auto ad switch request failed. code=" + code);
    }
}
