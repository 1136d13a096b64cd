package com.fenrizo.ads.gromore;

/**
 * Base callback for splash ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 *
 * It is a class, not an interface, because the SDK code creates it with {@code new} as the
 * default listener; Kotlin callers write {@code object : GroMoreSplashListener() {...}}.
 */
public class GroMoreSplashListener {

    public void onLoaded() {
        GroMoreLogger.log("GroMore", "onLoaded");
    }

    public void onRendered() {
        GroMoreLogger.log("GroMore", "onRendered");
    }

    public void onShown() {
        GroMoreLogger.log("GroMore", "onShown");
    }

    public void onClicked() {
        GroMoreLogger.log("GroMore", "onClicked");
    }

    public void onClosed(int closeType) {
        GroMoreLogger.log("GroMore", "onClosed: closeType=" + closeType);
    }

    public void onError(int code, String message) {
        GroMoreLogger.log("GroMore", "onError: code=" + code);
    }

    public void onStatusChanged(GroMoreAdEvent event) {
        GroMoreLogger.log("GroMore", "onStatusChanged");
    }
}
