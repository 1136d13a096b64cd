package com.fenrizo.ads.gromore;

/**
 * Completion token; completeLoad uses attempt and key to release the load.
 */
public final class LoadListener implements LoadTarget {

    public final AdSwitchRefreshScheduler attempt; public final String key;

    public LoadListener(AdSwitchRefreshScheduler attempt, String key) {
        this.attempt = attempt;
        this.key = key;
    }
}
