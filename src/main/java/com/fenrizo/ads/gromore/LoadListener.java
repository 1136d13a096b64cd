package com.fenrizo.ads.gromore;

/**
 * Completion token; completeLoad uses attempt and key to release the load.
 */
public final class LoadListener implements LoadTarget {

    public final LoadAttempt attempt; public final String key;

    public LoadListener(LoadAttempt attempt, String key) {
        this.attempt = attempt;
        this.key = key;
    }
}
