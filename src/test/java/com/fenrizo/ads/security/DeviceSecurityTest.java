package com.fenrizo.ads.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.fenrizo.ads.FreshProcessRunner;
import com.fenrizo.click.ui.main.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * J23: FLAG_SECURE on the app's windows, and the virtual-machine detection of DeviceSecurity. A
 * process of its own, as the capture switch is process-wide and the ad switch sets it too.
 */
@RunWith(FreshProcessRunner.class)
public class DeviceSecurityTest {

    public static class SecureScreen extends SecureBaseActivity {
    }

    public static class AppScreen extends BaseActivity {
    }

    private static boolean secure(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void secureWindowsFollowTheCaptureSwitchAndAppScreensStaySecure() {
        ScreenCaptureGuard.setCaptureBlockingEnabled(true);
        ActivityController<SecureScreen> controller = Robolectric.buildActivity(SecureScreen.class).setup();
        SecureScreen screen = controller.get();
        assertTrue(secure(screen));

        // The ad switch turning ads off clears it on tracked windows; asking for it then is not enough.
        ScreenCaptureGuard.setCaptureBlockingEnabled(false);
        assertFalse(secure(screen));
        DeviceSecurity.setScreenCaptureBlocked(screen, true);
        assertFalse(secure(screen));

        ScreenCaptureGuard.setCaptureBlockingEnabled(true);
        assertTrue(secure(screen));
        DeviceSecurity.allowScreenCapture(screen);
        assertFalse(secure(screen));
        // Every resume applies the policy again.
        controller.pause().resume();
        assertTrue(secure(screen));

        // BaseActivity, the base of the app's screens, sets it whatever the switch says.
        ScreenCaptureGuard.setCaptureBlockingEnabled(false);
        ActivityController<AppScreen> app = Robolectric.buildActivity(AppScreen.class).setup();
        assertTrue(secure(app.get()));
        app.pause().resume();
        assertTrue(secure(app.get()));
    }

    @Test
    public void virtualMachineDetectionReportsTheDeviceWithItsEvidence() {
        // Robolectric's device shows no emulator marker.
        VirtualMachineDetectionResult device = DeviceSecurity.detectVirtualMachine(RuntimeEnvironment.getApplication());
        assertFalse(device.isVirtualMachine());
        assertEquals(0, device.getScore());
        assertTrue(device.getEvidence().isEmpty());
        SecureScreen screen = Robolectric.buildActivity(SecureScreen.class).setup().get();
        assertFalse(screen.exitAppIfVirtualMachine());
        assertFalse(screen.isFinishing());

        // An emulator's build: fingerprint (1) and model (2) reach the threshold of 3.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/test-keys");
        ShadowBuild.setModel("sdk_gphone_x86");
        VirtualMachineDetectionResult emulator = DeviceSecurity.detectVirtualMachine(screen);
        assertTrue(emulator.isVirtualMachine());
        assertEquals(3, emulator.getScore());
        assertEquals("sdk_gphone_x86", emulator.getEvidence().get("build.model"));
        assertEquals(2, emulator.getEvidence().size());
        assertTrue(screen.exitAppIfVirtualMachine());
        assertTrue(screen.isFinishing());
    }
}
