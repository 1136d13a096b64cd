/*
 * Stands in for an ad handle before the real one exists. A show call made before attachDelegate is
 * stored and replayed on attach, and a destroy made before it means the arriving handle is
 * destroyed at once. Fields change under the object's lock, while calls into the delegate happen
 * after the lock is released.
 */
package app.ads.gate;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenrizo.ads.AdHandle;

public final class PendingAdHandle implements AdHandle {
    public AdHandle delegate;
    public Activity pendingActivity;
    public ViewGroup pendingContainer;
    public boolean pendingShow;
    public boolean destroyed;

    public void attachDelegate(AdHandle handle) {
        if (handle == null) {
            throw new IllegalArgumentException("delegate == null");
        }

        boolean shouldDestroy = false;
        boolean shouldShow = false;
        Activity activity = null;
        ViewGroup container = null;

        synchronized (this) {
            // Only the first delegate is kept; a second one, or any handle that arrives after
            // destroy, is destroyed rather than left alive.
            if (delegate != null || destroyed) {
                shouldDestroy = true;
            } else {
                delegate = handle;
                shouldShow = pendingShow;
                activity = pendingActivity;
                container = pendingContainer;
                // The pending request is cleared so that it is replayed at most once.
                pendingShow = false;
                pendingActivity = null;
                pendingContainer = null;
            }
        }

        if (shouldDestroy) {
            if (!handle.isDestroyed()) {
                handle.destroy();
            }
            return;
        }

        // Replay a show request that arrived before the delegate was attached.
        if (shouldShow) {
            if (container != null) {
                handle.show(activity, container);
            } else {
                handle.show(activity);
            }
        }
    }

    @Override
    public boolean show(Activity activity) {
        return show(activity, null);
    }

    @Override
    public boolean show(Activity activity, ViewGroup container) {
        AdHandle target;
        synchronized (this) {
            if (destroyed) {
                return false;
            }
            target = delegate;
            if (target == null) {
                // Only the latest request is kept, and the true result means the show was queued,
                // not that the ad appeared.
                pendingShow = true;
                pendingActivity = activity;
                pendingContainer = container;
                return true;
            }
        }
        if (container != null) {
            return target.show(activity, container);
        }
        return target.show(activity);
    }

    @Override
    public void destroy() {
        AdHandle target = null;
        synchronized (this) {
            if (destroyed) {
                return;
            }
            // Setting destroyed first makes later show calls return false and later attachDelegate
            // calls destroy their handle.
            destroyed = true;
            target = delegate;
            delegate = null;
            pendingShow = false;
            pendingActivity = null;
            pendingContainer = null;
        }
        if (target != null && !target.isDestroyed()) {
            target.destroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        AdHandle target;
        synchronized (this) {
            if (destroyed) {
                return true;
            }
            target = delegate;
        }
        // With no delegate yet and no destroy, this reports false.
        return target != null && target.isDestroyed();
    }
}
