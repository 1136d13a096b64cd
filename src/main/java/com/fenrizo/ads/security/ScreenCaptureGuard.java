package com.fenrizo.ads.security;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/** Window-local screenshot and Recent Apps preview protection. */
public final class ScreenCaptureGuard {

    public static final Object lock = new Object();
    public static final NoOpRegistration noOpRegistration = new NoOpRegistration();
    /**
     * Weak keys let collected Activities drop out without explicit removal. The set is not
     * thread-safe, so every access goes through lock.
     */
    public static final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Starts false, so prevent and setBlocked(..., true) clear FLAG_SECURE until
     * setCaptureBlockingEnabled(true) is called.
     */
    public static volatile boolean blockingEnabled;

    /** Tracks the Activity and marks its current window as secure. */
    public static void prevent(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (lock) {
            // The Activity is tracked before the flag is applied, so later policy changes through
            // refreshBlocking reach it. allow does not untrack it.
            activities.add(activity);
        }
        prevent(activity.getWindow());
    }

    /** Clears screen-capture protection on the Activity's current window. */
    public static void allow(Activity activity) {
        if (activity != null) {
            allow(activity.getWindow());
        }
    }

    /**
     * Enables or disables this module's FLAG_SECURE willingness. When the value changes, tracked
     * Activity windows are synchronized on the main thread.
     */
    public static void setCaptureBlockingEnabled(boolean enabled) {
        boolean changed;
        synchronized (lock) {
            changed = blockingEnabled != enabled;
            blockingEnabled = enabled;
        }
        // Setting the same value again skips the window pass.
        if (changed) {
            refreshBlocking();
        }
    }

    public static boolean isCaptureBlockingEnabled() {
        return blockingEnabled;
    }

    /**
     * Installs opt-in Activity lifecycle management. Uninstalling the returned handle leaves
     * existing Activity windows in their last screenshot-protection state.
     */
    public static Registration install(Application application) {
        // A null Application gets the shared no-op handle instead of an exception.
        if (application == null) {
            return noOpRegistration;
        }
        ActivityLifecycleGuard guard = new ActivityLifecycleGuard(application);
        application.registerActivityLifecycleCallbacks(guard);
        return guard;
    }

    /** Marks the window as secure while capture blocking is enabled. */
    public static void prevent(Window window) {
        setBlocked(window, true);
    }

    /** Applies or clears FLAG_SECURE on the Activity's current window. */
    public static void setBlocked(Activity activity, boolean blocked) {
        if (activity != null) {
            setBlocked(activity.getWindow(), blocked);
        }
    }

    /** Same contract as {@link #setBlocked(Activity, boolean)} for an explicit Window. */
    public static void setBlocked(Window window, boolean blocked) {
        if (window == null) {
            return;
        }
        // FLAG_SECURE stays only when both the caller's request and the module-wide switch are
        // true. Either one false clears it.
        if (!blocked || !blockingEnabled) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            return;
        }

        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
    /** Removes screenshot protection from the given window. */
    public static void allow(Window window) {
        setBlocked(window, false);
    }

    /**
     * Synchronizes FLAG_SECURE on all tracked Activities to the current capture policy, on the
     * main thread.
     */
    public static void refreshBlocking() {
        List<Activity> trackedActivities;
        synchronized (lock) {
            if (activities.isEmpty()) {
                return;
            }
            // Copied under the lock so the main-thread pass iterates a stable list. The copy holds
            // strong references until it runs.
            trackedActivities = new ArrayList<>(activities);
        }
        Runnable refresh = () -> {
            for (Activity activity : trackedActivities) {
                if (activity != null) {
                    // Passing true still goes through blockingEnabled, so this applies the current
                    // policy in either direction.
                    setBlocked(activity, true);
                }
            }
        };
        // Window flags are changed on the main thread. From any other thread the update is posted
        // and applied later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refresh.run();
        } else {
            new Handler(Looper.getMainLooper()).post(refresh);
        }
    }

    public interface Registration {
        boolean isInstalled();

        void uninstall();
    }

}
