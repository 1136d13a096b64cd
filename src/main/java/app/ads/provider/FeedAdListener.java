/*
 * Relays feed-ad events to an AdCallback in the same way as the draw listener: each event is
 * dropped unless AdDispatch.canProceed passes for the session, and closed, error and loaded events
 * are then also reported to the session. A null session lets every event through and receives no
 * reports.
 */
package app.ads.provider;

import com.fenrizo.ads.AdCallback;
import com.fenrizo.ads.AdRequest;
import com.fenrizo.ads.gromore.GroMoreFeedListener;

public final class FeedAdListener extends GroMoreFeedListener {

    public final AdSession session;
    public final AdCallback callback;
    public final AdRequest request;

    public FeedAdListener(AdSession session, AdCallback callback, AdRequest request) {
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
        // The close message is not passed on to either the callback or the session.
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
        // The error reaches the callback before the session learns of it, and the session gets no
        // code or message.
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
    public void onRendered(float adWidth, float adHeight, boolean isAdReady) {
        // isAdReady is not forwarded; only the width and height reach the callback.
        if (!AdDispatch.canProceed(session)) {
            return;
        }
        if (callback != null) {
            callback.onRendered(adWidth, adHeight);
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
