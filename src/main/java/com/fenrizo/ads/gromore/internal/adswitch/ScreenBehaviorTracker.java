/*
 * Records whether a screenshot was taken or the app's screen was recorded, and keeps each as a
 * sticky 0/1 flag both in memory and in SharedPreferences. The first time a flag becomes 1, it
 * posts "screenshot" or "screenRecord" to the registered monitor. register loads the stored flags
 * and starts one HandlerThread-backed executor and lifecycle listener. It then registers the
 * activity lifecycle callbacks and, on API 35 with permission, a screen-recording callback. The
 * listener adds and removes a per-activity capture callback on API 34 and later, and
 * captureCallbacks tracks these. The lock guards all shared fields.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.WindowManager;

import com.fenrizo.ads.gromore.CoreHolder;

import java.util.IdentityHashMap;

public final class ScreenBehaviorTracker {
    /**
     * Preferences file holding the two persisted flags under the keys screenshot and
     * screen_record.
     */
    private static final String PREFS = "gromore_ad_switch_signals";

    public static final ScreenBehaviorTracker INSTANCE = new ScreenBehaviorTracker();

    public final Object lock = new Object();
    /**
     * Maps each activity, by identity, to its capture callback; an entry means that activity
     * currently has a callback registered with the platform.
     */
    public final IdentityHashMap captureCallbacks = new IdentityHashMap();

    /**
     * Both flags are claimed before the registration attempt so that concurrent register calls do
     * not both try; a failed attempt clears its flag so a later register can retry.
     */
    public boolean lifecycleRegistered;
    public boolean recordingRegistered;
    public boolean handlerStarted;

    public HandlerThread thread;
    public HandlerExecutor executor;
    public ActivityLifecycleListener listener;

    public Application application;
    public CoreHolder callback;

    /**
     * Each value is 0 or 1, and once it becomes 1 it stays 1.
     */
    public int screenshotState;
    public int screenRecordState;

    public final void register(Application application, CoreHolder callback) {
        try {
            Context context = application.getApplicationContext();
            if (!(context instanceof Application)) {
                return;
            }
            boolean shouldRegisterLifecycle;
            boolean shouldRegisterRecording;
            synchronized (lock) {
                this.application = (Application) context;
                this.callback = callback;
                // Math.max keeps a flag already set in memory and picks up one persisted by an
                // earlier run: max(0,1)=1 and max(1,0)=1.
                screenshotState = Math.max(screenshotState, readSignal(context, "screenshot"));
                screenRecordState = Math.max(screenRecordState, readSignal(context, "screen_record"));
                // The thread, executor and listener are created only once, however many times
                // register is called.
                if (!handlerStarted) {
                    thread = new HandlerThread("AdSwitchScreenBehaviorTracker");
                    thread.start();
                    Handler handler = new Handler(thread.getLooper());
                    executor = new HandlerExecutor(handler);
                    listener = new ActivityLifecycleListener(this);
                    handlerStarted = true;
                }
                shouldRegisterLifecycle = !lifecycleRegistered;
                if (shouldRegisterLifecycle) {
                    lifecycleRegistered = true;
                }
                shouldRegisterRecording = !recordingRegistered;
                if (shouldRegisterRecording) {
                    recordingRegistered = true;
                }
            }
            // The registrations claimed under the lock are carried out after it is released.
            if (shouldRegisterLifecycle) {
                registerLifecycleCallbacks((Application) context);
            }
            if (shouldRegisterRecording) {
                registerRecordingCallback((Application) context);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns 1 straight from memory when set; otherwise it returns the stored flag and caches a
     * stored 1 in memory. Any failure returns 0.
     */
    public final int detectScreenshot(Context context) {
        try {
            synchronized (lock) {
                if (screenshotState == 1) {
                    return 1;
                }
            }
            // Storage is checked when the in-memory flag is still 0, for example before register has
            // run.
            int state = readSignal(context, "screenshot");
            if (state == 1) {
                synchronized (lock) {
                    screenshotState = 1;
                }
            }
            return state;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Same as detectScreenshot, applied to the screen-recording flag and its stored key.
     */
    public final int detectScreenRecord(Context context) {
        try {
            synchronized (lock) {
                if (screenRecordState == 1) {
                    return 1;
                }
            }
            int state = readSignal(context, "screen_record");
            if (state == 1) {
                synchronized (lock) {
                    screenRecordState = 1;
                }
            }
            return state;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Clears the claim when no listener exists or the registration throws, so that a later
     * register retries.
     */
    public final void registerLifecycleCallbacks(Application application) {
        try {
            ActivityLifecycleListener listener;
            synchronized (lock) {
                listener = this.listener;
            }
            if (listener == null) {
                synchronized (lock) {
                    lifecycleRegistered = false;
                }
                return;
            }
            application.registerActivityLifecycleCallbacks(listener);
        } catch (Throwable ignored) {
            synchronized (lock) {
                lifecycleRegistered = false;
            }
        }
    }

    public final void registerRecordingCallback(Application application) {
        try {
            // Screen-recording callbacks need API 35; on older devices the claim is cleared and
            // each register returns here again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                synchronized (lock) {
                    recordingRegistered = false;
                }
                return;
            }

            boolean granted;
            try {
                // Without DETECT_SCREEN_RECORDING the registration is skipped, and a later register
                // may try again.
                granted = application.checkSelfPermission(Manifest.permission.DETECT_SCREEN_RECORDING)
                        == PackageManager.PERMISSION_GRANTED;
            } catch (Throwable ignored) {
                granted = false;
            }
            if (!granted) {
                synchronized (lock) {
                    recordingRegistered = false;
                }
                return;
            }

            WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            HandlerExecutor executor;
            synchronized (lock) {
                executor = this.executor;
            }
            // A missing window manager or executor releases the claim instead of registering.
            if (windowManager == null || executor == null) {
                synchronized (lock) {
                    recordingRegistered = false;
                }
                return;
            }

            // The registry may run the task at once if recording is already visible at
            // registration.
            ScreenRecordingCallback recordingCallback = ScreenRecordingRegistry.registerRecordingCallback(
                    windowManager,
                    executor,
                    new ScreenRecordTask(this, application)
            );
            // While the tracker is started, the registration is kept.
            synchronized (lock) {
                if (handlerStarted) {
                    return;
                }
            }
            // The tracker is not started, so the registration is undone.
            try {
                ScreenRecordingRegistry.unregisterRecordingCallback(windowManager, recordingCallback);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignored) {
            synchronized (lock) {
                recordingRegistered = false;
            }
        }
    }

    /**
     * On API 34 and later, when permission is granted, registers one capture callback per
     * activity. The platform call runs outside the lock and the map is checked again afterwards,
     * so if two calls race for the same activity, one callback is kept and the other is
     * unregistered.
     */
    public final void registerCapture(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || activity == null) {
                return;
            }
            boolean granted = activity.checkSelfPermission(Manifest.permission.DETECT_SCREEN_CAPTURE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                return;
            }
            HandlerExecutor executor;
            synchronized (lock) {
                // Skipped before register has created the executor, and when this activity is
                // already registered.
                if (!handlerStarted || captureCallbacks.containsKey(activity)) {
                    return;
                }
                executor = this.executor;
            }
            if (executor == null) {
                return;
            }
            Object callback = ScreenCaptureRegistry.registerCaptureCallback(
                    activity,
                    executor,
                    new ScreenshotTask(this, activity)
            );
            boolean stillActive;
            synchronized (lock) {
                stillActive = handlerStarted && !captureCallbacks.containsKey(activity);
                if (stillActive) {
                    captureCallbacks.put(activity, callback);
                }
            }
            if (!stillActive) {
                ScreenCaptureRegistry.unregisterCaptureCallback(activity, callback);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Removes the activity's entry under the lock and unregisters outside it; with no entry, as on
     * the second of stop and destroy, it returns early.
     */
    public final void unregisterCapture(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || activity == null) {
                return;
            }
            Object callback;
            synchronized (lock) {
                callback = captureCallbacks.remove(activity);
            }
            if (callback == null) {
                return;
            }
            ScreenCaptureRegistry.unregisterCaptureCallback(activity, callback);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Prefers the given context's application context. Falls back to the application stored by
     * register, which may be null.
     */
    public final Context resolveContext(Context context) {
        Context appContext = context == null ? null : context.getApplicationContext();
        if (appContext != null) {
            return appContext;
        }
        synchronized (lock) {
            return application;
        }
    }

    /**
     * Stores a boolean, true for state 1 and false for any other value. apply writes
     * asynchronously, and failures are ignored.
     */
    public static void saveSignal(Context context, String key, int state) {
        boolean active = state == 1;
        try {
            Context appContext = context == null ? null : context.getApplicationContext();
            SharedPreferences preferences = appContext == null
                    ? null
                    : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (preferences != null) {
                preferences.edit().putBoolean(key, active).apply();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A missing key, a null context or any failure all read as 0.
     */
    public static int readSignal(Context context, String key) {
        try {
            Context appContext = context == null ? null : context.getApplicationContext();
            SharedPreferences preferences = appContext == null
                    ? null
                    : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (preferences == null) {
                return 0;
            }
            if (preferences.getBoolean(key, false)) {
                return 1;
            }
            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
