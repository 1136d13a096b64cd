/*
 * Adapts a GroMoreSdk.ReadyCallback to AdEventListener and forwards ready and error events with
 * the code and message unchanged.
 */
package com.fenrizo.ads.gromore;

public final class ReadyCallbackAdapter implements AdEventListener {
    public final GroMoreSdk.ReadyCallback callback;

    public ReadyCallbackAdapter(GroMoreSdk.ReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onReady() {
        callback.onReady();
    }

    @Override
    public final void onError(int code, String message) {
        callback.onError(code, message);
    }
}
