/*
 * Forwards splash-ad events straight to an AdCallback with no session gate, so every event is
 * delivered whenever a callback is present.
 */
package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreSplashListener;

public final class SplashAdListener extends GroMoreSplashListener {

    public final AdCallback callback;
    public final AdRequest request;

    public SplashAdListener(AdCallback callback, AdRequest request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onClicked() {
        if (callback != null) {
            callback.onClicked();
        }
    }

    @Override
    public void onClosed(int reason) {
        // The close reason is dropped because the callback's onClosed takes no argument.
        if (callback != null) {
            callback.onClosed();
        }
    }

    @Override
    public void onError(int code, String message) {
        // The error is still built here when the callback is null; only its delivery is skipped,
        // and a null request leaves the scene fields null.
        AdDispatch.dispatchError(request, callback, code, message);
    }

    @Override
    public void onLoaded() {
        if (callback != null) {
            callback.onLoaded();
        }
    }

    @Override
    public void onRendered() {
        if (callback != null) {
            // The splash render callback carries no size, so 0x0 is forwarded.
            callback.onRendered(0, 0);
        }
    }

    @Override
    public void onShown() {
        if (callback != null) {
            callback.onShown();
        }
    }
}
