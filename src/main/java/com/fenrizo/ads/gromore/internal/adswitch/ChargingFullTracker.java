/*
 * Detects that the device has stayed plugged in with a full battery for ten minutes, and posts
 * "chargingFull" to the registered controller whenever that state starts or stops holding.
 * register starts a dedicated HandlerThread and a battery receiver; each broadcast, and one
 * startup re-read, becomes a BatteryEventTask on that thread. A charging result goes to
 * scheduleFullCheck, which either sets the state at once or posts ChargingPollTask for the
 * remaining time, and the poll then reports, re-arms or resets. The lock guards all mutable
 * fields, and callbacks and Android calls are made outside it.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenrizo.ads.gromore.ControllerHolder;

public final class ChargingFullTracker {
    /**
     * 10 × 60 × 1000 = 600000 ms of continuous full charging are needed before the state becomes
     * 1.
     */
    static final long FULL_CHARGING_MS = 10L * 60L * 1000L;

    public static final ChargingFullTracker INSTANCE = new ChargingFullTracker();

    /**
     * Guards every mutable field below; ChargingPollTask and BatteryEventTask take it as well.
     */
    public final Object lock = new Object();
    /**
     * Used only for the sticky read in evaluateCharging, where registering a null receiver returns
     * the last ACTION_BATTERY_CHANGED intent.
     */
    public final IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public boolean started;
    public Context context;
    public ControllerHolder callback;

    public HandlerThread thread;
    public Handler handler;

    public BroadcastReceiver receiver;
    /**
     * A single instance lets removeCallbacks cancel any pending check before a new one is posted,
     * so at most one poll is queued.
     */
    public final ChargingPollTask pollTask = new ChargingPollTask(this);

    /**
     * True while a full-charge streak is being timed; chargingStartMillis holds its wall-clock
     * start, and zero when no streak is timed.
     */
    public boolean chargingTiming;
    public long chargingStartMillis;
    /**
     * Last reported state, 0 or 1; setChargingState posts a signal only when this value changes.
     */
    public int chargingState;

    /**
     * Can be called again. A repeat call only updates the context and callback and re-evaluates. No
     * second thread or receiver is created.
     */
    public final void register(Application application, ControllerHolder callback) {
        try {
            Context appContext = application.getApplicationContext();
            if (appContext == null) {
                return;
            }
            // The thread, handler and receiver are created once under the lock, and started is set
            // there, so a concurrent second register takes the early-return path.
            synchronized (lock) {
                context = appContext;
                this.callback = callback;
                if (started) {
                    // Already running: only the sticky state is re-read, with the new context.
                    dispatchBatteryIntent(null);
                    return;
                }
                thread = new HandlerThread("AdSwitchChargingFullTracker");
                thread.start();
                handler = new Handler(thread.getLooper());
                receiver = new BatteryReceiver(this);
                started = true;
            }
            registerBatteryReceiver(appContext);
            // Queues a sticky re-read so the current state is evaluated without waiting for the
            // next broadcast.
            dispatchBatteryIntent(null);
        } catch (Throwable ignored) {
        }
    }

    public final void registerBatteryReceiver(Context context) {
        try {
            BroadcastReceiver receiver;
            Handler handler;
            synchronized (lock) {
                receiver = this.receiver;
                handler = this.handler;
            }
            if (receiver == null) {
                return;
            }
            // A power disconnect resets at once in evaluateCharging, while a power connect is
            // handled as a sticky re-read.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            // Passing the handler makes the receiver's onReceive run on the tracker thread rather
            // than the main thread.
            context.registerReceiver(receiver, filter, null, handler);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Before register there is no handler, so events are dropped. A null intent means "re-read the
     * sticky battery state".
     */
    public final void dispatchBatteryIntent(Intent intent) {
        try {
            Handler handler;
            synchronized (lock) {
                handler = this.handler;
            }
            if (handler == null) {
                return;
            }
            // Each event becomes its own BatteryEventTask, so evaluation and timing run on the
            // handler thread in arrival order.
            handler.post(new BatteryEventTask(this, intent));
        } catch (Throwable ignored) {
        }
    }

    /**
     * The first call starts the streak and later calls keep the original start. Example: a streak
     * started at t=0 with now=240000 gives a delay of 600000−240000=360000 ms, while now≥600000
     * reports state 1 directly.
     */
    public final void scheduleFullCheck(long now) {
        try {
            Handler handler;
            boolean immediate;
            long delayMillis;
            synchronized (lock) {
                if (!chargingTiming) {
                    chargingTiming = true;
                    chargingStartMillis = now;
                }
                immediate = now - chargingStartMillis >= FULL_CHARGING_MS;
                handler = this.handler;
            }
            if (immediate) {
                setChargingState(1);
                return;
            }
            if (handler == null) {
                return;
            }
            // Cancels any queued poll so that repeated battery broadcasts do not pile up checks.
            handler.removeCallbacks(pollTask);
            synchronized (lock) {
                // Math.max clamps a negative remainder to zero, so the check is then posted to run
                // at once.
                delayMillis = Math.max(0L, FULL_CHARGING_MS - (now - chargingStartMillis));
            }
            handler.postDelayed(pollTask, delayMillis);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Ends the streak and cancels the pending poll; only if full charging had been reported does
     * it report the state as cleared.
     */
    public final void resetCharging() {
        try {
            Handler handler;
            boolean wasCharging;
            synchronized (lock) {
                chargingTiming = false;
                chargingStartMillis = 0L;
                wasCharging = chargingState == 1;
                handler = this.handler;
            }
            if (handler != null) {
                handler.removeCallbacks(pollTask);
            }
            if (wasCharging) {
                setChargingState(0);
            }
        } catch (Throwable ignored) {
        }
    }

    public final void setChargingState(int state) {
        // Any value other than 1 is treated as 0.
        int value = state == 1 ? 1 : 0;
        ControllerHolder controllerHolder;
        try {
            synchronized (lock) {
                // A repeated state returns here, so the controller sees exactly one signal per
                // change.
                if (chargingState == value) {
                    return;
                }
                chargingState = value;
                controllerHolder = callback;
            }
            if (controllerHolder == null) {
                return;
            }
            // The signal carries no value, so the 0→1 and 1→0 changes post the same name.
            controllerHolder.controller.postSignal("chargingFull");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false for a power disconnect, and null when no battery intent is available or
     * reading fails. Otherwise it returns true only when the device is plugged in, the status is
     * charging or full, and the level has reached the scale.
     */
    public final ChargingState evaluateCharging(Context context, Intent intent) {
        try {
            String action = intent == null ? null : intent.getAction();
            if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
                return new ChargingState(false);
            }
            // Other actions, such as a power connect, are dropped so that the sticky battery
            // intent is read in their place.
            if (!Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                intent = null;
            }
            Intent batteryIntent = intent;
            if (batteryIntent == null && context != null) {
                batteryIntent = context.registerReceiver(null, filter);
            }
            if (batteryIntent == null) {
                return null;
            }
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            boolean power = plugged != 0
                    && (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL);
            // Example: level 100 with scale 100 counts as full, and level 99 with scale 100 does
            // not. A missing scale (−1) falls back to level ≥ 100, and a missing level (−1) is
            // never full.
            boolean full = level >= 0 && (scale > 0 ? level >= scale : level >= 100);
            return new ChargingState(power && full);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
