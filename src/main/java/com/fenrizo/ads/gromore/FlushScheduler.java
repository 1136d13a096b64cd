package com.fenrizo.ads.gromore;

/**
 * Lifecycle of background flush work: schedule begins it and cancel stops it.
 */
public interface FlushScheduler {
    void schedule();

    void cancel();
}
