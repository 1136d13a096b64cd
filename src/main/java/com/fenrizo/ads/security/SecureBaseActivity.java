package com.fenrizo.ads.security;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Optional base Activity for host applications that opt into hardened screenshots and startup
 * virtual-machine policy.
 */
public class SecureBaseActivity extends AppCompatActivity {

    /** Runs the built-in virtual-machine detection for this Activity's context. */
    public final VirtualMachineDetectionResult detectVirtualMachine() {
        return DeviceSecurity.detectVirtualMachine(this);
    }

    /** Finishes the whole task, falling back to finishAffinity() and then finish(). */
    public void exitApp() {
        // Each fallback runs only if the previous call throws.
        try {
            finishAndRemoveTask();
        } catch (Throwable failure) {
            try {
                finishAffinity();
            } catch (Throwable fallbackFailure) {
                finish();
            }
        }
    }

    /**
     * Convenience wrapper for host startup flows. A true result means this Activity requested app
     * termination; the host can immediately return or show its own terminal message.
     */
    public final boolean exitAppIfVirtualMachine() {
        // A full detection runs on every call.
        if (!DeviceSecurity.isVirtualMachine(this)) {
            return false;
        }
        exitApp();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists. It also tracks this Activity for later
        // refreshes.
        DeviceSecurity.preventScreenCapture(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The current policy is reapplied on every resume, so a change to capture blocking takes
        // effect when the Activity returns to the foreground.
        DeviceSecurity.preventScreenCapture(this);
    }
}
