package com.fenrizo.ads.security;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Facade for optional host-process security actions.
 */
public final class DeviceSecurity {

    /**
     * Runs built-in emulator/virtual-machine checks using one engine controlled by a score
     * threshold.
     */
    public static VirtualMachineDetectionResult detectVirtualMachine(Context context) {
        // Each call collects a fresh device snapshot and runs every check again. Nothing is
        // cached.
        return VirtualMachineDetector.detect(context);
    }

    /**
     * This runs a full detection on every call. Keep the result of detectVirtualMachine when the
     * score or evidence is also needed.
     */
    public static boolean isVirtualMachine(Context context) {
        return detectVirtualMachine(context).isVirtualMachine();
    }

    /** Blocks screenshots and Recent-task previews for the given Activity. */
    public static void preventScreenCapture(Activity activity) {
        // FLAG_SECURE is set only while ScreenCaptureGuard blocking is enabled. Otherwise this
        // call clears it.
        ScreenCaptureGuard.prevent(activity);
    }

    /** Allows normal screenshots for the given Activity. */
    public static void allowScreenCapture(Activity activity) {
        ScreenCaptureGuard.allow(activity);
    }

    /** Applies or clears FLAG_SECURE for the given Activity only. */
    public static void setScreenCaptureBlocked(Activity activity, boolean blocked) {
        ScreenCaptureGuard.setBlocked(activity, blocked);
    }

    /**
     * Opt-in lifecycle guard for host Applications that blocks screenshots for every Activity
     * automatically.
     */
    public static ScreenCaptureGuard.Registration installScreenCaptureGuard(Application application) {
        return ScreenCaptureGuard.install(application);
    }
}
