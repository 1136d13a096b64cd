/*
 * Provides default full-screen ad callbacks, each of which only logs its own name through
 * GroMoreLogger under the "GroMore" tag. A subclass overrides the methods it needs to act on.
 */
package com.fenrizo.ads.gromore;

public class GroMoreFullScreenListener {

    public void onCached() {
        GroMoreLogger.log("GroMore", "onCached");
    }

    public void onClicked() {
        GroMoreLogger.log("GroMore", "onClicked");
    }

    public void onClosed() {
        GroMoreLogger.log("GroMore", "onClosed");
    }

    /**
     * Only the code is logged, and the message is left out.
     */
    public void onError(int code, String message) {
        GroMoreLogger.log("GroMore", "onError: code=" + code);
    }

    public void onLoaded() {
        GroMoreLogger.log("GroMore", "onLoaded");
    }

    public void onShown() {
        GroMoreLogger.log("GroMore", "onShown");
    }

    public void onSkippedVideo() {
        GroMoreLogger.log("GroMore", "onSkippedVideo");
    }

    /**
     * The event's details are not logged here, only the callback name.
     */
    public void onStatusChanged(GroMoreAdEvent event) {
        GroMoreLogger.log("GroMore", "onStatusChanged");
    }

    public void onVideoComplete() {
        GroMoreLogger.log("GroMore", "onVideoComplete");
    }
}
