package com.fenrizo.ads.gromore;

/**
 * Base callback for draw ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 */
public class GroMoreDrawListener extends GroMoreViewAdListener {

    public void onRendered(float width, float height) {
        GroMoreLogger.log("GroMore", "onRendered");
    }
}
