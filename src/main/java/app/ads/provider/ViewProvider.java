package app.ads.provider;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Shows a loaded ad in its container as soon as the session reports the load. The ad is destroyed
 * when the show fails, on close and on error. There is no deferred show.
 */
public final class ViewProvider implements AdSession {
    public final GroMoreAdHandle ad;
    public final Activity activity;
    public final ViewGroup container;

    public ViewProvider(GroMoreAdHandle ad, Activity activity, ViewGroup container) {
        this.ad = ad;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onLoaded() {
        // A failed show destroys the handle, so isAlive reports false afterwards.
        if (!ad.show(activity, container)) {
            ad.destroy();
        }
    }

    @Override
    public void onClosed() {
        ad.destroy();
    }

    @Override
    public void onError() {
        ad.destroy();
    }

    @Override
    public boolean isAlive() {
        return !ad.isDestroyed();
    }

    @Override
    public void showNow() {
    }
}
