package com.fenrizo.ads.gromore;

/**
 * Completion token; completeLoad uses attempt and key to release the load.
 */
public final class LoadListener implements LoadTarget {

    public final RevenueReporter attempt; public final String key;

    public LoadListener(RevenueReporter attempt, String key) {
        this.attempt = attempt;
        this.key = key;
    }
}
