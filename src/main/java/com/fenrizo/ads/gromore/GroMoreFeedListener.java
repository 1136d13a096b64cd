package com.fenrizo.ads.gromore;

/**
 * Base callback for feed ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 */
public class GroMoreFeedListener {

    public void onLoaded() {
        GroMoreLogger.log("GroMore", "onLoaded");
    }

    public void onRendered(float width, float height, boolean selfRender) {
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
