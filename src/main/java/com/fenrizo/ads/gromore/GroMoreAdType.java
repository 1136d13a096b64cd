package com.fenrizo.ads.gromore;

/**
 * Ad format of a {@link GroMoreAdEvent}.
 */
public enum GroMoreAdType {
    SPLASH,
    BANNER,
    FEED,
    DRAW,
    REWARDED,
    FULL_SCREEN
}
