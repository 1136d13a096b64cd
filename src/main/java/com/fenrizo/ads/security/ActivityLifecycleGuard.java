/*
 * Lifecycle callbacks that call ScreenCaptureGuard.prevent for each Activity when it is created,
 * started and resumed, and drop it from the shared tracked set when it is destroyed. The same
 * object is the handle that ScreenCaptureGuard.install returns, and uninstall unregisters it and
 * clears the Application reference.
 */
package com.fenrizo.ads.security;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleGuard implements Application.ActivityLifecycleCallbacks, ScreenCaptureGuard.Registration {
    public Application application;
    public boolean installed = true;

    public ActivityLifecycleGuard(Application application) {
        this.application = application;
    }

    @Override
    public final boolean isInstalled() {
        return installed;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ScreenCaptureGuard.prevent(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ScreenCaptureGuard.prevent(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ScreenCaptureGuard.prevent(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Takes the lock that ScreenCaptureGuard uses for adds and snapshots, so refreshBlocking
        // never copies the set mid-removal.
        synchronized (ScreenCaptureGuard.lock) {
            ScreenCaptureGuard.activities.remove(activity);
        }
    }

    @Override
    public final void uninstall() {
        // A second call, or one made after the reference was cleared, returns without touching the
        // Application.
        if (!installed || application == null) {
            return;
        }
        application.unregisterActivityLifecycleCallbacks(this);
        application = null;
        installed = false;
    }
}
