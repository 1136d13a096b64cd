/*
 * Sets up, once per process, the signal sources that feed AdSwitchRefreshScheduler: a handler
 * thread, a default-network callback, an activity lifecycle tracker, and the charging-full and
 * screen-behavior trackers. startIfNeeded builds the thread and callbacks on first use and applies
 * an initial signal snapshot. It then registers the listeners, and retries any registration that
 * failed on a later call. scheduleCheck arms the periodic check, rescheduleCheck restarts it and
 * pauseMonitor cancels it. The shown methods touch the state fields only under stateLock, while
 * system registration and handler calls run outside it. Each method after the constructor catches
 * and drops any Throwable.
 */
package com.fenrizo.ads.gromore;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.fenrizo.ads.gromore.internal.adswitch.ChargingFullTracker;
import com.fenrizo.ads.gromore.internal.adswitch.ScreenBehaviorTracker;

/**
 * Process-wide monitor. It runs switch signals for AdSwitchRefreshScheduler on its own handler
 * thread and schedules a periodic check only while in the foreground.
 */
public final class AdSwitchMonitor {
    public static final AdSwitchMonitor INSTANCE = new AdSwitchMonitor(
            AdSwitchRefreshScheduler.INSTANCE,
            ChargingFullTracker.INSTANCE,
            ScreenBehaviorTracker.INSTANCE);

    /**
     * Guards the thread, handler, callbacks and flags below. Registrations and handler posts
     * happen after the lock is released.
     */
    public final Object stateLock = new Object();

    public final AdSwitchRefreshScheduler refreshScheduler;
    public final ChargingFullTracker chargingFullTracker;
    public final ScreenBehaviorTracker screenBehaviorTracker;

    /**
     * A single runnable instance, so removeCallbacks can cancel the pending post.
     */
    public final PeriodicTask checkTask = new PeriodicTask(this);
    public final ControllerHolder chargingFullCallback = new ControllerHolder(this);
    public final CoreHolder screenBehaviorCallback = new CoreHolder(this);

    /**
     * Created once in startIfNeeded and never quit by this class.
     */
    public HandlerThread monitorThread;
    public Handler handler;
    public AdSwitchNetworkCallback networkCallback;
    public ForegroundTracker lifecycleCallback;

    /**
     * Set once and never cleared here, so the thread, handler and callbacks are built only on the
     * first successful call.
     */
    public boolean started;
    /**
     * Cleared by pauseMonitor; scheduling proceeds only while it is true.
     */
    public boolean foreground;
    /**
     * True while a checkTask post is pending, which blocks a second post.
     */
    public boolean checkScheduled;
    /**
     * Claimed before registering and reset on failure, so a failed registration is retried by the
     * next startIfNeeded.
     */
    public boolean networkRegistered;
    public boolean lifecycleRegistered;
    public int startedActivityCount;

    public AdSwitchMonitor(AdSwitchRefreshScheduler refreshScheduler,
                           ChargingFullTracker chargingFullTracker,
                           ScreenBehaviorTracker screenBehaviorTracker) {
        this.refreshScheduler = refreshScheduler;
        this.chargingFullTracker = chargingFullTracker;
        this.screenBehaviorTracker = screenBehaviorTracker;
    }

    public void startIfNeeded(Context context, GroMoreSdkConfig config) {
        Application application;
        try {
            Context app = context != null ? context.getApplicationContext() : null;
            application = app instanceof Application ? (Application) app : null;
        } catch (Throwable ignored) {
            application = null;
        }
        // Without an Application as the application context, the call does nothing at all.
        if (application == null) {
            return;
        }
        try {
            boolean createdNow;
            boolean shouldRegisterNetwork;
            boolean shouldRegisterLifecycle;
            synchronized (stateLock) {
                createdNow = !started;
                if (createdNow) {
                    monitorThread = new HandlerThread("AdSwitchSignalMonitor");
                    monitorThread.start();
                    handler = new Handler(monitorThread.getLooper());
                    networkCallback = new AdSwitchNetworkCallback(this);
                    lifecycleCallback = new ForegroundTracker(this);
                    started = true;
                }
                shouldRegisterNetwork = !networkRegistered;
                shouldRegisterLifecycle = !lifecycleRegistered;
                // Claiming the flags inside the lock stops two concurrent callers from both
                // registering the same callback.
                if (shouldRegisterNetwork) {
                    networkRegistered = true;
                }
                if (shouldRegisterLifecycle) {
                    lifecycleRegistered = true;
                }
            }

            // init runs on every call, and before the first applySignals.
            refreshScheduler.init(application, config);
            if (createdNow) {
                // Only the call that created the thread pushes the initial full set of signals.
                refreshScheduler.applySignals(AdSwitchSignals.collectSignals(application, config));
            }

            // Both trackers get register on every startIfNeeded, not only the first.
            chargingFullTracker.register(application, chargingFullCallback);
            screenBehaviorTracker.register(application, screenBehaviorCallback);
            if (shouldRegisterLifecycle) {
                registerLifecycleCallbacks(application);
            }
            if (shouldRegisterNetwork) {
                registerNetworkCallback(application);
            }
        } catch (Throwable ignored) {
        }
    }

