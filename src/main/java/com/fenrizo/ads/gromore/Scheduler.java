/*
 * Runs a task after a delay; NOOP discards every task and is what RevenueUploader uses when no
 * scheduler is given.
 */
package com.fenrizo.ads.gromore;

public interface Scheduler {
    public static final Scheduler NOOP = (task, delayMillis) -> {};

    void schedule(Runnable task, long delayMillis);
}
