package com.fenrizo.ads.gromore;

/**
 * Base callback for banner ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 */
public class GroMoreBannerListener {

    public void onLoaded() {
        GroMoreLogger.log("GroMore", "onLoaded");
    }

    public void onRendered(float widthDp, float heightDp) {
        GroMoreLogger.log("GroMore", "onRendered");
    }

    public void onShown() {
        GroMoreLogger.log("GroMore", "onShown");
    }

    public void onClicked() {
        GroMoreLogger.log("GroMore", "onClicked");
    }

    public void onClosed(String reason) {
        GroMoreLogger.log("GroMore", "onClosed");
    }

    public void onError(int code, String message) {
        GroMoreLogger.log("GroMore", "onError: code=" + code);
    }

    public void onStatusChanged(GroMoreAdEvent event) {
        GroMoreLogger.log("GroMore", "onStatusChanged");
    }
}
