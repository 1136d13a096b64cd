package app.ads.provider;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Opaque full-window overlay placed on top of an Activity's content view.
 */
public final class ActivityOverlay {

    public FrameLayout overlay;
    public Activity activity;

    /**
     * Removes any current overlay, then adds a new one above the Activity's content view.
     * Returns the overlay FrameLayout, or {@code null} if the Activity is missing, finishing,
     * destroyed, has no content ViewGroup, or the overlay could not be added.
     */
    public FrameLayout attach(Activity activity) {
        // Detaching first means a second attach never leaves an earlier overlay in place, and the
        // fields stay cleared even if this attach then fails.
        detach();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        View content = activity.findViewById(android.R.id.content);
        ViewGroup root = content instanceof ViewGroup ? (ViewGroup) content : null;
        if (root == null) return null;
        FrameLayout overlay = new FrameLayout(activity);
        // Clickable and focusable so touches and key focus stop at the overlay instead of reaching
        // the content underneath.
        overlay.setClickable(true);
        overlay.setFocusable(true);
        // Opaque black so nothing underneath shows through.
        overlay.setBackgroundColor(Color.BLACK);
        try {
            root.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Keeps the overlay above any children the content view already holds.
            overlay.bringToFront();
            // Fields are set only after addView succeeds, so a failed add leaves both null.
            this.activity = activity;
            this.overlay = overlay;
            return overlay;
        } catch (Throwable e) {
            return null;
        }
    }

    public void detach() {
        FrameLayout local = this.overlay;
        // Fields are cleared before removal, so a throwing removeView still leaves this instance
        // detached.
        this.overlay = null;
        this.activity = null;
        if (local == null) return;
        try {
            if (local.getParent() instanceof ViewGroup) {
                ((ViewGroup) local.getParent()).removeView(local);
            }
        } catch (Throwable ignored) {
        }
    }
}
