/*
 * Marks screen recording as detected: it sets the in-memory flag, persists it, and posts
 * "screenRecord" to the monitor only on the first change to 1.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Application;
import android.content.Context;

import com.fenrizo.ads.gromore.CoreHolder;

public final class ScreenRecordTask implements Runnable {
    public final ScreenBehaviorTracker tracker;
    public final Application application;

    public ScreenRecordTask(ScreenBehaviorTracker tracker, Application application) {
        this.tracker = tracker;
        this.application = application;
    }

    @Override
    public final void run() {
        try {
            // Uses the application's context, falling back to the application stored by register.
            Context context = tracker.resolveContext(application);
            CoreHolder callback;
            synchronized (tracker.lock) {
                // Already 1: no new signal is posted, but the stored flag is written again so
                // storage stays at 1.
                if (tracker.screenRecordState == 1) {
                    ScreenBehaviorTracker.saveSignal(context, "screen_record", 1);
                    return;
                }
                tracker.screenRecordState = 1;
                callback = tracker.callback;
            }
            // Saving and posting happen outside the lock.
            ScreenBehaviorTracker.saveSignal(context, "screen_record", 1);
            if (callback != null) {
                callback.monitor.postSignal("screenRecord");
            }
        } catch (Throwable ignored) {
        }
    }
}
