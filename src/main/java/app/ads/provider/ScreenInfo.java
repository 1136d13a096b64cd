/*
 * Records an Activity's orientation and window size with capture; matchesScreen later compares
 * them to tell whether that screen changed. In every field zero means unknown, and an unknown
 * value on either side never counts as a difference.
 */
package app.ads.provider;

import android.app.Activity;
import android.view.View;

/**
 * 用于识别屏幕变化的轻量级指纹：记录 Activity、方向与窗口尺寸。
 */
public final class ScreenInfo {

    public final Activity activity;
    public final int orientation;
    public final int width;
    public final int height;

    public ScreenInfo(Activity a, int o, int w, int h) {
        activity = a; orientation = o; width = w; height = h;
    }

    public static ScreenInfo capture(Activity activity) {
        int orientation = 0;
        // Orientation stays 0 when the configuration cannot be read.
        try { orientation = activity.getResources().getConfiguration().orientation; } catch (Throwable ignored) { }
        int width = 0;
        int height = 0;
        try {
            View content = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
            if (content != null) {
                // Takes the larger of the laid-out and measured size, so a view that is measured
                // but not yet laid out still gives a size.
                width = Math.max(content.getWidth(), content.getMeasuredWidth());
                height = Math.max(content.getHeight(), content.getMeasuredHeight());
            }
        } catch (Throwable ignored) { }
        // Falls back to display metrics when the window gave no size; Math.max keeps any dimension
        // already found.
        if (width <= 0 || height <= 0) {
            try {
                width = Math.max(width, activity.getResources().getDisplayMetrics().widthPixels);
                height = Math.max(height, activity.getResources().getDisplayMetrics().heightPixels);
            } catch (Throwable ignored) { }
        }
        return new ScreenInfo(activity, orientation, width, height);
    }

    /** 判断是同一个存活的 Activity 且屏幕指纹一致；任一已知字段发生变化即视为不一致。 */
    public boolean matchesScreen(Activity activity) {
        // A different Activity instance, or one that SplashCache.isAlive rejects, never matches.
        if (this.activity != activity || !SplashCache.isAlive(activity)) return false;
        ScreenInfo next = capture(activity);
        // Example: saved portrait now in landscape gives false; a saved width of 0 against a
        // current 1080 is skipped, so it still matches.
        if (orientation != 0 && next.orientation != 0 && orientation != next.orientation) return false;
        if (width > 0 && next.width > 0 && width != next.width) return false;
        if (height > 0 && next.height > 0 && height != next.height) return false;
        return true;
    }
}
