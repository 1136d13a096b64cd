/*
 * Feeds Application Activity lifecycle events into a HotSplashManager and writes its fields
 * directly. Start and stop counts decide when the app is in the background, and resume triggers a
 * show or a preload. Pause and destroy drop references to Activities that are leaving. On the
 * first start after a background stop, it decides whether the next resume shows the splash or
 * skips it once.
 */
package app.ads.provider;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ads.gate.AdLog;

public final class HotSplashLifecycle implements Application.ActivityLifecycleCallbacks {
    public final HotSplashManager owner;

    public HotSplashLifecycle(HotSplashManager owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        owner.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        HotSplashManager manager = owner;
        // The reference is cleared only if it still points at this Activity, so an Activity
        // resumed in the meantime is not lost.
        if (manager.currentActivity.get() == activity) {
            manager.currentActivity.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        owner.onStop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        HotSplashManager manager = owner;
        // The set is keyed by identity, so only this exact instance is removed.
        manager.activeActivities.remove(activity);
        if (manager.currentActivity.get() == activity) {
            manager.currentActivity.clear();
        }
        SplashCache cachedSplash = manager.cache;
        // A cache entry holds its source Activity, so an entry owned by a destroyed screen is
        // cleared and its ad handle destroyed.
        if (cachedSplash != null && cachedSplash.isOwnedBy(activity)) {
            manager.clearCache("owner_destroyed");
        }
        ActivityOverlay overlay = manager.state;
        // An overlay still attached to the dying Activity ends the current show, whatever handle
        // is showing.
        if (overlay.activity == activity && overlay.overlay != null) {
            manager.finishShow(manager.showingHandle, "owner_destroyed");
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        HotSplashManager manager = owner;
        boolean wasResumed = manager.resumed;
        manager.activeActivities.add(activity);
        manager.resumed = true;
        // wasResumed true means another Activity was already started, so this is not a return from
        // the background. The decision is also skipped while the manager is inactive or was never
        // backgrounded.
        if (wasResumed || !manager.active || !manager.backgrounded) {
            return;
        }
        // A pending suppressNext or quickReturn is used up and leaves showOnResume false. Otherwise
        // showOnResume is set, and the next onResume shows the splash.
        boolean suppress = manager.suppressNext || manager.quickReturn;
        manager.suppressNext = false;
        manager.quickReturn = false;
        manager.showOnResume = !suppress;
        if (suppress) {
            AdLog.debug("HotSplash", "Hot splash foreground suppressed.");
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
}
