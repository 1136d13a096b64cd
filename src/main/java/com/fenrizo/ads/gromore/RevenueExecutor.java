/*
 * Runs revenue tasks on the main thread after a delay. A null command is ignored and a negative
 * delay is treated as 0.
 */
package com.fenrizo.ads.gromore;

import android.os.Handler;
import android.os.Looper;

public final class RevenueExecutor implements Scheduler {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void schedule(Runnable command, long delayMs) {
        if (command != null) {
            this.handler.postDelayed(command, Math.max(0L, delayMs));
        }
    }
}
