/*
 * Wraps a caller's AdCallback and passes every event to it when it is non-null, adding side
 * effects. The first onShown tells the listener the ad type, the code id and whether the ad is
 * full screen; the first close or skip tells it the ad closed; each click records the time in
 * LastAdClick. The delegate hears each event before the listener, and the listener must not be
 * null, with AdEventListeners.NO_OP available when no reaction is wanted.
 */
package app.ads.gate;

import android.app.Activity;
import android.os.SystemClock;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdError;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.AdScene;
import com.fenrizo.ads.AdType;

import app.ads.provider.LastAdClick;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ForwardingAdCallback extends AdCallback {
    /**
     * These guard the listener calls, so a repeated shown event, or a close and a skip together,
     * reach it only once.
     */
    public final AtomicBoolean shownOnce = new AtomicBoolean(false);
    public final AtomicBoolean closedOnce = new AtomicBoolean(false);
    public final Activity activity;
    public final AdRequest request;
    public final AdCallback delegate;
    public final AdEventListener listener;

    public ForwardingAdCallback(Activity activity, AdRequest request, AdCallback delegate, AdEventListener listener) {
        this.activity = activity;
        this.request = request;
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public void onCached() {
        if (delegate != null) {
            delegate.onCached();
        }
    }

    @Override
    public void onLoaded() {
        if (delegate != null) {
            delegate.onLoaded();
        }
    }

    @Override
    public void onRendered(float width, float height) {
        if (delegate != null) {
            delegate.onRendered(width, height);
        }
    }

    @Override
    public void onShown() {
        if (delegate != null) {
            delegate.onShown();
        }
        if (shownOnce.compareAndSet(false, true)) {
            // A missing request or scene gives a null type and code id, and so a false full-screen
            // flag.
            AdScene scene = request != null ? request.getScene() : null;
            AdType type = scene != null ? scene.getType() : null;
            String codeId = scene != null ? scene.getCodeId() : null;
            // Example: REWARDED gives true; any other type, or null, gives false.
            boolean fullScreen = type == AdType.SPLASH || type == AdType.REWARDED || type == AdType.FULL_SCREEN;
            listener.onAdShown(activity, type, codeId, fullScreen);
        }
    }

    @Override
    public void onReward() {
        if (delegate != null) {
            delegate.onReward();
        }
    }

    @Override
    public void onRewardVerify(boolean verified, int amount, String message) {
        if (delegate != null) {
            delegate.onRewardVerify(verified, amount, message);
        }
    }

    @Override
    public void onClosed() {
        if (delegate != null) {
            delegate.onClosed();
        }
        if (closedOnce.compareAndSet(false, true)) {
            listener.onAdClosed(activity);
        }
    }

    @Override
    public void onSkipped() {
        if (delegate != null) {
            delegate.onSkipped();
        }
        // Skip shares closedOnce with onClosed, so an ad that reports both notifies the listener
        // once.
        if (closedOnce.compareAndSet(false, true)) {
            listener.onAdClosed(activity);
        }
    }

    @Override
    public void onClicked() {
        if (delegate != null) {
            delegate.onClicked();
        }
        // elapsedRealtime keeps counting in deep sleep and ignores wall-clock changes; the value
        // is written under the shared LastAdClick lock.
        synchronized (LastAdClick.lock) {
            LastAdClick.time = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onError(AdError error) {
        if (delegate != null) {
            delegate.onError(error);
        }
    }

}
