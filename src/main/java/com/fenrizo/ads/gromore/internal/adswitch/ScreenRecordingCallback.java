/*
 * Receives screen-recording state changes from WindowManager and runs the record task only when
 * the state is visible. Updates that are not visible are ignored, so this never clears the flag.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.view.WindowManager;

import java.util.function.Consumer;

public final class ScreenRecordingCallback implements Consumer {
    public final ScreenRecordTask task;

    public ScreenRecordingCallback(ScreenRecordTask task) {
        this.task = task;
    }

    @Override
    public final void accept(Object state) {
        Integer value = (Integer) state;
        if (value != null && value == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            task.run();
        }
    }
}
