package com.fenrizo.ads.gromore;

/**
 * What an ad event says about revenue. A new event builder starts at UNKNOWN.
 */
public enum GroMoreRevenueImpact {
    UNKNOWN,
    NEUTRAL,
    POSITIVE_SIGNAL,
    NEGATIVE_SIGNAL,
    CONFIRMED_REWARD
}
