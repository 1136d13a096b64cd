/*
 * Wraps a Destroyable as an ad handle whose destroy runs the delegate at most once and whose
 * destroyed flag the loaders check to drop late callbacks.
 */
package com.fenrizo.ads.gromore;

public final class AdHandleWrapper implements GroMoreSdk.AdHandle {
    public final Destroyable delegate;
    public boolean destroyed;

    public AdHandleWrapper(Destroyable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        if (!this.destroyed) {
            // The flag is set before delegate.destroy, so a destroy call that reaches this handle
            // again from the delegate returns at once.
            this.destroyed = true;
            this.delegate.destroy();
        }
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }
}
