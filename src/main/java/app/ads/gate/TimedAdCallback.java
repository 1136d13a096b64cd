/*
 * Callback for showWithTimeout. onShown disarms the pre-show timeout, while close, skip and error
 * each cancel the timer, destroy the handle and run the finish action, which OnceRunnable limits
 * to one run however many of these fire.
 */
package app.ads.gate;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TimedAdCallback extends AdCallback {
    public final AtomicBoolean shown;
    public final Cancellable timeout;
    public final HandleHolder handleHolder;
    public final OnceRunnable onFinish;

    public TimedAdCallback(AtomicBoolean shown, Cancellable timeout, HandleHolder handleHolder, OnceRunnable onFinish) {
        this.shown = shown;
        this.timeout = timeout;
        this.handleHolder = handleHolder;
        this.onFinish = onFinish;
    }

    @Override
    public void onShown() {
        shown.set(true);
        timeout.cancel();
    }

    @Override
    public void onClosed() {
        timeout.cancel();
        // Destroying first means the ad is torn down before the caller's action continues.
        handleHolder.destroyHandle();
        onFinish.run();
    }

    @Override
    public void onSkipped() {
        timeout.cancel();
        handleHolder.destroyHandle();
        onFinish.run();
    }

    @Override
    public void onError(AdError error) {
        timeout.cancel();
        handleHolder.destroyHandle();
        onFinish.run();
    }
}
