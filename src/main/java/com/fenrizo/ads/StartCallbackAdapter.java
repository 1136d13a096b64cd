/*
 * Bridges GroMore initialization results to an AdSdk.StartCallback, wrapping the failure code and
 * message in an AdError; with a null callback both results are dropped.
 */
package com.fenrizo.ads;

import com.fenrizo.ads.gromore.GroMoreInitListener;

public final class StartCallbackAdapter implements GroMoreInitListener {
    public final AdSdk.StartCallback callback;

    public StartCallbackAdapter(AdSdk.StartCallback callback) { this.callback = callback; }
    @Override public void onFailure(int errorCode, String message) {
        if (callback != null) callback.onFailure(new AdError(errorCode, message));
    }
    @Override public void onSuccess() {
        if (callback != null) callback.onSuccess();
    }
}
