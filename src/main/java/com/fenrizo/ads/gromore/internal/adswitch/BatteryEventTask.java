/*
 * Runs on the tracker's handler thread and turns one battery broadcast, or a null intent meaning a
 * fresh sticky read, into a charging decision. A plugged-in full battery starts or continues the
 * full-charge timer, and anything else resets it.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.content.Context;
import android.content.Intent;

public final class BatteryEventTask implements Runnable {
    public final ChargingFullTracker tracker;
    public final Intent intent;

    public BatteryEventTask(ChargingFullTracker tracker, Intent intent) {
        this.tracker = tracker;
        this.intent = intent;
    }

    @Override
    public final void run() {
        try {
            Context context;
            // The context is read under the lock because register may replace it from another
            // thread.
            synchronized (tracker.lock) {
                context = tracker.context;
            }
            ChargingState state = tracker.evaluateCharging(context, intent);
            // Null means the battery state could not be read, so the timer is left untouched.
            if (state == null) {
                return;
            }
            if (state.charging) {
                tracker.scheduleFullCheck(System.currentTimeMillis());
            } else {
                tracker.resetCharging();
            }
        } catch (Throwable ignored) {
        }
    }
}
