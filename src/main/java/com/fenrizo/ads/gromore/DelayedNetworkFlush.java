package com.fenrizo.ads.gromore;

import android.os.SystemClock;

public final class DelayedNetworkFlush implements Runnable {
    public final RevenueFlushManager target;

    public DelayedNetworkFlush(RevenueFlushManager target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // The flag and the timestamp change together under the lock. The flush runs outside the
        // lock.
        synchronized (target.lock) {
            target.networkCheckScheduled = false;
            target.lastFlushMillis = SystemClock.elapsedRealtime();
        }
        target.flushPending("network");
    }
}
