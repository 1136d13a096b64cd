package com.fenrizo.ads.gromore;

/**
 * Lifecycle of background flush work: start begins it and cancel stops it.
 */
public interface FlushScheduler {
    void start();

    void cancel();
}
