package com.fenrizo.ads.gromore;

/**
 * Lifecycle step of a {@link GroMoreAdEvent}. GroMoreSdk.buildAdEvent maps each one to a
 * {@link GroMoreRevenueImpact}.
 */
public enum GroMoreAdStatus {
    LOAD_START,
    LOAD_SUCCESS,
    CACHE_SUCCESS,
    RENDER_SUCCESS,
    SHOWN,
    CLICKED,
    CLOSED,
    SKIPPED,
    VIDEO_COMPLETED,
    REWARD_VERIFY,
    REWARD_ARRIVED,
    ERROR
}
