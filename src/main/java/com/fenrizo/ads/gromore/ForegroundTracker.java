/*
 * Tracks whether the app has any started activity and tells the monitor on each change. A counter
 * of started activities is kept under the monitor's stateLock; the first start while not in the
 * foreground sets the foreground flag, schedules a check and posts a "foreground" signal, and the
 * stop that brings the count to zero while in the foreground pauses the monitor. The other
 * lifecycle callbacks do nothing.
 */
package com.fenrizo.ads.gromore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public final AdSwitchMonitor core;

    public ForegroundTracker(AdSwitchMonitor core) {
        this.core = core;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean transitioned;
        try {
            synchronized (this.core.stateLock) {
                this.core.startedActivityCount++;
                // Only the false-to-true change counts; another activity starting while already in
                // the foreground just raises the count.
                transitioned = !this.core.foreground;
                if (transitioned) {
                    this.core.foreground = true;
                }
            }
            // Monitor calls run after the lock is released, so they never execute while stateLock
            // is held.
            if (transitioned) {
                this.core.scheduleCheck();
                this.core.postSignal("foreground");
            }
        } catch (Throwable ignored) {
            // lifecycle callbacks must never crash the host app
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean pause;
        try {
            synchronized (this.core.stateLock) {
                // Clamped at zero so a stop without a matching start cannot drive the count
                // negative.
                this.core.startedActivityCount = Math.max(0, this.core.startedActivityCount - 1);
                // When activity A opens B, B starts (count 2) before A stops (count 1), so
                // switching screens does not pause; only the last stop, reaching 0, does.
                pause = this.core.startedActivityCount == 0 && this.core.foreground;
            }
            if (pause) {
                this.core.pauseMonitor();
            }
        } catch (Throwable ignored) {
            // lifecycle callbacks must never crash the host app
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
