/*
 * Passes GroMore banner events on to the caller's AdCallback and to an AdSession. Each event is
 * dropped unless AdDispatch.canProceed(provider) allows it. Load and close go to both the callback
 * and the session. Errors go through AdDispatch.dispatchError and then to the session. Shown,
 * rendered and click events reach only the callback.
 */
package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreBannerListener;

public final class BannerAdapter extends GroMoreBannerListener {
    public final AdSession provider;
    public final AdCallback callback;
    public final AdRequest request;

    /**
     * The session is typed as a ViewProvider here but stored as an AdSession, so the adapter
     * relies only on the AdSession methods.
     */
    public BannerAdapter(ViewProvider provider, AdCallback callback, AdRequest request) {
        this.provider = provider;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onLoaded() {
        if (AdDispatch.canProceed(provider)) {
            if (callback != null) {
                callback.onLoaded();
            }
            // The callback hears of the load first. A ViewProvider then shows the ad in its
            // container, and destroys the handle if that show fails.
            if (provider != null) provider.onLoaded();
        }
    }

    @Override
    public void onError(int error, String message) {
        if (AdDispatch.canProceed(provider)) {
            // The request is passed along so the dispatcher can report the error with its context.
            // Only after that does the session destroy its ad.
            AdDispatch.dispatchError(request, callback, error, message);
            if (provider != null) provider.onError();
        }
    }

    @Override
    public void onShown() {
        if (AdDispatch.canProceed(provider) && callback != null) {
            callback.onShown();
        }
    }

    @Override
    public void onRendered(float width, float height) {
        if (AdDispatch.canProceed(provider) && callback != null) {
            callback.onRendered(width, height);
        }
    }

    @Override
    public void onClicked() {
        if (AdDispatch.canProceed(provider) && callback != null) {
            callback.onClicked();
        }
    }

    @Override
    public void onClosed(String message) {
        if (AdDispatch.canProceed(provider)) {
            if (callback != null) {
                callback.onClosed();
            }
            if (provider != null) provider.onClosed();
        }
    }
}
