package com.fenrizo.ads.gromore;

/**
 * Base callback for banner ads that only logs under the tag "GroMore", like
 * GroMoreFullScreenListener. Subclasses override what they need.
 */
public class GroMoreBannerListener extends GroMoreViewAdListener {

    public void onRendered(float widthDp, float heightDp) {
        GroMoreLogger.log("GroMore", "onRendered");
    }
}
