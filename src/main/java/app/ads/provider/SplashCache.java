/*
 * Holds at most one preloaded splash ad, tied to the screen it was loaded for. All reads and
 * writes of the entry lock this object, and handles are destroyed outside the lock. An entry
 * counts as stale once its TTL has passed or it belongs to another screen. Such entries are taken
 * out and destroyed before a new load or a show check. takeEntry marks a removed entry inUse, so a
 * load that finishes later discards its handle.
 */
package app.ads.provider;

import android.app.Activity;
import android.os.SystemClock;

import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdHandle;
import com.fenrizo.ads.AdManager;
import com.fenrizo.ads.AdScene;

public final class SplashCache {
    public final SplashAdLoader loader;
    public final Clock clock;
    public CachedAd entry;
    public long loadCount;

    public SplashCache(AdManager adManager) {
        this.loader = (activity, codeId, adKey, callback) ->
                adManager.load(activity, AdScene.splash(codeId), adKey, callback);
        this.clock = () -> SystemClock.elapsedRealtime();
    }

    public static boolean isAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            return !activity.isFinishing() && !activity.isDestroyed();
        } catch (Throwable ignored) {
            return true;
        }
    }

    public boolean tryLoad(Activity activity, String codeId, String adKey, long cacheTtlMillis, HotSplashListener listener) {
        if (!isAlive(activity)) {
            return false;
        }
        AdHandle handle = null;
        CachedAd entry;
        CachedAd previous = null;
        synchronized (this) {
            long now = clock.now();
            if (this.entry != null) {
                // A fresh entry for this screen means a load is already running or done, so no new
                // load starts and false is returned.
                if (this.entry.source.matchesScreen(activity)
                        && !this.entry.isExpired(now, cacheTtlMillis)) {
                    return false;
                }
                previous = takeEntry();
            }
            // loadCount counts every load started.
            loadCount++;
            entry = new CachedAd(
                ScreenInfo.capture(activity),
                now,
                listener == null ? SplashCacheListener.NO_OP : listener
            );
            this.entry = entry;
        }
        destroyEntry(previous);
        try {
            // The loader may throw; that is turned into an error with code -1 and a trimmed
            // message, or a default text if the message is blank.
            handle = loader.loadAd(activity, codeId, adKey, new AdCallbackAdapter(this, entry));
        } catch (Throwable error) {
            String message = error.getMessage();
            if (message == null || message.trim().isEmpty()) {
                message = "Hot splash load failed.";
            } else {
                message = message.trim();
            }
            onLoadFailed(entry, new AdError(-1, message));
        }
        boolean ready;
        synchronized (this) {
            entry.handle = handle;
            // ready is true only if this entry is still current and was not taken. If it was
            // replaced, expired or failed meanwhile, the returned handle is destroyed.
            ready = this.entry == entry && !entry.inUse;
        }
        try {
            if (!ready && handle != null && !handle.isDestroyed()) {
                handle.destroy();
            }
        } catch (Throwable ignored) {
        }
        return ready;
    }

    public boolean canShowCached(Activity activity, long cacheTtlMillis) {
        CachedAd previous = null;
        synchronized (this) {
            if (entry == null) {
                return false;
            }
            long now = clock.now();
            // A foreign or expired entry is removed and destroyed, and false is returned. A
            // current one counts as showable only once refreshed and holding a handle.
            if (!entry.source.matchesScreen(activity)
                    || entry.isExpired(now, cacheTtlMillis)) {
                previous = takeEntry();
            } else {
                return entry.refreshed && entry.handle != null;
            }
        }
        destroyEntry(previous);
        return false;
    }

    public boolean takeIfExpired(long cacheTtlMillis) {
        CachedAd previous = null;
        synchronized (this) {
            if (entry != null
                    && entry.isExpired(clock.now(), cacheTtlMillis)) {
                previous = takeEntry();
            }
        }
        destroyEntry(previous);
        // true means an expired entry was found and destroyed.
        return previous != null;
    }

    public boolean isOwnedBy(Activity activity) {
        synchronized (this) {
            // Compares the source Activity by reference.
            return entry != null
                    && entry.source.activity == activity;
        }
    }

    public void onLoadFailed(CachedAd loadedEntry, AdError adError) {
        CachedAd previous = null;
        SplashCacheListener listener = null;
        synchronized (this) {
            // A failure for an entry that is no longer current is ignored, so it cannot clear a
            // newer load.
            if (entry == loadedEntry) {
                previous = takeEntry();
                listener = loadedEntry.listener;
            }
        }
        destroyEntry(previous);
        // The listener is called after the lock is released.
        if (listener != null) {
            listener.onLoadFailed(loadedEntry.source.activity, adError);
        }
    }

    /**
     * Must be called while holding this object's lock. Marking the entry inUse makes tryLoad
     * discard any handle that arrives for it later.
     */
    public CachedAd takeEntry() {
        CachedAd previous = entry;
        entry = null;
        if (previous != null) {
            previous.inUse = true;
        }
        return previous;
    }

    public static void destroyEntry(CachedAd entry) {
        if (entry == null || entry.handle == null) {
            return;
        }
        try {
            // Errors from destroy are swallowed, so callers can dispose of entries freely.
            if (!entry.handle.isDestroyed()) {
                entry.handle.destroy();
            }
        } catch (Throwable ignored) {
        }
    }
}
