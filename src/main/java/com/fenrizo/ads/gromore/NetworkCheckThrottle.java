/*
 * Limits network-triggered revenue flushes to one per 5 seconds, using lastFlushMillis,
 * networkCheckScheduled and flushHandler, all read and written under state.lock.
 */
package com.fenrizo.ads.gromore;

import android.os.Handler;
import android.os.SystemClock;

public final class NetworkCheckThrottle implements Runnable {
    public final RevenueFlushManager state;

    public NetworkCheckThrottle(RevenueFlushManager state) {
        this.state = state;
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        Handler handler;
        boolean runNow;
        long delay;
        // At most one network-triggered flush per 5 seconds; a trigger inside the window is postponed once.
        synchronized (state.lock) {
            handler = state.flushHandler;
            long lastTime = state.lastFlushMillis;
            long elapsed = now - lastTime;
            // Example: last flush at 10000, now 12000, elapsed 2000, so a 3000 ms delayed flush is
            // scheduled once; a further trigger in the window posts nothing. A lastFlushMillis of
            // 0 means no flush yet, so the flush runs now.
            if (lastTime > 0L && elapsed < 5000L) {
                if (!state.networkCheckScheduled) {
                    delay = 5000L - elapsed;
                    state.networkCheckScheduled = true;
                } else {
                    delay = 0L;
                }
                runNow = false;
            } else {
                state.lastFlushMillis = now;
                state.networkCheckScheduled = false;
                delay = 0L;
                runNow = true;
            }
        }
        // The flush runs after the lock is released, so flushPending is never called while holding
        // state.lock.
        if (runNow) {
            state.flushPending("network");
            return;
        }
        // With no handler, the postponed flush is not posted, yet networkCheckScheduled stays
        // true.
        if (handler != null && delay > 0L) {
            handler.postDelayed(state.delayedNetworkFlush, delay);
        }
    }
}
