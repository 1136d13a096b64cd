/*
 * Forwards draw-ad events to an AdCallback, and each event is first gated by AdDispatch.canProceed
 * on the session, so an event is dropped once a non-null session reports it is no longer alive.
 * Closed, error and loaded events are then also reported back to the session after the callback,
 * while click, render and shown events go to the callback only.
 */
package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreDrawListener;

public final class DrawAdListener extends GroMoreDrawListener {

    public final AdSession session;
    public final AdCallback callback;
    public final AdRequest request;

    /**
     * The session is stored as an AdSession. A null session lets every event through
     * canProceed.
     */
    public DrawAdListener(AdSession session, AdCallback callback, AdRequest request) {
        this.session = session;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onClicked() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        if (callback != null) {
            callback.onClicked();
        }
    }

    @Override
    public void onClosed(String message) {
        // The close message is dropped; neither the callback nor the session receives it, and the
        // session is notified only after the callback has run.
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        if (callback != null) {
            callback.onClosed();
        }
        if (session != null) {
            session.onClosed();
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        // dispatchError fills the error's scene fields from the request, or leaves them null when
        // the request is null, and skips delivery when the callback is null; the session then
        // learns of the error without its code or message.
        AdDispatch.dispatchError(request, callback, code, message);
        if (session != null) {
            session.onError();
        }
    }

    @Override
    public void onLoaded() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        if (callback != null) {
            callback.onLoaded();
        }
        if (session != null) {
            session.onLoaded();
        }
    }

    @Override
    public void onRendered(float width, float height) {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        if (callback != null) {
            callback.onRendered(width, height);
        }
    }

    @Override
    public void onShown() {
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        if (callback != null) {
            callback.onShown();
        }
    }
}
