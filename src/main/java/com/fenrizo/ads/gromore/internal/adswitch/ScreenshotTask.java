/*
 * Marks a screenshot as detected: the first run sets the in-memory flag, persists it and posts
 * "screenshot" to the monitor, and later runs only re-save the stored flag.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;
import android.content.Context;

import com.fenrizo.ads.gromore.CoreHolder;

public final class ScreenshotTask implements Runnable {
    public final ScreenBehaviorTracker tracker;
    public final Activity activity;

    public ScreenshotTask(ScreenBehaviorTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // The activity's application context is preferred, with register's stored application
            // as the fallback.
            Context context = tracker.resolveContext(activity);
            CoreHolder callback;
            synchronized (tracker.lock) {
                // Already recorded: the stored flag is written again, but the monitor gets no
                // second signal.
                if (tracker.screenshotState == 1) {
                    ScreenBehaviorTracker.saveSignal(context, "screenshot", 1);
                    return;
                }
                tracker.screenshotState = 1;
                callback = tracker.callback;
            }
            // Saving and posting happen after the lock is released.
            ScreenBehaviorTracker.saveSignal(context, "screenshot", 1);
            if (callback != null) {
                callback.monitor.postSignal("screenshot");
            }
        } catch (Throwable ignored) {
        }
    }
}
