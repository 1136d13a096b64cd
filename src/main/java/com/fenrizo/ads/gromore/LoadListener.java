package com.fenrizo.ads.gromore;

/**
 * Completion token; completeLoad uses scheduler and reason to release the load.
 */
public final class LoadListener implements LoadTarget {

    public final AdSwitchRefreshScheduler scheduler;
    public final String reason;

    public LoadListener(AdSwitchRefreshScheduler scheduler, String reason) {
        this.scheduler = scheduler;
        this.reason = reason;
    }
}