    public void postSignal(String trigger) {
        try {
            Handler targetHandler;
            synchronized (stateLock) {
                targetHandler = handler;
            }
            // Before startIfNeeded has created the handler, the signal is handled synchronously on
            // the caller's thread.
            if (targetHandler == null) {
                refreshScheduler.onSignal(trigger);
                return;
            }
            // Otherwise it runs later on the monitor thread, wrapped in a DeferredStringTask.
            targetHandler.post(new DeferredStringTask(this, trigger));
        } catch (Throwable ignored) {
        }
    }

    public void registerLifecycleCallbacks(Application application) {
        try {
            ForegroundTracker callback;
            synchronized (stateLock) {
                callback = lifecycleCallback;
            }
            // A missing callback releases the claim taken in startIfNeeded, so a later call can
            // try again.
            if (callback == null) {
                synchronized (stateLock) {
                    lifecycleRegistered = false;
                }
                return;
            }
            application.registerActivityLifecycleCallbacks(callback);
        } catch (Throwable ignored) {
            synchronized (stateLock) {
                lifecycleRegistered = false;
            }
        }
    }

    public void registerNetworkCallback(Application application) {
        try {
            ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            AdSwitchNetworkCallback callback;
            synchronized (stateLock) {
                callback = networkCallback;
            }
            if (manager == null || callback == null) {
                synchronized (stateLock) {
                    networkRegistered = false;
                }
                return;
            }
            // This system call needs API 24 or later. Any exception, such as a missing permission,
            // lands in the catch and resets the flag.
            manager.registerDefaultNetworkCallback(callback);
        } catch (Throwable ignored) {
            synchronized (stateLock) {
                networkRegistered = false;
            }
        }
    }

    public void rescheduleCheck() {
        try {
            Handler targetHandler;
            synchronized (stateLock) {
                if (!started || !foreground) {
                    return;
                }
                // Clearing the flag and removing the pending post makes scheduleCheck start a
                // fresh full delay, so the next check is pushed back.
                checkScheduled = false;
                targetHandler = handler;
            }
            if (targetHandler != null) {
                targetHandler.removeCallbacks(checkTask);
            }
            scheduleCheck();
        } catch (Throwable ignored) {
        }
    }

    public void scheduleCheck() {
        try {
            Handler targetHandler;
            synchronized (stateLock) {
                // Returns before start, in background, or while a post is already pending.
                if (!started || !foreground || checkScheduled) {
                    return;
                }
                targetHandler = handler;
                if (targetHandler == null) {
                    return;
                }
                checkScheduled = true;
            }
            // Removing first keeps at most one checkTask in the queue.
            targetHandler.removeCallbacks(checkTask);
            // The delay is read afresh each time a check is scheduled.
            targetHandler.postDelayed(checkTask, GroMoreSdk.getRefreshDelayMillis());
        } catch (Throwable ignored) {
        }
    }

    public void pauseMonitor() {
        try {
            Handler targetHandler;
            synchronized (stateLock) {
                // The check stays off until foreground is set true again and scheduleCheck is
                // called.
                foreground = false;
                checkScheduled = false;
                targetHandler = handler;
            }
            if (targetHandler != null) {
                targetHandler.removeCallbacks(checkTask);
            }
        } catch (Throwable ignored) {
        }
    }

}
