package com.fenrizo.ads;

/**
 * 广告类型，由 {@link AdScene} 决定。
 */
public enum AdType {
    SPLASH,
    BANNER,
    FULL_SCREEN,
    FEED,
    DRAW,
    REWARDED
}
