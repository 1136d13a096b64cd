/*
 * Bridges the platform screen-capture callback to ScreenshotTask, which runs on the executor the
 * callback was registered with.
 */
package com.fenrizo.ads.gromore.internal.adswitch;

import android.app.Activity;

public final class ScreenCaptureCallbackAdapter implements Activity.ScreenCaptureCallback {
    public final ScreenshotTask task;

    public ScreenCaptureCallbackAdapter(ScreenshotTask task) {
        this.task = task;
    }

    @Override
    public final void onScreenCaptured() {
        task.run();
    }
}
