/*
 * Runs the hot splash: an ad shown over one chosen Activity class when the app returns from the
 * background. init registers HotSplashLifecycle and builds the main-thread Handler and the
 * SplashCache. start picks the target class and begins preloading. Lifecycle callbacks then set
 * resumed, backgrounded and showOnResume, and onResume calls show or preload. Preloads fill the
 * cache; HotSplashListener reports readiness or failure back, which schedules recheck, timeout or
 * backoff tasks. show takes a ready entry, attaches it to an overlay and times out after the
 * maximum show duration. The mutable fields are meant to be touched on the main thread, which
 * runOnMain and the posting in init and start arrange.
 */
package app.ads.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.gate.AdLog;

import com.fenrizo.ads.AdDisplayPolicy;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdManager;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.HotSplashConfig;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class HotSplashManager {
    public final AdManager adManager;
    public final ActivityOverlay state = new ActivityOverlay();
    /**
     * Keyed by identity, so two Activities that compare equal are still counted apart. When it
     * empties on a non-rotation stop, the app counts as backgrounded.
     */
    public final Set activeActivities = Collections.newSetFromMap(new IdentityHashMap<>());
    public final HotSplashListener listener = new HotSplashListener(this);

    public Application application;
    public HotSplashLifecycle lifecycle;
    public Handler handler;
    public SplashCache cache;
    public HotSplashConfig config;
    public String slot;
    public Class targetClass;
    /**
     * A weak reference, so the manager does not keep a finished Activity alive. onResume and
     * startInternal replace it; pause and destroy clear it.
     */
    public WeakReference currentActivity = new WeakReference<>(null);
    public AdHandle showingHandle;

    /**
     * volatile, so a read from another thread sees the latest value.
     */
    public volatile boolean cacheReady;
    public boolean active;
    public boolean resumed;
    public boolean backgrounded;
    public boolean showOnResume;
    public boolean suppressNext;
    public boolean quickReturn;
    public boolean showing;
    public int retryCount;
    public long lastShowTime;

    /**
     * Each pending Handler task is kept so it can be removed from the queue by cancel. A null
     * field means nothing is pending.
     */
    public Runnable preloadTask;
    public Runnable retryTask;
    public Runnable recheckTask;
    public Runnable showTimeoutTask;

    public HotSplashManager(AdManager adManager) {
        this.adManager = adManager;
    }

    public void clearForHost() {
        runOnMain(() -> clearCache("host_clear"));
    }

    public void release() {
        // reset runs first, while handler and cache are still set, so its cancellations and cache
        // clearing can still take effect.
        reset();
        Application app = application;
        HotSplashLifecycle callbacks = lifecycle;
        application = null;
        lifecycle = null;
        config = null;
        slot = null;
        resumed = false;
        activeActivities.clear();
        // If unregistering throws, the error is swallowed so release still clears the handler and
        // cache.
        if (app != null && callbacks != null) {
            try {
                app.unregisterActivityLifecycleCallbacks(callbacks);
            } catch (Throwable ignored) {
            }
        }
        handler = null;
        cache = null;
    }

    public void resetAsync() {
        runOnMain(this::reset);
    }

    public void reset() {
        active = false;
        backgrounded = false;
        showOnResume = false;
        suppressNext = false;
        quickReturn = false;
        targetClass = null;
        currentActivity.clear();
        // finishShow with a null handle and nothing showing still detaches any leftover overlay.
        finishShow(showingHandle, "stopped");
        clearCache("stopped");
    }

    public void markSuppressed() {
        runOnMain(() -> suppressNext = true);
    }

    public void onResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (!active) {
            return;
        }
        // showOnResume is used up even when this Activity is not the target, so a return on another
        // screen drops the pending show.
        boolean foregroundReturn = showOnResume;
        if (foregroundReturn) {
            showOnResume = false;
        }
        // The class must match exactly; a subclass of the target class is not treated as the
        // target.
        if (!isActivityAlive(activity) || targetClass == null || targetClass != activity.getClass()) {
            return;
        }
        if (foregroundReturn) {
            postWhenVisible(activity, () -> show(activity));
        } else {
            postWhenVisible(activity, () -> preload(activity));
        }
    }

    public void onStop(Activity activity) {
        activeActivities.remove(activity);
        // A stop caused by a configuration change, such as a rotation, is not treated as going to
        // the background.
        if ((activity == null || !activity.isChangingConfigurations()) && activeActivities.isEmpty()) {
            resumed = false;
            showOnResume = false;
            if (active) {
                backgrounded = true;
                long now = SystemClock.elapsedRealtime();
                boolean quickStarted = false;
                // An ad click at most 2000 ms old marks a quick return, which suppresses
                // the next foreground show. For example, last 10000 and now 11500 give elapsed
                // 1500, a quick return. The stamp is consumed unless elapsed is negative.
                synchronized (LastAdClick.lock) {
                    long last = LastAdClick.time;
                    if (last != Long.MIN_VALUE) {
                        long elapsed = now - last;
                        quickStarted = elapsed >= 0 && elapsed <= 2000;
                        if (quickStarted || elapsed > 2000) {
                            LastAdClick.time = Long.MIN_VALUE;
                        }
                    }
                }
                quickReturn = quickStarted;
            }
            // A pending backoff retry is dropped once the app leaves the foreground.
            cancel(retryTask);
            retryTask = null;
        }
    }

    public void onCacheReady(Activity activity) {
        // isOwnedBy drops a ready report for an entry that belongs to a different Activity.
        if (!active || cache == null || config == null || !cache.isOwnedBy(activity)) {
            return;
        }
        retryCount = 0;
        cacheReady = true;
        cancel(retryTask);
        retryTask = null;
        cancel(preloadTask);
        preloadTask = null;
        // The recheck fires after one cache TTL, so an unused ad that has expired is replaced.
        scheduleRecheck(activity);
        AdLog.debug("HotSplash", "Hot splash cache ready.");
    }

    public void preload(Activity activity) {
        if (!active || !resumed || showing || !isActivityAlive(activity)
                || targetClass == null || targetClass != activity.getClass()
                || currentActivity.get() != activity || cache == null || config == null) {
            return;
        }
        // A gate result of AD_CONFIG_NOT_READY still lets the preload go ahead; any other
        // rejection stops it.
        AdError gate = AdDisplayPolicy.evaluate(AdScene.splash(slot), config.getAdKey());
        if (gate != null && gate.getCode() != AdDisplayPolicy.AD_CONFIG_NOT_READY) {
            AdLog.debug("HotSplash", "Hot splash preload skipped by gate: " + gate.getCode());
            return;
        }
        // tryLoad returns false when a fresh entry for this screen already exists or the Activity
        // is gone. cacheReady then just reflects whether that entry can be shown now.
        boolean loading = cache.tryLoad(activity, slot, config.getAdKey(), config.getCacheTtlMillis(), listener);
        if (!loading) {
            cacheReady = cache.canShowCached(activity, config.getCacheTtlMillis());
            return;
        }
        // The loader may finish before tryLoad returns, so the entry can already be ready. In that
        // case the code goes straight to onCacheReady instead of starting the 15 s timeout.
        if (cache.canShowCached(activity, config.getCacheTtlMillis())) {
            onCacheReady(activity);
        } else {
            cacheReady = false;
            schedulePreloadTimeout(activity);
        }
        AdLog.debug("HotSplash", "Hot splash preload started.");
    }

    public void scheduleRecheck(Activity activity) {
        if (handler == null || config == null) {
            return;
        }
        cancel(recheckTask);
        recheckTask = () -> {
            recheckTask = null;
            // takeIfExpired removes and destroys the entry only if it has passed its TTL;
            // otherwise the task does nothing.
            if (cache == null || config == null
                    || !cache.takeIfExpired(config.getCacheTtlMillis())) {
                return;
            }
            cacheReady = false;
            if (resumed && currentActivity.get() == activity) {
                preload(activity);
            }
        };
        handler.postDelayed(recheckTask, config.getCacheTtlMillis());
    }

    public void schedulePreloadTimeout(Activity activity) {
        if (handler == null) {
            return;
        }
        cancel(preloadTask);
        preloadTask = () -> {
            preloadTask = null;
            // After 15 s the entry is given up only if it has also passed its TTL. With a TTL
            // longer than 15 s the check finds nothing to expire and the in-flight load stays.
            if (cache == null || config == null
                    || !cache.takeIfExpired(config.getCacheTtlMillis())) {
                return;
            }
            cacheReady = false;
            scheduleBackoffPreload(activity);
        };
        handler.postDelayed(preloadTask, 15_000L);
    }

    public void scheduleRetry(Activity activity) {
        if (!active || !resumed || handler == null || currentActivity.get() != activity) {
            return;
        }
        // This task is not stored in a field, so cancel and clearCache cannot remove it. preload's
        // own checks are what stop it once conditions change.
        handler.postDelayed(() -> preload(activity), 500L);
    }

    public void scheduleBackoffPreload(Activity activity) {
        // The delay doubles and stops after two tries: retryCount 0 gives 2000 ms, 1 gives 4000
        // ms, and 2 gives no more. The count is reset by onCacheReady, clearCache and
        // startInternal.
        if (retryCount >= 2 || handler == null) {
            return;
        }
        cancel(retryTask);
        long delay = 2_000L * (1L << retryCount++);
        retryTask = () -> {
            retryTask = null;
            preload(activity);
        };
        handler.postDelayed(retryTask, delay);
    }

    public boolean start(Activity activity) {
        if (config == null || slot == null || !isActivityAlive(activity)) {
            AdLog.warn("HotSplash", "Hot splash start skipped: config, slot, or Activity is invalid.");
            return false;
        }
        // true means the start was run or queued, not that it succeeded; startInternal checks
        // again on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startInternal(activity);
            return true;
        }
        Handler current = handler;
        if (current == null) {
            return false;
        }
        current.post(() -> startInternal(activity));
        return true;
    }

    public void show(Activity activity) {
        if (!active || !resumed || showing || !isActivityAlive(activity)
                || targetClass == null || targetClass != activity.getClass()
                || currentActivity.get() != activity || config == null || cache == null) {
            return;
        }
        // For example, lastShowTime 100000, now 130000 and a minimum of 60000 give 30000 < 60000,
        // so a preload runs instead. startInternal sets lastShowTime to the start time, so the
        // first show also waits one interval.
        if (SystemClock.elapsedRealtime() - lastShowTime < config.getMinShowIntervalMillis()) {
            AdLog.debug("HotSplash", "Hot splash skipped by local show interval.");
            preload(activity);
            return;
        }
        AdError gate = AdDisplayPolicy.evaluate(AdScene.splash(slot), config.getAdKey());
        // Any gate result blocks the show, but only a rejection other than AD_CONFIG_NOT_READY
        // throws the cached ad away.
        if (gate != null) {
            AdLog.debug("HotSplash", "Hot splash show skipped by gate: " + gate.getCode());
            if (gate.getCode() != AdDisplayPolicy.AD_CONFIG_NOT_READY) {
                clearCache("gate_rejected");
            }
            return;
        }
        // Take a fresh, ready cache entry for display; drop a stale or foreign one.
        SplashCache splashCache = cache;
        long cacheTtlMillis = config.getCacheTtlMillis();
        CachedAd taken = null;
        CachedAd expired = null;
        // Locks the same monitor that SplashCache's own methods use, so a load callback cannot
        // change the entry while it is inspected. An entry still loading for this screen is left
        // in place.
        synchronized (splashCache) {
            CachedAd entry = splashCache.entry;
            if (entry != null) {
                long now = splashCache.clock.now();
                if (!entry.source.matchesScreen(activity) || entry.isExpired(now, cacheTtlMillis)) {
                    expired = splashCache.takeEntry();
                } else if (entry.refreshed && entry.handle != null) {
                    splashCache.entry = null;
                    taken = entry;
                }
            }
        }
        // The stale entry is destroyed outside the lock.
        SplashCache.destroyEntry(expired);
        AdHandle handle = taken != null ? taken.handle : null;
        // All cache timers are stopped because the entry has been taken or was never usable; any
        // preload from here starts over.
        cacheReady = false;
        cancel(retryTask);
        cancel(preloadTask);
        cancel(recheckTask);
        retryTask = null;
        preloadTask = null;
        recheckTask = null;
        if (handle == null) {
            AdLog.debug("HotSplash", "Hot splash cache miss; foreground continues without waiting.");
            // preload's tryLoad keeps an in-flight load for this screen and starts a new one
            // otherwise.
            preload(activity);
            return;
        }
        FrameLayout overlay = state.attach(activity);
        if (overlay == null) {
            // Without an overlay the taken ad cannot be shown, so its handle is destroyed here.
            // Nothing else owns it any more.
            try {
                if (!handle.isDestroyed()) {
                    handle.destroy();
                }
            } catch (Throwable ignored) {
            }
            scheduleRetry(activity);
            return;
        }
        boolean attached = false;
        // showing and showingHandle are set before handle.show, so a close or error fired during
        // the call matches in finishShow.
        showing = true;
        showingHandle = handle;
        try {
            attached = handle.show(activity, overlay);
        } catch (Throwable ignored) {
        }
        if (!attached) {
            finishShow(handle, "show_rejected");
            scheduleRetry(activity);
        } else {
            lastShowTime = SystemClock.elapsedRealtime();
            // A show that already ended inside handle.show has cleared these fields, so no timeout
            // is scheduled for it.
            if (showing && showingHandle == handle) {
                scheduleShowTimeout(handle, activity);
            }
        }
    }

    public void finishShow(AdHandle handle, String reason) {
        // Only the handle now showing is torn down. A late callback for an earlier handle does
        // nothing, so it cannot end a newer show.
        if (handle != null && showingHandle == handle) {
            cancel(showTimeoutTask);
            showTimeoutTask = null;
            showing = false;
            showingHandle = null;
            state.detach();
            try {
                if (!handle.isDestroyed()) {
                    handle.destroy();
                }
            } catch (Throwable ignored) {
            }
            AdLog.debug("HotSplash", "Hot splash finished: ".concat(reason));
        } else if (handle == null && showingHandle == null) {
            state.detach();
        }
    }

    public void destroy() {
        // Off the main thread, release is posted if a handler exists; otherwise it runs on the
        // calling thread.
        if (Looper.myLooper() != Looper.getMainLooper() && handler != null) {
            handler.post(this::release);
        } else {
            release();
        }
    }

    public void clearCache(String reason) {
        cacheReady = false;
        retryCount = 0;
        cancel(retryTask);
        cancel(preloadTask);
        cancel(recheckTask);
        retryTask = null;
        preloadTask = null;
        recheckTask = null;
        SplashCache splashCache = cache;
        if (splashCache != null) {
            CachedAd previous;
            synchronized (splashCache) {
                // takeEntry must run under the cache's lock; the entry's handle is destroyed after
                // the lock is released.
                previous = splashCache.takeEntry();
            }
            SplashCache.destroyEntry(previous);
        }
        AdLog.debug("HotSplash", "Hot splash cache cleared: ".concat(reason));
    }

    public void cancel(Runnable task) {
        if (handler != null && task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void startInternal(Activity activity) {
        if (config == null || slot == null || !isActivityAlive(activity)) {
            return;
        }
        // A new target class, or a first start, resets all per-target state and clears the cache.
        // Calling start again for the same class only refreshes resumed and currentActivity and
        // preloads again.
        if (!active || targetClass != activity.getClass()) {
            finishShow(showingHandle, "target_changed");
            clearCache("target_changed");
            targetClass = activity.getClass();
            active = true;
            backgrounded = false;
            showOnResume = false;
            suppressNext = false;
            quickReturn = false;
            retryCount = 0;
            // Setting this to now makes the first hot show wait one minimum show interval after
            // start.
            lastShowTime = SystemClock.elapsedRealtime();
        }
        activeActivities.add(activity);
        resumed = true;
        currentActivity = new WeakReference<>(activity);
        postWhenVisible(activity, () -> preload(activity));
    }

    public void postWhenVisible(Activity activity, Runnable task) {
        if (task == null || !isActivityAlive(activity)) {
            return;
        }
        try {
            // The decor view's post queues the task until the view is attached. With no window, or
            // if the call throws, the main handler is used.
            View decor = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
            if (decor != null) {
                decor.post(task);
                return;
            }
        } catch (Throwable ignored) {
        }
        if (handler != null) {
            handler.post(task);
        }
    }

    public void scheduleShowTimeout(AdHandle handle, Activity activity) {
        if (handler == null || config == null) {
            return;
        }
        cancel(showTimeoutTask);
        showTimeoutTask = () -> {
            showTimeoutTask = null;
            finishShow(handle, "show_timeout");
            scheduleRetry(activity);
        };
        // After the maximum show duration the show is ended as show_timeout and a preload follows
        // 500 ms later.
        handler.postDelayed(showTimeoutTask, config.getMaxShowDurationMillis());
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public void runOnMain(Runnable task) {
        if (task == null) {
            return;
        }
        Handler currentHandler = handler;
        // With no handler, before init or after release, the task runs at once on the calling
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper() || currentHandler == null) {
            task.run();
        } else {
            currentHandler.post(task);
        }
    }

    public void init(Context context, HotSplashConfig splashConfig, String splashSlot) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> init(context, splashConfig, splashSlot));
            return;
        }
        // Releasing first means a repeated init does not leave an earlier lifecycle callback
        // registered.
        release();
        if (context == null || splashConfig == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Application resolvedApp;
        if (appContext instanceof Application) {
            resolvedApp = (Application) appContext;
        } else if (context instanceof Application) {
            resolvedApp = (Application) context;
        } else {
            resolvedApp = null;
        }
        if (resolvedApp == null) {
            if (AdLog.isLoggingEnabled()) {
                Log.w("HotSplash", "Hot splash disabled: Application context is unavailable.");
            }
            return;
        }
        application = resolvedApp;
        config = splashConfig;
        String trimmed = splashConfig.getCodeId();
        trimmed = trimmed == null ? null : trimmed.trim();
        // The config code ID wins. A blank value or one starting with YOUR_ falls back to
        // splashSlot, and if that is unusable too the slot stays null so start refuses to run.
        if (trimmed == null || trimmed.isEmpty() || trimmed.startsWith("YOUR_")) {
            trimmed = splashSlot == null ? null : splashSlot.trim();
            if (trimmed == null || trimmed.isEmpty() || trimmed.startsWith("YOUR_")) {
                trimmed = null;
            }
        }
        slot = trimmed;
        handler = new Handler(Looper.getMainLooper());
        cache = new SplashCache(adManager);
        lifecycle = new HotSplashLifecycle(this);
        try {
            resolvedApp.registerActivityLifecycleCallbacks(lifecycle);
        } catch (Throwable error) {
            if (AdLog.isLoggingEnabled()) {
                Log.w("HotSplash", "Hot splash lifecycle registration failed.");
            }
            // On a registration failure everything is released, so the manager is left
            // uninitialized rather than half set up.
            release();
        }
    }
}
