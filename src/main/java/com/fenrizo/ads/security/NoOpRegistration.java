/*
 * Handle returned for a null Application; it is never installed and uninstall does nothing.
 */
package com.fenrizo.ads.security;

public final class NoOpRegistration implements ScreenCaptureGuard.Registration {
    @Override
    public final boolean isInstalled() {
        return false;
    }

    @Override
    public final void uninstall() {
    }
}
