/*
 * Places at most one tracked ad view in each container: attaching a new view first removes the one
 * recorded for that container, and detachView clears the record.
 */
package ads.gromore.display;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class AdContainerManager {
    /**
     * Weak keys and WeakReference values mean this map keeps neither a container nor its ad view
     * alive; every access locks on the map itself.
     */
    public static final WeakHashMap containerViews = new WeakHashMap();

    public static void attachView(ViewGroup container, View adView,
                                  ViewGroup.LayoutParams params) {
        if (container == null) {
            throw new IllegalArgumentException("container == null");
        }
        if (adView == null) {
            throw new IllegalArgumentException("adView == null");
        }
        View oldView;
        synchronized (containerViews) {
            WeakReference previousRef = (WeakReference) containerViews.get(container);
            oldView = previousRef != null ? (View) previousRef.get() : null;
        }
        if (oldView != null && oldView != adView) {
            detachView(oldView);
        }
        // Android's addView throws if the view still has a parent, so it is first removed from any
        // current parent.
        detachView(adView);
        if (params != null) {
            container.addView(adView, params);
        } else {
            container.addView(adView);
        }
        synchronized (containerViews) {
            containerViews.put(container, new WeakReference(adView));
        }
    }

    public static void detachView(View adView) {
        if (adView != null) {
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) parent;
                container.removeView(adView);
                synchronized (containerViews) {
                    WeakReference ref = (WeakReference) containerViews.get(container);
                    // The entry is cleared only if it still points at this view, so a newer view
                    // attached to the same container keeps its record.
                    if (ref != null && ref.get() == adView) {
                        containerViews.remove(container);
                    }
                }
            }
        }
    }
}
