/*
 * register wraps the task in an adapter, registers it with the given executor and returns that
 * instance so the same object can be unregistered later. Unregister ignores a null activity or any
 * object that is not a screen-capture callback.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;

public abstract class ScreenCaptureRegistry {
    public static ScreenCaptureCallbackAdapter registerCaptureCallback(
            Activity activity,
            HandlerExecutor executor,
            ScreenshotTask task) {
        ScreenCaptureCallbackAdapter adapter = new ScreenCaptureCallbackAdapter(task);
        activity.registerScreenCaptureCallback(
                executor,
                adapter
        );
        return adapter;
    }

    public static void unregisterCaptureCallback(Activity activity, Object callback) {
        if (activity == null || !(callback instanceof Activity.ScreenCaptureCallback)) {
            return;
        }
        activity.unregisterScreenCaptureCallback((Activity.ScreenCaptureCallback) callback);
    }
}
