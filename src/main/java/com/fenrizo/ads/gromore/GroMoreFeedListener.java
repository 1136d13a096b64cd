package com.fenrizo.ads.gromore;

/**
 * Base callback for feed ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 */
public class GroMoreFeedListener extends GroMoreViewAdListener {

    public void onRendered(float width, float height, boolean selfRender) {
        GroMoreLogger.log("GroMore", "onRendered");
    }
}
