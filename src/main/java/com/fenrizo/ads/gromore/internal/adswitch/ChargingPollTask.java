/*
 * Runs once the remaining full-charge time has elapsed and re-reads the sticky battery state. It
 * resets the streak if the battery is no longer plugged in and full, reports state 1 once ten
 * minutes have passed since the streak started, and otherwise re-arms through scheduleFullCheck.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.content.Context;

public final class ChargingPollTask implements Runnable {
    public final ChargingFullTracker tracker;

    public ChargingPollTask(ChargingFullTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        try {
            Context context;
            synchronized (tracker.lock) {
                context = tracker.context;
            }
            // A null intent forces a sticky read, since no broadcast triggered this run.
            ChargingState state = tracker.evaluateCharging(context, null);
            if (state == null || !state.charging) {
                tracker.resetCharging();
                return;
            }
            boolean fullCharged;
            synchronized (tracker.lock) {
                // The check chargingStartMillis > 0 excludes a streak that was reset between
                // posting and running.
                fullCharged = tracker.chargingTiming
                        && tracker.chargingStartMillis > 0L
                        && System.currentTimeMillis() - tracker.chargingStartMillis
                        >= ChargingFullTracker.FULL_CHARGING_MS;
            }
            if (fullCharged) {
                tracker.setChargingState(1);
            } else {
                // If the streak is still being timed, its start is kept and only the remainder is
                // waited; if it was reset, a new streak starts now.
                tracker.scheduleFullCheck(System.currentTimeMillis());
            }
        } catch (Throwable ignored) {
        }
    }
}
