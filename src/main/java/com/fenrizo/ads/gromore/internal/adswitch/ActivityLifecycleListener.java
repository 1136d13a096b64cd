/*
 * Forwards activity lifecycle events to a ScreenBehaviorTracker so that screen-capture callbacks
 * follow the activity's visibility: started and resumed add a capture registration, and stopped
 * and destroyed remove it. The created, paused and save-state callbacks do nothing.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final ScreenBehaviorTracker tracker;

    public ActivityLifecycleListener(ScreenBehaviorTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Started and resumed both call this; the tracker skips an activity that already has a
        // callback, so the second call adds nothing.
        tracker.registerCapture(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        tracker.registerCapture(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // Calling on both stop and destroy does no harm, because the second removal finds no entry
        // and returns early.
        tracker.unregisterCapture(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        tracker.unregisterCapture(activity);
    }
}
