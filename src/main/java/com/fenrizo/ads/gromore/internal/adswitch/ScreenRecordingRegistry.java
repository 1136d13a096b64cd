/*
 * Registers a ScreenRecordingCallback with WindowManager on the given executor and returns it so
 * it can be removed later. addScreenRecordingCallback returns the current state, so a recording
 * already visible at registration runs the task synchronously on the calling thread.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.view.WindowManager;

public abstract class ScreenRecordingRegistry {
    public static ScreenRecordingCallback registerRecordingCallback(
            WindowManager windowManager,
            HandlerExecutor executor,
            ScreenRecordTask task) {
        ScreenRecordingCallback callback = new ScreenRecordingCallback(task);
        int state = windowManager.addScreenRecordingCallback(
                executor,
                callback
        );
        if (state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            task.run();
        }
        return callback;
    }

    public static void unregisterRecordingCallback(WindowManager windowManager, ScreenRecordingCallback callback) {
        windowManager.removeScreenRecordingCallback(callback);
    }
}
